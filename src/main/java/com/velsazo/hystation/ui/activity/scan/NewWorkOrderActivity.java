/*
 * Screen for creating a repair work order for the vehicle whose VIN arrives in the intent.
 * initView builds the form and its listeners. initData then starts four independent requests that
 * fill the repair-item grid, the maintenance-item rows, the car's position and status, and the
 * service-staff dropdown. On confirm, initEvent validates the fields and copies them into the
 * shared RequestWorkOrder. It then uploads the chosen photos one after another through
 * uploadImage, and the last successful upload calls addWorkOrder; with no photos, addWorkOrder is
 * called directly. Reverse-geocode callbacks write the area code into the same request object, and
 * resetData clears upload progress after any failure.
 */
package com.velsazo.hystation.ui.activity.scan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.accepting.SearchLocationNewActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.scan.adapter.MultipleSelectAdapter;
import com.velsazo.hystation.ui.entity.CarPositionInfo;
import com.velsazo.hystation.ui.entity.MainTain;
import com.velsazo.hystation.ui.entity.RequestWorkOrder;
import com.velsazo.hystation.ui.entity.ServiceUserInfo;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.ui.widget.photo.PhotoEditView;
import com.velsazo.hystation.util.BitmapUtils;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.RegexUtils;
import com.velsazo.hystation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新建工单
 */
