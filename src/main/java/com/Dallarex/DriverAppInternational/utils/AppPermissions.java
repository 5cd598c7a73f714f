/*
 * Checks one Android runtime permission through ContextCompat and reports the result to a
 * PermissionsStatus listener. Set the listener with setPermissionsInterface before calling
 * checkPermission, because the result goes only to the listener and the method returns nothing.
 */
package com.Dallarex.DriverAppInternational.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Generic class to check the permissions
 */
public class AppPermissions {

    private PermissionsStatus permissionsInterface;
    private Context context;

    public void setPermissionsInterface(PermissionsStatus
                                                permissionsInterface) {
        this.permissionsInterface = permissionsInterface;
    }

    public AppPermissions(Context context) {
        this.context = context;
    }

    /**
     * Checks the Permission
     * by ContextCompat class
     *
     * @param permission stands for android permission
     */
    public void checkPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);

        if (result == PackageManager.PERMISSION_GRANTED) {
            // When no listener is set, the check still runs, but its result is dropped in both the
            // granted and the denied branch.
            if (permissionsInterface != null)
                permissionsInterface.permissionGranted(permission);
        } else {
            if (permissionsInterface != null)
                permissionsInterface.permissionDenied(permission);
        }
    }
}
