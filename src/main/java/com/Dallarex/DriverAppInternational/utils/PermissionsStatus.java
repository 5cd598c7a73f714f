/*
 * Listener that AppPermissions.checkPermission calls with the permission it checked, granted or
 * denied.
 */
package com.Dallarex.DriverAppInternational.utils;

public interface PermissionsStatus {

    void permissionGranted(String permission);
    void permissionDenied(String permission);

}
