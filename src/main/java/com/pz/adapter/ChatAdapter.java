/*
 * Binds a list of SocketEntity messages into a ListView with one alert_message row per message.
 * Each row shows the sender name followed by a colon, the content, an avatar loaded through
 * VolleyHttpRequest, and a badge that is hidden when auth is "0". There is only one view type, so
 * every recycled row carries the AlertHolder tag set when it was first inflated.
 */
package com.pz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.SocketEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.widget.RoundImageView;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	// ListView 适配器
	private List<SocketEntity> list;
	// 上下文
	private Context context;

	public ChatAdapter(Context context, List<SocketEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing, so the adapter can be built before data
		// arrives; getView reads list directly and only receives positions below this count.
		return list == null ? 0 : list.size();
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
		// Every position maps to type 0, which matches getViewTypeCount of 1, so any convertView
		// handed back is an alert_message row that already has an AlertHolder tag.
		int type = 0;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			// The findViewById lookups run once per inflated row; recycled rows reuse the cached
			// holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.alert_message, null,
						false);
				AlertHolder holder = new AlertHolder();
				holder.alert_name = (TextView) convertView
						.findViewById(R.id.alert_message_name);
				holder.alert_vip=(ImageView) convertView
						.findViewById(R.id.alert_message_vip);
				holder.alert_meaage = (TextView) convertView
						.findViewById(R.id.alert_message_content);
				holder.image = (RoundImageView) convertView
						.findViewById(R.id.alert_message_image);
				convertView.setTag(holder);
			}
			AlertHolder holder = (AlertHolder) convertView.getTag();
			holder.alert_name.setText(list.get(position).getUser_name() + ":");
			holder.alert_meaage.setText(list.get(position).getContent());
			// The listener shows head_loading while the avatar loads and also on error, writing
			// into this row's image view when the reply arrives.
			ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(holder.image, R.drawable.head_loading, R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(), imageListener);
			// auth is compared as a string: "0" hides the badge and any other value shows it,
			// while a null auth throws here.
			if(list.get(position).getAuth().equals("0")){
				holder.alert_vip.setVisibility(View.GONE);
			}else{
				holder.alert_vip.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	public class AlertHolder {
		private ImageView alert_vip;
		private TextView alert_name;
		private TextView alert_meaage;
		private RoundImageView image;// 用户头像
	}
}
