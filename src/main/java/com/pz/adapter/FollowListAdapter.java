/*
 * Shows a list of UserInfoEntity rows plus one extra trailing row, with a follow button on each
 * user row. The position-to-type mapping matches FansListAdapter: user rows, then a play_list_wu
 * footer, or a no_follow_1 placeholder when the list is empty. Unlike the fans list, the button's
 * current text decides whether a tap sends add_guanzhu or delete_guanzhu. On success the handler
 * updates the entity and then restyles the button in place, but only if the button's position tag
 * still matches. The isMy flag picks the text shown for users who are already followed.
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
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ExpertActivity;
import com.pz.sub.FollowActivity;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FollowListAdapter extends BaseAdapter {
	// ListView 适配器
	private List<UserInfoEntity> list;
	// 上下文
	private Context context;
	public static boolean isLoading = false;
	private TextView loading;
	private TextView follow_no_btn;
	/**
	 * When Is_follow is "1", true shows yiguanzhu and false shows jiaguanzhu.
	 */
	private boolean isMy = true;

	public FollowListAdapter(Context context, List<UserInfoEntity> list,
			boolean isMy) {
		this.context = context;
		this.list = list;
		this.isMy = isMy;
	}

	@Override
	public int getCount() {
		// With 2 users, positions 0-1 are user rows and 2 is the footer; with an empty list,
		// position 0 is the placeholder. A null list throws here.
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
		if (list.size() != 0) {
			if (position < list.size()) {
				type = 0;
			} else {
				type = 1;
			}
		} else {
			type = 2;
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
			// The tag records which position this recycled button is bound to, so an async reply
			// can check it before touching the view.
			holder.follow_follow.setTag(position);

			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					holder.follow_image, R.drawable.head_loading,
					R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position).getImage(),
					listener);
			holder.follow_lv.setText("LV." + list.get(position).getLevel());
			if (list.get(position).getAuth().equals("0")) {
				holder.follow_vip.setVisibility(View.GONE);
			} else {
				holder.follow_vip.setVisibility(View.VISIBLE);
			}
			if (list.get(position).getSex().equals("0")) {
				holder.follow_sex.setImageResource(R.drawable.nan);
			} else {
				holder.follow_sex.setImageResource(R.drawable.nv);
			}
			holder.follow_name.setText(list.get(position).getUser_name());
			// With isMy false, a followed user still shows jiaguanzhu, so in that mode the text is
			// the same as for an unfollowed user and a tap sends add_guanzhu.
			if (list.get(position).getIs_follow().equals("1")) {
				if (isMy) {
					holder.follow_follow.setText(R.string.yiguanzhu);
					holder.follow_follow.setTextColor(context.getResources()
							.getColor(R.color.tabbar_lv_color));
					holder.follow_follow
							.setBackgroundResource(R.drawable.guanzhu_btn2);
				} else {
					holder.follow_follow.setText(R.string.jiaguanzhu);
					holder.follow_follow.setTextColor(context.getResources()
							.getColor(R.color.tabbar_lv_color));
					holder.follow_follow
							.setBackgroundResource(R.drawable.guanzhu_btn2);
				}
			} else {
				holder.follow_follow.setText(R.string.jiaguanzhu);
				holder.follow_follow.setBackgroundResource(R.drawable.guanzhu_btn2);
				holder.follow_follow.setTextColor(context.getResources()
						.getColor(R.color.tabbar_lv_color));
			}
			// 关注
			holder.follow_follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The signed-in user's own row shows cannot_in_myself, centred, and sends no
					// request.
					if (Share.getInstance(context).getUser_ID()
							.equals(list.get(position).getUser_id())) {
						Toast toast = Toast.makeText(context, context
								.getString(R.string.cannot_in_myself),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// The entity reference is taken at click time, so the handler updates the
						// object that was tapped even if the row is bound to another position
						// before the reply arrives.
						final UserInfoEntity user = list.get(position);
						// The branch is chosen from the displayed text: anything other than
						// quxiaoguanzhu or yiguanzhu sends add_guanzhu, and either of those sends
						// delete_guanzhu. For example, with isMy true and Is_follow "1" the row
						// shows yiguanzhu, so a tap unfollows.
						if (!holder.follow_follow
								.getText()
								.toString()
								.trim()
								.equals(context.getResources().getString(
										R.string.quxiaoguanzhu))
								&& !holder.follow_follow
										.getText()
										.toString()
										.trim()
										.equals(context
												.getResources()
												.getString(R.string.yiguanzhu))) {
							VolleyHandler<String> handler = new VolleyHandler<String>() {

								@Override
								public void reqSuccess(String result) {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										// The entity keeps the new state, so a later re-bind shows it.
										if (jsonObject.optString("result", "").equals("success")) {
											user.setIs_follow("1");
										}
										// Integer.valueOf boxes position so that equals compares
										// it with the boxed tag from setTag. For example, if the
										// user taps at position 4 and the row is then rebound to
										// 9, the tag is 9, so the view is left alone and only the
										// entity changed.
										if (jsonObject.optString("result", "")
												.equals("success")
												&& Integer.valueOf(position).equals(
														holder.follow_follow.getTag())) {
											if (isMy) {
												holder.follow_follow
														.setText(R.string.yiguanzhu);
												holder.follow_follow
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.tabbar_lv_color));
												holder.follow_follow
														.setBackgroundResource(R.drawable.guanzhu_btn2);
											} else {
												holder.follow_follow
														.setText(R.string.jiaguanzhu);
												holder.follow_follow
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.tabbar_lv_color));
												holder.follow_follow
														.setBackgroundResource(R.drawable.guanzhu_btn2);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// A network failure changes nothing and shows no message.
								@Override
								public void reqError(String error) {

								}
							};
							// An empty stored language falls back to Util.isZh(); otherwise the
							// saved language is sent.
							String language = "";
							if (Share.getInstance(context).getLanguage()
									.equals("")) {
								language = Util.isZh();
							} else {
								language = Share.getInstance(context)
										.getLanguage();
							}
							// The target user's id goes first and the current user's id second.
							String url = PlayerApi
									.add_guanzhu(
											list.get(position).getUser_id(),
											Share.getInstance(context)
													.getUser_ID(), language);
							VolleyHttpRequest.String_request(url, handler);
						} else {
							VolleyHandler<String> handler = new VolleyHandler<String>() {

								@Override
								public void reqSuccess(String result) {
									// The raw unfollow reply is logged under the "tag" tag.
									Log.w("tag", result);
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.optString("result", "").equals("success")) {
											user.setIs_follow("0");
										}
										// The same position-tag guard as in the follow path keeps
										// a late reply from restyling a row that now shows another
										// user.
										if (jsonObject.optString("result", "")
												.equals("success")
												&& Integer.valueOf(position).equals(
														holder.follow_follow.getTag())) {
											holder.follow_follow
													.setText(R.string.jiaguanzhu);
											holder.follow_follow
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.tabbar_lv_color));
											holder.follow_follow
													.setBackgroundResource(R.drawable.guanzhu_btn2);
										}
										// In the unfollow path the info toast shows for any reply
										// that parses, whether or not the result was "success".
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
							String language = "";
							if (Share.getInstance(context).getLanguage()
									.equals("")) {
								language = Util.isZh();
							} else {
								language = Share.getInstance(context)
										.getLanguage();
							}
							String url = PlayerApi.delete_guanzhu(
									list.get(position).getUser_id(),
									Share.getInstance(context).getUser_ID(),
									language);
							VolleyHttpRequest.String_request(url, handler);
						}
					}
				}
			});
			// 列表点击
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ZhuYeActivity.class);
					// The listed user's id is passed as the "user_id" extra.
					intent.putExtra("user_id", list.get(position).getUser_id());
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
				// The placeholder's button is looked up and labelled only when the view is first
				// inflated, and it is stored in the follow_no_btn field.
				convertView = inflater.inflate(R.layout.no_follow_1, null,
						false);
				follow_no_btn = (TextView) convertView
						.findViewById(R.id.follow_no_btn);
				follow_no_btn.setText(context.getResources().getString(
						R.string.follow_no));
			}
			// The listener is attached on every bind through the field. It opens ExpertActivity
			// and then finishes the context cast to FollowActivity, so this path needs the adapter
			// to be built with a FollowActivity context.
			follow_no_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ExpertActivity.class);
					context.startActivity(intent);
					((FollowActivity) context).finish();
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The fields are package-private and are filled once when a user row is inflated;
	 * follow_follow also carries the bound position as its tag.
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
