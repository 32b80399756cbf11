/*
 * Fills a list of applied actions with one row per InfoBean, showing a banner image loaded through
 * Volley, a title and a content text. Tapping a row opens the entry's act_url in a web page. The
 * constructor keeps the list it is given, and setData later clears that list, refills it and asks
 * the list view to redraw. getView binds each row through a ViewHolder kept as the row's tag, so a
 * recycled row skips the view lookups.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.ActionAppliedEntrity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

public class ActionAppliedAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ActionAppliedEntrity.InfoBean> infoBeens;
    private Context mContext;

    public ActionAppliedAdapter(Context mContext, List<ActionAppliedEntrity.InfoBean> infoBeens) {
        this.infoBeens = infoBeens;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for one.
        return infoBeens == null ? 0 : infoBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return infoBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot rather than an entry and
        // changes meaning after setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (infoBeens.size() != 0) {
                if (convertView == null) {
                    // Inflated without a parent, so the root's layout parameters are not resolved
                    // against the list.
                    convertView = mInflater.inflate(R.layout.item_listview_actionapplied, null);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.ivAction = (ImageView) convertView.findViewById(R.id.iv_actions);
                    viewHolder.tvActionName = (TextView) convertView.findViewById(R.id.tv_actionName);
                    viewHolder.tvActionDetial = (TextView) convertView.findViewById(R.id.tv_actionDetial);
                    viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                    // Storing the holder as the tag lets the else branch below reuse these lookups
                    // when the row is recycled.
                    convertView.setTag(viewHolder);
                    initViews(viewHolder, position);
                } else {
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    initViews(viewHolder, position);
                }
        }
        return convertView;
    }

    private void initViews(ViewHolder viewHolder, final int position) {
        // The launcher icon serves as both placeholder and error image: Volley's listener shows it
        // while the banner loads and leaves it if the load fails.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(viewHolder.ivAction, R.drawable.ic_launcher, R.drawable.ic_launcher);
        VolleyHttpRequest.Image_Loader(infoBeens.get(position).getBanner_image(), imageListener);
        viewHolder.tvActionName.setText(infoBeens.get(position).getTitle());
        viewHolder.tvActionDetial.setText(infoBeens.get(position).getContent());
        viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zb_version is parsed on each tap: a value above 4 opens WebActivity and any
                // other value opens WebActivity2, e.g. "5" goes to WebActivity and "4" to
                // WebActivity2; a non-numeric value makes parseInt throw.
                if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                    // Both targets receive the same "path" (the act_url) and "title" extras.
                    Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                    intent.putExtra("path", infoBeens.get(position).getAct_url());
                    intent.putExtra("title", infoBeens.get(position).getTitle());
                    mContext.startActivity(intent);
                
                } else {
                    Intent intent = new Intent(mContext.getApplicationContext(), WebActivity2.class);
                    intent.putExtra("path", infoBeens.get(position).getAct_url());
                    intent.putExtra("title", infoBeens.get(position).getTitle());
                    mContext.startActivity(intent);
                }

            }
        });
    }


    /**
     * The list held since construction is emptied and refilled rather than replaced, so the
     * caller's list changes as well; the redraw comes after the refill.
     */
    public void setData(List<ActionAppliedEntrity.InfoBean> info) {
        infoBeens.clear();
        infoBeens.addAll(info);
        notifyDataSetChanged();
    }


    /**
     * Holds the four row views, found once when the row is inflated.
     */
    class ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivAction;
        private TextView tvActionName, tvActionDetial;
    }
}
