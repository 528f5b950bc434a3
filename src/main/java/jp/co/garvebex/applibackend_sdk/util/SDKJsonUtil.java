/*
 * Null-tolerant wrappers around org.json that catch JSONException and report missing keys,
 * malformed text or wrong types as false or null. String inputs are parsed into a JSONObject
 * before lookup, and readJsonFile loads and parses a JSON file from the app's assets.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKJsonUtil {

    public static final String TAG = "message";

    /**
     * 指定されたjsonにキーが存在するかチェック
     * @param context コンテキスト
     * @param json 対象となるjson
     * @param key チェック対象のキー
     * @return 存在する場合true/しない場合false
     */
    public static boolean hasKey(Context context, String json, String key) {
        boolean ret = false;
        // Null, empty and malformed text all give false, the same answer as a missing key.
        if (json == null || json.equals("")) {
            return ret;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // has is true even for an explicit JSON null, for which getString returns null.
            if (jo.has(key)) {
                ret = true;
            }
        } catch (JSONException e) {
            // do nothing.
        }
        return ret;
    }

    /**
     * 指定されたキーの項目をStringで取得
     * @param jo 対象となるJSONObject
     * @param key 取得対象のキー
     * @return 該当するデータ。見つからない場合はnull
     */
    public static String getString(JSONObject jo, String key) {
        String ret = null;
        // isNull covers both a missing key and an explicit JSON null; a number such as 5 comes
        // back coerced to "5".
        if (!jo.isNull(key)) {
            try {
                ret = jo.getString(key);
            } catch (JSONException e) {
                // do nothing.
            }
        }
        return ret;
    }

    /**
     * 指定されたキーの項目をJSONObjectで取得
     * @param jo 対象となるJSONObject
     * @param key 取得対象のキー
     * @return 該当するデータ。見つからない場合はnull
     */
    public static JSONObject getJsonObject(JSONObject jo, String key) {
        JSONObject ret = null;
        if (!jo.isNull(key)) {
            try {
                // A value that exists but is not an object, such as a string or array, makes
                // getJSONObject throw, so null is returned.
                ret = jo.getJSONObject(key);
            } catch (JSONException e) {
                // do nothing.
            }
        }
        return ret;
    }

    /**
     * 指定されたjson文字列のキーの項目をJSONObjectで取得
     * @param json 対象となるjson文字列
     * @param key 取得対象のキー
     * @return 該当するデータ。json不正・見つからない場合はnull
     */
    public static JSONObject getJsonObject(String json, String key) {
        if (json == null || json.equals("")) {
            return null;
        }
        try {
            return getJsonObject(new JSONObject(json), key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * jsonファイルをJSONObjectに
     * @param context コンテキスト
     * @param stringPathInAsset アセットのパス記載
     * @return (JSONObject) パースしたjsonファイルをJSONObjectに。
     */
    public static JSONObject readJsonFile(Context context, String stringPathInAsset) {
        JSONObject jsonObject = null;
        String json = "";

        // check asset folder
        AssetManager assetManager = context.getAssets();

        InputStream input;

        try {
            input = assetManager.open(stringPathInAsset);
            // No charset is given, so the asset bytes are decoded with the platform default.
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            String str;
            while((str = br.readLine()) != null) {
                // Adding the newline back keeps lines apart, and the parser treats it as
                // whitespace.
                json += str + "\n";
            }
            br.close();
            try {
                // A missing asset, a read error or malformed JSON is printed and leaves the result
                // null.
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
