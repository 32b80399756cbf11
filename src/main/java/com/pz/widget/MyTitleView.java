package com.pz.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;

/**
 * Title bar: a back arrow that closes the screen, the title text and a right-hand image button
 * (a share icon unless the screen sets another or hides it).
 */
public class MyTitleView extends RelativeLayout {

    private TextView title;
    private ImageView right;

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title_view, this, true);
        title = (TextView) findViewById(R.id.title_view_text);
        right = (ImageView) findViewById(R.id.title_view_right);
        findViewById(R.id.title_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** 0 hides the right image. */
    public void setRightImage(int resId) {
        if (resId == 0) {
            right.setVisibility(View.GONE);
        } else {
            right.setImageResource(resId);
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
