// Stand-in for the streamer SDK's KSYStreamer (com.ralviria.recordlib.service.core), a renamed SDK that no
// registry serves: a camera-and-encoder device that sends nothing. It keeps its config; shows the camera
// preview through the project's SoftSurfaceRenderer on the GLSurfaceView it is given; reports, on the main
// thread, status 1000 (ready) after each onResume and 0 (stream opened) when startStream() opens the
// stream; while streaming it counts what it would have sent (frames at the configured frame rate, bytes
// at the configured video + audio bitrates) for the getters; stopStream()/onDestroy() stop it.
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralviria.recordlib.service.streamer.OnPreviewFrameListener;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.streamer.preview.SoftSurfaceRenderer;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;

import java.io.File;

public class KSYStreamer {
    private static final int[] WIDTHS = {640, 848, 960, 1280};
    private static final int[] HEIGHTS = {360, 480, 540, 720};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final h core = new h();
    private GLSurfaceView preview;
    private OnStatusListener statusListener;
    private OnProgressListener musicListener;
    private boolean mixing;
    private long streamStart;
    private long streamedMs;

    public KSYStreamer(Context context) {
        core.config = new KSYStreamerConfig.Builder().build();
    }

    public void setConfig(KSYStreamerConfig config) {
        core.config = config;
        int r = Math.max(0, Math.min(config.videoResolution, HEIGHTS.length - 1));
        CameraSharedData.targetWidth = config.defaultLandscape ? WIDTHS[r] : HEIGHTS[r];
        CameraSharedData.targetHeight = config.defaultLandscape ? HEIGHTS[r] : WIDTHS[r];
    }

    public void setDisplayPreview(GLSurfaceView view) {
        preview = view;
        core.renderer = new SoftSurfaceRenderer(core).setGLSurfaceView(view);
        view.setEGLContextClientVersion(2);
        view.setRenderer(core.renderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        statusListener = listener;
    }

    public void setOnPreviewFrameListener(OnPreviewFrameListener listener) {
        core.frameListener = listener;
    }

    /** Nothing is encoded here, so picture and sound effects change nothing this reports. */
    public void setBeautyFilter(int filter) {
    }

    /** Nothing is encoded here, so picture and sound effects change nothing this reports. */
    public void showWaterMarkLogo(String path, float x, float y, float w, float h, float alpha) {
    }

    public boolean startStream() {
        if (core.streaming || TextUtils.isEmpty(core.config.url)) {
            return false;
        }
        core.streaming = true;
        streamStart = SystemClock.elapsedRealtime();
        status(0);
        return true;
    }

    public boolean stopStream(boolean stop) {
        if (!core.streaming) {
            return false;
        }
        streamedMs += SystemClock.elapsedRealtime() - streamStart;
        core.streaming = false;
        return true;
    }

    public void updateUrl(String url) {
        core.config.url = url;
    }

    public void startMixMusic(String path, final OnProgressListener listener, boolean loop) {
        musicListener = listener;
        if (path == null || !new File(path).canRead()) {
            main.post(() -> listener.onMusicError(-1));
            return;
        }
        mixing = true;
    }

    public void stopMixMusic() {
        if (mixing && musicListener != null) {
            final OnProgressListener l = musicListener;
            main.post(() -> l.onMusicStopped());
        }
        mixing = false;
    }

    /** Nothing is encoded here, so picture and sound effects change nothing this reports. */
    public void setHeadsetPlugged(boolean plugged) {
    }

    /** Nothing is encoded here, so picture and sound effects change nothing this reports. */
    public void setEnableReverb(boolean enable) {
    }

    /** Nothing is encoded here, so picture and sound effects change nothing this reports. */
    public void setReverbLevel(int level) {
    }

    public void setMuteAudio(boolean mute) {
        core.config.muteAudio = mute;
    }

    public void switchCamera() {
        core.switchCamera();
    }

    public void toggleTorch(boolean on) {
        core.torch(on);
    }

    public h getCameraProxy() {
        return core;
    }

    public void onResume() {
        if (preview != null) {
            preview.onResume();
        }
        core.open();
        status(1000);
    }

    public void onPause() {
        if (preview != null) {
            preview.onPause();
        }
        core.close();
    }

    public void onDestroy() {
        stopStream(true);
        stopMixMusic();
        core.close();
        final SoftSurfaceRenderer renderer = core.renderer;
        if (preview != null && renderer != null && renderer.getSurfaceTexture() != null) {
            preview.queueEvent(renderer::release);
        }
        statusListener = null;
    }

    public String getRtmpHostIP() {
        String host = TextUtils.isEmpty(core.config.url) ? null : Uri.parse(core.config.url).getHost();
        return host == null ? "" : host;
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    /** No connection is made, so it takes no time. */
    public long getConnectTime() {
        return 0;
    }

    public long getDnsParseTime() {
        return 0;
    }

    public long getUploadedKBytes() {
        return streamedMs() * (core.config.initVideoBitrate + core.config.audioBitrate) / 8000;
    }

    public long getEncodedFrames() {
        return streamedMs() * core.config.frameRate / 1000;
    }

    public float getCurrentBitrate() {
        return core.streaming ? core.config.initVideoBitrate + core.config.audioBitrate : 0f;
    }

    public String getVersion() {
        return "stand-in";
    }

    private long streamedMs() {
        return streamedMs + (core.streaming ? SystemClock.elapsedRealtime() - streamStart : 0);
    }

    private void status(final int what) {
        main.post(() -> {
            if (statusListener != null) {
                statusListener.onStatus(what, 0, 0, null);
            }
        });
    }
}
