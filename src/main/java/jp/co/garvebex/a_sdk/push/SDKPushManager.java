/*
 * Registers the device for push notifications in two stages. register first sets up notification
 * handling with the GCM project number and the given handler class. It then creates the GCM client
 * and the notification hub from SDKDataUtil settings and starts a background task. That task gets
 * a GCM registration ID and registers it with the hub, logging the returned registration details.
 * gcm and hub must be assigned before the task starts, since the task reads them.
 */
package jp.co.garvebex.a_sdk.push;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import java.util.List;

import jp.co.garvebex.a_sdk.util.SDKDataUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;

/**
 * GCM通知を行うクラスです。
 *
 */
public class SDKPushManager {

	private final String TAG = "SDKPushManager";
	private GoogleCloudMessaging gcm;
	private NotificationHub hub;

	public void register(Context context, Class<?> notificationsHandlerClass){

		SDKLogUtil.d(TAG, "[register]");

		// Initialize the notification handler and register with GCM
		NotificationsManager.handleNotifications(context, SDKDataUtil.getGCMProjectNumber(context), notificationsHandlerClass);

		// Initialize variables for registering with notification hub
		gcm = GoogleCloudMessaging.getInstance(context);
		hub = new NotificationHub(SDKDataUtil.getAzureHubName(context), SDKDataUtil.getAzureAccessConnection(context), context);

		registerWithNotificationHubs(SDKDataUtil.getGCMProjectNumber(context));
	}

	/**
	 * senderId is the same GCM project number used for handleNotifications in register.
	 */
	private void registerWithNotificationHubs(final String senderId) {
		// Both register calls are blocking network calls, so they run in doInBackground rather
		// than on the calling thread.
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					SDKLogUtil.d(TAG, "gcm.register()");
					String regid = gcm.register(senderId);
					SDKLogUtil.d(TAG, "regid = " + regid);
					// ここでAzureのハブに登録する
					SDKLogUtil.d(TAG, "hub.register()");
					// Links the GCM registration ID to the hub so that hub sends reach this
					// device.
					Registration rg = hub.register(regid);
					SDKLogUtil.d(TAG, "getNotificationHubPath = " + rg.getNotificationHubPath());
					SDKLogUtil.d(TAG, "getPNSHandle           = " + rg.getPNSHandle());
					SDKLogUtil.d(TAG, "getRegistrationId      = " + rg.getRegistrationId());
					SDKLogUtil.d(TAG, "getURI                 = " + rg.getURI());
					SDKLogUtil.d(TAG, "getExpirationTime      = " + String.valueOf(rg.getExpirationTime()));
					List<String> list = rg.getTags();
					for(String s : list) {
						SDKLogUtil.d(TAG, "Tags = " + s);
					}
				} catch (Exception e) {
					// Any failure in either registration step ends the task, and the exception
					// becomes the task result.
					return e;
				}
				return null;
			}
		}.execute(null, null, null);
	}
}
