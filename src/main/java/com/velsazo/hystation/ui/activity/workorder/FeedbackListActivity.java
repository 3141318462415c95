/*
 * Lists the feedback orders of one work order and routes a tapped row to the screen matching its
 * status. initData reads the WorkOrderFlag from the intent, and queryFeedbackOrderList fetches
 * orders by its woCode. The query converts each map to FeedbackOrderInfo and stores the result in
 * list, which the row-click callback indexes by position. The add button opens
 * FeedbackWriteActivity for a new feedback and closes this list.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.FeedBackListRvAdapter;
import com.velsazo.hystation.ui.entity.FeedbackOrderInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 反馈单列表的Activity
 */
public class FeedbackListActivity extends BaseActivity {

    private RecyclerView mRv;
    private FeedBackListRvAdapter mFeedBackListRvAdapter;
    private boolean doOnResume = false;
    /**
     * Holds the same objects the adapter displays. It is replaced whole on each successful query
     * and read by position on row click.
     */
    private List<FeedbackOrderInfo> list=new ArrayList<>();

    public WorkOrderFlag workOrderFlag;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_list);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFeedBackListRvAdapter = new FeedBackListRvAdapter(this);
        mRv.setAdapter(mFeedBackListRvAdapter);

        mFeedBackListRvAdapter.setCommitem(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object object) {
                // Before the first successful query the list is empty, so taps are ignored.
                if (!EmptyUtil.isEmpty(list)){
                    FeedbackOrderInfo mData=list.get(pos);
                    Intent intent=new Intent();
                    intent.putExtra("FeedbackOrderInfo",mData);
                    // Status is compared after stripping ".0", so "2.0" and "2" both open the
                    // rejected view with the flag. Any other status opens FeedBackPassActivity
                    // with the order id and the raw status.
                    if (mData.getOrderStatus().replace(".0","").equals("2")){
                        intent.setClass(FeedbackListActivity.this,FeedBackRejectActivity.class);
                        intent.putExtra("workOrderFlag", workOrderFlag);
                    }else {
                        intent.putExtra("OrderId", mData.getOrderId());
                        intent.putExtra("OrderStatus", mData.getOrderStatus());
                        intent.setClass(FeedbackListActivity.this,FeedBackPassActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Must be set before the query below, which reads its woCode.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        queryFeedbackOrderList();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_add:
                Intent intent=new Intent();
                intent.setClass(FeedbackListActivity.this,FeedbackWriteActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                // Tells the write screen it was opened from this list.
                intent.putExtra("isFromFeedbackListActivity", true);
                startActivity(intent);
                // The list finishes here, so it is not on the back stack after writing.
                finish();
                break;
        }

    }

    private void queryFeedbackOrderList() {
        dialog.show();
        // The query is keyed by the work order's woCode together with the user token.
        commitViewModel.queryFeedbackOrderList(workOrderFlag.getWoCode(),userInfo.getToken())
                .subscribe(new BaseObserver<Object>(dialog, true) {
                    @Override
                    public void success(final int code, final Object response) {
                        super.success(code, response);
                        if (EmptyUtil.isEmpty(response)) {
                            return;
                        }
                        Map<String, Object> map = (Map<String, Object>) response;
                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }
                        List<Map<String, Object>> listMap = (List<Map<String, Object>>) map.get("list");
                        // An empty or missing list returns without calling setData, so the adapter
                        // and list keep their earlier contents.
                        if (EmptyUtil.isEmpty(listMap)) {
                            return;
                        }
                        List<FeedbackOrderInfo> allList=new ArrayList<>();
                        FeedbackOrderInfo data;
                        for (Map<String, Object> m : listMap) {
                            // Each field becomes text by appending "", so numbers arrive as text
                            // such as "2.0", which the status check strips.
                            data=new FeedbackOrderInfo(
                                    StringUtil.getString(m.get("orderId")+""),
                                    StringUtil.getString(m.get("orderCode")+""),
                                    StringUtil.getString(m.get("orderLevel")+""),
                                    StringUtil.getString(m.get("orderStatus")+""),
                                    StringUtil.getString(m.get("expectArriveTime")+""),
                                    StringUtil.getString(m.get("purchaseWay")+""),
                                    StringUtil.getString(m.get("purchaseWayName")+"")
                            );
                            allList.add(data);
                        }
                        // list and the adapter are set from the same new list, so click positions
                        // match the displayed rows.
                        list=allList;
                        mFeedBackListRvAdapter.setData(list);
                    }
                });
    }

}
