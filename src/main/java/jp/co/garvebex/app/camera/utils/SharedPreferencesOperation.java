/*
 * Wraps the app's default SharedPreferences in static, type-tagged set, get and delete calls keyed
 * by string. set and get pick the typed SharedPreferences method from a TYPE_ constant, so a key
 * must be read with the tag it was written with, or the typed getter throws ClassCastException on
 * the stored kind. set writes asynchronously with apply, while delete writes synchronously with
 * commit.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class SharedPreferencesOperation {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_FLOAT = 4;
    /**
     * Read-only tag: get returns true for a missing boolean key instead of false, and set has no
     * case for it and returns false.
     */
    public static final int TYPE_BOOLEAN_TRUE = 10;

    /*----------------------------------------------------------------------------
     * 機能    ：SharedPreferencesへデータを新規保存するメソッド
     *----------------------------------------------------------------------------
     * 引数    ： Context context 	    コンテキスト
     *            String key           キー
     *            Object data          データ
     *            int type        　   種別
     *
     * 戻り値  ： TRUE 成功
     *            FALSE 異常が起きました
	 *-----------------------------------------------------------------------------*/
    public static boolean set(Context context, String key, Object data, int type) {
        boolean bSuccess = false;

        // Null context, key or data returns false with nothing written, so null cannot clear a
        // key; delete is the way to remove one.
        if(context == null || key == null || data == null) {
            return bSuccess;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final Editor edit = sp.edit();

        //保存
        switch(type) {
            case TYPE_STRING:
                edit.putString(key, (String) data);
                break;
            case TYPE_BOOLEAN:
                // Casting an Object to boolean or int unboxes it, so data must be a Boolean or an
                // Integer; likewise an Integer passed with TYPE_LONG fails the Long cast with
                // ClassCastException.
                edit.putBoolean(key, (boolean) data);
                break;
            case TYPE_INTEGER:
                edit.putInt(key, (int) data);
                break;
            case TYPE_LONG:
                edit.putLong(key, (Long) data);
                break;
            case TYPE_FLOAT:
                edit.putFloat(key, (Float)data);
                break;
            // Any other tag, TYPE_BOOLEAN_TRUE included, returns false before apply, so nothing is
            // saved.
            default:
                return bSuccess;
        }
        // apply updates memory and queues the disk write without waiting, so true means the edit
        // was accepted, not that it already reached storage.
        edit.apply();
        bSuccess = true;

        return bSuccess;
    }

    /*----------------------------------------------------------------------------
     * 機能    ：SharedPreferencesからデータを取得するメソッド
     *----------------------------------------------------------------------------
     * 引数    ： Context context 	    コンテキスト
     *            String key           キー
     *            int type        　   種別
     *
     * 戻り値  ： 取得のデータ
     *            NULL 異常が起きました
	 *-----------------------------------------------------------------------------*/
    public static Object get(Context context, String key, int type) {
        Object data = null;
        if(context == null || key == null) {
            return data;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys yield defaults (an empty string, false, 0, 0L or 0.0f), so a missing key
        // cannot be told apart from a stored default; an unknown tag matches no case and returns
        // null.
        switch(type) {
            case TYPE_STRING:
                data = sp.getString(key, "");
                break;
            case TYPE_BOOLEAN:
                data = sp.getBoolean(key, false);
                break;
            case TYPE_INTEGER:
                data = Integer.valueOf(sp.getInt(key, 0));
                break;
            case TYPE_LONG:
                data = Long.valueOf(sp.getLong(key, 0));
                break;
            case TYPE_FLOAT:
                data = Float.valueOf(sp.getFloat(key, 0.0f));
                break;
            case TYPE_BOOLEAN_TRUE:
                data = sp.getBoolean(key, true);
                break;
        }

        return data;
    }

    /*----------------------------------------------------------------------------
     * 機能    ：SharedPreferencesからデータを取消すメソッド
     *----------------------------------------------------------------------------
     * 引数    ： Context context 	    コンテキスト
     *            String key           キー
     *
     *-----------------------------------------------------------------------------*/
    public static void delete(Context context, String key) {
        if(context == null || key == null) {
            return ;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final Editor edit = sp.edit();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final Editor editor = preferences.edit();
        editor.remove(key);
        // commit writes synchronously, unlike apply in set, so the key is gone from storage when
        // this returns; its boolean result is ignored.
        editor.commit();
    }
}
