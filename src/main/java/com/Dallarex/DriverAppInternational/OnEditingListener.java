/*
 * Callback pair signalling that editing started and that it finished.
 */
package com.Dallarex.DriverAppInternational;

interface OnEditingListener {
    void OnEdit();

    void OnDone();
}
