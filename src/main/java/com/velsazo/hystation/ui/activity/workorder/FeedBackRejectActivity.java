/*
 * Shows a rejected work-order feedback read-only and lets the user reopen it for refilling. It
 * reuses the feedback writing layout and hides its editing widgets in initView. initData reads the
 * work-order flag and the chosen FeedbackOrderInfo from the intent, then calls
 * queryFeedbackGoodsList. That query builds the info field from the server map and fills the order
 * code, urgency, reject reason, material grid and purchase section. The resubmit button hands info
 * and the flag to FeedbackWriteActivity and closes this screen, so it depends on the query having
 * filled info first.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.velsazo.hystation.ui.entity.FeedbackGoodsInfo;
import com.velsazo.hystation.ui.entity.FeedbackGoodsListInfo;
import com.velsazo.hystation.ui.entity.FeedbackOrderInfo;
import com.velsazo.hystation.ui.entity.MaterialInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工单反馈审核驳回
 */
public class FeedBackRejectActivity extends BaseActivity {


    private TextView mTvDindanhao;
    private TextView mTvSuxin;
    private TextView mTvBohuiyuanyinV;
    private Group mGrGroup3V;
    private TextView mTvCaigoufangshi;
    private TextView mTvSouhuodizhi;
    private TextView mTvLianxiren;
    private TextView mTvDianhua;

    private Group mGrCaigoufangshi;
    private Group mGroup3;
    private TextView mTvOrderCode;
    private View mViewLineProcurement;
    /**
     * Built only by a successful goods query; stays null until then and is the object passed on at
     * resubmit.
     */
    private FeedbackGoodsListInfo info;

