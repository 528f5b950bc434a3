/*
 * Stores and reads app settings through SharedPreferencesOperation: mode, version, login state,
 * file paths, last-seen ids and dates, startup counters and review flags. Each setting has a
 * private key constant plus a static setter and getter, which pass that key with a type constant.
 * The getter casts the returned Object back to its Java type. Nothing is cached here, so every
 * call goes through SharedPreferencesOperation with the given Context.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;

/**
 * Typed accessors over SharedPreferencesOperation, with one key per setting. The last argument is
 * a SharedPreferencesOperation type, used here in matching pairs. A getter must pass the same type
 * its setter used. Its cast throws ClassCastException if the stored value has another type.
 */
public class DataUtil {

	private static final String TAG = "DataUtil";

	/**
	 * ログイン状態
	 */
	public static final int LOGIN_STATUS_LOGIN = 1;
	/**
	 * setLoginStatus accepts any int; these two constants are the values its comment names, but
	 * nothing in this class restricts it to them.
	 */
	public static final int LOGIN_STATUS_LOGOUT = 0;

	/**
	 * APP MODE
	 */
	private static final String KEY_APP_MODE = "key_app_mode";
	/**
	 * Boxes mode to an Integer and writes it under KEY_APP_MODE; no range check is made here.
	 */
	public static void setAppMode(Context context, int mode) {
		SharedPreferencesOperation.set(context, KEY_APP_MODE, mode, SharedPreferencesOperation.TYPE_INTEGER);
	}
	/**
	 * After the (Integer) cast the value is unboxed to int, so a null from get throws
	 * NullPointerException here instead of yielding a default.
	 */
	public static int getAppMode(Context context) {
		return (Integer) SharedPreferencesOperation.get(context, KEY_APP_MODE, SharedPreferencesOperation.TYPE_INTEGER);
	}

	/**
	 * APP VERSION
	 */
	private static final String KEY_APP_VERSION = "key_app_version";
	/**
	 * Uses its own key, so app version and app mode never overwrite each other even though both
	 * are ints.
	 */
	public static void setAppVersion(Context context, int version) {
		SharedPreferencesOperation.set(context, KEY_APP_VERSION, version, SharedPreferencesOperation.TYPE_INTEGER);
	}

	/**
	 * Same unboxing as getAppMode: a null from get fails with NullPointerException.
	 */
	public static int getAppVersion(Context context) {
		return (Integer) SharedPreferencesOperation.get(context, KEY_APP_VERSION, SharedPreferencesOperation.TYPE_INTEGER);
	}


	/**
	 * TITLE BAR HEIGHT
	 */
	private static final String KEY_TITLE_BAR_HEIGHT = "key_title_bar_height";
	/**
	 * Stores the height as given; this class records no unit and does no conversion.
	 */
	public static void setTitleBarHeight(Context context, int height) {
		SharedPreferencesOperation.set(context, KEY_TITLE_BAR_HEIGHT, height, SharedPreferencesOperation.TYPE_INTEGER);
	}
	public static int getTitleBarHeight(Context context) {
		return (Integer) SharedPreferencesOperation.get(context, KEY_TITLE_BAR_HEIGHT, SharedPreferencesOperation.TYPE_INTEGER);
	}

