/*
 * Binds UserInfoEntity items to horizontal_list_item cells. The avatar is loaded through
 * VolleyHttpRequest.Image_Loader with head_loading shown in the meantime, the badge depends on
 * auth, and a tap starts ZhuYeActivity. Views come from BaseViewHolder's per-cell cache. Each bind
 * replaces the click listener, so a recycled cell opens the user it now shows.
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
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ZhuYeActivity;

import java.util.List;

/**
 * Recommended users on the search screen: one round avatar each, with the badge when auth is not
 * "0". A tap opens that user's profile.
 */
public class HorizontalListViewAdapter2 extends BaseAdapter {

    private Context context;
    private List<UserInfoEntity> list;

    public HorizontalListViewAdapter2(Context context, List<UserInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike GridAdapter, there is no empty fallback here.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, parent, false);
        }
        ImageView image = BaseViewHolder.get(convertView, R.id.img_list_item);
        ImageView vip = BaseViewHolder.get(convertView, R.id.img_list_vip);
        final UserInfoEntity user = list.get(position);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image,
                R.drawable.head_loading, R.drawable.head_loading);
        VolleyHttpRequest.Image_Loader(user.getImage(), listener);
        // Only the exact string "0" hides the badge: auth "1" shows it, "0" hides it, and a null
        // auth shows it, since "0".equals(null) is false.
        vip.setVisibility("0".equals(user.getAuth()) ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZhuYeActivity.class);
                // The profile screen receives the id under the key "user_id".
                intent.putExtra("user_id", user.getUser_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
