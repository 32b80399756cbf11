/*
 * Binds a list of PlayListEntity records into a two-column grid, where getView fills one row with
 * the entries at indexes position*2 and position*2+1. Each bind sizes the square cover images from
 * the screen width and loads cover and avatar images through VolleyHttpRequest. It also sets texts
 * and badges from the entity's string flags and installs fresh click listeners on the profile
 * header, the location footer and the cover image. A cover click on a live entry first reports the
 * watch through SeeVideo and then opens Player2; other entries open LuBoActivity. A footer click
 * checks isOPen before handing a geo URI to a map app.
 */
package com.pz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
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
import com.pz.application.ZhiBoApplication;
import com.pz.entity.PlayListEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;
import com.pz.sub.Player2;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a list it keeps by reference; getCount is derived from the list's current size on
 * every call.
 */
public class PlayListAdapter extends BaseAdapter {
	private Context context;
	private List<PlayListEntity> list;
	/**
	 * Scratch value for the geo URI of the entry being bound. It is overwritten for every side of
	 * every row, so each footer listener captures its own final copy instead of reading this field
	 * at click time.
	 */
	private String zhongdian;
	/**
	 * Suffix shown after the view count, as in "120", then a tab, then this text.
	 */
	private String people;
	private String please_start_location;
	private String sure;

	/**
	 * Resolves the three display strings once, so getView does not fetch them for every row. The
	 * location prompt is read through the application context rather than the passed one.
	 */
	public PlayListAdapter(Context context, List<PlayListEntity> list) {
		super();
		this.context = context;
		this.list = list;
		people = context.getResources().getString(R.string.renzaikan);
		please_start_location = ZhiBoApplication.getAppContext().getResources().getString(R.string.please_start_location);
		sure = context.getResources().getString(R.string.sure);
	}

	@Override
	public int getCount() {
		// Each row shows two entries: the left one at index position*2 and the right one at
		// position*2+1. Rounding up gives the row count, so 6 entries make 3 rows and 7
		// entries make 4.
		return  (list.size()+1)/2 ;
	}

