package com.pz.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torletra.zxqc.R;

/**
 * Bottom sheet of choice buttons (the Select*PopupWindow classes): each choice id goes to the
 * caller's listener, which dismisses the sheet; the cancel button and a touch outside close it.
 */
class BottomPopupWindow extends PopupWindow {

    BottomPopupWindow(Activity context, int layoutId, View.OnClickListener itemsOnClick, int... choiceIds) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        for (int id : choiceIds) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        view.findViewById(R.id.pop_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
