package com.pz.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookups for adapter rows, cached in a SparseArray kept as the row's tag, so a recycled row
 * finds its views without searching again.
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
