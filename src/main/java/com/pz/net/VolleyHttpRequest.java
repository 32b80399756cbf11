package com.pz.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.pz.application.ZhiBoApplication;

/**
 * GET requests and image loads on the application's Volley queue.
 */
public class VolleyHttpRequest {

	private static ImageLoader imageLoader;

	/**
	 * Sends a GET tagged "stringrequest". StringRequest decodes the body with the charset of the
	 * Content-Type header (the API answers charset=utf-8). Volley delivers the answer or the error on
	 * the main thread.
	 */
	public static void String_request(String url, final VolleyHandler<String> handler) {
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handler.reqSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.reqError(error.getMessage() != null ? error.getMessage() : error.toString());
			}
		});
		request.setTag("stringrequest");
		ZhiBoApplication.getQueue().add(request);
	}

	/**
	 * Loads an image through one shared ImageLoader with an in-memory cache. An empty or null URL
	 * shows the listener's error image.
	 */
	public static void Image_Loader(String url, ImageLoader.ImageListener listener) {
		if (TextUtils.isEmpty(url)) {
			listener.onErrorResponse(new VolleyError("empty url"));
			return;
		}
		if (imageLoader == null) {
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
			imageLoader = new ImageLoader(ZhiBoApplication.getQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String key) {
					return cache.get(key);
				}

				@Override
				public void putBitmap(String key, Bitmap bitmap) {
					cache.put(key, bitmap);
				}
			});
		}
		imageLoader.get(url, listener);
	}

	/**
	 * Loads url into view, showing defaultImage while it loads and errorImage if it fails. Each call
	 * marks the view, so when a recycled row's view is bound again before an earlier load answers,
	 * that late answer is ignored instead of showing another item's picture.
	 */
	public static void Image_Loader(String url, final ImageView view, int defaultImage, int errorImage) {
		final Object token = new Object();
		view.setTag(token);
		final ImageLoader.ImageListener target = ImageLoader.getImageListener(view, defaultImage, errorImage);
		Image_Loader(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (view.getTag() == token) {
					target.onResponse(response, isImmediate);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (view.getTag() == token) {
					target.onErrorResponse(error);
				}
			}
		});
	}
}
