// Stand-in for the streamer SDK (com.ralviria.recordlib.service.streamer.camera), a renamed SDK that no
// registry serves: sizes shared between the streamer, the camera and the preview renderer.
package com.ralviria.recordlib.service.streamer.camera;

public class CameraSharedData {
    /** The size streamed, from the config's resolution. */
    public static int targetWidth;
    public static int targetHeight;
    /** The size of the view the preview is drawn on. */
    public static int displayWidth;
    public static int displayHeight;
    /** The size of the camera's preview frames. */
    public static int previewWidth;
    public static int previewHeight;
}
