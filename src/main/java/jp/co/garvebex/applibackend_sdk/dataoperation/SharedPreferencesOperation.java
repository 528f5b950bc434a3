/*
 * Wraps one private SharedPreferences file so values are saved, read, removed and cleared through
 * static calls that take a type code. The type is not stored with the key, so the caller must pass
 * the same TYPE_ constant to set and to get. Every write path ends with commit, which writes
 * synchronously before returning.
 */
package jp.co.garvebex.applibackend_sdk.dataoperation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesを一元管理する為のクラス
 * SharedPreferencesに値を保存・取得・削除する
 *
 */
public class SharedPreferencesOperation {
    /**
     * 値の型を指定するための定数
     */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_FLOAT = 4;

    /**
     * 保存ファイル
     */
    private static final String FILE_NAME = "avex_abs_sdk_preferences";

    /**
     * SharedPreferencesに値を保存する
     * <p/>
     * プロセス戻り値: boolean
     *
     * @param context comtext
     * @param key     キー
     * @param value   値
     * @param type    値の型
     * @return true:成功 / false:失敗（パラメータエラーの場合に発生）
     */
    public static boolean set(Context context, String key, Object value, int type) {
        if (context == null || key == null || value == null) {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // The cast must match the type code: TYPE_INTEGER with a Long value throws
        // ClassCastException here rather than returning false.
        switch (type) {
            case TYPE_STRING:
                edit.putString(key, (String) value);
                break;
            case TYPE_BOOLEAN:
                edit.putBoolean(key, (Boolean) value);
                break;
            case TYPE_INTEGER:
                edit.putInt(key, (Integer) value);
                break;
            case TYPE_LONG:
                edit.putLong(key, (Long) value);
                break;
            case TYPE_FLOAT:
                edit.putFloat(key, (Float) value);
                break;
            default:
                // An unknown type code returns before commit, so nothing is written.
                return false;
        }

        // commit's boolean result is not checked, so true here means the parameters were accepted.
        edit.commit();
        return true;
    }

    /**
     * SharedPreferencesから値を取得する
     * <p/>
     * プロセス戻り値: object
     *
     * @param context   comtext
     * @param key       キー
     * @param type      値の型
     * @return 取得した値 / Null: パラメータエラーの場合
     */
    public static Object get(Context context, String key, int type) {
        if (context == null || key == null) {
            return null;
        }

        Object object = null;

        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // A missing key yields the type's default ("", false, 0, 0L or 0f), so an absent key
        // cannot be told apart from a stored default.
        switch (type) {
            case TYPE_STRING:
                object = pref.getString(key, "");
                break;
            case TYPE_BOOLEAN:
                object = pref.getBoolean(key, false);
                break;
            case TYPE_INTEGER:
                object = pref.getInt(key, 0);
                break;
            case TYPE_LONG:
                object = pref.getLong(key, 0l);
                break;
            case TYPE_FLOAT:
                object = pref.getFloat(key, 0f);
                break;
            default:
                // An unknown type code gives null, the same as a null context or key.
                return null;
        }

        return object;
    }

    /**
     * SharedPreferencesの値を削除する
     *
     * @param context comtext
     * @param key     キー
     */
    public static void delete(Context context, String key) {
        if (context == null || key == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // Removing a key that is not present leaves the file unchanged.
        edit.remove(key);
        edit.commit();
    }

    /**
     * SharedPreferencesの全ての値をクリアする
     *
     * @param context comtext
     * @return true:成功 / false:失敗（パラメータエラーの場合に発生）
     */
    public static boolean clear(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.clear();
        edit.commit();

        return true;
    }
}
