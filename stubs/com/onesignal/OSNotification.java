/*
 * Stand-in for OneSignal's notification (not served here).
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