public class NewWorkOrderActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Items per row. The repair grid uses it as the GridLayoutManager span count, and
     * createRepairView uses it to split the maintenance items into rows.
     */
    private static final int COUNT = 4;

    private Button btn_confirm;

    private XCDropDownListView mViewParkType;
    /**
     * Options for the parked dropdown. On submit "是" becomes stop status "1" and any other choice
     * becomes "2".
     */
    public static final String[] parkTypeNames = {"是", "否"};
    private XCDropDownListView workorder_type;
    /**
     * Work-order type labels. initEvent compares the chosen text with these literals to pick
     * woType 1 or 2. The dropdown listener only distinguishes position 0 from the rest.
     */
    private static final String[] woTypeNames = {"进站维修", "外出救援"};
    private TextView tv_date;
    private TextView tv_position;
    private TextView tv_pos_tip;

    private ViewGroup mViewMaintain;
    private PhotoEditView mPhotoView;
    private LinearLayout mLlMaintainTitle;

    private View view_line;
    private View view_line_1;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_operateInfo;
    private XCDropDownListView service_user;
    private View llAppointment;

    /**
     * Row count that createRepairView computes as the ceiling of the maintenance item count
     * divided by COUNT.
     */
    private int mainTainSize = 0;//车辆预约条目展示行数
    /**
     * Position in photoList of the photo being uploaded. uploadImage advances it after each
     * successful upload and resetData sets it back to 0.
     */
    private int index = 0;

    /**
     * Maintenance items from queryMainTain. Entry i corresponds to view i in mainTainView, and the
     * row click handler relies on that pairing.
     */
    private List<MainTain> mainTainList = new ArrayList<>();

    /**
     * Every TextView built by createRepairView, appended in the same order as mainTainList.
     */
    private ArrayList<TextView> mainTainView = new ArrayList<>();//维修预约控件列表
    /**
     * Photo paths captured from the PhotoEditView at submit time; uploadImage walks this list
     * using index.
     */
    private List<String> photoList;


    /**
     * Server paths of the photos uploaded so far, each followed by ';'. The trailing separator is
     * cut off before the paths are stored as fileUrls.
     */
    private StringBuilder photoPath = new StringBuilder();

    /**
     * Position loaded by queryCarPosition, or replaced after the location picker returns. Rescue
     * orders read their coordinates from it, and the submit reads the mileage from it when it is
     * present.
     */
    private CarPositionInfo carPositionInfo;

    /**
     * 服务人员相关
     */
    private List<ServiceUserInfo> serviceUserList;
    /**
     * One list object reused across loads: it is cleared and refilled, and serviceUserList points
     * to it. A dropdown position therefore indexes it directly.
     */
    private List<ServiceUserInfo> serviceUserListRefresh = new ArrayList<>();
    /**
     * Request object filled field by field on submit and by the reverse-geocode callback.
     * addWorkOrder turns it into the request map, and it is reused when a failed submit is
     * retried.
     */
    private RequestWorkOrder workOrder;

    //车辆vin码
    private String vin;
    /**
     * Single chosen maintenance item, or null when none is chosen; the row click handler toggles
     * it.
     */
    private MainTain mainTainInfo;//维修项目预约分类

    /**
     * 维修项目预约相关
     */
    private List<MainTain> repairList = new ArrayList<>();
    /**
     * Multi-select adapter for the repair grid. On submit, its selected items are joined into the
     * repair item name and code fields.
     */
    private MultipleSelectAdapter repairAdapter;

    /**
     * Reverse geocoder whose answers arrive in onGetReverseGeoCodeResult; onDestroy releases it.
     */
    private GeoCoder mSearch = null;  // 搜索模块
    /**
     * Special activity id from the intent. When set, it hides the appointment and maintenance
     * sections, makes name, phone and item selection optional, and is sent with tdsOrderType "1".
     */
    private String mSpecialActiveId;

    /**
     * Inflates the layout, binds the views and fills the two fixed dropdowns. It registers this
     * activity for the date, confirm, back-arrow and, later, position clicks, which are the ids
     * that initEvent switches on.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_workorder);
        setTitleBarColor(R.color.bgColor);
        View line = findViewById(R.id.line);
        View view_position = findViewById(R.id.view_position);
        mViewParkType = findViewById(R.id.view_park_type);
        mViewParkType.setItemsData(Arrays.asList(parkTypeNames));
        mViewParkType.setDefaultData("请选择");
        workorder_type = findViewById(R.id.view_workorder_type);
        workorder_type.setItemsData(Arrays.asList(woTypeNames));
        workorder_type.setDefaultData("请选择工单类型");
        View view_service_user = findViewById(R.id.view_service_user);
        service_user = findViewById(R.id.service_user);
        service_user.setDefaultData("请选择维修人员");
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        tv_date = findViewById(R.id.tv_date);
        tv_position = findViewById(R.id.tv_position);
        tv_pos_tip = findViewById(R.id.tv_pos_tip);
        et_operateInfo = findViewById(R.id.et_operateInfo);
        btn_confirm = findViewById(R.id.btn_confirm);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        tv_date.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        view_line = findViewById(R.id.view_line);
        view_line_1 = findViewById(R.id.view_line_1);
        mViewMaintain = findViewById(R.id.view_maintain);
        mLlMaintainTitle = findViewById(R.id.ll_maintain_title);
        llAppointment = findViewById(R.id.ll_appointment);

        LogUtil.i(repairList + " " + repairList.size());
        // The adapter starts on the still-empty repairList; queryRepair appends to that list and
        // then calls setData.
        repairAdapter = new MultipleSelectAdapter(repairList, R.layout.item_neworder_tv);

        recyclerView.setLayoutManager(new GridLayoutManager(this, COUNT));
        recyclerView.setAdapter(repairAdapter);

        repairAdapter.setOnItemClickListener(new MultipleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a repair item hides the position tip.
                tv_pos_tip.setVisibility(View.GONE);
            }
        });
        mPhotoView = findViewById(R.id.photoview);


        mPhotoView.setMaxCount(3, 3);

        // 按工单类型切换车辆位置与维保项目的显示
        workorder_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is station repair. It hides the vehicle position row and removes the
                // click listener, so the location picker cannot be opened. The maintenance section
                // is shown again only without a special activity id, because initData hides it in
                // that case.
                if (position == 0) {
                    line.setVisibility(View.INVISIBLE);
                    view_position.setVisibility(View.GONE);
                    tv_position.setOnClickListener(null);
                    tv_pos_tip.setVisibility(View.GONE);

                    if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                        mLlMaintainTitle.setVisibility(View.VISIBLE);
                        mViewMaintain.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        view_line_1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other position is outside rescue. It shows the position row, lets
                    // tv_position open the location picker, and hides the maintenance section,
                    // since rescue orders are checked on position instead.
                    line.setVisibility(View.VISIBLE);
                    view_position.setVisibility(View.VISIBLE);
                    tv_position.setOnClickListener(NewWorkOrderActivity.this);
                    tv_pos_tip.setVisibility(View.VISIBLE);

                    mLlMaintainTitle.setVisibility(View.GONE);
                    mViewMaintain.setVisibility(View.GONE);
                }
            }
        });

        // Only role code "1" sees the staff selector. On submit that role must pick a staff
        // member, while every other role is assigned its own account id.
        if ("1".equals(userInfo.getRoleCode())) {
            view_service_user.setVisibility(View.VISIBLE);
        } else {
            view_service_user.setVisibility(View.GONE);
        }

        workOrder = new RequestWorkOrder();

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initData() {
        // Station details are read again from the application; the submit copies address,
        // coordinates and phone from them.
        stationInfo = MyApplication.getInstance().getStationInfo();

        // The VIN drives the car location request and is sent as the order's vinCode.
        vin = getIntent().getStringExtra("vin");
        mSpecialActiveId = getIntent().getStringExtra("specialActiveId");
        // Special-activity orders skip the appointment, maintenance and repair sections, so those
        // views and their separators are hidden before data arrives.
        if (ObjectUtils.isNotEmpty(mSpecialActiveId)) {
            llAppointment.setVisibility(View.GONE);

            mLlMaintainTitle.setVisibility(View.GONE);
            mViewMaintain.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            view_line_1.setVisibility(View.GONE);
            findViewById(R.id.ll_weixiu_title).setVisibility(View.GONE);
            findViewById(R.id.ll_weixiu).setVisibility(View.GONE);
            findViewById(R.id.view_margen).setVisibility(View.GONE);
        }

        // The four requests do not depend on each other. Each one shows the shared progress dialog
        // and fills only its own part of the screen.
        queryRepair();
        //查询维修保养项目
        queryMainTain();
        // 获取车辆定位信息
        queryCarPosition();
        //服务人员
        stationServiceAccountList();
    }


    /**
     * Routes clicks by view id. Confirm runs the whole validate, fill and upload chain, and stops
     * at the first failed check.
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String woType = workorder_type.getData();
                String parkStr = mViewParkType.getData();
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String date = tv_date.getText().toString().trim();
                String carPosition = tv_position.getText().toString().trim();
                String operateInfo = et_operateInfo.getText().toString().trim();
                // An unchosen dropdown is detected by comparing its text with the placeholder set
                // in initView.
                if ("请选择工单类型".equals(woType)) {
                    ToastUtils.showShort("请选择工单类型");
                    return;
                }
                // The reporter name is required unless a special activity id is present. A given
                // name must still pass RegexUtils.isContent with a limit of 10, otherwise the
                // submit stops here.
                if (TextUtils.isEmpty(name)) {
                    if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                        ToastUtils.showShort("请填写报修人姓名");
                        return;
                    }
                } else {
                    if (!RegexUtils.isContent(name, 10))
                        return;
                }
                // The phone follows the same rule as the name: it is required without a special
                // activity id and must pass RegexUtils.isPhone when filled.
                if (TextUtils.isEmpty(phone)) {
                    if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                        ToastUtils.showShort("请填写报修人手机号");
                        return;
                    }
                } else {
                    if (!RegexUtils.isPhone(phone))
                        return;
                }
                // tv_date stays empty until showDatePickDlg writes a date into it.
                if (TextUtils.isEmpty(date)) {
                    ToastUtils.showShort("请选择时间");
                    return;
                }
                // Only rescue orders need a position; the prompt text "请填写车辆位置" counts as not
                // filled.
                if ("外出救援".equals(woType)) {
                    if (TextUtils.isEmpty(carPosition) || carPosition.equals("请填写车辆位置")) {
                        ToastUtils.showShort("请选择车辆位置");
                        return;
                    }
                }

                if (StringUtils.equals("请选择", parkStr)) {
                    ToastUtils.showShort("请选择是否停车");
                    return;
                }

                // Without a special activity id, at least one of the single maintenance item or
                // the repair-grid selections must be chosen.
                ArrayList<MainTain> selectedItem = repairAdapter.getSelectedItem();
                if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                    if (mainTainInfo == null && selectedItem.size() == 0) {
                        ToastUtils.showShort("请选择预约项目");
                        return;
                    }
                }
                // Feedback is checked by RegexUtils.isContentEmpty with the prompt and a limit of
                // 100; a false result stops the submit.
                if (!RegexUtils.isContentEmpty(getApplicationContext(), operateInfo, "请填写用户反馈", 100)) {
                    return;
                }
                // The photo list is captured only now, after every check has passed, so
                // uploadImage works on this snapshot.
                photoList = mPhotoView.getPhotoList();

                if ("1".equals(userInfo.getRoleCode())) {
                    if ("请选择维修人员".equals(service_user.getData())) {
                        ToastUtils.showShort("请选择维修人员");
                        return;
                    } else {
                        // The dropdown position indexes serviceUserList, because
                        // stationServiceAccountList built the dropdown labels in that list's
                        // order.
                        ServiceUserInfo serviceUser = serviceUserList.get(service_user.getDataPosition());
                        workOrder.setAssignPersion(serviceUser.getServiceUserId());//指派人
                    }
                } else {
                    workOrder.setAssignPersion(userInfo.getAccountId());//指派人
                }
                if (ObjectUtils.isNotEmpty(mSpecialActiveId)) {
                    workOrder.setSpecialActiveId(mSpecialActiveId);
                    workOrder.setTdsOrderType("1");
                }
                workOrder.setToken(userInfo.getToken());//token
                // The station id is read from the application's current station info and sent as a
                // string.
                workOrder.setServiceStationId("" + MyApplication.getInstance().getStationInfo().getServerStationId());//服务站ID
                workOrder.setStationCode(userInfo.getServiceCode());//服务站编码
                workOrder.setServiceStationAdd(stationInfo.getStationAddr());//服务站地址
                workOrder.setServiceStationName(userInfo.getServiceStationName());//服务站名称

                workOrder.setServiceStationLat(stationInfo.getLat());//服务站纬度
                workOrder.setServiceStationLon(stationInfo.getLon());//服务站经度
                workOrder.setServiceStationTel(stationInfo.getStationTel());//服务站电话

                workOrder.setRepairName(name);//报修人姓名
                workOrder.setRepairTel(phone);//报修人电话

                // Station repair (woType 1) uses the station address and the application's stored
                // coordinates. Rescue (woType 2) uses the position text and the lat/lon in
                // carPositionInfo, which queryCarPosition or the picker must have set.
                if ("进站维修".equals(woType)) {
                    workOrder.setWoType(1);
                    workOrder.setRepairAdd(stationInfo.getStationAddr());//报修地点
                    workOrder.setRepairLat(MyApplication.getInstance().getdLat() + "");//报修地点
                    workOrder.setRepairLon(MyApplication.getInstance().getdLon() + "");//报修地点
                } else {
                    workOrder.setWoType(2);
                    workOrder.setRepairAdd(carPosition);//报修地点
                    workOrder.setRepairLat(carPositionInfo.getLat());//报修地点
                    workOrder.setRepairLon(carPositionInfo.getLon());//报修地点
                }

                // Because workOrder is reused across attempts, the fields are explicitly set to
                // null when nothing is chosen, so values from an earlier attempt are not sent
                // again.
                if (mainTainInfo != null) {
                    workOrder.setMatainName(mainTainInfo.getItemName());//维保项目名称
                    workOrder.setMatainCode(mainTainInfo.getId() + "");//维保项目code
                } else {
                    workOrder.setMatainName(null);
                    workOrder.setMatainCode(null);
                }
                // Joins the selected repair items with commas and removes the last comma. For
                // example, items A (id 3) and B (id 7) give names "A,B" and codes "3,7".
                if (selectedItem.size() != 0) {
                    StringBuilder sbName = new StringBuilder();
                    StringBuilder sbmatainCode = new StringBuilder();
                    for (MainTain itemdata : selectedItem
                    ) {
                        sbName.append(itemdata.getItemName() + ",");
                        sbmatainCode.append(itemdata.getId() + ",");
                    }
                    String strName = sbName.toString();
                    String strCode = sbmatainCode.toString();
                    workOrder.setRepairItemName(strName.substring(0, strName.length() - 1));//报修维保项目名称
                    workOrder.setRepairItemCode(strCode.substring(0, strCode.length() - 1));//报修维保项目Code
                } else {
                    workOrder.setRepairItemName(null);
                    workOrder.setRepairItemCode(null);
                }

                workOrder.setUserFeedback(operateInfo);//用户反馈
                workOrder.setVinCode(vin);//车辆vin码
                // The appointment time is the picked day at its last second, for example
                // "yyyy-MM-dd 23:59:59".
                workOrder.setOrderTime(date + " 23:59:59");//预约时间
                // Mileage is sent only when carPositionInfo exists, and an empty value is sent as
                // "0".
                if (carPositionInfo != null)
                    workOrder.setDriveMile(EmptyUtil.isEmpty(carPositionInfo.getMile()) ? "0" : carPositionInfo.getMile());//车辆行驶里程(km)
                if (StringUtils.equals("是", parkStr))
                    parkStr = "1";
                else
                    parkStr = "2";
                workOrder.setStopCarStatus(parkStr);//停车状态

                LogUtil.d("workOrder:" + workOrder);
                // The dialog shown here stays up until the order request finishes or resetData
                // dismisses it after a failed upload.
                dialog.show();

                // With photos, the upload chain starts at the current index, and the last
                // successful upload calls addWorkOrder; without photos the order is posted at
                // once.
                if (photoList.size() > 0) {
                    uploadImage(photoList.get(index));
                } else {
                    addWorkOrder();
                }
                break;
            case R.id.tv_date:
                showDatePickDlg(tv_date);
                break;
            // Opens the location picker under request code 1001. It passes the current coordinates
            // only when both are present, so the picker can start there.
            case R.id.tv_position:
                tv_pos_tip.setVisibility(View.GONE);
                Intent intent = new Intent(NewWorkOrderActivity.this, SearchLocationNewActivity.class);
                if (!EmptyUtil.isEmpty(carPositionInfo) && !EmptyUtil.isEmpty(carPositionInfo.getLat()) && !EmptyUtil.isEmpty(carPositionInfo.getLon())) {
                    intent.putExtra("lat", Double.parseDouble(carPositionInfo.getLat()));
                    intent.putExtra("lon", Double.parseDouble(carPositionInfo.getLon()));
                }
                startActivityForResult(intent, 1001);
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * 查询维修项目
     */
    private void queryRepair() {
        // Reads the "list" array from the response map. Each id goes through Double because it may
        // arrive as text such as "12.0", and the cast truncates that to 12. A missing id becomes 0
        // and a missing name becomes "".
        dialog.show();
        commitViewModel.queryRepair()
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    for (Map m : listAll
                                    ) {
                                        repairList.add(new MainTain(EmptyUtil.isEmpty(m.get("id")) ? 0 : (int) Double.parseDouble(m.get("id") + ""), !EmptyUtil.isEmpty(m.get("itemName")) ? m.get("itemName") + "" : ""));
                                    }
                                    // The adapter is refreshed once, after every entry has been
                                    // appended.
                                    repairAdapter.setData(repairList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查询车辆维修保养项目
     */
    private void queryMainTain() {
        // Parsing matches queryRepair, except that a missing name goes through string
        // concatenation and so becomes the text "null". The rows are built only after all items
        // are in mainTainList.
        dialog.show();
        commitViewModel.queryMainTain()
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    for (Map m : listAll
                                    ) {
                                        mainTainList.add(new MainTain(EmptyUtil.isEmpty(m.get("id")) ? 0 : (int) Double.parseDouble(m.get("id") + ""), m.get("itemName") + ""));
                                    }
                                    createRepairView(mViewMaintain, mainTainList);//加载项目预约view
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Builds a CarPositionInfo from the response by string concatenation; time goes through Double
     * into a long, defaulting to 0. It then shows the location, starts a reverse lookup and fills
     * the status and mileage labels.
     */
    private void queryCarPosition() {
        dialog.show();
        commitViewModel.getCarLocation(userInfo.getToken(), vin)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                CarPositionInfo info = new CarPositionInfo(map.get("lon") + "",
                                        map.get("lat") + "",
                                        EmptyUtil.isEmpty(map.get("time")) ? 0 : (long) Double.parseDouble(map.get("time") + ""),
                                        map.get("mile") + "",
                                        map.get("location") + "",
                                        map.get("compMaintStatus") + "",
                                        map.get("compMaintainEngine") + "");
                                carPositionInfo = info;
                                if (carPositionInfo != null) {
                                    double lat = 0.0;
                                    double lon = 0.0;
                                    // Coordinates stay at 0,0 unless both lat and lon are present;
                                    // the reverse lookup still runs with that point.
                                    if (!EmptyUtil.isEmpty(carPositionInfo.getLat()) && !EmptyUtil.isEmpty(carPositionInfo.getLon())) {
                                        lat = Double.parseDouble(carPositionInfo.getLat());
                                        lon = Double.parseDouble(carPositionInfo.getLon());
                                    }

                                    tv_position.setText(carPositionInfo.getLocation());

                                    LatLng ptCenter = new LatLng(lat, lon);

                                    // Reverse lookup within a 500 m radius. Its result sets the
                                    // order's area code in onGetReverseGeoCodeResult.
                                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                                            .location(ptCenter).newVersion(0).radius(500).pageNum(0);
                                    // 反Geo搜索
                                    mSearch.reverseGeoCode(reverseGeoCodeOption);

                                    //强保状态
                                    TextView tv_force_protect = findViewById(R.id.tv_force_protect);
                                    // A status of "2", or "2.0" after ".0" is removed, shows 已强保.
                                    // Any other non-empty value shows 未强保, and an empty value
                                    // shows 暂无数据.
                                    if (carPositionInfo.getCompMaintStatus().isEmpty()) {
                                        tv_force_protect.setText("暂无数据");
                                    } else {
                                        tv_force_protect.setText("2".equals(carPositionInfo.getCompMaintStatus().replace(".0", "")) ? "已强保" : "未强保");
                                    }

                                    //发动机强保状态
                                    TextView tv_force_engine = findViewById(R.id.tv_force_engine);
                                    if (carPositionInfo.getCompMaintainEngine().isEmpty()) {
                                        tv_force_engine.setText("暂无数据");
                                    } else {
                                        tv_force_engine.setText("2".equals(carPositionInfo.getCompMaintainEngine().replace(".0", "")) ? "已强保" : "未强保");
                                    }
                                    //车辆行驶里程
                                    TextView tv_drive_mileage = findViewById(R.id.tv_drive_mile);
                                    // Shows the mileage with a "km" suffix, using "0" when empty.
                                    tv_drive_mileage.setText(String.format("%skm", EmptyUtil.isEmpty(carPositionInfo.getMile()) ? "0" : StringUtil.getString(carPositionInfo.getMile())));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 服务人员
     */
    private void stationServiceAccountList() {
        // Unlike the item queries, this response is the list itself rather than a map holding
        // "list".
        dialog.show();
        commitViewModel.stationServiceAccountList("" + MyApplication.getInstance().getStationInfo().getServerStationId(), userInfo.getToken(), "")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            List<Map<String, Object>> map = (List<Map<String, Object>>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                ArrayList<ServiceUserInfo> data = new ArrayList<>();
                                for (Map m : map
                                ) {
                                    data.add(new ServiceUserInfo(
                                            m.get("serviceUserId") + "",
                                            m.get("serviceUserName") + "",
                                            m.get("serviceUserTel") + "",
                                            m.get("serviceUserWoCnt") + "",
                                            m.get("serviceUserLevel") + ""));
                                }
                                serviceUserListRefresh.clear();
                                serviceUserListRefresh.addAll(data);
                                serviceUserList = serviceUserListRefresh;

                                ArrayList<String> userInfoList = new ArrayList<>();
                                for (int i = 0; i < serviceUserList.size(); i++) {
                                    // Each label is "id(order count) name level". For example, id
                                    // 5, count 3, name X and level Y give "5(3) X Y".
                                    String userInfo = serviceUserList.get(i).getServiceUserId() + "(" + serviceUserList.get(i).getServiceUserWoCnt() + ") "
                                            + serviceUserList.get(i).getServiceUserName() + " " + serviceUserList.get(i).getServiceUserLevel();
                                    userInfoList.add(userInfo);
                                }
                                String[] users = userInfoList.toArray(new String[userInfoList.size()]);
                                // Items are replaced only when at least one staff member was
                                // returned.
                                if (users.length > 0) {
                                    service_user.setItemsData(Arrays.asList(users));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Flattens workOrder's fields into a map through ClassUtilPlus and posts it. On success it
     * shows a toast, opens MainActivity and finishes this screen.
     */
    private void addWorkOrder() {
        HashMap<String, Object> hashMap = ClassUtilPlus.getStringFieldNameValue(workOrder);
        LogUtil.d("" + hashMap.toString());
        commitViewModel.addWorkOrder(hashMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        ToastUtils.showShort("工单已创建成功");
                        Intent intent = new Intent(NewWorkOrderActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // a later submit uploads the photos again from the first
                        resetData();
                    }
                });

    }


    /**
     * 维修项目预约
     *
     * @param view 父布局
     * @param list 维修项目list
     */

    private void createRepairView(ViewGroup view, List<MainTain> list) {
        // Row count is the ceiling of the item count divided by COUNT. With 10 items, 10 % 4 = 2,
        // so there are 10 / 4 + 1 = 3 rows, and the last row holds 10 - 2 * 4 = 2 items.
        int mod = mainTainList.size() % COUNT;
        if (mod == 0) {
            mainTainSize = mainTainList.size() / COUNT;
        } else {
            mainTainSize = mainTainList.size() / COUNT + 1;//向上取整
        }
        for (int i = 0; i < mainTainSize; i++) {
            int total;
            if (i != mainTainSize - 1) {
                total = COUNT;//每行4个
            } else {
                total = mainTainList.size() - i * COUNT;//最后一行展示的数量
            }
            // Each row is a LinearLayout with the default horizontal orientation and a fixed
            // height of 45dp.
            LinearLayout layout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(45));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout.setLayoutParams(layoutParams);
            int p = 0;
            for (int j = 0; j < total; j++) {
                // p is the item's flat index: row times COUNT plus column.
                p = i * COUNT + j;
                MainTain maintain = list.get(p);
                TextView textView = createTextView(maintain.getItemName(), maintain.getId(), j);
                layout.addView(textView, j);
                // Views are appended in item order, which keeps mainTainView index i paired with
                // mainTainList index i.
                mainTainView.add(textView);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_pos_tip.setVisibility(View.GONE);
                        TextView tv;
                        MainTain mainTain;
                        // The clicked view is found by its id, which createTextView set to the
                        // item id. Every view whose id matches is toggled, and all other views are
                        // reset to unchecked.
                        int mainTainViewId = v.getId();
                        //对所有项目控件遍历查找当前被点击项目,改背景,获取项目id,
                        for (int i = 0; i < mainTainView.size(); i++) {
                            tv = mainTainView.get(i);
                            int tempId = tv.getId();
                            mainTain = mainTainList.get(i);
                            if (mainTainViewId == tempId) {
                                // Clicking the chosen item again clears mainTainInfo; clicking
                                // another item makes it the chosen one. Either way, only the
                                // clicked view can end up checked.
                                if (mainTainInfo != null && mainTain.equals(mainTainInfo)) {
                                    mainTainInfo = null;
                                    tv.setBackgroundResource(R.drawable.button_uncheck);
                                    tv.setTextColor(getResources().getColor(R.color.textTipColor));
                                } else {
                                    mainTainInfo = mainTain;
                                    tv.setBackgroundResource(R.drawable.button_check);
                                    tv.setTextColor(getResources().getColor(R.color.bgColor));
                                }
                            } else {
                                tv.setBackgroundResource(R.drawable.button_uncheck);
                                tv.setTextColor(getResources().getColor(R.color.textTipColor));
                            }
                        }
                    }
                });
            }
            // Each row is inserted at position i of the parent, keeping the rows in order.
            view.addView(layout, i);
        }
    }

    /**
     * @param count 第几个控件
     */

    private TextView createTextView(String text, int vid, int count) {
        TextView textView = new TextView(getApplicationContext());
        textView.setBackgroundResource(R.drawable.button_uncheck);
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        int p = DensityUtil.dip2px(5);
        textView.setPadding(p, p, p, p);
        //默认背景为白色,背景,文字颜色初始值
        textView.setText(text);
        textView.setId(vid);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(25));

        if (count != 0) {
            layoutParams.leftMargin = DensityUtil.dip2px(15);//同行控件间距

        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode:" + requestCode);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Missing coordinate extras default to 0.
                double dLat = data.getDoubleExtra("lat", 0);
                double dLon = data.getDoubleExtra("lon", 0);
                LogUtil.d("LON:" + dLon + ",lat:" + dLat);

                LatLng ptCenter = new LatLng(dLat, dLon);
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(ptCenter).newVersion(0).radius(500).pageNum(0);
                // 反Geo搜索
                mSearch.reverseGeoCode(reverseGeoCodeOption);

                String addr = data.getStringExtra("addr");
                tv_position.setText(addr);
                carPositionInfo = new CarPositionInfo();
                carPositionInfo.setLat(dLat + "");
                carPositionInfo.setLon(dLon + "");

            }
        } else {
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*压缩并上传图片*/
    private void uploadImage(String path) {
        File file;
        file = BitmapUtils.compressPicture(this, path);

        String url = CommentConfig.uploadPic;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account", userInfo.getAccountId());
        params.setMultipart(true);//以multipart方式上传
        params.addBodyParameter("file", file, "image/jpg");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String uploadPath = data.getString("fullPath");
                        photoPath.append(uploadPath + ";");
                        index++;
                        if (index < photoList.size()) {
                            uploadImage(photoList.get(index));
                        } else {
                            String photoPathStr = photoPath.toString();
                            // Removes the trailing separator, so "a;b;" becomes "a;b".
                            workOrder.setFileUrls(photoPathStr.substring(0, photoPathStr.length() - 1));
                            addWorkOrder();
                        }
                    } else {
                        // On a non-200 status, the server message is shown unless it is empty or
                        // the status is 500, in which case the generic failure text is shown.
                        resetData();
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.showShort(message);
                        } else {
                            ToastUtils.showShort("图片上传失败，请稍候再试");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable response ends the chain silently, apart from dismissing the
                    // dialog.
                    resetData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                resetData();
                ToastUtils.showShort("图片上传失败，请稍候再试");
                LogUtil.d("----onError" + ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                resetData();
                LogUtil.d("----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtil.d("----onFinished");
            }
        });
    }

    /**
     * Clears the collected paths and the upload position, then dismisses the progress dialog
     * started by the submit.
     */
    private void resetData() {
        if (photoPath.length() > 0) {
            photoPath.delete(0, photoPath.length());
            index = 0;
        }
        dialog.dismiss();
    }

    /**
     * DatePicker months start at 0, so 1 is added, and single-digit values are zero-padded. For
     * example, month index 2 and day 5 give "year-03-05".
     */
    private void showDatePickDlg(TextView textView) {
        Calendar calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                NewWorkOrderActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        String month = String.valueOf(monthOfYear);
                        String day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 10) {
                            month = "0" + month;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + day;
                        }
                        textView.setText(year + "-" + month + "-" + day);
                    }
                },
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
        DatePicker dp = datePickerDialog.getDatePicker();
        // The minimum is one second before now, so today can still be picked but earlier days
        // cannot.
        dp.setMinDate(System.currentTimeMillis() - 1000);// 设置最小日期为今天
        datePickerDialog.show();
    }

    /**
     * Only reverse lookups are issued, so forward geocode results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing result or any error leaves the area code unchanged and shows a toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未能找到结果");
            return;
        }
        if (!EmptyUtil.isEmpty(result)) {
            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
            // The administrative code of the found address is stored as the order's area code
            // string.
            workOrder.setAreaCode(addressComponent.adcode + "");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder before the activity is torn down.
        mSearch.destroy();
        super.onDestroy();
    }
}
