/*
 * Checks SignUtil.getUrl, which appends to the base URL a query with keys in sorted order,
 * URL-encoded values, a null value sent as empty, and a 32-digit lowercase hex sign last. The same
 * parameters put into the map in another order must give the same URL, and a changed value must
 * change the sign.
 */
package com.pz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The signed GET URL that every API call rests on. */
public class SignUtilTest {

	private static final String BASE = "http://api.livecast.example/v3.0/api/search?";

	@Test
	public void urlCarriesSortedEncodedValuesAndStableSign() throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("timestamp", "1700000000");
		// Space, "&", "=" and non-ASCII text all have to be encoded, or the query would split into
		// the wrong pairs.
		params.put("title", "a b&c=d 你好");
		params.put("type", null);
		params.put("appid", "appkey");

		String url = SignUtil.getUrl(params, BASE);

		assertTrue(url.startsWith(BASE));
		String query = url.substring(BASE.length());
		// Only printable ASCII from 0x21 to 0x7e, so no raw space or multi-byte character
		// survives.
		assertTrue("no raw space or Chinese: " + query, query.matches("[\\x21-\\x7e]+"));
		Map<String, String> decoded = new LinkedHashMap<>();
		for (String pair : query.split("&")) {
			// A limit of 2 keeps any "=" left inside a value as part of the value.
			String[] kv = pair.split("=", 2);
			decoded.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		// LinkedHashMap keeps the order the pairs appeared in the URL.
		assertEquals("[appid, timestamp, title, type, sign]", decoded.keySet().toString());
		assertEquals("a b&c=d 你好", decoded.get("title"));
		assertEquals("", decoded.get("type"));
		assertTrue(decoded.get("sign").matches("[0-9a-f]{32}"));

		HashMap<String, String> again = new HashMap<>();
		again.put("appid", "appkey");
		again.put("type", null);
		again.put("title", "a b&c=d 你好");
		again.put("timestamp", "1700000000");
		// Filling a new HashMap in another order gives the same URL, so the order comes from
		// sorting, not from map iteration.
		assertEquals(url, SignUtil.getUrl(again, BASE));

		params.put("title", "other");
		// Everything up to and including "&sign=" is dropped, leaving only the sign.
		String otherSign = SignUtil.getUrl(params, BASE).replaceAll(".*&sign=", "");
		assertTrue(!otherSign.equals(decoded.get("sign")));
	}
}
