package com.dralaro.smart_agriculture.tolls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The local date and time at the moment the object is made.
 */
public class CCM_DateTime {
	private final Calendar now = Calendar.getInstance();

	public CCM_DateTime() {
	}

	/** "yyyy-MM-dd HH:mm:ss", e.g. the last-refresh time of a list */
	public String Datetime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now.getTime());
	}

	/** "yyyy-MM-dd", e.g. the day a trip was saved */
	public String Date() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
	}

	public int getYear() {
		return now.get(Calendar.YEAR);
	}

	/** 1 (January) to 12 */
	public int getMonth() {
		return now.get(Calendar.MONTH) + 1;
	}

	/** day of the month, 1 to 31 */
	public int getDay() {
		return now.get(Calendar.DAY_OF_MONTH);
	}
}
