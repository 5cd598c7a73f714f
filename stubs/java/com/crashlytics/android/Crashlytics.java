// Stand-in for Crashlytics, written for this project: exceptions are only logged.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private Crashlytics() {}

    /**
     * Only writes to Logcat; the real Crashlytics records a non-fatal report.
     */
    public static void logException(Throwable throwable) { Log.e("Crashlytics", "logged exception", throwable); }
}
