/*
 * Validates a resident ID number in a fixed order and returns the first failing check's message,
 * or "" when all pass: length, characters, birth date, region prefix, then the weighted check
 * character for 18 characters only.
 */
package com.garsano.xmfczc.general.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks a mainland resident ID number (15 or 18 characters): format, province code, birth date
 * and, for 18 characters, the check character.
 */
public class CheckCardId {
	/**
	 * Accepted two-digit prefixes; the region check runs only after the birth date has passed.
	 */
	private static final Set<String> PROVINCES = new HashSet<String>(Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"));
	/**
	 * One weight per digit of the first 17; CHECK is indexed by the weighted sum modulo 11.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** Returns "" when id is valid, otherwise the message to show. */
	public static String IDCardValidate(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// Upper-casing lets a trailing lowercase x pass the character and check-character tests.
		String upper = id.toUpperCase(Locale.US);
		String body = upper.length() == 18 ? upper.substring(0, 17) : upper;
		if (!body.matches("\\d+") || (upper.length() == 18 && !upper.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// A 15-character number holds a yyMMdd date read as 19yy, so 850315 becomes 19850315.
		String birth = upper.length() == 18 ? upper.substring(6, 14) : "19" + upper.substring(6, 12);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects impossible dates such as 19990230 instead of rolling them into
		// March.
		fmt.setLenient(false);
		try {
			Date date = fmt.parse(birth);
			Calendar min = Calendar.getInstance();
			min.set(1900, Calendar.JANUARY, 1);
			if (date.after(new Date()) || date.before(min.getTime())) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (!PROVINCES.contains(upper.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		if (upper.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (upper.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X.
			if (CHECK[sum % 11] != upper.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
