// Stand-in for Firebase's RemoteMessage (push service): a message's data, and its notification when
// the extras hold gcm.notification.* keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            // Every key outside gcm.notification. goes into the data here, while Firebase's
            // getData also leaves out reserved keys such as from and collapse_key.
            if (!key.startsWith(NOTIFICATION) && extras.get(key) != null) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        notification = extras.containsKey(NOTIFICATION + "title") || extras.containsKey(NOTIFICATION + "body")
                ? new Notification(extras.getString(NOTIFICATION + "title"), extras.getString(NOTIFICATION + "body"),
                        extras.getString(NOTIFICATION + "click_action"))
                : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
