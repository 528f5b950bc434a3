package jp.co.garvebex.a_sdk.api.open;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import jp.co.garvebex.a_sdk.api.http.AppliVersionCheckApi;
import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.a_sdk.api.http.GetFileListApi;
import jp.co.garvebex.a_sdk.api.http.MemberCheckApi;
import jp.co.garvebex.a_sdk.data.ConfigData;
import jp.co.garvebex.a_sdk.launcher.SDKLauncher;
import jp.co.garvebex.a_sdk.util.SDKCryptUtil;
import jp.co.garvebex.a_sdk.util.SDKDataUtil;

/**
 * 外部開示用APIのクラス
 */
public class A_sdk {
	
	/**
	 * Intentエクストラキー：セッション情報
	 */
	public static final String INTENT_EXTRA_KEY_SESSION_INFO = "session_info";
	
	/**
	 * Intentエクストラキー：任意情報
	 */
	public static final String INTENT_EXTRA_KEY_OPTIONAL_DATA = "optional_data";
	
	/**
	 * 設定情報の設定を行う
	 * @param context	コンテキスト
	 * @param confData	設定情報
	 */
	public static void setConfig( Context context, ConfigData confData ){
		// Every field of confData is read here, so confData must not be null. The request methods
		// below read their endpoints and app name back through SDKDataUtil getters, so this is the
		// call that supplies them.
		SDKDataUtil.setAuthDomein( context, confData.getAuthDomein() );
		SDKDataUtil.setAuthCookieName( context, confData.getAuthCookieName() );
		SDKDataUtil.setBasicAuthID( context, confData.getBasicAuthId() );
		SDKDataUtil.setBasicAuthPassword( context, confData.getBasicAuthPassword() );
		// The port is an int, so a ConfigData whose port was never set hands over 0.
		SDKDataUtil.setBasicAuthPort( context, confData.getBasicAuthPort() );
		SDKDataUtil.setUserAgent( context, confData.getUserAgent() );
		SDKDataUtil.setAppName( context, confData.getAppName() );
		SDKDataUtil.setUrlMemberCheck( context, confData.getUrlMemberCheck() );
		SDKDataUtil.setUrlSpecialContentsList( context, confData.getUrlSpecialContentsList() );
		SDKDataUtil.setUrlSpecialContents( context, confData.getUrlSpecialContents() );
		SDKDataUtil.setUrlAppliVersionCheck( context, confData.getUrlAppliVersionCheck() );
		SDKDataUtil.setGCMProjectNumber( context, confData.getGCMProjectNumber() );
		SDKDataUtil.setAzureAccessConnection( context, confData.getAzureAccessConnection() );
		SDKDataUtil.setAzureHubName( context, confData.getAzureHubName() );
	}
	
    /**
     * 会員チェックAPIを実行する。
     * @param context		コンテキスト
     * @param handler		UIスレッド更新用ハンドラ
     * @param respListener	レスポンスリスナー
     * @param option		オプション情報
     */
	public static void member_check( Context context,
									 Handler handler,
									 BaseApi.ResponseListener respListener,
									 HashMap<String, Object> option ){
		// Unlike the other requests, no app_name or os parameters are built here; only the
		// endpoint and the caller's option map are passed on.
		MemberCheckApi api = new MemberCheckApi( context, handler, respListener );
		api.execute( SDKDataUtil.getUrlMemberCheck( context ), option );
	}
	
	/**
	 * アンロックデータ一覧取得API
     * @param context		コンテキスト
     * @param handler		UIスレッド更新用ハンドラ
     * @param respListener	レスポンスリスナー
     * @param option		オプション情報
	 */
	public static void special_contents_list( Context context,
											  Handler handler,
											  BaseApi.ResponseListener respListener,
											  HashMap<String, Object> option ){
		// Request parameters: the configured app name and the device's Android release string, for
		// example "4.4.2".
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put( BaseApi.DATA_KEY_APP_NAME, SDKDataUtil.getAppName( context ) );
		hashMap.put( BaseApi.DATA_KEY_OS, android.os.Build.VERSION.RELEASE );
		
		// The parameter map is created fresh on each call, so one request's parameters are never
		// shared with another.
		GetFileListApi api = new GetFileListApi( context, handler, respListener );
		api.execute( SDKDataUtil.getUrlSpecialContentsList( context ), hashMap, option );
	}
	
