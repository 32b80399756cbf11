/*
 * A vertical picker that draws a window of adapter items around currentItem, shifted down by
 * scrollingOffset, over a lightened background with a marked centre band. Drags feed doScroll
 * directly, which turns whole item heights of offset into changes of currentItem. On release a
 * Scroller fling or a short animateBy run is stepped by animationStep every 10 ms, again through
 * doScroll; justify then settles any remainder, and finishScrolling zeroes the offset.
 * startScrolling and finishScrolling share the scrollingStarted flag, so listeners hear one start
 * and one finish per turn.
 */
package com.pz.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems of its adapter's items with the current one in the
 * centre band. Dragging and flinging turn it, tapping an item turns it to that item; when it has
 * come to rest on an item the scrolling listeners hear onScrollingFinished.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of every animateBy run, including the settling run started by justify
     * and the run started by a tap.
     */
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter adapter;
    /**
     * Index of the item in the centre band. setCurrentItem and doScroll keep it within 0..count-1,
     * wrapping it on a cyclic wheel and clamping it otherwise.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Cached pixel height of one item; 0 means it has not been measured yet. setViewAdapter resets
     * it so the new adapter's item 0 is measured.
     */
    private int itemHeight;
    /** How far the items are drawn below their rest positions, in pixels. */
    private int scrollingOffset;
    /**
     * Set by startScrolling and cleared by finishScrolling, so listeners never hear a second start
     * before a finish.
     */
    private boolean scrollingStarted;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    /**
     * The Scroller's y at the previous animation step. It is reset to 0 before each startScroll or
     * fling because both begin at y 0.
     */
    private int lastScrollY;
    private VelocityTracker velocity;
    /**
     * lastTouchY is the y last passed to doScroll during a drag; downY is the press point, used
     * for the slop test.
     */
    private float lastTouchY, downY;
    private boolean moved;
    /**
     * touchSlop is how far the finger must move before a press becomes a drag. minFling is the
     * slowest release speed, in pixels per second, that still flings.
     */
    private final int touchSlop, minFling;

    /** Never attached: gives item views their layout params. */
    private final LinearLayout itemsParent;
    /**
     * One view per drawn slot. Each is handed back to the adapter as the cached view for that slot
     * on the next draw; onDraw replaces the array when the slot count changes.
     */
    private View[] itemViews = new View[0];
    private final Paint paint = new Paint();

    /**
     * One animation frame: advance the Scroller, apply the change as a scroll, then either post
     * the next frame, settle, or finish.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The step sign is the reverse of the Scroller's motion. animateBy(d) therefore moves
            // the items by -d in total: animateBy(30) runs currY from 0 to 30, and the deltas
            // passed to doScroll sum to -30.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                postDelayed(this, 10);
            } else if (Math.abs(scrollingOffset) > 1) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        // Never shown on screen. It serves only as the parent passed to the adapter, so item views
        // get vertical LinearLayout params.
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // currentItem is kept as it is, so it may point past the end of a shorter new adapter
        // until setCurrentItem or a scroll changes it.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        // The measured height is itemHeight() * visibleItems, so a new count needs a new layout
        // pass.
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Outside 0..count-1 the index wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = count();
        // With no adapter or no items there is nothing to select, and currentItem stays unchanged.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the sign of the dividend, hence the extra + count. For index -1 and
            // count 5: -1 % 5 = -1, +5 = 4, 4 % 5 = 4. For 7: 7 % 5 = 2, +5 = 7, 7 % 5 = 2.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        // Selecting directly drops any partial offset, so the chosen item sits exactly in the
        // band.
        scrollingOffset = 0;
        invalidate();
    }

    private int count() {
        // A missing adapter counts as zero items, so every caller treats it like an empty list.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The view of item index (wrapped when cyclic), or an empty item outside the list. */
    private View itemView(int slot, int index) {
        int count = count();
        // On a cyclic wheel, indexes before 0 or past the end wrap around, so the list repeats. On
        // a plain wheel they stay out of range and become blank items.
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        View cached = itemViews[slot];
        View view = index >= 0 && index < count ? adapter.getItem(index, cached, itemsParent)
                : adapter.getEmptyItem(cached, itemsParent);
        itemViews[slot] = view;
        return view;
    }

    /**
     * Item 0 is measured without constraints and taken as the height of every item. If there are
     * no items, or it measures 0, the result is 40 dp (80 px at density 2); that fallback is not
     * cached, so the next call measures again.
     */
    private int itemHeight() {
        if (itemHeight == 0 && count() > 0) {
            View v = adapter.getItem(0, null, itemsParent);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = v.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // The width is that of the widest item, measured without constraints. Each item view is
        // requested with no cached view.
        for (int i = 0; i < count(); i++) {
            View v = adapter.getItem(i, null, itemsParent);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, v.getMeasuredWidth());
        }
        // For example, items 80 px high with 5 visible ask for 400 px plus padding; resolveSize
        // then applies the parent's limits.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight(), ih = itemHeight();
        // Centres one item height: h 400 with ih 80 puts the band at 160..240.
        int bandTop = (h - ih) / 2;
        // Lighten the background so the dark item text reads on any colour, more so in the band.
        paint.setColor(0xB0FFFFFF);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(0xEEFFFFFF);
        canvas.drawRect(0, bandTop, w, bandTop + ih, paint);
        // Two 2-px grey lines on the band's top and bottom edges.
        paint.setColor(0xFF888888);
        canvas.drawRect(0, bandTop, w, bandTop + 2, paint);
        canvas.drawRect(0, bandTop + ih - 2, w, bandTop + ih, paint);
        // The background and band are drawn even when there are no items.
        if (count() == 0) {
            return;
        }
        // One extra item is drawn beyond each visible edge, so items entering while the wheel is
        // part-way through a scroll are already there. With 5 visible items, half is 3 and 7 slots
        // cover currentItem-3..currentItem+3.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        int itemWidth = w - getPaddingLeft() - getPaddingRight();
        for (int i = -half; i <= half; i++) {
            View v = itemView(i + half, currentItem + i);
            // Every item is given exactly the inner width and the item height. It is laid out at
            // the origin, and the canvas translation positions it.
            v.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            v.layout(0, 0, itemWidth, ih);
            int save = canvas.save();
            // Item i is drawn i item heights from the band, plus the offset; a positive offset
            // moves all items down.
            canvas.translate(getPaddingLeft(), bandTop + i * ih + scrollingOffset);
            v.draw(canvas);
            // Restoring after each item stops the translations from adding up across the loop.
            canvas.restoreToCount(save);
        }
    }

    /** Moves the items by delta pixels, changing the current item as they pass the centre. */
    private void doScroll(int delta) {
        int ih = itemHeight(), n = count();
        scrollingOffset += delta;
        // The whole items passed, truncated toward zero. Moving down (a positive offset) brings
        // earlier items to the centre, hence currentItem - steps.
        int steps = scrollingOffset / ih;
        int pos = currentItem - steps;
        int rest = scrollingOffset % ih;
        // A remainder of more than half an item counts as one more step, so the item nearest the
        // band becomes current. For example, with ih 80, currentItem 3 and a new offset of 130:
        // steps 1, rest 50 > 40, so pos 1, steps 2, and the offset becomes 130 - 160 = -30.
        if (Math.abs(rest) <= ih / 2) {
            rest = 0;
        }
        if (cyclic && n > 0) {
            if (rest > 0) {
                pos--;
                steps++;
            } else if (rest < 0) {
                pos++;
                steps--;
            }
            pos = ((pos % n) + n) % n;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= n) {
            steps = currentItem - n + 1;
            pos = n - 1;
        } else if (pos > 0 && rest > 0) {
            pos--;
            steps++;
        } else if (pos < n - 1 && rest < 0) {
            pos++;
            steps--;
        }
        int offset = scrollingOffset;
        currentItem = pos;
        scrollingOffset = offset - steps * ih;
        // At the ends of a non-cyclic wheel the items may be pulled at most one item past.
        scrollingOffset = Math.max(-ih, Math.min(ih, scrollingOffset));
        invalidate();
    }

    private void startScrolling() {
        // Only the first call of a turn notifies listeners; later calls are ignored until
        // finishScrolling.
        if (!scrollingStarted) {
            scrollingStarted = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Snaps the items to their rest position even when a pixel or less was left over.
        scrollingOffset = 0;
        if (scrollingStarted) {
            scrollingStarted = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Animates the items by distance pixels (negative: toward later items). */
    private void animateBy(int distance) {
        // Cancels any pending frame and any running scroll, so two animations never drive doScroll
        // at the same time.
        removeCallbacks(animationStep);
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        post(animationStep);
    }

    /** Settles the items on the nearest rest position. */
    private void justify() {
        // The total movement is -scrollingOffset, which brings the offset to 0. An offset of -30,
        // for example, is undone by deltas summing to +30.
        animateBy(scrollingOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed, so a disabled or empty wheel swallows touches.
        if (!isEnabled() || count() == 0) {
            return true;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running animation, so the finger takes hold of the wheel
                // where it is.
                removeCallbacks(animationStep);
                scroller.forceFinished(true);
                lastTouchY = downY = event.getY();
                moved = false;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over vertical drags that start on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                    startScrolling();
                }
                if (moved) {
                    // lastTouchY still equals downY at the first move past the slop, so that first
                    // scroll applies the whole distance from the press point.
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give the velocity in pixels per second, comparable with minFling.
                velocity.computeCurrentVelocity(1000);
                float vy = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (moved && Math.abs(vy) > minFling) {
                    removeCallbacks(animationStep);
                    lastScrollY = 0;
                    // The velocity is negated because animationStep reverses the Scroller's
                    // direction, so the items keep moving the way the finger was moving. The
                    // ±0x7FFFFFFF bounds leave the fling effectively unbounded.
                    scroller.fling(0, 0, 0, (int) -vy, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    post(animationStep);
                } else if (moved) {
                    justify();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on an item above or below the band turns the wheel to it.
                    int items = (int) Math.floor((event.getY() - (getHeight() - itemHeight()) / 2f) / itemHeight());
                    if (items != 0) {
                        startScrolling();
                        animateBy(items * itemHeight() + scrollingOffset);
                    } else {
                        // A tap inside the band only settles the offset. startScrolling was not
                        // called, so listeners hear nothing.
                        justify();
                    }
                }
                break;
            default:
                break;
        }
        // Always true, so the wheel receives every event of a gesture it was pressed in.
        return true;
    }
}
