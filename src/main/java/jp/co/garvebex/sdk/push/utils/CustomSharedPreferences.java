/*
 * Static wrapper over one private preferences file. init keeps the SharedPreferences, and the
 * typed get and set overloads read and write keys in it. Every other method uses that static
 * field, so each throws a NullPointerException until init has run.
 */
package jp.co.garvebex.sdk.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's settings and state, in its own preferences file. init must run first
 * (PushSDKManager.initPushSDK does).
 */
public class CustomSharedPreferences {
    private static final String FILE_NAME = "push_sdk_preferences";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // Uses the application context so the static field does not hold an Activity.
        sPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPreferences(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static int getPreferences(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static String getPreferences(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setPreferences(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setPreferences(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static void setPreferences(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
