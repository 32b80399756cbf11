/*
 * Binds DestinaEntity items to cells inflated from layoutId. Each cell shows the name and English
 * name as text, and the picture is fetched through VolleyHttpRequest.Image_Loader with the loading
 * drawable shown in the meantime. Cell views are found once per cell through BaseViewHolder's tag
 * cache. Each bind replaces the cell's click listener with one that captures that position's
 * entity, so a recycled cell always acts on the item it now shows.
 */
package com.pz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.DestinaEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ChooseDestinationActivity;
import com.pz.ui.tab.TabActivity;

import java.util.List;

/**
 * Destination cells (picture, name, English name). A tap opens the destination's detail screen
 * through TabActivity.startDestinationDetail; the chooser screen closes itself after the pick.
 */
public class GridAdapter extends BaseAdapter {

    /**
     * Kept as a Context; it is cast back to Activity only after an instanceof check for the
     * chooser screen.
     */
    protected Context context;
    private List<DestinaEntity> list;
    /** Cell layout; DestinationAdapter shows the same data as list rows. */
    protected int layoutId = R.layout.item_grid_destination;

    public GridAdapter(Context context, List<DestinaEntity> list) {
        this.context = context;
        // Kept by reference, not copied, and may be null; getCount treats null as an empty list.
        this.list = list;
    }

    @Override
    public int getCount() {
        // Analysis_Destination answers null when the server reports a failure.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false takes its layout params without attaching the view; the
            // list attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ImageView image = BaseViewHolder.get(convertView, R.id.dest_image);
        TextView name = BaseViewHolder.get(convertView, R.id.dest_name);
        TextView nameEn = BaseViewHolder.get(convertView, R.id.dest_name_en);
        final DestinaEntity e = list.get(position);
        name.setText(e.getName());
        nameEn.setText(e.getName_en());
        // The same loading drawable serves as both the placeholder and the error image, so a
        // failed load keeps showing it.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image,
                R.drawable.loading, R.drawable.loading);
        VolleyHttpRequest.Image_Loader(e.getImage(), listener);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabActivity.startDestinationDetail(e.getName(), e.getName_en(), e.getRange_id());
                // Only the chooser screen closes after a tap; any other host screen stays open.
                if (context instanceof ChooseDestinationActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }
}
