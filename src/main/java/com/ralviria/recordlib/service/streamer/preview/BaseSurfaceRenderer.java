/*
 * Base GLSurfaceView renderer that holds the state for drawing a camera texture to the screen
 * through a static screen filter. onSurfaceCreated builds the filter, obtains the input texture id
 * and resets the counters. onSurfaceChanged stores the display size in CameraSharedData and passes
 * it to the filter and the frame listener. onDrawFrame clears the screen, rebuilds the filter when
 * needed and lets the frame listener turn textureId into outputTexture; subclasses draw after
 * calling super. setup must run before onSurfaceCreated, because it creates matrixHelper.
 */
package com.ralviria.recordlib.service.streamer.preview;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.hardware.ksyfilter.o;
import com.ralviria.recordlib.service.hardware.ksyfilter.p;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.streamer.k;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface（Texture）渲染类
 * 使用OpenGL将输入纹理绘制到屏幕Surface
 */
public abstract class BaseSurfaceRenderer extends o implements GLSurfaceView.Renderer {
    protected KSYStreamerConfig config;
    protected int frameCount;
    protected int previewWidth;
    protected int previewHeight;

    protected k frameListener;

    // 原始输入纹理
    protected int textureId;
    // 纹理转换后的输出的纹理ID
    public int outputTexture = -10;

    // 输出屏幕surface滤镜
    protected static KSYImageFilter screenFilter;
    protected boolean filterStale;


    // 外界来的矩阵转换
    protected final float[] transformMatrix = new float[16];
    protected com.ralviria.recordlib.service.hardware.a.a matrixHelper;

    public BaseSurfaceRenderer() {
        super();
        c_2 = new p();
    }

    // 当前渲染的纹理是否经过其他纹理处理过
    public boolean isFrameReady(){
        // True only when a listener exists and its last result differs from textureId. For
        // example, with textureId 5 a listener returning 7 makes 7 the drawn texture, while a
        // listener returning 5 means the source is drawn.
        return frameListener != null && textureId != outputTexture;
    }

    protected void setup(KSYStreamerConfig config) {
        textureId = -1;
        this.config = config;
        // The preview size is copied from the target size once, when setup runs.
        previewWidth = CameraSharedData.targetWidth;
        previewHeight = CameraSharedData.targetHeight;
        filterStale = false;
        // Gl 等的矩阵变换操作辅助
        matrixHelper = new com.ralviria.recordlib.service.hardware.a.a();
    }

    public void setFrameListener(k listener) {
        frameListener = listener;
    }

    public void release(){
        // Each object is finished only if it was created, so release works even before any surface
        // existed.
        if (screenFilter != null) {
            screenFilter.c();
        }
        if (c_2 != null) {
            c_2.c();
        }
    }
    // 默认绘制
    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // 滤镜需要更新或尚未创建时重新创建
        if (a_4 || screenFilter == null) {
            // The filter is rebuilt when a_4 is set or none exists yet, then sized to the current
            // display.
            screenFilter = a(screenFilter, 0);
            screenFilter.a(CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }
        // Counts frames drawn since the last onSurfaceCreated.
        frameCount++;
        // Step 1：数据处理，
        if(frameListener != null){
            // The listener gets the raw texture and the display size, and its result is what the
            // subclass draws when isFrameReady holds.
            outputTexture = frameListener.a(textureId, CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }
    }

    // surface 状态切换

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Log.d("BaseSurfaceRenderer", "onSurfaceChanged " + width + "x" + height);
        // These static sizes are read by onDrawFrame, so they take effect from the next draw.
        CameraSharedData.displayHeight = height;
        CameraSharedData.displayWidth = width;

        if(frameListener != null){
            frameListener.a(width,height);
        }
        if (screenFilter != null) {
            screenFilter.a(width, height);
        }
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        com.ralviria.recordlib.service.hardware.filter.a.a();
        matrixHelper.a();
        // screenFilter is static, so creating it here replaces the filter for every renderer.
        screenFilter = a(screenFilter, 0);
        // Each surface creation gets a fresh texture id, and outputTexture is reset so no id from
        // the previous GL context is drawn.
        textureId = c.a();
        frameCount = 0;
        outputTexture = -10;
        if(frameListener != null){
            // The listener is first sized with the preview dimensions; onSurfaceChanged later
            // gives it the display dimensions.
            frameListener.a(CameraSharedData.previewWidth, CameraSharedData.previewHeight);
        }
        if (c_2 != null) {
            c_2.a();
        }
    }

}
