package com.pz.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed GET URLs for the API.
 */
public class SignUtil {

	/** The secret appended to the signed text; the API server holds the same one. */
	public static String SECRET = "appsecret";

	/**
	 * baseUrl (ending in "?") + the parameters sorted by key as k=v pairs joined by "&", each value
	 * URL-encoded as UTF-8 (a space as %20, a null value as ""), then "&sign=" + the lowercase MD5
	 * of the same pairs with the raw values, followed by SECRET.
	 */
	public static String getUrl(Map<String, String> params, String baseUrl) {
		StringBuilder query = new StringBuilder();
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			if (plain.length() > 0) {
				query.append('&');
				plain.append('&');
			}
			query.append(entry.getKey()).append('=').append(encode(value));
			plain.append(entry.getKey()).append('=').append(value);
		}
		return baseUrl + query + "&sign=" + toMD5(plain + SECRET);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String toMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
