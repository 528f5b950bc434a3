/*
 * Stand-in for Google Play services' GoogleCloudMessaging (GCM), with only the calls that the code
 * makes. GCM itself is not rebuilt: register hands out a registration id for the sender ids.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        return packageName + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
    }
}
