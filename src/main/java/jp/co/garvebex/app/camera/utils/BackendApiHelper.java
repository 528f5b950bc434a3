/*
 * Holds the keys and values used with the backend SDK's market URL lists, and resolves URLs from
 * them. Each getter asks ABS_Sdk.getMarketUrlObj for the JSON object of one market, takes the
 * entry stored under an EXTXXX key and returns its url field. A getter returns null when any step
 * throws. getCartUrl also turns the entry's parameter object into a query string and appends a dd
 * flag before returning.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;

import org.json.JSONObject;

/**
 * Backend API frontend class.
 *
 */

public class BackendApiHelper {

    private static final String TAG = "BackendApiHelper";

    /**
     * Definition of constant parameters.
     */

    //MarketId
    public static final String MARKET_ID_ALL = "0";
    /**
     * MUMO is the market queried by getCartUrl; MARKET_ID_ALL above serves the agreement and
     * timeline lookups.
     */
    public static final String MARKET_ID_MUMO = "1";
    public static final String MARKET_ID_LIVEPOCKET = "2";

    // MarketUrlList
    public static final String KEY_EXTXXX_004 = "EXTXXX-004";
    /**
     * Entry names inside a market URL object; the getters here read KEY_EXTXXX_004, KEY_EXTXXX_104
     * and KEY_EXTXXX_105_GID.
     */
    public static final String KEY_EXTXXX_100 = "EXTXXX-100";
    public static final String KEY_EXTXXX_101 = "EXTXXX-101";
    public static final String KEY_EXTXXX_200 = "EXTXXX-200";
    public static final String KEY_EXTXXX_102 = "EXTXXX-102";
    public static final String KEY_EXTXXX_103 = "EXTXXX-103";
    public static final String KEY_EXTXXX_104 = "EXTXXX-104";
    public static final String KEY_EXTXXX_105_GID = "EXTXXX-105-GID";
    public static final String KEY_EXTXXX_003 = "EXTXXX-003";
    public static final String KEY_EXTXXX_011 = "EXTXXX-011";

    /**
     * Field names within each entry: "url" holds the base address, and "parames" holds the object
     * whose pairs getCartUrl writes into the query.
     */
    public static final String BACKEND_JSON_KEY_PARAMES = "parames";
    public static final String BACKEND_JSON_KEY_URL = "url";

    public static final String API_COOKIE_KEY_CART_ID_LIST = "CART_ID_LIST";
    public static final String API_COOKIE_KEY_SESSION_ID = "sessionId";
    public static final String API_COOKIE_KEY_SERVID = "SERVID";
    public static final String API_COOKIE_KEY_SET_COOKIE = "Set-Cookie";

    public static final String API_PARAM_KEY_LIMIT = "limit";
    public static final String API_PARAM_KEY_OFFSET = "offset";
    public static final String API_PARAM_KEY_CATEGORYID = "categoryId";
    public static final String API_PARAM_KEY_ITEM_NUM = "item_num";
    public static final String API_PARAM_KEY_GUID = "guid";
    public static final String API_PARAM_KEY_SEQ_EXHIBIT_ID = "seq_exhibit_id";
    /**
     * Name of the query parameter that getCartUrl appends last, carrying BACKEND_FLAG_ANDROID.
     */
    public static final String API_PARAM_KEY_DD = "dd";



    public static final int HOME_PRODUCT_COUNT = 20;
    public static final int HOME_PRODUCT_COUNT_EX = 100;

    public static final String BACKEND_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Sent as the dd value after URL encoding, which turns its spaces into %20 as traced in
     * getCartUrl.
     */
    public static final String BACKEND_FLAG_ANDROID = " _ _android_ ";



    public static final String BACKEND_JSON_KEY_NUM = "num";
    public static final String BACKEND_JSON_KEY_SOLDOUT = "soldout";
    public static final String BACKEND_JSON_KEY_METHOD = "method";
    public static final String BACKEND_JSON_KEY_SESSION_ID = "sessionId";

