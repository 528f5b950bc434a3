/*
 * Stand-in for the Azure NotificationsManager, with only the call that the code makes. No push
 * service stands behind it: it checks the handler class that push messages would go to.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {

    public static void handleNotifications(Context context, String gcmSenderId, Class<?> notificationsHandlerClass) {
        if (!NotificationsHandler.class.isAssignableFrom(notificationsHandlerClass)) {
            throw new IllegalArgumentException(notificationsHandlerClass + " is not a NotificationsHandler");
        }
    }
}
