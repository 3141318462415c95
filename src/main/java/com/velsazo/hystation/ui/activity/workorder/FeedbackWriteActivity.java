/*
 * Lets the user fill in and submit a feedback order for one work order: pick a purchase way and an
 * order attribute from drop-downs, enter an order code or delivery details, and build a list of
 * materials through a popup. initData reads the work order, an optional earlier order and a source
 * flag from the intent, prefills the form, and appends an "addItem" entry that must stay last in
 * mMaterialInfoList because the grid shows it as the tile that opens the popup.
 * checkSingleMateriel adds entries and moves that entry back to the end. submit validates the
 * form, turns labels into codes "1" to "3", drops the last grid item and sends the rest through
 * addFeedbackOrder. Clicks on the back arrow, the submit button and the popup's add button are
 * registered with the activity itself and handled in initEvent.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.velsazo.hystation.ui.entity.FeedbackGoodsInfo;
import com.velsazo.hystation.ui.entity.FeedbackGoodsListInfo;
import com.velsazo.hystation.ui.entity.MaterialInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.RegexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackWriteActivity extends BaseActivity {
    /**
     * Backs the material grid; submit reads its mData list directly, so the grid and
     * mMaterialInfoList must hold the same ordering with the "addItem" entry last.
     */
    public FeedbackWriteGvAdapter mFeedbackWriteGvAdapter;

    /**
     * Array position maps to the order-level code minus one, so code "2" gives index 1, which is
     * "紧急"; initData relies on this.
     */
    private final String[] orderTypeNames = {"特急", "紧急"};
    /**
     * Array position maps to the purchase-way code minus one, so "1" is "SPM采购" and "3" is
     * "供应商直发"; the labels must match the switch in submit exactly.
     */
    private final String[] xcProcurementNames = {"SPM采购", "SIH垫件", "供应商直发"};

    private XCDropDownListView mXcProcurement;
    private XCDropDownListView mXcOrderAttributeValue;
    private Group mGroup3;
    private Group mGroupEt;
    private Group mGroup3V;
    private EditText mEtOrderCodeValue;
    private EditText mEtAddress;
    private EditText mEtLinkman;
    private EditText mEtTel;
    private TextView mTvDindanhao;
    private TextView mTvOrderCode;
    private View mViewLineProcurement;

    // ========== 单个物料的输入 ==========
    private EditText mEtMaterielCode;
    private EditText mEtName;
    private EditText mEtNumber;
    private PopupWindow popupWindow;

    /**
     * Required intent extra: initData calls getStopCarStatus on it without a null check.
     */
    private WorkOrderFlag workOrderFlag;//工单信息
    /**
     * Shown instead of the drop-down when the work order has a stop-car status; in submit its text
     * overrides the drop-down's choice.
     */
    private TextView mTvOrderAttributeValue;//订单属性 textView
    /**
     * When true, leaving this screen without submitting reopens FeedbackListActivity with the same
     * work order.
     */
    private boolean mIsFromFeedbackListActivity;
    /**
     * An earlier order being edited; null means a new order, which decides the type "1" or "2"
     * sent in submit.
     */
    private FeedbackGoodsListInfo mData;
    /**
     * Grid data; the last element is always the "addItem" entry with empty fields.
     */
    private List<MaterialInfo> mMaterialInfoList = new ArrayList<>();
    /**
     * Reused on every submit: cleared, then refilled from the adapter minus its last element.
     */
    private List<MaterialInfo> mFeedbackDataList = new ArrayList<>();
    /**
     * Set on the first submit click so validation exits and the request callbacks can enable it
     * again.
     */
    private View mBtnSubmit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_feedback_write);
        setTitleBarColor(R.color.bgColor);

        mGroup3V = findViewById(R.id.gr_group3V);
        // These groups start hidden and only appear once a purchase way is chosen and changeUi
        // runs.
        mGroup3V.setVisibility(View.GONE);
        findViewById(R.id.tv_tingche).setVisibility(View.GONE);
        mEtAddress = findViewById(R.id.et_address);
        mEtLinkman = findViewById(R.id.et_linkman);
        mEtTel = findViewById(R.id.et_tel);
        mViewLineProcurement = findViewById(R.id.view_line_procurement);

        mGroup3 = findViewById(R.id.group3);
        mGroupEt = findViewById(R.id.group_et);
        mGroup3.setVisibility(View.GONE);
        mGroupEt.setVisibility(View.GONE);

        mXcOrderAttributeValue = findViewById(R.id.xc_orderAttributeValue);
        mXcOrderAttributeValue.setItemsData(Arrays.asList(orderTypeNames));
        // "请选择" acts as the "nothing selected" value, and initEvent, submit and
        // MyOnXCItemClickListener all compare against it.
        mXcOrderAttributeValue.setDefaultData("请选择");

        findViewById(R.id.group1).setVisibility(View.GONE);
        findViewById(R.id.tv_suxin).setVisibility(View.GONE);
        mTvDindanhao = findViewById(R.id.tv_dindanhao);
        mTvOrderCode = findViewById(R.id.tv_orderCode);
        // INVISIBLE rather than GONE keeps its space in the layout.
        mTvDindanhao.setVisibility(View.INVISIBLE);

        mEtOrderCodeValue = findViewById(R.id.et_orderCodeValue);

        // Creates the popup and its three EditTexts, which checkSingleMateriel and the grid click
        // listener use, so it runs before the grid gets its listener.
        initPop();
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mFeedbackWriteGvAdapter = new FeedbackWriteGvAdapter(this, 1);
        GridView gv = findViewById(R.id.gv);
        gv.setAdapter(mFeedbackWriteGvAdapter);
        gv.setOnItemClickListener(new MyOnItemClickListener());

        mTvOrderAttributeValue = findViewById(R.id.tv_orderAttributeValue);

        mXcProcurement = findViewById(R.id.xc_procurement);
        mXcProcurement.setItemsData(Arrays.asList(xcProcurementNames));
        mXcProcurement.setDefaultData("请选择");

    }

    @Override
    protected void initData() {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        this.mData = (FeedbackGoodsListInfo) getIntent().getSerializableExtra("FeedbackGoodsListInfo");
        mIsFromFeedbackListActivity = getIntent().getBooleanExtra("isFromFeedbackListActivity", false);
        // Any non-empty stop-car status hides the order-attribute drop-down and fixes the label:
        // "1" gives "特急", and any other non-empty value gives "紧急".
        if (!StringUtils.isEmpty(workOrderFlag.getStopCarStatus())) {//是否停车
            mXcOrderAttributeValue.setVisibility(View.GONE);
            mTvOrderAttributeValue.setText(workOrderFlag.getStopCarStatus().equals("1") ? "特急" : "紧急");
        } else {
            mXcOrderAttributeValue.setVisibility(View.VISIBLE);
        }
        // Kept as a local so the prefill below can call onItemClick directly and get the same UI
        // update as a user selection.
        final MyOnXCItemClickListener xcItemClickListener = new MyOnXCItemClickListener();
        mXcProcurement.setOnItemClickListener(xcItemClickListener);

        // =========== 之前填单的带入
        if (mData != null) {
            String purchaseWay = mData.getPurchaseWay();
            // Only codes "1" to "3" are restored. For example "3" parses to 3.0, which gives index
            // 2 and the label "供应商直发". Address, contact and phone are restored only in this case.
            if (purchaseWay.equals("1") || purchaseWay.equals("2") || purchaseWay.equals("3")) {
                mXcProcurement.setDefaultData(xcProcurementNames[(int) Double.parseDouble(purchaseWay) - 1]);
                // The listener ignores the position and reads the drop-down's current data, so
                // setDefaultData must run first.
                xcItemClickListener.onItemClick((int) Double.parseDouble(purchaseWay) - 1);
                mEtAddress.setText(mData.getReceivingAddress());
                mEtLinkman.setText(mData.getContactPerson());
                mEtTel.setText(mData.getContactPhone());
            }
            mEtOrderCodeValue.setText(mData.getOrderCode());
            // ObjectUtils.equals also accepts a null level; any value other than "1" or "2" resets
            // the drop-down to the placeholder.
            if (ObjectUtils.equals(mData.getOrderLevel(), "1") || ObjectUtils.equals(mData.getOrderLevel(), "2")) {
                mXcOrderAttributeValue.setDefaultData(orderTypeNames[(int) Double.parseDouble(mData.getOrderLevel()) - 1]);
            } else {
                mXcOrderAttributeValue.setDefaultData("请选择");
            }
            // Earlier goods are copied in before the "addItem" entry is appended, so that entry
            // ends up last.
            for (FeedbackGoodsInfo feedbackGoodsInfo : mData.getList()) {
                mMaterialInfoList.add(new MaterialInfo(feedbackGoodsInfo.getGoodsCode(), feedbackGoodsInfo.getGoodsName(), feedbackGoodsInfo.getGoodsCnt()));
            }
        }
        mMaterialInfoList.add(new MaterialInfo("addItem", "", ""));
        mFeedbackWriteGvAdapter.setData(mMaterialInfoList);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // Back arrow: the screen closes without asking only when nothing was entered: the
                // list holds just the "addItem" entry, the text fields are empty, and neither
                // drop-down has a choice. Otherwise a confirm dialog opens. In edit mode the
                // prefilled fields always lead to the dialog.
                String orderCodeValue = mEtOrderCodeValue.getText().toString().trim();
                String address = mEtAddress.getText().toString().trim();
                String linkman = mEtLinkman.getText().toString().trim();
                String tel = mEtTel.getText().toString().trim();
                String orderLevel = mXcOrderAttributeValue.getData();
                String procurement = mXcProcurement.getData();
                // Normalised so the placeholder counts as empty in the check below.
                if (StringUtils.equals(orderLevel, "请选择")) {
                    orderLevel = "";
                }
                if (mMaterialInfoList.size() <= 1 && orderCodeValue.isEmpty() && procurement.equals("请选择") && address.isEmpty() && linkman.isEmpty() && tel.isEmpty() && StringUtils.isEmpty(orderLevel)) {
                    if (mIsFromFeedbackListActivity) {
                        Intent intent = new Intent(this, FeedbackListActivity.class);
                        intent.putExtra("workOrderFlag", workOrderFlag);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    showBackDialog();
                }
                break;
            // The add button inside the material popup.
            case R.id.tv_addClick:
                checkSingleMateriel();
                break;
            case R.id.btn_submit:
                // The button is disabled to block double submits. Every validation exit in submit
                // re-enables it, and onComplete or onError does so after a request.
                v.setEnabled(false);
                mBtnSubmit = v;
                submit();
                break;
            default:
                break;
        }
    }


    /**
     * 单个物料输入框的校验
     */
    private void checkSingleMateriel() {
        // Checks run in order and stop at the first failure, showing one toast each time.
        String materielCode = mEtMaterielCode.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String number = mEtNumber.getText().toString().trim();
        if (materielCode.isEmpty()) {
            ToastUtils.showShort("请填写物料号");
            return;
        }
        if (name.isEmpty()) {
            ToastUtils.showShort("请填写名称");
            return;
        }
        if (number.isEmpty()) {
            ToastUtils.showShort("请填写数量");
            return;
        }
        // The quantity text is shaped by the popup's TextWatcher. The limit is inclusive: "10000"
        // passes and "10000.01" is rejected.
        if (Double.parseDouble(number) > 10000) {
            ToastUtils.showShort("数量不可超过10000");
            return;
        }
        // The new item lands after the "addItem" entry; the loop then removes that entry and
        // appends a fresh one. Example: [A, addItem] plus B gives [A, addItem, B], then [A, B,
        // addItem].
        mMaterialInfoList.add(new MaterialInfo(materielCode, name, number));
        for (int i = 0; i < mMaterialInfoList.size(); i++) {
            if (mMaterialInfoList.get(i).getGoodsCode().equals("addItem")) {
                mMaterialInfoList.remove(i);
                mMaterialInfoList.add(new MaterialInfo("addItem", "", ""));
                break;
            }
        }
        mFeedbackWriteGvAdapter.setData(mMaterialInfoList);

        // Closing the popup also runs its dismiss listener, which restores the window alpha.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Hides the keyboard that popupInputMethodWindow opened for the popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Drives the visible fields from the purchase-way drop-down; the position argument is not
     * used.
     */
    private class MyOnXCItemClickListener implements XCDropDownListView.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            if (!mXcProcurement.getData().equals("请选择")) {
                changeUi();
            } else {
                // Going back to the placeholder hides all three procurement groups.
                mGroup3V.setVisibility(View.GONE);
                mGroup3.setVisibility(View.GONE);
                mGroupEt.setVisibility(View.GONE);
            }

        }
    }

    private void showBackDialog() {
        // Confirming follows the same path as the silent exit in initEvent; cancelling only closes
        // the dialog and keeps the input.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "信息未提交，返回将会丢失信息，是否确认？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                if (mIsFromFeedbackListActivity) {
                    Intent intent = new Intent(FeedbackWriteActivity.this, FeedbackListActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private void submit() {

        // A purchase way is required before any other check. Every early return re-enables the
        // submit button, because initEvent disabled it.
        if (mXcProcurement.getData().equals("请选择")) {
            ToastUtils.showShort("请选择采购方式");
            mBtnSubmit.setEnabled(true);
            return;
        }
        String address = mEtAddress.getText().toString().trim();
        String linkMan = mEtLinkman.getText().toString().trim();
        String telNumber = mEtTel.getText().toString().trim();
        String orderLevel = mXcOrderAttributeValue.getData();
        String orderLevelInt = "";
        String procurementDataInt = "";
        String orderCodeValue = mEtOrderCodeValue.getText().toString().trim();
        // Turns the purchase-way label into its code. Only "SPM采购" needs an order code, and a bare
        // "TJ" or "JJ" in any letter case is rejected.
        switch (mXcProcurement.getData()) {
            case "SPM采购":
                procurementDataInt = "1";
                if (orderCodeValue.isEmpty() || StringUtils.equalsIgnoreCase(orderCodeValue, "TJ") || StringUtils.equalsIgnoreCase(orderCodeValue, "JJ")) {
                    ToastUtils.showShort("您的订单信息填写有误，请重新填写");
                    mBtnSubmit.setEnabled(true);
                    return;
                }
                // The prefix rule checks the fixed label, which is only filled when the work order
                // has a stop-car status. Example: with "特急", "tj123" passes because it is longer
                // than 2 and its prefix matches ignoring case. The empty if-branches are the
                // passing case.
                if (mTvOrderAttributeValue.getText().toString().equals("特急")) {
                    if (orderCodeValue.length() > 2 && StringUtils.equalsIgnoreCase(orderCodeValue.substring(0, 2), "TJ")) {
                    } else {
                        ToastUtils.showShort("您的订单属性为特急，请使用TJ开头的订单号重新填写");
                        mBtnSubmit.setEnabled(true);
                        return;
                    }
                } else if (mTvOrderAttributeValue.getText().toString().equals("紧急")) {
                    if (orderCodeValue.length() > 2 && StringUtils.equalsIgnoreCase(orderCodeValue.substring(0, 2), "JJ")) {
                    } else {
                        ToastUtils.showShort("您的订单属性为紧急，请使用JJ开头的订单号重新填写");
                        mBtnSubmit.setEnabled(true);
                        return;
                    }
                }
                break;
            case "SIH垫件":
                procurementDataInt = "2";
                break;
            case "供应商直发":
                procurementDataInt = "3";
                break;
            default:
                break;
        }


        // An order attribute is required only when the drop-down is shown, that is, when the work
        // order has no stop-car status.
        if (mXcOrderAttributeValue.getVisibility() == View.VISIBLE && StringUtils.equals(orderLevel, "请选择")) {
            ToastUtils.showShort("请选择订单属性");
            mBtnSubmit.setEnabled(true);
            return;
        }

        // Maps the drop-down label to a code; the placeholder maps to no code and leaves
        // orderLevelInt empty.
        switch (orderLevel) {
            case "特急":
                orderLevelInt = "1";
                break;
            case "紧急":
                orderLevelInt = "2";
                break;
            case "正常":
                orderLevelInt = "3";
                break;
            default:
                break;
        }

        // Runs second, so when the fixed label holds a known value it replaces any code taken from
        // the drop-down.
        switch (mTvOrderAttributeValue.getText().toString()) {
            case "特急":
                orderLevelInt = "1";
                break;
            case "紧急":
                orderLevelInt = "2";
                break;
            case "正常":
                orderLevelInt = "3";
                break;
            default:
                break;
        }

        // Delivery details are required only for codes "2" and "3"; SPM orders skip them.
        if (procurementDataInt.equals("2") || procurementDataInt.equals("3")) {
            if (address.isEmpty()) {
                ToastUtils.showShort("请填写收货地址");
                mBtnSubmit.setEnabled(true);
                return;
            }
            if (linkMan.isEmpty()) {
                ToastUtils.showShort("请填写联系人");
                mBtnSubmit.setEnabled(true);
                return;
            }
            // If isPhone returns false the submit stops and the button is enabled again.
            if (!RegexUtils.isPhone(telNumber, "请填写联系电话")) {
                mBtnSubmit.setEnabled(true);
                return;
            }
        }
        // Copies the grid data and drops its last element, the "addItem" entry. Example: [A, B,
        // addItem] becomes [A, B]. An order with no materials still goes through as an empty list.
        mFeedbackDataList.clear();
        mFeedbackDataList.addAll(mFeedbackWriteGvAdapter.mData);
        mFeedbackDataList.remove(mFeedbackWriteGvAdapter.mData.size() - 1);
        // New orders are sent with type "1" and an empty order id; edits use type "2" and the
        // earlier order's id.
        if (mData == null) {
            addFeedbackOrder(userInfo.getToken(), workOrderFlag.getWoCode(), orderCodeValue, orderLevelInt, mFeedbackDataList, "1", "", procurementDataInt, address, linkMan, telNumber);
        } else {
            addFeedbackOrder(userInfo.getToken(), workOrderFlag.getWoCode(), orderCodeValue, orderLevelInt, mFeedbackDataList, "2", mData.getOrderId(), procurementDataInt, address, linkMan, telNumber);
        }
    }

    private void initPop() {
        View popupView = View.inflate(this, R.layout.popup_input_material_info, null);
        // 创建PopupWindow
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        popupWindow.setFocusable(true);
        // The transparent background drawable, together with outside-touchable, lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Undoes the 0.5 dimming applied when the popup opens, whichever way it closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        //解决弹出软键盘对输入法输入框的遮挡
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEtMaterielCode = popupView.findViewById(R.id.et_materielCode);
        mEtName = popupView.findViewById(R.id.et_name);
        mEtNumber = popupView.findViewById(R.id.et_number);
        // Keeps the quantity field in a plain decimal format, so parseDouble in
        // checkSingleMateriel gets at most two decimals and no leading zeros.
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two decimals. Example: "1.234" has its dot at index 1, and 5 -
                // 1 - 1 = 3 > 2, so it becomes "1.23". setText runs the watcher again, and the
                // shorter text passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mEtNumber.setText(s);
                        mEtNumber.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after both characters.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtNumber.setText(s);
                    mEtNumber.setSelection(2);
                }

                // A leading zero may only be followed by a dot. Example: "05" is cut back to "0",
                // so whole numbers cannot start with 0.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtNumber.setText(s.subSequence(0, 1));
                        mEtNumber.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Click handling goes to the activity's initEvent under the id tv_addClick.
        final View mAddItem = popupView.findViewById(R.id.tv_addClick);
        mAddItem.setOnClickListener(this);
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Only the "addItem" tile opens the popup; taps on material tiles do nothing here.
            if (((MaterialInfo) mFeedbackWriteGvAdapter.getItem(position)).getGoodsCode().equals("addItem")) {
                //背景变暗
                bgAlpha(0.5f);
                // The fields are cleared so each opening starts empty, even if the last entry
                // failed a check.
                mEtMaterielCode.setText("");
                mEtName.setText("");
                mEtNumber.setText("");
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                //弹出输入法
                popupInputMethodWindow();
            }
        }

    }

    /**
     * 背景透明度
     */
    private void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0.5 when the popup opens and 1 when it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }



    ////////////////////////////////      UI逻辑处理      ////////////////////////////////////////////////////////////////////////

    /**
     * 采购方式变化之后的 UI 逻辑
     */
    private void changeUi() {
        LogUtil.d("是否停车:" + workOrderFlag.getStopCarStatus());
        // For SPM or SIH, a stop-car status of "1" or "2" preselects the matching label in the
        // drop-down. This changes the value submit reads, even while the drop-down is hidden.
        if (mXcProcurement.getData().equals("SPM采购") || mXcProcurement.getData().equals("SIH垫件")) {
            // ======== 停车逻辑
            if ("1".equals(workOrderFlag.getStopCarStatus())) {
                mXcOrderAttributeValue.setDefaultData("特急");
            } else if ("2".equals(workOrderFlag.getStopCarStatus())) {
                mXcOrderAttributeValue.setDefaultData("紧急");
            }
        }

        // SPM shows the order-code row and hides the delivery groups; the other two purchase ways
        // do the reverse.
        if (mXcProcurement.getData().equals("SPM采购")) {//========SPM
            mGroup3V.setVisibility(View.GONE);
            mEtOrderCodeValue.setVisibility(View.VISIBLE);
            mTvOrderCode.setVisibility(View.VISIBLE);
            mTvDindanhao.setVisibility(View.INVISIBLE);

            mViewLineProcurement.setVisibility(View.VISIBLE);
            mViewLineProcurement.setBackgroundColor(ColorUtils.getColor(R.color.line_e5e5e5));
            // 直发三个框都不显示
            mGroup3.setVisibility(View.GONE);
            mGroupEt.setVisibility(View.GONE);
        } else {//========SIH 供应商直发
            // INVISIBLE keeps the group's space, while the order-code views are removed from the
            // layout.
            mGroup3V.setVisibility(View.INVISIBLE);
            mGroup3.setVisibility(View.VISIBLE);
            mGroupEt.setVisibility(View.VISIBLE);
            mEtOrderCodeValue.setVisibility(View.GONE);
            mTvOrderCode.setVisibility(View.GONE);
            mTvDindanhao.setVisibility(View.GONE);
            mViewLineProcurement.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void popupInputMethodWindow() {
        // Posting with zero delay runs showSoftInput after the current message, once the popup has
        // been shown and its field can take input.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mEtMaterielCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(mEtMaterielCode, 0);
                }
            }
        }, 0);
    }


    ////////////////////////////////   网络请求   //////////////////////////////////////////////////////////////////////////////

    private void addFeedbackOrder(String token, String woCode, String orderCodeValue, String orderLevelInt,
                                  List<MaterialInfo> mFeedbackDataList,
                                  String type, String orderId,
                                  String procurementDataInt, String address, String linkMan, String telNumber) {
        // The progress dialog is shown here and handed to BaseObserver with the request.
        dialog.show();
        commitViewModel.addFeedbackOrder(woCode, token, orderCodeValue, orderLevelInt, mFeedbackDataList, type, orderId, procurementDataInt, address, linkMan, telNumber)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        Intent intent = new Intent(FeedbackWriteActivity.this, FeedbackListActivity.class);
                        intent.putExtra("workOrderFlag", workOrderFlag);
                        startActivity(intent);
                        finish();
                        ToastUtils.showShort("提交成功");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mBtnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mBtnSubmit.setEnabled(true);
                    }
                });
    }

}
