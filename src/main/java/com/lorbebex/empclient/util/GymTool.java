package com.lorbebex.empclient.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date helpers. Dates travel to the server as yyyyMMdd and are shown as yyyy-MM-dd
 * (the "mask"); times travel as HHmm or HHmmss and are shown as HH:mm.
 */
public class GymTool {

	private static final String SHORT_DATE = "yyyyMMdd";
	private static final String LONG_DATE = "yyyy-MM-dd";

	/** The number in the text, 0 when the text is empty or not a number. */
	public static double getDouble(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The amount rounded half up to the given number of decimals. */
	public static Double GetGymAmt(double amt, int scale) {
		// Double.toString goes first so BigDecimal sees the decimal as written, not its binary
		// value. 2.675 at scale 2 gives 2.68, where new BigDecimal(2.675) would give 2.67.
		return new BigDecimal(Double.toString(amt)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** Today as yyyyMMdd. */
	public static String getCurrDate() {
		// Locale.US keeps ASCII digits whatever the device locale. A new format is made per call
		// because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(SHORT_DATE, Locale.US).format(new Date());
	}

	/** yyyyMMdd (or any text starting with 8 date digits) shown as yyyy-MM-dd; other text as it is. */
	public static String getDateMask(String date) {
		if (date == null) {
			return "";
		}
		// Separators are stripped, so 2026-12-05 and 20261205 both give 20261205. Only the first 8
		// digits count, and any time after them is dropped.
		String digits = date.replaceAll("[^0-9]", "");
		// With fewer than 8 digits the text comes back unchanged, so an empty string stays empty.
		if (digits.length() < 8) {
			return date;
		}
		return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
	}

	/** yyyy-MM-dd as sent to the server: yyyyMMdd. */
	public static String setDateMask(String date) {
		// Null throws NullPointerException here, unlike getDateMask.
		return date.replace("-", "");
	}

	/** Whether the text is a real date written yyyy-MM-dd. */
	public static boolean checkStdDate(String date) {
		// The pattern check is needed because the parser alone accepts 2026-1-5 and ignores
		// trailing text.
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(LONG_DATE, Locale.US);
		// Not lenient, so 2026-02-30 fails instead of rolling into March.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** A date given as yyyyMMdd or yyyy-MM-dd, written yyyy-MM-dd. */
	public static String getLongDate(String date) {
		return getDateMask(date);
	}

	/** A time given as HHmm, HHmmss or HH:mm:ss, shown with its first len parts (2: HH:mm). */
	public static String getTimeMask(String time, int len) {
		if (time == null) {
			return "";
		}
		String digits = time.replaceAll("[^0-9]", "");
		// len 2 needs 4 digits. 0930 and 093015 both give 09:30, while 930 comes back unchanged.
		if (digits.length() < 2 * len) {
			return time;
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				out.append(':');
			}
			out.append(digits, 2 * i, 2 * i + 2);
		}
		return out.toString();
	}

	/** The yyyy-MM-dd date days later. */
	public static String datePlusDay(String date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parseDate(date));
		// Calendar carries over months and years: 2026-12-30 plus 3 days is 2027-01-02.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(LONG_DATE, Locale.US).format(calendar.getTime());
	}

	/** Whole days from the first yyyy-MM-dd date to the second. */
	public static int dateSubDate(String from, String to) {
		long ms = parseDate(to).getTime() - parseDate(from).getTime();
		// Rounding instead of truncating absorbs a daylight-saving hour, so a 23-hour day still
		// counts as 1.
		return (int) Math.round(ms / (24.0 * 60 * 60 * 1000));
	}

	/** The yyyy-MM-dd (or yyyyMMdd) date as a Date at midnight. */
	public static Date parseDate(String date) {
		try {
			// This goes through getLongDate so yyyyMMdd is accepted too. The result is at 00:00 in
			// the default time zone.
			return new SimpleDateFormat(LONG_DATE, Locale.US).parse(getLongDate(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date: " + date, e);
		}
	}
}
