/*
 * Lets the user pick a location on a Baidu map and submit it as the station address for review.
 * initView sets up the map and starts the location service, and initData centers the map on the
 * coordinates carried by the intent's DataBean. A map move that finishes stores the map target in
 * centor and sets isNeedSave. Together those two fields gate the save flow (updateDistriLoc, then
 * a confirmation dialog, then the commit request) and the unsaved-exit prompt in onBackPressed.
 * toLocPoint recenters the map on the device position.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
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
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.DataBean;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.Utils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class SelectLocationNewActivity extends BaseActivity {

    private BaiduMap mBaiduMap;
    private MapView mapView;
    private ImageView goLocPointIv, pointCenterIv;
    private DataBean mData;
    private TextView pointTipTv;
    /**
     * Candidate location, written by initData, by each finished map move and by toLocPoint. It is
     * read by the save and back checks and may stay null when no DataBean arrives.
     */
    private LatLng centor;

    /**
     * True once the location may have changed. While false, back finishes at once and save only
     * shows a toast.
     */
    private boolean isNeedSave=false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_select_location_new);
        setTitleBarColor(R.color.bgColor);
        mapView =  findViewById(R.id.mapview);
        pointCenterIv = findViewById(R.id.iv_point_update);
        pointTipTv = findViewById(R.id.tv_point_tip);
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        mapView.showZoomControls(true);
        mBaiduMap = mapView.getMap();
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        uiSettings.setCompassEnabled(false);//隐藏指南针
        //监听地图状态变化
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

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The map target at the end of a pan or zoom becomes the location to save, and the
                // crosshair is shown over it.
                centor = mapStatus.target;
                isNeedSave=true;
                setCenterPointVisible(true);
                // Swaps the locate button to its off-center icon, while toLocPoint sets the
                // centered one.
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SelectLocationNewActivity.this
                        , R.mipmap.cur_loc_no_center));
            }
        });
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {
        // May be null, and then the map is not repositioned and centor stays null until the map is
        // moved.
        mData = (DataBean) getIntent().getSerializableExtra("QueryStationAddrBean");

        double teamLon=0;
        double teamLat=0;
        if (mData!=null){
            // A zero on either axis counts as having no stored location in the check below.
            teamLon=Utils.parseDoubleStr(mData.currLon);
            teamLat=Utils.parseDoubleStr(mData.currLat);
            centor=new LatLng(teamLat,teamLon);
            OpeartUtil.setMapLevel(mBaiduMap, centor, 13.5f);
        }
        LogUtil.d("地图加载完毕...teamLon"+teamLon+",teamLat:"+teamLat);
        // Both axes must be non-zero to mark the stored point and hide the crosshair. For example,
        // currLon "0" with currLat "30.5" takes the else branch. That branch shows the crosshair
        // and arms isNeedSave without any map move.
        if(teamLon!=0&&teamLat!=0){
            setCenterPointVisible(false);
            MapUtil.addMark2(SelectLocationNewActivity.this, mBaiduMap, centor, "当前位置", R.layout.activity_distri_mark);
        }else {
            setCenterPointVisible(true);
           isNeedSave=true;
        }
        showSelectAttentionDialog();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.iv_go_loc_point:
                 toLocPoint();
                break;
            case R.id.iv_save:
                 updateDistriLoc();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The checks run in order, and any failing one finishes without asking. The prompt appears
        // only when a change is pending, a DataBean exists and centor has non-zero coordinates.
        if(!isNeedSave){
            finish();
            return;
        }
        if(mData==null){
            finish();
            return;
        }
        if(centor==null){
            finish();
            return;
        }
        if(centor.latitude==0|| centor.longitude==0){
            finish();
            return;
        }
        showOnbackDialog();

    }

    @Override
    protected void onDestroy() {
        // Stops the location service started in initView and toLocPoint's fallbacks before the
        // activity is torn down.
        OpeartUtil.stop(this);
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mBaiduMap=null;
    }

    //请在站内操作弹框
    private void showSelectAttentionDialog(){
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示", "为保证信息准确，请您在服务站站内进行该操作！", "我知道了", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });

    }

    /**
     * INVISIBLE keeps the crosshair and tip in the layout, so hiding them does not shift other
     * views.
     */
    private void setCenterPointVisible(boolean isShow) {
        if(isShow){
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        }else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }
    }
    //未保存退出提示
    private void showOnbackDialog(){
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示", "您已修改了网点的位置，确认不保存并退出到上一页吗？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
    //保存数据
    private void updateDistriLoc() {

        // Preconditions run before any dialog opens: a pending change, a DataBean, and a usable
        // centor.
        if(!isNeedSave){
            ToastUtils.showShort("无需上报位置");
            return;
        }
        if(mData==null){
            ToastUtils.showShort("经销商信息不存在，无需上报位置");
            return;
        }
        // Rejects a null centor and any latitude or longitude at or below zero, so negative
        // coordinates are refused as well. On rejection the location service is started again.
        if(EmptyUtil.isEmpty(centor)||centor.latitude<=0|| centor.longitude<=0
                ||EmptyUtil.isEmpty(centor.latitude)
            ||EmptyUtil.isEmpty(centor.longitude)){
            ToastUtils.showShort("位置获取失败，请重新定位在操作");
            OpeartUtil.startBaiduLocationService(this);
            return;
        }
        //保存时显示dialog
        showSaveDialog();
    }

    //显示保存提示
    private void showSaveDialog() {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("位置信息修改确认", "位置信息提交后将不能修改，需审核通过后才能生效，确认提交？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Formats to exactly six decimals, so 116.4 becomes "116.400000". Longitude is
                // passed before latitude to match updateDistriInfo's parameters.
                DecimalFormat df = new DecimalFormat("#.000000");
                LogUtil.d(" lon "+centor.longitude+" lat "+centor.latitude);

                //把位置提交上去
                updateDistriInfo(df.format(centor.longitude), df.format(centor.latitude), userInfo.getToken());
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private void updateDistriInfo(String tlon, String tlat,String userToken) {
        // The request takes the token first, then longitude and latitude. On success it opens
        // UpdateStationLocationActivity and finishes this screen.
        commitViewModel.applyUpdateStationAddr(userToken, tlon,tlat).subscribe(
                new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        ToastUtils.showShort("位置上报成功");
                        Intent intent = new Intent(SelectLocationNewActivity.this, UpdateStationLocationActivity.class);
                        startActivity(intent);

                        finish();
                    }
                });
    }

  //去当前定位位置
    private void toLocPoint() {
         // Set before the position is known, so even a failed lookup arms the back prompt.
         isNeedSave=true;
        double lon=MyApplication.getInstance().getdLon();
        double lat=MyApplication.getInstance().getdLat();
        // Falls back to OpeartUtil only when both cached application values are zero.
        if(lon==0&&lat==0){
            LatLng latLng = OpeartUtil.getLatLng(this);
            if (latLng != null) {
                lon = latLng.longitude;
                lat = latLng.latitude;
            }
        }
        // With no position yet, a RestartLocationEvent is posted and the map and centor are left
        // as they were.
        if(lon==0&&lat==0){
            ToastUtils.showShort("还在定位中，请稍后！");
            EventBus.getDefault().post(new RestartLocationEvent());
            return;
        }
        centor=new LatLng(lat,lon);
        // Uses the same 13.5 zoom level that initData uses for the stored location.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(centor, 13.5f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this
                , R.mipmap.cur_loc_center));

    }
}
