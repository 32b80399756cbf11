// Stand-in for the streamer SDK (com.ralviria.recordlib.service.util.audio), a renamed SDK that no registry
// serves: background-music mixing reports.
package com.ralviria.recordlib.service.util.audio;

public interface OnProgressListener {
    void onMusicProgress(long currTimeMsec, long durationMsec);

    void onMusicStopped();

    void onMusicError(int err);
}
