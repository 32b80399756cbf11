package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.pz.entity.MyPrivateMessage;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.MyPrivateMessageActivity;
import com.pz.util.Share;
import com.pz.util.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of private-message threads, followed by one trailing row. That row is a footer, or an
 * empty-state notice when there are no threads.
 */
public class MyPrivateListAdapter extends BaseAdapter {

    private Context context;
    private List<MyPrivateMessage> list;

    /**
     * These flags are static, so every instance shares them. isDelete shows the delete button on
     * every thread row.
     */
    public static boolean isDelete = false, isBoolean = false;
    private TextView follow_no_text;

    public MyPrivateListAdapter(Context context, List<MyPrivateMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is always one row more than the list size. An empty list still gives one row.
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
    public int getViewTypeCount() {
        // Must stay in step with the three values getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a thread, 1 is the footer after the last thread, and 2 is the empty notice.
        // For example, 3 threads give types 0, 0, 0, 1, and an empty list gives a single type 2.
        return list.size() != 0 ? position < list.size() ? 0 : 1 : 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_listview_my_private_list, null, false);
                    // The holder is created only when a row is inflated. A recycled view brings
                    // its holder along as the tag.
                    final PrivateListHolder holder = new PrivateListHolder();
                    holder.message_category_unread_count2 = convertView.findViewById(R.id.message_category_unread_count2);
                    holder.private_image = convertView.findViewById(R.id.private_image);
                    holder.private_name = convertView.findViewById(R.id.private_name);
                    holder.private_context = convertView.findViewById(R.id.private_context);
                    holder.private_delete = convertView.findViewById(R.id.private_delete);
                    holder.private_vip = convertView.findViewById(R.id.private_vip);
                    holder.private_sex = convertView.findViewById(R.id.private_sex);
                    holder.private_lv = convertView.findViewById(R.id.private_lv);
                    holder.private_time = convertView.findViewById(R.id.private_time);
                    convertView.setTag(holder);
                }
                final PrivateListHolder holder = (PrivateListHolder) convertView.getTag();

                // Threads whose to_id is "0" hide the level and sex views.
                if (list.get(position).getTo_id().equals("0")) {
                    holder.private_lv.setVisibility(View.GONE);
                    holder.private_sex.setVisibility(View.GONE);
                }

                if (list.get(position).getNew_letter().equals("0")) {
                    holder.message_category_unread_count2.setVisibility(View.GONE);
                } else {
                    holder.message_category_unread_count2.setVisibility(View.VISIBLE);
                }

                if (isDelete) {
                    holder.private_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.private_delete.setVisibility(View.GONE);
                }

                // A sex value of "0" shows the male icon, and any other value shows the female
                // icon.
                if (list.get(position).getSex().equals("0")) {
                    holder.private_sex.setImageResource(R.drawable.nan);
                } else {
                    holder.private_sex.setImageResource(R.drawable.nv);
                }

                if (list.get(position).getAuth().equals("0")) {
                    holder.private_vip.setVisibility(View.GONE);
                } else {
                    holder.private_vip.setVisibility(View.VISIBLE);
                }

                holder.private_time.setText(TimeUtil.getTime0(list.get(position).getDateline()));
                holder.private_lv.setText("LV." + list.get(position).getLevel());
                holder.private_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final MyPrivateMessage item = list.get(position);
                        VolleyHandler<String> handler = new VolleyHandler<String>() {
                            @Override
                            public void reqSuccess(String string) {
                                try {
                                    JSONObject jsonobject = new JSONObject(string);
                                    String result = jsonobject.optString("result", "");
                                    // The row is removed locally whether or not the server reports
                                    // success. Only the toast text differs.
                                    if (result.equals("success")) {
                                        Toast toast = Toast.makeText(context, context.getString(R.string.del_success), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        // This removes the thread that was tapped, wherever it
                                        // now sits.
                                        list.remove(item);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast toast = Toast.makeText(context, context.getString(R.string.letter_del_null), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        list.remove(item);
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void reqError(String string) {
                            }
                        };
                        // The delete request identifies the thread by to_id together with the
                        // current user's id from Share.
                        String url = PlayerApi.get_delete_private_url(list.get(position).getTo_id(), Share.getInstance(
                                context).getUser_ID());
                        VolleyHttpRequest.String_request(url, handler);
                    }
                });


                // The loading image is used both while the avatar downloads and if the download
                // fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.private_image, R.drawable
                        .head_loading, R.drawable.head_loading);
                VolleyHttpRequest.Image_Loader(list.get(position).getFrom_avatar(), listener);

                holder.private_name.setText(list.get(position).getFrom_name());
                holder.private_context.setText(list.get(position).getContent());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyPrivateMessageActivity.class);
                        intent.putExtra("name", list.get(position).getFrom_name());
                        intent.putExtra("id", list.get(position).getTo_id());
                        context.startActivity(intent);
                        // Opening the thread hides its unread badge straight away, without waiting
                        // for the list to refresh.
                        holder.message_category_unread_count2.setVisibility(View.GONE);
                    }
                });
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.play_list_wu, null, false);
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.no_message, null, false);
                    // follow_no_text is assigned only when the empty row is inflated. A reused
                    // empty row relies on the field still pointing at that same view.
                    follow_no_text = convertView.findViewById(R.id.follow_no_text);
                }
                follow_no_text.setText(context.getResources().getString(R.string.no_message));
                break;
        }

        return convertView;
    }

    /**
     * Caches a thread row's child views so that rebinding skips findViewById.
     */
    public class PrivateListHolder {
        ImageView private_image, private_delete, private_vip, private_sex;
        TextView message_category_unread_count2, private_name, private_context, private_lv, private_time;
    }
}
