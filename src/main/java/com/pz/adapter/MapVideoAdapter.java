/*
 * Binds a list of video entries to rows of the item_map_video layout, showing the video image, the
 * uploader's avatar, name and signature, a sex icon and the distance. The go view sends a geo
 * intent built from the entry's location and address. A click on the row passes the entry's fields
 * to LuBoActivity.startActivity. Views are inflated once per recycled row and are found again
 * through the tagged ViewHolder.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.PlayListEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;
import com.pz.widget.RoundImageView;

import java.util.List;

public class MapVideoAdapter extends BaseAdapter {
    private List<PlayListEntity> list;
    private Context context;

    public MapVideoAdapter(Context context, List<PlayListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Every entry gets a row, with no filtering.
        Log.e("TAG", "count" + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is tagged with its holder here, and both paths then read the holder back from
        // the tag below.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_map_video,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.video_image);
            viewHolder.userImage = (RoundImageView) convertView.findViewById(R.id.user_image);
            viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.sex);
            viewHolder.videoName = (TextView) convertView.findViewById(R.id.video_name);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.userSign = (TextView) convertView.findViewById(R.id.user_sign);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.go = (TextView) convertView.findViewById(R.id.go);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder= (ViewHolder) convertView.getTag();
        // Distance is in metres, and is converted to fractional kilometres: 2750 becomes
        // "2.75km". A distance that is not a number throws NumberFormatException.
        int m = Integer.parseInt(list.get(position).getDistance());
        Double km = m / 1000.0;
        viewHolder.distance.setText(km+"km");
        // Both images use the loading drawable as placeholder and as error image, and each request
        // is bound to its own view through its own listener.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(viewHolder.videoImage, R.drawable.loading, R.drawable.loading);//这是网络
        VolleyHttpRequest.Image_Loader(list.get(position).getImage(),imageListener);
        ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(viewHolder.userImage, R.drawable.loading, R.drawable.loading);//这是网络
        VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(),imageListener2);
        viewHolder.videoName.setText(list.get(position).getTitle());
        viewHolder.userName.setText(list.get(position).getUser_name());
        viewHolder.userSign.setText(list.get(position).getPre_sign());
        // Sex "0" shows the nan icon and any other value shows the nv icon. A null sex throws
        // NullPointerException.
        if(list.get(position).getSex().equals("0")){
            viewHolder.sexImage.setBackgroundResource(R.drawable.nan);
        }else{
            viewHolder.sexImage.setBackgroundResource(R.drawable.nv);
        }
        // Text and listener are set on every bind, so a recycled row's go view acts on its current
        // position.
        viewHolder.go.setText("GO");
        viewHolder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location is placed after geo: as it stands, so it must already read as
                // lat,lng. Any exception while building or starting the intent, such as no map app
                // being installed, shows the not_map toast instead.
                try {
                    String zhongdian = "geo:"+list.get(position).getLocation()+"?q="+list.get(position).getAll_address();
                    Uri mUri = Uri.parse(zhongdian);
                    Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context,context.getString(R.string.not_map),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The row click reads the entry when the click happens and hands ten of its fields, in
        // this order, to LuBoActivity.startActivity together with the context.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListEntity playListEntity = list.get(position);
                LuBoActivity.startActivity(context,playListEntity.getUser_id(),
                        playListEntity.getViews(),
                        playListEntity.getPraise(),
                        playListEntity.getAvatar(),
                        playListEntity.getVideo_id(),
                        playListEntity.getTitle(),
                        playListEntity.getShare_replay_url(),
                        playListEntity.getPath(),
                        playListEntity.getVideo_dec(),
                        playListEntity.getStart_time());
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView videoImage,sexImage;
        RoundImageView userImage;
        TextView videoName,userName,userSign,distance,go;
    }
}
