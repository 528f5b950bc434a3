/*
 * Stores SDK settings through SharedPreferencesOperation, each under a fixed key and typed as
 * string or boolean, behind static getters and setters. The remaining helpers read those values
 * back: getAppApiUrl parses the stored URL list, getCommonHttpRequestHeader builds request headers
 * from the app id, user agent, user id and api token, and getdDebugInfo lists every value. Those
 * values must first be stored with the matching setters before the readers return anything useful.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.dataoperation.SharedPreferencesOperation;

import org.json.JSONObject;

/**
 * SDKの保存データを扱うクラス
 * 値はSharedPreferencesOperation(avex_abs_sdk_preferences)に保存するため、
 * deleteSdkData と初回初期化の clear で全て消える。未設定の値は "" / false を返す。
 */
public class SDKDataUtil {

    /**
     * Preference key names; renaming one makes values already saved under the old name
     * unreachable.
     */
    private static final String KEY_INIT_FLAG = "init_flag";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_USER_ID = "app_user_id";
    private static final String KEY_SHOW_APP_USER_ID = "show_app_user_id";
    private static final String KEY_API_TOKEN = "api_token";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_URL_LIST = "url_list";
    private static final String KEY_USER_AGENT = "user_agent";

    /** 共通リクエストヘッダ名 */
    public static final String HEADER_APP_ID = "APP_ID";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_APP_USER_ID = "APP_USER_ID";
    public static final String HEADER_API_TOKEN = "API_TOKEN";

    private static String getString(Context context, String key) {
        // The cast assumes the key was written as TYPE_STRING, which setString does for every
        // string key here.
        return (String) SharedPreferencesOperation.get(context, key, SharedPreferencesOperation.TYPE_STRING);
    }

    private static void setString(Context context, String key, String value) {
        SharedPreferencesOperation.set(context, key, value, SharedPreferencesOperation.TYPE_STRING);
    }

    public static boolean getInitFlag(Context context) {
        // Unboxes the Boolean, so it relies on get returning a non-null value for this key.
        return (Boolean) SharedPreferencesOperation.get(context, KEY_INIT_FLAG, SharedPreferencesOperation.TYPE_BOOLEAN);
    }
    public static void setInitFlag(Context context, boolean flag) {
        SharedPreferencesOperation.set(context, KEY_INIT_FLAG, flag, SharedPreferencesOperation.TYPE_BOOLEAN);
    }

    public static String getAppId(Context context) {
        return getString(context, KEY_APP_ID);
    }
    public static void setAppId(Context context, String appId) {
        setString(context, KEY_APP_ID, appId);
    }

    public static String getShowAppUserId(Context context) {
        return getString(context, KEY_SHOW_APP_USER_ID);
    }
    public static void setShowAppUserId(Context context, String showAppUserId) {
        setString(context, KEY_SHOW_APP_USER_ID, showAppUserId);
    }

    /**
     * The app user id, api token and push token have setters only. They are read back through
     * getString: the first two for request headers, and all three in the debug text.
     */
    public static void setAppUserId(Context context, String appUserId) {
        setString(context, KEY_APP_USER_ID, appUserId);
    }

    public static void setApiToken(Context context, String apiToken) {
        setString(context, KEY_API_TOKEN, apiToken);
    }

    public static void setPushToken(Context context, String pushToken) {
        setString(context, KEY_PUSH_TOKEN, pushToken);
    }

    public static String getMarketId(Context context) {
        return getString(context, KEY_MARKET_ID);
    }
    public static void setMarketId(Context context, String marketId) {
        setString(context, KEY_MARKET_ID, marketId);
    }

    public static boolean getLogin(Context context) {
        // Follows the same unboxing rule as getInitFlag.
        return (Boolean) SharedPreferencesOperation.get(context, KEY_LOGIN, SharedPreferencesOperation.TYPE_BOOLEAN);
    }
    public static void setLogin(Context context, boolean login) {
        SharedPreferencesOperation.set(context, KEY_LOGIN, login, SharedPreferencesOperation.TYPE_BOOLEAN);
    }

    public static String getUrlList(Context context) {
        // Raw JSON text; SDKUtil.checkUrlList can check its shape before it is stored.
        return getString(context, KEY_URL_LIST);
    }
    public static void setUrlList(Context context, String urlList) {
        setString(context, KEY_URL_LIST, urlList);
    }

    public static String getUserAgent(Context context) {
        return getString(context, KEY_USER_AGENT);
    }
    public static void setUserAgent(Context context, String userAgent) {
        setString(context, KEY_USER_AGENT, userAgent);
    }

    /**
     * 保存されたURLリスト(urlAbsObj)からAPIのURLを取得
     * @return URL。見つからない場合は ""
     */
    public static String getAppApiUrl(Context context, String apiKey) {
        // The stored text is parsed again on every call.
        JSONObject urlAbsObj = SDKJsonUtil.getJsonObject(getUrlList(context), ABS_Constants.ABS_SDK_URLLIST_URLABSOBJ);
        // optString gives "" for an absent key and turns a non-string value into its text, e.g.
        // the number 1 becomes "1".
        return urlAbsObj == null ? "" : urlAbsObj.optString(apiKey);
    }

    /**
     * 共通リクエストヘッダ(呼び出し毎に新しいMap)
     */
    public static Map<String, String> getCommonHttpRequestHeader(Context context) {
        // A fresh HashMap on each call, so a caller may add its own headers without affecting
        // other callers; its iteration order is not fixed.
        Map<String, String> header = new HashMap<String, String>();
        header.put(HEADER_APP_ID, getAppId(context));
        header.put(HEADER_USER_AGENT, getUserAgent(context));
        header.put(HEADER_APP_USER_ID, getString(context, KEY_APP_USER_ID));
        header.put(HEADER_API_TOKEN, getString(context, KEY_API_TOKEN));
        return header;
    }

    /**
     * デバッグ用に保存データを文字列にする
     */
    public static String getdDebugInfo(Context context) {
        // One "name : value" per line, tokens included as stored, with no newline after the URL
        // list.
        return "initFlag : " + getInitFlag(context) + "\n"
                + "appId : " + getAppId(context) + "\n"
                + "appUserId : " + getString(context, KEY_APP_USER_ID) + "\n"
                + "showAppUserId : " + getShowAppUserId(context) + "\n"
                + "apiToken : " + getString(context, KEY_API_TOKEN) + "\n"
                + "pushToken : " + getString(context, KEY_PUSH_TOKEN) + "\n"
                + "marketId : " + getMarketId(context) + "\n"
                + "login : " + getLogin(context) + "\n"
                + "userAgent : " + getUserAgent(context) + "\n"
                + "urlList : " + getUrlList(context);
    }
}
