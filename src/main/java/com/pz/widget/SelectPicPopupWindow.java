package com.pz.widget;

import android.app.Activity;
import android.view.View;

import com.torletra.zxqc.R;

/**
 * Camera or gallery: take a photo or pick one from the gallery. The buttons go to the caller's listener.
 */
public class SelectPicPopupWindow extends BottomPopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.widget_select_pic_pop, itemsOnClick, R.id.btn_take_photo, R.id.btn_pick_photo);
    }
}
