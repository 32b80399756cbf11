/*
 * Adds pull-to-refresh to a ListView by driving the top padding of a header view from the touch
 * stream. The header is measured once for headerHeight; its padding is −headerHeight when hidden,
 * 0 when fully shown, and follows the finger while pulled. onTouchEvent moves state from DONE
 * through PULL and RELEASE to REFRESHING. setState sets the header's text and spinner, and for
 * DONE and REFRESHING its padding as well. While REFRESHING, touches go straight to the list until
 * onRefreshComplete returns to DONE.
 */
package com.pz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletra.zxqc.R;

/**
 * ListView with pull-to-refresh. Its header (list position 0) is hidden above the top; pulling the
 * list down from its first row shows it ("pull", then "release"). Letting go past the header's
 * height shows "refreshing" and calls OnRefreshListener.onRefresh(); onRefreshComplete() hides the
 * header again. Without a listener the list pulls nothing.
 */
public class MyList extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * DONE means hidden, PULL pulled less than the header's height, RELEASE pulled at least that
     * height, and REFRESHING waiting for onRefreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final View header;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private int state = DONE;
    /**
     * Whether the current gesture started with, or has since reached, the first list position;
     * only then do moves pull the header.
     */
    private boolean recording;
    private float startY;

    public MyList(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = LayoutInflater.from(context).inflate(R.layout.widget_mylist_header, this, false);
        headerText = (TextView) header.findViewById(R.id.mylist_header_text);
        headerProgress = (ProgressBar) header.findViewById(R.id.mylist_header_progress);
        // Measured unconstrained once, before any layout, so headerHeight is the header's natural
        // height.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // Added as not selectable, so the header cannot be clicked or selected as a row.
        addHeaderView(header, null, false);
        setState(DONE);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Hides the header after a refresh. */
    public void onRefreshComplete() {
        setState(DONE);
    }

    private void setState(int newState) {
        state = newState;
        // The spinner shows only while refreshing. PULL changes only the text, because its padding
        // is set during the move.
        headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case RELEASE:
                headerText.setText(R.string.loosen_refresh);
                break;
            case REFRESHING:
                headerText.setText(R.string.refreshing);
                header.setPadding(0, 0, 0, 0);
                break;
            case DONE:
                header.setPadding(0, -headerHeight, 0, 0);
                // fall through
            default:
                headerText.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first visible position is 0 when the header row is on screen, that is, when
                // the list is at its top.
                recording = getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!recording && getFirstVisiblePosition() == 0) {
                    recording = true;
                    startY = ev.getY();
                }
                // The pull is half the finger's travel. With headerHeight 100, a 150 px drag pulls
                // 75 (PULL, padding −25), and a 200 px drag pulls 100 (RELEASE, padding 0).
                int pulled = recording ? (int) ((ev.getY() - startY) / 2) : 0;
                if (pulled > 0) {
                    header.setPadding(0, pulled - headerHeight, 0, 0);
                    int next = pulled >= headerHeight ? RELEASE : PULL;
                    if (next != state) {
                        setState(next);
                    }
                    // Consuming the move keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                } else if (state != DONE) {
                    // Dragging back to or above the starting point hides the header again.
                    setState(DONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                if (state == DONE) {
                    break;
                }
                if (state == RELEASE) {
                    // Only a release past the header's height refreshes; a shorter pull snaps back
                    // to hidden.
                    setState(REFRESHING);
                    refreshListener.onRefresh();
                } else {
                    setState(DONE);
                }
                // The list saw no moves during the pull: end its gesture without a row click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
