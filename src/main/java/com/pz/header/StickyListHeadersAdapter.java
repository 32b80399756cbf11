/*
 * Extends ListAdapter so each position also supplies a header view and header id.
 */
package com.pz.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    public View getHeaderView(int position, View convertView, ViewGroup parent);
    public long getHeaderId(int position);
}