	/**
	 * アンロックデータ取得API
     * @param context		コンテキスト
     * @param handler		UIスレッド更新用ハンドラ
     * @param respListener	レスポンスリスナー
     * @param category		カテゴリ
     * @param zipName		zipファイル名
     * @param folderName	zipコンテンツのフォルダ名
     * @param option		オプション情報
	 */
	public static void special_contents( Context context,
											   Handler handler,
											   BaseApi.ResponseListener respListener,
											   String category,
											   String zipName,
											   String folderName,
											   HashMap<String, Object> option ){
		// Same two base parameters as the list request, plus the three caller values. Null
		// arguments are stored as null map values, because HashMap accepts them.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put( BaseApi.DATA_KEY_APP_NAME, SDKDataUtil.getAppName( context ) );
		hashMap.put( BaseApi.DATA_KEY_OS, android.os.Build.VERSION.RELEASE );
		hashMap.put( BaseApi.DATA_KEY_CATEGORY, category );
		hashMap.put( BaseApi.DATA_KEY_ZIP_NAME, zipName );
		hashMap.put( BaseApi.DATA_KEY_OPEN_FOLDER, folderName );
		
		GetFileApi api = new GetFileApi( context, handler, respListener );
		api.execute( SDKDataUtil.getUrlSpecialContents( context ), hashMap, option );
	}
	
	/**
	 * アプリケーションバージョンチェックAPI
     * @param context		コンテキスト
     * @param handler		UIスレッド更新用ハンドラ
     * @param respListener	レスポンスリスナー
     * @param option		オプション情報
	 */
	public static void appli_version_check(	Context context,
											Handler handler,
											BaseApi.ResponseListener respListener,
											HashMap<String, Object> option ){
		// Sends the same app_name and os pair as the list request, so the server sees one device
		// identity across these calls.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put( BaseApi.DATA_KEY_APP_NAME, SDKDataUtil.getAppName( context ) );
		hashMap.put( BaseApi.DATA_KEY_OS, android.os.Build.VERSION.RELEASE );
		
		AppliVersionCheckApi api = new AppliVersionCheckApi(context, handler, respListener );
		api.execute( SDKDataUtil.getUrlAppliVersionCheck( context ), hashMap, option );
		
	}
	
	/**
	 * 暗号化されたセッション情報を登録する
	 * @param context	コンテキスト
	 * @param session	セッション情報
	 */
	public static void setAuthCookie( Context context, String session ){
		// No encryption is applied here. The string is handed over as given, so callers pass a
		// value that is already encrypted, for example one returned by encrypt().
		SDKDataUtil.setAuthCookie( context, session );
	}
	
	/**
	 * 暗号化されたセッション情報を取得する
	 * @param context コンテキスト
	 * @return	セッション情報
	 */
	public static String getAuthCookie( Context context ){
		return SDKDataUtil.getAuthCookie( context );
	}
	
	/**
	 * 暗号化を行う。
	 * @param context コンテキスト
	 * @param text		暗号化する文字列
	 * @return	暗号化された文字列
	 */
	public static String encrypt( Context context, String text ){
		// context is not used; only the text reaches SDKCryptUtil.
		return SDKCryptUtil.getEncryptedStr( text );
	}
	
	/**
	 * 復号化を行う
	 * @param context コンテキスト
	 * @param encrypt_text	復号化する文字
	 * @return	復号化された文字列
	 */
	public static String decrypt( Context context, String encrypt_text ){
		// context is not used here either. Input should be a string produced by encrypt().
		return SDKCryptUtil.getDecryptStr( encrypt_text );
	}
	
	/**
	 * アプリ起動を行う
	 * 
	 * @param context		コンテキスト
	 * @param domain		起動URL
	 * @param appPackageName	アプリケーションのパッケージ名
	 * @param className		クラス名
	 * @return	起動結果
	 */
	public static boolean launchApp(  Context context, String domain, String appPackageName, String className  ){
		// Same as the overload below, but with no option map passed to the launcher.
		return SDKLauncher.launch( context, domain, appPackageName, className );
	}
	
	/**
	 * アプリ起動を行う
	 * 
	 * @param context		コンテキスト
	 * @param domain		起動URL
	 * @param appPackageName	アプリケーションのパッケージ名
	 * @param className		クラス名
	 * @param option		オプション情報
	 * @return	起動結果
	 */
	public static boolean launchApp(  Context context, String domain, String appPackageName, String className, HashMap<String, Object> option  ){
		return SDKLauncher.launch( context, domain, appPackageName, className, option );
	}
}
