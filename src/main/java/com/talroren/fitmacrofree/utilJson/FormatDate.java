/*
 * Converts "yyyy-MM-dd" strings and epoch milliseconds into Spanish-locale display text, and
 * parses such strings into a Calendar. Every method is static and builds its own formatter on each
 * call, so no state is shared between calls.
 */
package com.talroren.fitmacrofree.utilJson;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatDate {
	public static String toLetter(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd 'de' MMM 'del' yyyy", new Locale("ES"));
		// Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws IllegalArgumentException
		// for anything else, such as an empty string.
		java.sql.Date d = java.sql.Date.valueOf(date);
		return formatter.format(d);
	}
	public static String toLetterShort(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM E dd',' yyyy", new Locale("ES"));
		java.sql.Date d = java.sql.Date.valueOf(date);
		return formatter.format(d);
	}

	public static Calendar toCalendar(String date) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", new Locale("ES"));

		try {
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			// A string that cannot be parsed yields null instead of an exception, so callers must
			// check the result.
			return null;
		}
		return calendar;
	}

	public static String toLetterShort(long dateLong) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateLong);

		SimpleDateFormat formatter = new SimpleDateFormat("MMM E dd',' yyyy", new Locale("ES"));
		return formatter.format(calendar.getTime());
	}

	public static String toLetterShortWithHour(long dateLong) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateLong);

		// The hh pattern gives the hour on a 12-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm',' yyyy", new Locale("ES"));
		return formatter.format(calendar.getTime());
	}
}
