package com.Dallarex.DriverAppInternational.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retries a failed call up to RETRIES times, waiting twice as long before each new try (1 s, 2 s,
 * 4 s), then reports the last error to onFailedAfterRetry.
 */
public abstract class BackoffCallback<T> implements Callback<T> {
    private static final int RETRIES = 3;
    private static final long FIRST_DELAY_MILLIS = 1000;
    private int retryCount = 0;

    @Override
    public void onFailure(final Call<T> call, Throwable t) {
        if (retryCount < RETRIES) {
            long delay = FIRST_DELAY_MILLIS << retryCount;
            retryCount++;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    call.clone().enqueue(BackoffCallback.this);
                }
            }, delay);
        } else {
            onFailedAfterRetry(t);
        }
    }

    public abstract void onFailedAfterRetry(Throwable t);
}
