/*
 * Static device checks: a maker match and a location-permission test.
 */
package com.quavatro.ingkee.tracker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    public static boolean isVivoRom() {
        // equalsIgnoreCase also matches VIVO or Vivo, and it yields false when the maker is null.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * vivo's Android 6 hides the Wi-Fi state from apps without a location permission.
     */
    public static boolean needAskLocationPermissionVivo6(Context context) {
        // Checks only the permissions, not the maker or the Android version; the result is true
        // only when both fine and coarse location are denied.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
