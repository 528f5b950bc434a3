/*
 * Reads this app's package data to supply a version code, a version name and a user-agent string.
 * It also checks that a URL list text holds the two objects that SDKDataUtil relies on.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ情報・URLリストのチェック
 */
public class SDKUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra data; a missing package becomes null, which the getters
            // turn into 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * ユーザーエージェント 例: jp.co.garvebex.app.camera/1.0 (Android 15; Pixel)
     */
    public static String getUserAgent(Context context) {
        // Built again on every call; with no version name, the part after the slash is empty.
        return context.getPackageName() + "/" + getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * URLリストの妥当性チェック(urlAbsObj と marketObj を持つJSON)
     */
    public static boolean checkUrlList(Context context, String urlList) {
        if (urlList == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(urlList);
            // Both keys must hold JSON objects. A key that holds a string, or is absent, makes
            // optJSONObject return null, so the check fails; text that cannot be parsed fails
            // through the catch.
            return json.optJSONObject(ABS_Constants.ABS_SDK_URLLIST_URLABSOBJ) != null
                    && json.optJSONObject(ABS_Constants.ABS_SDK_MARKETOBJ) != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
