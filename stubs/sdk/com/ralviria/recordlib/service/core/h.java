// Stand-in for the streamer SDK's internal streamer (com.ralviria.recordlib.service.core.h), a renamed SDK
// that no registry serves, with the members the project's SoftSurfaceRenderer and CameraActivity call:
// it owns the camera (the front one where there is one), starts its preview into the renderer's
// SurfaceTexture once both exist, and hands preview frames to the app's OnPreviewFrameListener.
package com.ralviria.recordlib.service.core;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.ralviria.recordlib.service.streamer.OnPreviewFrameListener;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.streamer.preview.SoftSurfaceRenderer;

import java.io.IOException;

public class h {
    private static final String TAG = "KSYStreamer";

    KSYStreamerConfig config;
    SoftSurfaceRenderer renderer;
    OnPreviewFrameListener frameListener;
    volatile boolean streaming;
    private Camera camera;
    private int cameraId = -1;

    public KSYStreamerConfig s() {
        return config;
    }

    /** The preview texture is there (called by the renderer): the camera draws into it. */
    public synchronized void w() {
        SurfaceTexture texture = renderer == null ? null : renderer.getSurfaceTexture();
        if (camera == null || texture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera preview failed", e);
        }
    }

    /** The open camera, or null while paused or when none could be opened. */
    public synchronized Camera j() {
        return camera;
    }

    synchronized void open() {
        if (camera != null) {
            return;
        }
        if (cameraId < 0) {
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Size size = camera.getParameters().getPreviewSize();
            CameraSharedData.previewWidth = size.width;
            CameraSharedData.previewHeight = size.height;
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " unavailable", e);
            return;
        }
        final OnPreviewFrameListener l = frameListener;
        if (l != null) {
            camera.setPreviewCallback((data, cam) -> l.onPreviewFrame(data,
                    CameraSharedData.previewWidth, CameraSharedData.previewHeight, streaming));
        }
        w();
    }

    synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    synchronized void switchCamera() {
        int n = Camera.getNumberOfCameras();
        if (n > 1) {
            cameraId = (cameraId + 1) % n;
            if (camera != null) {
                close();
                open();
            }
        }
    }

    synchronized void torch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "no torch on camera " + cameraId, e);
        }
    }
}
