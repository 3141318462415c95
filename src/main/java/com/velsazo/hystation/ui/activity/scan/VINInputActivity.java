/*
 * Screen where the user types a chassis number and confirms it, while a Baidu map shows where the
 * device is. On confirm, the typed text goes into scanData, and requestData is called with the
 * longitude and latitude held by MyApplication. A help dialog opens with the screen and is closed
 * by a handler after 3000 ms. goCurLoc is reached from initData, from the locate button and from
 * each PositioningEndEvent delivered on the main thread. It reads the stored coordinates, falls
 * back to OpeartUtil.getLatLng, and when both are still zero it posts RestartLocationEvent.
 * onDestroy clears the timer, the dialog and the map, and nulls mBaiduMap so later goCurLoc calls
 * return at once.
 */
package com.velsazo.hystation.ui.activity.scan;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.ScanBaseActivity;
import com.velsazo.hystation.ui.entity.PositioningEndEvent;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.ui.widget.MyHelpDialog;
import com.velsazo.hystation.ui.widget.PasswordView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手动输入底盘号界面
 */
public class VINInputActivity extends ScanBaseActivity {

    private PasswordView passwordView;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private ImageView goLocPointIv;
    /**
     * Help dialog built in initView. Only the first showing is closed by the 3-second timer; the
     * help icon shows it again with no timer.
     */
    private MyHelpDialog myDialog;
    /**
     * Holds the delayed dismiss runnable, so onDestroy can remove it before the activity goes
     * away.
     */
    private Handler dismissHandler;

    /**
     * 初始化控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_vin);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        passwordView = findViewById(R.id.view_pwdView);
        myDialog = new MyHelpDialog(this, R.style.dialogStyle, 2);
        myDialog.setTip("底盘号是您车辆VIN的后8位，\n" + "重卡车VIN号在车架右前方。", "底盘号是您车辆VIN的后8位，\n" + "中卡和中置轴车VIN号在车架右中部。");
        // With both cancel flags off, the back key and touches outside cannot close the dialog.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        //延时3秒让弹框消失
        dismissHandler = new Handler();
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myDialog.dismiss(); // 执行要延时的操作
            }
        }, 3000);
        mapView = findViewById(R.id.mapview);
        // Hides the zoom buttons and, below, turns off rotate gestures and the compass, so the map
        // stays north-up.
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        //手动定位按钮
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        //跳转至当前位置
        goLocPointIv.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        goCurLoc();
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // scanData is a field of ScanBaseActivity, and requestData reads it.
                scanData = passwordView.getText().toString();
                if (!TextUtils.isEmpty(scanData)) {
                    // The coordinates are used as MyApplication holds them, without the getLatLng
                    // fallback that goCurLoc applies.
                    requestData(MyApplication.getInstance().getdLon(), MyApplication.getInstance().getdLat());
                } else {
                    ToastUtils.showShort("请输入底盘号");
                }
                break;
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.iv_help:
                myDialog.show();
                break;
            case R.id.iv_go_loc_point:
                ToastUtils.showShort("定位中,请稍后");
                goCurLoc();
                break;
            default:
                break;
        }
    }

    @Override
    protected void fai(int resultCode, String msg) {
        super.fai(resultCode, msg);
        // After the base class handles the failure, the server message is also shown as a toast.
        ToastUtils.showShort(msg);
    }

    /**
     * 定位结束后重置当前位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void positioningEnd(PositioningEndEvent positioningEndEvent) {
        if (!EmptyUtil.isEmpty(this)) {
            goCurLoc();
        }

    }

    /**
     * 当前坐标点
     */
    private void goCurLoc() {
        // mBaiduMap is nulled in onDestroy, so a location event that arrives after teardown stops
        // here.
        if (EmptyUtil.isEmpty(mBaiduMap)) {
            return;
        }
        double cur_lon = MyApplication.getInstance().getdLon();
        double cur_lat = MyApplication.getInstance().getdLat();
        // A pair of zeros means no fix has been stored yet, so a position from
        // OpeartUtil.getLatLng is tried instead.
        if (cur_lon == 0 && cur_lat == 0) {
            LatLng curLatLng = OpeartUtil.getLatLng(this);
            if (curLatLng != null) {
                cur_lat = curLatLng.latitude;
                cur_lon = curLatLng.longitude;
            }
        }
        if (cur_lon == 0 && cur_lat == 0) {
            ToastUtils.showShort("还在定位中，请稍后！");
            // Asks for location to restart. When it ends, the PositioningEndEvent subscriber calls
            // this method again.
            EventBus.getDefault().post(new RestartLocationEvent());
            return;
        }

        // With mBaiduMap non-null and the both-zero case already returned, the else branch is
        // reached only when exactly one coordinate is 0, e.g. lon 0 and lat 30.5; that case starts
        // the location service directly.
        if (mBaiduMap != null && cur_lon != 0 && cur_lat != 0) {
            // Clears the map first, so each call leaves only one location marker.
            mBaiduMap.clear();
            LatLng point = new LatLng(cur_lat, cur_lon);
            MapUtil.addMark1(this, mBaiduMap, R.mipmap.img_location_icon, point, MyApplication.getInstance().getCurrentAddress(), 3);
            // Centres on the point at zoom level 13.5 with an animation.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 13.5f);
            mBaiduMap.animateMapStatus(msu);
            if (!EmptyUtil.isEmpty(goLocPointIv)) {
                // Switches the locate button to its centred icon.
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cur_loc_center));
            }
        } else {
            ToastUtils.showShort("还在定位中，请稍后！");
            OpeartUtil.startBaiduLocationService(this);
        }
    }


    @Override
    protected void onDestroy() {
        // Removing the pending runnable first stops it from dismissing a dialog whose window is
        // already gone.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
        if (myDialog != null && myDialog.isShowing()) {
            // A dialog still showing when the activity is destroyed would leak its window, so it
            // is closed here.
            myDialog.dismiss();
        }
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Nulling the map makes any later goCurLoc call return early.
        mBaiduMap = null;
    }
}
