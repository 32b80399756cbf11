/*
 * Builds each row as a TextView made in code, with no layout file. The row whose position matches
 * the selection index read from ExpertActivity's static fields gets the highlight colour. That
 * colour is worked out again on every bind, so the highlight follows those fields only after the
 * list redraws its rows.
 */
package com.pz.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.sub.ExpertActivity;

import java.util.List;

/**
 * One text row per filter choice in ExpertActivity's drop-down. The row chosen last in the list
 * being shown (type list when animFlag is true, range list otherwise) is drawn in the tab colour.
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public SpinnerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter returns is a TextView, so a recycled convertView can be cast
        // directly.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // This is 12 dp converted to pixels: at density 2.0 it gives 24 px, and the int cast
            // drops any fraction.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(15);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tv.setText(list.get(position));
        // With animFlag true and type_Flag 2, row 2 gets tabbar_lv_color and every other row gets
        // text_color. Setting a colour on every bind clears the old highlight from a recycled row.
        int chosen = ExpertActivity.animFlag ? ExpertActivity.type_Flag : ExpertActivity.range_Flag;
        tv.setTextColor(context.getResources().getColor(
                position == chosen ? R.color.tabbar_lv_color : R.color.text_color));
        return tv;
    }
}
