/*
 * Stores an already-encrypted cookie value as a string preference under "cookie_" plus its name,
 * e.g. "cookie_PHPSESSID"; nothing is encrypted here.
 */
package jp.co.garvebex.a_sdk.util;

import android.content.Context;

import jp.co.garvebex.a_sdk.dataoperation.SharedPreferencesOperation;

/**
 * WebViewで受け取ったCookie(暗号化済み)を保存するクラス
 */
public class SDKCookieUtil {

	public static void setCookie( Context context, String name, String encryptedValue ){
		SharedPreferencesOperation.set( context, "cookie_" + name, encryptedValue, SharedPreferencesOperation.TYPE_STRING );
	}
}
