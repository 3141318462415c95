/*
 * Shows the detail screen of one work order and turns the user's role, the order's status and its
 * server data into the set of actions offered on that screen. initData reads a WorkOrderFlag from
 * the launching intent and makes a first visibility pass over the bottom confirm bar and the
 * popup-menu buttons. requestData then sends three requests: order detail, car detail and the
 * operation record. Their callbacks fill the order-info list, the car-info list and a timeline of
 * service records, and they also change button visibility again. checkOptions hides the top-right
 * options icon whenever every popup button ends up GONE. Clicks go through initEvent to other
 * screens or to commit requests, and EventBus events reload the data or close the screen.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.accepting.ActiveRecordActivity;
import com.velsazo.hystation.ui.activity.accepting.ExpertAdviceActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.scan.HomeCaptureActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPdfFileAdapter;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPhotoAdapter;
import com.velsazo.hystation.ui.activity.workorder.supplementsupplies.SupplementSuppliesActivity;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.entity.CarDetailInfo;
import com.velsazo.hystation.ui.entity.DelayUploadEvent;
import com.velsazo.hystation.ui.entity.DistanceInfo;
import com.velsazo.hystation.ui.entity.OperateRecordInfo;
import com.velsazo.hystation.ui.entity.OrderDetailInfo;
import com.velsazo.hystation.ui.entity.RecordInfo;
import com.velsazo.hystation.ui.entity.RecordUpdateInfo;
import com.velsazo.hystation.ui.entity.RequestRepair;
import com.velsazo.hystation.ui.entity.WordkDetailRefreshEvent;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.service.DelayUploadPicService;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.photo.adapter.MySoundAdapter;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.RecordConstants;
import com.velsazo.hystation.util.RecordUpdateConstants;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * 工单详情
 */
public class WorkOrderDetailActivity extends BaseActivity {
    /**
     * 更多操作
     */
    private ImageView mIvOptions;
    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 服务时间
     */
    private TextView tv_servicetime;
    /**
     * 工单详情
     */
    private View workorder;
    /**
     * 工单进展或者服务进展
     */
    private ViewGroup view_service;
    /**
     * 订单信息
     */
    private LinearLayout orderInfoLL;
    /**
     * 车辆详情
     */
    private LinearLayout carInfoLL;
    /**
     * 服务进展信息
     */
    private View view_service_info;
    /**
     * 点击接车,完成停车入库,到家服务
     */
    private LinearLayout confirmLL;
    /**
     * 点击接车,完成停车入库,到家服务
     */
    private Button btn_confirm;
    /**
     * 完成维修
     */
    private Button btnRepairFinish;
    /**
     * 图片服务支持
     **/
    private RecyclerView recyclerView;
    /**
     * 语音服务支持
     */
    private RecyclerView soundRecyclerView;
    /**
     * 工单详情传递过来的对象
     */
    private WorkOrderFlag workOrderFlag;
    /**
     * 展示点击查看轨迹按钮
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * 开始里程,结束里程的集合
     */
    private ArrayList<DistanceInfo> distanceInfos = new ArrayList<>();

    /**
     * Holds one DistanceInfo for each flowState 5 record on a woType 2 order, added in timeline
     * order. When distanceInfos has no entry at the same index, a trail link falls back to this
     * list. It is cleared at the start of every timeline rebuild.
     */
    private ArrayList<DistanceInfo> distance = new ArrayList<>();
    /**
     * 弹出Popup菜单实现
     */
    private PopupWindow popupWindow;
    /**
     * 修改工单
     */
    private Button mBtnModify;
    /**
     * 是否是点检服务站的标志位
     */
    private boolean isDianJian;
    /**
     * 防止重复提交结束工单
     */
    private boolean isRequestData;
    /**
     * 关闭工单
     */
    private Button mBtnClose;
    /**
     * 异常结束回访标志位
     */
    private boolean isErrorFinishVisit;

    /**
     * 是否是片管支持
     */
    private boolean isPianGuanSupport;

    /**
     * 是否是拒绝服务
     */
    private boolean isReject;
    /**
     * 二次出库
     */
    private Button mBtnSecondOut;
    /**
     * 政策外出
     */
    private Button mBtnPolicyOut;
    /**
     * 超时申请
     */
    private Button btnTimeout;
    /**
     * 政策外出页面的标识
     */
    private int mPoliceOutTag;
    /**
     * 记录滚动的位置
     */
    private int lastScrollY;

    /**
     * 是否是完成强保维修
     */
    private boolean isCompltedProtectionRepair;
    /**
     * 客户反馈
     */
    private Button mBtnFeedback;
    /**
     * 重新上传
     */
    private Button btnAgainUpload;
    /**
     * 专家备注
     */
    private String mExpertAdviceInfo;

    /**
     * Popup button that starts hidden in initPop. It becomes visible only when getFrozenFlag's
     * response parses to 1. Clicking it opens WorkFrozenActivity with just the order code.
     */
    private Button btnFrozen;

    /**
     * Popup button that starts hidden in initPop. It becomes visible only when getThawFlag's
     * response parses to 1. Clicking it asks for confirmation, and after a one-second repeat guard
     * it calls woThawCommit.
     */
    private Button btnThaw;
    /**
     * 行驶记录仪标定结果是否显示
     */
    private boolean isRecorder;

    //备件补充
    private Button btnSuppliesSupplement;

    /**
     * Set to true in onNewIntent once a replacement order has been delivered. Nothing resets it
     * afterwards.
     */
    private boolean isOnNewIntent;


