// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), a device: it
// reports, on the main thread, the last known location of Android's LocationManager (the GPS
// provider when GPS is open and the mode allows it, else the network provider), once at start and
// then every scan span and whenever the LocationManager gets a new GPS fix, with the address and city of the nearest gazetteer place. The coordinates
// are reported as the LocationManager holds them (no coordinate-type conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Gazetteer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** A new fix of the GPS provider is reported at once. */
    private final android.location.LocationListener onFix = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report();
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
            try {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                        .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, onFix, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no GPS: the scan span reports stay
            }
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(onFix);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one report now: 0 when it will come, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
        return 0;
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = locate();
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        try {
            if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (fix == null && option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        BDLocation result = new BDLocation();
        if (fix == null) {
            return result;
        }
        result.locType = type;
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.speed = fix.getSpeed() * 3.6f;
        long time = fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis();
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        Gazetteer.Place place = option.isNeedAddress ? Gazetteer.nearest(result.latitude, result.longitude) : null;
        if (place != null) {
            result.addrStr = (place.province.equals(place.city) ? "" : place.province) + place.address;
            result.city = place.city;
        }
        return result;
    }
}
