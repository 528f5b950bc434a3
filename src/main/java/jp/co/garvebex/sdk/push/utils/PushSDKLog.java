package jp.co.garvebex.sdk.push.utils;

import android.util.Log;

/**
 * Log output of the push SDK.
 */
public class PushSDKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