	/**
	 * 初期設定
	 */
	private static final String KEY_FIRST_SETTING = "key_first_setting";
	/**
	 * Writes the flag as TYPE_BOOLEAN, and getFirstSetting reads it with the same type.
	 */
	public static void setFirstSetting(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_FIRST_SETTING, flag, SharedPreferencesOperation.TYPE_BOOLEAN);
	}
	/**
	 * Unboxing the Boolean to boolean throws NullPointerException if get returns null.
	 */
	public static boolean getFirstSetting(Context context) {
		return (Boolean) SharedPreferencesOperation.get(context, KEY_FIRST_SETTING, SharedPreferencesOperation.TYPE_BOOLEAN);
	}

	/**
	 * 利用規約同意ステータス
	 */
	private static final String KEY_AGREEMENT_STATUS = "key_agreement_status";
	/**
	 * Agreement state is a separate boolean key, independent of the first-setting flag.
	 */
	public static void setAgreementStatus(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_AGREEMENT_STATUS, flag, SharedPreferencesOperation.TYPE_BOOLEAN);
	}
	public static boolean getAgreementStatus(Context context) {
		return (Boolean) SharedPreferencesOperation.get(context, KEY_AGREEMENT_STATUS, SharedPreferencesOperation.TYPE_BOOLEAN);
	}

	/**
	 * ログイン状態（ログアウト時：0 、ログイン時：1）
	 */
	private static final String KEY_LOGIN_STATUS = "key_login_status";
	/**
	 * Stored as an int rather than a boolean, so values other than LOGIN_STATUS_LOGIN and
	 * LOGIN_STATUS_LOGOUT can be written and read back.
	 */
	public static void setLoginStatus(Context context, int status) {
		SharedPreferencesOperation.set(context, KEY_LOGIN_STATUS, status, SharedPreferencesOperation.TYPE_INTEGER);
	}
	public static int getLoginStatus(Context context) {
		return (Integer) SharedPreferencesOperation.get(context, KEY_LOGIN_STATUS, SharedPreferencesOperation.TYPE_INTEGER);
	}

	/**
	 * ディレクトリパス（会員向け）
	 */
	private static final String KEY_FILE_PATH_MEMBERSHIP = "key_file_path_membership";
	public static void setFilePathMembership(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_MEMBERSHIP, path, SharedPreferencesOperation.TYPE_STRING);
	}
	/**
	 * Casting null to String succeeds, so unlike the int and boolean getters this can return null;
	 * callers must check before using the path.
	 */
	public static String getFilePathMembership(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_FILE_PATH_MEMBERSHIP, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 *  ファイルパスLauncher
	 */
	private static final String KEY_FILE_PATH_LAUNCHER = "key_file_path_launcher";
	/**
	 * The launcher path and its JS path use separate keys, so updating one leaves the other
	 * unchanged.
	 */
	public static void setFilePathLauncher(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_LAUNCHER, path, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getFilePathLauncher(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_FILE_PATH_LAUNCHER, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * ファイルパスLauncher of JS
	 */
	private static final String KEY_FILE_PATH_LAUNCHER_JS = "key_file_path_launcher_js";
	public static void setFilePathLauncherJS(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_LAUNCHER_JS, path, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getFilePathLauncherJS(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_FILE_PATH_LAUNCHER_JS, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * ディレクトリパスGrandMenu
	 */
	private static final String KEY_FILE_PATH_GRAND_MENU = "key_file_path_grandmenu";
	public static void setFilePathGrandmenu(Context context, String path) {
		SharedPreferencesOperation.set(context, KEY_FILE_PATH_GRAND_MENU, path, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getFilePathGrandmenu(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_FILE_PATH_GRAND_MENU, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 *GrandMenu がローカルかどうか
	 */
	private static final String KEY_LOCAL_GRAND_MENU = "key_local_grandmenu";
	/**
	 * Kept apart from the grand menu path, so a caller can change the flag without rewriting the
	 * path.
	 */
	public static void setLocalGrandmenu(Context context, boolean b) {
		SharedPreferencesOperation.set(context, KEY_LOCAL_GRAND_MENU, b, SharedPreferencesOperation.TYPE_BOOLEAN);
	}
	public static boolean getLocalGrandmenu(Context context) {
		return (Boolean) SharedPreferencesOperation.get(context, KEY_LOCAL_GRAND_MENU, SharedPreferencesOperation.TYPE_BOOLEAN);
	}

	/**
	 * 最後にログインした日時のフィールドを表す項目
	 */
	private static final String KEY_LAST_LOGIN_DATE = "key_last_login_date";
	/**
	 * The date is stored as plain text with no format check; any parsing is left to whoever reads
	 * it.
	 */
	public static void setLastLoginDate(Context context, String date) {
		SharedPreferencesOperation.set(context, KEY_LAST_LOGIN_DATE, date, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getLastLoginDate(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_LAST_LOGIN_DATE, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * SNSリスト最初の投稿ID
	 */
	private static final String KEY_SNS_FIRST_TOP_CID = "key_first_top_cid";
	public static void setSnsFirstTopicId(Context context, String topicId) {
		SharedPreferencesOperation.set(context, KEY_SNS_FIRST_TOP_CID, topicId, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getSnsFirstTopicId(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_SNS_FIRST_TOP_CID, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * webview page cache
	 */
	private static final String KEY_WEBVIEW_PAGE_CACHE = "key_webview_page_cache";
	/**
	 * The whole page data is stored as one string under one key, and each call replaces the
	 * previous value.
	 */
	public static void setWebviewPageCache(Context context, String data) {
		SharedPreferencesOperation.set(context, KEY_WEBVIEW_PAGE_CACHE, data, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getWebviewPageCache(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_WEBVIEW_PAGE_CACHE, SharedPreferencesOperation.TYPE_STRING);
	}


	/**
	 * Webview User Agent
	 */
	private static final String KEY_USER_AGENT = "key_user_agent";
	/**
	 * Stores the string as given; nothing in this class applies it to a WebView.
	 */
	public static void setUserAgent(Context context, String userAgent) {
		SharedPreferencesOperation.set(context, KEY_USER_AGENT, userAgent, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getUserAgent(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_USER_AGENT, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * article latest cid
	 */
	private static final String KEY_ARTICLE_LATEST_CID = "key_article_latest_cid";
	/**
	 * Latest cid and latest date use separate keys and are written by separate calls, so nothing
	 * here keeps them in step.
	 */
	public static void setAarticleLatestCid(Context context, String cid) {
		SharedPreferencesOperation.set(context, KEY_ARTICLE_LATEST_CID, cid, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getAarticleLatestCid(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_ARTICLE_LATEST_CID, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * article latest date
	 */
	private static final String KEY_ARTICLE_LATEST_DATE = "key_article_latest_date";
	public static void setAarticleLatestDate(Context context, String updateDate) {
		SharedPreferencesOperation.set(context, KEY_ARTICLE_LATEST_DATE, updateDate, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getAarticleLatesDate(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_ARTICLE_LATEST_DATE, SharedPreferencesOperation.TYPE_STRING);
	}

	/**
	 * notic lastest date
	 */
	private static final String KEY_NOTIC_LASTEST_DATE = "key_notic_lastest_date";
	public static void setNoticLastestDate(Context context, String updateDate) {
		SharedPreferencesOperation.set(context, KEY_NOTIC_LASTEST_DATE, updateDate, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getNoticLastestDate(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_NOTIC_LASTEST_DATE, SharedPreferencesOperation.TYPE_STRING);
	}



	/**
	 * App Startup count
	 */
	private static final String KEY_APP_STARTUP_COUNT = "key_app_startup_count";
	/**
	 * Writes 0 directly instead of removing the key, so the key holds 0 afterwards.
	 */
	public static void clearAppStartupCount(Context context) {
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_COUNT, 0, SharedPreferencesOperation.TYPE_INTEGER);
	}
	/**
	 * Read-modify-write through getAppStartupCount, so a stored 4 becomes 5. The read and the
	 * write are separate calls with nothing here synchronizing them, and at Integer.MAX_VALUE the
	 * addition wraps to Integer.MIN_VALUE.
	 */
	public static void addAppStartupCount(Context context) {
		int count = getAppStartupCount(context);
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_COUNT, count+1, SharedPreferencesOperation.TYPE_INTEGER);
	}
	public static int getAppStartupCount(Context context) {
		return (Integer)SharedPreferencesOperation.get(context, KEY_APP_STARTUP_COUNT, SharedPreferencesOperation.TYPE_INTEGER);
	}
	/**
	 * Last App Startup date
	 */
	private static final String KEY_APP_STARTUP_DATE = "key_app_startup_date";
	/**
	 * Stored as given; it is not checked against or linked to the startup count.
	 */
	public static void setAppStartupDate(Context context, String startupdate) {
		SharedPreferencesOperation.set(context, KEY_APP_STARTUP_DATE, startupdate, SharedPreferencesOperation.TYPE_STRING);
	}
	public static String getAppStartupDate(Context context) {
		return (String) SharedPreferencesOperation.get(context, KEY_APP_STARTUP_DATE, SharedPreferencesOperation.TYPE_STRING);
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
		SharedPreferencesOperation.set(context, KEY_APP_REVIEW_SHOW_FLAG, flag, SharedPreferencesOperation.TYPE_BOOLEAN);
	}
	/**
	 * Reads with TYPE_BOOLEAN_TRUE while setKeyAppReviewShowFlag writes with TYPE_BOOLEAN;
	 * whatever that read returns is cast to Boolean and unboxed.
	 */
	public static boolean getKeyAppReviewShowFlag(Context context) {
		return (Boolean) SharedPreferencesOperation.get(context, KEY_APP_REVIEW_SHOW_FLAG, SharedPreferencesOperation.TYPE_BOOLEAN_TRUE);
	}

	/**
	 * アプリレビュー後で表示フラグ
	 */
	private static final String KEY_APP_REVIEW_LATER_SHOW_FLAG = "key_app_review_later_show_flag";
	public static void setKeyAppReviewLaterShowFlag(Context context, boolean flag) {
		SharedPreferencesOperation.set(context, KEY_APP_REVIEW_LATER_SHOW_FLAG, flag, SharedPreferencesOperation.TYPE_BOOLEAN);
	}
	/**
	 * Same pairing as the show flag: written with TYPE_BOOLEAN, read with TYPE_BOOLEAN_TRUE.
	 */
	public static boolean getKeyAppReviewLaterShowFlag(Context context) {
		return (Boolean) SharedPreferencesOperation.get(context, KEY_APP_REVIEW_LATER_SHOW_FLAG, SharedPreferencesOperation.TYPE_BOOLEAN_TRUE);
	}


}
