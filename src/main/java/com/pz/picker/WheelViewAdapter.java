package com.pz.picker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Recycle-able wheel adapter
 */
public interface WheelViewAdapter {
    /**
     * 返回要在滚轮上显示的项数。
     * <p>Items are numbered from 0 to getItemsCount() - 1.
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Returns view for specified wheel item.
     * @param index the item index
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Returns view for empty (for cycled wheel) item.
     * @param cacheView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View cacheView, ViewGroup parent);
    
    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregisters an observer from callbacks when the data set used by this adapter changes.
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
