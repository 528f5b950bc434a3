/*
 * Builds and starts activity intents: launchApp targets an explicit component or a package's
 * launcher and attaches the session cookie and an optional map as extras, and launchBrowser opens
 * a URL with ACTION_VIEW.
 */
package jp.co.garvebex.a_sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import jp.co.garvebex.a_sdk.api.open.A_sdk;

/**
 * アプリ・ブラウザの起動を行うクラス
 */
public class SDKLauncherUtil {

	/**
	 * アプリを起動する(セッション情報と任意情報を渡す)
	 * @param className クラス名(空の場合はパッケージのランチャー)
	 */
	public static void launchApp( Context context, String packageName, String className, String authCookie, HashMap<String, Object> param ){
		Intent intent;
		// A non-empty class name wins; otherwise the package manager's launch intent is used, and
		// a package without one throws IllegalArgumentException before anything starts.
		if( className != null && className.length() > 0 ){
			intent = new Intent( Intent.ACTION_MAIN );
			intent.setClassName( packageName, className );
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage( packageName );
			if( intent == null ){
				throw new IllegalArgumentException( "no launcher: " + packageName );
			}
		}
		intent.putExtra( A_sdk.INTENT_EXTRA_KEY_SESSION_INFO, authCookie );
		if( param != null ){
			intent.putExtra( A_sdk.INTENT_EXTRA_KEY_OPTIONAL_DATA, param );
		}
		// NEW_TASK is needed because the context passed in need not be an Activity, and starting
		// an activity from a non-Activity context requires it.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		context.startActivity( intent );
	}

	/**
	 * ブラウザでURLを開く
	 */
	public static void launchBrowser( Context context, String url ){
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		context.startActivity( intent );
	}
}
