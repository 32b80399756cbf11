/*
 * Builds a full-screen focusable popup from one inflated layout, and each public constructor then
 * hides the button row it does not use and wires the buttons it shows. A button's click handler
 * looks up its listener field at click time, not when bound, so the setters work whether they are
 * called before or after the popup is shown. An unset listener leaves that button only closing the
 * popup.
 */
package com.pz.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletra.zxqc.R;

/**
 * Message popup over a dimmed screen: an optional title, a message and one button (foot) or two
 * (left, right). Each button runs the listener set for it, if any, and then closes the popup.
 */
public class NormalPop extends PopupWindow {

    private View view;
    /**
     * One slot per button. Each stays null until its setter runs, and a null slot makes that
     * button just dismiss.
     */
    private View.OnClickListener foot, left, right;

    /** One button. A null title hides the title line. */
    public NormalPop(Context context, String title, String content, String footText) {
        // The private constructor runs first, so view is inflated before the button rows are
        // looked up in it.
        this(context, title, content);
        view.findViewById(R.id.normal_pop_two).setVisibility(View.GONE);
        bind(R.id.normal_pop_foot, footText, 0);
    }

    /** Two buttons side by side. */
    public NormalPop(Context context, String title, String content, String leftText, String rightText) {
        this(context, title, content);
        view.findViewById(R.id.normal_pop_foot).setVisibility(View.GONE);
        // The numbers 1 and 2 are what the click handler in bind uses to pick left or right.
        bind(R.id.normal_pop_left, leftText, 1);
        bind(R.id.normal_pop_right, rightText, 2);
    }

    private NormalPop(Context context, String title, String content) {
        super(context);
        // Inflated with no parent; the popup's size comes from setWidth and setHeight below, not
        // from the layout's root.
        view = LayoutInflater.from(context).inflate(R.layout.widget_normal_pop, null);
        TextView titleView = (TextView) view.findViewById(R.id.normal_pop_title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.normal_pop_content)).setText(content);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        // MATCH_PARENT both ways makes the popup cover the whole window it is shown over.
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // PopupWindow needs a background drawable, even a fully transparent one, to close on the
        // back key or an outside touch while focusable.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void bind(int id, String text, final int which) {
        TextView button = (TextView) view.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read now, not at bind time: for example, which 2 with right set
                // after showing still calls that later listener.
                View.OnClickListener l = which == 0 ? foot : which == 1 ? left : right;
                if (l != null) {
                    l.onClick(v);
                }
                // Dismisses even when no listener is set, and only after the listener has run.
                dismiss();
            }
        });
    }

    public void setfootonclick(View.OnClickListener listener) {
        foot = listener;
    }

    public void setFootLeftOnclick(View.OnClickListener listener) {
        left = listener;
    }

    public void setFootRightOnclick(View.OnClickListener listener) {
        right = listener;
    }
}
