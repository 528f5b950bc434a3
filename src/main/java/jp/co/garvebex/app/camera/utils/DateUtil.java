/*
 * Formats and parses dates with SimpleDateFormat, and compares date strings using a fixed
 * "yyyy-MM-dd HH:mm:ss" pattern. Each call builds a new SimpleDateFormat in the default locale and
 * time zone, except date2stringUS, which uses Locale.US. isValidTermDate and both compare methods
 * build on string2date and its null-on-failure result.
 */
package jp.co.garvebex.app.camera.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日付取得類
 * 
 */
public class DateUtil {

	private static final String TAG = "DateUtil";

	public static final String DATE_PATTERN_00 = "yyyyMMdd";
	public static final String DATE_PATTERN_01 = "yyyy/MM/dd HH:mm:ss";
	public static final String DATE_PATTERN_02 = "yyyyMMdd";
	public static final String DATE_PATTERN_03 = "dd";
	public static final String DATE_PATTERN_04 = "MM";
	public static final String DATE_PATTERN_05 = "yyyy.MM";
	public static final String DATE_PATTERN_06 = "EEEE";
	public static final String DATE_PATTERN_07 = "YYYYMM****";
	public static final String DATE_PATTERN_08 = "mm:ss";
	public static final String DATE_PATTERN_09 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN_10 = "yyyyMMddHHmmssSSS";
	public static final String DATE_PATTERN_11 = "yyyy年MM月dd日";
	public static final String DATE_PATTERN_12 = "yyyy.MM.dd";
	public static final String DATE_PATTERN_13 = "HHmmssSSS";


	// One day in Milliseconds
	private static final long ONE_DAY_MILLISEC = 86400000L;

	/**
	 * 获得当前时间 参数:日期格式模式
	 */
	public static String getCurrentTime(String pattern) {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		return date2string(date, pattern);
	}

	/**
	 * 文字列 --> 日时 指定した日时の書式に従って文字列を日时に変换する
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date string2date(String dateText, String pattern) {
		// Null or empty text or pattern returns null before any parsing, the same result as a
		// ParseException, so callers cannot tell the two apart.
		if (dateText == null || pattern == null || dateText.length() == 0 || pattern.length() == 0) {
			return null;
		}
		Date date = null;
		// SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
		// over instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			date = sdf.parse(dateText);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}

	/**
	 * 日时 --> 文字列 指定した日时の書式に従って日时を文字列に変换する
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2string(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 日时 --> 文字列 (Locale.US)
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2stringUS(Date date, String pattern) {
		// With Locale.US, text fields such as EEEE give English day names whatever the device
		// locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		return sdf.format(date);
	}


	/**
	 * 指定日時が現在から指定日数以内かどうかを判定する。
	 * @param chackDate 比較日時
	 * @param pattern 日時書式
	 * @param day    有効日数
	 * @return 有効期間内なら true
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isValidTermDate(Date chackDate, String pattern, int day) {
		if ((chackDate == null) || (pattern == null)
				|| (day == 0)) {
			return false;
		}

		// Formatting and reparsing now with the same pattern drops any precision the pattern
		// lacks; with "yyyyMMdd", now becomes local midnight today. The pattern must parse its own
		// output, or nowDate is null.
		Date nowDate = string2date(getCurrentTime(pattern), pattern);

		long nowTime = nowDate.getTime();// 現在日時

		long chkTime = chackDate.getTime();// 比較日時

		// A check date later than the truncated now returns false; under a date-only pattern this
		// includes a later time on the same day.
		if (chkTime > nowTime) {
			return false;
		}

		long diffTime = nowTime - chkTime;

		// The comparison is strict: with day 3 the window is under 259200000 ms, so a gap of
		// exactly three days returns false. Because diffTime is never negative here, a negative
		// day always returns false.
		if (diffTime < (ONE_DAY_MILLISEC * day)) {
			return true;
		} else {
			return false;
		}
	}

	// 日時情報を比較して、新しいかどうかを判断する。
	// 
	// @param String newDateString 新しい情報の取得日時情報
	// 
	// @param String oldDateString 引き継ぎデータ挿入済みの取得日時情報
	// 
	// @return newDate.compareTo(oldDate) の結果、どちらかが解析できない場合は 0
	private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static int compareToNewDate(String newDateString, String oldDateString) {

		Date newDate = string2date(newDateString, PATTERN_DATETIME);
		Date oldDate = string2date(oldDateString, PATTERN_DATETIME);
		int ret = 0;
		if (oldDate != null && newDate != null)
		{
			// Date.compareTo returns a negative, zero or positive value; zero also stands for
			// unparseable input, so equal times and bad input look the same.
			ret = newDate.compareTo(oldDate);
		}
		return ret;
	}

	// 二つの日時の差を日数で返す。どちらかが解析できない場合は 0
	public static int compareToDate(String toDateString, String fromDateString) {

		Date toDate = string2date(toDateString, PATTERN_DATETIME);
		Date fromDate = string2date(fromDateString, PATTERN_DATETIME);
		int ret = 0;
		if (toDate != null && fromDate != null)
		{
			long toDateTime = toDate.getTime();
			long fromDateTime = fromDate.getTime();
			// Division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1, while
			// any gap under one day gives 0, the same as unparseable input. The long is then
			// narrowed to int.
			long dayDiff = (toDateTime - fromDateTime) / ONE_DAY_MILLISEC;
			ret = (int) dayDiff;
		}
		return ret;
	}

}
