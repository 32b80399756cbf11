/*
 * Renders camera frames that arrive through a SurfaceTexture onto a GLSurfaceView. A HandlerThread
 * runs RenderHandler: onFrameAvailable posts message 2, which asks the view to redraw, and
 * onSurfaceCreated posts message 3, which creates the SurfaceTexture on the input texture.
 * onDrawFrame latches the newest frame, reads its transform matrix and draws either the listener's
 * output texture or the raw input through the screen filter. setGLSurfaceView must be called
 * before frames arrive, and release stops the thread and frees the SurfaceTexture.
 */
package com.ralviria.recordlib.service.streamer.preview;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralviria.recordlib.service.core.h;

import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 图像（Texture）预览渲染类
 * 用于Surface(SurfaceTexture)的渲染，设置GLSurfaceView后，自动管理SurfaceTexture的绘制
 * SurfaceTexture获取帧等是通过RenderHandler中onSurfaceCreated回调和onFrameAvailable回调来实现
 */
public class SoftSurfaceRenderer extends BaseSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {
    private GLSurfaceView glSurfaceView;

    /**
     * Set only when the SurfaceTexture is first created; until then, frame messages are dropped.
     */
    private boolean frameReady = false;

    private SurfaceTexture surfaceTexture;// 接收相机的SurfaceTexture，数据到达时调用「onFrameAvailable(SurfaceTexture surfaceTexture)」

    private h streamer;
    // OpenGL
    private HandlerThread renderThread;
    private RenderHandler handler;

    public SoftSurfaceRenderer(h streamer) {
        super();
        renderThread = new HandlerThread("SurfaceRender");
        setup(streamer.s());
        this.streamer = streamer;
        // 启动渲染线程
        renderThread.start();
        handler = new RenderHandler(this, renderThread.getLooper());
    }

    private static class RenderHandler extends Handler {

        /**
         * The handler holds the renderer only weakly, so it does not keep it alive; once the
         * renderer is collected, messages are logged and dropped.
         */
        private WeakReference rendererRef;

