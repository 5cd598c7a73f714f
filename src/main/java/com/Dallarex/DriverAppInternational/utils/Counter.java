/*
 * Runs a Runnable once after 30 seconds on the Looper of the thread calling run; each run replaces
 * the stored handler and runnable, so stop cancels only the latest one.
 */
package com.Dallarex.DriverAppInternational.utils;

import android.os.Handler;

public class Counter {

    private static final int COUNTING_MILLIS = 30000; // the delay in milliseconds before the runnable is run
    private Runnable runnable;
    private Handler handler;

    public void run(Runnable runnable) {
        handler = new Handler();
        this.runnable = runnable;
        handler.postDelayed(runnable, COUNTING_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
