/*
 * Stand-in for Azure Notification Hubs' NotificationHub, with only the calls that the code makes.
 * The hub service is not rebuilt: register makes the registration record locally, from the
 * endpoint of the connection string.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

public class NotificationHub {
    private static final long LIFETIME_MS = 90L * 24 * 60 * 60 * 1000;
    private final String hubPath;
    private final String endpoint;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        hubPath = notificationHubPath;
        String found = "";
        for (String part : String.valueOf(connectionString).split(";")) {
            if (part.startsWith("Endpoint=")) {
                found = part.substring("Endpoint=".length()).replaceFirst("^sb://", "https://");
            }
        }
        endpoint = found;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty() || endpoint.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle and an endpoint are needed");
        }
        String id = UUID.randomUUID().toString();
        return new Registration(hubPath, pnsHandle, id, endpoint + hubPath + "/registrations/" + id,
                new Date(System.currentTimeMillis() + LIFETIME_MS), Arrays.asList(tags));
    }
}
