/*
 * Handles a scanned vehicle code for the home page and for the car acceptance flows; the flag in
 * the WorkOrderFlag extra that initData reads decides which. For IndexPage, requestData asks
 * vinInput about the vehicle and opens an order detail, the special task list or the new-order
 * path. On the new-order path, requset first checks the vehicle's real-name registration flag. For
 * acceptCar and List, it checks GPS, a location fix and the device id, calls recComCar, uploads
 * one position point and moves to the work order list. Failures and local checks that need the
 * user go to the fai hook.
 */
package com.velsazo.hystation.ui.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderDetailActivity;
import com.velsazo.hystation.ui.activity.scan.NewWorkOrderActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.SpecialTaskListActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.entity.OuthelpPosInfo;
import com.velsazo.hystation.ui.entity.WOStatus;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.GPSUtils;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanBaseActivity extends BaseActivity {

    /**
     * Values of newOrderType in the vinInput reply: 0 opens an order detail, 1 takes the new-order
     * path, 2 opens the special task list. Any other value does nothing in requestData.
     */
    private static final int TYPE_HAVESPECIAL_ORDER = 2;
    private static final int TYPE_NO_ORDER = 1;
    private static final int TYPE_HAVE_ORDER = 0;
    /**
     * The scanned code. requestData sends it as the vehicle code, and every screen started from
     * here receives it as vin, vinCode or the VIN fields of WorkOrderFlag.
     */
    public String scanData;
    public WorkOrderFlag workOrderFlag;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Must be present, because requestData, updataPostion and the acceptance flow all
        // dereference workOrderFlag.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
    }

    @Override
    protected void initEvent(View view) {

    }

    /**
     * 查询车辆流量卡实名登记状态，未登记时先提醒再新建工单
     */
    protected void requset(String vin16) {
        // With no vehicle code, the registration check is skipped, and the user still gets the
        // new-order prompt after the toast.
        if (EmptyUtil.isEmpty(vin16)) {
            ToastUtils.showShort("底盘号查询失败");
            createNewWorkOrder();
        } else {
            commitViewModel.getRnrFlag(vin16).subscribe(new BaseObserver(null, false) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    if (!EmptyUtil.isEmpty(c)) {
                        // parseBoolean returns true only for the text true in any letter case, so
                        // a reply such as false or 0 shows the reminder dialog. An empty reply, a
                        // failed call and a registered vehicle all go straight to
                        // createNewWorkOrder.
                        boolean success = Boolean.parseBoolean("" + c);
                        if (!success) {
                            MyMessageDialog dialog = showDialog("", "该车辆还未完成流量卡实名登记，请提醒并协助车主在重卡汇APP端完成登记。", "已通知，关闭提醒", false);
                            // The reminder has no cancel button, and its confirm leads on to the
                            // new-order prompt.
                            dialog.setListener(new MyMessageDialog.CustomInterface() {
                                @Override
                                public void confirmMethod() {
                                    createNewWorkOrder();
                                }

                                @Override
                                public void cancelMethod() {

                                }
                            });
                        } else {
                            createNewWorkOrder();
                        }
                    } else {
                        createNewWorkOrder();
                    }

                }

                @Override
                public void fail(int code, Object c) {
                    super.fail(code, c);
                    createNewWorkOrder();
                }
            });
        }
    }


    /**
     * 新建工单
     */
    private void createNewWorkOrder() {
        // Confirm starts NewWorkOrderActivity with scanData as vin and closes this screen. Cancel
        // does nothing and leaves the scanner open.
        MyMessageDialog dialog = showDialog("该车在本服务站无在途工单，开始新建工单？", true);
        dialog.setConfirmText("新建工单");
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                Intent intent = new Intent(ScanBaseActivity.this, NewWorkOrderActivity.class);
                intent.putExtra("vin", scanData);
                startActivity(intent);
                finish();
            }

            @Override
            public void cancelMethod() {

            }
        });
    }

    /**
     * 详情请求
     *
     * @param lon
     * @param lat
     */
    protected void requestData(double lon, double lat) {
        boolean gps;
        // mFlag holds the same value as the local flag and is read again in the acceptance branch.
        mFlag = workOrderFlag.getFlag();
        String token = userInfo.getToken();
        String lonString = String.valueOf(lon);
        String latString = String.valueOf(lat);
        String flag = workOrderFlag.getFlag();
        // Only IndexPage, acceptCar and List lead to a request; any other flag returns without
        // one.
        if ("IndexPage".equals(flag)) {
            // String.valueOf(0.0) is "0.0", so a 0.0,0.0 position is sent as 1,1 for the home page
            // lookup. Unlike the acceptance branch below, this lookup goes ahead without a fix.
            if ("0.0".equals(lonString) && "0.0".equals(latString)) {
                lonString = "1";
                latString = "1";
            }
            commitViewModel.vinInput(token, scanData, lonString, latString).subscribe(new BaseObserver(dialog, true) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    // The reply may arrive after the user has left; a finishing activity starts
                    // nothing.
                    if (isFinishing()) {
                        return;
                    }

                    LogUtil.d(">>>> apiResponse:" + c);
                    Map<String, Object> map = (Map<String, Object>) c;

                    // The cast assumes the reply is a Map. Numeric fields are turned into text and
                    // parsed as double before truncation, so 2 or 2.0 both give 2, and a value
                    // EmptyUtil finds empty gives 0. String fields read from a missing key become
                    // the text null.
                    WOStatus status = new WOStatus(map.get("woId") + "",
                            map.get("woState") + "",
                            EmptyUtil.isEmpty(map.get("woType")) ? 0 : (int) Double.parseDouble(map.get("woType") + ""),
                            map.get("assignId") + "",
                            EmptyUtil.isEmpty(map.get("orderWay")) ? 0 : (int) Double.parseDouble(map.get("orderWay") + ""),
                            EmptyUtil.isEmpty(map.get("newOrderType")) ? 0 : (int) Double.parseDouble(map.get("newOrderType") + ""),
                            map.get("vin") + "");

                    // Runs the registration check with the VIN from the reply, not scanData,
                    // before offering a new order.
                    if (status.getNewOrderType() == TYPE_NO_ORDER) {
                        if ("IndexPage".equals(workOrderFlag.getFlag())) {
                            requset(status.getVin());
                        } else {
                            createNewWorkOrder();
                        }
                    } else if (status.getNewOrderType() == TYPE_HAVE_ORDER) {
                        Intent intent;
                        // 工单状态为1时进入接单详情
                        if (1 == (int) Double.parseDouble(status.getWoState())) {
                            intent = new Intent(ScanBaseActivity.this, AcceptingOrderDetailActivity.class);
                            intent.putExtra("woCode", status.getWoId());
                            intent.putExtra("vin", scanData);
                            intent.putExtra("orderWay", status.getOrderWay());
                        } else {
                            // Any state other than 1 opens the work order detail. For example, a
                            // state of 3.0 is parsed to 3 and stored in the WorkOrderFlag along
                            // with the flag, order code, type, assign id and scanData.
                            intent = new Intent(ScanBaseActivity.this, WorkOrderDetailActivity.class);
                            WorkOrderFlag flagData = new WorkOrderFlag();
                            flagData.setFlag(workOrderFlag.getFlag());
                            flagData.setWoCode(status.getWoId());
                            flagData.setWoStatus((int) Double.parseDouble(status.getWoState()));
                            flagData.setWoType(status.getWoType());
                            flagData.setAssignId(status.getAssignId());
                            flagData.setVin(scanData);
                            flagData.setVinCode(scanData);
                            intent.putExtra("workOrderFlag", flagData);
                            intent.putExtra("isFromScan", true);
                        }

                        // Both detail screens replace this one, so back does not return to the
                        // scanner.
                        startActivity(intent);
                        finish();
                    } else if (status.getNewOrderType() == TYPE_HAVESPECIAL_ORDER) {
                        Intent intent;
                        intent = new Intent(ScanBaseActivity.this, SpecialTaskListActivity.class);
                        intent.putExtra("vinCode", scanData);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void fail(int code, Object c) {
                    super.fail(code, c);
                    LogUtil.d("" + c);
                    // Server failures reach fai with the message as text, and the subclass decides
                    // what to show.
                    fai(code, "" + c);
                }
            });
        } else if ("acceptCar".equals(flag) || "List".equals(flag)) {
            // Kept in fields because updataPostion reads lat and lon after recComCar succeeds.
            this.lon = lon;
            this.lat = lat;
            gps = GPSUtils.isSetGps(getApplicationContext());
            // GPS switched off stops here with code 0, before the location and device id checks.
            if (!gps) {
                fai(0, "请开启GPS位置定位");
                return;
            }
            // No fix yet: restart location and let the user try again (fai shows the message and
            // lets the scanner read again), rather than sending 0.0.
            if ("0.0".equals(lonString) && "0.0".equals(latString)) {
                fai(0, "位置获取中，请稍后重试");
                OpeartUtil.startBaiduLocationService(this);
                return;
            }

            // When the device id is empty or reading it throws, the permission dialog is shown and
            // the method returns. A successful second read only fills mImei, so the request waits
            // until requestData is called again.
            if (mFlag.equals("acceptCar") || mFlag.equals("List")) {
                //获取设备识别码
                try {
                    mImei = AppUtil.getDeviceId();
                    if (StringUtils.isEmpty(mImei)) {
                        showAddPermissionsDialog();
                        mImei = AppUtil.getDeviceId();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAddPermissionsDialog();
                    mImei = AppUtil.getDeviceId();
                    return;
                }
            }
            if (EmptyUtil.isEmpty(mImei)) {
                return;
            }
            dialog.show();
            commitViewModel.recComCar(userInfo.getToken(), workOrderFlag.getWoCode(), scanData, lonString, latString, mImei).subscribe(new BaseObserver(dialog, true) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    // With a stored index of 5, updataPostion sends point index 6; an index of 0
                    // or less uses 1 and sends 2.
                    int index = MyApplication.getInstance().getIndex();
                    if (index > 0) {
                        updataPostion(index);
                    } else {
                        updataPostion(1);
                    }
                    // OpeartUtil.stop is the same call onStop makes. setPage then opens the work
                    // order list with status 4 and the order's type, and closes this screen.
                    OpeartUtil.stop(getApplicationContext());
                    ToastUtils.showShort("接车成功！");
                    setPage(4, workOrderFlag.getWoType());
                }

                @Override
                public void fail(int code, Object c) {
                    super.fail(code, c);
                    fai(code, "" + c);

                }
            });
        }
    }

    /**
     * State for the acceptance flow. myDialog is reused by every permission prompt, mFlag is set
     * by requestData, mImei is the last device id read, and lat and lon are the position from the
     * last acceptance attempt.
     */
    private MyMessageDialog myDialog;
    private String mFlag;
    private String mImei;
    private double lat;
    private double lon;

    private void showAddPermissionsDialog() {
        // Created once and reused. Unlike the dialogs from BaseActivity, this one can be cancelled
        // with back or an outside touch.
        if (myDialog == null) {
            myDialog = new MyMessageDialog(this, R.style.myStyle);
        }
        myDialog.setCancelable(true);
        myDialog.setMessage("提示", "无法获取设备识别码，请开启设备识别码读取权限。", "开始设置", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                //跳转到应用程序信息界面
                Intent intent = new Intent();
                // Confirm opens this app's page in system settings, where the permission can be
                // granted.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Empty hook for subclasses. Code 0 marks local checks, such as GPS being off or no fix; other
     * codes come from BaseObserver failures.
     */
    protected void fai(int code, String c) {

    }


    private void updataPostion(int position) {
        // Builds a one-point list and copies it into maps. The current latitude and longitude are
        // also sent as the last position, speed is 0, and time is the current milliseconds.
        // lastTime and isLogout come from getters that this method never sets.
        ArrayList<OuthelpPosInfo> infoList = new ArrayList<>();
        OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
        outhelpPosInfo.setIndex(position + 1);
        outhelpPosInfo.setSpeed("0");
        outhelpPosInfo.setLatitude(lat + "");
        outhelpPosInfo.setLongitude(lon + "");
        outhelpPosInfo.setLastLatitude(lat + "");
        outhelpPosInfo.setLastLongitude(lon + "");
        outhelpPosInfo.setTime(System.currentTimeMillis() + "");
        outhelpPosInfo.setWoCode(workOrderFlag.getWoCode());
        outhelpPosInfo.setDeviceId(AppUtil.getDeviceId());
        infoList.add(outhelpPosInfo);
        HashMap<String, Object> queryMap = new HashMap<>();
        ArrayList<HashMap<String, Object>> outhelpPosInfosMap = new ArrayList<>();

        for (OuthelpPosInfo info : infoList) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("deviceId", info.getDeviceId());
            map.put("woCode", workOrderFlag.getWoCode());
            map.put("index", info.getIndex());
            map.put("longitude", info.getLongitude());
            map.put("latitude", info.getLatitude());
            map.put("time", info.getTime());
            map.put("lastLongitude", info.getLastLongitude());
            map.put("lastLatitude", info.getLastLatitude());
            map.put("lastTime", info.getLastTime());
            map.put("isLogout", info.getIsLogout());
            map.put("speed", "0");
            outhelpPosInfosMap.add(map);
        }
        queryMap.put("token", userInfo.getToken());
        queryMap.put("pointList", outhelpPosInfosMap);
        // The upload result is ignored: BaseObserver gets no dialog and false, and no callback is
        // overridden.
        commitViewModel.saveAppLocation(queryMap).subscribe(new BaseObserver(null, false));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called on every stop, including when a started activity covers this one, not only when
        // the screen finishes.
        OpeartUtil.stop(this);
    }
}
