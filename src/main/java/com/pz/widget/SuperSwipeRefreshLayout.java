/*
 * offset is how far the header has been pulled down. onLayout puts the header's bottom edge at
 * offset and, when targetScrollWithLayout is set, moves the content down by the same amount; every
 * offset change requests a new layout. onInterceptTouchEvent takes a gesture once a downward move
 * passes the slop while canPull holds, and onTouchEvent turns the finger distance into offset and
 * reports it. On release the header is either pinned at its height with onRefresh called, or
 * animated back to 0. headerHeight is only known after a measure, so setRefreshing(true) before
 * that animates to 0.
 */
package com.pz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around one content child. Pulling down while the content is at its top draws
 * the header view (setHeaderView) down above it, telling the listener the distance and whether
 * letting go now refreshes (once the header is fully shown). Letting go then keeps the header
 * shown and calls onRefresh(); setRefreshing(false) slides it back.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private View header;
    private int headerHeight;
    private int offset;
    private boolean refreshing, dragging, targetScrollWithLayout = true;
    /**
     * null means nothing has been reported in this gesture, so the first move always sends
     * onPullEnable.
     */
    private Boolean lastEnable;
    private float initialY;
    private final int touchSlop;
    private OnPullRefreshListener listener;
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        // Replacing a header removes the old one first. A view that already has a parent is taken
        // as is and not added here.
        if (header != null) {
            removeView(header);
        }
        header = view;
        if (view.getParent() == null) {
            addView(view);
        }
    }

    /** Whether the content moves down with the header (true) or stays put under it. */
    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
        targetScrollWithLayout = scrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener l) {
        listener = l;
    }

    public void setRefreshing(boolean refresh) {
        refreshing = refresh;
        animateTo(refresh ? headerHeight : 0);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            // The content is the first child that is not the header; onMeasure and onLayout handle
            // only that child and the header.
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            LayoutParams lp = header.getLayoutParams();
            // The header is measured at full width, with its fixed layout height if it has one,
            // otherwise at its own wrapped height.
            header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Both the pull needed to refresh and the height the header is pinned at while
            // refreshing; it is updated on every measure.
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            // With offset 120 and no top padding, the content's top is at 120.
            int top = getPaddingTop() + (targetScrollWithLayout ? offset : 0);
            target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(),
                    top + target.getMeasuredHeight());
        }
        if (header != null) {
            // With headerHeight 150 and offset 60 the header spans -90 to 60; at offset 0 it sits
            // wholly above the top.
            header.layout(0, offset - headerHeight, getMeasuredWidth(), offset);
            // Draws the header over the content. target() finds the content by identity, so this
            // reordering does not change which child it returns.
            header.bringToFront();
        }
    }

    private void setOffset(int value) {
        offset = value;
        // A layout is needed because the children's positions come only from onLayout.
        requestLayout();
        invalidate();
    }

    private void animateTo(int value) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a pull released midway slides back from where it is.
        animator = ValueAnimator.ofInt(offset, value);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Whether the content (or a list or scroll view inside it) can still scroll up. */
    static boolean canScrollUp(View v) {
        // -1 asks about scrolling toward the top.
        if (v.canScrollVertically(-1)) {
            return true;
        }
        // Lists and scroll views answer for themselves. Any other group is searched for a visible
        // child that can scroll up, recursively, for example a list inside a LinearLayout.
        if (v instanceof ViewGroup && !(v instanceof AbsListView) && !(v instanceof ScrollView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == View.VISIBLE && canScrollUp(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPull() {
        View target = target();
        // A refresh in progress blocks a new pull.
        return isEnabled() && !refreshing && header != null && target != null && !canScrollUp(target);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Lists ask this as soon as they scroll; a pull from their top must still reach us.
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole event to the children.
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                lastEnable = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop is taken; upward moves never are.
                if (ev.getY() - initialY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A pull already under way carries on even if canPull would now fail.
        if (!dragging && !canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                lastEnable = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header moves half as far as the finger: a 300 px pull gives 150. Upward
                // movement past the start is held at 0.
                int distance = (int) Math.max(0, (ev.getY() - initialY) / 2);
                dragging = distance > 0;
                setOffset(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    boolean enable = distance >= headerHeight;
                    // onPullEnable fires only when the answer changes, for example once as the
                    // pull passes headerHeight.
                    if (lastEnable == null || lastEnable != enable) {
                        lastEnable = enable;
                        listener.onPullEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real lift refreshes, not a cancel. The check on headerHeight stops an
                // unmeasured header from refreshing on a zero pull. With headerHeight 150, a 320
                // px finger move gives offset 160, which refreshes.
                if (offset >= headerHeight && headerHeight > 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // This animates to headerHeight, so a pull past it springs back to exactly the
                    // header's height.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
