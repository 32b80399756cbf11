/*
 * Playback controls for the player given through setMediaPlayer, shown in a transparent
 * PopupWindow at the bottom of the anchor's window. show opens the popup if needed, refreshes the
 * play button and schedules hideRunnable. While the popup is up, progressRunnable reads position,
 * length and buffer from the player once a second. The seek bar runs from 0 to 1000 as thousandths
 * of the duration, and dragging it seeks the player. hide stops those updates and dismisses the
 * popup.
 */
package com.pz.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.torletra.zxqc.R;

import java.util.Locale;

/**
 * Replay controls that PLVideoView shows and hides: play/pause and, unless the progress is
 * disabled (live streams), the played time, a seek bar and the length. They sit in a popup at the
 * bottom of the anchor's window and hide themselves after a few seconds. No fast-forward buttons
 * are offered (the only caller asks for none).
 */
public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Milliseconds the controls stay up after show() or after a tap on a control.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private MediaPlayerControl player;
    private View anchor;
    private final PopupWindow window;
    private final TextView pause, current, end;
    private final SeekBar progress;
    private boolean showing;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself only while showing, and hide also removes it, so hiding ends the
            // loop.
            if (showing) {
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_media_controller, this, true);
        pause = (TextView) findViewById(R.id.mc_pause);
        current = (TextView) findViewById(R.id.mc_time_current);
        end = (TextView) findViewById(R.id.mc_time_end);
        progress = (SeekBar) findViewById(R.id.mc_progress);
        progress.setMax(1000);
        if (disableProgress) {
            current.setVisibility(View.GONE);
            end.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // Each tap toggles playback and restarts the hide countdown.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePauseButton();
                show(DEFAULT_TIMEOUT);
            }
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only user moves seek, because setProgress calls from updateProgress arrive with
                // fromUser false. For example, with a 200000 ms duration, value 250 seeks to 50000
                // ms, shown as "00:50".
                if (fromUser && player != null) {
                    player.seekTo(player.getDuration() * value / 1000);
                    current.setText(time(player.getDuration() * value / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the controls up for an hour while the thumb is held; letting go restores
                // the normal countdown.
                show(3600000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show(DEFAULT_TIMEOUT);
            }
        });
        window = new PopupWindow(context);
        window.setContentView(this);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions, a popup ignores setOutsideTouchable unless it has a
        // background drawable.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePauseButton();
    }

    @Override
    public void setAnchorView(View view) {
        anchor = view;
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controls for timeout ms (0: until hide()). */
    @Override
    public void show(int timeout) {
        // showAtLocation needs the anchor's window token. Until the anchor is attached, the call
        // only refreshes the button and rearms the timer.
        if (!showing && anchor != null && anchor.getWindowToken() != null) {
            window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            showing = true;
            post(progressRunnable);
        }
        updatePauseButton();
        // Each call drops the pending hide, so the countdown starts again from now.
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        if (showing) {
            removeCallbacks(progressRunnable);
            window.dismiss();
            showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pause.setEnabled(enabled);
        progress.setEnabled(enabled);
    }

    private void updatePauseButton() {
        pause.setText(player != null && player.isPlaying() ? R.string.widget_pause : R.string.widget_play);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        // For example, position 30000 ms with duration 120000 ms sets the bar to 250. A duration
        // of 0 or less leaves the bar where it was. The buffer percentage times 10 maps 0–100 onto
        // the same 0–1000 scale.
        long position = player.getCurrentPosition(), duration = player.getDuration();
        if (duration > 0) {
            progress.setProgress((int) (1000 * position / duration));
        }
        progress.setSecondaryProgress(player.getBufferPercentage() * 10);
        current.setText(time(position));
        end.setText(time(duration));
        updatePauseButton();
    }

    private static String time(long ms) {
        // Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
