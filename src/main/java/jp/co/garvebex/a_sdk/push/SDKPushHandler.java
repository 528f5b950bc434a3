/*
 * Receives push messages and passes each bundle to sendNotification, which subclasses implement to
 * build the notification shown to the user; onReceive itself only logs the arrival.
 */
package jp.co.garvebex.a_sdk.push;

import android.content.Context;
import android.os.Bundle;

import com.microsoft.windowsazure.notifications.NotificationsHandler;

import jp.co.garvebex.a_sdk.util.SDKLogUtil;

public abstract class SDKPushHandler extends NotificationsHandler {

	private static final String TAG = "SDKPushHandler";

	@Override
	public void onReceive(Context context, Bundle bundle) {

		SDKLogUtil.d(TAG, "Push onReceive..");

		sendNotification(bundle, context);

	}

	/**
	 * 通知を作成します。
	 * @param bundle 通知する情報
	 * @param context メインアクティビティのコンテキスト
	 */
	protected abstract void sendNotification(Bundle bundle, Context context);

}
