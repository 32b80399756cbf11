package com.pz.picker;

import android.content.Context;

/**
 * Wheel items min..max: item k shows min + k, followed by the label if one is set ("时", "分").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int min, max;
    private String label = "";

    public NumericWheelAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (min + index) + label;
    }
}
