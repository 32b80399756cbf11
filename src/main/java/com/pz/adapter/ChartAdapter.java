/*
 * Shows a ranking of users followed by one trailing row. Each user row has a medal image or rank
 * number, an avatar, name, sign text, sex icon, badge, level and a follow toggle. getItemViewType
 * picks one of three layouts: ranked rows, a footer after them, or a single no-data row when the
 * list is empty. The follow button sends an add or delete request built by PlayerApi with the
 * viewer's id and a language code. On a "success" result it flips the entry's follow flag and
 * calls notifyDataSetChanged, so the row is rebound with the new label. Tapping elsewhere on a row
 * opens that user's page.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.pz.entity.ChartEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ChartAdapter extends BaseAdapter {
    /**
     * Entries in rank order, with position 0 as first place; follow changes are written straight
     * into these entries.
     */
    private List<ChartEntity> list;
    private Context context;
    /**
     * The no-data layout's text view, captured only when that layout is inflated and used again
     * whenever the row is rebound.
     */
    private TextView follow_no_text;
    public static boolean isLoading = false;
    
    public ChartAdapter(Context context, List<ChartEntity> list) {
        this.context = context;
        this.list = list;
        
        
    }
    
    @Override
    public int getCount() {
        // The count is one more than the number of entries. With 10 entries, positions 0 to 9 are
        // users and 10 is the footer; with none, the single row is the no-data view.
        return list.size() + 1;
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
    public int getItemViewType(int position) {
        if (list.size() != 0) {
            // With 3 entries, positions 0 to 2 give type 0 and position 3 gives type 1.
            return position < list.size() ? 0 : 1;
        } else {
            return 2;
        }
        
    }
    
    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so each layout gets its own recycle
        // pool and a convertView always matches its type.
        return 3;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (this.getItemViewType(position)) {
            case 0:
                
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_list_chart, null,
                            false);
                    holder = new ChartHolder();
                    holder.chart_image = (ImageView) convertView.findViewById(R.id.chart_image);
                    holder.chart_num = (TextView) convertView.findViewById(R.id.chart_num);
                    
                    
                    holder.chart_userimage = (RoundImageView) convertView.findViewById(R.id.chart_userimage);
                    holder.chart_username = (TextView) convertView.findViewById(R.id.chart_username);
                    holder.chart_sex = (ImageView) convertView.findViewById(R.id.chart_user_sex);
                    holder.chart_guanzhu_num = (TextView) convertView.findViewById(R.id.chart_guanzhu_num);
                    holder.chart_guanzhu = (TextView) convertView.findViewById(R.id.chart_guanzhu);
                    holder.chart_vip = (ImageView) convertView.findViewById(R.id.chart_vip);
                    holder.chart_Lv = (TextView) convertView.findViewById(R.id.chart_Lv);
                    
                    convertView.setTag(holder);
                } else {
                    holder = (ChartHolder) convertView.getTag();
                }
                
                // The top three positions show the first, second and third medal images instead of
                // a number.
                if (position == 0) {
                    holder.chart_image.setImageResource(R.drawable.chart_one);
                    holder.chart_image.setVisibility(View.VISIBLE);
                    holder.chart_num.setVisibility(View.GONE);
                } else if (position == 1) {
                    holder.chart_image.setImageResource(R.drawable.chart_two);
                    holder.chart_image.setVisibility(View.VISIBLE);
                    holder.chart_num.setVisibility(View.GONE);
                } else if (position == 2) {
                    holder.chart_image.setImageResource(R.drawable.chart_three);
                    holder.chart_image.setVisibility(View.VISIBLE);
                    holder.chart_num.setVisibility(View.GONE);
                } else {
                    // Lower ranks show the position plus one, e.g. position 3 displays "4". The
                    // medal view becomes INVISIBLE rather than GONE, so it keeps its space and
                    // these rows line up with the medal rows.
                    holder.chart_num.setText("" + (position + 1));
                    holder.chart_num.setVisibility(View.VISIBLE);
                    holder.chart_image.setVisibility(View.INVISIBLE);
                }
                
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.chart_userimage, R.drawable.head_loading, R.drawable.head_loading);
                VolleyHttpRequest.Image_Loader(list.get(position).getImage(), imageListener);
                holder.chart_username.setText(list.get(position).getUser_name());
                // The second line shows the entry's pre_sign value.
                holder.chart_guanzhu_num.setText(list.get(position).getPre_sign());
                
                // Follow "0" shows the follow label and any other value shows the followed label.
                // The click handler below picks its request by comparing against this label text,
                // so both must come from the same string resources.
                if (list.get(position).getFollow().equals("0")) {
                    holder.chart_guanzhu.setText(R.string.jiaguanzhu);
                    holder.chart_guanzhu.setBackgroundResource(R.drawable.guanzhu_btn2);
                    holder.chart_guanzhu.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
                } else {
                    holder.chart_guanzhu.setText(R.string.yiguanzhu);
                    holder.chart_guanzhu.setBackgroundResource(R.drawable.guanzhu_btn2);
                    holder.chart_guanzhu.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
                }
                
                // Sex "0" selects the nan icon and any other value the nv icon.
                if (list.get(position).getSex().equals("0")) {
                    holder.chart_sex.setImageResource(R.drawable.nan);
                } else {
                    holder.chart_sex.setImageResource(R.drawable.nv);
                }
                
                // Auth "0" hides the badge and any other value shows it.
                if (list.get(position).getAuth().equals("0")) {
                    holder.chart_vip.setVisibility(View.GONE);
                } else {
                    holder.chart_vip.setVisibility(View.VISIBLE);
                }
                
                holder.chart_Lv.setText("LV." + list.get(position).getLevel());
                
                // A new listener is set on every bind and replaces the one from the row's previous
                // position, so position always matches the entry shown.
                holder.chart_guanzhu.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The follow label means the user is not yet followed, so an add request
                        // is sent; any other label sends a delete request.
                        if (holder.chart_guanzhu.getText().toString().equals(context.getResources().getString(R.string.jiaguanzhu))) {
                            VolleyHandler<String> listener = new VolleyHandler<String>() {
                                
                                @Override
                                public void reqSuccess(String infoStr) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(infoStr);
                                        // Only a "success" result changes the stored flag, and the
                                        // server's info text is toasted either way. An unparsable
                                        // response is only printed, and reqError does nothing, so
                                        // on failure the label stays as it was.
                                        if (jsonObject.optString("result").equals("success")) {
                                            list.get(position).setFollow("1");
                                            notifyDataSetChanged();
                                            
                                        }
                                        Toast.makeText(context, jsonObject.optString("info", ""), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    
                                    
                                }
                                
                                @Override
                                public void reqError(String error) {
                                    
                                }
                            };
                            
                            String lang;
                            
                            // A saved language takes precedence; when it is empty, Util.isZh()
                            // supplies the code.
                            if (Share.getInstance(context).getLanguage().equals("")) {
                                lang = Util.isZh();
                            } else {
                                lang = Share.getInstance(context).getLanguage();
                            }
                            
                            // The target user's id comes from the entry and the viewer's id from
                            // Share.
                            String path = PlayerApi.add_guanzhu(list.get(position).getUser_id(), Share.getInstance(context).getUser_ID(), lang);
                            VolleyHttpRequest.String_request(path, listener);
                            
                        } else {
                            VolleyHandler<String> listener = new VolleyHandler<String>() {
                                
                                @Override
                                public void reqSuccess(String infoStr) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(infoStr);
                                        if (jsonObject.optString("result").equals("success")) {
                                            // A successful unfollow sets follow back to "0", so
                                            // the next bind shows the follow label again.
                                            list.get(position).setFollow("0");
                                            notifyDataSetChanged();
                                        }
                                        Toast.makeText(context, jsonObject.optString("info", ""), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    
                                    
                                }
                                
                                @Override
                                public void reqError(String error) {
                                    
                                }
                            };
                            
                            String lang;
                            
                            if (Share.getInstance(context).getLanguage().equals("")) {
                                lang = Util.isZh();
                            } else {
                                lang = Share.getInstance(context).getLanguage();
                            }
                            
                            String path = PlayerApi.delete_guanzhu(list.get(position).getUser_id(), Share.getInstance(context).getUser_ID(), lang);
                            VolleyHttpRequest.String_request(path, listener);
                        }
                        
                    }
                    
                });
                
                // The whole row opens the user's page, passing the entry's user_id.
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ZhuYeActivity.class);
                        intent.putExtra("user_id", list.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                
                
                break;
            case 1:
                if (convertView == null) {
                    // The footer is inflated once and carries no bound data.
                    convertView = inflater.inflate(R.layout.play_list_wu, null, false);
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.no_message, null, false);
                    follow_no_text = (TextView) convertView.findViewById(R.id.follow_no_text);
                }
                // The text is set on every bind, but through the field, which points at the view
                // from the most recently inflated no-data layout.
                follow_no_text.setText(context.getResources().getString(R.string.chart_no_data));
                break;
            
        }
        
        
        return convertView;
    }
    
    /**
     * Caches the ranked row's views so a recycled row skips findViewById.
     */
    private class ChartHolder {
        ImageView chart_image;
        TextView chart_num;
        RoundImageView chart_userimage;
        TextView chart_username;
        TextView chart_guanzhu_num;
        ImageView chart_sex;
        ImageView chart_vip;
        TextView chart_guanzhu;
        TextView chart_Lv;
    }
    
}
