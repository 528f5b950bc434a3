/*
 * Static helpers shared across the app. Settings and the stored theme list live in one private
 * preferences file; portal data saved by saveInfoPortal is read back by getInfoPortal and by
 * initA_SDK, which configures the SDK from the portal base URL. Non-purchased themes are stored as
 * a JSON list under KEY_THEME_LIST, while purchased themes come from ThemeDAO's purchase store and
 * are merged in by addDataPurchase; theme files live under <files>/<name>/<name>. One static
 * progress dialog is shown and dismissed through showProgressDialog and stopProgressDialog.
 */
package jp.co.garvebex.app.camera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.a_sdk.data.ConfigData;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ共通処理：設定値、ポータル情報、テーマ、ダイアログ
 * 設定値は ConfigApp.SHAREREFERENCE_NAME のファイルに保存する。
 */
public class Common {

	/**
	 * Preference key holding the JSON array that saveTheme writes and getThemeList reads.
	 */
	private static final String KEY_THEME_LIST = "theme_list";
	/** 認証Cookie名(ポータルのセッション) */
	private static final String AUTH_COOKIE_NAME = "PHPSESSID";
	/**
	 * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the L suffix keeps the product in long arithmetic.
	 */
	private static final long THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000;

	/** 表示中のプログレスダイアログ(一つだけ) */
	private static ProgressDialog sProgressDialog;

	/**
	 * Every read and write here uses the same private preferences file, so keys must be unique
	 * across all callers.
	 */
	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(ConfigApp.SHAREREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveSharedPreferences(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored when the method returns.
		getPref(context).edit().putString(key, value).commit();
	}

	public static void saveSharedPreferences(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		return getPref(context).getString(key, defValue);
	}

	public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
		return getPref(context).getBoolean(key, defValue);
	}

	/**
	 * ポータルから渡された情報を保存する(サービス名は "service_name" でも読める)
	 */
	public static void saveInfoPortal(Context context, InfoPortal info) {
		// All portal fields go into one editor and one commit; under the SharedPreferences
		// contract a null field removes its key, which getInfoPortal then reads as "".
		getPref(context).edit()
				.putString(ConfigApp.DATA_KEY_SESSION_INFO, info.session_info)
				.putString(ConfigApp.DATA_KEY_BASE_URL, info.optional_data_base_url)
				.putString(ConfigApp.DATA_KEY_SERVICE_NAME, info.optional_data_service_name)
				.putString(ConfigApp.DATA_KEY_APP_NAME, info.optional_data_app_name)
				.putString(ConfigApp.DATA_KEY_ICON_URL, info.optional_data_icon_url)
				.putString(ConfigApp.DATA_KEY_PACKAGE, info.optional_data_package)
				.putString(ConfigApp.DATA_KEY_CLASS, info.optional_data_class)
				.commit();
	}

	/**
	 * ポータル情報(null を返さない。未設定の項目は "")
	 */
	public static InfoPortal getInfoPortal(Context context) {
		InfoPortal info = new InfoPortal();
		info.session_info = getSharedPreferences(context, ConfigApp.DATA_KEY_SESSION_INFO, "");
		// optional_data itself is never persisted, so it is always empty here.
		info.optional_data = "";
		info.optional_data_base_url = getSharedPreferences(context, ConfigApp.DATA_KEY_BASE_URL, "");
		info.optional_data_service_name = getSharedPreferences(context, ConfigApp.DATA_KEY_SERVICE_NAME, "");
		info.optional_data_app_name = getSharedPreferences(context, ConfigApp.DATA_KEY_APP_NAME, "");
		info.optional_data_icon_url = getSharedPreferences(context, ConfigApp.DATA_KEY_ICON_URL, "");
		info.optional_data_package = getSharedPreferences(context, ConfigApp.DATA_KEY_PACKAGE, "");
		info.optional_data_class = getSharedPreferences(context, ConfigApp.DATA_KEY_CLASS, "");
		return info;
	}