    private FeedbackOrderInfo mFeedbackOrderInfo;
    private FeedbackWriteGvAdapter mGvAdapter;
    private WorkOrderFlag workOrderFlag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_write);
        setTitleBarColor(R.color.bgColor);
        // The shared layout's edit controls are hidden because this screen only displays the
        // rejected feedback.
        findViewById(R.id.gr_bianji).setVisibility(View.GONE);
        findViewById(R.id.group_et).setVisibility(View.GONE);
        findViewById(R.id.et_orderCodeValue).setVisibility(View.GONE);
        findViewById(R.id.tv_orderAttributeValue).setVisibility(View.GONE);
        findViewById(R.id.xc_orderAttributeValue).setVisibility(View.GONE);
        mViewLineProcurement =  findViewById(R.id.view_line_procurement);
        mTvOrderCode = findViewById(R.id.tv_orderCode);
        mGrGroup3V =  findViewById(R.id.gr_group3V);
        // Starts hidden; shown later only when the purchase way is 2 or 3.
        mGrGroup3V.setVisibility(View.GONE);
        mGrCaigoufangshi = findViewById(R.id.gr_caigoufangshi);

        mGroup3 =findViewById(R.id.group3);

        mTvDindanhao = findViewById(R.id.tv_dindanhao);
        mTvSuxin = findViewById(R.id.tv_suxin);
        mTvCaigoufangshi = findViewById(R.id.tv_caigoufangshi);
        mTvSouhuodizhi = findViewById(R.id.tv_souhuodizhi);
        mTvLianxiren = findViewById(R.id.tv_lianxiren);
        mTvDianhua = findViewById(R.id.tv_dianhua);
        mTvBohuiyuanyinV = findViewById(R.id.tv_bohuiyuanyin_v);

        // The grid shows goods code, name and count, and is filled only after the goods query
        // returns at least one record.
        mGvAdapter = new FeedbackWriteGvAdapter(this, 2);
        GridView gv = findViewById(R.id.gv);
        gv.setAdapter(mGvAdapter);

        Button btnSubmit = findViewById(R.id.btn_submit);
        // The shared button is relabelled to "重新填报" (refill) instead of submit.
        btnSubmit.setText("重新填报");
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both extras must be present before the query: the order id comes from
        // mFeedbackOrderInfo, and the flag is passed on at resubmit.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        mFeedbackOrderInfo = (FeedbackOrderInfo) getIntent().getSerializableExtra("FeedbackOrderInfo");
        queryFeedbackGoodsList();
    }

    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_submit:
                // info is null until queryFeedbackGoodsList succeeds with goods records, so
                // tapping before that passes a null FeedbackGoodsListInfo extra.
                Intent intent = new Intent();
                intent.setClass(FeedBackRejectActivity.this, FeedbackWriteActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                intent.putExtra("FeedbackGoodsListInfo",info);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the write
                // screen skips it.
                finish();
                break;
        }
    }
    // Large numeric ids print in exponent form such as "1.0E7"; those are written out in full.
    static String plainOrderId(String orderId) {
        try {
            // Only strings holding "E" go through BigDecimal. "1.0E7" becomes "10000000" and
            // "1.5E1" becomes "15". "1.25E1" is 12.5, which is not whole, so toBigIntegerExact
            // throws and the plain replace below is used instead.
            if (orderId.contains("E")) {
                return new BigDecimal(orderId).toBigIntegerExact().toString();
            }
        } catch (ArithmeticException | NumberFormatException e) {
            // Not a whole number in exponent form; handled as before.
        }
        // Drops the ".0" of a number printed as a decimal, e.g. "12345.0" becomes "12345"; strings
        // without ".0" pass through unchanged.
        return orderId.replace(".0", "");
    }

    private void queryFeedbackGoodsList() {
        dialog.show();
        // The id is normalised first because the order id may be number text such as "12345.0" or
        // "1.0E7".
        commitViewModel.queryFeedbackGoodsList(userInfo.getToken(), plainOrderId(mFeedbackOrderInfo.getOrderId()))
                .subscribe(new BaseObserver<Object>(dialog, true) {
                    @Override
                    public void success(final int code, final Object response) {
                        super.success(code, response);
                        // Each empty check returns early without touching the views, so an empty
                        // reply leaves the screen blank and info null.
                        if (EmptyUtil.isEmpty(response)) {
                            return;
                        }
                        Map<String, Object> reslut = (Map<String, Object>) response;
                        if (EmptyUtil.isEmpty(reslut)) {
                            return;
                        }
                        // goodsRecord holds one map per goods line. Each value is turned into text
                        // by appending "", so a missing key yields the text "null" before
                        // StringUtil.getString sees it.
                        List<Map<String, Object>> goodsRecord = (List<Map<String, Object>>) reslut.get("goodsRecord");
                        if (EmptyUtil.isEmpty(goodsRecord)) {
                            return;
                        }
                        List<FeedbackGoodsInfo> list = new ArrayList<>();
                        FeedbackGoodsInfo goodsInfo;
                        for (Map<String, Object> m : goodsRecord) {
                            // circleTag and isSelect default to false when empty; otherwise only
                            // text equal to "true", ignoring case, gives true.
                            goodsInfo = new FeedbackGoodsInfo(
                                    StringUtil.getString(m.get("goodsCode")+""),
                                    StringUtil.getString(m.get("goodsName")+""),
                                    StringUtil.getString(m.get("goodsCnt")+""),
                                    StringUtil.getString(m.get("shippingNum")+""),
                                    StringUtil.getString(m.get("expectArriveTime")+""),
                                    StringUtil.getString(m.get("allocationMethod")+""),
                                    StringUtil.getString(m.get("goodsStatus")+""),
                                    StringUtil.getString(m.get("shippingWay")+""),
                                    StringUtil.getString(m.get("invalidFlag")+""),
                                    StringUtil.getString(m.get("goodsId")+""),
                                    EmptyUtil.isEmpty(m.get("circleTag")) ? false : Boolean.parseBoolean(m.get("circleTag")+""),
                                    EmptyUtil.isEmpty(m.get("isSelect")) ? false : Boolean.parseBoolean(m.get("isSelect")+"")
                            );
                            list.add(goodsInfo);
                        }
                        // The order-level fields come from the top-level reply, while the goods
                        // list comes from the loop above.
                        info = new FeedbackGoodsListInfo(StringUtil.getString(reslut.get("orderId")+""),StringUtil.getString(reslut.get("orderCode")+""),StringUtil.getString(reslut.get("orderLevel")+""),StringUtil.getString(reslut.get("orderStatus")+""),StringUtil.getString(reslut.get("verifyComment")+""),StringUtil.getString(reslut.get("purchaseWay")+""),StringUtil.getString(reslut.get("purchaseWayName")+""),StringUtil.getString(reslut.get("receivingAddress")+""),StringUtil.getString(reslut.get("contactPerson")+""),StringUtil.getString(reslut.get("contactPhone")+""),list);

                        // Order levels map by position. Level "1.0" parses to 1 and picks index 0,
                        // 特急; 2 picks 紧急 and 3 picks 正常.
                        String[] jiBie={"特急","紧急","正常"};

                        mTvDindanhao.setText(info.getOrderCode());
                        mTvSuxin.setText(jiBie[(int)Double.parseDouble(info.getOrderLevel())-1]);
                        mTvBohuiyuanyinV.setText(info.getVerifyComment());

                        // The list has one entry per goodsRecord item, which was non-empty above,
                        // so the grid is filled whenever this point is reached.
                        if (info.getList()!=null&&info.getList().size()!=0){
                            List<MaterialInfo> materialInfoList=new ArrayList<>();
                            for (FeedbackGoodsInfo data:info.getList()) {
                                materialInfoList.add(new MaterialInfo(
                                        data.getGoodsCode(),data.getGoodsName(),data.getGoodsCnt()
                                ));
                            }
                            mGvAdapter.setData(materialInfoList);
                        }

                        String purchaseWay=info.getPurchaseWay();
                        // Purchase ways 1, 2 and 3 show the purchase block with method name,
                        // receiving address, contact and phone. Any other value hides that block
                        // and both third groups.
                        if (purchaseWay.equals("1")||purchaseWay.equals("2")||purchaseWay.equals("3")){
                            mTvCaigoufangshi.setText(info.getPurchaseWayName());
                            mTvSouhuodizhi.setText(info.getReceivingAddress());
                            mTvLianxiren.setText(info.getContactPerson());
                            mTvDianhua.setText(info.getContactPhone());
                            mGrCaigoufangshi.setVisibility(View.VISIBLE);
                            // Way 1 keeps the order code row and hides the third groups. Ways 2
                            // and 3 hide the order code and its label, make the divider
                            // transparent and show both third groups.
                            if (purchaseWay.equals("1")){
                                mGroup3.setVisibility(View.GONE);
                                mGrGroup3V.setVisibility(View.GONE);
                            }else {
                                mTvOrderCode.setVisibility(View.GONE);
                                mTvDindanhao.setVisibility(View.GONE);
                                mViewLineProcurement.setBackgroundColor(Color.TRANSPARENT);
                                mGroup3.setVisibility(View.VISIBLE);
                                mGrGroup3V.setVisibility(View.VISIBLE);
                            }
                        }else {
                            mGrCaigoufangshi.setVisibility(View.GONE);
                            mGroup3.setVisibility(View.GONE);
                            mGrGroup3V.setVisibility(View.GONE);
                        }

                    }
                });
    }
}
