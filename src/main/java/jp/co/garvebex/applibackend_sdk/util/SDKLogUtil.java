/*
 * Forwards SDK messages to android.util.Log at debug, verbose or error level; String.valueOf turns
 * a null message into the text "null".
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.util.Log;

/**
 * SDKのログ出力
 */
public class SDKLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
