/*
 * Shows one tile per video entry with its image and sizes each tile as a square based on the
 * screen width. Tapping a tile opens the video screen for that entry. Views are recycled through a
 * holder stored as the tag, and the click handler reads the entry by position at click time.
 */
package com.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torletra.zxqc.R;
import com.pz.entity.LuboEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;

import java.util.List;

public class himLuboAdapter extends BaseAdapter {
    private Context context;
    private List<LuboEntity> list;
    private String image;
    public himLuboAdapter(Context context,List<LuboEntity> list,String image) {
        this.context=context;
        this.list=list;
        this.image=image;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.lubo_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.lubo_img);
            holder.lubo_rela=(RelativeLayout)convertView.findViewById(R.id.lubo_rela);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        VolleyHttpRequest.Image_Loader(list.get(position).getImage(), holder.mImage,
                R.drawable.head_loading, R.drawable.head_loading);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, read again on every bind.
        int width = wm.getDefaultDisplay().getWidth();
        // Three tiles share the width left after 170 pixels. On a 1080-pixel screen, (1080 - 170)
        // / 3 gives 303, and integer division drops any remainder.
        int w=(width-170)/3;

        // The container's existing layout params are changed in place and set again so the new
        // square size takes effect.
        ViewGroup.LayoutParams linearParams =holder.lubo_rela.getLayoutParams();
        linearParams.height=w;
        linearParams.width=w;
        holder.lubo_rela.setLayoutParams(linearParams);
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Looks up the entry by the position captured at bind time and passes its fields to
               // the activity.
               LuboEntity entity = list.get(position);
               LuBoActivity.startActivity(context, entity.getUser_id(), entity.getViews(), entity.getPraise(),
                       entity.getAvatar(), entity.getVideo_id(), entity.getTitle()
                       , entity.getShare_url(), entity.getVideo_url(), entity.getVideo_dec()
                       , entity.getStart_time());
           }
       });

        return convertView;
    }
    private class ViewHolder {
        ImageView mImage;
        RelativeLayout lubo_rela;
    }
}
