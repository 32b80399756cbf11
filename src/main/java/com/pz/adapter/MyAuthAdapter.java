/*
 * Lists the user's authentications, each with its type, service range and a verify status shown in
 * text and colour. An empty list still yields one row, a placeholder with the no_hava_auth text,
 * chosen through getItemViewType. Each real row has an update button that opens a fixed guide page
 * in one of two web screens. The button is hidden when the adapter's title equals the other_ayth
 * string.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.MyAuth;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

public class MyAuthAdapter extends BaseAdapter {
	private Context context;
	private List<MyAuth> list;
	private String title;

	public MyAuthAdapter(Context context, List<MyAuth> list,String title) {
		this.context = context;
		this.list = list;
		this.title = title;
	}

	@Override
	public int getCount() {
		// Zero entries give one row for the placeholder, and n entries give n rows.
		return list.size() > 0 ? list.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, not on position: 0 for the
		// placeholder and 1 for an entry.
		return list.size() > 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		switch (getItemViewType(position)) {
			case 0:
				// The placeholder is inflated anew each time, ignoring convertView, and shows the
				// loading icon beside its text.
				convertView = inflater.inflate(R.layout.no_more, null);
				TextView textView = (TextView) convertView.findViewById(R.id.no_more_text);
				ImageView iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
				iv_loading.setVisibility(View.VISIBLE);
				textView.setText(R.string.no_hava_auth);
				break;
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.my_auth_item, null);
					holder = new ViewHolder();
					holder.auth_type = (TextView) convertView.findViewById(R.id.auth_type);
					holder.server_scope = (TextView) convertView.findViewById(R.id.server_scope);
					holder.update_btn = (TextView) convertView.findViewById(R.id.updata_btn);
					holder.auth_verify = (TextView) convertView.findViewById(R.id.auth_verify);
					// title is fixed for the adapter, so setting the button's visibility only when
					// a row is inflated keeps every reused row consistent.
					if(title.equals(context.getResources().getString(R.string.other_ayth))){
						holder.update_btn.setVisibility(View.GONE);
					}else {
						holder.update_btn.setVisibility(View.VISIBLE);
					}
					convertView.setTag(holder);
				}
				holder = (ViewHolder) convertView.getTag();
				holder.auth_type.setText(list.get(position).getAuth_type());
				holder.server_scope.setText(list.get(position).getRange());

				String order_status = list.get(position).getVerify();
				// "1" and "3" use the auth_fail colour and "2" uses tabbar_lv_color. Any other
				// value leaves the text and colour the reused view last had, and a null status
				// throws NullPointerException.
				switch (order_status) {
					case "1":
						holder.auth_verify.setText(context.getResources().getString(R.string.auth_verify_one));
						holder.auth_verify.setTextColor(context.getResources().getColor(R.color.auth_fail));
						break;
					case "2":
						holder.auth_verify.setText(context.getResources().getString(R.string.auth_verify_two));
						holder.auth_verify.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
						break;
					case "3":
						holder.auth_verify.setText(context.getResources().getString(R.string.auth_verify_three));
						holder.auth_verify.setTextColor(context.getResources().getColor(R.color.auth_fail));
						break;
				}
				holder.update_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A zb_version above 4 opens WebActivity, and any other opens
						// WebActivity2, each with the same guide path and the woyaorenzhen title.
						// A non-integer version throws NumberFormatException.
						if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
							Intent intent = new Intent(context, WebActivity.class);
							intent.putExtra("path", "http://api.travel-app.example/user/guide_auth");
							intent.putExtra("title", context.getResources().getString(R.string.woyaorenzhen));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, WebActivity2.class);
							intent.putExtra("path", "http://api.travel-app.example/user/guide_auth");
							intent.putExtra("title", context.getResources().getString(R.string.woyaorenzhen));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});

				break;
			default:
				break;
		}

		return convertView;
	}

	private class ViewHolder {
		TextView auth_type, server_scope, auth_verify;
		TextView  update_btn;
	}

}
