/*
 * Shows the full detail of one work order and lets the user refuse or accept it. initView binds
 * the views and shows the operate buttons only for role code "1". initData reads the intent extras
 * and starts three separate requests: order detail, car detail and operation records. Each
 * request's callback fills its own section and makes the work-order container visible. The
 * order-detail callback also overwrites the vin, location, status and type fields that the accept
 * screen and the active-record screen later receive. The operation-record callback builds a
 * timeline with one inflated item per record, whose rows come from field-label maps in
 * RecordConstants keyed by flow state. It marks edited fields against their former values using
 * RecordUpdateConstants.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPdfFileAdapter;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPhotoAdapter;
import com.velsazo.hystation.ui.entity.CarDetailInfo;
import com.velsazo.hystation.ui.entity.OperateRecordInfo;
import com.velsazo.hystation.ui.entity.OrderDetailInfo;
import com.velsazo.hystation.ui.entity.RecordInfo;
import com.velsazo.hystation.ui.entity.RecordUpdateInfo;
import com.velsazo.hystation.ui.widget.photo.adapter.MySoundAdapter;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.RecordConstants;
import com.velsazo.hystation.util.RecordUpdateConstants;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.DensityUtil;

/**
 * Screen built on BaseActivity, which supplies userInfo, dialog and commitViewModel; the clicks
 * registered in initView with this activity as listener are the ones initEvent switches on.
 */
public class AcceptingOrderDetailActivity extends BaseActivity {
  private TextView mTv_title_accepting;
  private LinearLayout operateLL, orderInfoLL, carInfoLL;
  private RecyclerView recyclerView,soundRecyclerView;
  private View view_service_info;
  private TextView tv_servicetime;
  /**
   * vin, woCode and the three repair location fields start as intent extras; the order-detail
   * callback replaces vin and the location fields, and the confirm button forwards the values held
   * at click time.
   */
  private String vin, woCode, repairAdd, repairLat, repairLon, mVinCode;
  /**
   * Starts as the "woType" extra (default 0) and is replaced by the parsed woType from the
   * order-detail response.
   */
  private int woTypeCode;
  /**
   * mWoStatus stays null until the order-detail callback sets it; it is sent with the car request
   * and to ActiveRecordActivity. mExpertAdviceInfo is filled by addCarInfo and passed to
   * ExpertAdviceActivity.
   */
  private String mWoStatus, mExpertAdviceInfo;
  // 是否片管支持
  private boolean isPianGuanSupport;
  // 是否拒绝
  private boolean isReject;
  // 是否异常结束
  private boolean isErrorFinishVisit;
  /**
   * Hidden work-order container; any of the three response callbacks that gets a non-empty map
   * makes it visible.
   */
  private View workorder;
  /**
   * Timeline container that receives one item_service view per operation record, inserted at the
   * record's position.
   */
  private ViewGroup view_service;

  @Override
  protected void initView(Bundle savedInstanceState) {
    // The layout must be set before any findViewById call below, or every lookup returns null.
    setContentView(R.layout.activity_accepting_order_detail);
    setTitleBarColor(R.color.bgColor);
    mTv_title_accepting = findViewById(R.id.tv_title_accepting);
    tv_servicetime =  findViewById(R.id.tv_servicetime);

    workorder = findViewById(R.id.view_workorder);
    view_service = findViewById(R.id.view_service);

    recyclerView = findViewById(R.id.recyclerview);
    soundRecyclerView = findViewById(R.id.sound_recyclerview);
    orderInfoLL = findViewById(R.id.ll_order_info);
    carInfoLL = findViewById(R.id.ll_car_info);
    view_service_info = findViewById(R.id.view_service_info);
    operateLL = findViewById(R.id.ll_operate);
    // Only role code "1" sees the refuse/accept buttons; later callbacks may hide them again
    // (other station, status 81–83), and nothing in this class shows them again afterwards.
    if ("1".equals(userInfo.getRoleCode())) {
      operateLL.setVisibility(View.VISIBLE);
    } else {
      operateLL.setVisibility(View.GONE);
    }
    // The back arrow and both buttons use this activity as click listener so that initEvent
    // receives their ids.
    findViewById(R.id.iv_arrow).setOnClickListener(this);
    findViewById(R.id.btn_cancel).setOnClickListener(this);
    findViewById(R.id.btn_confirm).setOnClickListener(this);
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    // The extras are read before the requests start because the order-detail and operation-record
    // requests are keyed by woCode.
    vin = intent.getStringExtra("vin");
    woCode = intent.getStringExtra("woCode");
    repairAdd = intent.getStringExtra("repairAdd");
    repairLat = intent.getStringExtra("repairLat");
    repairLon = intent.getStringExtra("repairLon");
    mVinCode = intent.getStringExtra("vinCode");
    woTypeCode = intent.getIntExtra("woType", 0);
    // The three requests are started one after another; each shows the shared progress dialog and
    // hands it to its BaseObserver.
    getOrderDetail();
    carDetail();
    getOperateRecord();
  }

