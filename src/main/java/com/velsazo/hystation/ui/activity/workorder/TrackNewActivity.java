/*
 * Shows a rescue's route on a Baidu map together with the planned and actual distance and time.
 * initData reads distanceInfo, stationInfo and woCode from the Intent, starts the asynchronous
 * route query, marks the station and the vehicle's location, frames the map and fills the four
 * labels. When the route reply arrives, queryRescueRoutePoint hands its points to drawLine.
 * drawLine places start and end markers and a polyline whose colors choseColor picks from each
 * point's speed; with no points, the map recenters on the station instead. The map is cleared and
 * destroyed in onDestroy.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.DistanceInfo;
import com.velsazo.hystation.ui.entity.Point;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.TrackInfo;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行车轨迹，包含历史轨迹和地图
 */
public class TrackNewActivity extends BaseActivity {

    /**
     * Comes from the Intent; supplies the record id for the route query, the vehicle location as
     * "longitude,latitude" text, and the label values.
     */
    private DistanceInfo distanceInfo;
    private String woCode;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_dis, tv_time, tv_real_dis, tv_real_time;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tracknew);
        setTitleBarColor(R.color.bgColor);
        mMapView = findViewById(R.id.mapview);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        UiSettings settings = mBaiduMap.getUiSettings();
        // Turning off rotation and the compass stops the user from rotating the map.
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        tv_dis = findViewById(R.id.tv_dis);
        tv_time = findViewById(R.id.tv_time);
        tv_real_dis = findViewById(R.id.tv_real_dis);
        tv_real_time = findViewById(R.id.tv_real_time);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        distanceInfo = (DistanceInfo) intent.getSerializableExtra("distanceInfo");
        stationInfo = (StationInfo) intent.getSerializableExtra("stationInfo");
        woCode = intent.getStringExtra("woCode");
        // The query starts before the markers are placed, but its reply arrives later and can move
        // the map again, overriding the framing done below.
        queryRescueRoutePoint();
        if (stationInfo != null) {
            double lon = Double.parseDouble(stationInfo.getLon());
            double lat = Double.parseDouble(stationInfo.getLat());
            // The station marker is skipped when either coordinate is zero.
            if (lat != 0 && lon != 0) {
                LatLng stationLatLng = new LatLng(lat, lon);
                MapUtil.addMark1(TrackNewActivity.this, mBaiduMap, R.mipmap.icon_map_station, stationLatLng, stationInfo.getStationName(),
                        3);
            }
        }
        String location = distanceInfo.getLocation();
        if (!EmptyUtil.isEmpty(location)) {
            String[] split = location.split(",");
            // The location text puts longitude first, so "116.4,39.9" becomes LatLng(39.9, 116.4)
            // with latitude first.
            LatLng latLgn = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            MapUtil.addMark(TrackNewActivity.this, mBaiduMap, R.mipmap.icon_map_car, latLgn, distanceInfo.getLocationName(), 4);
        }
        // With both points known, the map is fitted to their bounds and then zoomed to level 13
        // around the bounds' center after OpeartUtil.gcjTobd; otherwise it centers at level 13 on
        // whichever single point exists.
        if (!EmptyUtil.isEmpty(location) && stationInfo != null) {
            String[] split = location.split(",");
            LatLng latLngStation = new LatLng(Double.parseDouble(stationInfo.getLat()), Double.parseDouble(stationInfo.getLon()));
            LatLng latLngLocation = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            LatLngBounds bounds;
            // Both branches include the same two points; only the include order depends on which
            // point lies further south.
            if (latLngStation.latitude < latLngLocation.latitude) {
                bounds = new LatLngBounds.Builder().include(latLngLocation).include(latLngStation).build();
            } else {
                bounds = new LatLngBounds.Builder().include(latLngStation).include(latLngLocation).build();
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            LatLng center = OpeartUtil.gcjTobd(bounds.getCenter().longitude, bounds.getCenter().latitude);
            OpeartUtil.setMapLevel(mBaiduMap, center, 13);
        } else if (stationInfo != null) {
            LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getLat()), Double.parseDouble(stationInfo.getLon()));
            OpeartUtil.setMapLevel(mBaiduMap, latLng, 13);
        } else if (!EmptyUtil.isEmpty(location)) {
            String[] split = location.split(",");
            LatLng latLngLocation = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            OpeartUtil.setMapLevel(mBaiduMap, latLngLocation, 13);
        }
        if (!EmptyUtil.isEmpty(distanceInfo)) {
            tv_dis.setText("预计救援里程：" + OpeartUtil.getMileage(distanceInfo.getDis()));
            tv_time.setText("预计救援时间：" + (EmptyUtil.isEmpty(distanceInfo.getTime()) ? "--" : distanceInfo.getTime()));
            // A realDisFlag of "2" replaces the actual mileage with an error notice, and empty
            // times are shown as "--".
            if (!EmptyUtil.isEmpty(distanceInfo.getRealDisFlag()) && distanceInfo.getRealDisFlag().equals("2")) {
                tv_real_dis.setText("实际救援里程：数据异常");
            } else {
                tv_real_dis.setText("实际救援里程：" + OpeartUtil.getMileage(distanceInfo.getDistance()));
            }

            tv_real_time.setText("实际救援时间：" + (EmptyUtil.isEmpty(distanceInfo.getArriveTime()) ? "--" : distanceInfo.getArriveTime()));
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays are cleared before the map view itself is destroyed.
        mBaiduMap.clear();
        mMapView.onDestroy();
    }

    /**
     * Requests the route for distanceInfo's record id and woCode; the reply map holds a "list" of
     * points with latitude, longitude and speed, plus duration and mileage.
     */
    private void queryRescueRoutePoint() {
        dialog.show();
        commitViewModel.queryRescueRoutePoint(userInfo.getToken(), distanceInfo.getRecordId(), woCode)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map<String, Object>) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                TrackInfo trackInfo = new TrackInfo();
                                if (!EmptyUtil.isEmpty(map)) {
                                    List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                                    if (!EmptyUtil.isEmpty(listAll)) {
                                        ArrayList<Point> listPoint = new ArrayList<>();
                                        for (Map<String, Object> item : listAll) {
                                            // Each value is turned into text with + "", so a
                                            // missing key becomes the text "null".
                                            Point point = new Point(item.get("latitude") + "", item.get("longitude") + "", item.get("speed") + "");
                                            listPoint.add(point);
                                        }
                                        trackInfo.setList(listPoint);
                                    }
                                }
                                trackInfo.setDuration(StringUtil.getString(map.get("duration") + "", true));
                                trackInfo.setMileage(StringUtil.getString(map.get("mileage") + "", true));
                                List<Point> list = trackInfo.getList();
                                // With no points the map falls back to the station at level 13;
                                // without a station it stays where initData left it.
                                if (list != null && list.size() > 0) {
                                    drawLine(list);
                                } else {
                                    if (stationInfo != null) {
                                        LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getLat()), Double
                                                .parseDouble(stationInfo.getLon()));
                                        OpeartUtil.setMapLevel(mBaiduMap, latLng, 13);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Puts an end marker on the last point only when there are more than two points, always puts a
     * start marker on the first point and centers there, then draws a line through every point in
     * order; e.g. two points get only a start marker.
     */
    private void drawLine(List<Point> points) {
        if (!EmptyUtil.isEmpty(points)) {
            if (points.size() > 2) {
                MapUtil.addMark(mBaiduMap, R.mipmap.icon_end, new LatLng(Double.parseDouble(points.get(points.size() - 1).getLatitude() +
                        ""), Double.parseDouble(points.get(points.size() - 1).getLongitude() + "")), 1);
            }
            MapUtil.addMark(mBaiduMap, R.mipmap.icon_start, new LatLng(Double.parseDouble(points.get(0).getLatitude() + ""), Double
                    .parseDouble(points.get(0).getLongitude() + "")), 2);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(points.get(0).getLatitude() + ""),
                    Double.parseDouble(points.get(0).getLongitude() + ""))));
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                latLngs.add(new LatLng(Double.parseDouble(points.get(i).getLatitude() + ""),
                        Double.parseDouble(points.get(i).getLongitude() + "")));
            }
            if (!EmptyUtil.isEmpty(latLngs)) {
                // The color list from choseColor is built from the same points, in the same order.
                MapUtil.addOverlay(mBaiduMap, latLngs, choseColor(points));
            }
        }
    }

    /**
     * 设置线条颜色
     */
    private List<Integer> choseColor(List<Point> list) {
        // Walks the points in order and appends the color of the speed band each one falls in,
        // with band edges at 20, 40, 60, 80, 90 and 100.
        List<Integer> colorValue = new ArrayList<>();
        if (EmptyUtil.isEmpty(list)) {
            // An empty list gets a single fallback color.
            colorValue.add(0xAA0000FF);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // A missing speed counts as 0 and lands in the lowest band; a speed of "85" lands
                // in the band above 80 up to 90, the fifth color.
                double speed = EmptyUtil.isEmpty(list.get(i).getSpeed()) ? 0.00 : Double.parseDouble(list.get(i).getSpeed());
                if (speed >= 0.00 && speed <= 20.00) {
                    colorValue.add(0xff0000ff);
                } else if (speed > 20.00 && speed <= 40.00) {
                    colorValue.add(0xff0181fe);
                } else if (speed > 40.00 && speed <= 60.00) {
                    colorValue.add(0xff7cfc00);
                } else if (speed > 60.00 && speed <= 80.00) {
                    colorValue.add(0xff00cd00);
                } else if (speed > 80.00 && speed <= 90.00) {
                    colorValue.add(0xffffff00);
                } else if (speed > 90.00 && speed <= 100.00) {
                    colorValue.add(0xffffb90f);
                } else if (speed > 100.00) {
                    colorValue.add(0xffff0000);
                }
            }
        }
        return colorValue;
    }
}
