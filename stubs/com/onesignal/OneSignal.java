/*
 * Stand-in for the OneSignal push SDK (not served here). The app starts it with its
 * opened-handler; no push service is reached. openNotification plays the device's part: it hands
 * an opened notification to the handler that the app registered.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void openNotification(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
