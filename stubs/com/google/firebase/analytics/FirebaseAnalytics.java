// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Dropped: there is no analytics service. */
    public void logEvent(String name, Bundle params) {
    }
}
