/*
 * Floats tinted heart icons up the layout as a like animation. Each addHeart call adds a new
 * ImageView at the bottom centre and drives it with its own 2.5-second animator. The view's
 * offset, fade and scale are all computed from the animator's fraction, and the view is removed
 * once the animation ends. Hearts do not share state, so calls can overlap.
 */
package com.pz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Likes: each addHeart floats an icon up from the bottom centre along a random curve, fading out,
 * then removes it.
 */
public class HeartLayout extends RelativeLayout {

    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** heartResId is tinted with color; heartBorderResId is drawn over it unchanged. */
    public void addHeart(int color, int heartResId, int heartBorderResId) {
        // mutate() gives this icon its own drawable state, so the colour filter does not tint
        // other users of the same resource.
        Drawable heart = getResources().getDrawable(heartResId).mutate();
        heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable border = getResources().getDrawable(heartBorderResId).mutate();
        final ImageView view = new ImageView(getContext());
        view.setImageDrawable(new LayerDrawable(new Drawable[]{heart, border}));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, lp);

        // The size is read once, at the start. If the layout has not been laid out yet, both
        // values are 0 and the heart stays at the bottom, only fading and growing.
        final float h = getHeight();
        final float w = getWidth();
        // Cubic curve from the bottom centre to the top, with two random side pulls.
        final float c1 = (random.nextFloat() - 0.5f) * w;
        final float c2 = (random.nextFloat() - 0.5f) * w;
        // The end point lands within a quarter of the width either side of centre, while c1 and c2
        // can pull up to half the width either way.
        final float end = (random.nextFloat() - 0.5f) * w / 2;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // x follows a cubic Bezier from 0 through c1 and c2 to end; at t = 0.5 it is
                // 0.375·c1 + 0.375·c2 + 0.125·end. y climbs linearly to 80% of the height and
                // alpha falls to 0. Scale grows from 0.4 to full size by t = 0.2.
                float t = (Float) a.getAnimatedValue();
                float u = 1 - t;
                view.setTranslationX(3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end);
                view.setTranslationY(-t * h * 0.8f);
                view.setAlpha(1 - t);
                float s = Math.min(1f, 0.4f + t * 3);
                view.setScaleX(s);
                view.setScaleY(s);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The removal is posted so that it runs after the end callback returns rather than
                // inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }
        });
        animator.start();
    }
}
