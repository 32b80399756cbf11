/*
 * Feeds a ListView of live-stream entries in modes chosen by the static tag. With "hot" or "new",
 * each even row shows two entries side by side from the static list; with any other tag,
 * getItemViewType builds rows from a GuanZhuListEntity as stream rows, user rows and an optional
 * banner. getCount works out the row count and sets isIS when nothing can be shown, and
 * getItemViewType reads isIS and tag to pick a layout, so getCount must run before it. getView
 * inflates or reuses a holder-tagged layout per type, binds text and Volley image loads, and sets
 * click handlers that open Player2, LuBoActivity, ZhuYeActivity or a map app through a geo URI.
 * The header tabs and the banner set tag and call getHot, whose response replaces the shared list
 * and count and redraws the list.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.GuanZhuListEntity;
import com.pz.entity.GuanZhuUserEntity;
import com.pz.entity.PlayListEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.IndexListFragment;
import com.pz.sub.LuBoActivity;
import com.pz.sub.Player2;
import com.pz.sub.ZhuYeActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Part of the adapter state lives in static fields (list, tag, count), so every instance, and
 * outside code that sets them, reads and writes the same data; constructing a new adapter replaces
 * that data for all instances at once.
 */
@SuppressLint("InflateParams")
public class PlayerListAdapter extends BaseAdapter {

	public static boolean isBoolean = false;

	private Context context;
	/**
	 * Scratch holder for the geo URI of the entry being bound. getView overwrites it for each card
	 * it binds, so click listeners capture a final local copy instead of reading this field when
	 * tapped.
	 */
	private String zhongdian;
	/**
	 * Entities for the "hot" and "new" modes. Because it is static, each constructor call and each
	 * getHot response replaces it for all instances.
	 */
	public static List<PlayListEntity> list;
	/**
	 * Mode switch read by getCount, getItemViewType, getView and getHeaderView. "hot" and "new"
	 * use the static list; any other value sends getItemViewType into the listEntity branch. The
	 * banner and the header tabs rewrite it before calling getHot.
	 */
	public static String tag;
	/**
	 * Cached entity count. getCount uses it rather than list.size(), while the two-column binding
	 * in getView compares against list.size(); getHot updates it together with list.
	 */
	public static int count;
	/**
	 * Data for the modes other than "hot" and "new": stream entries, user entries and an optional
	 * banner image address. The header tab handlers swap it for a fresh empty entity.
	 */
	private GuanZhuListEntity listEntity;
	/**
	 * Set by getCount when it falls back to a single placeholder row, and read by getItemViewType,
	 * which then returns type 2 for that row.
	 */
	private boolean isIS = false;
	/**
	 * Localized suffix appended after the view count in the two-column cards.
	 */
	private String People;

	private String please_start_location;
	private String sure;
	/**
	 * Reassigned from context at the start of every getView and getHeaderView call.
	 */
	LayoutInflater inflater;



	/**
	 * Copies list2 into the static list and its size into count, so the row count stays fixed
	 * until getHot or another constructor changes it. If list2 is null, list becomes null but
	 * count keeps whatever value it had before. The location prompt is read from the application
	 * context; the other strings come from the given context.
	 */
	public PlayerListAdapter(Context context, List<PlayListEntity> list2,
			String tag, GuanZhuListEntity listEntities) {
		super();
		this.context = context;
		this.list = list2;
		if (list2 != null) {
			this.count = list2.size();
		}
		this.tag = tag;
		this.listEntity = listEntities;
		People = context.getResources().getString(R.string.renzaikan);
		please_start_location = ZhiBoApplication.getAppContext().getResources()
				.getString(R.string.please_start_location);
		sure = context.getResources().getString(R.string.sure);

	}



	/**
	 * Returns true when either the GPS or the network location provider is enabled. The map
	 * shortcuts call this at tap time; when it returns false they show a dialog that leads to the
	 * system location settings instead of launching a geo intent.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * Row count per mode. For "guanzhu" it is stream entries plus user entries when no banner is
	 * set, or user entries plus one banner row; for example, 3 streams and 4 users give 7 rows, or
	 * 5 rows with a banner. Other tags with count != 0 return count itself, one row per entity,
	 * and getItemViewType gives odd rows the placeholder type because each even row already shows
	 * two entries. With count 0 outside "guanzhu", the result is 1 and isIS is set, so the only
	 * row is the placeholder.
	 */
	@Override
	public int getCount() {
		
		
		int i;
		if (tag.equals("guanzhu") || count != 0){
			isIS = false;
			if (!tag.equals("guanzhu")) {
				i = count;
			} else {
				if (listEntity.getVideoImage() == null) {

					// Normalizes a null banner address to "" on this path, so the equals checks
					// below and in getItemViewType and getView see an empty string instead of
					// null.
					listEntity.setVideoImage("");
				}
				if (listEntity.getVideoImage().equals("")) {
					// No banner: stream rows come first and user rows follow, so the total is the
					// sum of both lists.
					i = listEntity.getPlayerEntities().size()
							+ listEntity.getGuanZhuUserEntities().size();
				} else {

					// With a banner: the banner takes row 0 and the stream entries are not
					// counted, so only user rows follow it.
					i = listEntity.getGuanZhuUserEntities().size() + 1;

				}
			}
			
		}else {
			i = 1;
			isIS = true;
		}
		return i;
		
		
		
	}

