// Stand-in for Firebase Analytics (Google's analytics service), which no registry here serves.
// It records nothing remotely: it keeps the user id and writes each event to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.i(TAG, "user id: " + userId);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " user=" + userId + " params=" + params);
    }
}
