/*
 * Binds a list of JourneyEntity items to journey_item rows, one row per list entry. getView
 * inflates only when no recycled view is passed in and caches the child views in a ViewHolder tag.
 * It then rebinds the image, prices, title and range name on every call. Tapping a row opens the
 * entry's URL and title in WebActivity or WebActivity2, chosen by the numeric
 * ZhiBoApplication.zb_version.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.JourneyEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

public class JourneyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read directly by getCount and getView on every call.
     */
    private List<JourneyEntity> data;
    public JourneyAdapter(Context context, List<JourneyEntity> data) {
    this.mContext=context;
    this.data=data;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JourneyEntity entity=data.get(position);
        // Views are inflated and looked up only for a new row. A recycled row keeps its ViewHolder
        // in the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.journey_item,null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title= (TextView) convertView.findViewById(R.id.title);
            viewHolder.weizhi= (TextView) convertView.findViewById(R.id.journey_weizhi);
            viewHolder.oldPrice= (TextView) convertView.findViewById(R.id.old_price);
            viewHolder.newPrice= (TextView) convertView.findViewById(R.id.new_price);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder= (ViewHolder) convertView.getTag();
        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(viewHolder.imageView,R.drawable.loading,R.drawable.loading);
        VolleyHttpRequest.Image_Loader(entity.getImage(),imageListener);
        // setFlags replaces the paint's flag set with strike-through, and it is reapplied on every
        // bind, recycled rows included.
        viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPrice.setText("￥"+entity.getOori_price());
        viewHolder.newPrice.setText("￥"+entity.getOri_price());
        viewHolder.title.setText(entity.getTitle());
        viewHolder.weizhi.setText(entity.getRange_name());
        // The listener is replaced on every bind, so a recycled row opens the entity it now shows.
        // zb_version must parse as an integer, or the click throws NumberFormatException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    if (Integer.parseInt(ZhiBoApplication.zb_version)>4){
        // The intent is built with the application context but started through mContext.
        Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
        intent.putExtra("path", entity.getUrl());
        intent.putExtra("title",entity.getTitle());
        mContext.startActivity(intent);
    }else{
        Intent intent=new Intent(mContext.getApplicationContext(),WebActivity2.class);
        intent.putExtra("path", entity.getUrl());
        intent.putExtra("title",entity.getTitle());
        mContext.startActivity(intent);
    }

            }
        });
        return convertView;
    }
    private class ViewHolder{
        ImageView imageView;
        TextView title;
        TextView oldPrice;
        TextView newPrice;
        TextView weizhi;

    }
}
