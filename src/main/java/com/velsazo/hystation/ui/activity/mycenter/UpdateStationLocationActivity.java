/*
 * Shows a station's approved location and any location change under review, and sends the user to
 * screens that view, change or recheck it. Each time the screen resumes, queryStationAddr fetches
 * the station record, copies it into mBean and calls setStationInfo. setStationInfo uses the audit
 * status and the role code to decide which views to show and fill. When a record has coordinates
 * but no address text, setAddr queues a reverse-geocode lookup. nextReverseGeoCode sends queued
 * lookups to the shared GeoCoder one at a time, and onGetReverseGeoCodeResult writes each answer
 * into the TextView recorded with it.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.DataBean;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayDeque;
import java.util.Map;

/**
 * Registered as its own GeoCoder listener, so geocode results arrive in the two callback methods
 * at the end of the class.
 */
public class UpdateStationLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private LinearLayout mLl_jxs_update;
    private TextView mTv_jxs_addr, mTv_jxs_addr_update, mTv_jxs_update_state;

    private Button mBtn_updateLoc;
    private StationInfo stationInfo;

    /**
     * Copied from userInfo in setStationInfo; only the value "1" reveals the update button and the
     * pending-change row.
     */
    private String mRoleCode = "";
    /**
     * Station record from the last successful query; null until then and replaced on each resume,
     * and the click handlers read it.
     */
    private DataBean mBean;
    /**
     * Created in initView and destroyed in onDestroy; every reverse-geocode lookup goes through
     * this one instance, which is why lookups are queued.
     */
    private GeoCoder mSearch = null;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_loc);
        setTitleBarColor(R.color.bgColor);

        this.mTv_jxs_addr = this.findViewById(R.id.tv_jxs_addr);
        this.mLl_jxs_update = this.findViewById(R.id.ll_jxs_update);
        // The pending-change row and the update button both start hidden; setStationInfo reveals
        // them only when the record and the role allow it.
        mLl_jxs_update.setVisibility(View.GONE);
        this.mTv_jxs_addr_update = this.findViewById(R.id.tv_jxs_addr_update);
        this.mTv_jxs_update_state = this.findViewById(R.id.tv_jxs_update_state);
        this.mBtn_updateLoc = this.findViewById(R.id.btn_updateLoc);
        this.mBtn_updateLoc.setVisibility(View.GONE);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        this.mLl_jxs_update.setOnClickListener(this);
        this.mBtn_updateLoc.setOnClickListener(this);
        findViewById(R.id.ll_jxs).setOnClickListener(this);
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initData() {
        // Station info cached on the application; the ll_jxs click needs its station name before
        // it opens the location view.
        stationInfo = MyApplication.getInstance().getStationInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userInfo != null) {
            // Querying on every resume, not just once, refreshes the screen after the user returns
            // from the select or recheck screens, which may have changed the record.
            queryStationAddr(userInfo.getToken());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder created in initView before the activity is torn down.
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_jxs_update://网点地址（未修改成功的）
                // Status 0 (pending) only shows a dialog, and status 1 (rejected) opens the
                // recheck screen with the full record; other statuses do nothing on this row.
                if (mBean.auditStatus == 0) {//待审核
                    showCanNotChangeAlertDialog();
                } else if (mBean.auditStatus == 1) {//审核失败
                    if (mBean != null) {
                        Intent intentCheckUpdate = new Intent();
                        intentCheckUpdate.setClass(UpdateStationLocationActivity.this, LocationCheckFailNewActivity.class);
                        intentCheckUpdate.putExtra("QueryStationAddrBean", mBean);
                        startActivity(intentCheckUpdate);
                    }

                }
                break;
            case R.id.btn_updateLoc://修改定位
                // The record is the starting point for the location picker, so the click is
                // refused until a query has succeeded.
                if (mBean == null) {
                    ToastUtils.showShort("获取信息失败，请稍后重试！");
                    return;
                }

                startSelectLocActivity(mBean);
                break;
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ll_jxs://网点地址(已审核成功的)
                // A station without a name cannot have its address set, so this is checked before
                // the record is.
                if (TextUtils.isEmpty(stationInfo.getStationName())) {
                    ToastUtils.showShort("经销商名称不存在，无法设置地址！");
                    return;
                }

                if (mBean == null) {
                    ToastUtils.showShort("获取信息失败，请稍后重试！");
                    return;
                }

                Intent intentCheck = new Intent();
                intentCheck.setClass(UpdateStationLocationActivity.this, ShowLocationNewActivity.class);
                // The array order is fixed: caller tag, then longitude, then latitude, each as the
                // raw string from the record, or "" if the server sent none.
                String[] data = {"UpdateStationLocationActivity", mBean.currLon, mBean.currLat};
                intentCheck.putExtra("TAG", data);
                startActivity(intentCheck);
                break;
        }
    }


    /**
     * Passes the whole record under the same extra key that the recheck screen uses, so both
     * screens read it in the same way.
     */
    private void startSelectLocActivity(DataBean bean) {
        Intent intent = new Intent(this, SelectLocationNewActivity.class);
        intent.putExtra("QueryStationAddrBean", bean);
        startActivity(intent);
    }

    /**
     * 审核中时弹出不能更改窗
     */
    private void showCanNotChangeAlertDialog() {
        new AlertDialog.Builder(this).setMessage("信息审核中，请耐心等待！")
                .setPositiveButton("我知道了", null).show();
    }

    // ----------------------------------------------------------------------------------------网络请求
    //查询我的网点
    private void queryStationAddr(String token) {
        dialog.show();
        commitViewModel.queryStationAddr(token)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        LogUtil.d("" + data);
                        if (!EmptyUtil.isEmpty(data)) {
                            // Each field passes an empty check, so a missing or empty value
                            // becomes "" (or 0 for the status) rather than the text "null".
                            Map map = (Map) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                mBean = new DataBean();
                                // The status is parsed through a double so that numeric text with
                                // a fraction still works: "2.0" becomes 2.0 and then 2. A missing
                                // status counts as 0, pending.
                                mBean.auditStatus = EmptyUtil.isEmpty(map.get("auditStatus")) ? 0 : (int) Double.parseDouble("" + map.get("auditStatus"));
                                mBean.auditTime = EmptyUtil.isEmpty(map.get("auditTime")) ? "" : "" + map.get("auditTime");
                                mBean.currAddr = EmptyUtil.isEmpty(map.get("currAddr")) ? "" : "" + map.get("currAddr");
                                mBean.currLat = EmptyUtil.isEmpty(map.get("currLat")) ? "" : "" + map.get("currLat");
                                mBean.currLon = EmptyUtil.isEmpty(map.get("currLon")) ? "" : "" + map.get("currLon");
                                mBean.option = EmptyUtil.isEmpty(map.get("option")) ? "" : "" + map.get("option");
                                mBean.uploadLat = EmptyUtil.isEmpty(map.get("uploadLat")) ? "" : "" + map.get("uploadLat");
                                mBean.uploadAddr = EmptyUtil.isEmpty(map.get("uploadAddr")) ? "" : "" + map.get("uploadAddr");
                                mBean.uploadLon = EmptyUtil.isEmpty(map.get("uploadLon")) ? "" : "" + map.get("uploadLon");

                                // Runs only after a non-empty record has been copied, so
                                // setStationInfo can rely on mBean being set.
                                setStationInfo();
                            } else {
                                // Otherwise a toast shows the map's message entry if it has one,
                                // else a no-data text.
                                if (!EmptyUtil.isEmpty(map.get("message")))
                                    ToastUtils.showShort(map.get("message") + "");
                                else
                                    ToastUtils.showShort("无数据");
                            }
                        }
                    }
                });

    }

    /**
     * 网点信息更新
     */
    private void setStationInfo() {
        // Re-read on each refresh, because setStationInfo runs after every query.
        mRoleCode = userInfo.getRoleCode();

        int auditStatus = mBean.auditStatus;//0: 待审核
        if (EmptyUtil.isEmpty(auditStatus + "")) {
            setAddr(mTv_jxs_addr, mBean.currAddr, Double.parseDouble(mBean.currLon), Double.parseDouble(mBean.currLat), true);
            if ("1".equals(mRoleCode)) {
                mBtn_updateLoc.setVisibility(View.VISIBLE);
            }
            mLl_jxs_update.setVisibility(View.GONE);
        } else if (auditStatus == 2) {//审核成功
            if ("1".equals(mRoleCode)) {
                mBtn_updateLoc.setVisibility(View.VISIBLE);
            }
            mLl_jxs_update.setVisibility(View.GONE);
            if (EmptyUtil.isEmpty(mBean.uploadAddr)) {
                if (!EmptyUtil.isEmpty(mBean.uploadLon) && !EmptyUtil.isEmpty(mBean.uploadLat)) {//添加判断避免崩溃
                    setAddr(mTv_jxs_addr, mBean.currAddr, Double.parseDouble(mBean.uploadLon), Double.parseDouble(mBean.uploadLat), true);
                }
            } else {
                if (!EmptyUtil.isEmpty(mBean.uploadLon) && !EmptyUtil.isEmpty(mBean.uploadLat)) {
                    setAddr(mTv_jxs_addr, mBean.uploadAddr, Double.parseDouble(mBean.uploadLon), Double.parseDouble(mBean.uploadLat), true);
                }
            }
        } else {
            // Any other status, including 0 (pending) and 1 (rejected), shows the current location
            // in the main view and the submitted one in the pending row; only status 1 lets role
            // "1" start a new change.
            if (auditStatus == 1) {//审核失败
                if ("1".equals(mRoleCode)) {
                    mBtn_updateLoc.setVisibility(View.VISIBLE);
                }
            }
            //待审核

            if (EmptyUtil.isEmpty(mBean.currLon) || EmptyUtil.isEmpty(mBean.currLat)) {
                // Without current coordinates nothing below runs, so the pending row stays hidden
                // as well.
                return;
            }
            setAddr(mTv_jxs_addr, mBean.currAddr, Double.parseDouble(mBean.currLon), Double.parseDouble(mBean.currLat), true);

            if ("1".equals(mRoleCode)) {
                mLl_jxs_update.setVisibility(View.VISIBLE);
            }

            if (EmptyUtil.isEmpty(mBean.uploadLon) || EmptyUtil.isEmpty(mBean.uploadLat)) {
                return;
            }
            // The false flag sends a geocoded result for this address to the pending row instead
            // of the main view.
            setAddr(mTv_jxs_addr_update, mBean.uploadAddr, Double.parseDouble(mBean.uploadLon), Double.parseDouble(mBean.uploadLat), false);
            if (auditStatus == 0) {
                // Once a submitted location exists, status 0 or 1 hides the update button again
                // even if it was shown above, leaving the pending row as the only way in.
                this.mBtn_updateLoc.setVisibility(View.GONE);
                mTv_jxs_update_state.setText("审核中");
                mTv_jxs_update_state.setBackgroundResource(R.drawable.bg_blue);
            } else if (auditStatus == 1) {
                this.mBtn_updateLoc.setVisibility(View.GONE);
                mTv_jxs_update_state.setText("审核失败");
                mTv_jxs_update_state.setBackgroundResource(R.drawable.bg_red);
            }
        }
    }

    /**
     * Holds the target of the lookup in flight. The reverse-geocode callback reads it, so it
     * must be set before reverseGeoCode is issued. Lookups are issued one at a time, so each
     * result goes to its own target.
     */
    private boolean isAddrTvs = true;//用于区分是那个地址
    /**
     * Two parallel queues: the option at each position pairs with the target flag at the same
     * position, which holds because setAddr adds both together and nextReverseGeoCode polls both
     * together.
     */
    private final ArrayDeque<ReverseGeoCodeOption> mPendingOptions = new ArrayDeque<>();
    private final ArrayDeque<Boolean> mPendingTargets = new ArrayDeque<>();
    /**
     * True while a lookup that the GeoCoder accepted is waiting for its callback; setAddr starts
     * the queue only when this is false.
     */
    private boolean mSearching = false;

    /**
     * Sends the next queued lookup, setting isAddrTvs first so the callback sees that lookup's
     * target. A lookup that reverseGeoCode refuses is dropped and the loop tries the next one, so
     * the queue does not stall; with an empty queue it only clears mSearching.
     */
    private void nextReverseGeoCode() {
        mSearching = false;
        while (!mSearching && !mPendingOptions.isEmpty()) {
            isAddrTvs = mPendingTargets.poll();
            mSearching = mSearch.reverseGeoCode(mPendingOptions.poll());
        }
    }

    /**
     * Shows addr directly when it is non-empty. Otherwise, and only for positive coordinates, it
     * queues a reverse geocode of the point within a radius of 500. The result later fills the
     * view chosen by the isAddrTvs flag, not the TextView passed in. Zero or negative coordinates
     * leave the view unchanged.
     */
    private void setAddr(TextView mTv_jxs_addr, String addr, final double lon, final double lat, boolean isAddrTvs) {
        if (!EmptyUtil.isEmpty(addr)) {
            //在地址不为空的情况下
            mTv_jxs_addr.setText(addr);
        } else {
            if (lon > 0 && lat > 0) {
                // LatLng takes latitude first, so the lon and lat parameters are swapped into that
                // order here.
                LatLng ptCenter = new LatLng(lat, lon);
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(ptCenter).newVersion(1).radius(500).pageNum(0);
                // Reverse Geo code查询
                mPendingOptions.add(reverseGeoCodeOption);
                mPendingTargets.add(isAddrTvs);
                // When a lookup is already in flight, this one waits in the queue and the result
                // callback starts it.
                if (!mSearching) {
                    nextReverseGeoCode();
                }
            }

        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only reverse lookups are issued in this class, so this callback just logs.
        if (!EmptyUtil.isEmpty(geoCodeResult))
            LogUtil.d("onGetGeoCodeResult " + geoCodeResult.toString());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The target must be read before nextReverseGeoCode runs, because that call overwrites
        // isAddrTvs with the next queued lookup's flag.
        boolean toAddrTv = isAddrTvs;
        // The next lookup starts even when this one failed, so one bad result does not block the
        // rest.
        nextReverseGeoCode();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未能找到结果");
            return;
        }

        LogUtil.d("onGetReverseGeoCodeResult " + result.toString());
        if (!EmptyUtil.isEmpty(result)) {
            // The result's semantic description is shown in place of a street address.
            String addressComponent = result.getSematicDescription();
            if (toAddrTv) {
                mTv_jxs_addr.setText(addressComponent);
            } else {
                mTv_jxs_addr_update.setText(addressComponent);
            }
        }
    }

}
