/*
 * Stand-in for Azure Notification Hubs' Registration: the record that NotificationHub.register
 * makes, with the getters that the code calls.
 */
package com.microsoft.windowsazure.messaging;

import java.util.Date;
import java.util.List;

public class Registration {
    private final String hubPath, pnsHandle, registrationId, uri;
    private final Date expirationTime;
    private final List<String> tags;

    Registration(String hubPath, String pnsHandle, String registrationId, String uri, Date expirationTime, List<String> tags) {
        this.hubPath = hubPath;
        this.pnsHandle = pnsHandle;
        this.registrationId = registrationId;
        this.uri = uri;
        this.expirationTime = expirationTime;
        this.tags = tags;
    }

    public String getNotificationHubPath() {
        return hubPath;
    }

    public String getPNSHandle() {
        return pnsHandle;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getURI() {
        return uri;
    }

    /**
     * The stored date comes back as given and nothing is thrown; the library parses a stored text
     * timestamp, so it can throw ParseException.
     */
    public Date getExpirationTime() throws java.text.ParseException {
        return expirationTime;
    }

    public List<String> getTags() {
        return tags;
    }
}
