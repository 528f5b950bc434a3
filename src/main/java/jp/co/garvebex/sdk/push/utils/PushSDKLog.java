package jp.co.garvebex.sdk.push.utils;

import android.util.Log;

/**
 * Log output of the push SDK (the backend SDK's, with info).
 */
public class PushSDKLog extends jp.co.garvebex.applibackend_sdk.util.SDKLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
