// Stand-in for the streamer SDK's frame meter (com.ralviria.recordlib.service.hardware.ksyfilter.p), a
// renamed SDK that no registry serves, as the project's BaseSurfaceRenderer calls it: counts the frames
// drawn and logs the rate when released.
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.os.SystemClock;
import android.util.Log;

public class p {
    private long start;
    private int frames;

    public void a() {
        start = SystemClock.elapsedRealtime();
        frames = 0;
    }

    public void b() {
        frames++;
    }

    public void c() {
        Log.d("KSYPreview", frames + " frames drawn in " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
