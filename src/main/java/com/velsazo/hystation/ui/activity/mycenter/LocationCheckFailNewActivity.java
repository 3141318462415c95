/*
 * Screen shown when a station location review has failed. It reads a DataBean passed under
 * "QueryStationAddrBean" and shows the audit time and failure reason. On a Baidu map it marks the
 * current coordinates and the uploaded coordinates, and it centers on the last marked point. After
 * initData, a Handler loop redraws the device's own location marker every 20 seconds until
 * onDestroy clears the loop. The recenter button moves the map to the device position, and the
 * update button passes the same bean on to SelectLocationNewActivity and then closes this screen.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.DataBean;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:位置审核失败界面
 */
public class LocationCheckFailNewActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Current map center. Map gestures, addPointsAndSetCenter and goCurLoc each overwrite it.
     */
    private LatLng centor;
    private TextView failReasonTv, checkTimeTv;
    private ImageView goLocPointIv;
    private DataBean mData;//定位信息
    /**
     * mData and mBean both point to the same bean object once initData runs.
     */
    private DataBean mBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_loc_check_fail_new);
        setTitleBarColor(R.color.bgColor);

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_update_loc).setOnClickListener(this);
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mapView = findViewById(R.id.mapview);
        mapView.showZoomControls(true);
        mBaiduMap = mapView.getMap();
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);

        checkTimeTv = findViewById(R.id.tv_loc_check_time);
        failReasonTv = findViewById(R.id.tv_loc_fail_reason);
        TextView submitterTv = findViewById(R.id.tv_loc_submitter);
        String AuditAccountNickname = "AuditAccountNickname";
        String AuditAccountName = "AuditAccountName";
        // When the nickname is empty, only the account name is shown. Otherwise the text has the
        // form nickname（name）, using full-width brackets.
        String text = TextUtils.isEmpty(AuditAccountNickname) ? AuditAccountName :
                AuditAccountNickname + "（" + AuditAccountName + "）";
        submitterTv.setText(text);

        TextView CreateTime = findViewById(R.id.tv_loc_submit_time);
        String createTime = "CreateTime";
        CreateTime.setText(createTime);
        /**添加百度地图移动监听事件**/
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Once a pan or zoom settles, the new target becomes the center, and the locate button
            // switches to its not-centered image.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                centor = mapStatus.target;
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckFailNewActivity.this, R.mipmap.cur_loc_no_center));
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent;
        intent = getIntent();
        // The bean is dereferenced right after this line, so the starting intent must carry a
        // DataBean under this key.
        mBean = (DataBean) intent.getSerializableExtra("QueryStationAddrBean");
        mData = mBean;
        checkTimeTv.setText(mBean.auditTime);
        failReasonTv.setText(mData.option);
        // Markers are added before the refresh loop starts, so the first centering uses the bean's
        // coordinates and not the device position.
        addPointsAndSetCenter();
        Message message = new Message();
        message.what = 2;
        // Sends message 2 to start the periodic location-marker refresh that handleMessage keeps
        // running.
        handler.sendMessage(message);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_update_loc:
                Intent intent = new Intent(LocationCheckFailNewActivity.this, SelectLocationNewActivity.class);
                String lv = getIntent().getStringExtra("lv");
                intent.putExtra("lv",lv);
                // Both the "lv" extra and the bean are forwarded so the next screen gets the same
                // inputs. finish() then takes this screen off the back stack.
                intent.putExtra("QueryStationAddrBean", mBean);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_go_loc_point:
                goCurLoc();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the 20-second loop before the map is destroyed, so
        // no refresh runs against a dead map.
        handler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        mBaiduMap = null;
    }

    /**
     * 更新我当前的位置为地图中心
     */

    private void goCurLoc() {
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        // The application's stored coordinates are tried first. When both are zero,
        // OpeartUtil.getLatLng is used as a fallback.
        if (lon == 0 && lat == 0) {
            LatLng latLng = OpeartUtil.getLatLng(this);
            lat = latLng.latitude;
            lon = latLng.longitude;
        }
        if (lon == 0 && lat == 0) {
            ToastUtils.showShort("还在定位中，请稍后！");
            // With no fix from either source, the user sees a toast and a RestartLocationEvent is
            // posted on the default EventBus.
            EventBus.getDefault().post(new RestartLocationEvent());
        } else {
            // This check also catches the case where only one coordinate is zero or the map is
            // already gone. That case shows a toast and starts the Baidu location service instead
            // of posting the event.
            if (mBaiduMap != null && lon != 0 && lat != 0) {
                centor = new LatLng(lat, lon);
                // Zoom 13.5 matches the zoom that addPointsAndSetCenter uses, so recentering keeps
                // the same scale.
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(centor, 13.5f);
                mBaiduMap.animateMapStatus(msUpdate);
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cur_loc_center));
            } else {
                ToastUtils.showShort("还在定位中，请稍后！");
                OpeartUtil.startBaiduLocationService(this);
            }
        }
    }



    //在地图上添加当前位置和上传位置的标记，并以最后添加的点为地图中心
    private void addPointsAndSetCenter() {
        // All four values stay 0 when mBean is null, so nothing is marked and no centering happens
        // unless centor was already set.
        double teamLon = 0, teamLat = 0;
        double auditTeamLon = 0, auditTeamLat = 0;
        if (mBean != null) {
            teamLon = Utils.parseDoubleStr(mData.currLon);
            teamLat = Utils.parseDoubleStr(mData.currLat);
            auditTeamLon = Utils.parseDoubleStr(mData.uploadLon);
            auditTeamLat = Utils.parseDoubleStr(mData.uploadLat);
        }
        // A pair is marked only when both values are nonzero. A coordinate that is exactly 0 on
        // either axis counts as missing.
        if (teamLon != 0 && teamLat != 0) {
            centor = new LatLng(teamLat, teamLon);
            MapUtil.addMark(mBaiduMap, R.mipmap.point_map_center, centor, 1);
        }
        if (auditTeamLon != 0 && auditTeamLat != 0) {
            // The uploaded point is added second, so it wins as the center. With current (30.1,
            // 120.2) and upload (30.3, 120.5), the map centers on (30.3, 120.5).
            centor = new LatLng(auditTeamLat, auditTeamLon);
            MapUtil.addMark(mBaiduMap, R.mipmap.point_check_loc, centor, 1);
        }
        if (centor != null) {
            MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(centor, 13.5f);
            mBaiduMap.animateMapStatus(msUpdate);
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    refreshLocationIcon();
                    // Re-posts message 2 after 20000 ms, so the marker refresh repeats every 20
                    // seconds until onDestroy removes it.
                    handler.sendEmptyMessageDelayed(2, 20000);
                    break;
            }
        }
    };

    /**
     * 获取当前位置在地图上显示Marker
     */
    public void refreshLocationIcon() {
        double dLat = MyApplication.getInstance().getdLat();
        double dLon = MyApplication.getInstance().getdLon();
        LatLng dd = new LatLng(dLat, dLon);
        // With both coordinates at zero, no marker is drawn. Each successful call adds another
        // marker through MapUtil.addMark.
        if (dLat == 0 && dLon == 0) {
            handler.sendEmptyMessage(0);
        } else if (mBaiduMap != null) {
            MapUtil.addMark(mBaiduMap, R.mipmap.point_cur_loc, dd, 1);
        }
    }

}
