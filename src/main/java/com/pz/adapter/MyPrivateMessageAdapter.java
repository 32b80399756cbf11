/*
 * Feeds a list view of private chat messages and picks one of two row layouts for each message.
 * getItemViewType returns 0 when the sender id matches the signed-in user id stored by Share, and
 * 1 otherwise. getView uses that same type both to inflate a row and to cast a recycled row's tag,
 * so the two methods must agree. Each row loads the sender's avatar through Volley, formats the
 * dateline as a time of day and shows the text. Long-pressing your own message opens a copy popup,
 * and tapping another sender's avatar opens ZhuYeActivity for that sender.
 */
package com.pz.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.MyPrivateMessageInfo;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.TimeUtil;

import java.util.List;

public class MyPrivateMessageAdapter extends BaseAdapter {

    /**
     * Held as given. getCount and every bind read it directly, so changes made by the list's owner
     * appear once the adapter is notified.
     */
    private List<MyPrivateMessageInfo> list;

    private Context context;

    public MyPrivateMessageAdapter(Context context,
                                   List<MyPrivateMessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // The count of two matches the values 0 and 1 from getItemViewType. The list view keeps
        // recycled rows separately per type, so getView can cast convertView's tag to the holder
        // for that type without checking it.
        int type = 2;
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        // The sender id is compared with equals, so a message whose from_id is null throws here.
        // Example: a stored user id of 42 and a from_id of 42 give type 0, the "me" layout.
        if (list.get(position).getFrom_id().equals(Share.getInstance(context).getUser_ID())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type gets filled; the other stays null.
        MessageOther messageOther = null;
        MessageMe messageMe = null;
        switch (getItemViewType(position)) {
            case 0:
                // A null convertView means there is no recycled row of this type. The row is
                // inflated and its three child views are cached in a holder that is stored as the
                // view's tag.
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(context)
                            .inflate(
                                    R.layout.item_listview_private_message_me,
                                    null, false);
                    messageMe = new MessageMe();

                    messageMe.me_time = (TextView) convertView
                            .findViewById(R.id.timestamp);
                    messageMe.me_image = (ImageView) convertView
                            .findViewById(R.id.avatar);
                    messageMe.me_context = (TextView) convertView
                            .findViewById(R.id.content);
                    convertView.setTag(messageMe);
                } else {
                    messageMe = (MessageMe) convertView.getTag();
                }
                // The listener shows head_loading both while the image loads and when it fails, so
                // a recycled row does not keep the previous message's avatar.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                        messageMe.me_image, R.drawable.head_loading,
                        R.drawable.head_loading);
                // 加载头像
                VolleyHttpRequest.Image_Loader(list.get(position)
                        .getFrom_avatar(), listener);
                // The pattern HH:mm:ss gives only the time of day, for example 14:05:09, with no
                // date.
                messageMe.me_time.setText(TimeUtil.TimeStamp2Date(list.get(
                                position).getDateline(),
                        "HH:mm:ss"));
                messageMe.me_context.setText(list.get(position).getContent());

                // A new listener is set on each bind and replaces the one from the row's earlier
                // message. Returning false leaves the long press unconsumed.
                messageMe.me_context
                        .setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                showPopupWindow(v);
                                return false;
                            }
                        });

                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(context)
                            .inflate(
                                    R.layout.item_listview_private_message_other,
                                    null, false);
                    messageOther = new MessageOther();

                    messageOther.other_time = (TextView) convertView
                            .findViewById(R.id.timestamp1);
                    messageOther.other_image = (ImageView) convertView
                            .findViewById(R.id.avatar1);
                    messageOther.other_context = (TextView) convertView
                            .findViewById(R.id.content1);
                    convertView.setTag(messageOther);
                } else {
                    messageOther = (MessageOther) convertView.getTag();
                }
                ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(
                        messageOther.other_image, R.drawable.head_loading,
                        R.drawable.head_loading);
                // 加载头像
                VolleyHttpRequest.Image_Loader(list.get(position)
                        .getFrom_avatar(), listener2);
                messageOther.other_time.setText(TimeUtil.TimeStamp2Date(list.get(
                        position).getDateline(), "HH:mm:ss"));
                messageOther.other_context.setText(list.get(position).getContent());
                // The listener reads list.get(position) when it is tapped, not when it is bound,
                // so it opens whichever sender sits at that index at click time.
                messageOther.other_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent(context,
                                ZhuYeActivity.class);
                        intent.putExtra("user_id", list.get(
                                position).getFrom_id());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }


    /**
     * Shows a popup with a copy target anchored to the long-pressed view. The cast requires that
     * view to be a TextView.
     */
    private void showPopupWindow(View view) {
        final TextView text = (TextView) view;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_copy,
                null);
        // The final true makes the popup focusable, so it takes input focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);


        RelativeLayout rr = (RelativeLayout) contentView.findViewById(R.id.rr);
        rr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message text captured when the popup opened, then closes the popup.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text.getText());
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returns false, so no touch is consumed here and each one goes on to the popup's normal
        // handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // Gives the popup a background drawable, which PopupWindow needs on older platforms to
        // dismiss on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.copy));

        // A negative y offset of four times the anchor height lifts the popup above the message.
        // Example: a message 50px tall puts the popup's top edge 200px above the anchor's bottom,
        // which is 150px above its top.
        popupWindow.showAsDropDown(view, 0, -view.getHeight() * 4);

    }

    /**
     * Holder for rows from other senders, kept as the row's tag so a rebind skips findViewById.
     */
    public class MessageOther {
        TextView other_time;
        ImageView other_image;
        TextView other_context;
    }

    /**
     * Holder for the signed-in user's own rows, kept the same way as MessageOther.
     */
    public class MessageMe {
        TextView me_time;
        ImageView me_image;
        TextView me_context;
    }
}
