/*
 * Abstract LocationListener whose four callbacks only write a debug line naming the event and,
 * where given, the provider. It holds no state and ignores the Location, so a subclass overrides
 * onLocationChanged to use position updates and may leave the other callbacks as they are.
 */
package com.velsazo.hystation.ui.activity.base;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.velsazo.hystation.util.LogUtil;

public abstract class BaseLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
        LogUtil.d("开始上报DATA "+"BaseLocationListener onLocationChanged  ");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.d("开始上报DATA  BaseLocationListener onStatusChanged  "+provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.d("开始上报DATA "+"BaseLocationListener onProviderEnabled  "+provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.d("开始上报DATA "+" BaseLocationListener onProviderDisabled  "+provider);
    }
}
