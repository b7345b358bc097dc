// Stand-in for Firebase Analytics (not served on Maven Central): logEvent writes the event and its parameters to android.util.Log and keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Unlike Firebase, events are only written to the log, never batched or sent, and event and
 * parameter names are not checked against any length limit.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    private FirebaseAnalytics() {
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", sb.toString());
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String VIEW_ITEM_LIST = "view_item_list";
    }
}
