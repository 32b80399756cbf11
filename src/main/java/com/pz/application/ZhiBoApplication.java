package com.pz.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.pz.api.PlayerApi;
import com.pz.entity.PushEntity;
import com.pz.util.Share;
import com.umeng.message.UmengRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: the Volley queue, the last location fix, the running Android's version, the
 * device id and the last push payload.
 */
public class ZhiBoApplication extends Application {

	/** Android major version, e.g. "15"; above 4 the web screens use onShowFileChooser. */
	public static String zb_version = "0";
	/** Android "major.minor", e.g. "15.0". */
	public static String Android_version = "0.0";
	public static String DEVICE_ID = "";
	/** The last push that was clicked. */
	public static PushEntity entity;
	/** The last location fix. */
	public static BDLocation location;

	private static Context context;
	private static RequestQueue queue;
	private static String lat = "";
	private static String lng = "";
	private boolean exit;
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		queue = Volley.newRequestQueue(context);
		location = null;
		lat = "";
		lng = "";

		Matcher m = Pattern.compile("^(\\d+)(?:\\.(\\d+))?").matcher(Build.VERSION.RELEASE);
		if (m.find()) {
			zb_version = m.group(1);
			Android_version = m.group(1) + "." + (m.group(2) != null ? m.group(2) : "0");
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		DEVICE_ID = androidId != null ? androidId : "";

		// The push registration id is kept for the sign-in calls, which read Share.getDevice_id().
		String registrationId = UmengRegistrar.getRegistrationId(this);
		if (registrationId != null && !registrationId.equals("")) {
			Share.getInstance(this).putDevice_id(registrationId);
		}

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				int type = bdLocation.getLocType();
				if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
						&& type != BDLocation.TypeOffLineLocation) {
					return;
				}
				location = bdLocation;
				lat = String.valueOf(bdLocation.getLatitude());
				lng = String.valueOf(bdLocation.getLongitude());
			}
		});
		mLocationClient.start();
	}

	/**
	 * A clicked push notification: keeps its payload (body.ticker, body.video_info) for TabActivity,
	 * marks it as waiting (isPush "0") and tells a running TabActivity with the broadcast "push".
	 */
	public void onPushClick(String json) {
		PushEntity pushEntity = PlayerApi.get_push_list(json);
		if (pushEntity == null) {
			return;
		}
		entity = pushEntity;
		Share.getInstance(this).putIsPush("0");
		sendBroadcast(new Intent("push").setPackage(getPackageName()));
	}

	public static Context getAppContext() {
		return context;
	}

	public static RequestQueue getQueue() {
		return queue;
	}

	/** Latitude of the last fix, "" until there is one. */
	public static String getlat() {
		return lat;
	}

	/** Longitude of the last fix, "" until there is one. */
	public static String getlng() {
		return lng;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}
}
