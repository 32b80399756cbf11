// Stand-in for the streamer SDK's renderer base (com.ralviria.recordlib.service.hardware.ksyfilter.o), a
// renamed SDK that no registry serves, with the members the project's BaseSurfaceRenderer uses.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public abstract class o {
    /** The frame meter. */
    protected p c_2;
    /** Set when the screen filter must be made again. */
    protected boolean a_4;

    /** A new screen filter (type 0: draw the texture as it is) for the current GL context. */
    protected KSYImageFilter a(KSYImageFilter old, int type) {
        a_4 = false;
        return new KSYImageFilter();
    }
}
