/*
 * Builds the rows of a list that mixes videos and users, and routes taps on them to player,
 * replay, profile, map and follow actions. While the shared static ExpertActivity.page is 1, the
 * list shows one row with up to two videos, a see-more row, and one row per user from chart_list.
 * Tapping see-more fetches page 2, replaces both lists, sets page to 2 and refreshes, so getCount
 * and getItemViewType switch to rows of two videos each. getView picks a layout from
 * getItemViewType and reuses a recycled view only when its tag holder matches that layout. Click
 * listeners are bound again on every bind, and each captures the row position so it reads the list
 * entry at tap time.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.DangdirenEntity;
import com.pz.entity.PlayListEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.ExpertActivity;
import com.pz.sub.LuBoActivity;
import com.pz.sub.Player2;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.NormalPop;
import com.pz.widget.RoundImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every inflate call here passes a null parent, so lint's InflateParams warning is silenced for
 * the whole class.
 */
@SuppressLint("InflateParams")
public class DangdirenAdapter extends BaseAdapter {
	/**
	 * Used for resources, system services and starting activities; profile, player and map intents
	 * add FLAG_ACTIVITY_NEW_TASK so they can start from a non-Activity context.
	 */
	private Context context;
	/**
	 * Videos for type-1 rows: row n shows entries 2n and 2n+1. A see-more success replaces this
	 * list and also publishes it to ExpertActivity.list.
	 */
	private List<PlayListEntity> video_list;
	private String jingweidu;
	/**
	 * Scratch holder for the last geo: URI built in getView, in the form
	 * geo:<location>?q=<address>; each go-button listener copies it to a final local before the
	 * next half overwrites it.
	 */
	private String zhongdian;
	/**
	 * Users shown in type-3 rows at index position-2; follow toggles change the following flag of
	 * these entries in place.
	 */
	private List<UserInfoEntity> chart_list;
	/**
	 * Re-fetched from the context at the start of every getView call.
	 */
	private LayoutInflater inflater;
	/**
	 * Localized texts resolved once in the constructor: people follows each view count, and
	 * reminder, please_start_location and sure fill the location prompts.
	 */
	private String people,map,please_start_location,sure,reminder;
	
	
	/**
	 * Takes both lists straight from the entity and resolves the shared strings once, so getView
	 * does not look up resources for them on each bind.
	 */
	public DangdirenAdapter(Context context, DangdirenEntity entity,String jingweidu) {
		super();
		this.context = context;
		this.chart_list=entity.getUserList();
		this.video_list=entity.getVedioList();
		this.jingweidu=jingweidu;
		
		people=context.getResources().getString(R.string.renzaikan);
		map=context.getResources().getString(R.string.map);
		please_start_location=context.getResources().getString(R.string.please_start_location);
		sure=context.getResources().getString(R.string.sure);
		reminder=context.getResources().getString(R.string.reminder);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count depends on page. With no videos there is one row, the empty-state view. On
		// page 1 the count is chart_list.size()+2: the video row, the see-more row and one row per
		// user. On later pages each row holds
		// two videos, so the count is half the videos rounded up: 5 videos give 3 rows, the last
		// with only a left half.
		return video_list.size()!=0?(ExpertActivity.page==1?chart_list.size()+2:
			(video_list.size()%2==1?(video_list.size()/2+1):(video_list.size()/2))):1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built from the two lists by position, so no item object is returned and every
		// id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Maps a position to 1 (video pair), 2 (see-more), 3 (user) or 4 (empty state). On page 1 with
	 * three users, position 0 gives 1, position 1 gives 2 and positions 2 to 4 give 3. On page 2
	 * every position gives 1, and an empty video list gives 4 whatever chart_list holds.
	 */
	@Override
	public int getItemViewType(int position) {
		int type=1;
		if (video_list.size()!=0) {
			if (ExpertActivity.page==1) {
				if (position==0){
					type=1;
				}else{
					if (position==1) {
						type=2;
					}else{
						type=3;
					}
				}
			}else{
				type=1;
			}
		}else{
			type=4;
		}
		return type;
	}

	/**
	 * Binds one row for the type chosen by getItemViewType. Video halves open the live player or
	 * the replay screen, headers open a profile, go buttons open a map, and user rows toggle
	 * follow state through the server.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotHolder hotHolder;
		TextView tv;
		TextView text;
		inflater=LayoutInflater.from(context);
		switch (getItemViewType(position)) {
		case 1:
			// A recycled view can come from any of the four layouts, so it is reused only when its
			// tag is a ShuHolder; otherwise a fresh two-half row is inflated and its views cached
			// once in the tag.
			if (convertView==null||convertView.getTag().getClass()!=ShuHolder.class) {
				convertView=inflater.inflate(R.layout.play_list_shu, null,false);
				ShuHolder shuHolder=new ShuHolder();
				shuHolder.play_list_shu_L_image=(ImageView) convertView.findViewById(R.id.play_list_shu_L_image);
				//跳转个人主页
				shuHolder.play_list_shu_L_lin=(LinearLayout) convertView.findViewById(R.id.play_list_shu_L_lin);
				shuHolder.play_list_shu_L_title=(TextView) convertView.findViewById(R.id.play_list_shu_L_title);
				shuHolder.play_list_shu_L_name=(TextView) convertView.findViewById(R.id.play_list_shu_L_name);
				shuHolder.play_list_shu_L_weizhi=(TextView) convertView.findViewById(R.id.play_list_shu_L_weizhi);
				shuHolder.play_list_shu_L_kan=(TextView) convertView.findViewById(R.id.play_list_shu_L_kan);
				shuHolder.play_list_shu_L_round=(RoundImageView) convertView.findViewById(R.id.play_list_shu_L_round);
				shuHolder.play_list_shu_L_go=(TextView) convertView.findViewById(R.id.play_list_shu_L_go);
				shuHolder.play_list_shu_R_image=(ImageView) convertView.findViewById(R.id.play_list_shu_R_image);
				shuHolder.play_list_shu_R_title=(TextView) convertView.findViewById(R.id.play_list_shu_R_title);
				shuHolder.play_list_shu_R_name=(TextView) convertView.findViewById(R.id.play_list_shu_R_name);
				shuHolder.play_list_shu_R_weizhi=(TextView) convertView.findViewById(R.id.play_list_shu_R_weizhi);
				shuHolder.play_list_shu_R_kan=(TextView) convertView.findViewById(R.id.play_list_shu_R_kan);
				shuHolder.play_list_shu_R_round=(RoundImageView) convertView.findViewById(R.id.play_list_shu_R_round);
				shuHolder.play_list_shu_L=(RelativeLayout) convertView.findViewById(R.id.play_list_shu_L);
				shuHolder.play_list_shu_L_bottom=(RelativeLayout) convertView.findViewById(R.id.play_list_shu_L_title_rela_bottom);
				shuHolder.play_list_shu_R_bottom=(RelativeLayout) convertView.findViewById(R.id.play_list_shu_R_title_rela_bottom);
				//个人主页
				shuHolder.play_list_shu_R_lin=(LinearLayout) convertView.findViewById(R.id.play_list_shu_R_lin);
				shuHolder.play_list_shu_R=(RelativeLayout) convertView.findViewById(R.id.play_list_shu_R);
				shuHolder.play_list_shu_R_go=(TextView) convertView.findViewById(R.id.play_list_shu_R_go);
				
				shuHolder.play_list_shu_L_vip=(ImageView) convertView.findViewById(R.id.play_list_shu_L_vip);
				shuHolder.play_list_shu_R_vip=(ImageView) convertView.findViewById(R.id.play_list_shu_R_vip);
				shuHolder.play_list_shu_L_sex=(ImageView) convertView.findViewById(R.id.play_list_shu_L_sex);
				shuHolder.play_list_shu_R_sex=(ImageView) convertView.findViewById(R.id.play_list_shu_R_sex);
				shuHolder.play_list_shu_L_btn_zhibo=(TextView) convertView.findViewById(R.id.play_list_shu_L_btn_zhibo);
				shuHolder.play_list_shu_R_btn_zhibo=(TextView) convertView.findViewById(R.id.play_list_shu_R_btn_zhibo);
				shuHolder.play_list_shu_L_juli=(TextView) convertView.findViewById(R.id.play_list_shu_L_juli);
				shuHolder.play_list_shu_R_juli=(TextView) convertView.findViewById(R.id.play_list_shu_R_juli);
				convertView.setTag(shuHolder);
			}
			final ShuHolder shuHolder=(ShuHolder) convertView.getTag();
			WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width=wm.getDefaultDisplay().getWidth();
			// Each thumbnail is made square at half the screen width minus 20 px; a 1080 px wide
			// screen gives 520 by 520.
			int width1=width/2-20;
			ViewGroup.LayoutParams params=shuHolder.play_list_shu_L_image.getLayoutParams();
			params.height=width1;
			params.width=width1;
			shuHolder.play_list_shu_L_image.setLayoutParams(params);
			ViewGroup.LayoutParams params2=shuHolder.play_list_shu_R_image.getLayoutParams();
			params2.height=width1;
			params2.width=width1;
			shuHolder.play_list_shu_R_image.setLayoutParams(params2);
			// True only for the last row when the video count is odd: with 5 videos, row 2 gives
			// 2*2+1 = 5, so it shows video 4 alone. On page 1 a single video also lands here at
			// position 0.
			if (video_list.size()==(position*2+1)) {
				Log.w("tag", "sbsbsbs");
				zhongdian="geo:"+video_list.get(position*2).getLocation()+"?q="+video_list.get(position*2).getAddress();
				Log.e("tag", "  location is_________________ 3333333333333333"+zhongdian);
				// INVISIBLE rather than GONE keeps the right half's space in the layout while
				// hiding its content.
				shuHolder.play_list_shu_R.setVisibility(View.INVISIBLE);
				ImageLoader.ImageListener imageListener1 = ImageLoader.getImageListener(
						shuHolder.play_list_shu_L_image, R.drawable.loading,
						R.drawable.loading);
				VolleyHttpRequest.Image_Loader(video_list.get(position*2).getImage(), imageListener1);
				ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(shuHolder.play_list_shu_L_round, R.drawable.head_loading,R.drawable.head_loading);
				// Opens the poster's profile, except when the poster is the signed-in user, where
				// the tap does nothing.
				shuHolder.play_list_shu_L_lin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!video_list.get(position*2).getUser_id().equals(Share.getInstance(context).getUser_ID())){
								Intent intent=new Intent(context, ZhuYeActivity.class);
								intent.putExtra("user_id", video_list.get(position*2).getUser_id());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
					});
				VolleyHttpRequest.Image_Loader(video_list.get(position*2).getAvatar(), imageListener2);
				shuHolder.play_list_shu_L_kan.setText(video_list.get(position*2).getViews()+"\t"+people);
				shuHolder.play_list_shu_L_name.setText(video_list.get(position*2).getUser_name());
				shuHolder.play_list_shu_L_title.setText(video_list.get(position*2).getTitle());
				shuHolder.play_list_shu_L_weizhi.setText(video_list.get(position*2).getIpinfo());
				
				// An empty distance shows a fixed huoxing string instead of a number followed by
				// km.
				if (video_list.get(position*2).getDistance().equals("")) {
					shuHolder.play_list_shu_L_juli.setText(context.getResources().getString(R.string.huoxing));
				}else{
					shuHolder.play_list_shu_L_juli.setText(video_list.get(position*2).getDistance()+"km");
				}
				// Video type "0" marks a live stream; any other value gets the replay label, and
				// the click handler below branches on the same test.
				if (video_list.get(position*2).getVideo_type().equals("0")) {
					shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_zhibo);
				}else{
					shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_huifang);
				}
				shuHolder.play_list_shu_R.setVisibility(View.INVISIBLE);
				// Auth "0" hides the badge; any other value shows it.
				if (video_list.get(position*2).getAuth().equals("0")) {
					shuHolder.play_list_shu_L_vip.setVisibility(View.GONE);
				}else{
					shuHolder.play_list_shu_L_vip.setVisibility(View.VISIBLE);
				}
				// Sex "0" shows the nan drawable; any other value shows nv.
				if (video_list.get(position*2).getSex().equals("0")) {
					shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nan);
				}else{
					shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nv);
				}
				// Live videos first send a watch-start request through SeeVideo and then open
				// Player2; other types open LuBoActivity with the replay fields.
				shuHolder.play_list_shu_L.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						if(video_list.get(position*2).getVideo_type().equals("0")){
							SeeVideo(video_list.get(position*2).getVideo_id(),Share.getInstance(context).getUser_ID());
						    PlayListEntity entity=video_list.get(position*2);
							Player2.StartActivity(context, entity.getUser_id(), entity.getVideo_id(), entity.getTitle(), entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(),entity.getSocket_info(),entity.getStart_time(),entity.getRtmp());
						} else {
						LuBoActivity.startActivity(context, video_list.get(position*2).getUser_id(), video_list.get(position*2).getViews(), video_list.get(position*2).getPraise(), video_list.get(position*2).getAvatar(), video_list.get(position*2).getVideo_id(), video_list.get(position*2).getTitle(), video_list.get(position*2).getShare_replay_url(), video_list.get(position*2).getRtmp(), video_list.get(position*2).getVideo_dec(),video_list.get(position*2).getStart_time());
					    }
						} 
					});
				// 每行保留自己的目的地，字段会被后面的行覆盖
				final String singleDestination=zhongdian;
				// With no location provider on, a NormalPop asks the user to turn one on, and its
				// button opens the location settings screen. Otherwise a VIEW intent for the geo
				// URI is started; if it throws, for example when no app handles geo: URIs, a
				// not_map toast is shown.
				shuHolder.play_list_shu_L_go.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						if (!isOPen(context)) {
							final NormalPop normal=new NormalPop(context,reminder, please_start_location, sure);
							normal.setfootonclick(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									normal.dismiss();
									Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			                        context.startActivity(intent); 
								}
							});
							normal.showAtLocation(shuHolder.play_list_shu_L_go, Gravity.CENTER_VERTICAL,0,0);
						}else{
							Log.e("tag", "  location is3333333333333333"+video_list.get(position*2).getImage());
							Log.e("tag", "  location is_________________0000 "+singleDestination);
							try {
								 Uri mUri = Uri.parse(singleDestination);
							     Intent intent1 = new Intent(Intent.ACTION_VIEW, mUri);
							     intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent1);
							} catch (Exception e) {
								Toast.makeText(context, context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				// Leaves the switch so the two-video code below never reads index position*2+1,
				// which would be out of range here.
				break;
			}
			// A recycled row may have had its right half hidden by the single-video branch, so it
			// is made visible again before both halves are filled.
			shuHolder.play_list_shu_R.setVisibility(View.VISIBLE);
			ImageLoader.ImageListener imageListener1 = ImageLoader.getImageListener(
					shuHolder.play_list_shu_L_image, R.drawable.loading,
					R.drawable.loading);
			Log.i("tag", "video_list.size()"+video_list.size());
			VolleyHttpRequest.Image_Loader(video_list.get(position*2).getImage(), imageListener1);
			
			ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(shuHolder.play_list_shu_L_round, R.drawable.head_loading,R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(video_list.get(position*2).getAvatar(), imageListener2);
			//进入个人主页
			shuHolder.play_list_shu_L_lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!video_list.get(position*2).getUser_id().equals(Share.getInstance(context).getUser_ID())){
						Intent intent=new Intent(context, ZhuYeActivity.class);
						intent.putExtra("user_id", video_list.get(position*2).getUser_id());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			
			shuHolder.play_list_shu_L_kan.setText(video_list.get(position*2).getViews()+"\t"+people);
			shuHolder.play_list_shu_L_name.setText(video_list.get(position*2).getUser_name());
			if (video_list.get(position*2).getAuth().equals("0")) {
				shuHolder.play_list_shu_L_vip.setVisibility(View.GONE);
			}else{
				shuHolder.play_list_shu_L_vip.setVisibility(View.VISIBLE);
			}
			
			if (video_list.get(position*2).getDistance().equals("")) {
				shuHolder.play_list_shu_L_juli.setText(context.getResources().getString(R.string.huoxing));
			}else{
				shuHolder.play_list_shu_L_juli.setText(video_list.get(position*2).getDistance()+"km");
			}
			if (video_list.get(position*2).getVideo_type().equals("0")) {
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_zhibo);
			}else{
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_huifang);
			}
			if (video_list.get(position*2).getSex().equals("0")) {
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nan);
			}else{
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nv);
			}
			
			shuHolder.play_list_shu_L_title.setText(video_list.get(position*2).getTitle());
			shuHolder.play_list_shu_L_weizhi.setText(video_list.get(position*2).getIpinfo());
			
			// The right half reads entry position*2+1 and mirrors the left half's binding: avatar,
			// profile tap, thumbnail, counts, distance, labels, badge and sex icon.
			ImageLoader.ImageListener imageListener3 = ImageLoader.getImageListener(shuHolder.play_list_shu_R_round, R.drawable.head_loading,R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(video_list.get(position*2+1).getAvatar(), imageListener3);
			shuHolder.play_list_shu_R_lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!video_list.get(position*2+1).getUser_id().equals(Share.getInstance(context).getUser_ID())){
						Intent intent=new Intent(context, ZhuYeActivity.class);
						intent.putExtra("user_id", video_list.get(position*2+1).getUser_id());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			ImageLoader.ImageListener imageListener4 = ImageLoader.getImageListener(
					shuHolder.play_list_shu_R_image, R.drawable.loading,
					R.drawable.loading);
			VolleyHttpRequest.Image_Loader(video_list.get(position*2+1).getImage(), imageListener4);
			shuHolder.play_list_shu_R_kan.setText(video_list.get(position*2+1).getViews()+"\t"+people);
			shuHolder.play_list_shu_R_name.setText(video_list.get(position*2+1).getUser_name());
			shuHolder.play_list_shu_R_title.setText(video_list.get(position*2+1).getTitle());
			
			shuHolder.play_list_shu_R_weizhi.setText(video_list.get(position*2+1).getIpinfo());
			
			if (video_list.get(position*2+1).getDistance().equals("")) {
				shuHolder.play_list_shu_R_juli.setText(context.getResources().getString(R.string.huoxing));
			}else{
				shuHolder.play_list_shu_R_juli.setText(video_list.get(position*2+1).getDistance()+"km");
			}
			if (video_list.get(position*2+1).getVideo_type().equals("0")) {
				shuHolder.play_list_shu_R_btn_zhibo.setText(R.string.btn_zhibo);
			}else{
				shuHolder.play_list_shu_R_btn_zhibo.setText(R.string.btn_huifang);
			}
			
			if (video_list.get(position*2+1).getAuth().equals("0")) {
				shuHolder.play_list_shu_R_vip.setVisibility(View.GONE);
			}else{
				shuHolder.play_list_shu_R_vip.setVisibility(View.VISIBLE);
			}
			if (video_list.get(position*2+1).getSex().equals("0")) {
				shuHolder.play_list_shu_R_sex.setImageResource(R.drawable.nan);
			}else{
				shuHolder.play_list_shu_R_sex.setImageResource(R.drawable.nv);
			}
			// Same live-or-replay routing as the single-video branch, for the left entry of a full
			// row.
			shuHolder.play_list_shu_L.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					if(video_list.get(position*2).getVideo_type().equals("0")){
						SeeVideo(video_list.get(position*2).getVideo_id(),Share.getInstance(context).getUser_ID());
						PlayListEntity entity=video_list.get(position*2);
						Player2.StartActivity(context, entity.getUser_id(), entity.getVideo_id(), entity.getTitle(), entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(),entity.getSocket_info(),entity.getStart_time(),entity.getRtmp());
					} else {
						PlayListEntity entity=video_list.get(position*2);
						LuBoActivity.startActivity(context, entity.getUser_id(),entity.getViews(),entity.getPraise(),entity.getAvatar(), entity.getVideo_id(), entity.getTitle(), entity.getShare_replay_url(), entity.getRtmp(), entity.getVideo_dec(), entity.getStart_time());
					}
				}
			});
			// The left URI is built and captured before zhongdian is overwritten with the right
			// entry's URI further down.
			zhongdian="geo:"+video_list.get(position*2).getLocation()+"?q="+video_list.get(position*2).getAddress();
			final String leftDestination=zhongdian;
			shuHolder.play_list_shu_L_go.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
						// Unlike the two other go buttons, this one asks through an AlertDialog;
						// its positive button closes the dialog and opens the location settings.
						if (!isOPen(context)){  
							new AlertDialog.Builder(context)  
							.setTitle(please_start_location)  
							.setPositiveButton(sure,  
							        new DialogInterface.OnClickListener() {  
							            @Override  
							            public void onClick(DialogInterface dialog, int which) {  
							            	dialog.dismiss();
							            	 // 转到手机设置界面，用户设置GPS  
								            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
								            context.startActivity(intent);
							            }  
							        }).show();  
						} else {  
							Log.e("tag", "  location is_________________ "+leftDestination);
							try {
								 Uri mUri = Uri.parse(leftDestination);
							     Intent intent1 = new Intent(Intent.ACTION_VIEW, mUri);
							     intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent1);
							} catch (Exception e) {
								Log.e("TAG", "onClick: nm,.//"+e.toString());
								Toast.makeText(context, context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
							}
							
						}  
					   
				} 
			}); 
			
			
			// Right half uses the same routing as the left: live type "0" sends watch-start and
			// opens Player2, and anything else opens LuBoActivity.
			shuHolder.play_list_shu_R.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(video_list.get(position*2+1).getVideo_type().equals("0")){
						SeeVideo(video_list.get(position*2+1).getVideo_id(),Share.getInstance(context).getUser_ID());
						PlayListEntity entity=video_list.get(position*2+1);
						Player2.StartActivity(context, entity.getUser_id(), entity.getVideo_id(), entity.getTitle(), entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(),entity.getSocket_info(),entity.getStart_time(),entity.getRtmp());
					} else {
						PlayListEntity entity=video_list.get(position*2+1);
						LuBoActivity.startActivity(context, entity.getUser_id(), entity.getViews(),entity.getPraise(),entity.getAvatar(), entity.getVideo_id(), entity.getTitle(), entity.getShare_replay_url(), entity.getRtmp(), entity.getVideo_dec(), entity.getStart_time());
					}
				}

			});
			
			// Built from entry position*2+1 and frozen in rightDestination so later binds cannot
			// change the target of this listener.
			zhongdian="geo:"+video_list.get(position*2+1).getLocation()+"?q="+video_list.get(position*2+1).getAddress();
			final String rightDestination=zhongdian;
			// Same provider check, NormalPop prompt and geo intent as the left go button, anchored
			// to the right button.
			shuHolder.play_list_shu_R_go.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (!isOPen(context)) {
						final NormalPop normal=new NormalPop(context,reminder, please_start_location, sure);
						normal.setfootonclick(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								normal.dismiss();
								Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
		                        context.startActivity(intent); 
							}
						});
						normal.showAtLocation(shuHolder.play_list_shu_R_go, Gravity.CENTER_VERTICAL,0,0);
					}else{
						Log.e("tag", "  location is_________________111 "+rightDestination);
						try {
							Uri mUri = Uri.parse(rightDestination);
						     Intent intent1 = new Intent(Intent.ACTION_VIEW, mUri);
						     intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent1);
						} catch (Exception e) {
							Toast.makeText(context, context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			break;
		case 2:
			// Reused only when the tag is the see-more TextView itself; otherwise the see-more
			// layout is inflated and its TextView stored as the tag.
			if (convertView==null||convertView.getTag().getClass()!=TextView.class) {
				convertView=inflater.inflate(R.layout.see_more_item, null,false);
				TextView tv_more=(TextView) convertView.findViewById(R.id.see_more);
				convertView.setTag(tv_more);
			}
			tv=(TextView) convertView.getTag();
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Page 2 is requested, and page is set to 2 only once the new lists arrive, so
					// getCount and getItemViewType switch to two videos per row with them. reqError
					// leaves page and the old lists in place.
					VolleyHandler<String> handler=new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String response) {
							DangdirenEntity entity=PlayerApi.analysis_Dangdiren(response);
							chart_list=entity.getUserList();
							video_list=entity.getVedioList();
							ExpertActivity.list=video_list;
							ExpertActivity.page=2;
							notifyDataSetChanged();
						}

						@Override
						public void reqError(String error) {
							
						}
					};
					// Requests page "2" with ExpertActivity.type, the signed-in user id, a
					// "lat,lng" pair from ZhiBoApplication, ExpertActivity.auth_range and an empty
					// last argument.
					String url=PlayerApi.get_auth_search(ExpertActivity.type, String.valueOf(2), Share.getInstance(context).getUser_ID(),
							ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(), ExpertActivity.auth_range,"");
					VolleyHttpRequest.String_request(url, handler);
				}
			});
			break;
		case 3:
			// Reused only when the tag is a HotHolder; otherwise the user-row layout is inflated
			// and its views cached.
			if (convertView==null||convertView.getTag().getClass()!=HotHolder.class) {
				convertView=inflater.inflate(R.layout.dangdiren_userlist_item, null);
				hotHolder=new HotHolder();
				hotHolder.hot_guanzhu=(RelativeLayout) convertView.findViewById(R.id.dangdiren_list_guanzhu);
				hotHolder.hot_user_image=(RoundImageView) convertView.findViewById(R.id.dangdiren_user_image);
				hotHolder.hot_name=(TextView) convertView.findViewById(R.id.dangdiren_user_name);
				hotHolder.hot_content=(TextView) convertView.findViewById(R.id.dangdiren_user_content);
				hotHolder.hot_follow=(TextView) convertView.findViewById(R.id.dangdiren_user_follow);
				hotHolder.hot_sex=(ImageView) convertView.findViewById(R.id.dangdiren_user_sex);
				hotHolder.vip=(ImageView) convertView.findViewById(R.id.vip);
				hotHolder.hot_lv=(TextView) convertView.findViewById(R.id.lv_text);
				convertView.setTag(hotHolder);
			}
			hotHolder=(HotHolder) convertView.getTag();
			ImageLoader.ImageListener imageListener5 = ImageLoader.getImageListener(hotHolder.hot_user_image, R.drawable.head_loading,R.drawable.head_loading);
			// User rows begin after the video row and the see-more row, so position 2 shows
			// chart_list entry 0.
			VolleyHttpRequest.Image_Loader(chart_list.get(position-2).getImage(), imageListener5);
			hotHolder.hot_name.setText(chart_list.get(position-2).getUser_name());
			hotHolder.hot_content.setText(chart_list.get(position-2).getPre_sign());
			hotHolder.hot_lv.setText("LV."+chart_list.get(position-2).getLevel());
			hotHolder.hot_user_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, ZhuYeActivity.class);
					intent.putExtra("user_id", chart_list.get(position-2).getUser_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Here the badge shows only for auth "1"; any other value hides it.
			if (chart_list.get(position-2).getAuth().equals("1")) {
				hotHolder.vip.setVisibility(View.VISIBLE);
			}else{
				hotHolder.vip.setVisibility(View.GONE);
			}
			// Following "0" shows the jiaguanzhu text and any other value shows yiguanzhu; both
			// branches set the same color and background, so only the text differs.
			if (chart_list.get(position-2).getFollowing().equals("0")) {
				hotHolder.hot_follow.setText(R.string.jiaguanzhu);
				hotHolder.hot_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
				hotHolder.hot_follow.setBackgroundResource(R.drawable.dangdiren_guanzhu_btn1);
			}else{
				hotHolder.hot_follow.setText(R.string.yiguanzhu);
				hotHolder.hot_follow.setTextColor(context.getResources().getColor(R.color.tabbar_lv_color));
				hotHolder.hot_follow.setBackgroundResource(R.drawable.dangdiren_guanzhu_btn1);
			}
			// The sex icon is set as the background here, not as the image as in the video rows.
			if (chart_list.get(position-2).getSex().equals("0")) {
				hotHolder.hot_sex.setBackgroundResource(R.drawable.nan);
			}else{
				hotHolder.hot_sex.setBackgroundResource(R.drawable.nv);
			}
			hotHolder.hot_follow.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					// Reads the flag at tap time, so repeated taps alternate between follow and
					// unfollow. Only a JSON reply whose result is "success" flips the flag and
					// redraws the list; request errors and other replies leave the row as it was.
					if (chart_list.get(position-2).getFollowing().equals("0")) {
						// 关注
						VolleyHandler<String> handler=new VolleyHandler<String>() {
							@Override
							public void reqSuccess(String response) {
								try {
									JSONObject obj=new JSONObject(response);
									if (obj.optString("result").equals("success")) {
										chart_list.get(position-2).setFollowing("1");
										notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {

							}
						};
						// Uses the stored language preference, or Util.isZh() when the stored
						// value is empty.
						String language;
						if (Share.getInstance(context).getLanguage().equals("")) {
							language=Util.isZh();
						}else{
							language=Share.getInstance(context).getLanguage();
						}

				// Follow request: the target user from this row, then the signed-in user id, then
				// the language.
				String url=PlayerApi.add_guanzhu(chart_list.get(position-2).getUser_id(),
						Share.getInstance(context).getUser_ID(),language);
						VolleyHttpRequest.String_request(url, handler);
					} else {
						//取消关注
						VolleyHandler<String> handler=new VolleyHandler<String>() {
							@Override
							public void reqSuccess(String response) {
								try {
									JSONObject obj=new JSONObject(response);
									if (obj.optString("result").equals("success")) {
										chart_list.get(position-2).setFollowing("0");
										notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void reqError(String error) {

							}
						};
						// Same language choice as the follow branch.
						String language;
						if (Share.getInstance(context).getLanguage().equals("")) {
							language=Util.isZh();
						}else{
							language=Share.getInstance(context).getLanguage();
						}
						// Unfollow request with the same argument order as add_guanzhu.
						String url=PlayerApi.delete_guanzhu(chart_list.get(position-2).getUser_id(),
								Share.getInstance(context).getUser_ID(),language);
						VolleyHttpRequest.String_request(url, handler);

					}
				}
			});
			break;
		case 4:
			// The empty-state view is inflated fresh on every call and gets no tag.
			convertView=inflater.inflate(R.layout.no_message, null);
			text=(TextView) convertView.findViewById(R.id.follow_no_text);
			text.setText(context.getResources().getString(R.string.no_hava));
			break;
		}
		return convertView;
	}
	/**
	 * Returns true when either the GPS or the network location provider is enabled; one of them is
	 * enough for the go buttons to launch a map.
	 */
	public boolean isOPen(final Context context) {  
        LocationManager locationManager = (LocationManager)context  
                .getSystemService(Context.LOCATION_SERVICE);  
        // GPS定位
        boolean gps = locationManager  
                .isProviderEnabled(LocationManager.GPS_PROVIDER);  
        // 通过WLAN或移动网络定位
        boolean network = locationManager  
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);  
        if (gps || network) {  
            return true;  
        }  
  
        return false;  
    } 
	/**
	 * Sends a watch-start GET with video_id and user_id as query parameters before a live stream
	 * opens. The handler ignores both success and error, so the player opens whatever the
	 * request's outcome.
	 */
	public void SeeVideo(String video_id,String user_id){
	VolleyHandler<String> handler=new VolleyHandler<String>() {
		@Override
		public void reqSuccess(String response) {
			
		}

		@Override
		public void reqError(String error) {
			
		}
	};
	String url="http://api.service.example/index.php/api/watch_start"+"?"+"video_id="+video_id+"&"+"user_id="+user_id;
	VolleyHttpRequest.String_request(url, handler);
	}
	/**
	 * Cached views of a two-half video row, filled once when the row is inflated and then reached
	 * through the view tag. The L and R fields mirror each other for the left and right video.
	 */
	public class ShuHolder{
		ImageView play_list_shu_L_image;
		TextView play_list_shu_L_title;
		TextView play_list_shu_L_name;
		TextView play_list_shu_L_weizhi;
		TextView play_list_shu_L_kan;
		RoundImageView play_list_shu_L_round;
		TextView play_list_shu_L_go;
		ImageView play_list_shu_R_image;
		TextView play_list_shu_R_title;
		TextView play_list_shu_R_name;
		TextView play_list_shu_R_weizhi;
		TextView play_list_shu_R_kan;
		RoundImageView play_list_shu_R_round;
		RelativeLayout play_list_shu_L;
		RelativeLayout play_list_shu_L_bottom;
		RelativeLayout play_list_shu_R_bottom;
		LinearLayout play_list_shu_R_lin;
		LinearLayout play_list_shu_L_lin;
		RelativeLayout play_list_shu_R;
		TextView play_list_shu_R_go;
		ImageView play_list_shu_L_vip;
		ImageView play_list_shu_R_vip;
		ImageView play_list_shu_L_sex;
		ImageView play_list_shu_R_sex;
		TextView play_list_shu_L_btn_zhibo;
		TextView play_list_shu_R_btn_zhibo;
		TextView play_list_shu_L_juli;
		TextView play_list_shu_R_juli;
	}
	/**
	 * Cached views of a user row, filled once on inflate and reached through the view tag.
	 */
	public class HotHolder{
		RelativeLayout hot_guanzhu;
	    RoundImageView hot_user_image;
		TextView hot_name;
		TextView hot_content;
		TextView hot_follow;
		ImageView hot_sex;
		ImageView vip;
		TextView hot_lv;
	}

}
