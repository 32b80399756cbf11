// Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves:
// the controller contract that PLVideoView drives (the app's com.pz.widget.MediaController implements it).
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /** What a controller can ask of the player it controls (PLVideoView implements it). */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