	/**
	 * Returns no item; rows are bound by index inside getView rather than through this method.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Fills one row from one or two entries. Every view and listener is set on each call, because
	 * the returned view may be recycled for a different row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is reused only when the recycled view's tag is a ShuHolder. Otherwise the row
		// layout is inflated again and each child view is looked up once and stored in a new
		// holder, so later binds skip findViewById.
		if (convertView == null || convertView.getTag().getClass() != ShuHolder.class) {
			convertView = LayoutInflater.from(context).inflate(R.layout.play_list_shu, null, false);
			ShuHolder shuHolder = new ShuHolder();
			shuHolder.play_list_shu_L_image = (ImageView) convertView.findViewById(R.id.play_list_shu_L_image);
			shuHolder.play_list_shu_L_title = (TextView) convertView.findViewById(R.id.play_list_shu_L_title);
			shuHolder.play_list_shu_L_name = (TextView) convertView.findViewById(R.id.play_list_shu_L_name);
			shuHolder.play_list_shu_L_weizhi = (TextView) convertView.findViewById(R.id.play_list_shu_L_weizhi);
			shuHolder.play_list_shu_L_kan = (TextView) convertView.findViewById(R.id.play_list_shu_L_kan);
			shuHolder.play_list_shu_L_round = (RoundImageView) convertView.findViewById(R.id.play_list_shu_L_round);
			shuHolder.play_list_shu_l_auth = (ImageView) convertView.findViewById(R.id.play_list_shu_L_vip);
			shuHolder.play_list_shu_L_go = (TextView) convertView.findViewById(R.id.play_list_shu_L_go);
			shuHolder.play_list_shu_L_btn_zhibo = (TextView) convertView.findViewById(R.id.play_list_shu_L_btn_zhibo);
			shuHolder.play_list_shu_L_top = (LinearLayout) convertView.findViewById(R.id.play_list_shu_L_lin);
			shuHolder.play_list_shu_L_bottom = (RelativeLayout) convertView.findViewById(R.id.play_list_shu_L_title_rela_bottom);
			shuHolder.play_list_shu_l_recommend = (ImageView) convertView.findViewById(R.id.play_list_shu_l_recommend);
			
			
			shuHolder.play_list_shu_R_image = (ImageView) convertView.findViewById(R.id.play_list_shu_R_image);
			shuHolder.play_list_shu_R_title = (TextView) convertView.findViewById(R.id.play_list_shu_R_title);
			shuHolder.play_list_shu_R_name = (TextView) convertView.findViewById(R.id.play_list_shu_R_name);
			shuHolder.play_list_shu_R_weizhi = (TextView) convertView.findViewById(R.id.play_list_shu_R_weizhi);
			shuHolder.play_list_shu_R_kan = (TextView) convertView.findViewById(R.id.play_list_shu_R_kan);
			shuHolder.play_list_shu_R_round = (RoundImageView) convertView.findViewById(R.id.play_list_shu_R_round);
			shuHolder.play_list_shu_L = (RelativeLayout) convertView.findViewById(R.id.play_list_shu_L);
			shuHolder.play_list_shu_R = (RelativeLayout) convertView.findViewById(R.id.play_list_shu_R);
			shuHolder.play_list_shu_L_sex = (ImageView) convertView.findViewById(R.id.play_list_shu_L_sex);
			shuHolder.play_list_shu_R_sex = (ImageView) convertView.findViewById(R.id.play_list_shu_R_sex);
			shuHolder.play_list_shu_R_auth = (ImageView) convertView.findViewById(R.id.play_list_shu_R_vip);
			shuHolder.play_list_shu_L_rela = (RelativeLayout) convertView.findViewById(R.id.play_list_shu_L_rela);
			shuHolder.play_list_shu_R_rela = (RelativeLayout) convertView.findViewById(R.id.play_list_shu_R_rela);
			shuHolder.play_list_shu_L_juli = (TextView) convertView.findViewById(R.id.play_list_shu_L_juli);
			shuHolder.play_list_shu_R_juli = (TextView) convertView.findViewById(R.id.play_list_shu_R_juli);
			shuHolder.play_list_shu_R_go = (TextView) convertView.findViewById(R.id.play_list_shu_R_go);
			shuHolder.play_list_shu_R_btn_zhibo = (TextView) convertView.findViewById(R.id.play_list_shu_R_btn_zhibo);
			shuHolder.play_list_shu_R_top = (LinearLayout) convertView.findViewById(R.id.play_list_shu_R_lin);
			shuHolder.play_list_shu_R_bottom= (RelativeLayout) convertView.findViewById(R.id.play_list_shu_R_title_rela_bottom);
			shuHolder.play_list_shu_R_recommend= (ImageView) convertView.findViewById(R.id.play_list_shu_R_recommend);
			convertView.setTag(shuHolder);
		} 
			// From here on the code runs for both freshly inflated and recycled rows.
			ShuHolder shuHolder = (ShuHolder) convertView.getTag();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Each column gets half the screen width less 20 pixels. On a 1080-pixel-wide display
			// the covers become 520 by 520 and the panels become 520 wide by 490 tall. The size is
			// recomputed from the default display on every bind.
			int width = wm.getDefaultDisplay().getWidth();
			int width1 = width/2-20;
			
			// The layout params are changed in place and then set back, so the view lays itself
			// out again at the square size.
			ViewGroup.LayoutParams l = shuHolder.play_list_shu_L_image.getLayoutParams();
			l.height = width1;
			l.width =  width1;
			shuHolder.play_list_shu_L_image.setLayoutParams(l);
			
			ViewGroup.LayoutParams r = shuHolder.play_list_shu_R_image.getLayoutParams();
			r.height =  width1;
			r.width =  width1;
			shuHolder.play_list_shu_R_image.setLayoutParams(r);
			
			// The panel tied to each cover is 30 pixels shorter than the cover itself.
			ViewGroup.LayoutParams lp = shuHolder.play_list_shu_L_rela.getLayoutParams();
			lp.height =  width1-30;
			lp.width = width1;
			shuHolder.play_list_shu_L_rela.setLayoutParams(lp);
			
			ViewGroup.LayoutParams lp2 = shuHolder.play_list_shu_R_rela.getLayoutParams();
			lp2.height =  width1-30;
			lp2.width = width1;
			shuHolder.play_list_shu_R_rela.setLayoutParams(lp2);
		
		// True only for the last row of an odd-length list. With 7 entries, row 3 gives 3*2+1 == 7
		// and holds index 6 alone. Rows with both entries, including every row of an even-length
		// list, take the else branch.
		if (list.size() == position*2+1) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					shuHolder.play_list_shu_L_image, R.drawable.loading,
					R.drawable.loading);
			// Image_Loader starts the load. The Volley listener shows the loading drawable until
			// the image arrives and shows the same drawable if the load fails.
			VolleyHttpRequest.Image_Loader(list.get(position*2).getImage(),
					listener);
			ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(
					shuHolder.play_list_shu_L_round, R.drawable.head_loading,
					R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position*2).getAvatar(),
					listener1);
			
				// Listeners are set on every bind, not only at inflation, because a recycled row
				// must point at its new entries. The captured final position selects the entry
				// when the click happens.
				shuHolder.play_list_shu_L_top.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens ZhuYeActivity for this entry's user, passed as the "user_id"
						// extra.
						Intent intent =new Intent(context, ZhuYeActivity.class);
						intent.putExtra("user_id", list.get(position*2).getUser_id());
						context.startActivity(intent);
					}
					
				});
			
			// Flags are compared as strings: only "1" shows the recommend badge, and any other
			// value hides it. Both states are set because a recycled row may still show the
			// previous entry's badge.
			if (list.get(position*2).getIs_rec().equals("1")) {
				shuHolder.play_list_shu_l_recommend.setVisibility(View.VISIBLE);
			}else {
				shuHolder.play_list_shu_l_recommend.setVisibility(View.GONE);
			}
			// An empty distance shows a fixed resource text. Otherwise the value gets "km"
			// appended, so "3.2" becomes "3.2km".
			if (list.get(position*2).getDistance().equals("")) {
				shuHolder.play_list_shu_L_juli.setText(R.string.huoxing);
			}else {
				shuHolder.play_list_shu_L_juli.setText(list.get(position*2).getDistance()+"km");
			}
			// Video type "0" marks a live entry and labels the button with the live text; every
			// other value gets the replay text. The same test picks the activity in the cover
			// click listener.
			if (list.get(position*2).getVideo_type().equals("0")) {
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_zhibo);
			}else {
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_huifang);
			}
			shuHolder.play_list_shu_L_kan.setText(
					list.get(position*2).getViews() + "\t" + people);
			shuHolder.play_list_shu_L_name.setText(list.get(position*2).getUser_name());
			shuHolder.play_list_shu_L_title.setText(list.get(position*2).getTitle());
			shuHolder.play_list_shu_L_weizhi
					.setText(list.get(position*2).getIpinfo());
			// The right half is made invisible rather than gone, so it keeps its space and the
			// lone left entry keeps its column width. Right-side views are not rebound in this
			// branch, and the else branch makes the half visible again for recycled rows.
			shuHolder.play_list_shu_R.setVisibility(View.INVISIBLE);
			// Auth "0" hides the verified badge and any other value shows it. Likewise, sex "0"
			// picks one icon and any other value picks the other.
			if (list.get(position*2).getAuth().equals("0")) {
				shuHolder.play_list_shu_l_auth.setVisibility(View.GONE);
			}else {
				shuHolder.play_list_shu_l_auth.setVisibility(View.VISIBLE);
			}
			if (list.get(position*2).getSex().equals("0")) {
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nan);
			}else {
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nv);
			}
			// The URI has the form geo:<location>?q=<address>, built from the entity's location
			// and full address. The final copy keeps this entry's value for the listener.
			zhongdian = "geo:" + list.get(position*2).getLocation() + "?q="+ list.get(position*2).getAll_address();
			final String lGeoUri = zhongdian;
			
			shuHolder.play_list_shu_L_bottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If neither GPS nor network location is enabled, the click only shows a
					// dialog whose confirm button opens the system location settings. The map is
					// not launched on that click.
					if (!isOPen(context)) {
						new AlertDialog.Builder(context).setTitle(please_start_location).setPositiveButton(sure,
						    new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) {
						                    dialog.dismiss();
						                    Intent i=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						                    context.startActivity(i);
						        }
						    }).show();
					}else {
						 // Records an analytics event, then launches the map. If no app handles
						 // the geo intent, startActivity throws and a toast reports that no map is
						 // available.
						 MobclickAgent.onEvent(context, "statistics_go");
						  try {  
						      Uri mUri = Uri.parse(lGeoUri);  
						      Intent  mIntent = new Intent(Intent.ACTION_VIEW, mUri);  
						      context. startActivity(mIntent);  
						    } catch(Exception e) {  
						                Toast.makeText(context,context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
						    }  
				
					}
				}
			});
			shuHolder.play_list_shu_L_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Analytics for cover clicks covers only the first three rows, whose left
					// indexes are 0, 2 and 4. The logged position is the entry index.
					if (position*2<=5) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("position", String.valueOf(position*2));
						MobclickAgent.onEvent(context,
								"statistics_hot_zhibo", map);
					}
					// Live entries ("0") first send the watch-start request and then open Player2
					// with the entry's stream details. Any other type opens LuBoActivity with the
					// replay fields.
					if (list.get(position*2).getVideo_type().equals("0")) {
						SeeVideo(list.get(position*2).getVideo_id(), Share.getInstance(context).getUser_ID());
						PlayListEntity entity = (PlayListEntity) list.get(position*2);
				    	Player2.StartActivity(context,entity.getUser_id(), entity.getVideo_id(), entity.getTitle(),
								entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(), entity.getSocket_info(), entity.getStart_time(), entity.getRtmp());
				    }else {
						PlayListEntity entity = (PlayListEntity) list.get(position*2);
						LuBoActivity.startActivity(context,entity.getUser_id(), entity.getViews(), entity.getPraise(), entity.getAvatar(), 
				    			entity.getVideo_id(), entity.getTitle(), entity.getShare_replay_url(),entity.getRtmp(),entity.getVideo_dec(),entity.getStart_time());
					}
				}
			});
		} else {
			// In a full row the right half is made visible again, since this view may have been
			// recycled from a lone last row. The left side is bound the same way as in the branch
			// above, then the right side from index position*2+1.
			shuHolder.play_list_shu_R.setVisibility(View.VISIBLE);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					shuHolder.play_list_shu_L_image, R.drawable.loading,
					R.drawable.loading);
			VolleyHttpRequest.Image_Loader(list.get(position*2).getImage(),
					listener);
			
			ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(
					shuHolder.play_list_shu_L_round, R.drawable.head_loading,
					R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position*2).getAvatar(),
					listener1);
			
			shuHolder.play_list_shu_L_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context, ZhuYeActivity.class);
					intent.putExtra("user_id", list.get(position*2).getUser_id());
					context.startActivity(intent);
				}
				
			});
			
			
			if (list.get(position*2).getIs_rec().equals("1")) {
				shuHolder.play_list_shu_l_recommend.setVisibility(View.VISIBLE);
			}else {
				shuHolder.play_list_shu_l_recommend.setVisibility(View.GONE);
			}
			if (list.get(position*2).getDistance().equals("")) {
				shuHolder.play_list_shu_L_juli.setText(R.string.huoxing);
			}else {
				shuHolder.play_list_shu_L_juli.setText(list.get(position*2).getDistance()+"km");
			}
			shuHolder.play_list_shu_L_kan.setText(
					list.get(position*2).getViews() + "\t" + people);
			shuHolder.play_list_shu_L_name.setText(list.get(position*2).getUser_name());
			if (list.get(position*2).getAuth().equals("0")) {
				shuHolder.play_list_shu_l_auth.setVisibility(View.GONE);
			}else {
				shuHolder.play_list_shu_l_auth.setVisibility(View.VISIBLE);
			}
			if (list.get(position*2).getSex().equals("0")) {
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nan);
			}else {
				shuHolder.play_list_shu_L_sex.setImageResource(R.drawable.nv);
			}
			shuHolder.play_list_shu_L_title.setText(list.get(position*2).getTitle());
			shuHolder.play_list_shu_L_weizhi
					.setText(list.get(position*2).getIpinfo());
			
			
			zhongdian = "geo:" + list.get(position*2).getLocation() + "?q="+ list.get(position*2).getAll_address();
			final String lGeoUri = zhongdian;
			shuHolder.play_list_shu_L_bottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isOPen(context)) {
						new AlertDialog.Builder(context).setTitle(please_start_location).setPositiveButton(sure,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent i=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(i);
							}
						}).show();
					}else {	
						 MobclickAgent.onEvent(context, "statistics_go");
						  try {  
						      Uri mUri = Uri.parse(lGeoUri);  
						      Intent  mIntent = new Intent(Intent.ACTION_VIEW, mUri);  
						      context. startActivity(mIntent);  
						    } catch(Exception e) {  
						                   Toast.makeText(context,context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
						    }  
					}
				}
			});
			
			// Right-side images and texts come from the odd index; for row 2 that is index 5.
			ImageLoader.ImageListener r_listener1 = ImageLoader.getImageListener(
					shuHolder.play_list_shu_R_round, R.drawable.head_loading,
					R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position*2+1).getAvatar(),
					r_listener1);

			
			
			// The right header opens the profile of the right entry's user.
			shuHolder.play_list_shu_R_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context, ZhuYeActivity.class);
					intent.putExtra("user_id", list.get(position*2+1).getUser_id());
					context.startActivity(intent);
				}
				
			});
			
			ImageLoader.ImageListener r_listener = ImageLoader.getImageListener(
					shuHolder.play_list_shu_R_image, R.drawable.loading,
					R.drawable.loading);
			VolleyHttpRequest.Image_Loader(list.get(position*2+1).getImage(),
					r_listener);
			
			if (list.get(position*2+1).getIs_rec().equals("1")) {
				shuHolder.play_list_shu_R_recommend.setVisibility(View.VISIBLE);
			}else {
				shuHolder.play_list_shu_R_recommend.setVisibility(View.GONE);
			}
			if (list.get(position*2+1).getDistance().equals("")) {
				shuHolder.play_list_shu_R_juli.setText(R.string.huoxing);
			}else {
				shuHolder.play_list_shu_R_juli.setText(list.get(position*2+1).getDistance()+"km");
			}
			shuHolder.play_list_shu_R_kan.setText(
					list.get(position*2+1).getViews() + "\t" + people);
			shuHolder.play_list_shu_R_name.setText(list.get(position*2+1).getUser_name());
			shuHolder.play_list_shu_R_title.setText(list.get(position*2+1).getTitle());
			shuHolder.play_list_shu_R_weizhi
					.setText(list.get(position*2+1).getIpinfo());
			if (list.get(position*2+1).getAuth().equals("0")) {
				shuHolder.play_list_shu_R_auth.setVisibility(View.GONE);
			}else {
				shuHolder.play_list_shu_R_auth.setVisibility(View.VISIBLE);
			}
			if (list.get(position*2+1).getSex().equals("0")) {
				shuHolder.play_list_shu_R_sex.setImageResource(R.drawable.nan);
			}else {
				shuHolder.play_list_shu_R_sex.setImageResource(R.drawable.nv);
			}
			// Overwrites the shared field again. rGeoUri keeps the right entry's URI apart from
			// the lGeoUri captured for the left footer.
			zhongdian = "geo:" + list.get(position*2+1).getLocation() + "?q="+ list.get(position*2+1).getAll_address();
			final String rGeoUri = zhongdian;
			shuHolder.play_list_shu_R_bottom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isOPen(context)) {
								new AlertDialog.Builder(context).setTitle(please_start_location).setPositiveButton(sure,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												Intent i=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
												context.startActivity(i);
											}
										}).show();
							}else {	
								 MobclickAgent.onEvent(context, "statistics_go");
								  try {  
								      Uri mUri = Uri.parse(rGeoUri);  
								      Intent  mIntent = new Intent(Intent.ACTION_VIEW, mUri);  
								      context. startActivity(mIntent);  
								    } catch(Exception e) {  
								                Toast.makeText(context,context.getResources().getString(R.string.not_map), Toast.LENGTH_SHORT).show();
								    }  
						
							}
						}
					});
			
			
			
			// Button labels for both sides are set here, after the right footer listener, using
			// the same "0" test as the odd branch.
			if (list.get(position*2).getVideo_type().equals("0")) {
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_zhibo);
			}else {
				shuHolder.play_list_shu_L_btn_zhibo.setText(R.string.btn_huifang);
			}
			if (list.get(position*2+1).getVideo_type().equals("0")) {
				shuHolder.play_list_shu_R_btn_zhibo.setText(R.string.btn_zhibo);
			}else {
				shuHolder.play_list_shu_R_btn_zhibo.setText(R.string.btn_huifang);
			}
			shuHolder.play_list_shu_L_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position*2<=5) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("position", String.valueOf(position*2));
						MobclickAgent.onEvent(context,
								"statistics_hot_zhibo", map);
					}
					if (list.get(position*2).getVideo_type().equals("0")) {
						SeeVideo(list.get(position*2).getVideo_id(), Share.getInstance(context).getUser_ID());
						PlayListEntity entity = (PlayListEntity) list.get(position*2);
				    	Player2.StartActivity(context,entity.getUser_id(), entity.getVideo_id(), entity.getTitle(),
								entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(), entity.getSocket_info(), entity.getStart_time(),entity.getRtmp());
				    }else {
						PlayListEntity entity = (PlayListEntity) list.get(position*2);
						LuBoActivity.startActivity(context,entity.getUser_id(), entity.getViews(), entity.getPraise(), entity.getAvatar(), 
				    			entity.getVideo_id(), entity.getTitle(), entity.getShare_replay_url(),entity.getRtmp(),entity.getVideo_dec(),entity.getStart_time());
					}
				}
			});
			
			shuHolder.play_list_shu_R_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gate tests the row's left index, so right-hand clicks are logged only
					// for rows 0 to 2. Those clicks report indexes 1, 3 and 5.
					if (position*2<=5) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("position", String.valueOf(position*2+1));
						MobclickAgent.onEvent(context,
								"statistics_hot_zhibo", map);
					}
					if (list.get(position*2+1).getVideo_type().equals("0")) {
						SeeVideo(list.get(position*2+1).getVideo_id(), Share.getInstance(context).getUser_ID());
						PlayListEntity entity = (PlayListEntity) list.get(position*2+1);
				    	Player2.StartActivity(context,entity.getUser_id(), entity.getVideo_id(), entity.getTitle(),
								entity.getIpinfo(), entity.getIpinfo(), entity.getImage(), entity.getUser_name(), entity.getAvatar(), entity.getSocket_info(), entity.getStart_time(),entity.getRtmp());
				    }else {
						PlayListEntity entity = (PlayListEntity) list.get(position*2+1);
						LuBoActivity.startActivity(context,entity.getUser_id(), entity.getViews(), entity.getPraise(), entity.getAvatar(), 
				    			entity.getVideo_id(), entity.getTitle(), entity.getShare_replay_url(),entity.getRtmp(),entity.getVideo_dec(),entity.getStart_time());
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Cached child views for one row, with a field for each view of the left and right halves. The
	 * holder is stored in the row's tag, and getView checks its class to decide whether to reuse
	 * the row.
	 */
	private class ShuHolder {
		ImageView play_list_shu_L_image, play_list_shu_R_image;
		TextView play_list_shu_L_title, play_list_shu_R_title;
		TextView play_list_shu_L_name, play_list_shu_R_name;
		TextView play_list_shu_L_weizhi, play_list_shu_R_weizhi;
		TextView play_list_shu_L_kan, play_list_shu_R_kan;
		RoundImageView play_list_shu_L_round, play_list_shu_R_round;
		RelativeLayout play_list_shu_L, play_list_shu_R;
		ImageView play_list_shu_L_sex, play_list_shu_R_sex;
		RelativeLayout play_list_shu_L_rela, play_list_shu_R_rela;
		TextView play_list_shu_L_juli, play_list_shu_R_juli;
		TextView play_list_shu_L_go, play_list_shu_R_go;
		TextView play_list_shu_L_btn_zhibo, play_list_shu_R_btn_zhibo;
		ImageView play_list_shu_R_auth;
		LinearLayout play_list_shu_L_top, play_list_shu_R_top;
		ImageView play_list_shu_l_auth;
		RelativeLayout play_list_shu_L_bottom, play_list_shu_R_bottom;
		ImageView play_list_shu_l_recommend,play_list_shu_R_recommend;
	}

	 /**
	  * Sends a GET to the watch-start endpoint with the video and user ids as query parameters,
	  * appended as given. Both callbacks are empty, so the result is ignored and the caller goes
	  * straight on to open the player.
	  */
	 public void SeeVideo(final String video_id,final String user_id){
		 VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String data) {
				
			}

			@Override
			public void reqError(String error) {
				
			}
		};	
			
		String url = "http://api.live-trip.example/index.php/api/watch_start?video_id="+video_id+"&user_id="+user_id;
		VolleyHttpRequest.String_request(url, volleyHandler);
			
		}
	 /**
	  * Returns true when either the GPS or the network location provider is enabled, as reported
	  * by the system LocationManager. A device with only one of the two enabled still counts as
	  * open.
	  */
	 public boolean isOPen(final Context context) {
	        LocationManager locationManager
	                        = (LocationManager) context .getSystemService(Context.LOCATION_SERVICE);
	        boolean gps = locationManager
	                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
	        boolean network = locationManager
	                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        if (gps || network) {
	            return true;
	        }
	        return false;
	    }
}