	/**
	 * ポータルのベースURLから A_SDK を設定し、セッション情報(暗号化済み)を登録する
	 */
	public static void initA_SDK(Context context, String baseUrl, String sessionInfo) {
		// A trailing slash is added if missing so the API paths join cleanly, e.g. a base ending
		// in "/portal" gives "/portal/api/member_check"; the auth host is taken from that URL.
		String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		ConfigData config = new ConfigData();
		config.setAuthDomein(Uri.parse(base).getHost());
		config.setAuthCookieName(AUTH_COOKIE_NAME);
		config.setUserAgent(ABS_Sdk.getUserAgent(context));
		// The app name comes from stored portal data, so it is empty unless saveInfoPortal ran
		// first.
		config.setAppName(getInfoPortal(context).optional_data_app_name);
		config.setUrlMemberCheck(base + "api/member_check");
		config.setUrlSpecialContentsList(base + "api/special_contents_list");
		config.setUrlSpecialContents(base + "api/special_contents");
		config.setUrlAppliVersionCheck(base + "api/appli_version_check");
		A_sdk.setConfig(context, config);
		A_sdk.setAuthCookie(context, sessionInfo);
	}

	/**
	 * 会員確認できなかった場合、ポータルの会員限定テーマ(ダウンロード済み)を削除する
	 */
	public static void removeFCByName(Context context) {
		List<ThemeDto> list = getThemeList(context);
		// No stored list means there is nothing to delete.
		if (list == null) {
			return;
		}
		for (ThemeDto theme : list) {
			// Each listed theme found on disk loses its whole outer folder <files>/<name> (which
			// contains <name>/<name>) and its saved date under that folder name, and the delete
			// flag is set to true.
			if (theme.filename != null && isThemeExist(context, theme)) {
				String folder = theme.filename.replace(".zip", "");
				DeleteTheme(context.getFilesDir() + File.separator + folder);
				ThemeDAO.clearDateSave(context, folder);
				saveSharedPreferences(context, ConfigApp.KEY_IS_DELETE_THEME, true);
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setFullScreen(Activity activity, boolean isFull) {
		if (isFull) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- テーマ

	/**
	 * 保存されたテーマ一覧(未保存の場合は null)
	 */
	public static List<ThemeDto> getThemeList(Context context) {
		String json = getSharedPreferences(context, KEY_THEME_LIST, "");
		// An empty stored string means no list was ever saved; malformed JSON also yields null
		// through getListTheme.
		return json.equals("") ? null : getListTheme(json);
	}

	/**
	 * 保存されたテーマ一覧を読み込む
	 */
	public static List<ThemeDto> getListThemeFromFile(Context context) {
		// Delegates to getThemeList, so it reads the preferences entry, not a file.
		return getThemeList(context);
	}

	/**
	 * テーマ一覧を端末にあるテーマを先に、それぞれ更新日の新しい順に並べて保存し、並べた一覧を返す(購入テーマは保存しない)
	 */
	public static List<ThemeDto> saveTheme(final Context context, List<ThemeDto> list) {
		if (list == null) {
			return null;
		}
		// Sorts a copy, so the caller's list keeps its order.
		List<ThemeDto> sorted = new ArrayList<ThemeDto>(list);
		Collections.sort(sorted, new Comparator<ThemeDto>() {
			@Override
			public int compare(ThemeDto lhs, ThemeDto rhs) {
				// Themes present on disk sort before absent ones; ties fall back to
				// DateUtil.compareToNewDate with the arguments swapped (rhs, lhs), and
				// isThemeExist checks the file system on every comparison.
				boolean lhsExist = isThemeExist(context, lhs);
				if (lhsExist != isThemeExist(context, rhs)) {
					return lhsExist ? -1 : 1;
				}
				return DateUtil.compareToNewDate(rhs.updatedate, lhs.updatedate);
			}
		});
		JSONArray array = new JSONArray();
		try {
			for (ThemeDto theme : sorted) {
				// Purchased themes stay in the returned list but are left out of the stored JSON,
				// and stored entries keep only category, filename, update date and subject.
				if (!theme.isPurchase) {
					array.put(new JSONObject().put(ThemeDAO.CATEGORY, theme.category).put(ThemeDAO.FILENAME, theme.filename)
							.put(ThemeDAO.UPDATEDATE, theme.updatedate).put(ThemeDAO.SUBJECT, theme.subject));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException, the entries put before the failure are still saved.
		saveSharedPreferences(context, KEY_THEME_LIST, array.toString());
		return sorted;
	}

	/**
	 * テーマ一覧JSON(special_contents_list の応答)を解析する(不正な場合は null)
	 */
	public static List<ThemeDto> getListTheme(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List<ThemeDto> list = new ArrayList<ThemeDto>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// optString turns missing fields into empty strings; a non-object element or
				// non-array text makes the whole parse return null.
				ThemeDto theme = new ThemeDto(item.optString(ThemeDAO.SUBJECT), item.optString(ThemeDAO.FILENAME));
				theme.category = item.optString(ThemeDAO.CATEGORY);
				theme.updatedate = item.optString(ThemeDAO.UPDATEDATE);
				list.add(theme);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * テーマのフォルダ <data>/<name>/<name> が存在するか(デフォルトテーマは常に存在)
	 */
	public static boolean isThemeExist(Context context, ThemeDto theme) {
		// The default theme counts as present without touching the disk.
		if (ConfigApp.THEME_FOLDER_DEFAULT.equals(theme.filename)) {
			return true;
		}
		// ".zip" is stripped from the filename to get the folder name, e.g. "spring.zip" checks
		// <files>/spring/spring.
		return theme.filename != null && getThemeDir(context, theme.filename.replace(".zip", "")).isDirectory();
	}

	private static File getThemeDir(Context context, String folder) {
		return new File(context.getFilesDir(), folder + File.separator + folder);
	}

	/**
	 * テーマのファイルを開く(デフォルトテーマはアセット、無い場合は null)
	 * @param subDir "/frame", "/stamp", "/splash"
	 */
	public static InputStream getInputStreamTheme(Context context, String themeFolder, String fileName, String subDir) {
		try {
			if (ConfigApp.THEME_FOLDER_DEFAULT.equals(themeFolder)) {
				// Default-theme files come from assets at folder + subDir + "/" + name; other
				// themes come from <files>/<folder>/<folder><subDir>/<name>. A missing file
				// returns null, and the caller must close any stream returned.
				return context.getAssets().open(themeFolder + subDir + "/" + fileName);
			}
			return new FileInputStream(new File(getThemeDir(context, themeFolder), subDir + File.separator + fileName));
		} catch (IOException e) {
			return null;
		}
	}

	public static List<String> getListNameTheme(Context context, ThemeDto theme) {
		return getListName(context, theme, ConfigApp.URL_THEME_FRAME);
	}

	public static List<String> getListNameStamp(Context context, ThemeDto theme) {
		return getListName(context, theme, ConfigApp.URL_THEME_STAMP);
	}

	/**
	 * テーマのフォルダ内のファイル名一覧(フォルダが無い場合は null)
	 */
	private static List<String> getListName(Context context, ThemeDto theme, String subDir) {
		if (theme.filename == null) {
			return null;
		}
		// File.list returns null when the directory does not exist, and that null is passed on.
		String[] names = new File(getThemeDir(context, theme.filename.replace(".zip", "")), subDir).list();
		return names == null ? null : new ArrayList<String>(Arrays.asList(names));
	}

	/**
	 * テーマ更新後、新しく増えたファイルに「新着」の日時を保存し、無くなったファイルの日時を消す
	 * @param keyPrefix "<folder>/frame/" など
	 */
	public static void filterFileAfterUpdate(Context context, List<String> before, List<String> after, String keyPrefix) {
		// Example: before [a, b] and after [b, c] saves the current date for prefix+c and clears
		// prefix+a; a null after clears every old name, and a null before treats every name in
		// after as new.
		List<String> old = before == null ? new ArrayList<String>() : before;
		if (after != null) {
			for (String name : after) {
				if (!old.contains(name)) {
					ThemeDAO.saveDateNow(context, keyPrefix + name);
				}
			}
		}
		for (String name : old) {
			if (after == null || !after.contains(name)) {
				ThemeDAO.clearDateSave(context, keyPrefix + name);
			}
		}
	}

	/**
	 * 保存日時(エポックミリ秒の文字列)から3日以内か
	 */
	public static boolean isIn3Days(String savedMillis) {
		try {
			// A date saved two days ago gives 172,800,000 < 259,200,000, so true; a future
			// timestamp gives a negative span and false, and null or non-numeric input is caught
			// as NumberFormatException.
			long passed = System.currentTimeMillis() - Long.parseLong(savedMillis);
			return passed >= 0 && passed < THREE_DAYS_MS;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 端末にあるテーマの更新日がサーバの更新日より古いか
	 */
	public static boolean isUpDateTheme(Context context, ThemeDto local, ThemeDto remote) {
		// Only a theme already on disk can need an update; the dates are compared with the remote
		// date first.
		return isThemeExist(context, local) && DateUtil.compareToNewDate(remote.updatedate, local.updatedate) > 0;
	}

	public static void DeleteTheme(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, which ends the recursion; children
		// are deleted first so each directory is empty when its own delete runs, and failed
		// deletes are ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteTheme(child.getPath());
			}
		}
		file.delete();
	}

	// ---------------------------------------------------------------- 購入テーマ

	/**
	 * 購入済みテーマ(ThemeDAO の購入情報、無い場合は null)
	 */
	public static List<ThemeDto> getPurchasedThemeDto(Context context) {
		JSONArray data = ThemeDAO.getmThemesPurchase(context);
		List<ThemeDto> list = new ArrayList<ThemeDto>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			// Only entries flagged IS_BUYED_THEME become themes; null elements are skipped, and an
			// empty result becomes null.
			if (item != null && item.optBoolean(ThemeDAO.IS_BUYED_THEME)) {
				ThemeDto theme = new ThemeDto(item.optString(ThemeDAO.SUBJECT), item.optString(ThemeDAO.FILENAME));
				theme.category = item.optString(ThemeDAO.CATEGORY);
				theme.updatedate = item.optString(ThemeDAO.UPDATEDATE);
				theme.urlTheme = item.optString(ThemeDAO.PURCHASE_THEME_URL);
				theme.isPurchase = true;
				list.add(theme);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * 購入テーマの更新日をサーバの値にする
	 */
	public static void resetUpdateDate(Context context, ThemeDto remote) {
		JSONArray data = ThemeDAO.getmThemesPurchase(context);
		try {
			for (int i = 0; i < data.length(); i++) {
				// Every entry whose category matches gets the new date; the whole array is saved
				// even when nothing matched, and a non-object element stops the loop while the
				// entries updated before it are still saved.
				JSONObject item = data.getJSONObject(i);
				if (item.optString(ThemeDAO.CATEGORY).equals(remote.category)) {
					item.put(ThemeDAO.UPDATEDATE, remote.updatedate);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThemeDAO.savePurchaseInfo(context, data);
	}

	/**
	 * item_settings.json の "android" 配列を購入テーマにする
	 */
	public static List<ThemeDto> createNewPurchaseData(JSONArray android) {
		List<ThemeDto> list = new ArrayList<ThemeDto>();
		for (int i = 0; i < android.length(); i++) {
			JSONObject item = android.optJSONObject(i);
			if (item != null) {
				String url = item.optString("dl_url");
				// The filename is the text after the last '/', or the whole URL when it has none
				// (lastIndexOf -1 + 1 = 0).
				ThemeDto theme = new ThemeDto(item.optString("item_name"), url.substring(url.lastIndexOf('/') + 1));
				theme.category = item.optString("item_id");
				theme.urlTheme = url;
				theme.updatedate = item.optString("updatedate");
				theme.isPurchase = true;
				list.add(theme);
			}
		}
		return list;
	}

	/**
	 * 購入テーマを一覧に加える
	 * @param list 一覧(null 可)
	 * @param checkExist true の場合、既に一覧にあるテーマは加えない
	 * @return 一覧(一覧も購入テーマも無い場合は null)
	 */
	public static List<ThemeDto> addDataPurchase(Context context, List<ThemeDto> list, boolean checkExist) {
		List<ThemeDto> purchased = getPurchasedThemeDto(context);
		if (purchased == null) {
			return list;
		}
		// A non-null list is changed in place and returned.
		List<ThemeDto> result = list == null ? new ArrayList<ThemeDto>() : list;
		for (ThemeDto theme : purchased) {
			boolean exist = false;
			if (checkExist) {
				for (ThemeDto item : result) {
					// Only purchased entries with the same category count as duplicates; because
					// result grows inside this loop, duplicates within the purchase store are also
					// dropped when checkExist is true.
					exist |= item.isPurchase && theme.category.equals(item.category);
				}
			}
			if (!exist) {
				result.add(theme);
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- 画像

	public static boolean is3_4RatioSize(int width, int height) {
		// Portrait 3:4 only: 1536x2048 gives 6144 == 6144, while 2048x1536 gives 8192 against 4608
		// and is false.
		return width * 4 == height * 3;
	}

	/**
	 * ミルクティフィルタ(MyMilkteaFilter)を掛けた画素をミルクティ色に寄せて画像にする
	 */
	public static Bitmap milkteaFilter(int[] argb, int width, int height) {
		// argb must hold at least width × height pixels in row order; alpha is kept and each
		// colour channel is blended separately.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int c = argb[i];
			int r = milktea((c >> 16) & 0xff, MILKTEA_R);
			int g = milktea((c >> 8) & 0xff, MILKTEA_G);
			int b = milktea(c & 0xff, MILKTEA_B);
			pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** ミルクティ色(R,G,B)と混ぜる割合(%) */
	private static final int MILKTEA_R = 214, MILKTEA_G = 183, MILKTEA_B = 150, MILKTEA_MIX = 30;

	private static int milktea(int value, int tone) {
		// Weighted average with integer division, e.g. red 100 gives (100×70 + 214×30)/100 =
		// 13420/100 = 134; input in 0..255 stays in 0..255.
		return (value * (100 - MILKTEA_MIX) + tone * MILKTEA_MIX) / 100;
	}

	// ---------------------------------------------------------------- ダイアログ

	/**
	 * OKボタン一つのダイアログ(listener は null 可)
	 */
	public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		// Not cancelable, so the OK button is the only way to close it; a null listener just
		// dismisses.
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(context.getString(R.string.activity_dialog_ok), listener).show();
	}

	/**
	 * はい/いいえ の確認ダイアログ(はいで listener を呼ぶ)
	 */
	public static void showConfirmDialogHaiIie(Context context, DialogInterface.OnClickListener onYes, String message) {
		// Shows the same dialog as showConfirmDialog, with the message argument last; the returned
		// Dialog is dropped.
		showConfirmDialog(context, onYes, message);
	}

	public static Dialog showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String message) {
		// The No button only dismisses; the dialog is already showing when it is returned.
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(context.getString(R.string.activity_dialog_yes), onYes)
				.setNegativeButton(context.getString(R.string.activity_dialog_no), null).show();
	}

	/**
	 * HTML(<b>, <br/>)を表示するボタン一つのダイアログ
	 */
	public static void showCustomDialog(Context context, String html, DialogInterface.OnClickListener listener, String buttonLabel) {
		// The html goes through Html.fromHtml, so tags render as formatting rather than literal
		// text.
		new AlertDialog.Builder(context).setMessage(Html.fromHtml(html)).setPositiveButton(buttonLabel, listener).show();
	}

	public static void showProgressDialog(Context context, boolean cancelable) {
		// Any dialog already showing is dismissed first, so the static field holds at most one.
		stopProgressDialog();
		sProgressDialog = new ProgressDialog(context);
		sProgressDialog.setMessage(context.getString(R.string.setting_progress_daialog_connect));
		sProgressDialog.setIndeterminate(true);
		sProgressDialog.setCancelable(cancelable);
		sProgressDialog.show();
	}

	public static void stopProgressDialog() {
		if (sProgressDialog != null) {
			try {
				sProgressDialog.dismiss();
			} catch (IllegalArgumentException | IllegalStateException e) {
				// 表示元の画面が既に閉じている
			}
			// The field is cleared even when dismiss throws, so the next showProgressDialog starts
			// fresh.
			sProgressDialog = null;
		}
	}
}
