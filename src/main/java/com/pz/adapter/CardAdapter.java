/*
 * Shows one rounded card image per RecEntity, loaded by URL through Volley and stretched to fill
 * the card. Tapping a card opens its URL and title in a web page and logs an analytics event. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.RecEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.widget.RoundedImageView2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<RecEntity> data;
    
    public CardAdapter(Context context, List<RecEntity> data) {
        mContext = context;
        this.data = data;
    }
    
    @Override
    public int getCount() {
        // data must not be null here, and the card count is its size.
        return data.size();
    }
    
    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so no card can be looked up through them.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (RoundedImageView2) convertView.findViewById(R.id.card_image);
            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag in both cases, so freshly inflated and recycled
        // rows go through the same binding code.
        viewHolder = (ViewHolder) convertView.getTag();
        // The loading drawable shows while the image downloads and stays if the request fails.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(viewHolder.imageView, R.drawable.loading, R.drawable.loading);
        VolleyHttpRequest.Image_Loader(data.get(position).getImage(), imageListener);
        // FIT_XY stretches the image to the view's bounds regardless of aspect ratio.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A zb_version above 4 opens WebActivity and anything lower opens WebActivity2;
                // both get the entry's url as "path" and its title as "title".
                if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                    Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                    intent.putExtra("path", data.get(position).getUrl());
                    intent.putExtra("title", data.get(position).getTitle());
                    mContext.startActivity(intent);
                
                } else {
                    Intent intent = new Intent(mContext.getApplicationContext(), WebActivity2.class);
                    intent.putExtra("path", data.get(position).getUrl());
                    intent.putExtra("title", data.get(position).getTitle());
                    mContext.startActivity(intent);
                }
                // The event is sent on every tap after the activity starts, whichever page was
                // opened.
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_58");
            }
        });
        
        return convertView;
    }
    
    private class ViewHolder {
        RoundedImageView2 imageView;
    }
}
