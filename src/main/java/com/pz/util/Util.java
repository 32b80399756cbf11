package com.pz.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Util {

	/**
	 * The device language as the app's code: "zh" (Simplified Chinese), "rtw" (Traditional), or the
	 * locale's language code ("en", "ja", "ko", "th", ...).
	 */
	public static String isZh() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (language.equals("zh")) {
			String country = locale.getCountry();
			if (country.equals("TW") || country.equals("HK") || country.equals("MO")
					|| locale.getScript().equals("Hant")) {
				return "rtw";
			}
			return "zh";
		}
		return language.length() >= 2 ? language : "en";
	}

	/** A stored language code ("" for the device's) as the API's language value. */
	public static String getLanguage(String language) {
		if (language.equals("")) {
			language = isZh();
		}
		if (language.equals("zh")) {
			return "zh-Hans";
		}
		if (language.equals("rtw")) {
			return "zh-Hant";
		}
		return language;
	}

	/** Whether the package (e.g. a map app) is installed. */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Downloads a picture; null if that fails. Call off the main thread. */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Downloads the splash picture to external storage as poster.jpg, which PosterActivity shows. */
	public static void savaPoster(String imageUrl) {
		File file = new File(Environment.getExternalStorageDirectory(), "poster.jpg");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				closeQuietly(out);
				out = null;
				file.delete();
			}
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/** Writes the bitmap as a PNG to external storage + name (e.g. "/shuiyin.png"). */
	public static void saveFile(Bitmap bm, String name) throws IOException {
		FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + name);
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** Distance between the first two pointers. */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
