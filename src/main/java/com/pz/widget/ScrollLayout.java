/*
 * offset is the content's distance from the top, applied as a negative vertical scroll so moving
 * it never needs a new layout. A gesture goes through onInterceptTouchEvent, which takes it once a
 * move passes the touch slop, then onTouchEvent moves offset with the finger, and release calls
 * settle, which animates through scrollToOffset. The listener hears progress on every move and the
 * final status only when an animation ends without being cancelled. The exit position depends on
 * the view's height, so EXIT is only meaningful after layout.
 */
package com.pz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Bottom sheet over the map. Its content sits minOffset from the top when OPENED, maxOffset when
 * CLOSED and exitOffset above the bottom at EXIT; dragging moves it and letting go settles it on
 * the next state in the drag's direction. Progress is 0 when OPENED and 1 when CLOSED (below that,
 * toward EXIT, it is negative). Touches above the content go to the views underneath.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float progress);

        void onScrollFinished(Status status);

        void onChildScroll(int top);
    }

    /**
     * offset is the current content top in pixels; it stays 0 until a setTo call, an animation or
     * a drag moves it.
     */
    private int minOffset, maxOffset, exitOffset, offset;
    private boolean supportExit, allowHorizontalScroll, dragging;
    private float downX, downY, lastY;
    private int downOffset;
    private final int touchSlop;
    private OnScrollChangedListener listener;
    private ValueAnimator animator;
    /**
     * The last animation's goal and state, kept so settle can restart it when a tap cancelled it
     * midway.
     */
    private int animTarget;
    private Status animStatus;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    public void setMinOffset(int value) {
        minOffset = value;
    }

    public void setMaxOffset(int value) {
        maxOffset = value;
    }

    public void setExitOffset(int value) {
        exitOffset = value;
    }

    public void setIsSupportExit(boolean support) {
        supportExit = support;
    }

    /** true: sideways drags stay with the content (e.g. horizontal strips in it). */
    public void setAllowHorizontalScroll(boolean allow) {
        allowHorizontalScroll = allow;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        listener = l;
    }

    public void setToOpen() {
        scrollToOffset(minOffset, Status.OPENED);
    }

    public void setToExit() {
        scrollToOffset(exitPosition(), Status.EXIT);
    }

    private int exitPosition() {
        // Counted up from this view's bottom: height 1000 and exitOffset 120 give 880. Before
        // layout the height is 0.
        return getHeight() - exitOffset;
    }

    private void moveTo(int value) {
        offset = value;
        // A scroll of -value shifts the children down by value pixels.
        scrollTo(0, -value);
        if (listener != null) {
            // With min 100 and max 600, value 350 gives 0.5. With exit position 880, value 740
            // gives -(140/280) = -0.5. The max with 1 keeps a zero span from dividing by zero.
            float progress = value <= maxOffset
                    ? (float) (value - minOffset) / Math.max(1, maxOffset - minOffset)
                    : -(float) (value - maxOffset) / Math.max(1, exitPosition() - maxOffset);
            listener.onScrollProgressChanged(progress);
        }
    }

    private void scrollToOffset(int target, final Status status) {
        if (animator != null) {
            // Cancelling sets the old animation's own cancelled flag, so it reports no finish.
            animator.cancel();
        }
        animTarget = target;
        animStatus = status;
        // Starts from the current offset, so an animation begun mid-drag carries on from where the
        // content is.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so without this flag a replaced animation
            // would report its status.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled && listener != null) {
                    listener.onScrollFinished(status);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down above the content's top returns false, so the whole gesture goes to the views
        // under this layout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < offset) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                downOffset = offset;
                dragging = false;
                // A touch stops a running animation where it is; settle restarts it if the finger
                // lifts without moving the content.
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY, dx = ev.getX() - downX;
                // Moves within the slop, or mostly sideways moves when these are allowed, stay
                // with the children.
                if (Math.abs(dy) <= touchSlop || (allowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                boolean fullyOpen = offset <= minOffset;
                // When fully open, upward drags and drags while the content can still scroll up
                // belong to the content's own scrolling.
                if (fullyOpen && (dy < 0 || SuperSwipeRefreshLayout.canScrollUp(this))) {
                    break;
                }
                dragging = true;
                // Resetting lastY makes onTouchEvent's first move count from here, so the content
                // does not jump by the slop distance.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reached only when the gesture was never taken, so the offset is usually
                // unchanged and settle just restarts an animation the down cancelled.
                settle(offset > downOffset);
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                downOffset = offset;
                // Taking the down keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The lowest allowed offset is the exit position when exit is supported, otherwise
                // the closed offset.
                int bottom = supportExit ? exitPosition() : maxOffset;
                // The content follows the finger one to one: offset 300, lastY 500 and y 540 give
                // 340 before clamping.
                int next = (int) (offset + ev.getY() - lastY);
                moveTo(Math.max(minOffset, Math.min(bottom, next)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(offset > downOffset);
                return true;
            default:
                return true;
        }
    }

    /** Goes to the next state below (moving down) or above (moving up) the current offset. */
    private void settle(boolean down) {
        // An unchanged offset means a tap. If that tap stopped an animation short of its target,
        // the animation is restarted toward the same state.
        if (offset == downOffset) {
            if (animator != null && offset != animTarget) {
                scrollToOffset(animTarget, animStatus);
            }
            return;
        }
        // With min 100, max 600 and exit supported: released moving down at 700 gives EXIT, moving
        // up at 700 gives CLOSED, moving down at 300 gives CLOSED, moving up at 300 gives OPENED.
        if (down && offset > maxOffset && supportExit) {
            setToExit();
        } else if (down || offset > maxOffset) {
            scrollToOffset(maxOffset, Status.CLOSED);
        } else {
            setToOpen();
        }
    }
}
