/*
 * Shows every item of a ListAdapter in one row and scrolls the row through the view's scroll
 * offset. All item views are created at once in onMeasure when there are no children, and any data
 * change clears them so the next measure rebuilds them. onLayout then places them left to right
 * and records contentWidth. onInterceptTouchEvent takes the gesture once the finger moves sideways
 * past the touch slop. onTouchEvent then scrolls with the finger and starts a Scroller fling on
 * release, which computeScroll steps; every offset passes through clamp.
 */
package com.pz.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A strip that lays its adapter's views side by side and scrolls them sideways by drag and fling.
 * The item views handle their own taps.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final Scroller scroller;
    private VelocityTracker velocity;
    private final int touchSlop, maxFling;
    private float lastX;
    private boolean dragging;
    /**
     * The full width of the laid-out row, including both paddings. onLayout sets it; clamp and the
     * fling bounds read it.
     */
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        reset();
    }

    /**
     * Dropping the children makes the next onMeasure ask the adapter for all of them again.
     */
    private void reset() {
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Item views come from getView with no convertView, one per item. Passing true to
        // addViewInLayout adds them without requesting another layout pass. A view without layout
        // params gets wrap width and match height.
        if (getChildCount() == 0 && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly; otherwise the child takes its natural width, not
            // bounded by the strip.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(w, h);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is kept; otherwise the height is the tallest child plus vertical
        // padding, within the parent's limit.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x + getPaddingRight();
        // Clamping again here keeps a shorter row, after a data change, from leaving the strip
        // scrolled past its end.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int x) {
        // Keeps the offset in 0 .. contentWidth − width. For example, 900 px of content in a 400
        // px strip scrolls from 0 to 500; content narrower than the strip pins the offset at 0.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Stops the parent, such as the list a row sits in, from taking the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                // A touch during a fling stops it and takes the gesture at once, so the item views
                // get no tap.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts. lastX is reset here so that the first scroll
                // step does not jump by the slop.
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    lastX = ev.getX();
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Once this is true, the item views get a cancel and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - lastX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // A finger moving left scrolls right: moving from lastX 300 to 260 adds 40 to
                    // the offset.
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    // The finger's velocity is negated to give the scroll direction, and the fling
                    // is bounded to the same range that clamp allows.
                    scroller.fling(getScrollX(), 0, -(int) velocity.getXVelocity(), 0,
                            0, Math.max(0, contentWidth - getWidth()), 0, 0);
                    postInvalidateOnAnimation();
                }
                dragging = false;
                // The tracker is released at the end of each gesture and obtained again on the
                // next event.
                velocity.recycle();
                velocity = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the fling lasts, and each frame requests the next one.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }
}
