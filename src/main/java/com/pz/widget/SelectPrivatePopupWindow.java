package com.pz.widget;

import android.app.Activity;
import android.view.View;

import com.torletra.zxqc.R;

/**
 * Private-message actions: block the user or report them. The buttons go to the caller's listener.
 */
public class SelectPrivatePopupWindow extends BottomPopupWindow {

    public SelectPrivatePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.widget_select_private_pop, itemsOnClick, R.id.private_lahei, R.id.private_jubao);
    }
}
