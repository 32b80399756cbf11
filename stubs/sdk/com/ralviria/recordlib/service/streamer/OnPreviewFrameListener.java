// Stand-in for the streamer SDK (com.ralviria.recordlib.service.streamer), a renamed SDK that no registry
// serves: each camera preview frame (NV21), and whether it is being streamed.
package com.ralviria.recordlib.service.streamer;

public interface OnPreviewFrameListener {
    void onPreviewFrame(byte[] data, int width, int height, boolean isRecording);
}
