/*
 * Shows a fixed ten rows built from the item_map_video layout, with no backing data. Each row's go
 * view, held as tv_guanzhu, shows a short toast reading "guanzhu" followed by the row position.
 */
package com.pz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;

public class MapZhiboAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The count does not depend on any data, so the list always has ten rows.
        return 10;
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
    public View getView(final int position, View convertview, final ViewGroup parent) {
        ViewHolder holder;
        if(convertview==null){
           // Inflating with a null root means the parent's layout parameters are not applied to
           // the inflated root view.
           convertview= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_video,null);
            holder=new ViewHolder();
            holder.iv_zhibo=(ImageView)convertview.findViewById(R.id.video_image);
            holder.tv_title=(TextView)convertview.findViewById(R.id.video_name);
            holder.iv_userPhoto=(ImageView)convertview.findViewById(R.id.user_image);
            holder.tv_userName=(TextView)convertview.findViewById(R.id.user_name);
            holder.iv_sex=(ImageView)convertview.findViewById(R.id.sex);
            holder.tv_qinaming=(TextView)convertview.findViewById(R.id.user_sign);
            holder.tv_guanzhu=(TextView)convertview.findViewById(R.id.go);
            convertview.setTag(holder);
            initholder(holder,position);
        }else{
            holder = (ViewHolder) convertview.getTag();
            initholder(holder,position);
        }

        // The listener is replaced on every bind, so a recycled row's toast shows its current
        // position. parent is captured to get a context for the toast.
        holder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(parent.getContext(), "guanzhu"+position, Toast.LENGTH_SHORT).show();
            }
        });
        return convertview;
    }

    private void initholder(ViewHolder holder,int position){

    }

    /**
     * Maps the layout's ids to local names: video_image to iv_zhibo, user_sign to tv_qinaming and
     * go to tv_guanzhu.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_qinaming;
        private ImageView iv_zhibo;
        private ImageView iv_userPhoto;
        private TextView tv_userName;
        private ImageView iv_sex;
        private TextView tv_guanzhu;
    }
}
