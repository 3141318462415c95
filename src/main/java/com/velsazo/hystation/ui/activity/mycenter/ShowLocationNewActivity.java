/*
 * Shows one point on a Baidu map with compass, scale, zoom buttons and rotation turned off. The
 * string array extra "TAG" carries the caller name at index 0 and, optionally, longitude and
 * latitude at indexes 1 and 2. initData uses the application's station coordinates when the caller
 * is UpdateStationLocationActivity and no longitude is passed, and otherwise uses the passed pair.
 * showStationPoint converts the pair with gcjTobd, adds a marker and centers the map there at zoom
 * 13.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.Utils;

public class ShowLocationNewActivity extends BaseActivity {

    private StationInfo stationInfo;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Index 0 is the caller name, 1 the longitude and 2 the latitude.
     */
    private String mData[];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_current_station_loc_new);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mapView = findViewById(R.id.mapview);
        mBaiduMap = mapView.getMap();
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);//去掉指南针
        mapView.showScaleControl(false);//去掉比例尺
        mapView.showZoomControls(false);//去掉放大缩小图标
        mUiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        stationInfo = MyApplication.getInstance().getStationInfo();
    }

    @Override
    protected void initData() {
        // Indexes 0 and 1 are read unconditionally, so the extra must be present with at least two
        // entries, or three when a longitude is given.
        mData = getIntent().getStringArrayExtra("TAG");
        //从更新位置页进入且未传经度时，显示当前服务站的位置
        if (StringUtils.equals(mData[0], "UpdateStationLocationActivity")
                && StringUtils.isEmpty(mData[1])) {
            double dLon = Utils.parseDoubleStr(stationInfo.getLon());
            double dLat = Utils.parseDoubleStr(stationInfo.getLat());
            showStationPoint(dLon, dLat);
            //其他条件下显示传过来的位置点
        } else if (!StringUtils.isEmpty(mData[1])) {
            double clon = Utils.parseDoubleStr(mData[1]);
            double clat = Utils.parseDoubleStr(mData[2]);
            showStationPoint(clon, clat);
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

    //在地图上标出位置点并移到该点
    private void showStationPoint(double dLon, double dLat) {
        // A zero on either axis skips both the marker and the camera move, leaving the map at its
        // default view.
        if (mapView != null && dLon != 0 && dLat != 0) {
            // AcceptOrderActivity gets the car icon, every other caller the station icon. The
            // marker uses the coordinates converted through gcjTobd.
            MapUtil.addMark(mBaiduMap,
                    mData[0].equals("AcceptOrderActivity") ? R.mipmap.icon_map_car : R.mipmap.icon_map_station,
                    OpeartUtil.gcjTobd(dLat, dLon), 1);

            double longitude = dLon;
            double latitude = dLat;
            // The camera target goes through gcjTobd, the same as the marker above.
            LatLng point = OpeartUtil.gcjTobd(latitude, longitude);// 纠偏
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 13f);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }
}
