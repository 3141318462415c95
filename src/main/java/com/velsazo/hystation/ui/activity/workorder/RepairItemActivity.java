/*
 * Shows one work order in its repairing stage and lets the user add repair items or end the order.
 * loadData sends two server requests at once. Active service items are upserted into a local
 * ServiceItemInfo table, pruned, and read back for display. Maintenance items from the server are
 * merged after two local sources that checkItemData builds: a shared-preferences photo entry and
 * RepairItemInfo rows. Both callbacks share the flag fields and the count field, which decide the
 * empty-state hint and whether ending is allowed; checkItemData runs before every loadData so the
 * merge sees current local data.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.InitiativeServiceRvAdapter;
import com.velsazo.hystation.ui.activity.workorder.adapter.RepairItemRvAdapter;
import com.velsazo.hystation.ui.db.OrmLiteDBHelper;
import com.velsazo.hystation.ui.db.RepairItemInfo;
import com.velsazo.hystation.ui.db.ServiceItemInfo;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.entity.RequestRepair;
import com.velsazo.hystation.ui.entity.ServiceActiveItemInfo;
import com.velsazo.hystation.ui.entity.ServiceActiveItemInfoList;
import com.velsazo.hystation.ui.entity.WordkDetailRefreshEvent;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.RotateTextView;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * dialog, commitViewModel and userInfo are used here without being declared in this class, so they
 * come from BaseActivity, which also drives initView, initData and initEvent.
 */
public class RepairItemActivity extends BaseActivity {
    /**
     * Key suffixes for the three photo lists kept in shared preferences; checkItemData prefixes
     * each with the work order code, so every order reads its own keys.
     */
    private final String keyCheckAddPhotoList = "_repairAddPhotos";
    private final String keyCheckStaticPhotoList = "_repairStatPhotos";
    private final String keyZJAddPhotoList = "_repairZJAddPhotos";
    public Group mGroup;
    public RecyclerView mRv_initiativeService;
    public RecyclerView mRv_repairItem;
    private RepairItemRvAdapter mAdapter;
    private ImageView iv_vip;
    private InitiativeServiceRvAdapter mServiceRvAdapter;
    private WorkOrderFlag mWorkOrderFlag;
    /**
     * Number of displayed active service items whose status is "1"; loadData adds to it, every
     * reload path resets it to 0 first, and ending the order is refused while it is above 0.
     */
    public int count = 0;
    /**
     * Repair items shown in the lower list, rebuilt on each maintenance response in the order
     * mTheOldData, mTheTableData, mTheNetData; only type 3 entries count as submitted when ending
     * the order or opening other screens.
     */
    private List<RepairItemDetailInfo> mRepairItemDetailInfoList = new ArrayList<>();
    /**
     * Service items shown in the upper list; built from local table rows after syncing, not
     * straight from the server response.
     */
    private List<RepairItemDetailInfo> mServiceItemDetailInfoList = new ArrayList<>();
    /**
     * Holds at most one type 1 entry, describing photos saved in shared preferences for this
     * order.
     */
    private List<RepairItemDetailInfo> mTheOldData = new ArrayList<>();
    /**
     * Type 2 entries built from the local RepairItemInfo rows of this order.
     */
    private List<RepairItemDetailInfo> mTheTableData = new ArrayList<>();
    /**
     * Type 3 entries built from the server's maintenance item list.
     */
    private List<RepairItemDetailInfo> mTheNetData = new ArrayList<>();
    private List<RepairItemDetailInfo> mTheActiveServiceData = new ArrayList<>();
    public Button mBtn_add;
    public Button mBtn_big_add;
    public Button mBtn_end;
    private ImageView iv_work_order_icon;
    public TextView tv_title;
    public TextView tv_address;
    public TextView tv_carNumber;
    public TextView tv_hintInfo;
    public TextView tv_finishDateValue;
    public TextView tv_workNumberValue;
    private RotateTextView tv_message;
    private MyMessageDialog mMyDialog;

