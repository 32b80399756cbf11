// Stand-in for the streamer SDK's GL set-up helper (com.ralviria.recordlib.service.hardware.filter.a), a
// renamed SDK that no registry serves, as the project's BaseSurfaceRenderer calls it.
package com.ralviria.recordlib.service.hardware.filter;

import android.opengl.GLES20;

public class a {
    /** Plain 2D drawing on a black background; on the GL thread. */
    public static void a() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }
}
