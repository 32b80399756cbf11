/*
 * Lists map businesses whose numeric type equals MapActivity.typeFlag, picked from the full list
 * given to the constructor. getCount counts the matching entries and getView rebuilds the filtered
 * data list on every call, so the row count and the indexed entries agree only while typeFlag and
 * list stay unchanged between the two calls. Each row shows name, logo, tag, distance, a recommend
 * label and a sale badge. Its go view opens a geo URI, and a row click opens either a web page or
 * a product detail screen, chosen by type.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.MapBusEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.MapActivity;
import com.pz.sub.ProductsdetialActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.ArrayList;
import java.util.List;

public class MapBusAdapter extends BaseAdapter {

    private Context mContext;
    private List<MapBusEntity> list;//总数据源
    /**
     * Rebuilt on each getView call and read by the click listeners when they fire, so it holds the
     * entries that matched typeFlag at the most recent bind.
     */
    private List<MapBusEntity> data;//根据type来选择的数据源

    public MapBusAdapter(Context context, List<MapBusEntity> data) {
        mContext = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        // Type is parsed as an integer, so a type of "03" counts for typeFlag 3, and a non-numeric
        // type throws NumberFormatException. An empty list gives zero rows.
        int count = 0;  //进来先判断type有几个
        for (int i = 0; i < list.size(); i++) {
            if (Integer.valueOf(list.get(i).getType()).intValue() == MapActivity.typeFlag) {
                count++;
            }
        }
        Log.e("TAG", "count" + count);
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers cannot fetch an entry through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Refilters with the same test as getCount, and position indexes this filtered list rather
        // than list. For list types 1, 2, 1 and typeFlag 1, position 1 is the third entry of list.
        data = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            if (Integer.valueOf(list.get(j).getType()).intValue() == MapActivity.typeFlag) {
                data.add(list.get(j));
            }
        }
        ViewHolder viewholder = null;
        if (convertView == null) {
            // The comment block is hidden once here, and the holder is stored as the tag so
            // recycled rows skip the lookups.
            convertView = View.inflate(mContext, R.layout.item_listview_malls, null);
            viewholder = new ViewHolder();
            viewholder.commits = (LinearLayout) convertView.findViewById(R.id.rb_commits);
            viewholder.commits.setVisibility(View.GONE);
            viewholder.image = (ImageView) convertView.findViewById(R.id.iv_malls);
            viewholder.star1 = (ImageView) convertView.findViewById(R.id.ratingstar1);
            viewholder.star2 = (ImageView) convertView.findViewById(R.id.ratingstar2);
            viewholder.star3 = (ImageView) convertView.findViewById(R.id.ratingstar3);
            viewholder.star4 = (ImageView) convertView.findViewById(R.id.ratingstar4);
            viewholder.star5 = (ImageView) convertView.findViewById(R.id.ratingstar5);
            viewholder.name = (TextView) convertView.findViewById(R.id.tv_mallName);
            viewholder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewholder.tag = (TextView) convertView.findViewById(R.id.bus_tag);
            viewholder.go = (TextView) convertView.findViewById(R.id.btn_go);
            viewholder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewholder.sale = (ImageView) convertView.findViewById(R.id.sale);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        //判断推荐
        if (data.get(position).getIs_apply().equals("0")) {
            viewholder.tv_recommend.setVisibility(View.GONE);
        } else {
            viewholder.tv_recommend.setVisibility(View.VISIBLE);
        }
        //判断打折
        if (Double.parseDouble(data.get(position).getDiscount()) < 10) {
            viewholder.sale.setVisibility(View.VISIBLE);
        } else {
            viewholder.sale.setVisibility(View.GONE);
        }
        viewholder.name.setText(data.get(position).getBusiness_name());
        ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(viewholder.image, R.drawable.loading, R.drawable.loading);//这是网络
        VolleyHttpRequest.Image_Loader(data.get(position).getLogo_image(), imageListener2);
        viewholder.tag.setText(data.get(position).getTag());
        // Distance is in metres. m is divided by 1000.0, so 1500 shows as "1.5km" and 999 as
        // "0.999km".
        int m = Integer.valueOf(data.get(position).getDistance());
        Double km = m / 1000.0;
        viewholder.distance.setText(km + "km");

        viewholder.go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 监听页面的跳转
                String zhongdian = "geo:"+data.get(position).getLat()+","+data.get(position).getLng()+"?q="+data.get(position).getAddress();
                // The URI has the form geo:lat,lng?q=address, so a map app centres on the point
                // and searches the address. If no app handles ACTION_VIEW, startActivity throws
                // ActivityNotFoundException.
                Uri mUri = Uri.parse(zhongdian);
                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                mContext.startActivity(intent);

            }
        });
        // Here type is compared as a string, unlike the integer test used for filtering, so only
        // the exact strings "1", "3" and "5" open the shop web page; every other type opens the
        // product detail screen.
        if(data.get(position).getType().equals("1") || data.get(position).getType().equals("3") || data.get(position).getType().equals("5")){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // zb_version must be an integer string: "5" picks WebActivity, and "4" or
                    // lower picks WebActivity2, both with the same path and title extras.
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from the application context.
                    if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                        Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                        intent.putExtra("path", data.get(position).getShop_url());
                        intent.putExtra("title", data.get(position).getBusiness_name());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext.getApplicationContext(), WebActivity2.class);
                        intent.putExtra("path", data.get(position).getShop_url());
                        intent.putExtra("title", data.get(position).getBusiness_name());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
        }   else{
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在这需要传值，产品id
                    Intent intent = new Intent(mContext, ProductsdetialActivity.class);
                    // The business id becomes a URL through PlayerApi.get_Business, which is
                    // passed as the url extra.
                    String id = data.get(position).getBusiness_id();
                    Log.e("TAG", "onClick: id: " + PlayerApi.get_Business(id));
                    intent.putExtra("url", PlayerApi.get_Business(id));
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    class ViewHolder {
        TextView tag, distance, go, tv_recommend;
        LinearLayout commits;
        ImageView image, star1, star2, star3, star4, star5, sale;
        TextView name;
    }

}
