/*
 * Draws a pill-shaped on/off switch from the public NowChoose flag and flips that flag on each
 * tap. onTouchEvent turns a finger lift into performClick, which flips the flag, redraws and
 * reports the new value to the listener. Writing NowChoose directly reports nothing, and the
 * switch redraws only on the next invalidate.
 */
package com.pz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. NowChoose is the state; callers write it directly when a row is bound, and the
 * switch is drawn from it. A tap (or performClick) flips it and tells the listener.
 */
public class GuanAiSlideSwitch extends View {

    public boolean NowChoose;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GuanAiSlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener l) {
        listener = l;
    }

    /**
     * Asks for 50 x 28 dp unless the parent's spec fixes or caps the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's corner radius is half the height, so its ends are semicircles. The white
        // knob sits at the right end when on and the left end when off, 3 px inside the track.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(NowChoose ? 0xFF3CB371 : 0xFFBBBBBB);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(NowChoose ? w - r : r, r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so that the lift arrives here. Any lift flips the switch,
        // wherever the finger has moved.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and the accessibility click event before the
        // flag is flipped.
        super.performClick();
        NowChoose = !NowChoose;
        invalidate();
        if (listener != null) {
            listener.OnChanged(NowChoose);
        }
        return true;
    }
}
