/*
 * Opens either another app or a browser page and reports whether the launch call returned without
 * throwing. A non-empty package name selects the app path, which passes along the stored auth
 * cookie and optional parameters. Otherwise the URL is opened in a browser.
 */
package jp.co.garvebex.a_sdk.launcher;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import jp.co.garvebex.a_sdk.util.SDKDataUtil;
import jp.co.garvebex.a_sdk.util.SDKLauncherUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;

public class SDKLauncher {

	public static boolean launch(Context context, String url, String packageName, String className) {
		return launch(context, url, packageName, className, null);
	}

	public static boolean launch(Context context, String url, String packageName, String className, HashMap<String, Object> param) {

		boolean result = false;

		// A null context returns false without trying to launch anything.
		if(context == null){
			return result;
		}

		// パッケージ名が設定されている場合
		if(packageName != null && packageName.length() > 0){
			// launchアプリ用トークンを取得
			String authCookie = SDKDataUtil.getAuthCookie(context);

			// result becomes true only if launchApp returns normally; exceptions are logged and
			// false is returned. The url argument is not used on this path.
			try{
				SDKLauncherUtil.launchApp(context, packageName, className, authCookie, param);
				result = true;
			} catch(Exception e) {
				SDKLogUtil.e("Exception", Log.getStackTraceString(e));
			}
		}
		// パッケージ名が設定されていない場合
		else {
			try{
				SDKLauncherUtil.launchBrowser(context, url);
				result = true;
			} catch (Exception e) {
				SDKLogUtil.e("Exception", Log.getStackTraceString(e));
			}
		}

		return result;
	}
}
