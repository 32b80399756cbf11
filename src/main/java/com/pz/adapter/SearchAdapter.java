/*
 * Shows search results as a title row followed by one row per user from SearchEntity's user-info
 * list. getItemViewType maps position 0 to the title type and every other position to type 5, and
 * getView binds the user at position minus 1. A user row shows avatar, sex, verified badge,
 * signature, name, level and a follow button. Tapping the avatar or the row's follow area opens
 * ZhuYeActivity for that user. Tapping the follow button sends an add or remove follow request
 * and, on success, updates the entity's follow flag and redraws. The isClick flag given to the
 * constructor chooses the title text.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.PlayListEntity;
import com.pz.entity.SearchEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.Player2;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.HorizontalListView2;
import com.pz.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	private SearchEntity search;
	private TextView loading;
	private TextView search_title;
	private TextView noting;
	public static boolean isLoading = false;
	private HorizontalListViewAdapter2 adapter;
	private HorizontalListView2 horizontalListView;
	/**
	 * When true, the title always shows the recommendation text. When false, the title depends on
	 * whether the user list is empty.
	 */
	private boolean isClick;
	public SearchAdapter(Context context, SearchEntity search,boolean isClick) {
		this.context = context;
		this.search = search;
		this.isClick=isClick;
	}

	@Override
	public int getCount() {
		// One title row plus a row per user. With zero users getCount is 1, so only the title row
		// appears.
		return search.getUserInfo().size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Row 0 is the title, every other row is a user
	@Override
	public int getItemViewType(int position) {
		return position==0?0:5;
	}

	@Override
	public int getViewTypeCount() {
		// Type 5 must stay below this count of 6, because the list view rejects type values at or
		// above it.
		return 6;
	}

	public class SearchHolder {
		TextView search_title;
		ImageView search_image;
		TextView search_username;
		TextView search_weizhi_text;
		TextView search_watch_num;
		LinearLayout search_weizhi;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		SearchHolder holder = null;
		switch (getItemViewType(position)) {
		case 0:
			// The title TextView is held in a field rather than a holder and is looked up only on
			// first inflation. A recycled title view therefore relies on the reference stored
			// then.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_tuijie_title, null,
						false);
				search_title = (TextView) convertView.findViewById(R.id.search_title);
			}
			// For example, isClick false with no users gives search_jieguo_wu; isClick false with
			// three users gives search_jieguo.
			if(!isClick){
				if(search.getUserInfo().size()==0){
					search_title.setText(R.string.search_jieguo_wu);
				}else{
					search_title.setText(R.string.search_jieguo);
				}
			}else{
				search_title.setText(R.string.rementuijian);
			}
			
			
			break;
		case 1:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_userimage, null, false);
				horizontalListView=(HorizontalListView2) convertView.findViewById(R.id.search_horizon_listview);
			}
			
			adapter=new HorizontalListViewAdapter2(context, search.getUserInfo());
			horizontalListView.setAdapter(adapter);
			break;
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_listview_search, null,
						false);
				holder = new SearchHolder();
				holder.search_image=(ImageView) convertView.findViewById(R.id.search_image);
				holder.search_username=(TextView) convertView.findViewById(R.id.search_username);
				holder.search_weizhi_text=(TextView) convertView.findViewById(R.id.search_weizhi_text);
				holder.search_title=(TextView) convertView.findViewById(R.id.search_title);
				holder.search_watch_num=(TextView) convertView.findViewById(R.id.search_watch_num);
				holder.search_weizhi=(LinearLayout) convertView.findViewById(R.id.search_weizhi);			
				convertView.setTag(holder);
			}
			holder=(SearchHolder) convertView.getTag(); 
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.search_image,	
					R.drawable.head_loading, R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(search.getPlayList().get(position-1).getImage(), listener);
			holder.search_title.setText(search.getPlayList().get(position-1).getTitle());
			holder.search_username.setText(search.getPlayList().get(position-1).getUser_name());
			holder.search_watch_num.setText(search.getPlayList().get(position-1).getViews());
			holder.search_weizhi_text.setText(search.getPlayList().get(position-1).getIpinfo());
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SeeVideo(search.getPlayList().get(position-1).getVideo_id(), Share.getInstance(context).getUser_ID());
					PlayListEntity play=search.getPlayList().get(position-1);
					Player2.StartActivity(context, play.getUser_id(), play.getVideo_id(), play.getTitle(), 
							play.getIpinfo(), play.getIpinfo(), play.getImage(), play.getUser_name(), play.getAvatar(), 
							play.getSocket_info(), play.getStart_time(),play.getRtmp());
				}
			});
			break;
		case 3://加载更多
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_list_my_private_jiazai, null, false);
				loading = (TextView) convertView.findViewById(R.id.private_jiazai);
			}
			if (isLoading) {
				loading.setText(context.getResources().getString(R.string.loading_over));
			}else {
				loading.setText(context.getResources().getString(R.string.is_loading));
			}
			
			break;
		case 4:// 无数据
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_list_my_private_wu, null, false);
				noting = (TextView) convertView.findViewById(R.id.private_wu);
			}
			noting.setText(R.string.wuguanzhu);
			break;
		case 5:
			// A new row is inflated when nothing is recycled or when the recycled view's tag is
			// not a HotHolder. This guarantees the cast below finds the expected holder.
			if (convertView == null
					|| convertView.getTag().getClass() != HotHolder.class) {
				convertView = inflater.inflate(R.layout.search_item, null);
				
				HotHolder hotHolder = new HotHolder();
				hotHolder.hot_guanzhu = (RelativeLayout) convertView
						.findViewById(R.id.search_list_guanzhu);
				hotHolder.lv = (TextView) convertView.findViewById(R.id.lv_text);
				hotHolder.hot_user_image = (RoundImageView) convertView
						.findViewById(R.id.search_user_image);
				hotHolder.hot_name = (TextView) convertView
						.findViewById(R.id.search_user_name);
				hotHolder.search_user_vip = (ImageView) convertView
						.findViewById(R.id.search_user_vip);
				hotHolder.hot_content = (TextView) convertView
						.findViewById(R.id.search_user_content);
				hotHolder.hot_follow = (TextView) convertView
						.findViewById(R.id.search_user_follow);
				hotHolder.hot_sex=(ImageView) convertView.findViewById(R.id.search_user_sex);
				convertView.setTag(hotHolder);
				
			}
			// Declared final so the follow-button listener can read the button's current text when
			// clicked.
			final HotHolder hotHolder = (HotHolder) convertView.getTag();
			
			
			ImageLoader.ImageListener hotListener = ImageLoader.getImageListener(hotHolder.hot_user_image,	R.drawable.head_loading, R.drawable.head_loading);
			// Row positions start at 1, so position 1 binds user index 0.
			VolleyHttpRequest.Image_Loader(search.getUserInfo().get(position-1).getImage(), hotListener);
			
			// position is captured as final, so the tap opens the profile of the user this row was
			// bound for, passed as the user_id extra.
			hotHolder.hot_user_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ZhuYeActivity.class);
					intent.putExtra("user_id", search.getUserInfo().get(position-1).getUser_id());
					context.startActivity(intent);
					
				}
			});
			// A sex of "0" shows the nan drawable; any other value shows nv.
			if(search.getUserInfo().get(position-1).getSex().equals("0")){
				hotHolder.hot_sex.setBackgroundResource(R.drawable.nan);
			}else{
				hotHolder.hot_sex.setBackgroundResource(R.drawable.nv);
			}
			// The badge shows only when auth equals "1"; otherwise it is removed from layout with
			// GONE.
			if(search.getUserInfo().get(position-1).getAuth().equals("1")){
				hotHolder.search_user_vip.setVisibility(View.VISIBLE);
			}else{
				hotHolder.search_user_vip.setVisibility(View.GONE);
			}
			hotHolder.hot_content.setText(search.getUserInfo().get(position-1).getPre_sign());
			
			// An is_follow of "0" shows the jiaguanzhu label and anything else shows yiguanzhu.
			// Color and background are the same in both branches. The click handler below reads
			// this label to pick the request.
			if(search.getUserInfo().get(position-1).getIs_follow().equals("0")){
				hotHolder.hot_follow.setText(R.string.jiaguanzhu);
				hotHolder.hot_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
				hotHolder.hot_follow.setBackgroundResource(R.drawable.guanzhu_btn2);
			}else{
				hotHolder.hot_follow.setText(R.string.yiguanzhu);
				hotHolder.hot_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
				hotHolder.hot_follow.setBackgroundResource(R.drawable.guanzhu_btn2);
			}
			
			hotHolder.hot_name.setText(search.getUserInfo().get(position-1).getUser_name());
			// The level is shown with an "LV." prefix, for example level 12 becomes "LV.12".
			hotHolder.lv.setText("LV."+search.getUserInfo().get(position-1).getLevel());
			hotHolder.hot_guanzhu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ZhuYeActivity.class);
					intent.putExtra("user_id", search.getUserInfo().get(position-1).getUser_id());
					context.startActivity(intent);
					
				}
			});
			hotHolder.hot_follow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button's current text selects the request: the jiaguanzhu label sends a
					// follow, and any other text sends an unfollow.
					if(hotHolder.hot_follow.getText().equals(context.getResources().getString(R.string.jiaguanzhu))){
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String response) {
								try {
									 JSONObject jsonObject=new JSONObject(response);
									 // Only a result of "success" sets is_follow to "1" and
									 // redraws, which relabels the button through the binding
									 // above. The server's info message is toasted either way, and
									 // is empty when absent. A JSON parse failure prints the stack
									 // trace and changes nothing.
									 if(jsonObject.optString("result").equals("success")){
										 search.getUserInfo().get(position-1).setIs_follow("1");
										 notifyDataSetChanged();
									 }
									 Toast.makeText(context, jsonObject.optString("info",""), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {
								
							}
						};
						// The stored language is used when non-empty; otherwise Util.isZh()
						// supplies it.
						String language="";
						if (Share.getInstance(context).getLanguage().equals("")) {
							language=Util.isZh();
						}else {
							language=Share.getInstance(context).getLanguage();
						}
						// Arguments are passed in this order: the listed user's id, the current
						// user's id from Share, then the language.
						VolleyHttpRequest.String_request(PlayerApi.add_guanzhu(search.getUserInfo().get(position-1).getUser_id(), Share.getInstance(context).getUser_ID(), language), handler);
	
					}else{
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String response) {
								try {
									JSONObject jsonObject=new JSONObject(response);
									 // This mirrors the follow branch: success sets is_follow to
									 // "0", and the redraw turns the label back to jiaguanzhu.
									 if(jsonObject.optString("result").equals("success")){
										 search.getUserInfo().get(position-1).setIs_follow("0");
										 notifyDataSetChanged();
									 }
									 Toast.makeText(context, jsonObject.optString("info",""), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {
								
							}
						};
						String language="";
						if (Share.getInstance(context).getLanguage().equals("")) {
							language=Util.isZh();
						}else {
							language=Share.getInstance(context).getLanguage();
						}
						VolleyHttpRequest.String_request(PlayerApi.delete_guanzhu(search.getUserInfo().get(position-1).getUser_id(), Share.getInstance(context).getUser_ID(), language), handler);
					}
					
					
				}
			});
			break;
		}
		return convertView;
	}
	
	/**
	 * Reports the start of watching a video by sending video_id and user_id as query parameters.
	 * Both reply handlers are empty, so the outcome does not affect the UI.
	 */
	public void SeeVideo(String video_id,String user_id) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
				
			}

			@Override
			public void reqError(String error) {
				
			}
		};
		String watch_url = "http://api.service.example/index.php/api/watch_start?video_id="+video_id+"&user_id=" + user_id;
		VolleyHttpRequest.String_request(watch_url, handler);
	}
	
	/**
	 * Caches the child views of a search_item row in its tag. Case 5 checks the tag's class to
	 * decide whether a recycled view can be reused.
	 */
	public class HotHolder {
		
		RelativeLayout hot_guanzhu;
		RoundImageView hot_user_image;
		TextView hot_name;
		TextView hot_content;
		TextView hot_follow;
		ImageView search_user_vip;
		TextView lv;
		ImageView hot_sex;
	}
}
