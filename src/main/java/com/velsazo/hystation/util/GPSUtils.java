/*
 * Tells whether the GPS location provider is enabled; a missing LocationManager counts as
 * disabled.
 */
package com.velsazo.hystation.util;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {

    /** Whether the GPS provider is switched on. */
    public static boolean isSetGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
