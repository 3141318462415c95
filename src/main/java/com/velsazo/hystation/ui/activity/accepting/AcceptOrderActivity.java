/*
 * Screen for accepting a work order whose code, location, VIN, order way and type arrive as intent
 * extras. The order type is in-station repair (woType 1) or outside rescue (woType 2). The user
 * picks it from a dropdown, except when orderWay is 2 or 4, where the woType extra fixes it.
 * Choosing a type loads that type's repair staff into a second dropdown, and each type's list is
 * cached after its first non-empty load. Submit checks type, staff, parking and description
 * length, disables itself, and sends takeOrder. On success it returns RESULT_OK and closes; on
 * failure it re-enables submit. woType starts at 0, meaning no type yet, and drives the staff
 * list, the repair-location row and the success toast.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.mycenter.ShowLocationNewActivity;
import com.velsazo.hystation.ui.entity.ServiceUserInfo;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AcceptOrderActivity extends BaseActivity {

    private EditText et_content;
    /**
     * 提交
     */
    private Button btn_submit;
    /**
     * 地址
     */
    private TextView tv_position;
    /**
     * 获取下来的数据
     */
    private List<ServiceUserInfo> serviceUserList;

    /**
     * 地址
     */
    private String repairAdd;
    private String repairLat;
    private String repairLon;
    /**
     * 是否停车
     */
    private XCDropDownListView mViewParkType;
    private TextView mTv_inOutStation;
    private String[] parkTypeNames = new String[]{"是", "否"};
    private String[] woTypeNames = new String[]{"进站维修", "外出救援"};
    private String vin;
    private List<ServiceUserInfo> serviceUserListRefresh = new ArrayList<>();
    //单独记录
    private List<String> userInfoStationList = new ArrayList<>();
    private List<String> userInfoOuthelpList = new ArrayList<>();
    private List<ServiceUserInfo> serviceUserStationList = new ArrayList<>();
    private List<ServiceUserInfo> serviceUserOuthelpList = new ArrayList<>();

    /**
     * 工单ID
     */
    private String woCode;
    private int orderWay;
    /**
     * 0 until a type is known, 1 for in-station repair, 2 for outside rescue; it is also sent to
     * the server as a string.
     */
    private int woType;
    private XCDropDownListView workorder_type;
    private int woTypeCode;
    private LinearLayout ll_car_position;
    private View line;
    private XCDropDownListView service_user;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accept_order);
        setTitleBarColor(R.color.bgColor);
        workorder_type = findViewById(R.id.view_workorder_type);
        workorder_type.setItemsData(Arrays.asList(woTypeNames));
        workorder_type.setDefaultData("请选择工单类型");
        ll_car_position = findViewById(R.id.ll_car_position);
        line = findViewById(R.id.line);
        tv_position = findViewById(R.id.tv_position);
        service_user = findViewById(R.id.view_service_user);
        service_user.setDefaultData("请选择维修人员");
        mViewParkType = findViewById(R.id.view_park_type);
        mViewParkType.setItemsData(Arrays.asList(parkTypeNames));
        mViewParkType.setDefaultData("请选择");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mTv_inOutStation = findViewById(R.id.tv_inOutStation);
        //工单类型选择
        workorder_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Positions follow woTypeNames. Picking the current type again does nothing, which
                // avoids a reload. Outside rescue shows the repair-location row.
                if (position == 0) {
                    if (woType != 1) {
                        woType = 1;
                        ll_car_position.setVisibility(View.GONE);
                        line.setVisibility(View.INVISIBLE);
                        refreshStationStaffInfo();
                        // Resets the staff dropdown to its placeholder so a person picked for the
                        // other type cannot be submitted.
                        service_user.setDefaultData("请选择维修人员");
                    }
                } else if (position == 1) {
                    if (woType != 2) {
                        woType = 2;
                        ll_car_position.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        refreshStationStaffInfo();
                        service_user.setDefaultData("请选择维修人员");
                    }
                }
            }
        });
        // The staff dropdown's click is routed to initEvent first, so the list cannot open before
        // a type is chosen.
        service_user.setOnClickListener(this);

        et_content = findViewById(R.id.et_content);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tv_position.setOnClickListener(this);


    }

    @Override
    protected void initData() {

        stationInfo = MyApplication.getInstance().getStationInfo();
        Intent intent = getIntent();
        woCode = intent.getStringExtra("woCode");
        orderWay = intent.getIntExtra("orderWay", 0);
        repairAdd = intent.getStringExtra("repairAdd");
        repairLat = intent.getStringExtra("repairLat");
        repairLon = intent.getStringExtra("repairLon");
        vin = intent.getStringExtra("vin");
        woTypeCode = intent.getIntExtra("woType", 0);
        tv_position.setText(repairAdd);
        // Replaces the plain text set just above with the same address in the primary color.
        SpanUtils.with(tv_position)
                .append(repairAdd).setForegroundColor(ColorUtils.getColor(R.color.colorPrimary))
                .create();

        // For order ways 2 and 4 the type is fixed: a woType extra of 2 means rescue, and any
        // other value, including the missing default 0, means in-station. A fixed label replaces
        // the dropdown, and staff load immediately; otherwise woType stays 0 until the user picks.
        if (orderWay == 2 || orderWay == 4) {
            woType = woTypeCode == 2 ? 2 : 1;
            mTv_inOutStation.setVisibility(View.VISIBLE);
            workorder_type.setVisibility(View.GONE);

            if (woTypeCode == 2) {
                mTv_inOutStation.setText("外出救援");
                ll_car_position.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                mTv_inOutStation.setText("进站维修");
                ll_car_position.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
            }

            refreshStationStaffInfo();
            service_user.setDefaultData("请选择维修人员");
        } else {
            mTv_inOutStation.setVisibility(View.GONE);
            workorder_type.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initEvent(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                if (btn_submit.isEnabled()) {

                    String parkStr = mViewParkType.getData();

                    String ordertype = "";
                    // The type is read from whichever control is visible. Any text other than
                    // "进站维修" is treated as rescue (2).
                    if (workorder_type.getVisibility() == View.VISIBLE) {
                        ordertype = workorder_type.getData();
                        if ("请选择工单类型".equals(ordertype)) {
                            ToastUtils.showShort("请选择工单类型");
                            return;
                        }
                    } else {
                        ordertype = mTv_inOutStation.getText().toString();
                    }

                    if ("进站维修".equals(ordertype)) {
                        woType = 1;
                    } else {
                        woType = 2;
                    }

                    // Checks run in order: type, staff, parking. The first placeholder still
                    // showing raises its toast and stops the submit.
                    if ("请选择维修人员".equals(service_user.getData())) {
                        ToastUtils.showShort("请选择维修人员");
                        return;
                    }

                    if (StringUtils.equals("请选择", parkStr)) {
                        ToastUtils.showShort("请选择是否停车");
                        return;
                    }

                    // Valid because serviceUserList and the dropdown items were last set together
                    // for the current type.
                    ServiceUserInfo serviceUser = serviceUserList.get(service_user.getDataPosition());
                    String userId = serviceUser.getServiceUserId();
                    String content = et_content.getText().toString();

                    //故障描述长度限制
                    if (!TextUtils.isEmpty(content) && content.length() > 100) {
                        ToastUtils.showShort("故障描述最多可输入100个字或字符");
                        return;
                    }

                    double lon = MyApplication.getInstance().getdLon();
                    double lat = MyApplication.getInstance().getdLat();
                    String pos;
                    // Only an exact 0,0 position is sent as "1,1". Otherwise the value is
                    // "lon,lat", e.g. 113.5 and 22.3 give "113.5,22.3".
                    if (lon == 0 && lat == 0) {
                        pos = "1,1";
                    } else {
                        pos = lon + "," + lat;
                    }

                    // Disabled before sending so a second tap cannot send a duplicate; fail and
                    // onError turn it back on.
                    btn_submit.setEnabled(false);
                    if (StringUtils.equals("是", parkStr)) {
                        parkStr = "1";
                    } else {
                        parkStr = "2";
                    }
                    // The type is passed as a string, e.g. "2", followed by three empty fields;
                    // takeOrder moves parkStr to the last argument of the view-model call.
                    takeOrder(parkStr, woCode, woType + "", "", "", "",
                            pos, userId, content, userInfo.getToken());
                }
                break;
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_position:

                // Passes a String[] of the caller name, longitude and latitude under "TAG" for the
                // location screen.
                ActivityUtils.startActivity(new Intent(this, ShowLocationNewActivity.class)
                        .putExtra("TAG", new String[]{"AcceptOrderActivity", repairLon, repairLat}));

                break;
            case R.id.view_service_user:
                // Without a type it is unknown which staff list to show.
                if (woType == 0) {
                    ToastUtils.showLong("请先选择工单类型");
                    return;
                }
                service_user.initClickListener();
                service_user.performClick(); // the tap that armed the list also opens it
                break;
            default:
                break;
        }

    }

    private void takeOrder(String parkStr, String woCode, String s, String s1, String s2, String s3, String pos, String userId, String content, String token) {
        dialog.show();
        commitViewModel.takeOrder(woCode, s, s1, s2, s3,
                pos, userId, content, token, parkStr).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                // The toast matches the type: prepare to receive the car for in-station repair, or
                // set out for rescue.
                if (woType == 1) {
                    ToastUtils.showShort("已确认成功，请准备接车！");
                } else {
                    ToastUtils.showShort("已确认成功，请及时出发！");
                }

                // Reports success to an activity that started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(int code, Object o) {
                // refused (the server's message is shown): the user may correct and send again
                btn_submit.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                btn_submit.setEnabled(true);
            }
        });
    }

    //刷新维修人员列表
    private void refreshStationStaffInfo() {

        //缓存维修人员列表
        if (woType == 1 && userInfoStationList.size() > 0) {
            serviceUserList = serviceUserStationList;
            service_user.setItemsData(userInfoStationList);
            return;
        } else if (woType == 2 && userInfoOuthelpList.size() > 0) {
            serviceUserList = serviceUserOuthelpList;
            service_user.setItemsData(userInfoOuthelpList);
            return;
        }

        dialog.show();
        // Asks for the staff of this station and this type, sending the station id and woType as
        // strings.
        commitViewModel.stationServiceAccountList("" + MyApplication.getInstance().getStationInfo().getServerStationId(),
                userInfo.getToken(), woType + "").subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                //数据处理
                if (!EmptyUtil.isEmpty(c)) {
                    List<Map<String, Object>> listAll = (List<Map<String, Object>>) c;
                    if (!EmptyUtil.isEmpty(listAll)) {
                        List<ServiceUserInfo> data = new ArrayList<>();
                        for (Map<String, Object> m : listAll) {
                            ServiceUserInfo info = new ServiceUserInfo(
                                    EmptyUtil.isEmpty(m.get("serviceUserId")) ? "" : "" + m.get("serviceUserId"),
                                    EmptyUtil.isEmpty(m.get("serviceUserName")) ? "" : "" + m.get("serviceUserName"),
                                    EmptyUtil.isEmpty(m.get("serviceUserTel")) ? "" : "" + m.get("serviceUserTel"),
                                    EmptyUtil.isEmpty(m.get("serviceUserWoCnt")) ? "" : "" + m.get("serviceUserWoCnt"),
                                    EmptyUtil.isEmpty(m.get("serviceUserLevel")) ? "" : "" + m.get("serviceUserLevel"));

                            data.add(info);
                        }

                        //直接设置数据
                        serviceUserListRefresh.clear();
                        serviceUserListRefresh.addAll(data);

                        serviceUserList = data;

                        List<String> userInfoList = new ArrayList<>();
                        for (int i = 0; i < serviceUserList.size(); i++) {
                            // Label format is id(woCnt) name level; for example id "17", count
                            // "3", name "N" and level "2" give "17(3) N 2".
                            String userInfo = serviceUserList.get(i).getServiceUserId() + "(" + serviceUserList.get(i).getServiceUserWoCnt() + ") "
                                    + serviceUserList.get(i).getServiceUserName() + " "
                                    + serviceUserList.get(i).getServiceUserLevel();
                            userInfoList.add(userInfo);
                        }
                        // Only a non-empty result is cached under the type that is current when
                        // the response arrives and shown in the dropdown.
                        if (userInfoList.size() > 0) {
                            if (woType == 1) {
                                userInfoStationList = userInfoList;
                                serviceUserStationList = data;
                                service_user.setItemsData(userInfoStationList);
                            } else if (woType == 2) {
                                userInfoOuthelpList = userInfoList;
                                serviceUserOuthelpList = data;
                                service_user.setItemsData(userInfoOuthelpList);
                            }

                        }
                    }
                }


            }
        });
    }
}
