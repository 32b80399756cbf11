/*
 * Shows a map centred on the app's stored location, draws remote points as markers, and manages
 * two bottom popups: a destination grid (popWindowGo) and a detail card for a tapped point
 * (popWindow). onCreate starts two request paths. popThread runs getData, which fills the grid and
 * then shows popWindowGo through handler_ui. showLocation starts thread, which runs loadNetwork,
 * then initMarker, then handler, which adds the markers and installs the click listener. A marker
 * tap stores the point in infoBean and zhongdian, which the card's buttons and DiaLog read later.
 * The back key and the card's close icon swap the two popups so that only one is on screen at a
 * time.
 */
package com.pz.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.torletra.zxqc.R;
import com.pz.adapter.GridAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.DestinaEntity;
import com.pz.entity.MapBean;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.MyGridView;
import com.pz.widget.MyTitleView;
import com.pz.widget.RoundImageView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DituActivity extends Activity{

	private static final String URL="http://api.travel.example/index.php/bussell/get_map_info";
	private PopupWindow popWindow;
	private MapView mMapView;
	private View popView;
	  private PopupWindow popWindowGo;
	private View popViewGo;
	private TextView tv_hotcity,tv_morecity;
    private MyGridView gridView;
	RequestQueue mQueue;
	private ImageView ivUsersex;
	private BaiduMap mBaiduMap;
	private RoundImageView ivUserPhoto;
	private TextView tvUsername, tvJibie, tvAddress,tv_tishi;
	private MyTitleView mytitle;
	private TextView btnZhibo;
	private TextView btnRoute;
	private Marker mClickMarker;
	BitmapDescriptor icon;
	private List<OverlayOptions> options = new ArrayList<OverlayOptions>();
	private List<MapBean.InfoBean> beans = new ArrayList<MapBean.InfoBean>();
	private ImageView ivDestory;
	/**
	 * Point behind the last tapped marker; it stays null until a marker is tapped, and every card
	 * button dereferences it, which is safe only because the card is first shown by that tap.
	 */
	MapBean.InfoBean infoBean;
	private LatLng latLng;
	private String location;
	/**
	 * geo: URI of the tapped point, built in the marker listener and opened by the route button
	 * and the Google branch of DiaLog; it stays empty until a marker is tapped.
	 */
	private String zhongdian = "";
	private List<DestinaEntity> list=new ArrayList<DestinaEntity>();
	/**
	 * Names of the destination entries whose type is "title", rebuilt on each getData response; it
	 * is static, so it outlives this activity instance.
	 */
	public static	List<String> headList = null;
	private GridAdapter gridAdapter;
	private List<DestinaEntity> mDatas = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ditu);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mytitle = (MyTitleView) findViewById(R.id.mtv_title);
		tv_tishi=(TextView)findViewById(R.id.tv_tishi);
		gridView=(MyGridView)findViewById(R.id.gridView);
		mytitle.setTitleText(getResources().getString(R.string.map));
		mytitle.setRightImage(0);
		initPopWindowGo();
		mMapView.onCreate(this, savedInstanceState);
		mBaiduMap = mMapView.getMap();
		// Runs getData off the UI thread; the request is asynchronous, so this thread ends as soon
		// as the request is queued.
		popThread.start();
		icon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_markb);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// ZhiBoApplication.location must already be set, because showLocation reads its latitude
		// and longitude with no null check.
		showLocation(ZhiBoApplication.location);
		// 缩放按钮
		mMapView.showZoomControls(false);
		// 比例尺
		mMapView.showScaleControl(false);

		// Fades the hint text from fully opaque to invisible over 3000 ms; setFillAfter keeps it
		// invisible once the animation ends.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setFillAfter(true);
		tv_tishi.startAnimation(alphaAnimation);
		initPopWindow();
		// Checked only at creation. If popWindowGo is not yet showing, popThread's body (getData)
		// runs again on the UI thread after 500 ms through the daemon timer.
		if(!popWindowGo.isShowing()){
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(popThread);
				}
			}, 500);
		}

	}
	 
	public void initPopWindow() {

		popView = getLayoutInflater().inflate(R.layout.pop_map, null);
		// 创建PopupWindow实例

		popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ivUserPhoto = (RoundImageView) popView.findViewById(R.id.iv_userphoto);
		ivDestory = (ImageView) popView.findViewById(R.id.iv_destory);
		tvUsername = (TextView) popView.findViewById(R.id.tv_username);
		ivUsersex = (ImageView) popView.findViewById(R.id.iv_usersex);
		tvJibie = (TextView) popView.findViewById(R.id.tv_userjibie);
		tvAddress = (TextView) popView.findViewById(R.id.tv_address);
		btnZhibo = (TextView) popView.findViewById(R.id.btn_zhibo);
		btnRoute = (TextView) popView.findViewById(R.id.btn_route);
		setPopListener();
	}

	public void setPopListener(){

		// Opens zhongdian with any app that handles it; an exception from parsing or starting the
		// activity, such as no app for the URI, falls back to the not_map toast.
		btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri mUri = Uri.parse(zhongdian);
					Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(DituActivity.this, getString(R.string.not_map), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The close icon swaps the detail card back for the destination popup, the same swap the
		// back key performs.
		ivDestory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				popWindowGo.showAtLocation(mMapView,Gravity.BOTTOM,0,0);
			}
		});
		btnZhibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An is_off value of exactly "1" opens LuBoActivity with the stored video fields;
				// any other value first reports the view through PlayerApi.SeeVideo with the
				// current user id, then opens Player2.
				if (infoBean.getIs_off().equals("1")) {
					LuBoActivity.startActivity(DituActivity.this,
							infoBean.getUser_id(), infoBean.getViews(),
							infoBean.getPraise(), infoBean.getUser_image(),
							infoBean.getVideo_id(), infoBean.getTitle(),
							infoBean.getShare_url(),infoBean.getPath(),
							infoBean.getVideo_dec(),infoBean.getStart_time());
				} else {
					PlayerApi.SeeVideo(infoBean.getVideo_id(), Share
							.getInstance(DituActivity.this).getUser_ID());
					Player2.StartActivity(DituActivity.this,
							infoBean.getUser_id(), infoBean.getVideo_id(),
							infoBean.getTitle(), infoBean.getSocket_info(),
							infoBean.getAll_address(), infoBean.getVideo_image(),
							infoBean.getUser_name(), infoBean.getUser_image(),
							infoBean.getSocket_info(),infoBean.getStart_time(),infoBean.getPath());
				}
			}
		});
		ivUserPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DituActivity.this, ZhuYeActivity.class);
				intent.putExtra("user_id", infoBean.getUser_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * Centres the map on the given position at zoom 18, adds the own-position marker and starts
	 * the marker download.
	 */
	public void showLocation(BDLocation location) {
		latLng = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(latLng).zoom(18.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		Bundle bundle = new Bundle();
		// The value "location" marks this as the own-position marker; the click listener compares
		// against it to ignore taps on it.
		bundle.putString("location", "location");
		OverlayOptions markOptions = new MarkerOptions().position(latLng)
				.icon(icon).zIndex(9).draggable(true).extraInfo(bundle);
		mBaiduMap.addOverlay(markOptions);
		// A Thread can be started only once, so a second call to showLocation would throw
		// IllegalThreadStateException.
		thread.start();
	}

	Thread popThread = new Thread(new Runnable() {
		@Override
		public void run() {
			getData();
		}
	});

	Timer timer=new Timer(true);
	Thread thread = new Thread() {
		@Override
		public void run() {
			loadNetwork(URL);
		}
	};

	/**
	 * Creates a new Volley queue on every call, keeping it in mQueue so onDestroy can stop it.
	 * Volley delivers both callbacks on the main thread, and a failed request is only logged, so
	 * no point markers are drawn.
	 */
	public void loadNetwork(String url) {
		mQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("TAG", response);
						initMarker(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * Each bean's location is "latitude,longitude". For example "31.23,121.47" gives jwd[0]=31.23
	 * as latitude and jwd[1]=121.47 as longitude. The value is converted from GPS coordinates to
	 * the map's own system before it is placed. A string without a comma or with non-numeric parts
	 * throws here and stops the loop.
	 */
	public void initMarker(String jsonString) {
		beans = PlayerApi.Analysis_Map_list(jsonString);
		for (int i = 0; i < beans.size(); i++) {
			MapBean.InfoBean bean = beans.get(i);
			String[] jwd = bean.getLocation().split(",");
			double weidu = Double.parseDouble(jwd[0]);
			double jingdu = Double.parseDouble(jwd[1]);
			LatLng point = new LatLng(weidu, jingdu);
			Bundle bundle = new Bundle();
			// 转换经纬度类型
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(point);
			LatLng desLatLng = converter.convert();
			Log.e("TAG", "bundle=" + bean.getLocation());
			bundle.putSerializable("bean", bean);
			// The raw, unconverted location string goes into the marker's extras, so the click
			// listener sees the server value, not desLatLng.
			bundle.putString("location", bean.getLocation());
			// 准备marker的option对象，作用就是在地图上添加marker

			OverlayOptions markOptions = new MarkerOptions().position(desLatLng)
					.icon(icon).zIndex(9).draggable(true).extraInfo(bundle);

			// 添加marker

			options.add(markOptions);

		}
		// Overlays are added through the handler in a single addOverlays call; the click listener
		// is installed only after the markers exist.
		handler.sendEmptyMessage(1);

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mBaiduMap.addOverlays(options);
			setMapListener();

		}

	};

	public void setMapListener() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// Own-position marker: returning false leaves the tap to the map's default
				// handling.
				if (marker.getExtraInfo().getString("location")
						.equals("location")) {
					// 点击的是自身位置的标记，不处理
					return false;
				} else {
					// 代表点击自定义的位置信息
					infoBean = (MapBean.InfoBean) marker.getExtraInfo()
							.getSerializable("bean");
					location = marker.getExtraInfo().getString("location");

					// Restores the previously selected marker to the normal icon before
					// highlighting this one, so at most one marker carries icon_markc.
					if (mClickMarker != null) {
						mClickMarker.setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_markb));
					}
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_markc));
					mClickMarker = marker;
					// 显示PopupWindow
					popWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
					// After popWindow is shown, this hides the destination popup so the two never
					// overlap.
					if(popWindow.isShowing()||popWindowGo.isShowing()){
						popWindowGo.dismiss();
					}
					// 将信息显示在pop窗口中
					infoBean = (MapBean.InfoBean) marker.getExtraInfo()
							.getSerializable("bean");
					// For example location "31.23,121.47" and address "A B" give
					// "geo:31.23,121.47?q=A%20B"; the location here is the unconverted server
					// value.
					zhongdian = "geo:" + infoBean.getLocation() + "?q="
							+ Uri.encode(infoBean.getAll_address());
					setPopuWindowContent(infoBean);
					Log.e("123", "location is " + zhongdian+ infoBean.getLocation());
					return true;
				}

			}
		});

	}

	public void setPopuWindowContent(MapBean.InfoBean pBean) {

		ImageLoader.ImageListener listener = ImageLoader
				.getImageListener(ivUserPhoto, R.drawable.loading,
						R.drawable.loading);
		VolleyHttpRequest.Image_Loader(pBean.getUser_image(), listener);
		tvUsername.setText(pBean.getUser_name());
		// For example a level of 3 shows as "LV.3".
		tvJibie.setText("LV." + pBean.getLevel());
		tvAddress.setText(pBean.getAll_address());
		// Sex must be numeric, or parseInt throws; 1 selects the nv drawable, and any other number
		// selects nan.
		if (Integer.parseInt(pBean.getSex()) == 1) {
			ivUsersex.setImageResource(R.drawable.nv);
		} else
			ivUsersex.setImageResource(R.drawable.nan);

	}

	  @Override
	  public void onBackPressed() {
	    // finish() runs before the default back handling, which would also finish the activity.
	    finish();
	    super.onBackPressed();
	  }

	  @Override
	protected void onDestroy() {
		super.onDestroy();
		// The location layer is switched off and the map destroyed after super.onDestroy. mQueue
		// is null if loadNetwork never ran, and popWindowGo is dismissed so it is not left
		// attached to the finishing activity's window.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		timer.cancel();
		if (mQueue != null)
			mQueue.stop();
		if(popWindowGo!=null)
		popWindowGo.dismiss();
	}

	@Override
	protected void onResume() {
		// MapView needs the activity's resume and pause forwarded to it, so it only draws while
		// the activity is visible.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back with the detail card open swaps it for the destination popup and consumes
				// the key, so the activity stays open.
				if(popWindow.isShowing()){
					popWindow.dismiss();
					popWindowGo.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
					return true;
				}else if(popWindowGo.isShowing()){
					popWindowGo.dismiss();
					// With no return here, control falls through to the KEYCODE_HOME break and
					// then reaches super.onKeyDown. The same happens when neither popup is
					// showing.
					finish();
				}
			case KeyEvent.KEYCODE_HOME:
				break;
			case KeyEvent.KEYCODE_CALL:
				break;
			case KeyEvent.KEYCODE_SYM:
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				break;
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				break;
			case KeyEvent.KEYCODE_MUTE:
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Offers a choice of map app for the tapped point. Each choice opens the app if its package is
	 * installed, otherwise it asks whether to open the market page for that package.
	 */
	public void DiaLog() {
		RelativeLayout mView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.choose_pop, null);
		AlertDialog dialog = new AlertDialog.Builder(DituActivity.this).create();
		TextView google = (TextView) mView.findViewById(R.id.google_Map);
		TextView baidu = (TextView) mView.findViewById(R.id.baidu_Map);
		TextView quxiao = (TextView) mView.findViewById(R.id.map_quxiao);
		google.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends zhongdian to the named Maps activity; that app reads the geo: URI built in
				// the marker listener.
				if (Util.isAvilible(DituActivity.this, "com.google.android.apps.maps")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zhongdian));
					intent.setClassName("com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
					startActivity(intent);
				} else {

					Toast.makeText(DituActivity.this, "google no", Toast.LENGTH_LONG).show();
					AlertDialog.Builder Builder = new AlertDialog.Builder(DituActivity.this);
					Builder.setTitle("你的手机暂未安装google地图,是否下载");
					Builder.setPositiveButton(R.string.sure,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface dialogInterface, int which) {

									Uri uri = Uri
											.parse("market://details?id=com.google.android.apps.maps");
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}

							});
					Builder.show();
				}
			}
		});
		baidu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isAvilible(DituActivity.this, "com.baidu.BaiduMap")) {
					try {
						// Repeats initMarker's GPS conversion so the coordinates match this app's
						// system. For example the converted point becomes a "lat,lng" string such
						// as "31.23,121.47" in the intent URI, with the trimmed, encoded address
						// used as both title and content.
						String[] jwd = infoBean.getLocation().split(",");
						double weidu = Double.parseDouble(jwd[0]);
						double jingdu = Double.parseDouble(jwd[1]);
						LatLng point = new LatLng(weidu, jingdu);
						// 转换经纬度类型
						CoordinateConverter converter = new CoordinateConverter();
						converter.from(CoordinateConverter.CoordType.GPS);
						converter.coord(point);
						LatLng desLatLng = converter.convert();

						String location = desLatLng.latitude + ","
								+ desLatLng.longitude;
						String address = Uri.encode(infoBean.getAll_address().trim());

						// Intent.getIntent parses the intent: URI string; a malformed string
						// throws URISyntaxException, which is only printed, so nothing opens.
						Intent intent = Intent.getIntent("intent://map/marker?location="
								+ location
								+ "&title="
								+ address
								+ "&content="
								+ address
								+ "&src=ExampleCompany|ExampleApp"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(DituActivity.this, "baidu no", Toast.LENGTH_LONG).show();
					AlertDialog.Builder Builder = new AlertDialog.Builder(DituActivity.this);
					Builder.setTitle("你的手机暂未安装Baidu地图,是否下载");
					Builder.setPositiveButton(R.string.sure,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface dialogInterface, int which) {

									Uri uri = Uri
											.parse("market://details?id=com.baidu.BaiduMap");
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}

							});
					Builder.show();
				}
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
		// The custom layout is set after show(), because show() runs the dialog's own setup, which
		// would otherwise install its default content.
		dialog.getWindow().setContentView(mView);
	}
	public void initPopWindowGo() {

		popViewGo = LayoutInflater.from(this).inflate(R.layout.pop_map_go,
				null);
		// 创建PopupWindow实例
		popWindowGo = new PopupWindow(popViewGo, -1, -2);
		popWindowGo.setBackgroundDrawable(
				getResources().getDrawable(android.R.color.transparent));
		// Neither focusable nor outside-touchable, so taps on the map beneath still reach the map
		// and its markers while this popup is open.
		popWindowGo.setOutsideTouchable(false);
		popWindowGo.setFocusable(false);
		tv_hotcity=(TextView)popViewGo.findViewById(R.id.tv_hotcity);
		// Replaces the gridView found in onCreate, so getData's adapter is attached to the grid
		// inside this popup.
		gridView=(MyGridView)popViewGo.findViewById(R.id.gridView);
		tv_morecity=(TextView)popViewGo.findViewById(R.id.tv_morecity);

		tv_morecity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getIntent();
				// Result code 2 tells the calling activity that more cities were requested, and
				// finish() returns control to it.
				setResult(2);
				finish();
			}
		});


	}
	public void getData() {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String url) {
				// Entries of type "title" go into headList as section names, but mDatas keeps
				// every entry, headers included, so the adapter receives the full list.
				list = PlayerApi.Analysis_Destination(url);
				mDatas=new ArrayList<DestinaEntity>();
				headList = new ArrayList<String>();
				for(int i=0;i<list.size();i++){
					Log.e("TAG","title="+list.get(i).getTitle()+"name="+list.get(i).getName());
					if(list.get(i).getType().equals("title")){
						headList.add(list.get(i).getName());
					}
				}

				mDatas.addAll(list);
				gridAdapter=new GridAdapter(DituActivity.this,mDatas);
				gridView.setAdapter(gridAdapter);
				// Message 10 is the only value handler_ui reacts to; it shows the destination
				// popup once its grid has data.
				handler_ui.sendEmptyMessage(10);
			}

			@Override
			public void reqError(String url) {
				Log.e("TAG", "reqError: "+url );
			}
		};
		Log.e("TAG", PlayerApi.get_Destination(""));
		VolleyHttpRequest.String_request(PlayerApi.get_Destination(""), handler);
	}
	Handler handler_ui = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {

				popWindowGo.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
			}

		}
	};
}