        public RenderHandler(SoftSurfaceRenderer renderer, Looper looper ) {
            super(looper);
            rendererRef = new WeakReference<SoftSurfaceRenderer>(renderer);
        }
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            SoftSurfaceRenderer renderer = (SoftSurfaceRenderer) rendererRef.get();
            if (renderer == null) {
                Log.w("SoftSurfaceRenderer", "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                switch (what) {
                    // Message 2 asks for a redraw of a new camera frame, and message 3 creates
                    // the SurfaceTexture. Any other value throws a RuntimeException,
                    // which the IOException catch does not stop.
                    case 2:
                        //用于通知已有相机数据
                        renderer.handleFrameAvailable((SurfaceTexture)obj);
                        break;
                    case 3:
                        try {
                            // A RuntimeException during creation is caught and logged as a missing
                            // camera permission, so message 3 never ends the render thread.
                            renderer.createSurfaceTexture();
                        } catch (RuntimeException err) {
                            Log.e("SoftSurfaceRenderer", "no camera permission");
                            err.printStackTrace();
                        }
                        break;
                    default:
                        throw new RuntimeException("Unexpected msg what=" + what);
                }
            } catch (IOException e) {
                Log.e("SoftSurfaceRenderer", "Unable to reset! Could be trouble creating MediaCodec encoder");
                e.printStackTrace();
            }
        }
    }
    private void handleFrameAvailable(SurfaceTexture surfaceTexture) {
        if (!frameReady) {
            Log.i("SoftSurfaceRenderer", "Ignoring available frame, not ready");
            return;
        }
        // A mismatched texture is only logged, and the redraw is still requested.
        if (!surfaceTexture.equals(this.surfaceTexture)) {
            Log.w("SoftSurfaceRenderer", "SurfaceTexture from OnFrameAvailable does not match saved SurfaceTexture!");
        }
        // requestRender only schedules onDrawFrame on the GL thread, where the frame is actually
        // latched.
        glSurfaceView.requestRender();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void createSurfaceTexture() {
        // After the GL surface is recreated, the existing texture is moved from its old context
        // onto the newly obtained textureId.
        if (surfaceTexture != null) {
            surfaceTexture.detachFromGLContext();
            surfaceTexture.attachToGLContext(textureId);
            Log.i("SoftSurfaceRenderer", " SurfaceTexture created. pre mSurfaceTexture!=null");
        } else {
            surfaceTexture = new SurfaceTexture(textureId);
            Log.i("SoftSurfaceRenderer", " SurfaceTexture created. pre setOnFrameAvailableListener");
            // The listener is registered, frameReady is set and streamer.w() is called only on
            // first creation, not on re-attachment.
            surfaceTexture.setOnFrameAvailableListener(this);
            frameReady = true;
            streamer.w();
        }
    }

    public SoftSurfaceRenderer setGLSurfaceView(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        return this;
    }

    @Override
    public void release() {
        // Quitting the thread and clearing its queue drops any pending redraw or create message.
        // The texture is then updated once and released, and frameListener.b() runs last.
        renderThread.quit();
        handler.removeCallbacksAndMessages(null);
        surfaceTexture.updateTexImage();
        surfaceTexture.release();
        surfaceTexture = null;
        super.release();
        Log.i("SoftSurfaceRenderer", "release... complete.");
        if(frameListener !=null){
            frameListener.b();
        }
    }
    // SurfaceView 的纹理
    public SurfaceTexture getSurfaceTexture(){
        return surfaceTexture;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        SurfaceTexture cameraSurfaceTexture = surfaceTexture;
        try {
            // Update the video texture (texture from the camera preview texture)
            if (cameraSurfaceTexture != null) {
                // updateTexImage needs the texture's GL context to be current, which holds on the
                // GL thread that calls onDrawFrame.
                surfaceTexture.updateTexImage();
                // transform 矩阵信息
                surfaceTexture.getTransformMatrix(transformMatrix);
                // The listener's result is used only when it differs from the input; otherwise the
                // camera texture is drawn directly, with the same transform in both cases.
                if (isFrameReady()) {
                    // Draw the result texture on screen
                    screenFilter.a(outputTexture, matrixHelper.a(transformMatrix));
                } else {
                    // Draw source texture on screen
                    screenFilter.a(textureId, matrixHelper.a(transformMatrix));
                }

                if (c_2 != null) {
                    // c_2.b() runs only after a frame has been drawn in this call.
                    c_2.b();
                }
            }
        } catch (Exception e) {
            Log.e("SoftSurfaceRenderer", "updateTexImage failed");
        }
    }

    /**
     * 每接收一帧数据会回调这里，交给RenderHandler通知GLSurfaceView重绘
     *
     * @param surfaceTexture 相机数据到达的SurfaceTexture
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may run on any thread, so message 2 moves the work to the render thread, which then
        // asks the view to redraw.
        handler.sendMessage(handler.obtainMessage(2, surfaceTexture));
    }


    /**
     * 这里会重新生成 textureId ，再创建或重新绑定 SurfaceTexture
     *
     * @param  cg
     * @param eglConfig
     */
    @Override
    public void onSurfaceCreated(GL10 cg, EGLConfig eglConfig) {
        super.onSurfaceCreated(cg, eglConfig);
        // SurfaceTexture creation is queued only after super has assigned the new textureId. It
        // finishes on the render thread, possibly after this method returns, so frameListener.a()
        // can run before it. An existing SurfaceTexture is re-attached here, on the GL thread.
        if (surfaceTexture != null) {
            createSurfaceTexture();
        } else {
            handler.sendMessage(handler.obtainMessage(3));
        }
        if (frameListener != null) {
            // The listener is told about the new surface after the texture is set up or creation
            // has been queued.
            frameListener.a();
        }
    }
}
