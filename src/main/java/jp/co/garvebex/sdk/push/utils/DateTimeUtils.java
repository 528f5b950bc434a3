package jp.co.garvebex.sdk.push.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public class DateTimeUtils {

    /**
     * @return the date in the pattern, or "" for no date
     */
    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
