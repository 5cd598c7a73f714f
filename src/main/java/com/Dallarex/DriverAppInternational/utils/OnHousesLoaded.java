/*
 * Callback pair that reports whether a load succeeded or failed.
 */
package com.Dallarex.DriverAppInternational.utils;

public interface OnHousesLoaded {
    void onFailure();
    void onSuccess();
}
