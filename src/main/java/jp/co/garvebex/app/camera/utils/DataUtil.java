package jp.co.garvebex.app.camera.utils;

import android.content.Context;

/**
 * Typed accessors over SharedPreferencesOperation, with one key per setting. The last argument is
 * a type code, used here in matching pairs: 0 for String, 1 for boolean, 2 for int. A getter must
 * pass the same code its setter used. Its cast throws ClassCastException if the stored value has
 * another type.
 */
public class DataUtil {

	private static final String TAG = "DataUtil";

	/**
	 * ログイン状態
	 */
	public static final int LOGIN_STATUS_LOGIN = 1;
	public static final int LOGIN_STATUS_LOGOUT = 0;

	/**
	 * APP MODE
	 */
	private static final String KEY_APP_MODE = "key_app_mode";
	public static void setAppMode(Context context, int mode) {
		SharedPreferencesOperation.set(context, KEY_APP_MODE, mode, 2);
	}
	public static int getAppMode(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_APP_MODE, 2);
		// Unboxing throws NullPointerException if get returns null for this key.
		return ((Integer) object).intValue();
	}

	/**
	 * APP VERSION
	 */
	private static final String KEY_APP_VERSION = "key_app_version";
	/**
	 * The parameter is named mode but holds the version, stored as an int.
	 */
	public static void setAppVersion(Context context, int mode) {
		SharedPreferencesOperation.set(context, KEY_APP_VERSION, mode, 2);
	}

	public static int getAppVersion(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_APP_VERSION, 2);
		return ((Integer) object).intValue();
	}


	/**
	 * TITLE BAR HEIGHT
	 */
	private static final String KEY_TITLE_BAR_HEIGHT = "key_title_bar_height";
	public static void setTitleBarHeight(Context context, int mode) {
		SharedPreferencesOperation.set(context, KEY_TITLE_BAR_HEIGHT, mode, 2);
	}
	public static int getTitleBarHeight(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_TITLE_BAR_HEIGHT, 2);
		return ((Integer) object).intValue();
	}

	/**
	 * 初期設定
	 */
	private static final String KEY_FIRST_SETTING = "key_first_setting";
	public static void setFirstSetting(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_FIRST_SETTING, flag, 1);
	}
	public static boolean getFirstSetting(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_FIRST_SETTING, 1);
		return ((Boolean) object).booleanValue();
	}

	/**
	 * 利用規約同意ステータス
	 */
	private static final String KEY_AGREEMENT_STATUS = "key_agreement_status";
	public static void setAgreementStatus(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_AGREEMENT_STATUS, flag, 1);
	}
	public static boolean getAgreementStatus(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_AGREEMENT_STATUS, 1);
		return ((Boolean) object).booleanValue();
	}

	/**
	 * ログイン状態（ログアウト時：0 、ログイン時：1）
	 */
	private static final String KEY_LOGIN_STATUS = "key_login_status";
	/**
	 * Pass LOGIN_STATUS_LOGIN or LOGIN_STATUS_LOGOUT. Any other int is passed through unchanged.
	 */
	public static void setLoginStatus(Context context, int status) {
		SharedPreferencesOperation.set(context, KEY_LOGIN_STATUS, status, 2);
	}
	public static int getLoginStatus(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_LOGIN_STATUS, 2);
		return ((Integer) object).intValue();
	}

	/**
	 * ディレクトリパス（会員向け）
	 */
	private static final String KEY_FILE_PATH_MEMBERSHIP = "key_file_path_membership";
	/**
	 * Path strings are passed through unchanged; the getter returns the String that was last set.
	 */
	public static void setFilePathMembership(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_MEMBERSHIP, path, 0);
	}
	public static String getFilePathMembership(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_FILE_PATH_MEMBERSHIP, 0);
		return (String) object;
	}

	/**
	 *  ファイルパスLauncher
	 */
	private static final String KEY_FILE_PATH_LAUNCHER = "key_file_path_launcher";
	public static void setFilePathLauncher(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_LAUNCHER, path, 0);
	}
	public static String getFilePathLauncher(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_FILE_PATH_LAUNCHER, 0);
		return (String) object;
	}

	/**
	 * ファイルパスLauncher of JS
	 */
	private static final String KEY_FILE_PATH_LAUNCHER_JS = "key_file_path_launcher_js";
	public static void setFilePathLauncherJS(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_LAUNCHER_JS, path, 0);
	}
	public static String getFilePathLauncherJS(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_FILE_PATH_LAUNCHER_JS, 0);
		return (String) object;
	}

	/**
	 * ディレクトリパスGrandMenu
	 */
	private static final String KEY_FILE_PATH_GRAND_MENU = "key_file_path_grandmenu";
	public static void setFilePathGrandmenu(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_GRAND_MENU, path, 0);
	}
	public static String getFilePathGrandmenu(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_FILE_PATH_GRAND_MENU, 0);
		return (String) object;
	}

	/**
	 *GrandMenu がローカルかどうか
	 */
	private static final String KEY_LOCAL_GRAND_MENU = "key_local_grandmenu";
	public static void setLocalGrandmenu(Context context, boolean b) {
		SharedPreferencesOperation.set(context, KEY_LOCAL_GRAND_MENU, b, 1);
	}
	public static boolean getLocalGrandmenu(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_LOCAL_GRAND_MENU, 1);
		return ((Boolean) object).booleanValue();
	}

	/**
	 * 最後にログインした日時のフィールドを表す項目
	 */
	private static final String KEY_LAST_LOGIN_DATE = "key_last_login_date";
	public static void setLastLoginDate(Context context, String date) {
		SharedPreferencesOperation.set(context, KEY_LAST_LOGIN_DATE, date, 0);
	}
	public static String getLastLoginDate(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_LAST_LOGIN_DATE, 0);
		return (String) object;
	}

	/**
	 * SNSリスト最初の投稿ID
	 */
	private static final String KEY_SNS_FIRST_TOP_CID = "key_first_top_cid";
	public static void setSnsFirstTopicId(Context context, String date) {
		SharedPreferencesOperation.set(context, KEY_SNS_FIRST_TOP_CID, date, 0);
	}
	public static String getSnsFirstTopicId(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_SNS_FIRST_TOP_CID, 0);
		return (String) object;
	}

	/**
	 * webview page cache
	 */
	private static final String KEY_WEBVIEW_PAGE_CACHE = "key_webview_page_cache";
	/**
	 * Holds a single string, so each call replaces the previously stored page data.
	 */
	public static void setWebviewPageCache(Context context, String data) {
		SharedPreferencesOperation.set(context, KEY_WEBVIEW_PAGE_CACHE, data, 0);
	}
	public static String getWebviewPageCache(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_WEBVIEW_PAGE_CACHE, 0);
		return (String) object;
	}


	/**
	 * Webview User Agent
	 */
	private static final String KEY_USER_AGENT = "key_user_agent";
	public static void setUserAgent(Context context, String userAgent) {
		SharedPreferencesOperation.set(context, KEY_USER_AGENT, userAgent, 0);
	}
	public static String getUserAgent(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_USER_AGENT, 0);
		return (String) object;
	}

	/**
	 * article latest cid
	 */
	private static final String KEY_ARTICLE_LATEST_CID = "key_article_latest_cid";
	public static void setAarticleLatestCid(Context context, String cid) {
		SharedPreferencesOperation.set(context, KEY_ARTICLE_LATEST_CID, cid, 0);
	}
	public static String getAarticleLatestCid(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_ARTICLE_LATEST_CID, 0);
		return (String) object;
	}

	/**
	 * article latest date
	 */
	private static final String KEY_ARTICLE_LATEST_DATE = "key_article_latest_date";
	public static void setAarticleLatestDate(Context context, String updateDate) {
		SharedPreferencesOperation.set(context, KEY_ARTICLE_LATEST_DATE, updateDate, 0);
	}
	/**
	 * Reads the value written by setAarticleLatestDate. The getter's name is spelled differently
	 * from the setter's.
	 */
	public static String getAarticleLatesDate(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_ARTICLE_LATEST_DATE, 0);
		return (String) object;
	}

	/**
	 * notic lastest date
	 */
	private static final String KEY_NOTIC_LASTEST_DATE = "key_notic_lastest_date";
	public static void setNoticLastestDate(Context context, String updateDate) {
		SharedPreferencesOperation.set(context, KEY_NOTIC_LASTEST_DATE, updateDate, 0);
	}
	public static String getNoticLastestDate(Context context) {
		Object object = SharedPreferencesOperation.get(context, KEY_NOTIC_LASTEST_DATE, 0);
		return (String) object;
	}



	/**
	 * App Startup count
	 */
	private static final String KEY_APP_STARTUP_COUNT = "key_app_startup_count";
	/**
	 * Resets the count to 0; addAppStartupCount counts up from there.
	 */
	public static void clearAppStartupCount(Context context) {
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_COUNT, 0, 2);
	}
	/**
	 * The read and the write are separate calls, so two concurrent callers can store the same
	 * count. At Integer.MAX_VALUE the next call wraps to Integer.MIN_VALUE.
	 */
	public static void addAppStartupCount(Context context) {
		int count = getAppStartupCount(context);
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_COUNT, count+1, 2);
	}
	public static int getAppStartupCount(Context context) {
		// Requires the stored value to be an Integer; otherwise the cast or the unboxing fails.
		return (Integer)SharedPreferencesOperation.get(context, KEY_APP_STARTUP_COUNT, 2);
	}
	/**
	 * Last App Startup date
	 */
	private static final String KEY_APP_STARTUP_DATE = "key_app_startup_date";
	public static void setAppStartupDate(Context context, String startupdate) {
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_DATE, startupdate, 0);
	}
	public static String getAppStartupDate(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_APP_STARTUP_DATE, 0);
	}


	/**
	 * App Startup unique date count
	 */
	private static final String KEY_APP_STARTUP_DATE_COUNT = "key_app_startup_date_count";



	/**
	 * アプリレビュー表示フラグ
	 */
	private static final String KEY_APP_REVIEW_SHOW_FLAG = "key_app_review_show_flag";
	public static void setKeyAppReviewShowFlag(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_APP_REVIEW_SHOW_FLAG, flag, 1);
	}
	public static boolean getKeyAppReviewShowFlag(Context context) {
		return ((Boolean)SharedPreferencesOperation.get(context, KEY_APP_REVIEW_SHOW_FLAG, 10)).booleanValue();
	}

	/**
	 * アプリレビュー後で表示フラグ
	 */
	private static final String KEY_APP_REVIEW_LATER_SHOW_FLAG = "key_app_review_later_show_flag";
	public static void setKeyAppReviewLaterShowFlag(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_APP_REVIEW_LATER_SHOW_FLAG, flag, 1);
	}
	public static boolean getKeyAppReviewLaterShowFlag(Context context) {
		return ((Boolean)SharedPreferencesOperation.get(context, KEY_APP_REVIEW_LATER_SHOW_FLAG, 10)).booleanValue();
	}


}
