/*
 * Shows a list of FansEntity rows plus one extra trailing row, and lets the user follow or
 * unfollow each fan through a network request. getItemViewType maps positions inside the list to
 * fan rows, the extra position to a play_list_wu footer, and the only position of an empty list to
 * a no_message placeholder. Fan rows bind the avatar, name, level, sex and badge, then style the
 * button from the entity's follow flag. Tapping the button calls add_guanzhu or delete_guanzhu; on
 * "success" the handler flips follow and calls notifyDataSetChanged, so getView re-renders from
 * the list. Tapping the row opens ZhuYeActivity for that fan.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.pz.entity.FansEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.FansActivity;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FansListAdapter extends BaseAdapter {
	// ListView 适配器
	private List<FansEntity> list;
	// 上下文
	private Context context;
	public static boolean isLoading = false;
	private TextView loading;
	private TextView follow_no_btn;
	private TextView noting;

	public FansListAdapter(Context context, List<FansEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count is always one more than the list size. With 3 fans, positions 0-2 are fan rows
		// and 3 is the footer; with 0 fans, position 0 is the placeholder. A null list throws
		// here.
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
		int type = 0;
		// The type codes 0, 1 and 2 must stay below getViewTypeCount of 3, because ListView keeps
		// a separate pool of recycled views for each type.
		if(list.size()!=0){
			if (position < list.size()) {
				type = 0;
			} else {
				type = 1;
			}
		}else{
			type=2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_list_item, null,
						false);
				FollowHolder holder = new FollowHolder();
				holder.follow_image = (RoundImageView) convertView
						.findViewById(R.id.follow_image);
				holder.follow_name = (TextView) convertView
						.findViewById(R.id.follow_name);
				holder.follow_follow = (TextView) convertView
						.findViewById(R.id.follow_follow);
				holder.follow_lv = (TextView) convertView
						.findViewById(R.id.follow_lv);
				holder.follow_sex = (ImageView) convertView
						.findViewById(R.id.follow_sex);
				holder.follow_vip = (ImageView) convertView
						.findViewById(R.id.follow_vip);
				convertView.setTag(holder);
			}
			final FollowHolder holder = (FollowHolder) convertView.getTag();

			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
					holder.follow_image, R.drawable.head_loading,
					R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(),
					imageListener);
			holder.follow_name.setText(list.get(position).getUser_name());
			holder.follow_lv.setText("LV." + list.get(position).getLevel());
			if (list.get(position).getSex().equals("0")) {// 性别
				holder.follow_sex.setImageResource(R.drawable.nan);
			} else {
				holder.follow_sex.setImageResource(R.drawable.nv);
			}
			if (list.get(position).getAuth().equals("0")) {// 是否是专家
				holder.follow_vip.setVisibility(View.GONE);
			} else {
				holder.follow_vip.setVisibility(View.VISIBLE);
			}
			// When the fan is the signed-in user, the button uses guanzhu_btn with
			// text_geren_color, and tapping it only shows cannot_in_myself.
			if (list.get(position).getFans_id().equals(Share.getInstance(context).getUser_ID())) {
				holder.follow_follow.setText(R.string.jiaguanzhu);
				holder.follow_follow.setTextColor(context.getResources().getColor(R.color.text_geren_color));
				holder.follow_follow.setBackgroundResource(R.drawable.guanzhu_btn);
			} else {
				// A follow value of "0" shows jiaguanzhu and any other value shows yiguanzhu; both
				// use the same colour and background, so only the text differs.
				if (list.get(position).getFollow().equals("0")) {
					holder.follow_follow.setText(R.string.jiaguanzhu);
					holder.follow_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
					holder.follow_follow.setBackgroundResource(R.drawable.guanzhu_btn2);
				} else {
					holder.follow_follow.setText(R.string.yiguanzhu);
					holder.follow_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
					holder.follow_follow.setBackgroundResource(R.drawable.guanzhu_btn2);
				}
			}
			// 关注
			holder.follow_follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (list.get(position).getFans_id().equals(Share.getInstance(context).getUser_ID())) {
						Toast toast = Toast.makeText(
								context,
								context.getResources().getString(
										R.string.cannot_in_myself),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
					// The request is chosen from the entity's follow flag rather than the button
					// text, so it matches what getView last rendered.
					if (list.get(position).getFollow().equals("0")) {
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String result) {
								Log.w("tag", result);
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (jsonObject.optString("result").equals(
											"success")) {
										// The flag changes only on result "success", and
										// notifyDataSetChanged re-runs getView, which reads the
										// new text from follow. The info toast below shows for any
										// reply that parses, including failures.
										list.get(position).setFollow("1");
										notifyDataSetChanged();
									}
									Toast.makeText(context,
											jsonObject.optString("info", ""),
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									// A reply that is not JSON is only logged, and the row stays
									// as it was.
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {

							}
						};
						// An empty stored language falls back to Util.isZh(); otherwise the saved
						// language is sent to the API.
						String language="";
						if(Share.getInstance(context).getLanguage().equals("")){
							language=Util.isZh();
						}else{
							language=Share.getInstance(context).getLanguage();
						}
						// The fan's id goes first and the current user's id second.
						String url = PlayerApi.add_guanzhu(list.get(position).getFans_id(),
								Share.getInstance(context).getUser_ID(),language);
						VolleyHttpRequest.String_request(url, handler);
					} else {
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (jsonObject.optString("result").equals(
											"success")) {
										// A successful unfollow sets follow to "0", so the
										// re-render shows jiaguanzhu.
										list.get(position).setFollow("0");
										notifyDataSetChanged();
									}
									Toast.makeText(context,
											jsonObject.optString("info", ""),
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {

							}
						};
						String language="";
						if(Share.getInstance(context).getLanguage().equals("")){
							language=Util.isZh();
						}else{
							language=Share.getInstance(context).getLanguage();
						}
						String url = PlayerApi
								.delete_guanzhu(list.get(position).getFans_id(),
										Share.getInstance(context).getUser_ID(),language);
						VolleyHttpRequest.String_request(url, handler);
					}
					}
				}
			});
			// 列表点击
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fan's id is passed as the "user_id" extra.
					Intent intent = new Intent(context, ZhuYeActivity.class);
					intent.putExtra("user_id", list.get(position).getFans_id());
					context.startActivity(intent);
				}
			});
			break;
		case 1:
			if (convertView == null) {
				// The footer is inflated once and needs no data binding.
				convertView = inflater.inflate(R.layout.play_list_wu, null,
						false);
			}
			break;
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.no_message, null, false);
				// The text is replaced with zanwufensi only when FansActivity.user_id is the
				// signed-in user, and only when the view is first inflated; otherwise the layout's
				// own text stays.
				if(FansActivity.user_id.equals(Share.getInstance(context).getUser_ID())){
				follow_no_btn=(TextView) convertView.findViewById(R.id.follow_no_text);
				follow_no_btn.setText(context.getResources().getString(R.string.zanwufensi));
				}
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The fields are package-private and are filled once when a fan row is inflated.
	 */
	public class FollowHolder {
		RoundImageView follow_image;
		TextView follow_name;
		TextView follow_follow;
		TextView follow_lv;
		ImageView follow_sex;
		ImageView follow_vip;
	}
}
