package com.pz.adapter;

import android.app.Activity;

import com.torletra.zxqc.R;
import com.pz.entity.DestinaEntity;

import java.util.List;

/**
 * Destination search results: the data, binding and tap of GridAdapter, one row per destination.
 */
public class DestinationAdapter extends GridAdapter {

    public DestinationAdapter(Activity context, List<DestinaEntity> list) {
        super(context, list);
        layoutId = R.layout.item_destination_row;
    }
}
