/*
 * Volley request that decodes the response body with Gson into an instance of the class given at
 * construction and passes it to the success listener. Volley calls parseNetworkResponse to build
 * the result and then deliverResponse with the parsed object.
 */
package com.pz.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * 使用 gson 解析返回类型是 json 的请求
 */
public class GsonRequest<T> extends Request<T> {
	private Gson gson = new Gson();
	private Class<T> gClass;
	private Response.Listener<T> glistener;

	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorlistener) {
		super(method, url, errorlistener);
		gClass = clazz;
		glistener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> res;

		try {
			// The charset is read from the Content-Type header before the bytes are decoded into
			// text.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Cache metadata taken from the response headers goes along with the parsed object.
			res = Response.success(gson.fromJson(json, gClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset is turned into a ParseError here.
			res = Response.error(new ParseError(e));
		}

		return res;
	}

	@Override
	protected void deliverResponse(T response) {
		glistener.onResponse(response);
	}

}
