/*
 * Keeps one Share over the application context and reads and writes typed keys of the "share"
 * preferences file. Each getter reads one key with a fixed default. Each setter applies one key on
 * its own editor, so later reads see the value at once while the disk write runs in the
 * background.
 */
package com.pz.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session values, in one SharedPreferences file.
 */
public class Share {

	/**
	 * Replaced whenever getInstance is called with a different application context.
	 */
	private static Share instance;
	private final Context context;
	private final SharedPreferences sp;

	private Share(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so concurrent first calls build one instance. The application context is
	 * preferred so the instance does not hold an activity; the given context is used only when
	 * that is null.
	 */
	public static synchronized Share getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by identity: every activity of the app yields the same application context, so
		// the instance is reused.
		if (instance == null || instance.context != app) {
			instance = new Share(app);
		}
		return instance;
	}

	private String str(String key) {
		// Missing string keys read as empty strings.
		return sp.getString(key, "");
	}

	private void put(String key, String value) {
		// Each put opens its own editor, so two puts mean two separate apply calls.
		sp.edit().putString(key, value).apply();
	}

	private void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public String getUser_ID() { return str("user_id"); }
	public void putUser_ID(String v) { put("user_id", v); }

	public String getUser_Name() { return str("user_name"); }
	public void putUser_Name(String v) { put("user_name", v); }

	public String getUser_Image() { return str("user_image"); }
	public void putUser_Image(String v) { put("user_image", v); }

	public String getOpen_ID() { return str("open_id"); }
	public void putOpen_ID(String v) { put("open_id", v); }

	/** "" until the user picks one; then zh, rtw, en, ja, ko or th. */
	public String getLanguage() { return str("language"); }
	public void putLanguage(String v) { put("language", v); }

	/** The push registration id, "" until the push SDK gave one. */
	public String getDevice_id() { return str("device_id"); }
	public void putDevice_id(String v) { put("device_id", v); }

	public String getAuth() { return str("auth"); }
	public void putAuth(String v) { put("auth", v); }

	/** "0" while a clicked push waits to be opened, else "1". */
	public String getIsPush() { return sp.getString("is_push", "1"); }
	public void putIsPush(String v) { put("is_push", v); }

	/**
	 * Defaults to true until putPush stores a value.
	 */
	public boolean getPush() { return sp.getBoolean("push", true); }
	public void putPush(boolean v) { put("push", v); }

	public void putHere(String v) { put("here", v); }

	public void putLocation(String v) { put("location", v); }

	public void putCache(String v) { put("cache", v); }

	public void putPath(String v) { put("path", v); }

	public void putIsmerchant(boolean v) { put("is_merchant", v); }

	/**
	 * is_goods and have_address both default to false.
	 */
	public boolean getIsGoods() { return sp.getBoolean("is_goods", false); }
	public void putIsGoods(boolean v) { put("is_goods", v); }

	public String getGoodsName() { return str("goods_name"); }
	public void putGoodsName(String v) { put("goods_name", v); }

	public String getGoodsPrice() { return str("goods_price"); }
	public void putGoodsPrice(String v) { put("goods_price", v); }

	public String getGoodsNum() { return str("goods_num"); }
	public void putGoodsNum(String v) { put("goods_num", v); }

	public boolean getHavaAddress() { return sp.getBoolean("have_address", false); }
	public void putHavaAddress(boolean v) { put("have_address", v); }

	public String getConsignee() { return str("consignee"); }
	public void putConsignee(String v) { put("consignee", v); }

	public String getAddress() { return str("address"); }
	public void putAddress(String v) { put("address", v); }

	public String getMobile() { return str("mobile"); }
	public void putMobile(String v) { put("mobile", v); }

	public long getLastCheckTime() { return sp.getLong("last_check_time", 0L); }
	/**
	 * Longs get their own editor here, since put only takes strings and booleans; reads 0 until
	 * stored.
	 */
	public void putLastCheckTime(long v) { sp.edit().putLong("last_check_time", v).apply(); }

	/** Seconds the splash poster stays up. */
	public String get_poster_time() { return sp.getString("poster_time", "5"); }
	public void put_poster_time(String v) { put("poster_time", v); }

	public void put_poster_show(String v) { put("poster_show", v); }
}
