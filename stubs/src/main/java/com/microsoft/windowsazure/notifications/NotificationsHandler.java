/*
 * Stand-in for the Azure notifications handler: the base class whose onReceive gets each push
 * message that arrives for the app.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsHandler {

    public void onReceive(Context context, Bundle bundle) {
    }
}
