// Stand-in for Firebase Cloud Messaging's RemoteMessage (Google's push service), which no registry
// here serves. Built by whoever delivers the push (FirebaseMessagingService does it from the start
// Intent's extras) with this rule:
// - "gcm.notification.title" and "gcm.notification.body" make the notification; it exists when
//   either key is present, and getNotification() is null when neither is;
// - every other String extra goes into the data map; extras of other types are left out.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !KEY_TITLE.equals(key) && !KEY_BODY.equals(key)) {
                data.put(key, (String) value);
            }
        }
        notification = extras.containsKey(KEY_TITLE) || extras.containsKey(KEY_BODY)
                ? new Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY)) : null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
