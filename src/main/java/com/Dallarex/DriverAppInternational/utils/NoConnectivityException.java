/*
 * IOException for lost connectivity whose getMessage always returns one fixed text.
 */
package com.Dallarex.DriverAppInternational.utils;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }

}
