package com.pz.widget;

import android.app.Activity;
import android.view.View;

import com.torletra.zxqc.R;

/**
 * Sex choice: male or female. The buttons go to the caller's listener.
 */
public class SelectSexPopupWindow extends BottomPopupWindow {

    public SelectSexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.widget_select_sex_pop, itemsOnClick, R.id.btn_take_nan, R.id.btn_pick_nv);
    }
}
