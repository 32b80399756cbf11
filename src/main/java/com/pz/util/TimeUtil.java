package com.pz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server timestamps (Unix seconds) to text, and the forenotice picker's date text to a time.
 */
public class TimeUtil {

	/** The picker's text, e.g. "2024年03月05日 9时5分00秒". */
	private static final String PICKER_PATTERN = "yyyy年MM月dd日 H时m分ss秒";

	public static String TimeStamp2Date(String seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
	}

	public static String getTime0(String seconds) {
		return TimeStamp2Date(seconds, "MM-dd HH:mm");
	}

	/** The picker's text as Unix seconds. */
	public static String getTime2(String date) {
		return String.valueOf(getTime3(date) / 1000L);
	}

	/** The picker's text as epoch milliseconds (0 if it does not parse). */
	public static long getTime3(String date) {
		try {
			return new SimpleDateFormat(PICKER_PATTERN).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}
}
