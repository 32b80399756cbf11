// Stand-in for the PLDroid player SDK's video view (com.pili.pldroid.player.widget.PLVideoView), which no
// registry serves: a plain black view that runs a PLMediaPlayer on the path it is given, shows the
// buffering indicator until rendering starts, starts once prepared when start() was asked for, and
// hands the app's listeners the player's callbacks.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private PLMediaPlayer player;
    private AVOptions options = new AVOptions();
    private View bufferingIndicator;
    private IMediaController controller;
    private boolean prepared;
    private boolean wantPlaying;

    private PLMediaPlayer.OnInfoListener onInfo;
    private PLMediaPlayer.OnErrorListener onError;
    private PLMediaPlayer.OnCompletionListener onCompletion;
    private PLMediaPlayer.OnBufferingUpdateListener onBuffering;
    private PLMediaPlayer.OnSeekCompleteListener onSeekComplete;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) { onInfo = l; }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) { onError = l; }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) { onCompletion = l; }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) { onBuffering = l; }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) { onSeekComplete = l; }

    /** Never called back: nothing is decoded, so no video size is known. */
    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
    }

    /** Kept only: no picture is drawn, so there is nothing to fit. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setMediaController(IMediaController c) {
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            c.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            c.setEnabled(prepared);
        }
    }

    public void setVideoPath(String path) {
        release();
        player = new PLMediaPlayer(options);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (controller != null) {
                controller.setEnabled(true);
            }
            if (wantPlaying) {
                mp.start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == 3) {
                showIndicator(false);
            }
            return onInfo != null && onInfo.onInfo(mp, what, extra);
        });
        player.setOnErrorListener((mp, code) -> {
            wantPlaying = false;
            showIndicator(false);
            return onError != null && onError.onError(mp, code);
        });
        player.setOnCompletionListener(mp -> {
            wantPlaying = false;
            if (controller != null) {
                controller.show();
            }
            if (onCompletion != null) {
                onCompletion.onCompletion(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBuffering != null) {
                onBuffering.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(mp);
            }
        });
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        showIndicator(true);
        player.prepareAsync();
    }

    public void stopPlayback() {
        release();
        showIndicator(false);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        wantPlaying = false;
    }

    private void showIndicator(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (controller != null && prepared && ev.getAction() == MotionEvent.ACTION_UP) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return controller != null || super.onTouchEvent(ev);
    }

    @Override
    public void start() {
        wantPlaying = true;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        wantPlaying = false;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering is not tracked in this stub: it gives 0 until the player is prepared and 100
        // from then on, ignoring the percentages the player reports. The SDK's view instead
        // returns the percentage buffered so far.
        return prepared ? 100 : 0;
    }
}
