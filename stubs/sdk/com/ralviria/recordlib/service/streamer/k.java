// Stand-in for the streamer SDK's frame-processing hook (com.ralviria.recordlib.service.streamer.k), a
// renamed SDK that no registry serves, as the project's BaseSurfaceRenderer/SoftSurfaceRenderer call it.
package com.ralviria.recordlib.service.streamer;

public interface k {
    /** Processes the texture; returns the texture to draw (the input texture when unchanged). */
    int a(int textureId, int width, int height);

    /** The size frames come at. */
    void a(int width, int height);

    /** The GL surface is ready. */
    void a();

    /** Released. */
    void b();
}