    public static final String BACKEND_JSON_VALUE_AUTH_TYPE_LIST = "list";
    public static final String BACKEND_JSON_VALUE_AUTH_TYPE_QR = "qr";
    public static final String BACKEND_JSON_VALUE_AUTH_TYPE_PATTERN = "pattern";

    public static final String HISTORY_TODAY_FLAG_TRUE = "1";
    public static final String HISTORY_TODAY_FLAG_FALSE = "0";

    private static URL mURL = null;



    /**
     * Category(market) retrieval api(MarketUrlList).
     *
     * @return String: url of gid agreement.
     */
    public static String getGidAgreementUrl(Context context) {

        //ユーザ同意
        String resultUrl = null;
        // Reads the KEY_EXTXXX_105_GID entry from the all-markets list. Any exception is
        // swallowed, so a missing list, entry or url gives null.
        JSONObject tempJsonObj = ABS_Sdk.getMarketUrlObj(context, MARKET_ID_ALL);
        try {
            resultUrl = tempJsonObj.getJSONObject(KEY_EXTXXX_105_GID).getString(BACKEND_JSON_KEY_URL);
        } catch (Exception e) {
            return resultUrl;
        }

        return resultUrl;
    }

    /**
     * Category(market) retrieval api(MarketUrlList).
     *
     * @return String: url of SNSのタイムラインURL取得.
     */
    public static String getSnsTimelineUrl(Context context) {
        //SNSのタイムラインURL取得
        String resultUrl = null;
        // Same lookup as above, for the KEY_EXTXXX_104 entry.
        JSONObject tempJsonObj = ABS_Sdk.getMarketUrlObj(context, MARKET_ID_ALL);
        try {
            resultUrl = tempJsonObj.getJSONObject(KEY_EXTXXX_104).getString(BACKEND_JSON_KEY_URL);
        } catch (Exception e) {
            return resultUrl;
        }


        return resultUrl;

    }

    /**
     * Builds the cart address from the KEY_EXTXXX_004 entry of market MUMO: the base url, "?", the
     * parames pairs joined with "&", and then the dd flag. Returns null if the market object,
     * entry, url or parames object is missing, or if encoding fails.
     */
    public static String getCartUrl(Context context) {
        //カートURL取得
        String resultUrl = null;
        JSONObject tempJsonObj = ABS_Sdk.getMarketUrlObj(context, MARKET_ID_MUMO);
        try {
            String _url = tempJsonObj.getJSONObject(KEY_EXTXXX_004).getString(BACKEND_JSON_KEY_URL);

            // query parameters as json
            JSONObject _paramJsonObj = tempJsonObj.getJSONObject(KEY_EXTXXX_004).getJSONObject(BACKEND_JSON_KEY_PARAMES);

            StringBuffer strUrl = new StringBuffer();
            Iterator<String> iter = _paramJsonObj.keys();
            // Pairs follow the keys() iteration order, and values are appended without encoding.
            // The length check puts "&" only between pairs, never before the first.
            while (iter.hasNext()) {
                String key = iter.next();
                if (strUrl.length() > 0) {
                    strUrl.append("&");
                }
                strUrl.append(key);
                strUrl.append("=");
                strUrl.append(_paramJsonObj.getString(key));
            }
            // This "&" is added even when parames is empty, which gives a query that starts with
            // "&".
            strUrl.append("&");
            strUrl.append(API_PARAM_KEY_DD);
            strUrl.append("=");
            // URLEncoder.encode applies form encoding and turns each space into "+", so replace
            // rewrites those as %20: " _ _android_ " becomes "+_+_android_+" and then
            // "%20_%20_android_%20".
            strUrl.append(URLEncoder.encode(BACKEND_FLAG_ANDROID, "UTF-8").replace("+", "%20"));

            // Example: base "B" with parames {a:1, b:2} gives "B?a=1&b=2&dd=%20_%20_android_%20".
            resultUrl = _url + "?" + strUrl.toString();
        } catch (Exception e) {
            // resultUrl is still null here, because it is assigned only after the whole string is
            // built.
            return resultUrl;
        }


        return resultUrl;

    }
}
