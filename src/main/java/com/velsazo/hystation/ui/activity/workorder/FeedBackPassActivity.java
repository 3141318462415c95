/*
 * Shows a feedback order's goods in a grid loaded from the server and, when the order status is 4,
 * lets the user circle goods, pick an actual arrival date in a popup and submit the circled goods.
 * initView builds the views and the date popup, initData reads the intent extras and starts the
 * query, and initEvent handles clicks on views whose listener is this activity, including those
 * inside the popup. The query fills mOrderId and the adapter list, which submitData later reads. A
 * successful submit reloads the list and shows the updated count in a tip.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.velsazo.hystation.ui.entity.FeedbackGoodsInfo;
import com.velsazo.hystation.ui.entity.FeedbackGoodsListInfo;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FeedBackPassActivity extends BaseActivity {
    /**
     * mTvDate sits inside the date popup, not the activity layout; its text is the yyyy-MM-dd date
     * that submitData validates and sends.
     */
    private TextView mTvDate,mTvDindanhao,mTvSuxin,mTvCaigoufangshi,mTvSouhuodizhi,mTvLianxiren,mTvDianhua,mTvSelect,mTvOrderCode;
    /**
     * mOrderIdIntent comes from the intent and is used for the query; mOrderId is taken from the
     * query response and is the id sent on submit, so it stays null until a query succeeds.
     */
    private String mOrderId,mOrderStatus,mOrderIdIntent;
    private Group mGrCaigoufangshi,mGroup3,mGrGroup3V;
    private Button mBtnSubmit;
    /**
     * Built once in initPop and reused for every submit; its dismiss listener restores the window
     * alpha.
     */
    private PopupWindow popSelectDate;
    private View mViewLineProcurement;
    private FeedbackWriteGvAdapter mGvAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_write);
        setTitleBarColor(R.color.bgColor);
        initPop();
        // The shared layout also holds editing parts used by other screens; these are hidden
        // because this screen only displays and confirms goods.
        findViewById(R.id.group1).setVisibility(View.GONE);
        findViewById(R.id.et_orderCodeValue).setVisibility(View.GONE);
        findViewById(R.id.tv_orderAttributeValue).setVisibility(View.GONE);
        findViewById(R.id.xc_orderAttributeValue).setVisibility(View.GONE);
        findViewById(R.id.gr_bianji).setVisibility(View.GONE);
        findViewById(R.id.group_et).setVisibility(View.GONE);
        mViewLineProcurement = findViewById(R.id.view_line_procurement);
        mTvOrderCode =  findViewById(R.id.tv_orderCode);
        mGrGroup3V = findViewById(R.id.gr_group3V);
        // INVISIBLE keeps the group's space in the layout until the query result decides whether
        // to show or remove it.
        mGrGroup3V.setVisibility(View.INVISIBLE);
        mGrCaigoufangshi = findViewById(R.id.gr_caigoufangshi);
        mGroup3 = findViewById(R.id.group3);
        mTvDindanhao = findViewById(R.id.tv_dindanhao);
        mTvSuxin = findViewById(R.id.tv_suxin);
        mTvCaigoufangshi = findViewById(R.id.tv_caigoufangshi);
        mTvSouhuodizhi = findViewById(R.id.tv_souhuodizhi);
        mTvLianxiren = findViewById(R.id.tv_lianxiren);
        mTvDianhua = findViewById(R.id.tv_dianhua);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        // Submit stays hidden until selection mode is turned on from tv_select.
        mBtnSubmit.setVisibility(View.GONE);
        GridView gv = findViewById(R.id.gv);
        // The adapter is kept in a field because the item listener, the select toggle,
        // checkButtonState and submitData all read its selectTag flag and item list.
        gv.setAdapter(mGvAdapter = new FeedbackWriteGvAdapter(this, 3));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing outside selection mode, and only items whose goodsStatus is "2"
                // can be circled; any other status is ignored.
                if (mGvAdapter.selectTag) {
                    FeedbackGoodsInfo info = mGvAdapter.mFeedbackGoodsInfoList.get(position);
                    if (info.getGoodsStatus().equals("2")){
                        info.setCircleTag(!info.isCircleTag());
                        mGvAdapter.notifyDataSetChanged();
                        // After each toggle the whole list is rescanned, so submit is enabled
                        // exactly when at least one item is circled: circling one item enables it,
                        // and un-circling that same item disables it again.
                        boolean hasSelect = false;
                        for (FeedbackGoodsInfo feedbackGoodsInfo : mGvAdapter.mFeedbackGoodsInfoList){
                            if (feedbackGoodsInfo.isCircleTag()){
                                hasSelect = true;
                                break;
                            }
                        }
                        if (!hasSelect){
                            mBtnSubmit.setEnabled(false);
                        }else {
                            mBtnSubmit.setEnabled(true);
                        }
                    }else {
                        return;
                    }
                }
            }
        });
        mTvSelect = findViewById(R.id.tv_select);
        // Hidden by default; initData shows it only for order status 4.
        mTvSelect.setVisibility(View.GONE);
        mTvSelect.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mOrderIdIntent = intent.getStringExtra("OrderId");
        mOrderStatus = intent.getStringExtra("OrderStatus");
        if (!EmptyUtil.isEmpty(mOrderStatus)) {
            // The status may arrive in numeric text form, so ".0" is stripped first: "4.0" becomes
            // "4" and matches, while "40" does not.
            if (StringUtils.equals(mOrderStatus.replace(".0",""), "4")) {
                mTvSelect.setVisibility(View.VISIBLE);
                mBtnSubmit.setText("到货确认");
            }
        }
        queryFeedbackGoodsList();
    }

    @Override
    protected void initEvent(View v) {
        // Popup views registered in initPop share this switch with the activity's own views.
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_select:
                // Toggling only flips the mode; circle marks already on items are kept, so
                // checkButtonState can enable submit right away when re-entering the mode.
                mGvAdapter.selectTag = !mGvAdapter.selectTag;
                mGvAdapter.notifyDataSetChanged();
                if (mGvAdapter.selectTag) {
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    checkButtonState();
                } else {
                    mBtnSubmit.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_submit:
                // The window is dimmed first; the popup's dismiss listener sets alpha back to 1.0
                // whichever way the popup closes.
                bgAlpha(0.5f);
                popSelectDate.showAtLocation(mBtnSubmit, Gravity.CENTER, 0, 0);
                break;
            case R.id.view_cancel:
                // Dismissing here also runs the dismiss listener, which restores the window alpha.
                if (popSelectDate != null) popSelectDate.dismiss();
                break;
            case R.id.view_submit:
                submitData();
                break;
            case R.id.view_select_date:
                showDatePickDlg(mTvDate);
                break;
            default:
                break;
        }
    }

    private void initPop() {
        View popSelectDateView = View.inflate(this, R.layout.popup_select_date, null);
        popSelectDate = new PopupWindow(popSelectDateView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popSelectDate.setFocusable(true);
        // With focus, a background drawable and outside touches enabled, a tap outside the popup
        // dismisses it.
        popSelectDate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popSelectDate.setOutsideTouchable(true);
        popSelectDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1.0f);
            }
        });
        mTvDate = popSelectDateView.findViewById(R.id.tv_date);
        popSelectDateView.findViewById(R.id.view_cancel).setOnClickListener(this);
        popSelectDateView.findViewById(R.id.view_submit).setOnClickListener(this);
        popSelectDateView.findViewById(R.id.view_select_date).setOnClickListener(this);
    }

    private void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while the popup is open and 1.0
        // afterwards.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }

    private void queryFeedbackGoodsList() {
        dialog.show();
        // The response is expected to be a map holding a goodsRecord list; each missing or empty
        // level returns early without changing the screen.
        commitViewModel.queryFeedbackGoodsList(userInfo.getToken(),FeedBackRejectActivity.plainOrderId(mOrderIdIntent)).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                if (EmptyUtil.isEmpty(c)) return;
                Map<String, Object> reslut = (Map<String, Object>) c;
                if (EmptyUtil.isEmpty(reslut)) return;
                List<Map<String, Object>> goodsRecord = (List<Map<String, Object>>) reslut.get("goodsRecord");
                if (EmptyUtil.isEmpty(goodsRecord)) return;
                FeedbackGoodsInfo info;
                List<FeedbackGoodsInfo> list = new ArrayList<>();
                for (Map<String, Object> m : goodsRecord) {
                    // String concatenation turns a missing key into the text "null" before
                    // StringUtil.getString receives it.
                    info = new FeedbackGoodsInfo(StringUtil.getString(""+m.get("goodsCode")),
                            StringUtil.getString(""+m.get("goodsName")),
                            StringUtil.getString(""+m.get("goodsCnt")),
                            StringUtil.getString(""+m.get("shippingNum")),
                            StringUtil.getString(""+m.get("expectArriveTime")),
                            StringUtil.getString(""+m.get("allocationMethod")),
                            StringUtil.getString(""+m.get("goodsStatus")),
                            StringUtil.getString(""+m.get("shippingWay")),
                            StringUtil.getString(""+m.get("invalidFlag")),
                            StringUtil.getString(""+m.get("goodsId")),
                            EmptyUtil.isEmpty(m.get("circleTag")) ? false : Boolean.parseBoolean("" + m.get("circleTag")),
                            EmptyUtil.isEmpty(m.get("isSelect")) ? false : Boolean.parseBoolean("" + m.get("isSelect")));
                    list.add(info);
                }
                FeedbackGoodsListInfo info1 = new FeedbackGoodsListInfo(StringUtil.getString("" + reslut.get("orderId")),
                        StringUtil.getString("" + reslut.get("orderCode")),
                        StringUtil.getString("" + reslut.get("orderLevel")),
                        StringUtil.getString("" + reslut.get("orderStatus")),
                        StringUtil.getString("" + reslut.get("verifyComment")),
                        StringUtil.getString("" + reslut.get("purchaseWay")),
                        StringUtil.getString("" + reslut.get("purchaseWayName")),
                        StringUtil.getString("" + reslut.get("receivingAddress")),
                        StringUtil.getString("" + reslut.get("contactPerson")),
                        StringUtil.getString("" + reslut.get("contactPhone")), list);
                // Stored so that a later submit sends the id from the server response.
                mOrderId = info1.getOrderId();
                String[] jiBie = {
                        "特急",
                        "紧急",
                        "正常",
                };
                mTvDindanhao.setText(info1.getOrderCode());
                // The level is parsed as a double so that "2.0" works: 2.0 becomes 2 and maps to
                // index 1, the second label; valid levels are 1 to 3.
                mTvSuxin.setText(jiBie[(int) Double.parseDouble(info1.getOrderLevel()) - 1]);

                if (info1.getList() != null && info1.getList().size() != 0) {
                    // The order status is passed along with the items; an empty list leaves the
                    // adapter's previous data in place.
                    mGvAdapter.setData(info1.getList(),info1.getOrderStatus());
                }
                String purchaseWay = info1.getPurchaseWay();
                // Purchase ways 1, 2 and 3 show the procurement details: way 1 hides group3, while
                // ways 2 and 3 hide the order code and show group3. Any other value, including a
                // missing one that reads "null", hides the procurement block.
                if (purchaseWay.equals("1") || purchaseWay.equals("2") || purchaseWay.equals("3")){
                    mTvCaigoufangshi.setText(info1.getPurchaseWayName());
                    mTvSouhuodizhi.setText(info1.getReceivingAddress());
                    mTvLianxiren.setText(info1.getContactPerson());
                    mTvDianhua.setText(info1.getContactPhone());
                    mGrCaigoufangshi.setVisibility(View.VISIBLE);
                    if (purchaseWay.equals("1")){
                        mGroup3.setVisibility(View.GONE);
                        mGrGroup3V.setVisibility(View.GONE);
                    }else {
                        mTvOrderCode.setVisibility(View.GONE);
                        mTvDindanhao.setVisibility(View.GONE);
                        // Color 0 is fully transparent, so the separator line disappears without
                        // changing the layout.
                        mViewLineProcurement.setBackgroundColor(0);
                        mGroup3.setVisibility(View.VISIBLE);
                        mGrGroup3V.setVisibility(View.VISIBLE);
                    }
                }else {
                    mGrCaigoufangshi.setVisibility(View.GONE);
                    mGroup3.setVisibility(View.GONE);
                    mGrGroup3V.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Enables submit if any item is circled, otherwise disables it. A null or empty list
     * leaves the button state unchanged.
     */
    private void checkButtonState() {
        if (!ObjectUtils.isEmpty(mGvAdapter.mFeedbackGoodsInfoList )) {
            for (FeedbackGoodsInfo feedbackGoodsInfo:mGvAdapter.mFeedbackGoodsInfoList){
                if (feedbackGoodsInfo.isCircleTag()){
                    mBtnSubmit.setEnabled(true);
                    return;
                }
            }
            mBtnSubmit.setEnabled(false);
        }
    }
    @SuppressLint("SimpleDateFormat")
    private void submitData() {
        // The text is empty until a date is picked in the dialog, which writes it in the
        // yyyy-MM-dd form parsed below.
        String time = mTvDate.getText().toString();
        if (time.isEmpty()){
            ToastUtils.showShort("请选择实际到货时间");
            return;
        }
        DateFormat df= new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        Date selectTime= null;
        try {
            selectTime = df.parse(time);

            LogUtils.i(currentTime.getTime(), selectTime.getTime());
            // The chosen date parses to midnight while the current time includes the time of day,
            // so today is accepted and only later days are rejected.
            if (selectTime.getTime() > currentTime.getTime()) {
                ToastUtils.showShort("只可选择今天及以前的日期");
                return;
            }
            // Integer division counts whole days: a date 366 days back checked at noon gives
            // 366.5, truncated to 366, and is rejected, while 365 days back is allowed.
            long days = (currentTime.getTime() - selectTime.getTime()) / (1000 * 60 * 60 * 24);
            if (days > 365){
                ToastUtils.showShort("最大时间跨度为一年");
                return;
            }
        } catch (ParseException e) {
            // A parse failure is only logged and the submit still goes ahead with the raw text.
            e.printStackTrace();
        }
        // Collects the goodsId of every circled item and joins them into one string with
        // Utils.listToStringComma.
        List<String> selectedList = new ArrayList<>();
        selectedList.clear();
        for (FeedbackGoodsInfo feedbackGoodsInfo:mGvAdapter.mFeedbackGoodsInfoList){
            if (feedbackGoodsInfo.isCircleTag()){
                selectedList.add(feedbackGoodsInfo.getGoodsId());
            }
        }
        String stringComma = Utils.listToStringComma(selectedList);
        doneFeedbackGoodsApp(userInfo.getToken(),stringComma,mOrderId,time);

    }

    private void doneFeedbackGoodsApp(String token, String stringComma, String mOrderId, String time) {
        dialog.show();
        // The view model takes the order id, goods ids, date and token in that order, which
        // differs from this method's parameter order.
        commitViewModel.doneFeedbackGoodsApp(mOrderId,stringComma,time,token).
                subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                if (EmptyUtil.isEmpty(c)) return;
                // Selection mode is forced on and submit stays visible after success, so the user
                // can keep confirming other goods from the same screen.
                mGvAdapter.selectTag =true;
                mBtnSubmit.setVisibility(View.VISIBLE);
                // checkButtonState reads the circle marks, and the explicit disable right after it
                // overrides the result. The button stays disabled until an item is circled again.
                checkButtonState();
                mBtnSubmit.setEnabled(false);
                // The reload runs asynchronously and replaces the adapter data when it returns,
                // while the tip below is shown at once with the count from this response.
                queryFeedbackGoodsList();
                Map<String,Object> map = (Map<String, Object>) c;
                // A missing count shows as the text "null".
                showTip(StringUtil.getString(""+map.get("count")));
            }
        });
    }

    protected void showDatePickDlg(final TextView textView) {
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so 1 is added; month and day are padded to two
                // digits, so the third month's fifth day gives year-03-05, matching the pattern
                // submitData parses.
                String month = String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if ((monthOfYear + 1) < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + month + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    private void showTip(String count) {
        // Closing the date popup here also restores the window alpha through its dismiss listener.
        if (popSelectDate != null) popSelectDate.dismiss();
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        // The message reports how many material records were updated; both buttons only close the
        // dialog.
        myDialog.setMessage("提示","您已完成"+ count + "条物料信息更新，请查看","完成","取消",false);
        myDialog.show();
        // The listener is attached after show(), and both callbacks do the same thing.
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
}
