/*
 * Stand-in for OneSignal's notification payload (not served here): the fields the app reads.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
    public String launchURL;
}
