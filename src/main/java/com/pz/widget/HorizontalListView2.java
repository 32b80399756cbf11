package com.pz.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal strip used inside list rows (search screen); HorizontalListView already keeps
 * the row's list from taking its sideways drags.
 */
public class HorizontalListView2 extends HorizontalListView {

    public HorizontalListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