    /**
     * Each request's callback sets its finished flag when its data is in; whichever callback
     * finishes second reads the other's flag to decide on the empty hint. All four flags are reset
     * together before every reload.
     */
    private boolean loadDataRepairItemFinished;
    private boolean loadDataServiceItemFinished;
    private boolean repairItemHasData;
    private boolean serviceItemHasData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_item);
        setTitleBarColor(R.color.bgColor);

        iv_vip = findViewById(R.id.iv_vip);
        mGroup = findViewById(R.id.group_hint);

        findViewById(R.id.temp_view).setOnClickListener(this);

        mRv_initiativeService = findViewById(R.id.rv_initiativeService);
        mRv_repairItem = findViewById(R.id.rv_repairItem);

        tv_title = findViewById(R.id.tv_title);
        tv_address = findViewById(R.id.tv_address);
        tv_carNumber = findViewById(R.id.tv_carNumber);
        tv_hintInfo = findViewById(R.id.tv_hintInfo);
        tv_finishDateValue = findViewById(R.id.tv_finishDateValue);
        tv_workNumberValue = findViewById(R.id.tv_workNumberValue);
        iv_work_order_icon = findViewById(R.id.iv_work_order_icon);

        mBtn_add = findViewById(R.id.btn_add);
        mBtn_add.setOnClickListener(this);
        mBtn_end = findViewById(R.id.btn_end);
        mBtn_end.setOnClickListener(this);
        mBtn_big_add = findViewById(R.id.btn_big_add);
        mBtn_big_add.setOnClickListener(this);
        tv_message = findViewById(R.id.tv_message);

        TextView tv_zhengjia = findViewById(R.id.tv_add);
        tv_zhengjia.setOnClickListener(this);
        // setFlags replaces every paint flag, so anti-aliasing is switched back on afterwards to
        // keep the underlined text smooth.
        tv_zhengjia.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_zhengjia.getPaint().setAntiAlias(true);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The starting intent must carry a WorkOrderFlag under this key; every later step reads
        // mWorkOrderFlag directly.
        mWorkOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        // Work order type 1 or 2 picks the title; any other value keeps the title from the layout.
        if (mWorkOrderFlag.getWoType() == 1) {
            tv_title.setText("进站维修-维修中");
        } else if (mWorkOrderFlag.getWoType() == 2) {
            tv_title.setText("外出救援-维修中");
        }
        mServiceRvAdapter = new InitiativeServiceRvAdapter(this, mWorkOrderFlag);
        mRv_initiativeService.setAdapter(mServiceRvAdapter);
        mRv_initiativeService.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new RepairItemRvAdapter(this, mWorkOrderFlag);
        mRv_repairItem.setAdapter(mAdapter);
        mRv_repairItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        tv_workNumberValue.setText(mWorkOrderFlag.getWoCode());
        // With no plate code only the VIN is shown; otherwise both, e.g. plate "A123" and VIN "V9"
        // show as "A123 (V9)".
        if (mWorkOrderFlag.getCarCode().equals("")) {
            tv_carNumber.setText(mWorkOrderFlag.getVin());
        } else {
            tv_carNumber.setText(mWorkOrderFlag.getCarCode() + " (" + mWorkOrderFlag.getVin() + ")");
        }

        // Car level "1" shows the VIP badge; any other value hides it.
        if (mWorkOrderFlag.getCarLevel().equals("1")) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        // The icon comes from work order type 1 or 2 combined with maintain way 1 to 3, six cases
        // in all; other values leave the layout's icon. The tds order type "2" check comes last,
        // so its icon overrides any of these.
        int woType = mWorkOrderFlag.getWoType();
        int maintainWay = mWorkOrderFlag.getMaintainWay();
        if (woType == 1 && maintainWay == 1) {
            iv_work_order_icon.setImageResource(R.mipmap.in_repair);
        }
        if (woType == 1 && maintainWay == 2) {
            iv_work_order_icon.setImageResource(R.mipmap.in_care);
        }
        if (woType == 1 && maintainWay == 3) {
            iv_work_order_icon.setImageResource(R.mipmap.in_repair_care);
        }
        if (woType == 2 && maintainWay == 1) {
            iv_work_order_icon.setImageResource(R.mipmap.out_repair);
        }
        if (woType == 2 && maintainWay == 2) {
            iv_work_order_icon.setImageResource(R.mipmap.out_care);
        }
        if (woType == 2 && maintainWay == 3) {
            iv_work_order_icon.setImageResource(R.mipmap.out_repair_care);
        }
        if (ObjectUtils.equals(mWorkOrderFlag.getTdsOrderType(), "2")) {
            iv_work_order_icon.setImageResource(R.mipmap.ic_tesu);
        }

        // Order ways 2 and 4 give the same label; any value outside 1 to 4 keeps the layout text.
        int orderWay = mWorkOrderFlag.getOrderWay();
        if (orderWay == 1) {
            tv_message.setText("客服");
        }
        if (orderWay == 2) {
            tv_message.setText("司机");
        }
        if (orderWay == 3) {
            tv_message.setText("服务站");
        }
        if (orderWay == 4) {
            tv_message.setText("司机");
        }

        tv_address.setText(mWorkOrderFlag.getRepairAdd());
        tv_finishDateValue.setText(mWorkOrderFlag.getCheckEndTime());

        // For tds order type "2" both add buttons are disabled and drawn with the cancel
        // background.
        if (mWorkOrderFlag.getTdsOrderType().equals("2")) {
            mBtn_add.setClickable(false);
            mBtn_add.setEnabled(false);
            mBtn_big_add.setClickable(false);
            mBtn_big_add.setEnabled(false);
            mBtn_add.setBackground(getResources().getDrawable(R.drawable.button_cancel_normal));
            mBtn_big_add.setBackground(getResources().getDrawable(R.drawable.button_cancel_normal));
        }

        // Local sources are read first and synchronously, so the maintenance callback started by
        // loadData merges current data.
        checkItemData();
        loadData();
    }

    @Override
    protected void initEvent(View v) {
        // Three views share the add flow; ending first needs at least one item in either list and
        // then asks for confirmation.
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.btn_big_add:
            case R.id.tv_add:
                addRepairItem();
                break;
            case R.id.btn_end:
                if (EmptyUtil.isEmpty(mRepairItemDetailInfoList) && EmptyUtil.isEmpty(mServiceItemDetailInfoList)) {
                    ToastUtils.showShort("请添加维修项");
                    return;
                }
                checkSubmitDialog();
                break;
            // Opens the detail screen with allSubmit set, true only when every repair item is type
            // 3; an empty list also gives true.
            case R.id.temp_view:
                boolean isAllSubmit = true;
                for (RepairItemDetailInfo repairItemDetailInfo : mRepairItemDetailInfoList) {
                    if (repairItemDetailInfo.type != 3) {
                        isAllSubmit = false;
                        break;
                    }
                }
                Intent intent = new Intent(this, WorkOrderDetailActivity.class);
                mWorkOrderFlag.setAllSubmit(isAllSubmit);
                intent.putExtra("workOrderFlag", mWorkOrderFlag);
                startActivity(intent);
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * False until the first onResume, which only flips it because initData has already loaded;
     * later resumes, such as returning from the add-item screen, repeat the same reset and reload
     * as the retry dialog.
     */
    private boolean doOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (doOnResume) {
            loadDataRepairItemFinished = false;
            loadDataServiceItemFinished = false;
            repairItemHasData = false;
            serviceItemHasData = false;
            mGroup.setVisibility(View.GONE);
            LogUtil.d("GONE mGroup onResume");
            count = 0;
            checkItemData();
            loadData();
        } else {
            doOnResume = true;
        }
    }

    /**
     * Opens WorkOrderRepairActivity with fromType 1 and the work order, after marking it allSubmit
     * when every repair item is type 3 (true for an empty list). Buttons, the underlined text and
     * the hint link all lead here.
     */
    private void addRepairItem() {
        boolean isAllSubmit = true;
        for (RepairItemDetailInfo repairItemDetailInfo : mRepairItemDetailInfoList) {
            if (repairItemDetailInfo.type != 3) {
                isAllSubmit = false;
                break;
            }
        }
        Intent repair = new Intent(RepairItemActivity.this, WorkOrderRepairActivity.class);
        mWorkOrderFlag.setAllSubmit(isAllSubmit);
        repair.putExtra("fromType", 1);
        repair.putExtra("workOrderFlag", mWorkOrderFlag);
        startActivity(repair);
    }

    /**
     * Confirmation for ending the order; it can be cancelled by back or by touching outside.
     */
    private void checkSubmitDialog() {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "确认结束工单？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                boolean isAllSubmit = true;
                LogUtil.d(" " + mRepairItemDetailInfoList);
                for (RepairItemDetailInfo repairItemDetailInfo : mRepairItemDetailInfoList) {
                    if (repairItemDetailInfo.type != 3) {
                        isAllSubmit = false;
                        break;
                    }
                }
                // Ending needs every repair item to be type 3 and no service item with status "1".
                // Example: service statuses "1" and "3" give count 1, so the toast is shown and
                // nothing is sent.
                if (isAllSubmit && count == 0) {
                    RequestRepair requestRepair = new RequestRepair();
                    requestRepair.setToken(userInfo.getToken());
                    requestRepair.setWoCode(mWorkOrderFlag.getWoCode());
                    double lon = MyApplication.getInstance().getdLon();
                    double lat = MyApplication.getInstance().getdLat();
                    // When both coordinates are exactly 0 the request carries "1" for each
                    // instead; otherwise the doubles are sent in their string form.
                    if (lon == 0 && lat == 0) {
                        requestRepair.setLon("1");
                        requestRepair.setLat("1");
                    } else {
                        requestRepair.setLon(lon + "");
                        requestRepair.setLat(lat + "");
                    }
                    // isRequestData blocks a second submission while one is in flight; only
                    // failure or error clears it, because success leaves the screen.
                    if (isRequestData) {
                        return;
                    }
                    isRequestData = true;
                    repair(requestRepair);
                    mBtn_end.setEnabled(false);
                } else {
                    ToastUtils.showShort("有未提交的主动服务或者维修项，请确保都已提交。");
                }
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private boolean isRequestData;

    /**
     * The request's fields are turned into a map by ClassUtilPlus.getFieldNameValue and sent. On
     * success MainActivity is started and this screen finishes; on failure or error the end button
     * is enabled again.
     */
    private void repair(RequestRepair requestRepair) {
        HashMap<String, Object> map = ClassUtilPlus.getFieldNameValue(requestRepair);
        dialog.show();
        commitViewModel.repair(map).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                Intent intent = new Intent(RepairItemActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(int code, Object c) {
                super.fail(code, c);
                isRequestData = false;
                mBtn_end.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRequestData = false;
                mBtn_end.setEnabled(true);
            }
        });
    }

    /**
     * Dismisses the retry dialog if it is still showing, so it does not outlive the activity's
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMyDialog != null && mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
    }

    /**
     * Shows the hint group when there are no service items and the order is not tds type "2"; the
     * repair item flags are only logged, not checked.
     */
    public void showHint() {
        LogUtil.d("show mGroup showHint " + serviceItemHasData + " " + mWorkOrderFlag.getTdsOrderType());
        LogUtil.d("show mGroup showHint " + loadDataRepairItemFinished + " " + mWorkOrderFlag.getTdsOrderType());
        LogUtil.d("show mGroup showHint " + repairItemHasData + " " + mWorkOrderFlag.getTdsOrderType());
        if (!serviceItemHasData && !mWorkOrderFlag.getTdsOrderType().equals("2")) {
            mGroup.setVisibility(View.VISIBLE);
            LogUtil.d("show mGroup showHint");
        } else {
            mGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when the active service request fails. Back and outside touches cannot close it, so
     * the user either reloads, with the same reset as onResume, or leaves the screen. The field
     * keeps the instance so onDestroy can dismiss it.
     */
    private void showRetryDialog() {
        mMyDialog = new MyMessageDialog(this, R.style.myStyle);
        mMyDialog.setCancelable(false);
        mMyDialog.setCanceledOnTouchOutside(false);
        mMyDialog.setMessage("提示", "获取主动服务项失败，请重试！", "确认", "取消", true);
        // Showing a dialog while the activity is finishing can fail, so it is only shown while the
        // activity is alive; the listener is set either way.
        if (!isFinishing()) {
            mMyDialog.show();
        }
        mMyDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                loadDataRepairItemFinished = false;
                loadDataServiceItemFinished = false;
                repairItemHasData = false;
                serviceItemHasData = false;
                mGroup.setVisibility(View.GONE);
                LogUtil.d("GONE mGroup showRetryDialog");
                count = 0;
                checkItemData();
                loadData();
                mMyDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                mMyDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Starts both requests without waiting; their callbacks may finish in either order, which is
     * why each one checks the other's finished flag. The loading dialog is shown once for both.
     */
    private void loadData() {
        dialog.show();
        commitViewModel.queryServiceActiveItem(mWorkOrderFlag.getVin(), mWorkOrderFlag.getWoCode(), mWorkOrderFlag.getWoStatus() + "", userInfo.getToken()).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                // An empty body skips all parsing and leaves the service finished flag unset; the
                // hint then depends only on whether both lists are still empty from earlier loads.
                if (!EmptyUtil.isEmpty(c)) {
                    Map<String, Object> map = (Map<String, Object>) c;
                    if (!EmptyUtil.isEmpty(map)) {
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                        ServiceActiveItemInfoList infoList = new ServiceActiveItemInfoList();
                        if (!EmptyUtil.isEmpty(listAll)) {
                            List<ServiceActiveItemInfo> list = new ArrayList<>();
                            ServiceActiveItemInfo info;
                            // Each server map becomes a ServiceActiveItemInfo. Values are joined
                            // with "" first, so a missing key reaches StringUtil.getString as the
                            // text "null".
                            for (Map m : listAll) {
                                list.add(info = new ServiceActiveItemInfo(
                                        StringUtil.getString(m.get("activeId") + ""),
                                        StringUtil.getString(m.get("activeCode") + ""),
                                        StringUtil.getString(m.get("activeName") + ""),
                                        StringUtil.getString(m.get("activeComment") + ""),
                                        StringUtil.getString(m.get("woCode") + ""),
                                        StringUtil.getString(m.get("status") + ""),
                                        StringUtil.getString(m.get("opId") + ""),
                                        StringUtil.getString(m.get("activeLevel") + ""),
                                        StringUtil.getString(m.get("activeFileName") + ""),
                                        StringUtil.getString(m.get("activeFilePath") + "")));
                            }
                            infoList.setList(list);
                        }
                        // Totals may arrive as floating-point numbers, so they go through Double,
                        // and "3.0" becomes 3; an empty value gives 0.
                        infoList.setPage_total(EmptyUtil.isEmpty(map.get("page_total")) ? 0 : (int) Double.parseDouble(map.get("page_total") + ""));
                        infoList.setTotal(EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                        LogUtil.d("infoList " + infoList.toString());
                        // With service items present, the end and small add buttons show and the
                        // big add button is hidden.
                        if (infoList.getList().size() != 0) {
                            serviceItemHasData = true;
                            mRv_initiativeService.setVisibility(View.VISIBLE);
                            mBtn_end.setVisibility(View.VISIBLE);
                            mBtn_add.setVisibility(View.VISIBLE);
                            mBtn_big_add.setVisibility(View.GONE);

                            // Any item with status "3" marks mWorkOrderFlag as having a completed
                            // active service; that object is what this screen passes to its
                            // adapters and intents.
                            for (int i = 0; i < infoList.getList().size(); i++) {
                                if (TextUtils.equals(infoList.getList().get(i).getStatus(), "3")) {
                                    mWorkOrderFlag.setCompltedActiveService(true);
                                }
                            }
                            // Server items are written to the local table first, and the display
                            // list is read back by work order code, so fields kept only locally,
                            // such as photo keys and the remark, survive a refresh.
                            saveDB(infoList);
                            List<ServiceItemInfo> list = queryDB(mWorkOrderFlag.getWoCode());
                            LogUtil.d("list " + list.toString() + " WoCode " + mWorkOrderFlag.getWoCode());
                            // Remove locally stored items that the server no longer returns
                            if (list != null && list.size() > infoList.getList().size()) {
                                // Pruning runs only when the table holds more rows than the server
                                // returned, e.g. 3 local rows against 2 server items. Ids are
                                // collected as activeId while deleteDB matches repairItemId;
                                // saveDB gives both the same value when it creates a row.
                                List<String> checkedDBDateUniqueIndex = new ArrayList<>();
                                List<String> checkedNetDateUniqueIndex = new ArrayList<>();
                                for (ServiceItemInfo info : list) {
                                    checkedDBDateUniqueIndex.add(info.activeId);
                                }
                                for (ServiceActiveItemInfo info : infoList.getList()) {
                                    checkedNetDateUniqueIndex.add(info.getActiveId());
                                }
                                List<String> deleteList = Utils.getDifferentInfo(checkedDBDateUniqueIndex, checkedNetDateUniqueIndex);
                                for (String s : deleteList) {
                                    deleteDB(s);
                                }
                                list = queryDB(mWorkOrderFlag.getWoCode());
                            }
                            // The display list is rebuilt from table rows; each row with status
                            // "1" adds one to count, so rows "1", "1", "3" leave count at 2.
                            mServiceItemDetailInfoList.clear();
                            if (list != null && list.size() != 0) {
                                for (ServiceItemInfo serviceItemInfo : list) {
                                    RepairItemDetailInfo info = new RepairItemDetailInfo();
                                    info.activeId = serviceItemInfo.activeId;
                                    info.activeCode = serviceItemInfo.activeCode;
                                    info.activeName = serviceItemInfo.activeName;
                                    info.activeComment = serviceItemInfo.activeComment;
                                    info.woCode = serviceItemInfo.woCode;
                                    info.status = serviceItemInfo.status;
                                    info.opId = serviceItemInfo.opId;
                                    info.keyCheckAddPhotoList_t = serviceItemInfo.keyCheckAddPhotoList;
                                    info.keyCheckStaticPhotoList_t = serviceItemInfo.keyCheckStaticPhotoList;
                                    info.keyZJAddPhotoList_t = serviceItemInfo.keyZJAddPhotoList;
                                    info.repairItemId = serviceItemInfo.repairItemId;
                                    info.remark1 = serviceItemInfo.remark;
                                    info.activeLevel = serviceItemInfo.activeLevel;
                                    info.activeFileName = serviceItemInfo.activeFileName;
                                    info.activeFilePath = serviceItemInfo.activeFilePath;
                                    mServiceItemDetailInfoList.add(info);
                                    if (info.status.equals("1")) {
                                        count++;
                                    }
                                }
                            }
                            mServiceRvAdapter.setData(mServiceItemDetailInfoList);
                            LogUtil.i("主动服务的数据集合:" + mServiceItemDetailInfoList);
                        } else {
                            mRv_initiativeService.setVisibility(View.GONE);
                            serviceItemHasData = false;
                            mServiceItemDetailInfoList.clear();
                            mServiceRvAdapter.setData(mServiceItemDetailInfoList);
                        }
                        // The finished flag is set only when the body is a non-empty map.
                        loadDataServiceItemFinished = true;
                    }
                    mGroup.setVisibility(View.GONE);
                } else {
                    if (EmptyUtil.isEmpty(mServiceItemDetailInfoList) && EmptyUtil.isEmpty(mRepairItemDetailInfoList)) {
                        mGroup.setVisibility(View.VISIBLE);
                    } else {
                        mGroup.setVisibility(View.GONE);
                    }
                    LogUtil.d("show mGroup loadData 0");
                }
                LogUtil.d("show mGroup loadData 01 " + loadDataRepairItemFinished + " " + serviceItemHasData + " " + repairItemHasData);
                // If the maintenance request has already finished and neither list has data, the
                // hint shows unless the order is tds type "2".
                if (loadDataRepairItemFinished && !serviceItemHasData && !repairItemHasData) {
                    if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                        mGroup.setVisibility(View.VISIBLE);
                        LogUtil.d("show mGroup loadData 1");
                    } else {
                        mGroup.setVisibility(View.GONE);
                    }
                    LogUtil.d("show mGroup loadData 2");
                }
                // The hint text is refreshed after every successful service response, including
                // one with an empty body.
                setHintInfo();
            }

            @Override
            public void fail(int code, Object c) {
                super.fail(code, c);
                // A failed service request offers a reload through the retry dialog; the
                // maintenance request has no failure handling of its own here.
                showRetryDialog();
            }
        });

        // Maintenance items are fetched at the same time as the service items above.
        commitViewModel.queryMaintenanceItem(mWorkOrderFlag.getWoCode(), userInfo.getToken()).subscribe(new BaseObserver(dialog, false) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                if (!EmptyUtil.isEmpty(c)) {
                    Map<String, Object> map = (Map<String, Object>) c;
                    if (!EmptyUtil.isEmpty(map)) {
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                        // mTheNetData is cleared only when the body is a non-empty map; an empty
                        // body keeps the previous server items in the merge below.
                        mTheNetData.clear();
                        if (!EmptyUtil.isEmpty(listAll)) {
                            for (Map m : listAll) {
                                RepairItemDetailInfo info = new RepairItemDetailInfo();
                                info.repairItemName = StringUtil.getString(m.get("repairItemName") + "");
                                info.opId = StringUtil.getString(m.get("opId") + "");
                                // Type 3 marks items that already exist on the server, which is
                                // what the all-submitted checks look for.
                                info.type = 3;
                                info.woCode = mWorkOrderFlag.getWoCode();
                                mTheNetData.add(info);
                            }
                        }
                    }
                    mGroup.setVisibility(View.GONE);
                } else {
                    if (EmptyUtil.isEmpty(mServiceItemDetailInfoList) && EmptyUtil.isEmpty(mRepairItemDetailInfoList)) {
                        mGroup.setVisibility(View.VISIBLE);
                    } else {
                        mGroup.setVisibility(View.GONE);
                    }
                    LogUtil.d("show mGroup loadData 5");
                }
                // The merged list always starts from scratch: local photo entry, then local table
                // rows, then server items.
                mRepairItemDetailInfoList.clear();
                mRepairItemDetailInfoList.addAll(mTheOldData);
                mRepairItemDetailInfoList.addAll(mTheTableData);
                mRepairItemDetailInfoList.addAll(mTheNetData);
                LogUtil.d("mRepairItemDetailInfoList " + mRepairItemDetailInfoList.toString());
                mAdapter.setData(mRepairItemDetailInfoList);
                if (mRepairItemDetailInfoList == null || mRepairItemDetailInfoList.size() == 0) {
                    mRv_repairItem.setVisibility(View.GONE);
                    repairItemHasData = false;
                } else {
                    mRv_repairItem.setVisibility(View.VISIBLE);
                    repairItemHasData = true;
                    mBtn_end.setVisibility(View.VISIBLE);
                    mBtn_add.setVisibility(View.VISIBLE);
                    mBtn_big_add.setVisibility(View.GONE);
                }
                loadDataRepairItemFinished = true;
                LogUtil.d("show mGroup loadData 01 " + loadDataRepairItemFinished + " " + serviceItemHasData + " " + repairItemHasData);
                // Mirror of the service callback's check, for when this callback finishes second.
                if (loadDataServiceItemFinished && !serviceItemHasData && !repairItemHasData) {
                    if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                        mGroup.setVisibility(View.VISIBLE);
                        LogUtil.d("show mGroup loadData 3");
                    } else {
                        mGroup.setVisibility(View.GONE);
                    }
                    LogUtil.d("show mGroup loadData 4");
                }
                // This last check overrides the two above: the hint shows exactly when both lists
                // are empty, whatever the tds order type.
                if (EmptyUtil.isEmpty(mServiceItemDetailInfoList) && EmptyUtil.isEmpty(mRepairItemDetailInfoList)) {
                    mGroup.setVisibility(View.VISIBLE);
                } else {
                    mGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * EventBus delivers a WordkDetailRefreshEvent on the main thread, and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(WordkDetailRefreshEvent event) {
        finish();
    }

    /**
     * Rebuilds the two local sources for the repair list synchronously on the calling thread.
     */
    private void checkItemData() {
        String comFrom = "";
        // Keys are the work order code plus a suffix; comFrom adds nothing, so code "W1" reads
        // "W1_repairStatPhotos".
        String keyCheckStaticPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyCheckStaticPhotoList);
        String keyCheckAddPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyCheckAddPhotoList);
        String keyZJAddPhotoListStr = SPStaticUtils.getString(mWorkOrderFlag.getWoCode() + comFrom + keyZJAddPhotoList);

        RepairItemDetailInfo repairItemDetailInfo = new RepairItemDetailInfo();
        repairItemDetailInfo.keyCheckStaticPhotoListStr = keyCheckStaticPhotoListStr;
        repairItemDetailInfo.keyCheckAddPhotoListStr = keyCheckAddPhotoListStr;
        repairItemDetailInfo.keyZJAddPhotoListStr = keyZJAddPhotoListStr;
        repairItemDetailInfo.type = 1;
        repairItemDetailInfo.woCode = mWorkOrderFlag.getWoCode();

        // The stored strings are ';'-separated lists; removing the separators shows whether any
        // entry remains, e.g. ";;" becomes "" and counts as empty.
        String str1 = keyCheckStaticPhotoListStr.replaceAll(";", "");
        String str2 = keyCheckAddPhotoListStr.replaceAll(";", "");
        String str3 = keyZJAddPhotoListStr.replaceAll(";", "");
        // mTheOldData holds the entry only when at least one of the three lists has content.
        mTheOldData.clear();
        if (!str1.equals("") || !str2.equals("") || !str3.equals("")) {
            mTheOldData.add(repairItemDetailInfo);
        }

        // On SQLException mTheTableData keeps its previous contents, because clear runs only after
        // the query has succeeded.
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> dao = dbHelper.getDao(RepairItemInfo.class);

            List<RepairItemInfo> woCode = dao.queryBuilder().where().eq("woCode", mWorkOrderFlag.getWoCode()).query();
            mTheTableData.clear();
            // Each row of this order becomes a type 2 entry carrying its photo keys, remarks and
            // material JSON.
            for (RepairItemInfo repairItemInfo : woCode) {
                RepairItemDetailInfo repairItemDetailInfo1 = new RepairItemDetailInfo();
                repairItemDetailInfo1.keyCheckAddPhotoList_t = repairItemInfo.keyCheckAddPhotoList;
                repairItemDetailInfo1.keyCheckStaticPhotoList_t = repairItemInfo.keyCheckStaticPhotoList;
                repairItemDetailInfo1.keyZJAddPhotoList_t = repairItemInfo.keyZJAddPhotoList;
                repairItemDetailInfo1.repairItemId = repairItemInfo.repairItemId;
                repairItemDetailInfo1.woCode = repairItemInfo.woCode;
                repairItemDetailInfo1.type = 2;
                repairItemDetailInfo1.remark1 = repairItemInfo.remark1;
                repairItemDetailInfo1.remark2 = repairItemInfo.remark2;
                repairItemDetailInfo1.tempRemark = repairItemInfo.tempRemark;
                repairItemDetailInfo1.remarkLastIndex = repairItemInfo.remarkLastIndex;
                repairItemDetailInfo1.matterInfoListJsonStr = repairItemInfo.matterInfoListJsonStr;
                mTheTableData.add(repairItemDetailInfo1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each server item into ServiceItemInfo, matching rows by repairItemId against the
     * server activeId. New rows get both ids set to activeId. Existing rows have only the server
     * fields overwritten and are moved to the current work order, so locally kept fields stay. On
     * any exception the work since the savepoint is rolled back.
     */
    private void saveDB(ServiceActiveItemInfoList infoList) {
        AndroidDatabaseConnection connection = null;
        Savepoint savepoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The connection wraps the helper's writable database; the savepoint is taken and
            // auto-commit switched off before any write, so the single commit or rollback covers
            // the whole loop.
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);

            for (ServiceActiveItemInfo serviceActiveItemInfo : infoList.getList()) {
                ServiceItemInfo tableItem;
                List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", serviceActiveItemInfo.getActiveId()).query();
                if (info.size() == 0) {
                    tableItem = new ServiceItemInfo();
                    tableItem.repairItemId = serviceActiveItemInfo.getActiveId();
                    tableItem.activeId = serviceActiveItemInfo.getActiveId();
                    tableItem.activeCode = serviceActiveItemInfo.getActiveCode();
                    tableItem.activeName = serviceActiveItemInfo.getActiveName();
                    tableItem.activeComment = serviceActiveItemInfo.getActiveComment();
                    tableItem.woCode = mWorkOrderFlag.getWoCode();
                    tableItem.status = serviceActiveItemInfo.getStatus();
                    tableItem.opId = serviceActiveItemInfo.getOpId();
                    tableItem.activeLevel = serviceActiveItemInfo.getActiveLevel();
                    tableItem.activeFileName = serviceActiveItemInfo.getActiveFileName();
                    tableItem.activeFilePath = serviceActiveItemInfo.getActiveFilePath();
                    LogUtil.d(tableItem.toString());
                    dao.create(tableItem);
                } else {
                    tableItem = info.get(0);
                    tableItem.activeId = serviceActiveItemInfo.getActiveId();
                    tableItem.activeCode = serviceActiveItemInfo.getActiveCode();
                    tableItem.activeName = serviceActiveItemInfo.getActiveName();
                    tableItem.activeComment = serviceActiveItemInfo.getActiveComment();
                    tableItem.woCode = mWorkOrderFlag.getWoCode();
                    tableItem.status = serviceActiveItemInfo.getStatus();
                    tableItem.opId = serviceActiveItemInfo.getOpId();
                    tableItem.activeLevel = serviceActiveItemInfo.getActiveLevel();
                    tableItem.activeFileName = serviceActiveItemInfo.getActiveFileName();
                    tableItem.activeFilePath = serviceActiveItemInfo.getActiveFilePath();
                    LogUtil.d(tableItem.toString());
                    dao.createOrUpdate(tableItem);
                }
            }
            connection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns the table rows for the given work order code, or null on any exception; both callers
     * check for null.
     */
    private List<ServiceItemInfo> queryDB(String indexStr) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("woCode", indexStr).query();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every ServiceItemInfo row whose repairItemId equals the argument, whatever its work
     * order; errors are printed and ignored.
     */
    private void deleteDB(String uniqueIndex) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);
            DeleteBuilder<ServiceItemInfo, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("repairItemId", uniqueIndex);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the hint with the service item count, colours the count red and a fixed later span
     * blue and clickable, and makes the text visible when there are items and the order is not tds
     * type "2"; it never hides the text.
     */
    public void setHintInfo() {
        String hintInfo = "您有"+mServiceItemDetailInfoList.size()+"个主动服务项目需要处理，如有疑问请及时联系车厂客服，如您还需要进行其他维修保养，您可以增加维修项！";
        SpannableString spannableString = new SpannableString(hintInfo);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4C80E3"));
        ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.RED);
        MyClickableSpan myClickableSpan = new MyClickableSpan();
        // Span offsets shift by one when the item count has two digits
        if(mServiceItemDetailInfoList.size()>=10){
            spannableString.setSpan(colorSpan, 47, 52, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpanRed, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(myClickableSpan, 47, 52, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(colorSpan, 46, 51, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpanRed, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(myClickableSpan, 46, 51, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the ClickableSpan receive taps; the highlight colour tints the
        // span while it is pressed.
        tv_hintInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tv_hintInfo.setHighlightColor(Color.parseColor("#36969696"));
        tv_hintInfo.setText(spannableString);
        if (ObjectUtils.isNotEmpty(mServiceItemDetailInfoList) && !mWorkOrderFlag.getTdsOrderType().equals("2")) {
            tv_hintInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Link part of the hint text: a tap runs the same add flow as the add buttons, and the span is
     * drawn underlined.
     */
    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            addRepairItem();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }
}
