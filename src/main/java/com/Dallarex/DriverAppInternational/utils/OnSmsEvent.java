package com.Dallarex.DriverAppInternational.utils;

/**
 * interface to define the callback functions for sending an sms
 */
public interface OnSmsEvent {
    /**
     * When the SEND_SMS permission is missing, SMS shows a toast and calls onFail.
     */
    void onSuccess();
    void onFail();
}
