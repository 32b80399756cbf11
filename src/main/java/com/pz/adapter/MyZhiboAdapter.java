/*
 * Lists up to six recorded videos of one user, one row each, showing the cover image, title,
 * address, view count and start date. Tapping the play icon opens LuBoActivity with the owner's id
 * and image from the UserInfoEntity plus the tapped video's fields, and records an analytics
 * event. The delete icon is hidden when the title passed in equals the otherszhibo string;
 * otherwise it opens a confirmation popup. Confirming sends a delete request, and a success result
 * removes the item from the shared list and refreshes the rows.
 */
package com.pz.adapter;

import android.content.Context;
import android.util.Log;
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
import com.pz.application.ZhiBoApplication;
import com.pz.entity.LuboEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;
import com.pz.util.Share;
import com.pz.util.TimeUtil;
import com.pz.widget.NormalPop;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZhiboAdapter extends BaseAdapter {
    /**
     * Kept by reference and mutated on a successful delete, so the caller's list changes too.
     */
    private List<LuboEntity> luboList;
    /**
     * Compared with the otherszhibo string resource to decide whether rows show the delete icon.
     */
    private String title;
    private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
    private Context mContext;
    /**
     * Supplies the owner's user id and image that are passed to the playback screen; the video
     * fields come from each row.
     */
    private UserInfoEntity entity;

    public MyZhiboAdapter(Context context, List<LuboEntity> luboList, String title, UserInfoEntity entity) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.luboList = luboList;
        this.title = title;
        this.entity = entity;
    }

    @Override
    public int getCount() {

        //最多展示六条数据
        return luboList.size() < 6 ? luboList.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return luboList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both branches end in initViews, so every bind, fresh or recycled, resets the image, the
        // texts and the listeners for the current position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_zhibo, null);
            final ViewHolder holder = new ViewHolder();
            holder.iv_zhibo = (ImageView) convertView.findViewById(R.id.iv_zhibo);
            holder.iv_start = (ImageView) convertView.findViewById(R.id.iv_start);
            holder.iv_delete=(ImageView)convertView.findViewById(R.id.iv_delete);
            holder.tv_shipin_name = (TextView) convertView.findViewById(R.id.tv_shipin_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_views = (TextView) convertView.findViewById(R.id.tv_views);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
            initViews(holder, position);
        } else {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            initViews(holder, position);
        }
        return convertView;
    }

    /**
     * The click listeners capture position and read luboList only when tapped.
     */
    private void initViews(final ViewHolder holder, final int position) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_zhibo,
                R.drawable.loading, R.drawable.loading);
        // 加载图像
        VolleyHttpRequest.Image_Loader(luboList.get(position).getImage(), listener);
        holder.tv_shipin_name.setText(luboList.get(position).getTitle());
        // Only an address that is exactly empty gets the huoxing fallback text.
        if ("".equals(luboList.get(position).getAddress())) {
            holder.tv_address.setText(mContext.getString(R.string.huoxing));
        } else {
            holder.tv_address.setText(luboList.get(position).getAddress());
        }
        // The number is concatenated with the ren string, so 120 views shows as 120 followed by
        // that string.
        holder.tv_views.setText(luboList.get(position).getViews() + mContext.getResources().getString(R.string.ren));
        holder.tv_time.setText(TimeUtil.TimeStamp2Date(luboList.get(position).getStart_time(), "yyyy-MM-dd"));
        // The title is fixed for each adapter, so every row gets the same result. The icon is only
        // ever set to GONE here and is never made visible again.
        if(mContext.getResources().getString(R.string.otherszhibo).equals(title)){//如果是别人的直播
            holder.iv_delete.setVisibility(View.GONE);
        }
        holder.iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user id and image come from entity rather than from the row. The remaining
                // arguments are fields of the tapped video.
                LuBoActivity.startActivity(mContext, entity.getUser_id(),
                        luboList.get(
                                position).getViews(),
                        luboList.get(position).getPraise(),
                        entity.getImage(), luboList
                                .get(position).getVideo_id(), luboList
                                .get(position).getTitle(), luboList.get(
                                position).getShare_url(),
                        luboList.get(position).getVideo_url(), luboList.get(position).getVideo_dec(), luboList.get(position).getStart_time()
                );

                // Logs the event id _34 against the application context rather than the activity
                // context.
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_34");

            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation popup: the right footer button confirms the delete and the left one
                // cancels.
                final NormalPop normalPop = new NormalPop(mContext, mContext.getString(R.string.reminder), mContext.getString(R.string.delete_lubo), mContext.getString(R.string.quxiao), mContext.getString(R.string.ok));
                normalPop.setFootRightOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the object before the request, so the response removes that
                        // exact item even if indexes have shifted by the time it arrives.
                        final LuboEntity item = luboList.get(position);
                        VolleyHandler<String> handler=new VolleyHandler<String>() {
                            @Override
                            public void reqSuccess(String result) {
                                try {
                                    JSONObject jsonObject= new JSONObject(result);
                                    // optString returns an empty string when the key is missing,
                                    // so this comparison cannot throw. Any result other than
                                    // success, a JSON parse failure or a request error leaves the
                                    // list and the popup unchanged.
                                    String result1=jsonObject.optString("result");
                                    if(result1.equals("success")){
                                        // Removes the video that was tapped from the list passed
                                        // to the constructor, so the caller's list shrinks too.
                                        // Later rows shift down one position.
                                        luboList.remove(item);
                                        MyZhiboAdapter.this.notifyDataSetChanged();
                                        Toast.makeText(mContext,R.string.delete_chenggong,Toast.LENGTH_SHORT).show();
                                        normalPop.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            @Override
                            public void reqError(String error) {

                            }
                        };
                        Log.e("yjy","asasasa---"+ PlayerApi.delete_lubo(luboList.get(position).getVideo_id(),Share.getInstance(mContext).getUser_ID()));
                        // The delete request takes the stored user id first and the video id
                        // second.
                        VolleyHttpRequest.String_request(PlayerApi.delete_lubo(Share.getInstance(mContext).getUser_ID(),luboList.get(position).getVideo_id()),handler);
                    }
                });

                normalPop.setFootLeftOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalPop.dismiss();
                    }
                });
                // The popup is anchored to the delete icon that was tapped.
                normalPop.showAtLocation(holder.iv_delete, Gravity.CENTER_VERTICAL, 0, 0);

            }
        });
    }

    /**
     * Caches one row's child views; getView stores it as the row's tag.
     */
    class ViewHolder {
        private ImageView iv_zhibo;
        private ImageView iv_start;
        private TextView tv_shipin_name;
        private ImageView iv_delete;
        private TextView tv_address;
        private TextView tv_views;
        private TextView tv_time;
    }
}