    /**
     * Binds the layout views and attaches this activity as the click listener for the back arrow,
     * the options icon, the re-upload button and the supplies button. btn_confirm gets its
     * listener only in initData, and only for the assignee. btnRepairFinish gets its listener only
     * in addOrderInfo, so either button can stay inert.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below; otherwise every lookup
        // would return null.
        setContentView(R.layout.activity_workorder_detail);
        setTitleBarColor(R.color.bgColor);
        mIvOptions = findViewById(R.id.iv_options);
        // A click on the options icon reaches initEvent, which dims the window and drops the popup
        // down from this icon.
        mIvOptions.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        tv_servicetime = findViewById(R.id.tv_servicetime);

        workorder = findViewById(R.id.view_workorder);

        view_service = findViewById(R.id.view_service);

        orderInfoLL = findViewById(R.id.ll_order_info);

        carInfoLL = findViewById(R.id.ll_car_info);

        view_service_info = findViewById(R.id.view_service_info);

        confirmLL = findViewById(R.id.ll_confirm);

        btn_confirm = findViewById(R.id.btn_confirm);

        btnRepairFinish = findViewById(R.id.btn_repair_finish);

        btnAgainUpload = findViewById(R.id.btn_again_upload);

        btnSuppliesSupplement = findViewById(R.id.btn_supplies_supplement);

        recyclerView = findViewById(R.id.recyclerview);

        soundRecyclerView = findViewById(R.id.sound_recyclerview);

        btnAgainUpload.setOnClickListener(this);

        btnSuppliesSupplement.setOnClickListener(this);

        // initPop creates the popup buttons that initData and the request callbacks read and
        // toggle. It must therefore run before initData, which dereferences mBtnModify, mBtnClose
        // and mBtnPolicyOut directly.
        initPop();

    }

    /**
     * Runs the first visibility pass using only the intent's WorkOrderFlag and the logged-in user,
     * then starts loading. Later server callbacks can override every decision made here, because
     * they set the same views again.
     */
    @Override
    protected void initData() {
        //服务站信息
        stationInfo = MyApplication.getInstance().getStationInfo();
        //工单信息由页面跳转传入
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");

        // Only the initial state of the icon. checkOptions, the second-out logic and the frozen
        // and thaw callbacks can show it again later, depending on which popup buttons end up
        // visible.
        if (workOrderFlag.getFlag().equals("History")) {
            mIvOptions.setVisibility(View.GONE);
        } else {
            mIvOptions.setVisibility(View.VISIBLE);
        }

        // The confirm label is looked up by status in Constants.woTitleResMap. A status with no
        // entry gives null, which the TextView shows as empty text.
        btn_confirm.setText(Constants.woTitleResMap.get(workOrderFlag.getWoStatus()));


        // The assignee id and the account id both pass through Utils.strChange before the string
        // comparison, so the two sides are compared in the same form.
        String assignIdStr = Utils.strChange(workOrderFlag.getAssignId());
        String accountIdStr = Utils.strChange(userInfo.getAccountId());
        // With an empty account id this whole block is skipped. The confirm bar then keeps its
        // layout state, and the popup buttons keep the states initPop gave them.
        if (!accountIdStr.isEmpty()) {
            // Only the assigned account, on a non-history order, gets the confirm bar and a live
            // click listener on btn_confirm. For everyone else the bar, modify and close are
            // hidden.
            if (accountIdStr.equals(assignIdStr) && !"History".equals(workOrderFlag.getFlag())) {
                confirmLL.setVisibility(View.VISIBLE);
                btn_confirm.setOnClickListener(this);
                int woStatus1 = workOrderFlag.getWoStatus();
                // Statuses 4 and 5 drop only the modify action. Statuses 81 to 83 also drop the
                // confirm bar and close. Any other status leaves the bar visible for the assignee.
                switch (woStatus1) {
                    case 4://维修中
                    case 5://等待服务站确认
                        mBtnModify.setVisibility(View.GONE);
                        break;
                    case 81:
                    case 82:
                    case 83:
                        confirmLL.setVisibility(View.GONE);
                        mBtnModify.setVisibility(View.GONE);//工单已取消
                        mBtnClose.setVisibility(View.GONE);//工单已关闭
                        break;
                    default:
                        break;
                }
            } else {
                confirmLL.setVisibility(View.GONE);
                mBtnModify.setVisibility(View.GONE);
                mBtnClose.setVisibility(View.GONE);
            }
        }

        // A second pass that ignores the assignee. It decides the close and policy-out buttons
        // from status, role code and order type. History orders skip it completely.
        int woStatus = workOrderFlag.getWoStatus();
        if (!"History".equals(workOrderFlag.getFlag())) {
            switch (woStatus) {
                case 81://已取消
                case 82://中心取消
                case 83://已关闭
                    mBtnClose.setVisibility(View.GONE);
                    break;
                default:
                    // Role code "1" always gets close and never gets policy-out in this pass.
                    // Every other role loses close and may get policy-out, depending on the type
                    // and status test below.
                    if ("1".equals(userInfo.getRoleCode())) {//服务站工单关闭
                        mBtnClose.setVisibility(View.VISIBLE);
                        mBtnPolicyOut.setVisibility(View.GONE);
                    } else {//技术部门关闭工单
                        mBtnClose.setVisibility(View.GONE);
                        // Policy-out is offered only for woType 2 orders in status 3, 4 or 5. Any
                        // other type or status hides it.
                        if (2 == workOrderFlag.getWoType() && (workOrderFlag.getWoStatus() == 3
                                || workOrderFlag.getWoStatus() == 4
                                || workOrderFlag.getWoStatus() == 5)) {//外出救援工单
                            // The tag is passed to PolicyOutActivity as the "tag" extra. It is 1
                            // only when the status is 3 and secRepaire is not 2. For example,
                            // status 3 with secRepaire 0 gives 1, while status 3 with secRepaire
                            // 2, or status 4, gives 2.
                            if (workOrderFlag.getWoStatus() == 3 && workOrderFlag.getSecRepaire() != 2) {
                                mPoliceOutTag = 1;
                            } else {
                                mPoliceOutTag = 2;
                            }
                            // Once the flag reports that active service is complete, policy-out is
                            // withheld even when the type and status allow it.
                            if (workOrderFlag.isCompltedActiveService()) {
                                mBtnPolicyOut.setVisibility(View.GONE);
                            } else {
                                mBtnPolicyOut.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mBtnPolicyOut.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        // Starts the order-detail, car-detail and operation-record requests. Their callbacks
        // rebuild the screen and can override the visibility set above.
        requestData();
    }

    /**
     * Dispatches every registered click by view id. Actions started from the popup dismiss it
     * afterwards, and that dismissal restores the window alpha through the dismiss listener set in
     * initPop.
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.iv_options:
                // Halves the window alpha before the popup appears. initPop's dismiss listener
                // sets it back to 1 however the popup closes.
                bgAlpha(0.5f);//半透明
                popupWindow.showAsDropDown(v);
                break;
            case R.id.btn_modify://修改工单
                startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderUpdateActivity.class)//修改工单
                        .putExtra("workOrderFlag", workOrderFlag));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_close://关闭工单
                // isCompltedProtectionRepair is set while the timeline is built, when any record's
                // maintainWayId is "11", "12" or "13". If the operation-record callback has not
                // run yet, the flag is still false and close opens without the warning.
                if (isCompltedProtectionRepair) {//包含已提交的强保维修项时提示
                    // The close screen opens only from the dialog's confirm callback. Cancel does
                    // nothing, and the popup is dismissed below whatever the user chooses.
                    MyMessageDialog dialog = showDialog("该工单包含已提交的强保维修项，工单关闭原因如果非系统异常，则强保费用将不结算。", true);
                    dialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderCloseActivity.class)//关闭工单
                                    .putExtra("workOrderFlag", workOrderFlag));
                        }

                        @Override
                        public void cancelMethod() {

                        }
                    });
                } else {
                    startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderCloseActivity.class)//关闭工单
                            .putExtra("workOrderFlag", workOrderFlag));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_feedback:
                // The feedback action first queries existing feedback orders. The callback then
                // chooses between the write screen and the list screen.
                checkFeedbackData();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_second_out:
                startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderSecOutHelpActivity.class)//二次出库
                        .putExtra("workOrderFlag", workOrderFlag));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_confirm://确认按钮
                // The status used here is the one the intent supplied in workOrderFlag. The
                // order-detail callback updates other fields on the flag but never its status.
                setData(workOrderFlag.getWoStatus());
                break;
            case R.id.btn_policy_out://政策外出
                // Same guard as close: with a submitted protection-repair record already seen in
                // the timeline, policy-out needs an explicit confirmation first.
                if (isCompltedProtectionRepair) {//包含已提交的强保维修项时提示
                    MyMessageDialog dialog = showDialog("该工单包含已提交的强保维修项，申请政策外出将无法结算强保费用。", true);
                    dialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            // Passes the order plus mPoliceOutTag, which initData computed as 1 or
                            // 2.
                            startActivity(new Intent(WorkOrderDetailActivity.this, PolicyOutActivity.class)
                                    .putExtra("workOrderFlag", workOrderFlag).putExtra("tag", mPoliceOutTag));
                        }

                        @Override
                        public void cancelMethod() {

                        }
                    });
                } else {
                    startActivity(new Intent(WorkOrderDetailActivity.this, PolicyOutActivity.class)
                            .putExtra("workOrderFlag", workOrderFlag).putExtra("tag", mPoliceOutTag));
                }


                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_time_out://超时申请
                // Opens TimeoutActivity directly. No request is made first.
                timeoutApplyData();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_repair_finish://完成维修,结束工单
                // Opens the confirmation dialog. The submitted-state check, the coordinates and
                // the duplicate guard all run only after the user confirms.
                checkFinish();
                break;
            case R.id.btn_frozen:
                // The frozen screen receives only the order code, not the whole WorkOrderFlag.
                startActivity(new Intent(this, WorkFrozenActivity.class)
                        .putExtra("woCode", workOrderFlag.getWoCode()));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_thaw:
                // The confirmation text is fixed. The actual thaw request runs in confirmMethod
                // behind a one-second repeat guard.
                MyMessageDialog thawDialog = showDialog("是否确定工单解冻", true);
                thawDialog.setListener(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        // time is shared with the base class, and 0 means no earlier accepted
                        // click. For example, a first confirm at t stores t; a confirm at t+600 ms
                        // only shows the toast; a confirm at t+1200 ms stores the new time and
                        // commits.
                        if (time != 0 && (System.currentTimeMillis() - time) <= 1000) {//判断1秒钟之内是否连续点击
                            ToastUtils.showShort("请不要频繁点击");
                        } else {
                            time = System.currentTimeMillis();
                            woThawCommit();
                        }
                    }

                    @Override
                    public void cancelMethod() {

                    }
                });
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_again_upload://补传照片
                // The pending-picture lookup is keyed by account id, so it covers pictures from
                // every order of this account, not just this one.
                List<DelayUploadPicInfo> delayUploadPicInfos = DBDelayUploadPic.getInstance().queryInfoByAccountId(userInfo.getAccountId());
                if (delayUploadPicInfos == null || delayUploadPicInfos.size() == 0) {
                    ToastUtils.showShort("本地已无可补传的照片。");
                    return;
                }
                ToastUtils.showShort("照片正在补传，您可以先进行其他操作，稍后关注补传进度。");
                // Stays disabled until the timeline rebuild finds uploaded below total for a role
                // "2" history order, which enables it again. The DelayUploadEvent subscriber
                // triggers that rebuild.
                btnAgainUpload.setEnabled(false);
                Intent updatePicService = new Intent(this, DelayUploadPicService.class);
                startService(updatePicService);
                break;
            //备件补充
            case R.id.btn_supplies_supplement:
                // The supplies screen gets the order code and the flag's vinCode, which is a
                // separate field from getVin() used elsewhere.
                startActivity(new Intent(this, SupplementSuppliesActivity.class)
                        .putExtra("woCode", workOrderFlag.getWoCode())
                        .putExtra("vinCode", workOrderFlag.getVinCode()));
                break;
            default:
                break;
        }
    }

    /**
     * 照片补传事件,重新加载工单数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayUploadPic(DelayUploadEvent event) {
        // Runs on the main thread. It clears the timeline container and then reloads all three
        // sections, so re-upload progress counts are fetched again.
        LogUtil.d("RetrofitUtil onDelayUploadPic");
        view_service.removeAllViews();
        requestData();
    }


    /**
     * workorder -->刷新列表页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(WordkDetailRefreshEvent event) {
        // When the incoming event asks for a refresh, a new event with isRefreshList set is posted
        // for the list page. The screen finishes either way.
        if (event.isRefresh) {
            WordkDetailRefreshEvent event1 = new WordkDetailRefreshEvent();
            event1.isRefreshList = true;
            EventBus.getDefault().post(event1);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the order flag is replaced and the three requests rerun. initData's visibility pass
        // is not repeated. getIntent() still returns the first intent because setIntent is not
        // called, so setData's isFromScan check reads the old extras.
        super.onNewIntent(intent);
        LogUtil.e(" RetrofitUtil onNewIntent ");
        isOnNewIntent = true;
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        view_service.removeAllViews();
        requestData();


    }

    /**
     * 结束工单
     */
    private void checkFinish() {
        // Confirmation comes first. Every check and the request happen only inside confirmMethod.
        MyMessageDialog dialog = showDialog("确认结束工单？", true);
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Refuses to finish while any repair item is unsubmitted, as reported by
                // workOrderFlag.isAllSubmit(). No request is sent in that case.
                if (!workOrderFlag.isAllSubmit()) {
                    ToastUtils.showShort("有未提交的维修项，请确保所有维修项为\"已提交\"");
                    return;
                }
                RequestRepair requestRepair = new RequestRepair();
                requestRepair.setToken(userInfo.getToken());
                requestRepair.setWoCode(workOrderFlag.getWoCode());
                // Coordinates come from the application's last known position. When both are
                // exactly 0 they are sent as "1" and "1". For example, lon 0 and lat 0 give "1"
                // and "1", while lon 0 and lat 30.5 give "0.0" and "30.5".
                double lon = MyApplication.getInstance().getdLon();
                double lat = MyApplication.getInstance().getdLat();
                if (lon == 0 && lat == 0) {
                    requestRepair.setLon("1");
                    requestRepair.setLat("1");
                } else {
                    requestRepair.setLon(lon + "");
                    requestRepair.setLat(lat + "");
                }
                // Only one confirmed submission at a time sends a request. A failed request clears
                // the flag, and on success the activity finishes.
                if (isRequestData) {
                    return;
                } else {
                    isRequestData = true;
                    repair(requestRepair);
                }

            }

            @Override
            public void cancelMethod() {

            }
        });
    }

    /**
     * popup相关初始化,常规写法
     */
    private void initPop() {
        // Inflates the popup menu, wires its eight action buttons to this activity, and hides six
        // of them. Modify and feedback are left as the layout defines them; every later change
        // only toggles visibility.
        View popupView = View.inflate(this, R.layout.popupmenu, null);
        // 一些初始化配置,不进行设置的话,无法响应popup
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Restores full window opacity on any dismissal, whether it comes from an outside touch,
        // the back key or an explicit dismiss() in initEvent.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);//不透明
            }
        });
        // These buttons live inside the popup view, not the activity layout, so they must be
        // looked up on popupView.
        mBtnModify = popupView.findViewById(R.id.btn_modify);
        mBtnClose = popupView.findViewById(R.id.btn_close);
        mBtnFeedback = popupView.findViewById(R.id.btn_feedback);
        mBtnSecondOut = popupView.findViewById(R.id.btn_second_out);
        mBtnPolicyOut = popupView.findViewById(R.id.btn_policy_out);
        btnTimeout = popupView.findViewById(R.id.btn_time_out);
        btnFrozen = popupView.findViewById(R.id.btn_frozen);
        btnThaw = popupView.findViewById(R.id.btn_thaw);
        mBtnModify.setOnClickListener(this);
        btnFrozen.setOnClickListener(this);
        btnThaw.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnFeedback.setOnClickListener(this);
        mBtnSecondOut.setOnClickListener(this);
        mBtnPolicyOut.setOnClickListener(this);
        btnTimeout.setOnClickListener(this);
        // Six buttons start hidden and are revealed only by later role, status and server checks.
        // mBtnModify and mBtnFeedback keep their layout visibility.
        mBtnSecondOut.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);
        mBtnPolicyOut.setVisibility(View.GONE);
        btnTimeout.setVisibility(View.GONE);
        btnFrozen.setVisibility(View.GONE);
        btnThaw.setVisibility(View.GONE);
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha 透明度
     */
    private void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window through its LayoutParams. FLAG_DIM_BEHIND
        // is added on every call and never cleared in this class.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 判断右上角+号是否展示
     */
    private void checkOptions() {
        LogUtil.d("RetrofitUtil checkOptions 判断是否展示右上角+号");
        // The options icon is hidden only when all eight popup buttons are GONE. A button that is
        // INVISIBLE still counts as present and keeps the icon shown. The check runs from
        // addOrderInfo, at the end of the order-detail callback and after the thaw query.
        if (mBtnModify.getVisibility() == View.GONE
                && mBtnClose.getVisibility() == View.GONE
                && mBtnFeedback.getVisibility() == View.GONE
                && mBtnSecondOut.getVisibility() == View.GONE
                && mBtnPolicyOut.getVisibility() == View.GONE
                && btnTimeout.getVisibility() == View.GONE
                && btnFrozen.getVisibility() == View.GONE
                && btnThaw.getVisibility() == View.GONE) {
            mIvOptions.setVisibility(View.GONE);
            LogUtil.d("RetrofitUtil checkOptions 判断是否展示右上角+号 隐藏");
        } else {
            mIvOptions.setVisibility(View.VISIBLE);
            LogUtil.d("RetrofitUtil checkOptions 判断是否展示右上角+号 展示");
        }
    }

    /**
     * 根据不同的wostatus做不同的操作
     *
     * @param woStatus
     */
    private void setData(int woStatus) {
        // Maps the flag's status to the confirm action. Status 2 opens the out-help screen; 3
        // receives the car or goes to scanning; 4 opens the check screen; 5 may reopen the list
        // and then finishes. Any other status does nothing.
        switch (woStatus) {//根据不同的wostatus做不同的操作
            case 2://待接车
                //跳转工单外出页面
                startActivity(new Intent(WorkOrderDetailActivity.this, WorkOrderOutHelpActivity.class)
                        .putExtra("workOrderFlag", workOrderFlag));
                break;
            case 3://是否完成停车，待入库
                String flag = workOrderFlag.getFlag();
                // Only a flag of "IndexPage" allows receiving the car here, and "List" sends the
                // user to scanning. Any other flag value leaves this click with no effect.
                if ("IndexPage".equals(flag)) {//首页点击过来的才能接车
                    // When OpeartUtil.isOpenGPS returns false, this method takes no further step.
                    if (OpeartUtil.isOpenGPS(this)) {
                        dialog.show();
                        // The button is disabled to block a second receive request while one is
                        // pending. fail and onError enable it again, and success leaves the
                        // screen.
                        btn_confirm.setEnabled(false);
                        commitViewModel.recComCar(userInfo.getToken(), workOrderFlag.getWoCode(), workOrderFlag.getVin(), MyApplication.getInstance().getdLon() + "", MyApplication.getInstance().getdLat() + "",
                                AppUtil.getDeviceId())
                                .subscribe(new BaseObserver(dialog, true) {
                                    @Override
                                    public void success(int code, Object response) {
                                        super.success(code, response);
                                        OpeartUtil.stop(WorkOrderDetailActivity.this);
                                        ToastUtils.showShort("接车成功！");
                                        // After a successful receive the list for status 4 of this
                                        // order's type opens, and setPage finishes this screen.
                                        setPage(4, workOrderFlag.getWoType());
                                    }

                                    @Override
                                    public void fail(int code, Object o) {
                                        super.fail(code, o);
                                        btn_confirm.setEnabled(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        btn_confirm.setEnabled(true);
                                    }
                                });
                    }
                } else if ("List".equals(flag)) {//列表点击过来的扫码回到车预检页面
                    Intent intent = new Intent(WorkOrderDetailActivity.this, HomeCaptureActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                    startActivity(intent);
                    // The scan screen receives the same flag. This detail screen closes so the
                    // user continues from the scan flow.
                    finish();
                }
                break;
            case 4://维修中(等待车间回传)
                //跳转工单检查页面
                Intent intent = new Intent(WorkOrderDetailActivity.this, WorkOrderCheckActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivity(intent);
                break;
            case 5://等待服务站确认
                // isFromScan is read from getIntent(), which stays the first launching intent even
                // after onNewIntent.
                if (getIntent() != null && getIntent().getBooleanExtra("isFromScan", false)) {
                    Intent intent5 = new Intent(WorkOrderDetailActivity.this, WorkOrderListActivity.class);
                    intent5.putExtra("woType", workOrderFlag.getWoType());
                    intent5.putExtra("woStatus", workOrderFlag.getWoStatus());
                    startActivity(intent5);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到对应的工单列表
     *
     * @param woStatus
     * @param woType
     */
    @Override
    public void setPage(int woStatus, int woType) {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing WorkOrderListActivity
        // in the task, so the list comes back with the new status and type extras. This screen
        // also finishes itself.
        Intent intent = new Intent(this, WorkOrderListActivity.class);
        intent.putExtra("woStatus", woStatus);
        intent.putExtra("woType", woType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 完成维修,结束工单
     *
     * @param repair
     */
    private void repair(RequestRepair repair) {
        // ClassUtilPlus.object2Map turns the request object into the map body. On success the app
        // returns to MainActivity and this screen finishes. isRequestData is not cleared then,
        // because the activity is closing anyway.
        HashMap<String, Object> map = ClassUtilPlus.object2Map(repair);
        dialog.show();
        commitViewModel.repair(map).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                Intent intent = new Intent(WorkOrderDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(int code, Object o) {
                super.fail(code, o);
                isRequestData = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRequestData = false;
            }
        });
    }

    /**
     * 详情的添加,有工单详情,有车辆位置信息
     *
     * @param info
     */
    private void addOrderInfo(OrderDetailInfo info) {
        // Copies the server's stop-car status onto the shared flag, so screens started later with
        // workOrderFlag get the current value.
        workOrderFlag.setStopCarStatus(info.getStopCarStatus());
        //不是本服务站的工单时隐藏操作按钮
        String serId = info.getServiceStationId();
        // Compares the order's station id, as text, with the current station's id turned into a
        // string. An empty id skips the check. A different id hides the confirm bar, modify and
        // close.
        if (!TextUtils.isEmpty(serId) && !serId.equals("" + MyApplication.getInstance().getStationInfo().getServerStationId())) {
            confirmLL.setVisibility(View.GONE);
            mBtnModify.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);//工单已取消
        }
        orderInfoLL.removeAllViews();

        // Every order way other than this literal loses policy-out, and the options icon is
        // recomputed straight away.
        if (!"400客服".equals(info.getOrderWayName())) {
            mBtnPolicyOut.setVisibility(View.GONE);
            checkOptions();
        }

        //二次到站且等待服务站确认时显示完成维修结束工单
        if (1 == info.getSecRepaire() && Double.parseDouble(info.getWoStatus()) == 5) {
            btn_confirm.setText("新增维修项");
            btnRepairFinish.setVisibility(View.VISIBLE);
            btnRepairFinish.setOnClickListener(this);
        }

        //维修中才有二次出库
        if (2 == workOrderFlag.getWoType() && Double.parseDouble(info.getWoStatus()) == 4) {
            if (userInfo.getRoleCode().equals("1")) {
                mBtnSecondOut.setVisibility(View.GONE);//如果是服务站不展示二次出库
            } else {
                mIvOptions.setVisibility(View.VISIBLE);
                mBtnSecondOut.setVisibility(View.VISIBLE);//如果是技术部门展示二次出库
            }
        }

        //等待服务站确认才有二次出库
        if (2 == workOrderFlag.getWoType() && Double.parseDouble(info.getWoStatus()) == 5) {
            if (userInfo.getRoleCode().equals("1")) {
                mBtnSecondOut.setVisibility(View.GONE);//如果是服务站不展示二次出库
            } else {
                mIvOptions.setVisibility(View.VISIBLE);
                mBtnSecondOut.setVisibility(View.VISIBLE);//如果是技术部门展示二次出库
            }
        }

        addStatus(orderInfoLL, "工单编号：", info.getWoCode());
        addStatus(orderInfoLL, "车牌号：", info.getCarNum());
        addStatus(orderInfoLL, "预约服务站：", info.getServiceStationName());
        addStatus(orderInfoLL, "预约到站时间：", info.getOrderTime());
        String isCoreStr = "";
        // isCore is parsed as a double and truncated to an int key. A NumberFormatException leaves
        // the value empty. A key missing from stationIsCore gives null. In both cases addStatus
        // shows only the title.
        try {
            isCoreStr = Constants.stationIsCore.get((int) Double.parseDouble(info.getIsCore()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "预约服务站业态：", isCoreStr);
        addStatus(orderInfoLL, "预约方式：", info.getOrderWayName());
        addStatus(orderInfoLL, "工单类型：", info.getWoTypeName());
        addStatus(orderInfoLL, "建单时间：", info.getCreateTime());
        try {
            // The status label comes from woStatusResMap after parsing. If parsing fails the row
            // is skipped, but the next addStatus calls still run.
            addStatus(orderInfoLL, "当前状态：", Constants.woStatusResMap.get((int) Double.parseDouble(info.getWoStatus())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addStatus(orderInfoLL, "用户姓名：", info.getRepairName());
        addStatus(orderInfoLL, "用户电话：", info.getRepairTel());
        // History orders get a fixed title and no options icon at this point, although
        // checkOptions at the end of the order-detail callback can show the icon again.
        if ("History".equals(workOrderFlag.getFlag())) {
            tv_title.setText("历史工单");
            mIvOptions.setVisibility(View.GONE);
        } else {
            tv_title.setText(Constants.woStatusResMap.get((int) Double.parseDouble(info.getWoStatus())));
            // These checks compare the raw status text, so only exact strings such as "81" match,
            // unlike the parsed value used for the title.
            if (info.getWoStatus().equals("81") || info.getWoStatus().equals("82") || info.getWoStatus().equals("83") || info.getWoStatus().equals("84")) {
                mIvOptions.setVisibility(View.GONE);
            }
        }
        // A negative distance makes both rows say the value is abnormal, and addStatus colours
        // them red because the text contains "异常". For example, "-1" gives two red rows, "3.5"
        // gives the address and "3.5km", and an empty value gives only "0km" with no location row.
        String apartMile = info.getApartMile();
        if (!TextUtils.isEmpty(apartMile)) {
            if (Double.parseDouble(apartMile) < 0) {
                addStatus(orderInfoLL, "车辆位置：", "车辆位置异常");
                addStatus(orderInfoLL, "距离本站：", "距离异常");
            } else {
                addStatus(orderInfoLL, "车辆位置：", info.getRepairAdd());
                addStatus(orderInfoLL, "距离本站：", apartMile + "km");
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

        addStatus(orderInfoLL, "项目名称：", info.getProjectName());

        // "1" shows yes and any other non-empty value shows no. An empty status adds no row.
        if (!StringUtils.isEmpty(info.getStopCarStatus())) {
            addStatus(orderInfoLL, "是否停车：", info.getStopCarStatus().equals("1") ? "是" : "否");
        }

        addStatus(orderInfoLL, "创建人：", info.getCreater());
        // The assignee row appears only when the order way equals this literal.
        if ("服务站".equals(info.getOrderWayName())) {
            addStatus(orderInfoLL, "指派人员：", info.getAssignId());
        }

        // The feedback header is added with an empty value, so it shows only the title. The
        // feedback text, if any, follows as its own row with an empty title.
        addStatus(orderInfoLL, "用户反馈：", "");
        if (!TextUtils.isEmpty(info.getUserFeedback())) {
            addStatus(orderInfoLL, "", info.getUserFeedback());
        }
        String picUrls = info.getPicUrl();
        LogUtil.d(">>>> picUrls:" + picUrls);
        if (!EmptyUtil.isEmpty(picUrls)) {//远程协助服务支持没有就不展示
            LogUtil.d(">>>> picUrls" + picUrls);
            // Splits the semicolon-separated URLs into sound and photo lists by the trimmed ".amr"
            // suffix. For example, "a.jpg;b.amr;c.png" gives photos [a.jpg, c.png] and sounds
            // [b.amr]. Entries are stored untrimmed.
            String[] split = picUrls.split(";");
            List<String> photos = new ArrayList<>();
            List<String> sounds = new ArrayList<>();
            for (String url: split) {
                if (url.trim().endsWith(".amr")){
                    sounds.add(url);
                }else {
                    photos.add(url);
                }
            }
            //给图片列表设定adapter
            if (!EmptyUtil.isEmpty(photos)){
                MyPhotoAdapter myAdapter = new MyPhotoAdapter(this, photos);
                // Photos use a three-column grid and sounds use a single column. A list with no
                // entries hides its RecyclerView instead of attaching an adapter.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(myAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
            }
            if (!EmptyUtil.isEmpty(sounds)){
                MySoundAdapter soundAdapter = new MySoundAdapter(this, sounds);
                soundRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                soundRecyclerView.setAdapter(soundAdapter);
                soundRecyclerView.setVisibility(View.VISIBLE);
            }else {
                soundRecyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            soundRecyclerView.setVisibility(View.GONE);
        }
        //tdsOrderType为2且维修中时不展示关闭工单
        if (ObjectUtils.equals(info.getTdsOrderType(), "2")
                && ObjectUtils.equals(tv_title.getText().toString(), "维修中")) {
            mBtnClose.setVisibility(View.GONE);//工单已取消
        }

        // For history orders the re-upload button appears if any pending picture for this account
        // has this order's code. A non-empty list with no match leaves the button's visibility
        // unchanged.
        if (workOrderFlag.getFlag().equals("History")) {
            List<DelayUploadPicInfo> delayUploadPicInfos = DBDelayUploadPic.getInstance().queryInfoByAccountId(userInfo.getAccountId());
            if (!EmptyUtil.isEmpty(delayUploadPicInfos)) {
                for (DelayUploadPicInfo info1 : delayUploadPicInfos) {
                    if (info.getWoCode().equals(info1.getWoCode())) {
                        btnAgainUpload.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                btnAgainUpload.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 添加详情的竖向线性布局,左边空间title,右边空间value
     *
     * @param linearLayout 父类线性布局
     * @param title        标题
     * @param value        内容
     */
    private void addStatus(LinearLayout linearLayout, String title, String value) {
        //加载详情的竖向线性布局
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_order_info, null);

        // Only the car-level row with the exact value "VIP" is drawn in red. addCarInfo produces
        // that value when carLevel is "1".
        if (title.equals("车辆等级：") && value.equals("VIP")) {
            tv.setTextColor(Color.RED);
        }

        // A null or empty value shows the title alone. A value containing "异常" gets the two-colour
        // span from setTextColor. Anything else is plain concatenation.
        if (TextUtils.isEmpty(value)) {
            tv.setText("" + title);
        } else if (value.contains("异常")) {
            tv.setText(setTextColor(title, value));
        } else {
            tv.setText(title + value);
        }

        //用户电话部分调用拨号
        if ("用户电话：".equals(title)) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d(">>>> value:" + value);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + value));
                    startActivity(intent);
                }
            });
        }
        // Rows are appended in call order, so the order of addStatus calls sets the on-screen
        // order.
        linearLayout.addView(tv);
    }

    /**
     * 制定部分颜色
     *
     * @param title
     * @param value
     */

    private SpannableStringBuilder setTextColor(String title, String value) {
        // The title is coloured text_color_deep and the value pure red, over their full lengths.
        // The timeline passes an empty title, which produces only the red value.
        SpannableStringBuilder ss1 = new SpannableStringBuilder(title);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_deep)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ss2 = new SpannableStringBuilder(value);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss1.append(ss2);
    }


    /**
     * 车辆详情,有车辆基本信息部分
     *
     * @param carDetailInfo
     */
    private void addCarInfo(CarDetailInfo carDetailInfo) {
        //车辆详情,有车辆基本信息部分
        if (carDetailInfo != null) {
            // A null detail leaves any earlier rows in place. A non-null one clears the list
            // first, so a reload doesn't duplicate rows.
            carInfoLL.removeAllViews();
            addStatus(carInfoLL, "购车日期：", carDetailInfo.getBuyTime());

            // An empty mileage shows "0km". Otherwise the server text is shown with "km" added.
            if (!TextUtils.isEmpty(carDetailInfo.getDirveMile())) {
                addStatus(carInfoLL, "行驶里程：", carDetailInfo.getDirveMile() + "km");
            } else {
                addStatus(carInfoLL, "行驶里程：", "0km");
            }

            addStatus(carInfoLL, "底盘号：", workOrderFlag.getVin());

            String carLevel = carDetailInfo.getCarLevel();
            // Only "1" becomes VIP. "0", null and any other value all show the ordinary level.
            if (carLevel != null && (carLevel.equals("0") || carLevel.equals("1"))) {//0:普通;1:VIP;
                carLevel = carLevel.equals("1") ? "VIP" : "普通";
            } else {
                carLevel = "普通";
            }
            addStatus(carInfoLL, "车辆等级：", carLevel);
            addStatus(carInfoLL, "发动机类型：", StringUtil.getString(carDetailInfo.getEngineType()));
            addStatus(carInfoLL, "发动机型号：", StringUtil.getString(carDetailInfo.getEngineNum()));
            addStatus(carInfoLL, "公告车型：", StringUtil.getString(carDetailInfo.getCarType()));
            addStatus(carInfoLL, "发动机编码：", StringUtil.getString(carDetailInfo.getEngineCode()));
            addStatus(carInfoLL, "车辆类型：", StringUtil.getString(carDetailInfo.getCarTypeDesc()));
            // replace(".0", "") turns number-like text such as "2.0" into "2" before the
            // comparison. For example, "2.0" shows protected and "1" shows not protected. Both
            // getters must return non-null strings.
            addStatus(carInfoLL, "发动机强保状态：", "2".equals(carDetailInfo.getCompMaintainEngine().replace(".0", "")) ? "已强保" : "未强保");
            addStatus(carInfoLL, "底盘强保状态：", "2".equals(carDetailInfo.getCompMaintainStatus().replace(".0", "")) ? "已强保" : "未强保");
            // When activeRecord is not "1", addActiveRecord does not add the row at all, so its
            // INVISIBLE argument has no visible effect.
            addActiveRecord(carInfoLL, "主动服务：", carDetailInfo.getActiveRecord().equals("1") ? "有" : "无",
                    carDetailInfo.getActiveRecord().equals("1") ? View.VISIBLE : View.INVISIBLE);
            addExpertAdvice(carInfoLL, "专家备注：", carDetailInfo.getExpertAdvice().equals("") ? "无" : "有",
                    carDetailInfo.getExpertAdvice().equals("") ? View.INVISIBLE : View.VISIBLE);
            // Stored for the expert-advice click listener, which reads this field only when
            // tapped, after this assignment has run.
            mExpertAdviceInfo = carDetailInfo.getExpertAdvice();
        }
    }


    /**
     * 车辆详情,有车辆的主动服务记录部分
     *
     * @param linearLayout
     * @param title
     * @param value
     */
    private void addActiveRecord(LinearLayout linearLayout, String title, String value, int visibility) {
        // Builds a title row with a query link that opens ActiveRecordActivity. The link passes
        // vin, order code and status as text, and the row is attached only when value is "有".
        View view = getLayoutInflater().inflate(R.layout.view_repair_record, null);
        TextView textView = view.findViewById(R.id.tv_repair_record);
        textView.setText(title);
        //点击查询
        TextView tv_start = view.findViewById(R.id.tv_query);
        tv_start.setVisibility(visibility);
        tv_start.setPadding(0, 0, 0, 0);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkOrderDetailActivity.this, ActiveRecordActivity.class);
                intent.putExtra("vin", workOrderFlag.getVin());
                intent.putExtra("woCode", workOrderFlag.getWoCode());
                intent.putExtra("mWoStatus", workOrderFlag.getWoStatus() + "");
                startActivity(intent);
            }
        });
        // Only "有" attaches the inflated row. Any other value discards it, together with its
        // listener.
        if (value.equals("有")) {
            linearLayout.addView(view);
        }
    }

    /**
     * 专家备注
     *
     * @param linearLayout
     * @param title
     * @param value
     */
    private void addExpertAdvice(LinearLayout linearLayout, String title, String value, int visibility) {
        // Builds the expert-advice row. Its link opens ExpertAdviceActivity with the text held in
        // mExpertAdviceInfo at the moment of the click.
        View view = getLayoutInflater().inflate(R.layout.view_expert_advice, null);
        TextView mTvExpertAdvice = view.findViewById(R.id.tv_expert_advice);
        mTvExpertAdvice.setText(title);
        //点击查询
        TextView mTvQueryExpertAdvice = view.findViewById(R.id.tv_query_expert_advice);
        mTvQueryExpertAdvice.setVisibility(visibility);
        mTvQueryExpertAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkOrderDetailActivity.this, ExpertAdviceActivity.class);
                intent.putExtra("mExpertAdviceInfo", mExpertAdviceInfo);
                startActivity(intent);
            }
        });
        // Like addActiveRecord, only "有" attaches the row.
        if (value.equals("有")) {
            linearLayout.addView(view);
        }
    }

    /**
     * 根据不同的流水状态处理
     *
     * @param record 流水个人信息
     */
    private void processData(RecordInfo record) {
        // For flowState 29, turns realDisToArrive into a one-decimal figure divided by 1000, after
        // truncating it to a whole number. For example, "2500.7" becomes 2500 and then "2.5".
        // "800" becomes "0.8", because values under 1000 use the "0.0" pattern instead of "#.0",
        // which would print ".8".
        if (record.getFlowState() == 29) {//到站
            if (!record.getRealDisToArrive().isEmpty()) {
                long dis = (long) Double.parseDouble(record.getRealDisToArrive());
                DecimalFormat df = new DecimalFormat("#.0");
                if (dis < 1000) {
                    df = new DecimalFormat("0.0");
                }
                String realDisToArrive = record.getRealDisToArrive();
                df.format(new BigDecimal(realDisToArrive));
                record.setRealDisToArrive(df.format(new BigDecimal(dis * 1.0 / 1000)));
            }
        }
        //已取车
        if (record.getCareOutRepairedFlag().equals("1")) {
            record.setCareOutRepairedFlag("是");
        } else if (record.getCareOutRepairedFlag().equals("2")) {
            record.setCareOutRepairedFlag("否");
        } else {
            record.setCareOutRepairedFlag("");
        }
        //未开始维修
        if (record.getStartRepairedFlag().equals("1")) {
            record.setStartRepairedFlag("是");
        } else if (record.getStartRepairedFlag().equals("2")) {
            record.setStartRepairedFlag("否");
        }
        //是否返站
        if (record.getReturnStatus().equals("1")) {
            record.setReturnStatus("是");
        } else if (record.getReturnStatus().equals("0")) {
            record.setReturnStatus("否");
        }
        //推荐红岩
        if (record.getRecommandStatus().equals("1")) {
            record.setRecommandStatus("是");
        } else if (record.getRecommandStatus().equals("0")) {
            record.setRecommandStatus("否");
        }
    }

    /**
     * 处理流水记录,未匹配的取值依次按后续规则继续转换
     *
     * @param key           字段名
     * @param content       字段内容
     * @param faultRecordId 诊断记录单id
     */
    private String dealRecord(String key, Object content, String faultRecordId) {
        // Turns a raw field value into display text according to its key. Number-like text is
        // normalized first with replace(".0", ""), so 1.0 and "1" both match "1". Some cases fall
        // through into the next case when they do not match.
        switch (key) {
            //售后确认结果
            case "confirmStatus":
                // Codes 1 and 2 get labels. Any other String or Number, or any other type, is
                // shown as its own text.
                if (content instanceof String || content instanceof Number) {
                    switch (content.toString().replace(".0", "")) {
                        case "1":
                            return "已完成，确认";
                        case "2":
                            return "未完成，驳回";
                        default:
                            break;
                    }
                }
                // 未匹配时显示原值
                return "" + content;
            case "replacementType":
                // Codes 1 to 5 each map to a label. Unmatched values are shown as they came.
                if (content instanceof String || content instanceof Number) {
                    switch (content.toString().replace(".0", "")) {
                        case "1":
                            return "尿素泵";
                        case "2":
                            return "行驶记录仪";
                        case "3":
                            return "车身电脑";
                        case "4":
                            return "电路板";
                        case "5":
                            return "其他";
                        default:
                            break;
                    }
                }
                // 未匹配时显示原值
                return "" + content;
                //诊断记录数
            case "diagnosisCount":
                // For String content, the label includes the count unless faultRecordId is "0",
                // which gives the failure text. Non-String content falls into the woType case
                // below.
                if (content instanceof String) {
                    String faultCode = content.toString().replace(".0", "");
                    if (!faultRecordId.equals("0")) {
                        return "故障码（" + faultCode + "）";
                    } else {
                        return "接口获取失败";
                    }
                }
                // 非字符串时按 woType 处理
                //工单类型
            case "woType":
                // Only a String that normalizes to "1" gives the first label. Every other value,
                // including content that fell through from diagnosisCount, gives the second.
                if (content instanceof String && "1".equals(content.toString().replace(".0", ""))) {
                    return "进站维修";
                } else {
                    return "外出救援";
                }
                //道路情况
            case "commRoadCondition":
                // String codes 1 to 4 get road labels. An unmatched value falls into the yes/no
                // case below, so "5" shows 否.
                if (content instanceof String) {
                    switch (content.toString().replace(".0", "")) {
                        case "1":
                            return "柏油路";
                        case "2":
                            return "水泥路";
                        case "3":
                            return "碎石路";
                        case "4":
                            return "土路";
                        default:
                            break;
                    }
                }
                // 未匹配时按是/否处理
            case "conectDriver":
            case "returnStatus":
            case "recommandStatus":
            case "startRepairedFlag":
                // An Integer 1, or any content whose text normalizes to "1", shows 是. Everything
                // else shows 否. content must be non-null, and the caller only passes non-null
                // values.
                if (content instanceof Integer && 1 == (Integer) content) {
                    return "是";
                } else if ("1".equals(content.toString().replace(".0", ""))) {
                    return "是";
                } else {
                    return "否";
                }
            default:
                // String values under any other key are returned unchanged.
                if (content instanceof String) {
                    return "" + content;
                }
                return "null";
        }
    }


    /**
     * 创建线性布局的方法
     *
     * @return
     */
    private LinearLayout createView() {
        // Builds one horizontal row, full width and wrap-content height, for a label and value
        // pair in the timeline. It uses the application context.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置子控件居中
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * 创建textView的方法
     *
     * @return
     */
    private TextView createTextView() {
        // Builds a left-aligned 12sp text view with a 10dp bottom margin, used for both the label
        // and the value in a timeline row.
        TextView vitView = new TextView(getApplicationContext());
        vitView.setTextColor(getResources().getColor(R.color.textTipColor));
        vitView.setTextSize(12f);
        //设置靠左
        vitView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dip2px(10);
        vitView.setLayoutParams(layoutParams);
        return vitView;
    }

    //点击整备清单查询
    private void clickMaterielCheck(TextView textView, long recordId) {
        // Colours the value as a link. A tap opens MaterielCheckActivity with the order code and
        // the record id as text.
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterielCheckActivity.start(WorkOrderDetailActivity.this, workOrderFlag.getWoCode(), recordId + "");
            }
        });
    }

    private void checkFeedBack(String id, String title, TextView contentView) {
        // The title decides the target: "诊断记录" opens FaultRecordActivity with the id as
        // faultRecordId, and any other title opens FeedBackPassActivity with the id as OrderId.
        contentView.setTextColor(getResources().getColor(R.color.colorPrimary));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (title.equals("诊断记录")) {
                    intent = new Intent(WorkOrderDetailActivity.this, FaultRecordActivity.class).putExtra("faultRecordId", id);

                } else {
                    intent = new Intent(WorkOrderDetailActivity.this, FeedBackPassActivity.class)
                            .putExtra("OrderId", id);
                }
                startActivity(intent);
            }
        });
    }


    //判断客户反馈工单是否存在
    private void checkFeedbackData() {
        // An empty response, or a map whose "list" entry is empty, opens the write screen. A
        // non-empty list opens the feedback list. Both receive the order flag.
        dialog.show();
        commitViewModel.queryFeedbackOrderList(workOrderFlag.getWoCode(), userInfo.getToken())
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object response) {
                        super.success(code, response);
                        Intent intent = new Intent();
                        if (EmptyUtil.isEmpty(response)) {
                            intent.setClass(WorkOrderDetailActivity.this, FeedbackWriteActivity.class);
                        } else {
                            Map<String, Object> map = (Map<String, Object>) response;
                            if (!EmptyUtil.isEmpty(map)) {
                                List<Map<String, Object>> info = (List<Map<String, Object>>) map.get("list");
                                if (EmptyUtil.isEmpty(info)) {
                                    intent.setClass(WorkOrderDetailActivity.this, FeedbackWriteActivity.class);
                                } else {
                                    intent.setClass(WorkOrderDetailActivity.this, FeedbackListActivity.class);
                                }
                            }
                        }
                        intent.putExtra("workOrderFlag", workOrderFlag);
                        startActivity(intent);
                    }
                });
    }


    /**
     * 超时申请获取展示数据
     */
    private void timeoutApplyData() {
        // No data is loaded here. TimeoutActivity gets the order flag and does its own work.
        Intent intent = new Intent();
        intent.setClass(WorkOrderDetailActivity.this, TimeoutActivity.class);
        intent.putExtra("workOrderFlag", workOrderFlag);
        startActivity(intent);
    }

    //获取工单相关信息
    private void requestData() {
        //详情的添加,有工单详情,有车辆位置信息
        getOrderDetail();

        //车辆详情,有车辆基本信息部分
        carDetail();

        //工单进展或者服务进展
        getOperateRecord();
    }

    /**
     * 详情的添加,有工单详情,有车辆位置信息
     */
    private void getOrderDetail() {
        // Converts the detail map into an OrderDetailInfo, sets close, feedback, timeout and
        // supplies visibility by role and status, renders it through addOrderInfo, and for role
        // "2" at certain statuses queries the frozen and thaw flags. It finishes with
        // checkOptions.
        dialog.show();
        commitViewModel.getOrderDetail(workOrderFlag.getWoCode(), userInfo.getToken()).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                if (!EmptyUtil.isEmpty(response)) {
                    Map<String, Object> map = (Map<String, Object>) response;
                    if (!EmptyUtil.isEmpty(map)) {
                        // Each field becomes text as "" + map.get(key) and then goes through
                        // StringUtil.getString, so a missing key never reaches the constructor as
                        // null.
                        String woCode = StringUtil.getString("" + map.get("woCode"));//工单号

                        String carNum = StringUtil.getString("" + map.get("carNum"));//车牌号
                        //服务站id
                        String serviceStationId = StringUtil.getString("" + map.get("serviceStationId"));
                        //服务站编码
                        String stationCode = StringUtil.getString("" + map.get("stationCode"));
                        String serviceStationName = StringUtil.getString("" + map.get("serviceStationName"));//服务站名称
                        String orderTime = StringUtil.getString("" + map.get("orderTime"));//预约时间
                        String orderWayName = StringUtil.getString("" + map.get("orderWayName"));//预约方式
                        // A missing type gives 0. Otherwise the value is parsed as a double and
                        // truncated, so "2.0" becomes 2.
                        int woType = EmptyUtil.isEmpty(map.get("woType")) ? 0 : (int) Double.parseDouble("" + map.get("woType"));//工单类型 1-进站维修、2-外出救援

                        String woTypeName = StringUtil.getString("" + map.get("woTypeName"));//工单类型名称

                        String createTime = StringUtil.getString("" + map.get("createTime"));//创建时间

                        String woStatusStr = StringUtil.getString("" + map.get("woStatus"));//工单状态

                        String repairName = StringUtil.getString("" + map.get("repairName"));//联系人
                        String repairTel = StringUtil.getString("" + map.get("repairTel"));//联系人电话
                        String repairLon = StringUtil.getString("" + map.get("repairLon"));//经度
                        String repairLat = StringUtil.getString("" + map.get("repairLat"));//纬度
                        String repairAdd = StringUtil.getString("" + map.get("repairAdd"));//位置
                        String apartMile = StringUtil.getString("" + map.get("apartMile"));//距离
                        String repairItemName = StringUtil.getString("" + map.get("repairItemName"));//维修项目
                        String maintainItemName = StringUtil.getString("" + map.get("maintainItemName"));//保养项目
                        String userFeedback = StringUtil.getString("" + map.get("userFeedback"));//用户反馈
                        String picUrl = StringUtil.getString("" + map.get("picUrl"));//图片（多张用;分隔）
                        // Same parsing as woType: a missing value gives 0 and "1.0" gives 1.
                        int secRepaire;//二次到站标识
                        if (EmptyUtil.isEmpty(map.get("secRepaire"))) {
                            secRepaire = 0;
                        } else {
                            secRepaire = (int) Double.parseDouble("" + map.get("secRepaire"));
                        }
                        String creater = StringUtil.getString("" + map.get("creater"));//创建人
                        String stopCarStatus = StringUtil.getString("" + map.get("stopCarStatus"));//是否停车 1（是）

                        String assignId = StringUtil.getString("" + map.get("assignId"));//指派人员
                        String commCheckFlag = StringUtil.getString("" + map.get("commCheckFlag"));//预检完成标识
                        String vin8 = StringUtil.getString("" + map.get("vin8"));//vin8位
                        String vinCode = StringUtil.getString("" + map.get("vinCode"));//VIN
                        String tdsOrderType = StringUtil.getString("" + map.get("tdsOrderType"));//2为TDS保养工单

                        String specialActiveId = StringUtil.getString("" + map.get("specialActiveId")); //专项活动id

                        String stationIsCore = StringUtil.getString("" + map.get("isCore"));//服务站业态

                        String projectName = StringUtil.getString("" + map.get("projectName")); //项目名称

                        // The constructor takes these values by position, so the argument order
                        // must match OrderDetailInfo's parameter list exactly.
                        OrderDetailInfo orderDetailInfo = new OrderDetailInfo(woCode, carNum, serviceStationId, stationCode, serviceStationName, orderTime, orderWayName, woType, woTypeName, createTime, woStatusStr, repairName, repairTel, repairLon, repairLat, repairAdd, apartMile, repairItemName, maintainItemName, userFeedback, picUrl, secRepaire, creater, stopCarStatus, assignId, commCheckFlag, vin8, vinCode, tdsOrderType, specialActiveId, stationIsCore, projectName);
                        // Role "1" gets close and feedback, except on TDS type "2" orders, where
                        // the icon is hidden instead. Other roles lose both buttons.
                        if ("1".equals(userInfo.getRoleCode())) {//服务站工单关闭
                            if (TextUtils.equals(orderDetailInfo.getTdsOrderType(), "2")) {
                                //TDS保养工单
                                mIvOptions.setVisibility(View.GONE);
                            } else {
                                mBtnClose.setVisibility(View.VISIBLE);
                                mBtnFeedback.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mBtnClose.setVisibility(View.GONE);
                            mBtnFeedback.setVisibility(View.GONE);
                        }
                        // addOrderInfo runs after the role decisions above, so the hides it makes
                        // for foreign stations, second-arrival and tdsOrderType "2" win over them.
                        addOrderInfo(orderDetailInfo);
                        // Parses the status text. Statuses 81 to 84 remove the confirm bar and
                        // every close, modify, policy-out and feedback action.
                        int woStatusTemp = (int) Double.parseDouble(orderDetailInfo.getWoStatus());
                        switch (woStatusTemp) {
                            case 81://已取消
                            case 82://中心取消
                            case 83://已关闭
                            case 84://系统关闭
                                confirmLL.setVisibility(View.GONE);
                                mBtnModify.setVisibility(View.GONE);//工单已取消
                                mBtnClose.setVisibility(View.GONE);//工单已取消
                                mBtnPolicyOut.setVisibility(View.GONE);//工单已取消
                                mBtnFeedback.setVisibility(View.GONE);//工单取消、工单已关闭不显示
                                break;
                            default:
                                break;
                        }
                        String roleCode = userInfo.getRoleCode();
                        // Timeout application is offered only for woType 2 orders at status 2 or
                        // 3, and never to role "1".
                        if ((orderDetailInfo.getWoType() == 2)
                                && (woStatusTemp == 2 || woStatusTemp == 3)
                                && (!"1".equals(roleCode))) {
                            btnTimeout.setVisibility(View.VISIBLE);
                        }
                        workorder.setVisibility(View.VISIBLE);
                        // Writes these two server values back onto the shared flag, so later
                        // screens and checks see them. secRepaire feeds initData's policy-out tag
                        // only on a later launch.
                        workOrderFlag.setCommCheckFlag(orderDetailInfo.getCommCheckFlag());
                        workOrderFlag.setSecRepaire(orderDetailInfo.getSecRepaire());

                        //tdsOrderType为2时不展示修改工单
                        if (ObjectUtils.equals("2", orderDetailInfo.getTdsOrderType())) {
                            mBtnModify.setVisibility(View.GONE);
                        }

                        String assignIdStr = Utils.strChange(orderDetailInfo.getAssignId());
                        String accountIdStr = Utils.strChange(userInfo.getAccountId());
                        LogUtil.d("assignIdStr " + assignIdStr + " accountIdStr " + accountIdStr);
                        // && binds tighter than ||, so the test reads (role "1" with matching
                        // station code) or (account equals assignee), and then also requires a
                        // history flag and status 100. Passing it shows the supplies button in
                        // place of confirm.
                        if (("1".equals(userInfo.getRoleCode()) && userInfo.getServiceCode().equals(orderDetailInfo.getStationCode()) || TextUtils.equals(accountIdStr, assignIdStr))
                                && "History".equals(workOrderFlag.getFlag())
                                && woStatusTemp == 100) {
                            confirmLL.setVisibility(View.VISIBLE);
                            btn_confirm.setVisibility(View.GONE);
                            btnSuppliesSupplement.setVisibility(View.VISIBLE);
                        }

                        int woStatus1 = (int) Double.parseDouble(orderDetailInfo.getWoStatus());
                        // Only role "2" at status 2, 4, 5 or 6 asks the server whether freeze or
                        // thaw applies. Both callbacks toggle their own popup button.
                        if (userInfo.getRoleCode().equals("2")) {
                            if (woStatus1 == 4
                                    || woStatus1 == 5
                                    || woStatus1 == 6
                                    || woStatus1 == 2) {
                                getFrozenFlag();
                                getThawFlag();
                            }
                        }
                        // Recomputes the icon from the final button states. The frozen and thaw
                        // callbacks can finish later and change it again.
                        checkOptions();
                    }
                }
            }
        });
    }

    /**
     * 车辆详情,有车辆基本信息部分
     */
    private void carDetail() {
        // Loads the car detail for this order's vinCode, code and status, and passes it to
        // addCarInfo. The car section stays empty when the response or its map is empty.
        dialog.show();
        commitViewModel.carDetail(workOrderFlag.getVinCode(), userInfo.getToken(), workOrderFlag.getWoCode(), workOrderFlag.getWoStatus() + "").subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                if (!EmptyUtil.isEmpty(response)) {
                    Map<String, Object> map = (Map<String, Object>) response;
                    if (!EmptyUtil.isEmpty(map)) {
                        String chassisNum = StringUtil.getString("" + map.get("chassisNum"));//底盘号
                        String buyTime = StringUtil.getString("" + map.get("buyTime"));//购车日期
                        String dirveMile = StringUtil.getString("" + map.get("dirveMile"));//行驶里程
                        String engineType = StringUtil.getString("" + map.get("engineType"));//发动机类型
                        String engineNum = StringUtil.getString("" + map.get("engineNum"));//发动机型号
                        String carType = StringUtil.getString("" + map.get("carType"));//公告车型
                        String carTypeDesc = StringUtil.getString("" + map.get("carTypeDesc"));//车辆类型
                        String carVin = StringUtil.getString("" + map.get("carVin"));
                        String activeRecord = StringUtil.getString("" + map.get("activeRecord"));//主动服务
                        // A missing count gives 0. Otherwise it is parsed as a double and
                        // truncated.
                        int repairRecord = EmptyUtil.isEmpty(map.get("repairRecord")) ? 0 : (int) Double.parseDouble("" + map.get("repairRecord"));//历史维修记录
                        String carLevel = StringUtil.getString("" + map.get("carLevel"));//车辆等级 0普通，1VIP
                        String expertAdvice = StringUtil.getString("" + map.get("expertAdvice"));//专家备注
                        String compMaintainStatus = StringUtil.getString("" + map.get("compMaintainStatus"));//底盘强保状态
                        String compMaintainEngine = StringUtil.getString("" + map.get("compMaintainEngine"));//发动机强保状态
                        String engineCode = StringUtil.getString("" + map.get("engineCode"));//发动机编码
                        // Positional constructor again: the argument order must match
                        // CarDetailInfo's parameters.
                        CarDetailInfo carDetailInfo = new CarDetailInfo(chassisNum, buyTime, dirveMile, engineType, engineNum, carType,
                                carTypeDesc, carVin, activeRecord, repairRecord, carLevel, expertAdvice, compMaintainStatus, compMaintainEngine,engineCode);
                        addCarInfo(carDetailInfo);
                    }
                }
            }
        });
    }

    /**
     * 工单进展或者服务进展
     */
    private void getOperateRecord() {
        // Rebuilds the whole service timeline. It parses each record, chooses a field template per
        // record from RecordConstants, renders one row per template key, then removes rows by
        // position for special cases and wires the trail links.
        dialog.show();
        commitViewModel.getOperateRecord(workOrderFlag.getWoCode(), userInfo.getToken()).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);

                if (!EmptyUtil.isEmpty(response)) {
                    Map<String, Object> map = (Map<String, Object>) response;
                    if (!EmptyUtil.isEmpty(map)) {
                        OperateRecordInfo operateRecordInfo = new OperateRecordInfo();
                        // Of these header values, only serviceTimeNative is shown, as the
                        // elapsed-time line.
                        operateRecordInfo.setWoCode("" + map.get("woCode"));
                        operateRecordInfo.setWoType("" + map.get("woType"));
                        operateRecordInfo.setWoState("" + map.get("woState"));
                        operateRecordInfo.setServiceTime("" + map.get("serviceTime"));
                        operateRecordInfo.setServiceTimeNative("" + map.get("serviceTimeNative"));
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("record");
                        if (!EmptyUtil.isEmpty(listAll)) {
                            List<RecordInfo> recordInfo = new ArrayList<>();
                            for (Map<String, Object> record : listAll) {
                                LogUtil.d("RetrofitUtil success " + record);
                                // flowState selects the record's template and special handling. A
                                // missing value gives 0.
                                int flowState = EmptyUtil.isEmpty(record.get("flowState")) ? 0 : (int) Double.parseDouble("" + record.get("flowState"));//流水状态
                                String title = StringUtil.getString("" + record.get("title"));//标题
                                String timeDistance = StringUtil.getString("" + record.get("timeDistance"));//时间差
                                String operateMsg = StringUtil.getString("" + record.get("operateMsg"));
                                String materielCheck = StringUtil.getString("" + record.get("materielCheck"));//备件明细
                                String picUrls = StringUtil.getString("" + record.get("picUrls"));//图片
                                int picFlag = 0;
                                if (EmptyUtil.isEmpty(record.get("picFlag"))) {
                                    picFlag = 0;
                                } else {
                                    picFlag = (int) Double.parseDouble("" + record.get("picFlag"));
                                }//照片标志
                                // The record id is parsed through a double and truncated to a
                                // long. It is used for the materiel-check link.
                                long recordId = EmptyUtil.isEmpty(record.get("recordId")) ? 0 : (long) Double.parseDouble("" + record.get("recordId"));//流水主键
                                String handleAccount = StringUtil.getString("" + record.get("handleAccount"));//操作者
                                String handleTime = StringUtil.getString("" + record.get("handleTime"));//操作时间
                                String recordWoType = StringUtil.getString("" + record.get("woType"));//工单类型
                                String carLocation = StringUtil.getString("" + record.get("carLocation"));//车辆位置
                                String assignPeople = StringUtil.getString("" + record.get("assignPeople"));//指派人员
                                int conectDriver = EmptyUtil.isEmpty(record.get("conectDriver")) ? 0 : (int) Double.parseDouble("" + record.get("conectDriver"));//是否联系驾驶员
                                String verifyResult = StringUtil.getString("" + record.get("verifyResult"));
                                String startOffPos = StringUtil.getString("" + record.get("startOffPos"));//出发位置
                                String recCarPos = StringUtil.getString("" + record.get("recCarPos"));//接车位置
                                String maintainWay = StringUtil.getString("" + record.get("maintainWay"));//维修方式
                                String maintainWayId = StringUtil.getString("" + record.get("maintainWayId"));//维修方式id
                                String recpairResult = StringUtil.getString("" + record.get("recpairResult"));//维修结论
                                String recpairProcess = StringUtil.getString("" + record.get("recpairProcess"));//维修过程
                                String visitObject = StringUtil.getString("" + record.get("visitObject"));//回访对象
                                String serverStart = StringUtil.getString("" + record.get("serverStart"));
                                String serverStationName = StringUtil.getString("" + record.get("serverStationName"));//服务站名称
                                String upJsonStr = StringUtil.getString("" + record.get("upJsonStr"));//修改信息
                                String resourcePerson = StringUtil.getString("" + record.get("resourcePerson"));
                                String resourcePhone = StringUtil.getString("" + record.get("resourcePhone"));
                                String expectArriveTime = StringUtil.getString("" + record.get("expectArriveTime"));//预计到站时间
                                String realDisToArrive = StringUtil.getString("" + record.get("realDisToArrive"));//实际里程
                                String realTimeToArrive = StringUtil.getString("" + record.get("realTimeToArrive"));
                                String costDisToArrive = StringUtil.getString("" + record.get("costDisToArrive"));
                                String costTimeToArrive = StringUtil.getString("" + record.get("costTimeToArrive"));
                                String recCarPosGis = StringUtil.getString("" + record.get("recCarPosGis"));//接车位置坐标
                                String realDisFlag = StringUtil.getString("" + record.get("realDisFlag"));//实际里程状态
                                String handleStatus = StringUtil.getString("" + record.get("handleStatus"));//处理状态
                                String visitShowFlag = StringUtil.getString("" + record.get("visitShowFlag"));//评价展示标识,2不展示
                                String handleAccountName = StringUtil.getString("" + record.get("handleAccountName"));//操作人员名称
                                String preState = StringUtil.getString("" + record.get("preState"));
                                String activeItemName = StringUtil.getString("" + record.get("activeItemName"));
                                String activeServiceType = StringUtil.getString("" + record.get("activeServiceType"));//主动服务类型
                                String isActiveService = StringUtil.getString("" + record.get("isActiveService"));//是否是主动服务
                                String feedbackOrderId = StringUtil.getString("" + record.get("feedbackOrderId"));//反馈id
                                String feedbackOrderCode = StringUtil.getString("" + record.get("feedbackOrderCode"));//反馈code
                                String feedbackOrderLevel = StringUtil.getString("" + record.get("feedbackOrderLevel"));//反馈等级
                                String feedbackPurchaseWay = StringUtil.getString("" + record.get("feedbackPurchaseWay"));//反馈购买方式id
                                String feedbackPurchaseWayName = StringUtil.getString("" + record.get("feedbackPurchaseWayName"));//反馈购买方式名称
                                String fileUrls = StringUtil.getString("" + record.get("fileUrls"));//上传文件链接
                                String fileNames = StringUtil.getString("" + record.get("fileNames"));//上传文件名称
                                String replacementType = StringUtil.getString("" + record.get("replacementType"));
                                String faultRecordId = StringUtil.getString("" + record.get("faultRecordId"));//诊断记录单（0-无，非0-有）
                                String diagnosisCount = StringUtil.getString("" + record.get("diagnosisCount"));
                                String confirmStatus = StringUtil.getString("" + record.get("confirmStatus"));//售后确认结果
                                String commRoadCondition = StringUtil.getString("" + record.get("commRoadCondition"));//道路情况
                                String commLoad = StringUtil.getString("" + record.get("commLoad"));//负载情况
                                String commSpeed = StringUtil.getString("" + record.get("commSpeed"));//车速
                                String goodsType = StringUtil.getString("" + record.get("goodsType"));
                                String commCheckFlag = StringUtil.getString("" + record.get("commCheckFlag"));
                                String reasonForEnd = StringUtil.getString("" + record.get("reasonForEnd"));//结束原因
                                String careOutRepairedFlag = StringUtil.getString("" + record.get("careOutRepairedFlag"));//已取车
                                String startRepairedFlag = StringUtil.getString("" + record.get("startRepairedFlag"));//未开始维修
                                String uploadedFileCnt = StringUtil.getString("" + record.get("uploadedFileCnt"));//已上传文件数量
                                String totalFileCnt = StringUtil.getString("" + record.get("totalFileCnt"));//应上传文件总数量
                                String mediaUrls = StringUtil.getString("" + record.get("mediaUrls"));
                                String returnStatus = StringUtil.getString("" + record.get("returnStatus"));//是否返站
                                String recommandStatus = StringUtil.getString("" + record.get("recommandStatus"));//是否推荐红岩车
                                String overtimeLevel = StringUtil.getString("" + record.get("overtimeLevel"));
                                String demarcateResult = StringUtil.getString("" + record.get("demarcateResult"));//行驶记录仪标定结果
                                String resourceLicense = StringUtil.getString("" + record.get("resourceLicense"));
                                // The raw record map is passed as the last argument. The row loop
                                // below reads its displayed values from record.getMap(), not from
                                // the converted fields.
                                recordInfo.add(new RecordInfo(flowState, title, timeDistance, operateMsg, materielCheck, picUrls, picFlag, recordId, handleAccount, handleTime, recordWoType,
                                        carLocation, assignPeople, conectDriver, verifyResult, startOffPos, recCarPos, maintainWay, maintainWayId, recpairResult, recpairProcess, visitObject, serverStart, serverStationName
                                        , upJsonStr, resourcePerson, resourcePhone, expectArriveTime, realDisToArrive, realTimeToArrive, costDisToArrive, costTimeToArrive, recCarPosGis, realDisFlag, handleStatus
                                        , visitShowFlag, handleAccountName, preState, activeItemName, activeServiceType, isActiveService, feedbackOrderId, feedbackOrderCode, feedbackOrderLevel, feedbackPurchaseWay
                                        , feedbackPurchaseWayName, fileUrls, fileNames, replacementType, faultRecordId, diagnosisCount, confirmStatus, commRoadCondition, commLoad, commSpeed, goodsType
                                        , commCheckFlag, reasonForEnd, careOutRepairedFlag, startRepairedFlag, uploadedFileCnt, totalFileCnt, mediaUrls, returnStatus, recommandStatus, overtimeLevel, demarcateResult, resourceLicense, record));
                            }
                            // Clearing the container before adding rows keeps a reload, or a
                            // second callback, from stacking duplicate timelines.
                            workorder.setVisibility(View.VISIBLE);
                            if (view_service != null) {
                                view_service.removeAllViews();
                            }
                            if (recordInfo.size() > 0) {
                                view_service_info.setVisibility(View.VISIBLE);
                                tv_servicetime.setText("用时：" + operateRecordInfo.getServiceTimeNative());
                                // The three trail lists are cleared, so link index i always
                                // matches the i-th link of this rebuild.
                                distanceInfos.clear();
                                distance.clear();
                                textViews.clear();
                                for (int i = 0; i < recordInfo.size(); i++) {

                                    View view = View.inflate(getApplicationContext(), R.layout.item_service, null);
                                    TextView tv_title = view.findViewById(R.id.tv_title);
                                    TextView tv_time = view.findViewById(R.id.tv_time);

                                    TextView tv_img_rate_num = view.findViewById(R.id.tv_img_rate_num);
                                    TextView tv_trail = view.findViewById(R.id.tv_trail);
                                    View view_top_line = view.findViewById(R.id.view_top_line);
                                    View view_line = view.findViewById(R.id.view_line);
                                    ViewGroup view_record = view.findViewById(R.id.view_record);
                                    RecordInfo record = recordInfo.get(i);
                                    LogUtil.d("RecordInfo " + record.toString());
                                    // Any record whose maintainWayId is "11", "12" or "13" sets
                                    // the protection-repair flag. Nothing here sets it back to
                                    // false, so it lasts for the life of the activity.
                                    if (TextUtils.equals(record.getMaintainWayId(), "11") || TextUtils.equals(record.getMaintainWayId(), "12")
                                            || TextUtils.equals(record.getMaintainWayId(), "13")) {
                                        isCompltedProtectionRepair = true;
                                    }
                                    String realDisFlag = record.getRealDisFlag();
                                    LogUtil.d(" Title " + record.toString());
                                    tv_title.setText(record.getTitle());
                                    if (!TextUtils.isEmpty(record.getTimeDistance())) {
                                        tv_time.setText(record.getTimeDistance());
                                        tv_time.setVisibility(View.VISIBLE);
                                    }
                                    // Progress shows only when both counts are present and the
                                    // total is not "0", for example "(上传:2/5)". For role "2"
                                    // viewing a history order, fewer uploaded than expected shows
                                    // an enabled re-upload button in place of confirm.
                                    if (!EmptyUtil.isEmpty(record.getTotalFileCnt()) && !EmptyUtil.isEmpty(record.getUploadedFileCnt())
                                            && !"0".equals(record.getTotalFileCnt())) {
                                        tv_img_rate_num.setVisibility(View.VISIBLE);
                                        tv_img_rate_num.setText("(上传:" + record.getUploadedFileCnt() + "/" + record.getTotalFileCnt() + ")");
                                        if ("2".equals(userInfo.getRoleCode()) && workOrderFlag.getFlag().equals("History")) {
                                            int uploadedFileCnt = 0;
                                            if (EmptyUtil.isEmpty(record.getUploadedFileCnt())) {
                                                uploadedFileCnt = 0;
                                            } else {
                                                uploadedFileCnt = (int) Double.parseDouble(record.getUploadedFileCnt());//已上传文件数量
                                            }

                                            int totalFileCnt = 0;
                                            if (EmptyUtil.isEmpty(record.getTotalFileCnt())) {
                                                totalFileCnt = 0;
                                            } else {
                                                totalFileCnt = (int) Double.parseDouble(record.getTotalFileCnt());//应上传文件总数量
                                            }
                                            if (uploadedFileCnt < totalFileCnt) {
                                                confirmLL.setVisibility(View.VISIBLE);
                                                btn_confirm.setVisibility(View.GONE);
                                                btnAgainUpload.setVisibility(View.VISIBLE);
                                                btnAgainUpload.setEnabled(true);
                                            }
                                        }
                                    }
                                    HashMap<String, Object> updateValue = null;
                                    int flowState1 = record.getFlowState();
                                    //修改记录,解析修改前后的值
                                    if (flowState1 == 8) {
                                        String upJsonStr = record.getUpJsonStr();
                                        if (!TextUtils.isEmpty(upJsonStr)) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<RecordUpdateInfo>() {
                                            }.getType();
                                            RecordUpdateInfo updateInfo = gson.fromJson(upJsonStr, type);
                                            updateValue = ClassUtilPlus.object2Map(updateInfo);
                                            LogUtil.d("updateValue >>>>> " + updateValue);
                                        }
                                    }
                                    Map<String, String> recordMap = null;
                                    // Both special maintain ways use template 100, copied into a
                                    // new LinkedHashMap so the picUrls change does not alter the
                                    // shared constant. put on an existing key keeps its position,
                                    // and a missing key is appended at the end.
                                    if (record.getMaintainWay() != null && (record.getMaintainWay().equals("拒绝服务") || record.getMaintainWay().equals("完成服务"))) {
                                        recordMap = new LinkedHashMap<>(RecordConstants.recordStatusResMap.get(100));
                                        if (record.getMaintainWay().equals("拒绝服务")) {
                                            recordMap.remove("picUrls");//拒绝服务修理图片不展示
                                        } else {
                                            recordMap.put("picUrls", "维修照片");//完成服务展示维修照片
                                        }
                                    } else {
                                        // Other records are normalized by processData, and then a
                                        // template is chosen from flowState and record fields. For
                                        // example, flowState 10 with replacementType "2" or "5"
                                        // uses 103, while "3" falls back to the template keyed by
                                        // 10 itself.
                                        processData(record);
                                        if (flowState1 == 9 && record.getGoodsType().isEmpty()) {
                                            recordMap = RecordConstants.recordStatusResMap.get(101);
                                        } else if (flowState1 == 10 && record.getReplacementType().isEmpty()) {
                                            recordMap = RecordConstants.recordStatusResMap.get(102);
                                        } else if (flowState1 == 10 && record.getReplacementType().equals("5")) {
                                            recordMap = RecordConstants.recordStatusResMap.get(103);
                                        } else if (flowState1 == 10 && record.getReplacementType().equals("2")) {
                                            recordMap = RecordConstants.recordStatusResMap.get(103);
                                        } else if (flowState1 == 31 && record.getHandleStatus().equals("回访完毕")) {
                                            recordMap = RecordConstants.recordStatusResMap.get(104);
                                        } else if (flowState1 == 31 && record.getHandleStatus().equals("异常结束回访")) {
                                            recordMap = RecordConstants.recordStatusResMap.get(105);
                                        } else if (flowState1 == 20 && record.getConfirmStatus().equals("1")) {
                                            recordMap = RecordConstants.recordStatusResMap.get(106);
                                        } else if (flowState1 == 48) {
                                            recordMap = RecordConstants.recordStatusResMap.get(107);
                                        } else if (flowState1 == 49 || flowState1 == 50) {
                                            recordMap = RecordConstants.recordStatusResMap.get(108);
                                        } else if (flowState1 == 51) {
                                            recordMap = RecordConstants.recordStatusResMap.get(200);
                                        } else {
                                            recordMap = RecordConstants.recordStatusResMap.get(flowState1);
                                        }
                                    }
                                    // A flowState without a template produces an entry with a
                                    // title and time but no field rows.
                                    if (recordMap != null) {
                                        Set<String> keyValue = recordMap.keySet();
                                        // 返回指定键所映射的值；如果此映射不包含该键的映射关系，则返回 null
                                        Map<String, Object> value = record.getMap();
                                        LogUtil.d("value " + value.toString());
                                        LogUtil.d("value " + record);
                                        int index = 0;
                                        // Iterates the template in its own key order. Each key is
                                        // a field name in the raw map, and its value in the
                                        // template is the label shown.
                                        for (String key : keyValue) {
                                            String name = recordMap.get(key);
                                            Object o = value.get(key);
                                            String content;
                                            // A missing value shows empty, except for the three
                                            // location keys, which show "位置异常". That text is
                                            // recoloured red further down.
                                            if (o == null) {
                                                content = "";
                                                if ("carLocation".equals(key)
                                                        || "startOffPos".equals(key)
                                                        || "recCarPos".equals(key)) {
                                                    content = "位置异常";
                                                }
                                            } else {
                                                content = dealRecord(key, o, record.getFaultRecordId());
                                            }

                                            LogUtil.d(">>>> index:" + index + ">>>> content:" + name + content);
                                            // These fields carry a state from the row where a
                                            // marker value appears to a later row that consumes
                                            // it, such as a relabelled or hidden row. Each is
                                            // reset only by its consuming row, so it can carry
                                            // into later records.
                                            if (content.equals("SIH垫件") || content.equals("供应商直发")) {
                                                isDianJian = true;
                                            }
                                            if (content.equals("片管支持")) {
                                                isPianGuanSupport = true;
                                            }
                                            if (content.equals("拒绝服务")) {
                                                isReject = true;
                                            }
                                            if (content.equals("异常结束回访") || content.equals("异常结束回复")) {
                                                isErrorFinishVisit = true;
                                            }
                                            if ("行驶记录仪".equals(content)) {
                                                isRecorder = true;
                                            }
                                            //-------------数据填充----------------------
                                            //1.服务支持图片
                                            StringBuffer tempPicAndVedio = new StringBuffer();
                                            if (!EmptyUtil.isEmpty(record.getPicUrls())) {
                                                tempPicAndVedio.append(record.getPicUrls());

                                                if (!EmptyUtil.isEmpty(record.getMediaUrls())) {
                                                    tempPicAndVedio.append(";");
                                                }
                                            }
                                            if (!EmptyUtil.isEmpty(record.getMediaUrls())) {
                                                tempPicAndVedio.append(record.getMediaUrls());
                                            }
                                            if (!EmptyUtil.isEmpty(tempPicAndVedio.toString().trim())) {
                                                String[] split = tempPicAndVedio.toString().split(";");

                                                //给图片列表设定adapter
                                                RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                                                MyPhotoAdapter myAdapter = new MyPhotoAdapter(WorkOrderDetailActivity.this, Arrays.asList(split));
                                                recyclerView.setLayoutManager(new GridLayoutManager(WorkOrderDetailActivity.this, 3));
                                                recyclerView.setAdapter(myAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            //2.上传的文件(pdf)
                                            if (!EmptyUtil.isEmpty(record.getFileUrls())){
                                                String[] fileNames = record.getFileNames().split(";");
                                                String[] fileUrls = record.getFileUrls().split(";");
                                                RecyclerView pdfRecyclerView = view.findViewById(R.id.recyclerview_pdf);
                                                MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(WorkOrderDetailActivity.this);
                                                pdfRecyclerView.setLayoutManager(new LinearLayoutManager(WorkOrderDetailActivity.this));
                                                pdfRecyclerView.setAdapter(myPdfFileAdapter);
                                                myPdfFileAdapter.setData(Arrays.asList(fileNames),Arrays.asList(fileUrls));
                                                pdfRecyclerView.setVisibility(View.VISIBLE);
                                            }
                                            //---------------填充到一个View显示------------------------------
                                            LinearLayout linearLayout = createView();
                                            TextView textView2 = createTextView();
                                            linearLayout.addView(textView2);
                                            //重置片管支持，拒绝；字段
                                            if (isPianGuanSupport && name.equals("处理过程")) {
                                                name = "支持内容";
                                                isPianGuanSupport = false;
                                            }
                                            if (isReject && name.equals("处理过程")) {
                                                name = "拒绝原因";
                                                isReject = false;
                                            }

                                            // The row is skipped only when there is no
                                            // error-finish flag, the flowState is 51, the key is
                                            // reasonForEnd and the raw value is missing. So
                                            // flowState 51 hides an absent end reason but shows
                                            // one that is present.
                                            if (isErrorFinishVisit || flowState1 != 51 || !TextUtils.equals(key, "reasonForEnd") || o != null) {
                                                // After an error-finish marker, the first visit or
                                                // reply text label is renamed to the end-reason
                                                // label, except on flowState 51, and the flag is
                                                // cleared.
                                                if (isErrorFinishVisit) {
                                                    if (name.equals("回访说明") || name.equals("回访内容") || name.equals("评价内容") ||
                                                            name.equals("回复内容")) {
                                                        if (flowState1 != 51) {
                                                            name = "结束原因";
                                                        }
                                                        isErrorFinishVisit = false;
                                                    }
                                                }
                                                //行驶记录仪且标定结果不为空时才显示"标定结果"
                                                if (isRecorder && "标定结果".equals(name)) {
                                                    if (TextUtils.isEmpty(content)) {
                                                        continue;
                                                    }
                                                    isRecorder = false;
                                                } else if ("标定结果".equals(name)) {
                                                    continue;
                                                }

                                                textView2.setText(name + "：");
                                                // The picUrls key gets its label only. The pictures
                                                // themselves are in the record's recyclerview set up
                                                // above.
                                                if (!"picUrls".equals(key)) {
                                                    TextView textView3 = createTextView();
                                                    //重置字段
                                                    if (isDianJian && name.equals("订单号")) {
                                                        textView2.setVisibility(View.GONE);
                                                        textView3.setVisibility(View.GONE);
                                                        isDianJian = false;
                                                    }
                                                    // The handler row adds the handler's display name in
                                                    // parentheses when one is present.
                                                    if (key.equals("handleAccount")
                                                            && !EmptyUtil.isEmpty(record.getHandleAccountName())) {
                                                        textView3.setText(content + "（" + record.getHandleAccountName() + "）");
                                                    } else if (flowState1 == 10 && key.equals("materielCheck")) {
                                                        //整备清单查询
                                                        textView3.setText("查看");
                                                        clickMaterielCheck(textView3, record.getRecordId());
                                                    } else {
                                                        //特殊判断
                                                        textView3.setText(content);
                                                        // Order-number rows, and rows showing either
                                                        // delivery-method value, become links to the
                                                        // feedback order by feedbackOrderId.
                                                        if (name.equals("订单号") || content.equals("SIH垫件") || content.equals("供应商直发")) {
                                                            checkFeedBack(record.getFeedbackOrderId(), name, textView3);
                                                        }

                                                        // The diagnosis row becomes a link only when its
                                                        // count is not "（0）" and faultRecordId is not "0".
                                                        if (name.equals("诊断记录") && !content.contains("（0）") && !record.getFaultRecordId().equals("0")) {
                                                            checkFeedBack(record.getFaultRecordId(), name, textView3);
                                                        }
                                                    }
                                                    // Values replaced with "位置异常" are redrawn in red
                                                    // through setTextColor with an empty title.
                                                    if ("位置异常".equals(textView3.getText())) {
                                                        textView3.setText(setTextColor("", content));
                                                    }
                                                    // For the outbound-mileage label, or any flowState
                                                    // 29 row, the value is divided by 1000 as
                                                    // processData does. For example, "12345" becomes
                                                    // 12345 and then "12.3", because DecimalFormat
                                                    // rounds half-even by default. An empty value shows
                                                    // "--".
                                                    if ("realDisToArrive".equals(key)) {
                                                        if (name.equals("外出里程（km）") || flowState1 == 29) {
                                                            if (!TextUtils.isEmpty(content)) {
                                                                long dis = (long) Double.parseDouble(content);
                                                                DecimalFormat df = new DecimalFormat("#.0");
                                                                if (dis < 1000) {
                                                                    df = new DecimalFormat("0.0");
                                                                }
                                                                df.format(new BigDecimal(dis));
                                                                LogUtil.d("realDisToArrive " + df.format(new BigDecimal(dis * 1.0 / 1000)));
                                                                textView3.setText(df.format(new BigDecimal(dis * 1.0 / 1000)));
                                                            } else {
                                                                textView3.setText("--");
                                                            }

                                                        }
                                                        // A realDisFlag of "2" shows 数据异常 instead of the
                                                        // number. Otherwise the formatted figure gets a "km"
                                                        // suffix, for example "800" gives "0.8km".
                                                        if (name.equals("实际救援里程")) {
                                                            if (TextUtils.isEmpty(realDisFlag)) {
                                                                realDisFlag = "";
                                                            }
                                                            if (realDisFlag.equals("2")) {//2:数据异常
                                                                textView3.setText("数据异常");
                                                            } else {
                                                                if (!TextUtils.isEmpty(content)) {
                                                                    long dis = (long) Double.parseDouble(content);
                                                                    DecimalFormat df = new DecimalFormat("#.0");
                                                                    if (dis < 1000) {
                                                                        df = new DecimalFormat("0.0");
                                                                    }
                                                                    df.format(new BigDecimal(dis));
                                                                    textView3.setText(df.format(new BigDecimal(dis * 1.0 / 1000)) + "km");
                                                                } else {
                                                                    textView3.setText("--");
                                                                }
                                                            }
                                                        }

                                                    }

                                                    // Keys with an update template show a combined value
                                                    // only for modification records. Every other record
                                                    // hides both the label and the value, because
                                                    // updateValue is null there.
                                                    Map<String, String> updateMap = RecordUpdateConstants.recordUpdateStatusResMap.get(key);
                                                    if (updateMap != null) {
                                                        if (updateValue != null) {
                                                            StringBuilder updateContent = new StringBuilder();
                                                            Set<String> updateKeys = updateMap.keySet();
                                                            // Each template key contributes its value, or the
                                                            // template's label when absent, followed by "=", and
                                                            // "km" is added for driveMile. For example, values
                                                            // "B" and "A" give "B=A=". That renders as B with
                                                            // "（原：A）" in red.
                                                            for (String ns : updateKeys) {
                                                                Object nc = updateValue.get(ns);
                                                                if (nc == null) {
                                                                    updateContent.append(updateMap.get(ns) + "=");
                                                                } else if ("driveMile".equals(key)) {
                                                                    updateContent.append(nc + "km=");
                                                                } else {
                                                                    updateContent.append(nc + "=");
                                                                }
                                                            }
                                                            String tempUpdate = updateContent.toString();
                                                            LogUtil.d(">>>> updateContent:" + tempUpdate);
                                                            // The exact text "无=无=" counts as no change and
                                                            // hides the row. split with limit -1 keeps trailing
                                                            // empty parts, so splits[1] exists whenever the text
                                                            // holds at least one "=".
                                                            if (!"无=无=".equals(tempUpdate)) {
                                                                String[] splits = tempUpdate.split("=", -1);
                                                                String s0 = splits[0];
                                                                SpannableStringBuilder ss1 = new SpannableStringBuilder(s0);
                                                                String str1 = "原：" + splits[1];
                                                                SpannableStringBuilder ss2 = new SpannableStringBuilder(str1);
                                                                int col = Color.parseColor("#ff0000");
                                                                ss2.setSpan(new ForegroundColorSpan(col), 0, ("原：" + splits[1]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                                ss1.append("（").append(ss2).append("）");
                                                                textView3.setText(ss1);
                                                            } else {
                                                                textView2.setVisibility(View.GONE);
                                                                textView3.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            textView2.setVisibility(View.GONE);
                                                            textView3.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    linearLayout.addView(textView3);
                                                }
                                                // index advances only for rows actually added, so
                                                // the removeViewAt positions below count added rows
                                                // in template order.
                                                view_record.addView(linearLayout, index++);
                                            }
                                        }//for end

                                        String picUrls = value.get("picUrls") + "";
                                        String woType = value.get("woType") + "";
                                        //进站维修包含图片
                                        if (flowState1 == 1 && "1".equals(woType)) {
                                            view_record.removeViewAt(1);
                                        }

                                        //到站无图片不显示
                                        if (flowState1 == 29 && StringUtils.isEmpty(picUrls)) {
                                            view_record.removeViewAt(4);
                                        }
                                        //出发里程标记
                                        if (flowState1 == 5) {
                                            if (2 == workOrderFlag.getWoType()) {//外出救援
                                                tv_trail.setVisibility(View.VISIBLE);
                                                textViews.add(tv_trail);
                                                LogUtil.d(">>>>>> 5 " + record.getRecordId());
                                                DistanceInfo info = new DistanceInfo();
                                                info.setDis(record.getCostDisToArrive());
                                                info.setTime(record.getCostTimeToArrive());
                                                info.setArriveTime(record.getRealTimeToArrive());
                                                info.setDistance(record.getRealDisToArrive());
                                                info.setLocation(record.getRecCarPosGis());
                                                info.setLocationName(record.getRecCarPos());
                                                info.setRealDisFlag(record.getRealDisFlag());
                                                distance.add(info);
                                            }
                                        }
                                        //进站维修时去掉完成里程和预计到站时间
                                        if (flowState1 == 6) {
                                            //外出完成
                                            if (flowState1 == 6 && recordMap.containsKey("realDisToArrive") && 1 == workOrderFlag.getWoType()) {
                                                // The higher position is removed first, so index 3
                                                // still points at the intended row. Removing 3 first
                                                // would shift the old fourth row down to 3.
                                                view_record.removeViewAt(4);
                                                view_record.removeViewAt(3);
                                            }

                                            //外出完成标记
                                            if (2 == workOrderFlag.getWoType()) {//外出救援
                                                DistanceInfo info = new DistanceInfo();
                                                info.setDis(record.getCostDisToArrive());
                                                info.setTime(record.getCostTimeToArrive());
                                                info.setArriveTime(record.getRealTimeToArrive());
                                                info.setDistance(record.getRealDisToArrive());
                                                info.setLocation(record.getRecCarPosGis());
                                                info.setLocationName(record.getRecCarPos());
                                                info.setRealDisFlag(record.getRealDisFlag());
                                                distanceInfos.add(info);
                                            }
                                        }
                                        //不含已取车时不显示
                                        String careOutRepairedFlag = value.get("careOutRepairedFlag") == null ? "" : value.get("careOutRepairedFlag") + "";

                                        // A flowState 15 record with no car-out flag drops its
                                        // first row.
                                        if (flowState1 == 15 && TextUtils.isEmpty(careOutRepairedFlag)) {
                                            view_record.removeViewAt(0);
                                        }

                                        String confirmStatus = value.get("confirmStatus") == null ? "" : value.get("confirmStatus") + "";
                                        String serverStart = value.get("serverStart") + "";
                                        String returnStatus = value.get("returnStatus") == null ? "" : value.get("returnStatus") + "";
                                        String recommandStatus = value.get("recommandStatus") == null ? "" : value.get("recommandStatus") + "";
                                        // The flowState 20 removals run from position 5 down to 1.
                                        // Each one therefore removes a row above those still
                                        // pending, and their positions stay valid. For example,
                                        // when 4 and 3 both apply, 4 goes first and row 3 is
                                        // untouched.
                                        if (flowState1 == 20 && confirmStatus != null && "1".equals(confirmStatus) && EmptyUtil.isEmpty(serverStart)) {
                                            view_record.removeViewAt(5);
                                        }
                                        //推荐红岩车为空时不显示
                                        LogUtil.d(" 推荐红岩车为空 " + recommandStatus);
                                        if (flowState1 == 20 && EmptyUtil.isEmpty(recommandStatus)) {
                                            LogUtil.d(" 推荐红岩车为空 1" + recommandStatus);

                                            view_record.removeViewAt(4);
                                        }

                                        if (flowState1 == 20 && EmptyUtil.isEmpty(returnStatus)) {
                                            view_record.removeViewAt(3);
                                        }

                                        if (flowState1 == 20 && "1".equals(record.getConfirmStatus()) && EmptyUtil.isEmpty(careOutRepairedFlag)) {
                                            view_record.removeViewAt(2);
                                        }

                                        if (flowState1 == 20 && EmptyUtil.isEmpty(confirmStatus)) {
                                            view_record.removeViewAt(1);
                                        }

                                        // A flowState 2 record whose handleStatus is not "回访完毕"
                                        // drops its second row.
                                        if (flowState1 == 2 && (!"回访完毕".equals(value.get("handleStatus")))) {
                                            view_record.removeViewAt(1);
                                        }

                                        // visitShowFlag "2" on these flowStates hides the record's
                                        // whole field block but keeps its title.
                                        if ((flowState1 == 2 || flowState1 == 14 || flowState1 == 18 || flowState1 == 19)
                                                && "2".equals(record.getVisitShowFlag())) {
                                            view_record.setVisibility(View.GONE);
                                        }


                                    }


                                    // Hides the connector line below the last entry and above the
                                    // first one, so the timeline has open ends.
                                    if (i == (recordInfo.size() - 1)) {
                                        view_line.setVisibility(View.INVISIBLE);
                                    }
                                    if (i == 0) {
                                        view_top_line.setVisibility(View.INVISIBLE);
                                    }
                                    // Adding at position i keeps the entries in server order.
                                    view_service.addView(view, i);
                                    LogUtil.d(">>>>>>>>>>>>");

                                }
                            }

                            //添加点击事件进入轨迹图
                            for (int i = 0; i < textViews.size(); i++) {
                                TextView textView = textViews.get(i);
                                DistanceInfo distanceInfo;
                                if (!EmptyUtil.isEmpty(distanceInfos) && i < distanceInfos.size()) {
                                    distanceInfo = distanceInfos.get(i);
                                    distanceInfo.setRecordId((i + 1) + "");
                                } else if (i < distance.size()) {
                                    distanceInfo = distance.get(i);
                                    distanceInfo.setRecordId((i + 1) + "");
                                } else {
                                    distanceInfo = new DistanceInfo();
                                    distanceInfo.setRecordId((i + 1) + "");
                                }
                                LogUtil.d(">>>>> " + distanceInfos.size());
                                DistanceInfo finalInfo = distanceInfo;
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(WorkOrderDetailActivity.this, TrackNewActivity.class);
                                        intent.putExtra("distanceInfo", finalInfo);
                                        intent.putExtra("stationInfo", stationInfo);
                                        intent.putExtra("woCode", workOrderFlag.getWoCode());
                                        startActivity(intent);
                                    }
                                });
                            }
                            //滚动到上次退出的位置
                            workorder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    workorder.scrollTo(0, lastScrollY);
                                }
                            }, 100);

                        }

                    }
                }
            }
        });
    }

    //查询工单冻结标志
    private void getFrozenFlag() {
        // Uses BaseObserver with no dialog. A response parsing to 1 shows the frozen button and
        // the icon, and any other value hides the button. checkOptions is not called here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("woCode", workOrderFlag.getWoCode());
        map.put("token", userInfo.getToken());
        commitViewModel.getFrozenFlag(map).subscribe(new BaseObserver(null, false) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                LogUtil.d(" getFrozenFlag " + response);
                // The response is read as text and parsed as a double, so "1" and 1.0 both count
                // as frozen-allowed.
                int retInt = (int) Double.parseDouble(response + "");

                btnFrozen.setVisibility(View.GONE);
                if (retInt == 1) {
                    mIvOptions.setVisibility(View.VISIBLE);
                    btnFrozen.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //查询工单是否解冻
    private void getThawFlag() {
        // Same as getFrozenFlag for the thaw button, but this callback also runs checkOptions, so
        // the icon reflects the final popup state.
        HashMap<String, Object> map = new HashMap<>();
        map.put("woCode", workOrderFlag.getWoCode());
        map.put("token", userInfo.getToken());
        commitViewModel.getThawFlag(map).subscribe(new BaseObserver(null, false) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                LogUtil.d(" getThawFlag " + response);
                int retInt = (int) Double.parseDouble(response + "");

                btnThaw.setVisibility(View.GONE);
                if (retInt == 1) {
                    mIvOptions.setVisibility(View.VISIBLE);
                    btnThaw.setVisibility(View.VISIBLE);
                }
                checkOptions();
            }
        });
    }

    //工单解冻提交接口
    private void woThawCommit() {
        // On success the user sees a toast, a list-refresh event is posted, and this screen
        // closes. Nothing here handles a failure.
        HashMap<String, Object> map = new HashMap<>();
        map.put("woCode", workOrderFlag.getWoCode());
        map.put("token", userInfo.getToken());
        commitViewModel.woThawCommit(map).subscribe(new BaseObserver(null, false) {
            @Override
            public void success(int code, Object response) {
                super.success(code, response);
                LogUtil.d(" woThawCommit " + response);
                ToastUtils.showShort("工单解冻成功");
                WordkDetailRefreshEvent event = new WordkDetailRefreshEvent();
                event.isRefreshList = true;
                //workorder 刷新列表页
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

}
