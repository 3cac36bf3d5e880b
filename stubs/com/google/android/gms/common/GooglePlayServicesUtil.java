// Stand-in for Google Play services' GooglePlayServicesUtil (Play services can't be had here):
// Play services count as available when the device has their package installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    /**
     * This only checks that the package is installed, unlike Play services, which also checks its
     * version and whether it is enabled.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // a missing package can be installed by the user
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /**
     * This stub ignores requestCode and builds a dialog with no button, unlike Play services,
     * whose dialog offers to get the package.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which this device lacks (error " + errorCode + ").")
                .create();
    }

}
