package com.garsano.xmfczc.general.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds, and parses "yyyy-MM-dd HH:mm" back into milliseconds.
 */
public class DateFormatUtils {

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String formatWithYMD(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String formatWithYM(long time) {
		return format("yyyy年MM月", time);
	}

	public static String formatWithd(long time) {
		return format("dd", time);
	}

	public static String formatWithHm(long time) {
		return format("HH:mm", time);
	}

	public static String formatWithYMDHm(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * Despite the name this returns milliseconds, the unit callers compare with
	 * System.currentTimeMillis(). Unparsable text gives 0.
	 */
	public static long getSecondsFromDate(String date) {
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
