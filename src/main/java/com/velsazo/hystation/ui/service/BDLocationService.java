/*
 * Commands that reach onStartCommand edit the map of tracked orders, ask for a fix, or stop the
 * service, and any command that doesn't stop it makes sure the client is running. Fixes arrive
 * through the listener into onLocation, which filters them, updates the application state and
 * hands them to saveTrackPoints before it posts the event. saveTrackPoints batches one point per
 * tracked order into a single upload and then keeps the fix as the previous point.
 */
package com.velsazo.hystation.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.PositioningEndEvent;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.viewModel.CommitViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Background location. Each fix goes into MyApplication (latitude, longitude, address, city) and
 * is announced with PositioningEndEvent. Rescue work orders added with ACTION_ADD_WORKID (extras
 * "woCode" and "index", the last point index already sent) are tracked: every fix is saved for
 * each of them as the next point through saveAppLocation, until ACTION_DELETE_WORKID or
 * ACTION_LOGOUT. RestartLocationEvent restarts the location client.
 */
public class BDLocationService extends Service {
    /** Milliseconds between fixes. */
    private static final int SCAN_SPAN = 10000;

    private LocationClient client;
    private CommitViewModel commitViewModel;
    /** Tracked rescue work orders: woCode to the index of the last point sent. */
    private final Map<String, Integer> workOrders = new LinkedHashMap<>();
    /**
     * The fix before the current one, sent as lastLongitude and lastLatitude; null until the first
     * accepted fix, which then serves as its own last point.
     */
    private BDLocation lastLocation;
    /**
     * Millisecond timestamp of that previous fix; empty before the first one, when the current
     * time is sent in its place.
     */
    private String lastTime = "";

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            onLocation(location);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        commitViewModel = new CommitViewModel(getApplication());
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests coordinates in the GCJ-02 system, so the stored latitude and longitude are in
        // that system and not WGS-84.
        option.setCoorType("gcj02");
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(listener);
        // Registered here and unregistered in onDestroy, so RestartLocationEvent reaches this
        // instance only while it lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the command matches no action and only falls through to starting the
        // client.
        String action = intent == null ? null : intent.getAction();
        if (OpeartUtil.ACTION_ADD_WORKID.equals(action)) {
            String woCode = intent.getStringExtra(OpeartUtil.WOCODE);
            if (!TextUtils.isEmpty(woCode)) {
                // Adding a woCode that is already tracked overwrites its index with the new one;
                // an empty woCode is ignored.
                workOrders.put(woCode, parseIndex(intent.getStringExtra("index")));
            }
        } else if (OpeartUtil.ACTION_DELETE_WORKID.equals(action)) {
            workOrders.remove(intent.getStringExtra(OpeartUtil.WOCODE));
        } else if (OpeartUtil.ACTION_LOGOUT.equals(action) || OpeartUtil.ACTION_STOP.equals(action)) {
            // Returns START_NOT_STICKY and skips the client start below, so nothing restarts
            // location after stopSelf.
            workOrders.clear();
            stopSelf();
            return START_NOT_STICKY;
        } else if (OpeartUtil.ACTION_LOACTION.equals(action) && client.isStarted()) {
            client.requestLocation();
        }
        if (!client.isStarted()) {
            client.start();
        }
        return START_STICKY;
    }

    private static int parseIndex(String index) {
        try {
            // Parsing as a double accepts "5" and "5.0" alike, both giving 5; a null or unparsable
            // extra falls back to 1, so the first point sent is then index 2.
            return (int) Double.parseDouble(index);
        } catch (Exception e) {
            return 1;
        }
    }

    private void onLocation(BDLocation location) {
        // Only GPS and network fixes count; any other result leaves the application's last
        // position, address and city as they were and sends no point.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            LogUtil.d("BDLocationService no fix: " + (location == null ? "null" : location.getLocType()));
            return;
        }
        MyApplication app = MyApplication.getInstance();
        app.setdLat(location.getLatitude());
        app.setdLon(location.getLongitude());
        // Address and city are overwritten only when the fix carries them, so a fix without an
        // address keeps the previous text.
        if (!TextUtils.isEmpty(location.getAddrStr())) {
            app.setCurrentPostion(location.getAddrStr());
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            app.setCurrentCity(location.getCity());
        }
        saveTrackPoints(location);
        EventBus.getDefault().post(new PositioningEndEvent());
    }

    /** Saves the fix as the next point of every tracked rescue work order. */
    private void saveTrackPoints(BDLocation location) {
        String time = System.currentTimeMillis() + "";
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // With no tracked orders or no token nothing is sent, but the fix still becomes the
        // previous point below.
        if (!workOrders.isEmpty() && userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            BDLocation last = lastLocation == null ? location : lastLocation;
            ArrayList<HashMap<String, Object>> pointList = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : workOrders.entrySet()) {
                // The index is raised and written back before the request goes out, whatever its
                // outcome: an order added with index 5 sends 6, then 7 on the next fix.
                int index = entry.getValue() + 1;
                entry.setValue(index);
                // With several tracked orders the application ends up holding the index of the
                // last one in insertion order.
                MyApplication.getInstance().setIndex(index);
                HashMap<String, Object> map = new HashMap<>();
                map.put("deviceId", AppUtil.getDeviceId());
                map.put("woCode", entry.getKey());
                map.put("index", index);
                map.put("longitude", location.getLongitude() + "");
                map.put("latitude", location.getLatitude() + "");
                map.put("time", time);
                map.put("lastLongitude", last.getLongitude() + "");
                map.put("lastLatitude", last.getLatitude() + "");
                map.put("lastTime", TextUtils.isEmpty(lastTime) ? time : lastTime);
                map.put("isLogout", "0");
                map.put("speed", location.getSpeed() + "");
                pointList.add(map);
            }
            HashMap<String, Object> queryMap = new HashMap<>();
            queryMap.put("token", userInfo.getToken());
            queryMap.put("pointList", pointList);
            commitViewModel.saveAppLocation(queryMap).subscribe(new BaseObserver(null, false));
        }
        lastLocation = location;
        lastTime = time;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartLocation(RestartLocationEvent event) {
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
        client.requestLocation();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        client.unRegisterLocationListener(listener);
        client.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