  @Override
  protected void initEvent(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.iv_arrow:
        finish();
        break;
      case R.id.btn_cancel:
        // Refuse is started with request code 1 and accept with code 2; onActivityResult does not
        // tell them apart.
        intent = new Intent(this, RefuseOrderActivity.class);
        intent.putExtra("woCode", woCode);
        startActivityForResult(intent, 1);
        break;
      case R.id.btn_confirm:
        intent = new Intent(this, AcceptOrderActivity.class);
        intent.putExtra("woCode", woCode);
        // orderWay is read again from this screen's own intent rather than from a field, so it
        // stays the caller's value (0 if absent) even after the response arrives.
        intent.putExtra("orderWay", getIntent().getIntExtra("orderWay", 0));
        intent.putExtra("vin", vin);
        intent.putExtra("repairAdd", repairAdd);
        intent.putExtra("repairLon", repairLon);
        intent.putExtra("repairLat", repairLat);
        intent.putExtra("woType", woTypeCode);
        startActivityForResult(intent, 2);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When either child screen returns RESULT_OK, this screen passes RESULT_OK on to its caller
    // and closes; a cancelled child (back press) leaves the detail open.
    if (resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  private void getOrderDetail() {
    dialog.show();
    // Order detail is fetched by work-order code with the logged-in user's token.
    commitViewModel.getOrderDetail(woCode, userInfo.getToken())
        .subscribe(new BaseObserver(dialog, true) {
          @Override
          public void success(int code, Object response) {
            super.success(code, response);
            if (!EmptyUtil.isEmpty(response)) {
              // Every field is normalised the same way: an empty value becomes "" (or 0), anything
              // else is turned into text by concatenation, so a null from the map never reaches
              // OrderDetailInfo.
              Map<String, Object> map = (Map) response;
              if (!EmptyUtil.isEmpty(map)) {
                String woCode = EmptyUtil.isEmpty(map.get("woCode")) ? "" : map.get("woCode") + "";
                String carNum = EmptyUtil.isEmpty(map.get("carNum")) ? "" : map.get("carNum") + "";
                String serviceStationId = EmptyUtil.isEmpty(map.get("serviceStationId")) ? "" : map.get("serviceStationId") + "";
                String stationCode = EmptyUtil.isEmpty(map.get("stationCode")) ? "" : map.get("stationCode") + "";
                String serviceStationName = EmptyUtil.isEmpty(map.get("serviceStationName")) ? "" : map.get("serviceStationName") + "";
                String orderTime = EmptyUtil.isEmpty(map.get("orderTime")) ? "" : map.get("orderTime") + "";
                String orderWayName = EmptyUtil.isEmpty(map.get("orderWayName")) ? "" : map.get("orderWayName") + "";
                // Numeric fields go through Double first because a number in the map may be
                // written with a fraction, e.g. 2.0 becomes "2.0" and then 2; parseInt would
                // reject "2.0".
                int woType = EmptyUtil.isEmpty(map.get("woType")) ? 0 : (int)Double.parseDouble( map.get("woType") + "");
                String woTypeName = EmptyUtil.isEmpty(map.get("woTypeName")) ? "" : map.get("woTypeName") + "";
                String createTime = EmptyUtil.isEmpty(map.get("createTime")) ? "" : map.get("createTime") + "";
                String woStatus = EmptyUtil.isEmpty(map.get("woStatus")) ? "" : map.get("woStatus") + "";
                String repairName = EmptyUtil.isEmpty(map.get("repairName")) ? "" : map.get("repairName") + "";
                String repairTel = EmptyUtil.isEmpty(map.get("repairTel")) ? "" : map.get("repairTel") + "";
                String repairLon = EmptyUtil.isEmpty(map.get("repairLon")) ? "" : map.get("repairLon") + "";
                String repairLat = EmptyUtil.isEmpty(map.get("repairLat")) ? "" : map.get("repairLat") + "";
                String repairAdd = EmptyUtil.isEmpty(map.get("repairAdd")) ? "" : map.get("repairAdd") + "";
                String apartMile = EmptyUtil.isEmpty(map.get("apartMile")) ? "" : map.get("apartMile") + "";
                String repairItemName = EmptyUtil.isEmpty(map.get("repairItemName")) ? "" : map.get("repairItemName") + "";
                String maintainItemName = EmptyUtil.isEmpty(map.get("maintainItemName")) ? "" : map.get("maintainItemName") + "";
                String userFeedback = EmptyUtil.isEmpty(map.get("userFeedback")) ? "" : map.get("userFeedback") + "";
                String picUrl = EmptyUtil.isEmpty(map.get("picUrl")) ? "" : map.get("picUrl") + "";
                int secRepaire = EmptyUtil.isEmpty(map.get("secRepaire")) ? 0 : (int)Double.parseDouble(map.get("secRepaire") + "");
                String creater = EmptyUtil.isEmpty(map.get("creater")) ? "" : map.get("creater") + "";
                String stopCarStatus = EmptyUtil.isEmpty(map.get("stopCarStatus")) ? "" : map.get("stopCarStatus") + "";
                String assignId = EmptyUtil.isEmpty(map.get("assignId")) ? "" : map.get("assignId") + "";
                String commCheckFlag = EmptyUtil.isEmpty(map.get("commCheckFlag")) ? "" : map.get("commCheckFlag") + "";
                String vin8 = EmptyUtil.isEmpty(map.get("vin8")) ? "" : map.get("vin8") + "";
                String vinCode = EmptyUtil.isEmpty(map.get("vinCode")) ? "" : map.get("vinCode") + "";
                String tdsOrderType = EmptyUtil.isEmpty(map.get("tdsOrderType")) ? "" : map.get("tdsOrderType") + "";
                String specialActiveId = EmptyUtil.isEmpty(map.get("specialActiveId")) ? "" : map.get("specialActiveId") + "";
                String isCore = EmptyUtil.isEmpty(map.get("isCore")) ? "" : map.get("isCore") + "";
                String projectName = EmptyUtil.isEmpty(map.get("projectName")) ? "" : map.get("projectName") + "";

                // Arguments are positional and must follow OrderDetailInfo's constructor order;
                // all are strings except woType and secRepaire.
                OrderDetailInfo info = new OrderDetailInfo(woCode, carNum, serviceStationId, stationCode,
                    serviceStationName, orderTime, orderWayName, woType, woTypeName,createTime,woStatus,repairName,repairTel,repairLon,
                    repairLat,repairAdd,apartMile,repairItemName,maintainItemName,userFeedback,picUrl,secRepaire,creater,
                    stopCarStatus, assignId, commCheckFlag, vin8, vinCode,tdsOrderType,specialActiveId,isCore,projectName);
                // The order section is rendered first; the fields below are updated afterwards
                // from the same info object.
                addOrderInfo(info);
                mWoStatus = info.getWoStatus();
                // vin is replaced by the response's vin8; the chassis-number row, the accept
                // screen and the active-record link use this value from now on.
                vin = info.getVin8();
                AcceptingOrderDetailActivity.this.repairAdd = info.getRepairAdd();
                AcceptingOrderDetailActivity.this.repairLat = info.getRepairLat();
                AcceptingOrderDetailActivity.this.repairLon = info.getRepairLon();
                mVinCode = info.getVinCode();
                woTypeCode = info.getWoType();
                // Statuses 81, 82 and 83 hide the operate buttons, in addition to addOrderInfo
                // hiding them for orders of another station.
                int tempStatus = (int) Double.parseDouble(mWoStatus);
                if (tempStatus == 82 || tempStatus == 83 || tempStatus == 81) {
                  operateLL.setVisibility(View.GONE);
                }
                workorder.setVisibility(View.VISIBLE);
              }
            }
          }
        });
  }

  /**
   * 车辆详情
   */
  private void carDetail() {
    dialog.show();
    // Sends vin, woCode and mWoStatus as they are at call time; mWoStatus is only set inside the
    // order-detail callback.
    commitViewModel.carDetail(vin, userInfo.getToken(), woCode, mWoStatus)
        .subscribe(new BaseObserver(dialog, true) {
          @Override
          public void success(int code, Object response) {
            super.success(code, response);
            if (!EmptyUtil.isEmpty(response)) {
              Map<String, Object> map = (Map) response;
              if (!EmptyUtil.isEmpty(map)) {
                String chassisNum = EmptyUtil.isEmpty(map.get("chassisNum")) ? "" : map.get("chassisNum") + "";
                String buyTime = EmptyUtil.isEmpty(map.get("buyTime")) ? "" : map.get("buyTime") + "";
                // The key is spelled "dirveMile" here and is read back through getDirveMile in
                // addCarInfo, so both must change together.
                String dirveMile = EmptyUtil.isEmpty(map.get("dirveMile")) ? "" : map.get("dirveMile") + "";
                String engineType = EmptyUtil.isEmpty(map.get("engineType")) ? "" : map.get("engineType") + "";
                String engineNum = EmptyUtil.isEmpty(map.get("engineNum")) ? "" : map.get("engineNum") + "";
                String carType = EmptyUtil.isEmpty(map.get("carType")) ? "" : map.get("carType") + "";
                String carTypeDesc = EmptyUtil.isEmpty(map.get("carTypeDesc")) ? "" : map.get("carTypeDesc") + "";
                String carVin = EmptyUtil.isEmpty(map.get("carVin")) ? "" : map.get("carVin") + "";
                String activeRecord = EmptyUtil.isEmpty(map.get("activeRecord")) ? "" : map.get("activeRecord") + "";
                // repairRecord is the only numeric car field; a value such as 3.0 is parsed
                // through Double into 3.
                int repairRecord = EmptyUtil.isEmpty(map.get("repairRecord")) ? 0 : (int)Double.parseDouble(map.get("repairRecord") + "");
                String carLevel = EmptyUtil.isEmpty(map.get("carLevel")) ? "" : map.get("carLevel") + "";
                String expertAdvice = EmptyUtil.isEmpty(map.get("expertAdvice")) ? "" : map.get("expertAdvice") + "";
                String compMaintainStatus = EmptyUtil.isEmpty(map.get("compMaintainStatus")) ? "" : map.get("compMaintainStatus") + "";
                String compMaintainEngine = EmptyUtil.isEmpty(map.get("compMaintainEngine")) ? "" : map.get("compMaintainEngine") + "";
                String engineCode = EmptyUtil.isEmpty(map.get("engineCode")) ? "" : map.get("engineCode") + "";
                // Positional arguments in CarDetailInfo's constructor order; only repairRecord is
                // an int.
                CarDetailInfo info = new CarDetailInfo(chassisNum, buyTime, dirveMile, engineType, engineNum,
                    carType, carTypeDesc, carVin, activeRecord, repairRecord, carLevel, expertAdvice,
                    compMaintainStatus, compMaintainEngine,engineCode);
                // addCarInfo clears and rebuilds the car section, so a repeated response does not
                // duplicate rows.
                addCarInfo(info);
                workorder.setVisibility(View.VISIBLE);
              }
            }
          }
        });

  }

  /**
   * 获取工单操作记录
   */
  private void getOperateRecord() {
    dialog.show();
    // Operation records are fetched by work-order code with the user's token.
    commitViewModel.getOperateRecord(woCode, userInfo.getToken())
        .subscribe(new BaseObserver(dialog, true) {
          @Override
          public void success(int code, Object response) {
            super.success(code, response);
            if (!EmptyUtil.isEmpty(response)) {
              Map<String, Object> map = (Map) response;
              if (!EmptyUtil.isEmpty(map)) {
                // The container becomes visible as soon as the map is non-empty, even when it has
                // no records.
                workorder.setVisibility(View.VISIBLE);
                OperateRecordInfo operateRecordInfo = new OperateRecordInfo();
                // These five header fields use plain concatenation, so a missing key becomes the
                // text "null" instead of "".
                operateRecordInfo.setWoCode(map.get("woCode") + "");
                operateRecordInfo.setWoType(map.get("woType") + "");
                operateRecordInfo.setWoState(map.get("woState") + "");
                operateRecordInfo.setServiceTime(map.get("serviceTime") + "");
                operateRecordInfo.setServiceTimeNative(map.get("serviceTimeNative") + "");
                // "record" holds a list of maps, one per step of the order's history.
                List<Map<String, Object>> listAll = (List) map.get("record");
                if (!EmptyUtil.isEmpty(listAll)) {
                  List<RecordInfo> recordInfo = new ArrayList<>();
                  for (Map<String, Object> m : listAll) {
                    // Each record map is normalised like the order fields: empty values become ""
                    // or 0; numbers go through Double, and recordId is cast to long.
                    int flowState = EmptyUtil.isEmpty(m.get("flowState")) ? 0 : (int)Double.parseDouble(m.get("flowState") + "");
                    String title = EmptyUtil.isEmpty(m.get("title")) ? "" : m.get("title") + "";
                    String timeDistance = EmptyUtil.isEmpty(m.get("timeDistance")) ? "" : m.get("timeDistance") + "";
                    String operateMsg = EmptyUtil.isEmpty(m.get("operateMsg")) ? "" : m.get("operateMsg") + "";
                    String materielCheck = EmptyUtil.isEmpty(m.get("materielCheck")) ? "" : m.get("materielCheck") + "";
                    String picUrls = EmptyUtil.isEmpty(m.get("picUrls")) ? "" : m.get("picUrls") + "";
                    int picFlag = EmptyUtil.isEmpty(m.get("picFlag")) ? 0 : (int)Double.parseDouble(m.get("picFlag") + "");
                    long recordId = EmptyUtil.isEmpty(m.get("recordId")) ? 0 : (long)Double.parseDouble(m.get("recordId") + "");
                    String handleAccount = EmptyUtil.isEmpty(m.get("handleAccount")) ? "" : m.get("handleAccount") + "";
                    String handleTime = EmptyUtil.isEmpty(m.get("handleTime")) ? "" : m.get("handleTime") + "";
                    String woType = EmptyUtil.isEmpty(m.get("woType")) ? "" : m.get("woType") + "";
                    String carLocation = EmptyUtil.isEmpty(m.get("carLocation")) ? "" : m.get("carLocation") + "";
                    String assignPeople = EmptyUtil.isEmpty(m.get("assignPeople")) ? "" : m.get("assignPeople") + "";
                    int conectDriver = EmptyUtil.isEmpty(m.get("conectDriver")) ? 0 : (int)Double.parseDouble(m.get("conectDriver") + "");
                    String verifyResult = EmptyUtil.isEmpty(m.get("verifyResult")) ? "" : m.get("verifyResult") + "";
                    String startOffPos = EmptyUtil.isEmpty(m.get("startOffPos")) ? "" : m.get("startOffPos") + "";
                    String recCarPos = EmptyUtil.isEmpty(m.get("recCarPos")) ? "" : m.get("recCarPos") + "";
                    String maintainWay = EmptyUtil.isEmpty(m.get("maintainWay")) ? "" : m.get("maintainWay") + "";
                    String maintainWayId = EmptyUtil.isEmpty(m.get("maintainWayId")) ? "" : m.get("maintainWayId") + "";
                    String recpairResult = EmptyUtil.isEmpty(m.get("recpairResult")) ? "" : m.get("recpairResult") + "";
                    String recpairProcess = EmptyUtil.isEmpty(m.get("recpairProcess")) ? "" : m.get("recpairProcess") + "";
                    String visitObject = EmptyUtil.isEmpty(m.get("visitObject")) ? "" : m.get("visitObject") + "";
                    String serverStart = EmptyUtil.isEmpty(m.get("serverStart")) ? "" : m.get("serverStart") + "";
                    String serverStationName = EmptyUtil.isEmpty(m.get("serverStationName")) ? "" : m.get("serverStationName") + "";
                    String upJsonStr = EmptyUtil.isEmpty(m.get("upJsonStr")) ? "" : m.get("upJsonStr") + "";
                    String resourcePerson = EmptyUtil.isEmpty(m.get("resourcePerson")) ? "" : m.get("resourcePerson") + "";
                    String resourcePhone = EmptyUtil.isEmpty(m.get("resourcePhone")) ? "" : m.get("resourcePhone") + "";
                    String expectArriveTime = EmptyUtil.isEmpty(m.get("expectArriveTime")) ? "" : m.get("expectArriveTime") + "";
                    String realDisToArrive = EmptyUtil.isEmpty(m.get("realDisToArrive")) ? "" : m.get("realDisToArrive") + "";
                    String realTimeToArrive = EmptyUtil.isEmpty(m.get("realTimeToArrive")) ? "" : m.get("realTimeToArrive") + "";
                    String costDisToArrive = EmptyUtil.isEmpty(m.get("costDisToArrive")) ? "" : m.get("costDisToArrive") + "";
                    String costTimeToArrive = EmptyUtil.isEmpty(m.get("costTimeToArrive")) ? "" : m.get("costTimeToArrive") + "";
                    String recCarPosGis = EmptyUtil.isEmpty(m.get("recCarPosGis")) ? "" : m.get("recCarPosGis") + "";
                    String realDisFlag = EmptyUtil.isEmpty(m.get("realDisFlag")) ? "" : m.get("realDisFlag") + "";
                    String handleStatus = EmptyUtil.isEmpty(m.get("handleStatus")) ? "" : m.get("handleStatus") + "";
                    String visitShowFlag = EmptyUtil.isEmpty(m.get("visitShowFlag")) ? "" : m.get("visitShowFlag") + "";
                    String handleAccountName = EmptyUtil.isEmpty(m.get("handleAccountName")) ? "" : m.get("handleAccountName") + "";
                    String preState = EmptyUtil.isEmpty(m.get("preState")) ? "" : m.get("preState") + "";
                    String activeItemName = EmptyUtil.isEmpty(m.get("activeItemName")) ? "" : m.get("activeItemName") + "";
                    String activeServiceType = EmptyUtil.isEmpty(m.get("activeServiceType")) ? "" : m.get("activeServiceType") + "";
                    String isActiveService = EmptyUtil.isEmpty(m.get("isActiveService")) ? "" : m.get("isActiveService") + "";
                    String feedbackOrderId = EmptyUtil.isEmpty(m.get("feedbackOrderId")) ? "" : m.get("feedbackOrderId") + "";
                    String feedbackOrderCode = EmptyUtil.isEmpty(m.get("feedbackOrderCode")) ? "" : m.get("feedbackOrderCode") + "";
                    String feedbackOrderLevel = EmptyUtil.isEmpty(m.get("feedbackOrderLevel")) ? "" : m.get("feedbackOrderLevel") + "";
                    String feedbackPurchaseWay = EmptyUtil.isEmpty(m.get("feedbackPurchaseWay")) ? "" : m.get("feedbackPurchaseWay") + "";
                    String feedbackPurchaseWayName = EmptyUtil.isEmpty(m.get("feedbackPurchaseWayName")) ? "" : m.get("feedbackPurchaseWayName") + "";
                    String fileUrls = EmptyUtil.isEmpty(m.get("fileUrls")) ? "" : m.get("fileUrls") + "";
                    String fileNames = EmptyUtil.isEmpty(m.get("fileNames")) ? "" : m.get("fileNames") + "";
                    String replacementType = EmptyUtil.isEmpty(m.get("replacementType")) ? "" : m.get("replacementType") + "";
                    String faultRecordId = EmptyUtil.isEmpty(m.get("faultRecordId")) ? "" : m.get("faultRecordId") + "";
                    String diagnosisCount = EmptyUtil.isEmpty(m.get("diagnosisCount")) ? "" : m.get("diagnosisCount") + "";
                    String confirmStatus = EmptyUtil.isEmpty(m.get("confirmStatus")) ? "" : m.get("confirmStatus") + "";
                    String commRoadCondition = EmptyUtil.isEmpty(m.get("commRoadCondition")) ? "" : m.get("commRoadCondition") + "";
                    String commLoad = EmptyUtil.isEmpty(m.get("commLoad")) ? "" : m.get("commLoad") + "";
                    String commSpeed = EmptyUtil.isEmpty(m.get("commSpeed")) ? "" : m.get("commSpeed") + "";
                    String goodsType = EmptyUtil.isEmpty(m.get("goodsType")) ? "" : m.get("goodsType") + "";
                    String commCheckFlag = EmptyUtil.isEmpty(m.get("commCheckFlag")) ? "" : m.get("commCheckFlag") + "";
                    String reasonForEnd = EmptyUtil.isEmpty(m.get("reasonForEnd")) ? "" : m.get("reasonForEnd") + "";
                    String careOutRepairedFlag = EmptyUtil.isEmpty(m.get("careOutRepairedFlag")) ? "" : m.get("careOutRepairedFlag") + "";
                    String startRepairedFlag = EmptyUtil.isEmpty(m.get("startRepairedFlag")) ? "" : m.get("startRepairedFlag") + "";
                    String uploadedFileCnt = EmptyUtil.isEmpty(m.get("uploadedFileCnt")) ? "" : m.get("uploadedFileCnt") + "";
                    String totalFileCnt = EmptyUtil.isEmpty(m.get("totalFileCnt")) ? "" : m.get("totalFileCnt") + "";
                    String mediaUrls = EmptyUtil.isEmpty(m.get("mediaUrls")) ? "" : m.get("mediaUrls") + "";
                    String returnStatus = EmptyUtil.isEmpty(m.get("returnStatus")) ? "" : m.get("returnStatus") + "";
                    String recommandStatus = EmptyUtil.isEmpty(m.get("recommandStatus")) ? "" : m.get("recommandStatus") + "";
                    String overtimeLevel = EmptyUtil.isEmpty(m.get("overtimeLevel")) ? "" : m.get("overtimeLevel") + "";
                    String demarcateResult = EmptyUtil.isEmpty(m.get("demarcateResult")) ? "" : m.get("demarcateResult") + "";
                    String resourceLicense = EmptyUtil.isEmpty(m.get("resourceLicense")) ? "" : m.get("resourceLicense") + "";

                    // The raw map m is passed last; the display loop below reads row values from
                    // it through getMap, not from the normalised fields, so a null in the map
                    // still counts as missing there.
                    recordInfo.add(new RecordInfo(flowState, title, timeDistance, operateMsg,materielCheck,picUrls,picFlag,recordId,
                        handleAccount,handleTime,woType,carLocation,assignPeople,conectDriver,verifyResult,startOffPos,
                        recCarPos,maintainWay,maintainWayId,recpairResult,recpairProcess,visitObject,serverStart,serverStationName,
                        upJsonStr,resourcePerson,resourcePhone,expectArriveTime,realDisToArrive,realTimeToArrive,costDisToArrive,
                        costTimeToArrive,recCarPosGis, realDisFlag, handleStatus, visitShowFlag ,handleAccountName
                        , preState, activeItemName, activeServiceType, isActiveService, feedbackOrderId,feedbackOrderCode,
                        feedbackOrderLevel,feedbackPurchaseWay,feedbackPurchaseWayName,fileUrls,fileNames,replacementType,faultRecordId,
                        diagnosisCount,confirmStatus,commRoadCondition,commLoad,commSpeed,goodsType,commCheckFlag,reasonForEnd,careOutRepairedFlag,
                        startRepairedFlag,uploadedFileCnt,totalFileCnt,mediaUrls,returnStatus,recommandStatus,overtimeLevel,demarcateResult,resourceLicense,m));
                  }
                  operateRecordInfo.setRecord(recordInfo);
                  // The service-time header and timeline are shown only when at least one record
                  // exists.
                  if (recordInfo.size() > 0) {
                    view_service_info.setVisibility(View.VISIBLE);
                    RecordInfo info;
                    Map<String, String> record_gist_res;
                    String updateContent;
                    // "用时：" ("time used") is followed by serviceTimeNative as the server sent it.
                    tv_servicetime.setText("用时：" + operateRecordInfo.getServiceTimeNative());

                    // One item view per record; its title, optional time text, field rows and any
                    // media grids are filled in below.
                    for (int i = 0; i < recordInfo.size(); i++) {
                      View view = View.inflate(getApplicationContext(), R.layout.item_service, null);
                      TextView tv_title = view.findViewById(R.id.tv_title);
                      TextView tv_time = view.findViewById(R.id.tv_time);

                      View view_top_line = view.findViewById(R.id.view_top_line);
                      View view_line = view.findViewById(R.id.view_line);
                      ViewGroup view_record = view.findViewById(R.id.view_record);

                      info = recordInfo.get(i);
                      String realDisFlag = info.getRealDisFlag();
                      tv_title.setText(info.getTitle());
                      // The time line stays at its layout default unless the record has a
                      // time-distance text.
                      if (!TextUtils.isEmpty(info.getTimeDistance())) {
                        tv_time.setText(info.getTimeDistance());
                        tv_time.setVisibility(View.VISIBLE);
                      }
                      int flowState = info.getFlowState();
                      info.getPicFlag();
                      HashMap<String, Object> fieldNameValue = null;
                      // 有修改记录时取出修改前的字段值
                      String upJsonStr;
                      // Only flow state 8 records with an edit JSON are parsed: Gson builds a
                      // RecordUpdateInfo, and ClassUtilPlus turns it into a field-name to value
                      // map used later to show the former values. For every other record
                      // fieldNameValue stays null.
                      if (flowState == 8 && !TextUtils.isEmpty(upJsonStr = info.getUpJsonStr())) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RecordUpdateInfo>() {}.getType();
                        RecordUpdateInfo recordUpdateInfo = gson.fromJson(upJsonStr, type);
                        fieldNameValue = ClassUtilPlus.getFieldNameValue(recordUpdateInfo);
                      }
                      // 拒绝服务、完成服务使用同一套显示字段
                      if (info.getMaintainWay() != null && (info.getMaintainWay().equals("拒绝服务") || info.getMaintainWay().equals("完成服务"))) {
                        // Records whose maintainWay is refuse or complete service use the field
                        // map stored under 100 whatever their flow state; that map is changed in
                        // place, and because each branch sets picUrls itself, its state never
                        // depends on the previous record.
                        record_gist_res = RecordConstants.recordStatusResMap.get(100);
                        if (info.getMaintainWay().equals("拒绝服务")) {
                          record_gist_res.remove("picUrls");
                        } else {
                          record_gist_res.put("picUrls", "维修照片");
                        }
                      } else {
                        // Otherwise the labels come from the map for this flow state; with no
                        // entry the item shows only its title and time.
                        record_gist_res = RecordConstants.recordStatusResMap.get(flowState);
                      }
                      if (record_gist_res != null) {
                        // Rows are emitted in the key order of the label map; index counts them so
                        // that the removeViewAt positions further down refer to this order.
                        Set<String> keyValue = record_gist_res.keySet();
                        // 每一步回访的内容处理
                        Map<String, Object> map1 = info.getMap();
                        int index = 0;
                        for (String key : keyValue) {
                          String name = record_gist_res.get(key);
                          // For a key with no value, the three location keys show "位置异常"
                          // ("location abnormal") and any other key shows an empty value.
                          Object object = map1.get(key);
                          String content = "";
                          if (object == null) {
                            if ("carLocation".equals(key) || "startOffPos".equals(key) || "recCarPos".equals(key)) {
                              content = "位置异常";
                            }
                          } else {
                            // dealRecord turns coded values into display text; anything else
                            // becomes plain text.
                            content = dealRecord(key, object);
                          }
                          LogUtil.d(">>>> index:" + index + ">>>> content:" + name + content);
                          // These flags are fields, so a matching value in one row relabels the
                          // next matching row, possibly in a later record; each flag is cleared
                          // once used.
                          if (content.equals("片管支持")) {
                            isPianGuanSupport = true;
                          }
                          if (content.equals("拒绝服务")) {
                            isReject = true;
                          }
                          if (content.equals("异常结束回访")) {
                            isErrorFinishVisit = true;
                          }
                          // Only records with non-empty picUrls reach this; the row content is
                          // split on ";" into image URLs for a three-column grid inside this item.
                          if (!EmptyUtil.isEmpty(info.getPicUrls())) {
                            String[] photoUrl = content.split(";");
                            RecyclerView mRecyclerview = view.findViewById(R.id.recyclerview);
                            MyPhotoAdapter myAdapter = new MyPhotoAdapter(AcceptingOrderDetailActivity.this, Arrays.asList(photoUrl));
                            mRecyclerview.setLayoutManager(new GridLayoutManager(AcceptingOrderDetailActivity.this, 3));
                            mRecyclerview.setAdapter(myAdapter);
                            mRecyclerview.setVisibility(View.VISIBLE);
                          }
                          // pdf文件列表
                          if (!EmptyUtil.isEmpty(info.getFileUrls())) {
                            // File names and URLs are split separately on ";" and paired by
                            // position in the PDF adapter, so both strings must list files in the
                            // same order.
                            String[] fileNamesList = info.getFileNames().split(";");
                            String[] fileUrlsList = info.getFileUrls().split(";");
                            RecyclerView pdfRecyclerview = view.findViewById(R.id.recyclerview_pdf);
                            MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(AcceptingOrderDetailActivity.this);
                            pdfRecyclerview.setLayoutManager(new LinearLayoutManager(AcceptingOrderDetailActivity.this));
                            pdfRecyclerview.setAdapter(myPdfFileAdapter);
                            //pdf数据源
                            myPdfFileAdapter.setData(Arrays.asList(fileNamesList),Arrays.asList(fileUrlsList));
                            pdfRecyclerview.setVisibility(View.VISIBLE);
                          }

                          // Each row is a horizontal line: a label TextView on the left and,
                          // except for picUrls, a value TextView on the right.
                          LinearLayout linearLayout = createView();
                          TextView left = createTextView();
                          linearLayout.addView(left);

                          // The generic label "处理过程" ("handling process") is renamed to "支持内容"
                          // ("support content") or "拒绝原因" ("refusal reason") when an earlier row
                          // set the matching flag.
                          if (isPianGuanSupport && name.equals("处理过程")) {
                            name = "支持内容";
                            isPianGuanSupport = false;
                          }
                          if (isReject && name.equals("处理过程")) {
                            name = "拒绝原因";
                            isReject = false;
                          }
                          // After an abnormal-end visit, the first visit or evaluation label that
                          // follows becomes "结束原因" ("end reason").
                          if (isErrorFinishVisit && (name.equals("回访说明") || name.equals("回访内容") || name.equals("评价内容"))) {
                            name = "结束原因";
                            isErrorFinishVisit = false;
                          }

                          // Labels end with a full-width colon, matching the other sections.
                          left.setText(name + "：");

                          //把图片的TextView过滤掉
                          if (!"picUrls".equals(key)) {
                            TextView right = createTextView();
                            // 过滤非标准data
                            if (("carLocation".equals(key) || "startOffPos".equals(key) || "recCarPos".equals(key)) && content.contains(",")) {

                            } else if (key.equals("handleAccount") && !info.getHandleAccountName().equals("")) {
                              right.setText(content + "（" + info.getHandleAccountName() + "）");
                            } else {
                              right.setText(content);
                            }
                            // The abnormal-location text is redrawn in red through setTextColor
                            // with an empty title.
                            if ("位置异常".equals(right.getText())) {
                              right.setText(setTextColor("", content));
                            }
                            // Distance formatting runs for the realDisToArrive row and for every
                            // row of a flow state 29 record. Flag "2" shows "数据异常" ("data
                            // abnormal"); other content is taken as metres, truncated to whole
                            // metres and shown in km with one decimal.
                            if ("realDisToArrive".equals(key) || flowState == 29) {
                              //表示异常
                              if (realDisFlag.equals("2")) {
                                right.setText("数据异常");
                              } else if (!TextUtils.isEmpty(content)) {
                                try {
                                  long tempFloat = (long) Double.parseDouble(content);
                                  DecimalFormat df;
                                  // Below 1000 m the "0.0" pattern keeps the leading zero: 500
                                  // becomes 0.5, shown as "0.5km" where "#.0" would give ".5km".
                                  // 2345 becomes 2.345, shown as "2.3km".
                                  if (tempFloat < 1000) {
                                    df = new DecimalFormat("0.0");
                                  } else {
                                    df = new DecimalFormat("#.0");
                                  }
                                  df.format(new BigDecimal(tempFloat));
                                  right.setText(df.format(new BigDecimal(tempFloat * 1.0 / 1000)) + "km");
                                } catch (NumberFormatException e) {
                                  e.printStackTrace();
                                }
                              } else {
                                right.setText("--");
                              }
                            }
                            // 是否有修改的记录或者修改前的数据
                            Map<String, String> map_update_record = RecordUpdateConstants.recordUpdateStatusResMap.get(key);
                            if (map_update_record != null) {
                              if (fieldNameValue != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                Set<String> keyValue1 = map_update_record.keySet();
                                // Each update key appends either the edited value or the map's
                                // default text, followed by "=". With two keys, "120km=100km="
                                // splits into a new value "120km" and an original "100km"; this
                                // needs at least two entries in key order.
                                for (String keyUpdate : keyValue1) {
                                  Object o = fieldNameValue.get(keyUpdate);
                                  if (o == null) {
                                    stringBuilder.append(map_update_record.get(keyUpdate) + "=");
                                  } else {
                                    // driveMile 补上km单位
                                    if ("driveMile".equals(key)) {
                                      stringBuilder.append(o + "km=");
                                    } else {
                                      stringBuilder.append(o + "=");
                                    }
                                  }
                                }
                                updateContent = stringBuilder.toString();
                                LogUtil.d(">>>> updateContent:" + updateContent);
                                // "无=无=" means both sides hold the default "无" ("none"), so the
                                // unchanged row is hidden instead of printed.
                                if (!"无=无=".equals(updateContent)) {
                                  String[] split = updateContent.split("=");
                                  String recordGist = split[0];
                                  SpannableStringBuilder builderRecord = new SpannableStringBuilder(recordGist);

                                  SpannableStringBuilder builderOriginal = new SpannableStringBuilder("原：" + split[1]);
                                  int colorRecord = Color.parseColor("#ff0000");
                                  ForegroundColorSpan ground = new ForegroundColorSpan(colorRecord);
                                  builderOriginal.setSpan(ground, 0, ("原：" + split[1]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                  builderRecord.append("（").append(builderOriginal).append("）");
                                  right.setText(builderRecord);
                                } else {
                                  // Hidden rows are still added to the record, so later
                                  // removeViewAt positions still count them.
                                  left.setVisibility(View.GONE);
                                  right.setVisibility(View.GONE);
                                }
                              } else {
                                left.setVisibility(View.GONE);
                                right.setVisibility(View.GONE);
                              }
                            }
                            // picUrls rows have no value TextView: their label sits above the
                            // photo grid.
                            linearLayout.addView(right);
                          }
                          // Inserting at index keeps the rows in label-map order.
                          view_record.addView(linearLayout, index);
                          index++;
                        }
                        /**==================删除不需要显示的内容======================*/

                        String woTypeFlowState = map1.get("woType") + "";
                        if (flowState == 1 && "1".equals(woTypeFlowState)) {
                          // Flow state 1 with woType "1" drops the second row.
                          view_record.removeViewAt(1);
                        }
                        if (flowState == 6 && record_gist_res.containsKey("realDisToArrive")) {
                          // Removing position 4 before position 3 keeps the second index pointing
                          // at the intended row.
                          view_record.removeViewAt(4);
                          view_record.removeViewAt(3);
                        }
                        String serverStart = map1.get("serverStart") + "";
                        // A missing serverStart concatenates to "null", which is not empty, so
                        // only an empty-string value removes the first row.
                        if (flowState == 20 && TextUtils.isEmpty(serverStart)) {
                          view_record.removeViewAt(0);
                        }
                        if (flowState == 2) {
                          view_record.removeViewAt(0);
                        }
                        // visitShowFlag值为2时不展现
                        if ((flowState == 2 || flowState == 14 || flowState == 18 || flowState == 19) && info.getVisitShowFlag().equals("2")) {
                          view_record.setVisibility(View.GONE);
                        }
                      }
                      // The last item hides its lower connector and the first item hides its upper
                      // one, so the timeline line starts and ends at the outer items.
                      if (i == recordInfo.size() - 1) {
                        view_line.setVisibility(View.INVISIBLE);
                      }
                      if (i == 0) {
                        view_top_line.setVisibility(View.INVISIBLE);
                      }
                      // Inserting at i keeps the timeline in server order.
                      view_service.addView(view, i);
                      LogUtil.d(">>>>>>>>>>>>");
                    }


                  }
                }
              }
            }
          }
        });
  }

  /**
   * 服务详情
   */
  private void addOrderInfo(OrderDetailInfo info) {
    //如果不是本站，则隐藏操作按钮
    String serviceStationId = info.getServiceStationId();
    // An order whose station id differs from the logged-in station's id loses the operate buttons;
    // an empty station id leaves them as they were.
    if (!TextUtils.isEmpty(serviceStationId) && !serviceStationId.equals(MyApplication.getInstance().getStationInfo().getServerStationId() + "")) {
      operateLL.setVisibility(View.GONE);
    }
    // The section is cleared first, so calling this again never duplicates rows.
    orderInfoLL.removeAllViews();
    addStatus(orderInfoLL, "工单编号：", info.getWoCode());
    addStatus(orderInfoLL, "车牌号：", info.getCarNum());
    addStatus(orderInfoLL, "预约服务站：", info.getServiceStationName());
    addStatus(orderInfoLL, "预约到站时间：", info.getOrderTime());
    String isCore = "";
    try {
      // isCore is a numeric code mapped to a label through Constants.stationIsCore; if parsing
      // fails the label stays "" and only the title is shown.
      isCore =  Constants.stationIsCore.get((int)Double.parseDouble(info.getIsCore()));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    addStatus(orderInfoLL, "预约服务站业态：", isCore);
    addStatus(orderInfoLL, "预约方式：", info.getOrderWayName());
    addStatus(orderInfoLL, "工单类型：", info.getWoTypeName());
    addStatus(orderInfoLL, "建单时间：", info.getCreateTime());
    try {
      // The status label comes from Constants.woStatusResMap; the screen title below uses the same
      // lookup.
      addStatus(orderInfoLL, "当前状态：", Constants.woStatusResMap.get((int)Double.parseDouble(info.getWoStatus())));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    addStatus(orderInfoLL, "用户姓名：", info.getRepairName());
    addStatus(orderInfoLL, "用户电话：", info.getRepairTel());
    mTv_title_accepting.setText(Constants.woStatusResMap.get((int)Double.parseDouble(info.getWoStatus())));

    // A negative distance shows both position and distance as abnormal in red (addStatus colours
    // any "异常" value); with no distance only "0km" is shown and the position row is left out.
    String mile = info.getApartMile();
    repairAdd = info.getRepairAdd();
    if (!TextUtils.isEmpty(mile)) {
      if (Double.parseDouble(mile) < 0) {
        addStatus(orderInfoLL, "车辆位置：", "车辆位置异常");
        addStatus(orderInfoLL, "距离本站：", "距离异常");
      } else {
        addStatus(orderInfoLL, "车辆位置：", info.getRepairAdd());
        addStatus(orderInfoLL, "距离本站：", mile + "km");
      }
    } else {
      addStatus(orderInfoLL, "距离本站：", "0km");
    }
    if (!TextUtils.isEmpty(info.getRepairItemName())) {
      addStatus(orderInfoLL, "维修项目：", info.getRepairItemName());
    }
    if (!TextUtils.isEmpty(info.getMaintainItemName())) {
      addStatus(orderInfoLL, "保养项目：", info.getMaintainItemName());
    }
    addStatus(orderInfoLL, "创建人：", info.getCreater());
    // The assignee row appears only when the order was made through "服务站" ("service station").
    if ("服务站".equals(info.getOrderWayName())) {
      addStatus(orderInfoLL, "指派人员：", info.getAssignId());
    }
    // The feedback heading is a title-only row, and the feedback text follows on its own row with
    // an empty title.
    addStatus(orderInfoLL, "用户反馈：", "");
    if (!TextUtils.isEmpty(info.getUserFeedback())) {
      addStatus(orderInfoLL, "", info.getUserFeedback());
    }
    String picUrls = info.getPicUrl();
    LogUtil.d(">>>> picUrls:" + picUrls);
    // picUrl mixes images and recordings in one ";" list: trimmed entries ending in ".amr" go to
    // the audio list and the rest are images, e.g. "a.jpg;b.amr" gives one photo and one
    // recording.
    if (!TextUtils.isEmpty(picUrls)) {
      //是录音或者图片的拼接字符串
      String[] photoUrl = picUrls.split(";");
      //图片列表
      List<String> photoList = new ArrayList<String>();
      //音频地址列表
      List<String> soundList = new ArrayList<String>();
      //过滤处理
      for (String url : photoUrl) {
        if (url.trim().endsWith(".amr")) {
          soundList.add(url);
        } else {
          photoList.add(url);
        }
      }
      //添加图片
      if (photoList.size() > 0) {
        MyPhotoAdapter myAdapter = new MyPhotoAdapter(this, photoList);
        // Photos use a three-column grid and recordings a single column; each list is shown only
        // when it has entries.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(myAdapter);
        recyclerView.setVisibility(View.VISIBLE);
      }
      //添加音频
      if (soundList.size() > 0) {
        MySoundAdapter mSoundAdapter = new MySoundAdapter(this, soundList);
        soundRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        soundRecyclerView.setAdapter(mSoundAdapter);
        soundRecyclerView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Inflates one text row and adds it to the given section. A "VIP" vehicle level is drawn in red;
   * an empty value shows only the title; a value containing "异常" gets a red value part. The phone
   * row dials the number when tapped.
   */
  private void addStatus(LinearLayout linearLayout, String title, String value) {
    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_order_info, null);
    if (title.equals("车辆等级：") && value.equals("VIP")) {
      textView.setTextColor(Color.RED);
    }
    if (TextUtils.isEmpty(value)) {
      textView.setText("" + title);
    } else if (value.contains("异常")) {
      textView.setText(setTextColor(title, value));
    } else {
      textView.setText(title + value);
    }
    if ("用户电话：".equals(title)) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          // ACTION_CALL places the call directly, which Android allows only when the app holds the
          // CALL_PHONE permission.
          intent.setAction(Intent.ACTION_CALL);
          intent.setData(Uri.parse("tel:" + value));
          startActivity(intent);
        }
      });
    }
    linearLayout.addView(textView);
  }

  /**
   * Builds the title in the deep text colour followed by the value in red; with an empty title (as
   * in the record rows) only the red value remains.
   */
  private SpannableStringBuilder setTextColor(String title, String value) {
    SpannableStringBuilder builderTitle = new SpannableStringBuilder(title);
    builderTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_deep)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    SpannableStringBuilder builderValue = new SpannableStringBuilder(value);
    int colorItem = Color.parseColor("#ff0000");
    builderValue.setSpan(new ForegroundColorSpan(colorItem), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    builderTitle.append(builderValue);
    return builderTitle;

  }

  /**
   * Rebuilds the car section from scratch. Mileage falls back to "0km"; the chassis-number row
   * shows the vin field, not the response's chassisNum.
   */
  private void addCarInfo(CarDetailInfo info) {
    carInfoLL.removeAllViews();
    addStatus(carInfoLL, "购车日期：", info.getBuyTime());
    if (!TextUtils.isEmpty(info.getDirveMile())) {
      addStatus(carInfoLL, "行驶里程：", info.getDirveMile() + "km");
    } else {
      addStatus(carInfoLL, "行驶里程：", "0km");
    }
    addStatus(carInfoLL, "底盘号：", vin);
    String carLevel = info.getCarLevel();
    // Level "1" shows "VIP" and every other value, including null, shows "普通" ("regular").
    if (carLevel != null && (carLevel.equals("0") || carLevel.equals("1"))) {
      if (carLevel.equals("1")) {
        carLevel = "VIP";
      } else {
        carLevel = "普通";
      }
    } else {
      carLevel = "普通";
    }
    addStatus(carInfoLL, "车辆等级：", carLevel);
    addStatus(carInfoLL, "发动机类型：", info.getEngineType());
    addStatus(carInfoLL, "发动机型号：", info.getEngineNum());
    addStatus(carInfoLL, "公告车型：", info.getCarType());
    addStatus(carInfoLL, "发动机编码：", info.getEngineCode());
    addStatus(carInfoLL, "车辆类型：", info.getCarTypeDesc());
    // The active-service row with its link is added only when activeRecord is "1".
    addActiveRecord(carInfoLL, "主动服务：", info.getActiveRecord().equals("1") ? "有" : "无", info.getActiveRecord().equals("1") ? View.VISIBLE : View.INVISIBLE);
    mExpertAdviceInfo = info.getExpertAdvice();
    // The expert-advice row is added only when advice text exists; the advice itself opens in
    // ExpertAdviceActivity.
    addExpertAdvice(carInfoLL, "专家备注：", info.getExpertAdvice().equals("") ? "无" : "有", info.getExpertAdvice().equals("") ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Inflates a title row with a query link to ActiveRecordActivity, passing vin, woCode and
   * mWoStatus as they are when tapped; the row is added only when value is "有" ("yes").
   */
  private void addActiveRecord(LinearLayout carInfoLL, String title, String value, int Visibility) {
    View repairRecordView = getLayoutInflater().inflate(R.layout.view_repair_record, null);
    TextView tv_repair_record = repairRecordView.findViewById(R.id.tv_repair_record);
    tv_repair_record.setText(title);
    TextView tv_query = repairRecordView.findViewById(R.id.tv_query);
    tv_query.setPadding(0, 0, 0, 0);
    tv_query.setVisibility(Visibility);
    tv_query.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(AcceptingOrderDetailActivity.this, ActiveRecordActivity.class);
        intent.putExtra("vin", vin);
        intent.putExtra("woCode", woCode);
        intent.putExtra("mWoStatus", mWoStatus);
        startActivity(intent);
      }
    });
    if (value.equals("有")) {
      carInfoLL.addView(repairRecordView);
    }
  }

  /**
   * Same pattern as addActiveRecord: the link opens ExpertAdviceActivity with the stored advice
   * text, and the row is added only when value is "有".
   */
  private void addExpertAdvice(LinearLayout carInfoLL, String title, String value, int Visibility) {
    View expertAdviceView = getLayoutInflater().inflate(R.layout.view_expert_advice, null);
    TextView tv_expert_advice = expertAdviceView.findViewById(R.id.tv_expert_advice);
    tv_expert_advice.setText(title);
    TextView tv_query_expert_advice = expertAdviceView.findViewById(R.id.tv_query_expert_advice);
    tv_query_expert_advice.setVisibility(Visibility);
    tv_query_expert_advice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(AcceptingOrderDetailActivity.this, ExpertAdviceActivity.class);
        intent.putExtra("mExpertAdviceInfo", mExpertAdviceInfo);
        startActivity(intent);
      }
    });
    if (value.equals("有")) {
      carInfoLL.addView(expertAdviceView);
    }
  }

  /**
   * 把记录字段的值转换为显示文字
   */
  private String dealRecord(String key, Object content) {
    switch (key) {
      case "woType":
        if (content instanceof String) {
          if ("1".equals(content)) {
            return "进站维修";
          } else {
            return "外出救援";
          }
        }
        return "外出救援";
      case "conectDriver":
        // conectDriver is "是" ("yes") for Integer 1 or for any value whose text is "1" once ".0"
        // is stripped, e.g. 1.0 becomes "1"; everything else is "否" ("no").
        if (content instanceof Integer) {
          if (1 == (int) content) {
            return "是";
          }
        }
        if ("1".equals(content.toString().replace(".0", ""))) {
          return "是";
        } else {
          return "否";
        }
      default:
        return "" + content;
    }
  }

  /**
   * Full-width horizontal row, vertically centred, that holds one label and one value.
   */
  private LinearLayout createView() {
    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    linearLayout.setLayoutParams(layoutParams);
    return linearLayout;
  }

  /**
   * Value and label text: 12sp in the tip colour, left-aligned, with a 10dp bottom margin
   * converted to pixels by DensityUtil.
   */
  private TextView createTextView() {
    TextView textView = new TextView(getApplicationContext());
    textView.setTextColor(getResources().getColor(R.color.textTipColor));
    textView.setTextSize(12f);
    textView.setGravity(Gravity.LEFT);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.bottomMargin = DensityUtil.dip2px(10);
    textView.setLayoutParams(layoutParams);
    return textView;
  }

}
