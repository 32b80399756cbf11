/*
 * Builds and sends a multipart POST through Volley: getBodyContentType names the boundary, getBody
 * writes the text parts, then the file part, then the closing delimiter, and parseNetworkResponse
 * decodes the answer to a String that deliverResponse hands to the listener.
 */
package com.pz.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST multipart/form-data: one file part under the given name plus one text part per parameter.
 * The body is built by hand; the answer is delivered as a String.
 */
public class MultipartRequest extends Request<String> {

	/**
	 * Computed once when the class loads and shared by every instance; getBodyContentType and
	 * getBody must use this same value or the server cannot split the parts.
	 */
	private static final String BOUNDARY = "----MultipartBoundary" + System.currentTimeMillis();

	private final Response.Listener<String> mListener;
	private final String mFilePartName;
	private final File mFile;
	private final Map<String, String> mParams;

	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			String filePartName, File file, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFilePartName = filePartName;
		mFile = file;
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
					// A null value is sent as an empty part rather than as the text null.
					write(bos, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
				}
			}
			// A null or missing file is skipped without error, so the body then holds only the
			// text parts and the closing line.
			if (mFile != null && mFile.exists()) {
				write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mFilePartName
						+ "\"; filename=\"" + mFile.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				// The whole file is copied into memory in 8192-byte chunks before the request is
				// sent.
				InputStream in = new FileInputStream(mFile);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				in.close();
				write(bos, "\r\n");
			}
			write(bos, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// A read failure surfaces as an unchecked IllegalStateException, since getBody cannot
			// declare IOException.
			throw new IllegalStateException("Could not build multipart body", e);
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String s) throws IOException {
		bos.write(s.getBytes("UTF-8"));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Uses the charset from the Content-Type header, which Volley's parser takes as
			// ISO-8859-1 when none is given; an unsupported name falls back to the platform
			// default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
