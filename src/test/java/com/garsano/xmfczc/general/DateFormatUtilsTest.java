/*
 * Checks DateFormatUtils' texts for one fixed local time, and the parse of "date time" text back
 * to epoch milliseconds.
 */
package com.garsano.xmfczc.general;

import static org.junit.Assert.assertEquals;

import com.garsano.xmfczc.general.utils.DateFormatUtils;

import org.junit.Test;

import java.util.Calendar;

/** The date texts lists and forms show, and the parse the reminder form sends back to the server. */
public class DateFormatUtilsTest {

	/**
	 * Builds a local-time instant: the month is given 1-based and shifted to Calendar's 0-based
	 * month, and clear() zeroes seconds and milliseconds so the parse below can match exactly.
	 */
	static long at(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, h, min);
		return c.getTimeInMillis();
	}

	@Test
	public void formats() {
		long t = at(2024, 3, 5, 8, 7);
		assertEquals("2024-03-05", DateFormatUtils.formatWithYMD(t));
		assertEquals("2024年03月", DateFormatUtils.formatWithYM(t));
		assertEquals("05", DateFormatUtils.formatWithd(t));
		assertEquals("08:07", DateFormatUtils.formatWithHm(t));
		assertEquals("2024-03-05 08:07", DateFormatUtils.formatWithYMDHm(t));
	}

	@Test
	public void aPickedDateAndTimeParseToMillisecondsAndNonsenseToZero() {
		assertEquals(at(2024, 3, 5, 18, 30), DateFormatUtils.getSecondsFromDate("2024-03-05 18:30"));
		// Text without the time part, or null, yields 0 rather than throwing.
		assertEquals(0, DateFormatUtils.getSecondsFromDate("2024-03-05"));
		assertEquals(0, DateFormatUtils.getSecondsFromDate(null));
	}
}
