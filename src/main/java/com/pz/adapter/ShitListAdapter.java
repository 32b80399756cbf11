/*
 * Binds a list of user entries to rows and adds one extra row at the end. That row is a footer
 * when entries exist and an empty-state message when there are none. Each user row shows an
 * avatar, name, level, sex icon and badge, plus a button that sends a request built from the
 * stored current user ID and that entry's user ID. A "success" reply removes that entry from the
 * shared list and refreshes the adapter, so the remaining rows and the trailing row are recomputed
 * from the new size.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are inflated with a null parent, and this annotation lets that pass without a lint warning.
 */
@SuppressLint("InflateParams")
public class ShitListAdapter extends BaseAdapter{
    private Context context;
    /**
     * The list is held by reference, so entries removed here are also gone from the caller's list.
     */
    private List<UserInfoEntity> list;
    private TextView noting;
    private TextView loading;
    private TextView follow_no_text;
    public static boolean isLoading=false;
    public ShitListAdapter(Context context, List<UserInfoEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is one more than the entries, for the trailing row: three entries give 4, and
        // an empty list gives 1.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * 设置不同的item类型，要在前面指定标签数量
     */
    @Override
    public int getItemViewType(int position) {
        // Example with three entries: positions 0 to 2 return 0 (user row) and position 3 returns
        // 1 (footer). With no entries, the single position returns 2 (empty message).
        if(list.size() != 0){
            if (position < list.size())
            {
                return 0;
            } else {
                return 1;
            }
        }else{
            return 2;
        }
    }
    /**
     * 多少个view层，对应指定的数量
     */
    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType returns, 0 to 2, so that ListView only hands
        // back a recycled view of the same type.
        return 3;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(context);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.shit_list_item, null, false);
                    FollowHolder fHolder = new FollowHolder();
                    fHolder.follow_image = (RoundImageView) convertView. findViewById(R.id.follow_image);
                    fHolder.follow_name = (TextView) convertView.findViewById(R.id.follow_name);
                    fHolder.follow_follow = (TextView) convertView.findViewById(R.id.follow_follow);
                    fHolder.shit_lv=(TextView) convertView.findViewById(R.id.lv_text);
                    fHolder.shit_sex=(ImageView) convertView.findViewById(R.id.shit_sex);
                    fHolder.shit_vip=(ImageView) convertView.findViewById(R.id.shit_vip);
                    convertView.setTag(fHolder);
                }
                // The tag is set whenever a type 0 row is inflated, and recycled views for this
                // case come only from type 0 rows, so this cast holds.
                FollowHolder Holder = (FollowHolder)convertView.getTag();
                // The same loading drawable is shown while the image loads and also if loading
                // fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(Holder.follow_image,
                        R.drawable.head_loading, R.drawable.head_loading);
                VolleyHttpRequest.Image_Loader(list.get(position).getImage(),listener);
                Holder.follow_name.setText(list.get(position).getUser_name());
                // Any value other than "0" shows the badge. Visibility is set in both branches so
                // a recycled row does not keep the previous entry's badge.
                if (list.get(position).getAuth().equals("0")) {
                    Holder.shit_vip.setVisibility(View.GONE);
                } else {
                    Holder.shit_vip.setVisibility(View.VISIBLE);
                }
                // Only "0" selects the first drawable; every other value selects the second.
                if (list.get(position).getSex().equals("0")) {
                    Holder.shit_sex.setImageResource(R.drawable.nan);
                } else {
                    Holder.shit_sex.setImageResource(R.drawable.nv);
                }
                Holder.shit_lv.setText("LV."+list.get(position).getLevel());
                Holder.follow_follow.setText(context.getResources().getString(R.string.cancel_shit));
                Holder.follow_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is looked up at tap time by the position captured when the row
                        // was bound. It is kept as an object, so the later removal targets that
                        // entry even if positions have shifted before the reply arrives.
                        final UserInfoEntity item = list.get(position);
                        VolleyHandler<String> handler = new VolleyHandler<String>() {
                            @Override
                            public void reqError(String s) {

                            }

                            @Override
                            public void reqSuccess(String s) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    // A missing "result" key yields an empty string, so the entry
                                    // stays in the list.
                                    String liking = object.optString("result", "");
                                    if (liking.equals("success")) {
                                        Toast toast = Toast.makeText(context, context.getString(R.string.quxiao_success), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        // This removes the entry that was tapped, wherever it now
                                        // sits. notifyDataSetChanged then rebinds the
                                        // rest with shifted positions, and the footer or empty row
                                        // follows.
                                        list.remove(item);
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        };
                        String url= PlayerApi.get_quxiao_shit_url(Share.getInstance(context).getUser_ID(),item.getUser_id());
                        VolleyHttpRequest.String_request(url, handler);
                    }
                });
                break;
            case 1:
                if(convertView == null){
                    // The footer has no data to bind, so the inflated layout is reused as it is.
                    convertView = inflater.inflate(R.layout.play_list_wu, null, false);
                }
                break;
            case 2:
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.no_message, null, false);
                    // The field keeps the text view from the most recently inflated empty row, and
                    // it is written on every bind, including when a recycled view is passed in.
                    follow_no_text = (TextView) convertView.findViewById(R.id.follow_no_text);
                }
                follow_no_text.setText(context.getResources().getString(R.string.no_hava));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches the child views of one user row so they are looked up once per inflation; it is
     * stored as the row's tag.
     */
    public class FollowHolder {
        RoundImageView follow_image;
        TextView follow_name;
        TextView follow_follow;
        TextView shit_lv;
        ImageView shit_sex;
        ImageView shit_vip;
    }
}
