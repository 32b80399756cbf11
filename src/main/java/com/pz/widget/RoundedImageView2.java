/*
 * Cuts the picture to a rectangle with rounded corners by overriding only the outline its parent
 * class clips to.
 */
package com.pz.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView drawn with rounded corners (destination cards).
 */
public class RoundedImageView2 extends RoundImageView {

    public RoundedImageView2(Context context) {
        super(context);
    }

    public RoundedImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClip(Path path, int w, int h) {
        // Radius is 8 dp in pixels: at density 2 that gives r = 16, the same for every corner.
        float r = 8 * getResources().getDisplayMetrics().density;
        path.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
    }
}
