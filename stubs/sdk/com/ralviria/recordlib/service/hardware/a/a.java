// Stand-in for the streamer SDK's matrix helper (com.ralviria.recordlib.service.hardware.a.a), a renamed
// SDK that no registry serves, as the project's BaseSurfaceRenderer calls it.
package com.ralviria.recordlib.service.hardware.a;

import android.opengl.Matrix;

public class a {
    private final float[] matrix = new float[16];

    public void a() {
        Matrix.setIdentityM(matrix, 0);
    }

    /** The texture matrix to draw with: the SurfaceTexture's own transform. */
    public float[] a(float[] transform) {
        System.arraycopy(transform, 0, matrix, 0, 16);
        return matrix;
    }
}
