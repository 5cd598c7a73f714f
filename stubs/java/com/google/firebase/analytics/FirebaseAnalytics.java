// Stand-in for Firebase Analytics, written for this project: events are only logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) {
        StringBuilder b = new StringBuilder(name);
        // Any event name is accepted; Firebase Analytics drops invalid or reserved event names.
        if (params != null) for (String k : params.keySet()) b.append(' ').append(k).append('=').append(params.get(k));
        Log.i("FirebaseAnalytics", b.toString());
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
    }
}
