// Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves.
// A player without a decoder: it checks the URL it is given and reports, on the main thread and in the
// SDK's order, prepared, then (on start) info 3 "rendering started"; a replay ("live-streaming" 0) ends
// with completion after the played time reaches the system property player.duration.ms (default 10000);
// a live stream plays until stopped. A URL that is not rtmp/http(s)/file or an absolute path gives error -2,
// a local file that does not exist gives -875574520 (not found).
package com.pili.pldroid.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class PLMediaPlayer {
    private static final int INFO_RENDERING_START = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVOptions options;
    private String url;
    private boolean prepared, playing, released, renderingStarted;
    private long position;
    private long startedAt;

    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = getDuration();
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    public PLMediaPlayer(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    /** Never called back: nothing is decoded, so no video size is known. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    /** No wake lock is taken: nothing is decoded here. */
    public void setWakeMode(Context context, int mode) {
    }

    public void setDataSource(String path) throws IOException {
        url = path;
    }

    /** Kept only: nothing is decoded, so no frames are drawn. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int error = check(url);
                if (error != 0) {
                    if (onError != null) {
                        onError.onError(PLMediaPlayer.this, error);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(PLMediaPlayer.this);
                }
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(PLMediaPlayer.this, 100);
                }
                if (options.getInteger("start-on-prepared", 1) == 1) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing || released) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfo != null) {
                        onInfo.onInfo(PLMediaPlayer.this, INFO_RENDERING_START, 0);
                    }
                }
            });
        }
        if (!isLive()) {
            handler.postDelayed(completion, Math.max(0, getDuration() - position));
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return isLive() ? 0 : Long.getLong("player.duration.ms", 10000L);
    }

    public long getCurrentPosition() {
        long p = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return isLive() ? p : Math.min(p, getDuration());
    }

    public void seekTo(long ms) {
        if (!prepared || isLive()) {
            return;
        }
        position = Math.max(0, Math.min(ms, getDuration()));
        if (playing) {
            handler.removeCallbacks(completion);
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, getDuration() - position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
    }

    private boolean isLive() {
        return options.getInteger("live-streaming", 0) == 1;
    }

    private static int check(String url) {
        if (TextUtils.isEmpty(url)) {
            return -2;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (url.startsWith("/") || "file".equals(scheme)) {
            return new File(url.startsWith("/") ? url : uri.getPath()).exists() ? 0 : -875574520;
        }
        boolean known = "rtmp".equals(scheme) || "http".equals(scheme) || "https".equals(scheme);
        return known && !TextUtils.isEmpty(uri.getHost()) ? 0 : -2;
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }
}
