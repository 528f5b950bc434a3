/*
 * Typed getter and setter pairs over SharedPreferencesOperation, with one fixed preference key per
 * setting: the auth_domein value, auth cookie name, basic-auth credentials and port, user agent,
 * app name, four API URLs, and push and hub settings. Every string setting goes through the
 * private getString/setString pair with TYPE_STRING, and only the basic-auth port uses
 * TYPE_INTEGER. Nothing here checks or changes a value, so each getter returns exactly what its
 * setter stored.
 */
package jp.co.garvebex.a_sdk.util;

import android.content.Context;

import jp.co.garvebex.a_sdk.dataoperation.SharedPreferencesOperation;

/**
 * SDKの設定情報を保存・取得するクラス
 * SharedPreferencesOperation(avex_a_sdk_preferences)に保存する。未設定の値は "" / 0 を返す。
 * AuthCookie は暗号化された値を保存する。
 */
public class SDKDataUtil {

	/**
	 * The String cast expects the key to have been written through setString with the same
	 * TYPE_STRING flag, so keys and type flags must stay paired the same way on both sides.
	 */
	private static String getString( Context context, String key ){
		return (String)SharedPreferencesOperation.get( context, key, SharedPreferencesOperation.TYPE_STRING );
	}

	/**
	 * Writes are not checked here; an empty or null value is passed on to
	 * SharedPreferencesOperation as is.
	 */
	private static void setString( Context context, String key, String value ){
		SharedPreferencesOperation.set( context, key, value, SharedPreferencesOperation.TYPE_STRING );
	}

	/**
	 * The key strings are the stored identity of each setting and are spelled exactly as saved
	 * (e.g. "auth_domein"); renaming one leaves values saved under the old key unreachable.
	 */
	public static String getAuthDomein( Context context ){
		return getString( context, "auth_domein" );
	}

	public static void setAuthDomein( Context context, String value ){
		setString( context, "auth_domein", value );
	}

	public static String getAuthCookieName( Context context ){
		return getString( context, "auth_cookie_name" );
	}

	public static void setAuthCookieName( Context context, String value ){
		setString( context, "auth_cookie_name", value );
	}

	public static String getBasicAuthID( Context context ){
		return getString( context, "basic_authid" );
	}

	public static void setBasicAuthID( Context context, String value ){
		setString( context, "basic_authid", value );
	}

	public static String getBasicAuthPassword( Context context ){
		return getString( context, "basic_auth_password" );
	}

	public static void setBasicAuthPassword( Context context, String value ){
		setString( context, "basic_auth_password", value );
	}

	public static String getUserAgent( Context context ){
		return getString( context, "user_agent" );
	}

	public static void setUserAgent( Context context, String value ){
		setString( context, "user_agent", value );
	}

	public static String getAppName( Context context ){
		return getString( context, "app_name" );
	}

	public static void setAppName( Context context, String value ){
		setString( context, "app_name", value );
	}

	public static String getUrlMemberCheck( Context context ){
		return getString( context, "url_member_check" );
	}

	public static void setUrlMemberCheck( Context context, String value ){
		setString( context, "url_member_check", value );
	}

	public static String getUrlSpecialContentsList( Context context ){
		return getString( context, "url_special_contents_list" );
	}

	public static void setUrlSpecialContentsList( Context context, String value ){
		setString( context, "url_special_contents_list", value );
	}

	public static String getUrlSpecialContents( Context context ){
		return getString( context, "url_special_contents" );
	}

	public static void setUrlSpecialContents( Context context, String value ){
		setString( context, "url_special_contents", value );
	}

	public static String getUrlAppliVersionCheck( Context context ){
		return getString( context, "url_appli_version_check" );
	}

	public static void setUrlAppliVersionCheck( Context context, String value ){
		setString( context, "url_appli_version_check", value );
	}

	public static String getGCMProjectNumber( Context context ){
		return getString( context, "gcm_project_number" );
	}

	public static void setGCMProjectNumber( Context context, String value ){
		setString( context, "gcm_project_number", value );
	}

	public static String getAzureAccessConnection( Context context ){
		return getString( context, "azure_access_connection" );
	}

	public static void setAzureAccessConnection( Context context, String value ){
		setString( context, "azure_access_connection", value );
	}

	public static String getAzureHubName( Context context ){
		return getString( context, "azure_hub_name" );
	}

	public static void setAzureHubName( Context context, String value ){
		setString( context, "azure_hub_name", value );
	}

	public static String getAuthCookie( Context context ){
		return getString( context, "auth_cookie" );
	}

	/**
	 * Stores the string verbatim with no encryption step, so a caller must pass the
	 * already-encrypted cookie and decrypt what getAuthCookie returns.
	 */
	public static void setAuthCookie( Context context, String value ){
		setString( context, "auth_cookie", value );
	}

	/**
	 * The result is unboxed from Integer to int, so get must return a non-null Integer for this
	 * key under TYPE_INTEGER; a null would throw NullPointerException on unboxing.
	 */
	public static int getBasicAuthPort( Context context ){
		return (Integer)SharedPreferencesOperation.get( context, "basic_auth_port", SharedPreferencesOperation.TYPE_INTEGER );
	}

	/**
	 * The int is autoboxed and written with TYPE_INTEGER, the same type flag getBasicAuthPort
	 * reads with.
	 */
	public static void setBasicAuthPort( Context context, int port ){
		SharedPreferencesOperation.set( context, "basic_auth_port", port, SharedPreferencesOperation.TYPE_INTEGER );
	}
}