	/**
	 * A row can stand for one entity, two entities, a banner or a user, so no single item object
	 * is exposed: getItem returns null and getItemId returns 0 for every position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 0: followed video row, 1: two-column row, 2: empty placeholder,
	// 3: followed banner image, 4: followed user row
	@Override
	public int getItemViewType(int position) {
		// isIS reflects the latest getCount call. While it is set, the single row is the
		// placeholder whatever the tag is.
		if (isIS) {
			return 2;
		}
		int k;
		// "hot" and "new" map even rows to the two-column card (entities position and position +
		// 1) and odd rows to type 2. With 5 entities, rows 0, 2 and 4 show pairs 0-1, 2-3 and
		// entity 4 alone, while rows 1 and 3 inflate the play_list_wu layout.
		if (tag.equals("hot")) {
			if (position % 2 == 0) {
				k = 1;
			} else {
				k = 2;
			}

		} else if (tag.equals("new")) {
			if (position % 2 == 0) {
				k = 1;
			} else {
				k = 2;
			}
		} else {
			// Every tag other than "hot" and "new" lands here and needs listEntity to be non-null.
			// Row 0 is the banner when one is set, and every later row is then a user row. Without
			// a banner, rows below the size of getPlayerEntities() are video rows and the rest are
			// user rows.
			if (!listEntity.getVideoImage().equals("")) {
				if (position == 0) {
					k = 3;
				} else {
					k = 4;
				}

			} else {
				if (position < listEntity.getPlayerEntities().size()) {
					k = 0;
				} else {
					k = 4;
				}
			}

		}
		return k;
	}

	/**
	 * ListView keeps one pool of recycled views per type, so this value must be greater than every
	 * type getView switches on; 6 covers types 0 to 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Dispatches on getItemViewType using the holder pattern: the first time a view is inflated,
	 * its children are looked up and stored as the view's tag, and later calls rebind that holder.
	 * Listeners are set again on each bind and capture the final position, so a recycled view's
	 * clicks follow the row it now shows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);
		HengHolder hengHolder;
		ShuHolder shuHolder;
		GuanZhuHolder guanZhuHolder;
		GuanZhuImageHolder imageHolder;

		switch (getItemViewType(position)) {
		case 0:


			// Type 0 only comes from getItemViewType's listEntity branch when no banner is set, so
			// position indexes the stream entries directly.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.play_list_heng, null);
				hengHolder = new HengHolder();
				hengHolder.play_list_heng_image = (ImageView) convertView
						.findViewById(R.id.play_list_heng_image);
				hengHolder.play_list_heng_title = (TextView) convertView
						.findViewById(R.id.play_list_heng_title);

				hengHolder.play_list_heng_name = (TextView) convertView
						.findViewById(R.id.play_list_heng_name);

				hengHolder.play_list_heng_weizhi = (TextView) convertView
						.findViewById(R.id.play_list_heng_weizhi);

				hengHolder.play_list_heng_kan = (TextView) convertView
						.findViewById(R.id.play_list_heng_kan);

				hengHolder.play_list_heng_round = (RoundImageView) convertView
						.findViewById(R.id.play_list_heng_round);

				hengHolder.play_list_heng_sex = (ImageView) convertView
						.findViewById(R.id.play_list_heng_sex);

				hengHolder.play_list_heng_juli = (TextView) convertView
						.findViewById(R.id.play_list_heng_juli);

				hengHolder.play_list_heng_go = (TextView) convertView
						.findViewById(R.id.play_list_heng_go);

				hengHolder.play_list_heng_btn_zhibo = (TextView) convertView
						.findViewById(R.id.play_list_heng_btn_zhibo);

				hengHolder.play_list_heng_title_rela = (RelativeLayout) convertView
						.findViewById(R.id.play_list_heng_title_rela);

				convertView.setTag(hengHolder);
			}

			hengHolder = (HengHolder) convertView.getTag();

			// For a tag other than "guanzhu", this branch reads the static list by row index; the
			// "guanzhu" branch below reads listEntity's stream entries instead.
			if (!tag.equals("guanzhu")) {

				ImageListener Listener = ImageLoader
						.getImageListener(hengHolder.play_list_heng_image,
								R.drawable.loadingbig, R.drawable.loadingbig);
				VolleyHttpRequest.Image_Loader(list.get(position).getImage(),
						Listener);

				ImageListener Listener1 = ImageLoader
						.getImageListener(hengHolder.play_list_heng_round,
								R.drawable.head_loading,
								R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(),
						Listener1);

				hengHolder.play_list_heng_round.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ZhuYeActivity.class);
								intent.putExtra("user_id", list.get(position)
										.getUser_id());
								

							}
						});

				hengHolder.play_list_heng_title.setText(list.get(position)
						.getTitle());
				hengHolder.play_list_heng_name.setText(list.get(position)
						.getUser_name());
				hengHolder.play_list_heng_weizhi.setText(list.get(position)
						.getIpinfo());
				hengHolder.play_list_heng_kan.setText(list.get(position)
						.getViews());

				// Sex "0" selects the nan drawable and any other value selects nv. getSex must not
				// return null here, because equals is called on it.
				if (list.get(position).getSex().equals("0")) {
					hengHolder.play_list_heng_sex
							.setImageResource(R.drawable.nan);
				} else {
					hengHolder.play_list_heng_sex
							.setImageResource(R.drawable.nv);
				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The watch notice is sent before the player opens. SeeVideo ignores its
						// response, so opening the player does not wait for it.
						SeeVideo(list.get(position).getVideo_id(), Share
								.getInstance(context).getUser_ID());

						PlayListEntity entity = list.get(position);
						Player2.StartActivity(context, entity.getUser_id(),
								entity.getVideo_id(), entity.getTitle(),
								entity.getIpinfo(), entity.getIpinfo(),
								entity.getImage(), entity.getUser_name(),
								entity.getAvatar(), entity.getSocket_info(),
								entity.getStart_time(), entity.getRtmp());
					}
				});
				break;
			} else {
				// An empty title hides the title strip with INVISIBLE rather than GONE, so the
				// strip keeps its space and the row has the same height as titled rows.
				if (listEntity.getPlayerEntities().get(position).getTitle()
						.equals("")) {
					hengHolder.play_list_heng_title_rela.setVisibility(View.INVISIBLE);
				} else {
					hengHolder.play_list_heng_title_rela
							.setVisibility(View.VISIBLE);
				}

				// Video type "0" labels the button btn_zhibo, matching the click handler below
				// that opens Player2 for that type; any other value labels it btn_huifang.
				if (listEntity.getPlayerEntities().get(position)
						.getVideo_type().equals("0")) {
					hengHolder.play_list_heng_btn_zhibo
							.setText(R.string.btn_zhibo);
				} else {
					hengHolder.play_list_heng_btn_zhibo
							.setText(R.string.btn_huifang);
				}

				ImageListener Listener = ImageLoader
						.getImageListener(hengHolder.play_list_heng_image,
								R.drawable.loadingbig, R.drawable.loadingbig);
				VolleyHttpRequest.Image_Loader(
						listEntity.getPlayerEntities().get(position).getImage(),
						Listener);

				ImageListener Listener1 = ImageLoader
						.getImageListener(hengHolder.play_list_heng_round,
								R.drawable.head_loading,
								R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(listEntity.getPlayerEntities()
						.get(position).getAvatar(), Listener1);

				hengHolder.play_list_heng_title.setText(listEntity
						.getPlayerEntities().get(position).getTitle());
				hengHolder.play_list_heng_name.setText(listEntity
						.getPlayerEntities().get(position).getUser_name());

				hengHolder.play_list_heng_kan.setText(listEntity
						.getPlayerEntities().get(position).getViews());

				// An empty distance shows the huoxing string; otherwise the raw value gets a "km"
				// suffix, so "3.2" is shown as "3.2km".
				if (listEntity.getPlayerEntities().get(position).getDistance()
						.equals("")) {
					hengHolder.play_list_heng_juli
							.setText(R.string.huoxing);

				} else {
					hengHolder.play_list_heng_juli.setText(listEntity
							.getPlayerEntities().get(position).getDistance()
							+ "km");
				}

				// Builds a geo URI from the entry's location and full address: location L and
				// address A give "geo:L?q=A", which any installed map app can resolve.
				zhongdian = "geo:"
						+ listEntity.getPlayerEntities().get(position).getLocation() + "?q="
						+ listEntity.getPlayerEntities().get(position).getAll_address();
				// each listener keeps the map target of its own item
				final String headGeo = zhongdian;

				hengHolder.play_list_heng_go.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Location providers are checked when the user taps, not when the
								// row is bound, so switching location on while the list is open
								// takes effect on the next tap.
								if (!isOPen(context)) {
									// The dialog has only a positive button. Tapping it dismisses
									// the dialog and opens the system location source settings,
									// where the user can enable a provider.
									new AlertDialog.Builder(context)
											.setTitle(
													please_start_location)
											.setPositiveButton(
													sure,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
															context.startActivity(intent);
														}
													}).show();
								} else {

									// The analytics event is recorded before the map intent
									// starts, so a tap is counted even when no map app can handle
									// the URI.
									MobclickAgent.onEvent(context,
											"statistics_go");
									// startActivity throws ActivityNotFoundException when no
									// installed app handles the geo URI; the catch turns that, or
									// any other exception here, into the not_map toast instead of
									// a crash.
									try {
										Uri mUri = Uri.parse(headGeo);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, mUri);
										context.startActivity(intent);

									} catch (Exception e) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.not_map),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

				if (listEntity.getPlayerEntities().get(position).getSex()
						.equals("0")) {
					hengHolder.play_list_heng_sex
							.setImageResource(R.drawable.nan);
				} else {
					hengHolder.play_list_heng_sex
							.setImageResource(R.drawable.nv);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The entry is looked up at tap time from listEntity. Type "0" sends the
						// watch notice and then opens Player2 with the entry's fields.
						if (listEntity.getPlayerEntities().get(position)
								.getVideo_type().equals("0")) {

							SeeVideo(listEntity.getPlayerEntities()
									.get(position).getVideo_id(), Share
									.getInstance(context).getUser_ID());

							PlayListEntity entity = listEntity
									.getPlayerEntities().get(position);
							Player2.StartActivity(context,
									entity.getUser_id(), entity.getVideo_id(),
									entity.getTitle(), entity.getIpinfo(),
									entity.getIpinfo(), entity.getImage(),
									entity.getUser_name(), entity.getAvatar(),
									entity.getSocket_info(),
									entity.getStart_time(), entity.getRtmp());
						} else {
							PlayListEntity entity = listEntity
									.getPlayerEntities().get(position);
						}
					}
				});
				break;
			}

		case 1:

			// Besides a null convertView, a recycled view whose tag is not a ShuHolder is inflated
			// afresh instead of being reused, so the cast below only meets ShuHolder tags.
			if (convertView == null
					|| !(convertView.getTag().getClass() == ShuHolder.class)) {
				convertView = inflater.inflate(R.layout.play_list_shu, null);
				shuHolder = new ShuHolder();
				shuHolder.play_list_shu_L_image = (ImageView) convertView
						.findViewById(R.id.play_list_shu_L_image);
				shuHolder.play_list_shu_L_title = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_title);
				shuHolder.play_list_shu_L_name = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_name);

				shuHolder.play_list_shu_L_weizhi = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_weizhi);
				shuHolder.play_list_shu_L_kan = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_kan);
				shuHolder.play_list_shu_L_round = (RoundImageView) convertView
						.findViewById(R.id.play_list_shu_L_round);
				shuHolder.play_list_shu_l_auth = (ImageView) convertView
						.findViewById(R.id.play_list_shu_L_vip);
				shuHolder.play_list_shu_L_go = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_go);
				shuHolder.play_list_shu_L_btn_zhibo = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_btn_zhibo);
				shuHolder.play_list_shu_L_top = (LinearLayout) convertView
						.findViewById(R.id.play_list_shu_L_lin);
				shuHolder.play_list_shu_L_bottom = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_L_title_rela_bottom);
				shuHolder.play_list_shu_l_recommend = (ImageView) convertView
						.findViewById(R.id.play_list_shu_l_recommend);

				shuHolder.play_list_shu_R_image = (ImageView) convertView
						.findViewById(R.id.play_list_shu_R_image);
				shuHolder.play_list_shu_R_title = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_title);
				shuHolder.play_list_shu_R_name = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_name);

				shuHolder.play_list_shu_R_weizhi = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_weizhi);
				shuHolder.play_list_shu_R_kan = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_kan);
				shuHolder.play_list_shu_R_round = (RoundImageView) convertView
						.findViewById(R.id.play_list_shu_R_round);

				shuHolder.play_list_shu_L = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_L);
				shuHolder.play_list_shu_R = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_R);

				shuHolder.play_list_shu_L_sex = (ImageView) convertView
						.findViewById(R.id.play_list_shu_L_sex);
				shuHolder.play_list_shu_R_sex = (ImageView) convertView
						.findViewById(R.id.play_list_shu_R_sex);
				shuHolder.play_list_shu_R_auth = (ImageView) convertView
						.findViewById(R.id.play_list_shu_R_vip);

				shuHolder.play_list_shu_L_rela = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_L_rela);
				shuHolder.play_list_shu_R_rela = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_R_rela);

				shuHolder.play_list_shu_L_juli = (TextView) convertView
						.findViewById(R.id.play_list_shu_L_juli);
				shuHolder.play_list_shu_R_juli = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_juli);
				shuHolder.play_list_shu_R_go = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_go);
				shuHolder.play_list_shu_R_btn_zhibo = (TextView) convertView
						.findViewById(R.id.play_list_shu_R_btn_zhibo);

				shuHolder.play_list_shu_R_top = (LinearLayout) convertView
						.findViewById(R.id.play_list_shu_R_lin);
				shuHolder.play_list_shu_R_bottom = (RelativeLayout) convertView
						.findViewById(R.id.play_list_shu_R_title_rela_bottom);
				shuHolder.play_list_shu_R_recommend = (ImageView) convertView
						.findViewById(R.id.play_list_shu_R_recommend);

				convertView.setTag(shuHolder);
			}

			shuHolder = (ShuHolder) convertView.getTag();

			// Both halves are resized from the display width on every bind. Each image is a square
			// of half the width minus 20 px, and each info frame has that width and is 30 px
			// shorter. On a 1080 px display that gives 540 - 20 = 520 px squares and 520 x 490
			// frames.
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			final int width = wm.getDefaultDisplay().getWidth() / 2 - 20;
			LayoutParams para = shuHolder.play_list_shu_L_image
					.getLayoutParams();
			para.height = width;
			para.width = width;
			shuHolder.play_list_shu_L_image.setLayoutParams(para);
			LayoutParams para1 = shuHolder.play_list_shu_R_image
					.getLayoutParams();
			para1.height = width;
			para1.width = width;
			shuHolder.play_list_shu_R_image.setLayoutParams(para1);
			LayoutParams para2 = shuHolder.play_list_shu_L_rela
					.getLayoutParams();
			para2.height = width - 30;
			para2.width = width;

			shuHolder.play_list_shu_L_rela.setLayoutParams(para2);
			LayoutParams para3 = shuHolder.play_list_shu_R_rela
					.getLayoutParams();
			para3.height = width - 30;
			para3.width = width;
			shuHolder.play_list_shu_R_rela.setLayoutParams(para3);

			// position is even here, so the card shows entities position and position + 1. When
			// position + 1 equals list.size(), only the left half has data and the else branch
			// binds it alone.
			if (position + 1 != list.size()) {
				// The right half is made visible again because this view may be recycled from the
				// last row, where it was hidden.
				shuHolder.play_list_shu_R.setVisibility(View.VISIBLE);
				ImageListener Listener = ImageLoader.getImageListener(
						shuHolder.play_list_shu_L_image, R.drawable.loading,
						R.drawable.loading);
				VolleyHttpRequest.Image_Loader(list.get(position).getImage(),
						Listener);
				ImageListener Listener1 = ImageLoader.getImageListener(
						shuHolder.play_list_shu_L_round,
						R.drawable.head_loading, R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(),
						Listener1);
				shuHolder.play_list_shu_L_top.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ZhuYeActivity.class);
								intent.putExtra("user_id", list.get(position)
										.getUser_id());
								context.startActivity(intent);
							}
						});

				// The recommend badge shows only for is_rec "1". The GONE branch clears a badge
				// left on a recycled view.
				if (list.get(position).getIs_rec().equals("1")) {
					shuHolder.play_list_shu_l_recommend
							.setVisibility(View.VISIBLE);
				} else {
					shuHolder.play_list_shu_l_recommend
							.setVisibility(View.GONE);
				}

				if (list.get(position).getDistance().equals("")) {
					shuHolder.play_list_shu_L_juli.setText(R.string.huoxing);
				} else {
					shuHolder.play_list_shu_L_juli.setText(list.get(position)
							.getDistance() + "km");
				}

				// View count, then a tab character, then the localized People suffix.
				shuHolder.play_list_shu_L_kan.setText(list.get(position)
						.getViews() + "\t" + People);
				shuHolder.play_list_shu_L_name.setText(list.get(position)
						.getUser_name());

				// auth "0" hides the badge with GONE; any other value shows it.
				if (list.get(position).getAuth().equals("0")) {
					shuHolder.play_list_shu_l_auth.setVisibility(View.GONE);
				} else {
					shuHolder.play_list_shu_l_auth.setVisibility(View.VISIBLE);
				}

				if (list.get(position).getSex().equals("0")) {
					shuHolder.play_list_shu_L_sex
							.setImageResource(R.drawable.nan);
				} else {
					shuHolder.play_list_shu_L_sex
							.setImageResource(R.drawable.nv);

				}
				shuHolder.play_list_shu_L_title.setText(list.get(position)
						.getTitle());

				shuHolder.play_list_shu_L_weizhi.setText(list.get(position)
						.getIpinfo());

				zhongdian = "geo:"
						+ list.get(position).getLocation() + "?q="
						+ list.get(position).getAll_address();
				// zhongdian is reassigned for the right half further down, so the left listener
				// must hold this copy to open the left entry's location rather than the right
				// one's.
				final String leftGeo = zhongdian;
				shuHolder.play_list_shu_L_bottom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isOPen(context)) {
									new AlertDialog.Builder(context).setTitle(
											please_start_location)
											.setPositiveButton(
													sure,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
															context.startActivity(intent);
														}
													}).show();
								} else {
									MobclickAgent.onEvent(context,
											"statistics_go");
									try {
										Uri mUri = Uri.parse(leftGeo);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, mUri);
										context.startActivity(intent);

									} catch (Exception e) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.not_map),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

				// From here on, the right half is bound from list.get(position + 1), mirroring the
				// left half field by field.
				ImageListener Listener3 = ImageLoader.getImageListener(
						shuHolder.play_list_shu_R_round,
						R.drawable.head_loading, R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(list.get(position + 1)
						.getAvatar(), Listener3);

				shuHolder.play_list_shu_R_top.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ZhuYeActivity.class);
								intent.putExtra("user_id", list
										.get(position + 1).getUser_id());
								context.startActivity(intent);
							}
						});

				ImageListener Listener2 = ImageLoader.getImageListener(
						shuHolder.play_list_shu_R_image, R.drawable.loading,
						R.drawable.loading);
				VolleyHttpRequest.Image_Loader(list.get(position + 1)
						.getImage(), Listener2);

				if (list.get(position + 1).getIs_rec().equals("1")) {
					shuHolder.play_list_shu_R_recommend
							.setVisibility(View.VISIBLE);
				} else {
					shuHolder.play_list_shu_R_recommend
							.setVisibility(View.GONE);
				}

				if (list.get(position + 1).getDistance().equals("")) {
					shuHolder.play_list_shu_R_juli.setText(R.string.huoxing);
				} else {
					shuHolder.play_list_shu_R_juli.setText(list.get(
							position + 1).getDistance()
							+ "km");
				}
				shuHolder.play_list_shu_R_kan.setText(list.get(position + 1)
						.getViews() + "\t" + People);
				shuHolder.play_list_shu_R_name.setText(list.get(position + 1)
						.getUser_name());
				shuHolder.play_list_shu_R_title.setText(list.get(position + 1)
						.getTitle());

				shuHolder.play_list_shu_R_weizhi.setText(list
						.get(position + 1).getIpinfo());


				if (list.get(position + 1).getAuth().equals("0")) {
					shuHolder.play_list_shu_R_auth.setVisibility(View.GONE);
				} else {
					shuHolder.play_list_shu_R_auth.setVisibility(View.VISIBLE);
				}

				if (list.get(position + 1).getSex().equals("0")) {
					shuHolder.play_list_shu_R_sex
							.setImageResource(R.drawable.nan);
				} else {
					shuHolder.play_list_shu_R_sex
							.setImageResource(R.drawable.nv);

				}

				zhongdian = "geo:"
						+ list.get(position + 1).getLocation() + "?q="
						+ list.get(position + 1).getAll_address();
				// Same capture as the left half. If the listener read zhongdian at tap time
				// instead, both halves would open whichever location was bound last.
				final String rightGeo = zhongdian;
				shuHolder.play_list_shu_R_bottom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isOPen(context)) {
									new AlertDialog.Builder(context).setTitle(
											please_start_location)
											.setPositiveButton(
													sure,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
															context.startActivity(intent);
														}
													}).show();
								} else {
									MobclickAgent.onEvent(context,
											"statistics_go");
									try {
										Uri mUri = Uri.parse(rightGeo);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, mUri);
										context.startActivity(intent);
									} catch (Exception e) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.not_map),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

				// Each half's button label follows its own entry's video type, so a live entry and
				// a replay entry can share a row.
				if (list.get(position).getVideo_type().equals("0")) {
					shuHolder.play_list_shu_L_btn_zhibo
							.setText(R.string.btn_zhibo);
				} else {
					shuHolder.play_list_shu_L_btn_zhibo
							.setText(R.string.btn_huifang);
				}
				if (list.get(position + 1).getVideo_type().equals("0")) {
					shuHolder.play_list_shu_R_btn_zhibo
							.setText(R.string.btn_zhibo);
				} else {
					shuHolder.play_list_shu_R_btn_zhibo
							.setText(R.string.btn_huifang);
				}

				// Analytics covers only the first rows: position * 2 <= 5 holds for rows 0 and 2,
				// so the left image logs positions 0 and 4, while row 4 gives 8 and logs nothing.
				shuHolder.play_list_shu_L_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

										if (position * 2 <= 5) {
												HashMap<String,String> map = new HashMap<String, String>();
												map.put("position", String.valueOf(position * 2));
												MobclickAgent.onEvent(context,"statistics_hot_zhibo",map);
										}

								// Type "0" sends the watch notice and opens Player2. Any other
								// type opens LuBoActivity with replay fields such as praise,
								// share_replay_url and video_dec instead.
								if (list.get(position).getVideo_type()
										.equals("0")) {
									
									SeeVideo(list.get(position).getVideo_id(),
											Share.getInstance(context)
													.getUser_ID());
									PlayListEntity entity = list.get(position);
									Player2.StartActivity(context,
											entity.getUser_id(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getIpinfo(),
											entity.getIpinfo(),
											entity.getImage(),
											entity.getUser_name(),
											entity.getAvatar(),
											entity.getSocket_info(),
											entity.getStart_time(),
											entity.getRtmp());

								} else {
									PlayListEntity entity = list.get(position);
									LuBoActivity.startActivity(context,
											entity.getUser_id(),
											entity.getViews(),
											entity.getPraise(),
											entity.getAvatar(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getShare_replay_url(),
											entity.getRtmp(),
											entity.getVideo_dec(),
											entity.getStart_time());
								}

							}

						});

				shuHolder.play_list_shu_R_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The right image uses the same row test but logs position * 2 +
								// 1, so rows 0 and 2 log 1 and 5.
								if (position * 2 <= 5) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("position", String.valueOf(position * 2 + 1));
									MobclickAgent.onEvent(context,"statistics_hot_zhibo",map);
								}
								if (list.get(position + 1).getVideo_type()
										.equals("0")) {
									SeeVideo(list.get(position + 1)
											.getVideo_id(), Share.getInstance(
											context).getUser_ID());
									PlayListEntity entity = list
											.get(position + 1);
									Player2.StartActivity(context,
											entity.getUser_id(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getIpinfo(),
											entity.getIpinfo(),
											entity.getImage(),
											entity.getUser_name(),
											entity.getAvatar(),
											entity.getSocket_info(),
											entity.getStart_time(),
											entity.getRtmp());

								} else {
									PlayListEntity entity = list
											.get(position + 1);
									LuBoActivity.startActivity(context,
											entity.getUser_id(),
											entity.getViews(),
											entity.getPraise(),
											entity.getAvatar(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getShare_replay_url(),
											entity.getRtmp(),
											entity.getVideo_dec(),
											entity.getStart_time());

								}

							}

						});

				break;

			} else {

				// Last row of an odd-length list: only the left half is bound, and the right half
				// is set INVISIBLE, so it keeps its space and the left card stays half-width.
				ImageListener Listener = ImageLoader.getImageListener(
						shuHolder.play_list_shu_L_image, R.drawable.loading,
						R.drawable.loading);
				VolleyHttpRequest.Image_Loader(list.get(position).getImage(),
						Listener);
				ImageListener Listener1 = ImageLoader.getImageListener(
						shuHolder.play_list_shu_L_round,
						R.drawable.head_loading, R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(list.get(position).getAvatar(),
						Listener1);

				shuHolder.play_list_shu_L_top.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										ZhuYeActivity.class);
								intent.putExtra("user_id", list.get(position)
										.getUser_id());
								context.startActivity(intent);

							}
						});

				if (list.get(position).getIs_rec().equals("1")) {
					shuHolder.play_list_shu_l_recommend
							.setVisibility(View.VISIBLE);
				}

				if (list.get(position).getDistance().equals("")) {
					shuHolder.play_list_shu_L_juli.setText(R.string.huoxing);
				} else {
					shuHolder.play_list_shu_L_juli.setText(list.get(position)
							.getDistance() + "km");
				}

				if (list.get(position).getVideo_type().equals("0")) {
					shuHolder.play_list_shu_L_btn_zhibo
							.setText(R.string.btn_zhibo);
				} else {
					shuHolder.play_list_shu_L_btn_zhibo
							.setText(R.string.btn_huifang);
				}


				shuHolder.play_list_shu_L_kan.setText(list.get(position)
						.getViews() + "\t" + People);
				shuHolder.play_list_shu_L_name.setText(list.get(position)
						.getUser_name());
				shuHolder.play_list_shu_L_title.setText(list.get(position)
						.getTitle());
				shuHolder.play_list_shu_L_weizhi.setText(list.get(position)
						.getIpinfo());

				// The right half is hidden after the left half is filled. A later bind of a paired
				// row sets it VISIBLE again.
				shuHolder.play_list_shu_R.setVisibility(View.INVISIBLE);

				if (list.get(position).getAuth().equals("0")) {
					shuHolder.play_list_shu_l_auth.setVisibility(View.GONE);
				} else {
					shuHolder.play_list_shu_l_auth.setVisibility(View.VISIBLE);
				}

				if (list.get(position).getSex().equals("0")) {
					shuHolder.play_list_shu_L_sex
							.setImageResource(R.drawable.nan);
				} else {
					shuHolder.play_list_shu_L_sex
							.setImageResource(R.drawable.nv);

				}

				zhongdian = "geo:"
						+ list.get(position).getLocation() + "?q="
						+ list.get(position).getAll_address();
				// Captured for the same reason as in the paired branch: the listener must keep
				// this row's location, not whatever zhongdian holds when tapped.
				final String leftGeo = zhongdian;

				shuHolder.play_list_shu_L_bottom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isOPen(context)) {
									new AlertDialog.Builder(context).setTitle(
											please_start_location)
											.setPositiveButton(
													sure,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
															context.startActivity(intent);
														}
													}).show();
								} else {
									MobclickAgent.onEvent(context,
											"statistics_go");
									try {
										Uri mUri = Uri.parse(leftGeo);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, mUri);
										context.startActivity(intent);
									} catch (Exception e) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.not_map),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

				// Same tap rules as the paired row's left image, including the analytics test on
				// position * 2 and the live or replay split on video type.
				shuHolder.play_list_shu_L_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

										if (position * 2 <= 5) {
												HashMap<String, String> map = new HashMap<String, String>();
												map.put("position", String.valueOf(position * 2));
												MobclickAgent.onEvent(context,"statistics_hot_zhibo",map);
										}
								if (list.get(position).getVideo_type()
										.equals("0")) {
									SeeVideo(list.get(position).getVideo_id(),
											Share.getInstance(context)
													.getUser_ID());
									PlayListEntity entity = list.get(position);
									Player2.StartActivity(context,
											entity.getUser_id(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getIpinfo(),
											entity.getIpinfo(),
											entity.getImage(),
											entity.getUser_name(),
											entity.getAvatar(),
											entity.getSocket_info(),
											entity.getStart_time(),
											entity.getRtmp());
								} else {
									PlayListEntity entity = list.get(position);
									LuBoActivity.startActivity(context,
											entity.getUser_id(),
											entity.getViews(),
											entity.getPraise(),
											entity.getAvatar(),
											entity.getVideo_id(),
											entity.getTitle(),
											entity.getShare_replay_url(),
											entity.getRtmp(),
											entity.getVideo_dec(),
											entity.getStart_time());
								}
							}
						});
				break;
			}

		// Placeholder layout with nothing bound. It serves the single row of an empty list and the
		// odd rows in "hot" and "new" mode.
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.play_list_wu, null);
			}
			break;
		
		// Banner row, produced only at position 0 when listEntity holds a non-empty banner
		// address.
		case 3:

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.play_liist_guanzhu_image, null);
				imageHolder = new GuanZhuImageHolder();
				imageHolder.play_list_guanzhu_image = (ImageView) convertView
						.findViewById(R.id.play_list_guanzhu_image);
				convertView.setTag(imageHolder);
			}
			imageHolder = (GuanZhuImageHolder) convertView.getTag();

			ImageListener Listener = ImageLoader.getImageListener(
					imageHolder.play_list_guanzhu_image, R.drawable.loading,
					R.drawable.loading);
			VolleyHttpRequest.Image_Loader(listEntity.getVideoImage(), Listener);

			// Tapping the banner switches the shared tag to "hot" and fetches page 1, leaving
			// listEntity as it is. Once getHot's response arrives and notifyDataSetChanged runs,
			// getCount and getItemViewType lay rows out in "hot" mode.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tag = "hot";
					getHot(1);
				}
			});
			break;

		case 4:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.play_liist_guanzhu,
						null);
				guanZhuHolder = new GuanZhuHolder();
				guanZhuHolder.play_list_guanzhu = (RelativeLayout) convertView
						.findViewById(R.id.play_list_guanzhu);
				guanZhuHolder.play_list_guanzhu_user_image = (RoundImageView) convertView
						.findViewById(R.id.play_list_guanzhu_user_image);
				guanZhuHolder.play_list_guanzhu_name = (TextView) convertView
						.findViewById(R.id.play_list_guanzhu_name);
				guanZhuHolder.play_list_guanzhu_content = (TextView) convertView
						.findViewById(R.id.play_list_guanzhu_content);
				guanZhuHolder.play_list_guanzhu_user_vip = (ImageView) convertView
						.findViewById(R.id.play_list_guanzhu_user_vip);
				guanZhuHolder.play_list_guanzhu_sex = (ImageView) convertView
						.findViewById(R.id.play_list_guanzhu_sex);
				guanZhuHolder.play_list_guanzhu_lv = (TextView) convertView
						.findViewById(R.id.play_list_guanzhu_lv);
				convertView.setTag(guanZhuHolder);
			}
			guanZhuHolder = (GuanZhuHolder) convertView.getTag();
			// size is the number of stream entries, which come before the user rows when no banner
			// is set, so the user index is position - size; for example, 3 streams and position 5
			// give user 2. With a banner the index is position - 1, because row 0 is the banner.
			final int size = listEntity.getPlayerEntities().size();

			if (listEntity.getVideoImage().equals("")) {
				if (listEntity.getGuanZhuUserEntities().get(position - size)
						.getAuth().equals("0")) {
					guanZhuHolder.play_list_guanzhu_user_vip
							.setVisibility(View.GONE);
				} else {
					guanZhuHolder.play_list_guanzhu_user_vip
							.setVisibility(View.VISIBLE);
				}

				if (listEntity.getGuanZhuUserEntities().get(position - size)
						.getSex().equals("0")) {
					guanZhuHolder.play_list_guanzhu_sex
							.setImageResource(R.drawable.nan);
				} else {
					guanZhuHolder.play_list_guanzhu_sex
							.setImageResource(R.drawable.nv);
				}

				// The level is shown with an "LV." prefix, so level 7 becomes "LV.7".
				guanZhuHolder.play_list_guanzhu_lv.setText("LV."
						+ listEntity.getGuanZhuUserEntities()
								.get(position - size).getLevel());
				ImageListener Listener1 = ImageLoader.getImageListener(
						guanZhuHolder.play_list_guanzhu_user_image,
						R.drawable.head_loading, R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(listEntity
						.getGuanZhuUserEntities().get(position - size)
						.getAvatar(), Listener1);

				guanZhuHolder.play_list_guanzhu_name.setText(listEntity
						.getGuanZhuUserEntities().get(position - size)
						.getUser_name());
				guanZhuHolder.play_list_guanzhu_content.setText(listEntity
						.getGuanZhuUserEntities().get(position - size).getSign());

				// The user id is read from listEntity at tap time, using the same position - size
				// offset as the binding above.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ZhuYeActivity.class);
						intent.putExtra("user_id",
								listEntity.getGuanZhuUserEntities()
										.get(position - size).getUser_id());
						context.startActivity(intent);
					}
				});
				break;

			} else {
				if (listEntity.getGuanZhuUserEntities().get(position - 1)
						.getAuth().equals("0")) {
					guanZhuHolder.play_list_guanzhu_user_vip
							.setVisibility(View.GONE);
				} else {
					guanZhuHolder.play_list_guanzhu_user_vip
							.setVisibility(View.VISIBLE);
				}

				if (listEntity.getGuanZhuUserEntities().get(position - 1)
						.getSex().equals("0")) {
					guanZhuHolder.play_list_guanzhu_sex
							.setImageResource(R.drawable.nan);
				} else {
					guanZhuHolder.play_list_guanzhu_sex
							.setImageResource(R.drawable.nv);
				}
				guanZhuHolder.play_list_guanzhu_lv.setText("LV."
						+ listEntity.getGuanZhuUserEntities().get(position - 1)
								.getLevel());

				ImageListener Listener1 = ImageLoader.getImageListener(
						guanZhuHolder.play_list_guanzhu_user_image,
						R.drawable.head_loading, R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(listEntity
						.getGuanZhuUserEntities().get(position - 1).getAvatar(),
						Listener1);

				guanZhuHolder.play_list_guanzhu_name.setText(listEntity
						.getGuanZhuUserEntities().get(position - 1)
						.getUser_name());
				guanZhuHolder.play_list_guanzhu_content.setText(listEntity
						.getGuanZhuUserEntities().get(position - 1).getSign());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ZhuYeActivity.class);
						intent.putExtra("user_id",
								listEntity.getGuanZhuUserEntities()
										.get(position - 1).getUser_id());
						context.startActivity(intent);
					}
				});
				break;

			}
		// Type 5 inflates the same placeholder layout as type 2 and binds nothing.
		case 5:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.play_list_wu, null);
			}
			break;
		}
		return convertView;
	}
	
		
	/**
	 * Sends a GET request built from video_id and user_id through VolleyHttpRequest. Both
	 * callbacks are empty, so success and failure look the same to callers, and the click handlers
	 * open the player without waiting for a reply.
	 */
	public void SeeVideo(String video_id, String user_id) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String t) {
				


			}

			@Override
			public void reqError(String error) {
				

			}
		};
		String url = "http://api.sample.example/index.php/api/watch_start?video_id="
				+ video_id + "&user_id=" + user_id;

		VolleyHttpRequest.String_request(url, handler);
	}

	/**
	 * Child views of play_list_heng, looked up once per inflated view and kept as that view's tag
	 * for type 0 rows.
	 */
	public class HengHolder {
		TextView play_list_heng_title;
		ImageView play_list_heng_image;
		RoundImageView play_list_heng_round;
		TextView play_list_heng_name;
		TextView play_list_heng_weizhi;
		TextView play_list_heng_kan;
		ImageView play_list_heng_sex;
		TextView play_list_heng_juli;
		TextView play_list_heng_go;
		TextView play_list_heng_btn_zhibo;
		RelativeLayout play_list_heng_title_rela;

	}

	/**
	 * Child views of play_list_shu for both halves of a two-column card: the _L fields bind entity
	 * position and the _R fields bind entity position + 1.
	 */
	private class ShuHolder {
		ImageView play_list_shu_L_image;
		TextView play_list_shu_L_title;
		TextView play_list_shu_L_name;
		TextView play_list_shu_L_weizhi;
		TextView play_list_shu_L_kan;
		RoundImageView play_list_shu_L_round;
		TextView play_list_shu_L_go;
		TextView play_list_shu_L_btn_zhibo;
		RelativeLayout play_list_shu_L_bottom;
		LinearLayout play_list_shu_L_top;

		RelativeLayout play_list_shu_L;

		ImageView play_list_shu_R_image;
		TextView play_list_shu_R_title;
		TextView play_list_shu_R_name;
		TextView play_list_shu_R_weizhi;
		TextView play_list_shu_R_kan;
		RoundImageView play_list_shu_R_round;
		TextView play_list_shu_R_go;
		TextView play_list_shu_R_btn_zhibo;
		RelativeLayout play_list_shu_R_bottom;
		LinearLayout play_list_shu_R_top;

		RelativeLayout play_list_shu_R;
		ImageView play_list_shu_L_sex;
		ImageView play_list_shu_R_sex;

		RelativeLayout play_list_shu_L_rela;
		RelativeLayout play_list_shu_R_rela;

		TextView play_list_shu_L_juli;
		TextView play_list_shu_R_juli;

		ImageView play_list_shu_R_recommend;
		ImageView play_list_shu_l_recommend;

		ImageView play_list_shu_l_auth;
		ImageView play_list_shu_R_auth;

	}

	/**
	 * Holds the single image view of the banner layout for type 3 rows.
	 */
	public class GuanZhuImageHolder {
		ImageView play_list_guanzhu_image;
	}

	/**
	 * Child views of the user row layout for type 4 rows.
	 */
	public class GuanZhuHolder {
		RelativeLayout play_list_guanzhu;
		RoundImageView play_list_guanzhu_user_image;
		TextView play_list_guanzhu_name;
		TextView play_list_guanzhu_content;
		ImageView play_list_guanzhu_user_vip;
		ImageView play_list_guanzhu_sex;
		TextView play_list_guanzhu_lv;

	}

	/**
	 * Builds or reuses the header that holds the two tabs, highlights the tab matching tag, and
	 * sets the tab click handlers again on each call. For "guanzhu" neither tab is highlighted. A
	 * reused convertView must carry the HeaderHolder tag set here, because it is cast without a
	 * check.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_header, null);
			HeaderHolder newHolder = new HeaderHolder();
			newHolder.xiu = (TextView) convertView.findViewById(R.id.xiu);
			newHolder.zhang = (TextView) convertView.findViewById(R.id.zhang);
			newHolder.xiu_view = convertView.findViewById(R.id.xiu_view);
			newHolder.zhang_view = convertView.findViewById(R.id.zhang_view);

			newHolder.hot = (RelativeLayout) convertView.findViewById(R.id.hot);
			newHolder.newest = (RelativeLayout) convertView
					.findViewById(R.id.newest);

			convertView.setTag(newHolder);
		}
		final HeaderHolder holder = (HeaderHolder) convertView.getTag();
		if (tag.equals("hot")) {
			initHot(holder);
		} else if (tag.equals("new")) {
			initNew(holder);
		} else if (tag.equals("guanzhu")) {
			initGuanzhu(holder);

		}

		// The hot tab sets both the adapter's tag and IndexListFragment's tag and page, replaces
		// listEntity with an empty one, and fetches page 1. It does not call initHot itself, so
		// the highlight changes only when getHeaderView runs again.
		holder.hot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "statistics_hot");
				tag = "hot";
				IndexListFragment.tag = "hot";
				IndexListFragment.page = 1;
				listEntity = new GuanZhuListEntity();
				getHot(1);

			}
		});
		
		// Unlike the hot tab, this handler highlights its own tab at once through initNew, before
		// setting the shared state and fetching.
		holder.newest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initNew(holder);
						MobclickAgent.onEvent(context, "statistics_new");
						tag = "new";
						IndexListFragment.tag = "new";
						IndexListFragment.page = 1;
						listEntity = new GuanZhuListEntity();
						getHot(1);

					}
				});


		return convertView;
	}

	/**
	 * Header children: the xiu and zhang texts with their underline views, and the two clickable
	 * tab containers.
	 */
	public class HeaderHolder {
		TextView xiu;
		TextView zhang;
		View xiu_view;
		View zhang_view;

		RelativeLayout hot;
		RelativeLayout newest;

	}

	/**
	 * Shows both tabs in the unhighlighted color with both underlines hidden.
	 */
	private void initPai(HeaderHolder holder) {
		holder.xiu.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.xiu_view.setVisibility(View.INVISIBLE);
		holder.zhang.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.zhang_view.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same styling as initPai: while tag is "guanzhu", neither tab text is colored and no
	 * underline shows.
	 */
	private void initGuanzhu(HeaderHolder holder) {
		holder.xiu.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.xiu_view.setVisibility(View.INVISIBLE);
		holder.zhang.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.zhang_view.setVisibility(View.INVISIBLE);
	}
	/**
	 * Colors the zhang text with the tabbar color and shows its underline, and resets xiu to the
	 * plain color with its underline hidden; initHot does the reverse.
	 */
	private void initNew(HeaderHolder holder) {

		holder.xiu.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.xiu_view.setVisibility(View.INVISIBLE);

		holder.zhang.setTextColor(context.getResources().getColor(
				R.color.tabbar_lv_color));
		holder.zhang_view.setVisibility(View.VISIBLE);

	}

	private void initHot(HeaderHolder holder) {


		holder.xiu.setTextColor(context.getResources().getColor(
				R.color.tabbar_lv_color));
		holder.xiu_view.setVisibility(View.VISIBLE);

		holder.zhang.setTextColor(context.getResources().getColor(
				R.color.text_geren_color));
		holder.zhang_view.setVisibility(View.INVISIBLE);

	}






	/**
	 * Fetches one page for the current tag, passing the page number, "lat,lng" from
	 * ZhiBoApplication and TabActivity.mDtTitle to PlayerApi's URL builder. Callers set tag before
	 * calling, because the URL reads it here. On success the parsed entities replace the static
	 * list instead of being appended, and count is updated before notifyDataSetChanged so that
	 * getCount sees the new size. Errors are ignored and leave list and count unchanged.
	 */
	public void getHot(int page) {
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String t) {
				list = PlayerApi.get_playerlist(t);
				count = list.size();
				notifyDataSetChanged();

			}

			@Override
			public void reqError(String error) {

			}
		};
		String url = PlayerApi.get_playerlist_url(tag, String.valueOf(page),
				ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng(),
				TabActivity.mDtTitle);
		VolleyHttpRequest.String_request(url, volleyHandler);

	}

}
