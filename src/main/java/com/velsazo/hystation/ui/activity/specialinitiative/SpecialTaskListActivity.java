/*
 * Shows a paged list of special tasks for the current station, optionally filtered by a VIN passed
 * in the starting intent. initData issues the first request; afterwards a scroll listener asks for
 * the next page when the scroll view settles at the bottom and reloads page 1 when it settles at
 * the top. Each response is parsed from a raw map into SpecialTaskInfo rows: page 1 replaces the
 * list and later pages append to it, and the result is handed to SpecialTaskAdapter. Tapping a row
 * opens a new work order when a VIN is present, otherwise the task detail screen.
 */
package com.velsazo.hystation.ui.activity.specialinitiative;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.scan.NewWorkOrderActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.SpecialTaskAdapter;
import com.velsazo.hystation.ui.entity.SpecialTaskInfo;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialTaskListActivity extends BaseActivity {

    private RecyclerView mRefreshListView;
    private SpecialTaskAdapter mCommonAdapter;
    /**
     * Rows shown so far; the adapter is given this same list, and page 1 responses replace it
     * while later pages append to it.
     */
    private List<SpecialTaskInfo> mTaskInfoList;
    private NewNestedScrollView newnestedscrollview;
    /**
     * Page to request on the next querySpecialActiveList call; it is set before each call and
     * copied into lastLoadedPage once that response succeeds.
     */
    private int pageNumber = 1;
    // Last page whose response arrived; 0 until the first page has loaded.
    private int lastLoadedPage = 0;
    private int page_size = 20;
    private TextView mTvEmpty;
    /**
     * Total row count reported by the server. It starts large so that bottom loads are allowed
     * before any response arrives; a response without a total sets it to 0, which stops further
     * bottom loads.
     */
    private int pageTotal = 9999;
    /**
     * VIN from the starting intent, or null when absent; it is sent as a query filter and decides
     * which screen a tapped row opens.
     */
    private String vinCode;


    public SpecialTaskListActivity() {
        this.mTaskInfoList = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_task_list);
        setTitleBarColor(R.color.bgColor);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("任务列表");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mRefreshListView = findViewById(R.id.pull_refresh_list);
        newnestedscrollview = findViewById(R.id.newnestedscrollview);
        mTvEmpty = findViewById(R.id.tv_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRefreshListView.setLayoutManager(layoutManager);
        mRefreshListView.setHasFixedSize(true);
        // Nested scrolling is off, so the list moves with NewNestedScrollView, whose scroll state
        // drives paging below.
        mRefreshListView.setNestedScrollingEnabled(false);
        mCommonAdapter = new SpecialTaskAdapter(this);
        mRefreshListView.setAdapter(mCommonAdapter);
        mCommonAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object obj) {
                // The position comes from the row's bind time, so it is checked against the
                // current list before use.
                if (mTaskInfoList.size() > pos) {
                    SpecialTaskInfo specialTaskInfo = mTaskInfoList.get(pos);
                    // With a VIN the task's id and the VIN go to a new work order; without one the
                    // whole task object is passed to the detail screen.
                    if (!TextUtils.isEmpty(vinCode)) {
                        ActivityUtils.startActivity(new Intent(SpecialTaskListActivity.this, NewWorkOrderActivity.class)
                                .putExtra("specialActiveId", specialTaskInfo.getSpecialActiveId())
                                .putExtra("vin", vinCode));
                    } else {
                        ActivityUtils.startActivity(new Intent(SpecialTaskListActivity.this, ActiveServeDetailActivity.class)
                                .putExtra("SpecialTaskInfo", specialTaskInfo));
                    }
                }
            }
        });
        newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState scrollState) {
                super.onScrollState(scrollState);
                switch (scrollState) {
                    case IDLE:
                        // Loads the next page only while loaded rows may be fewer than the total.
                        // With total 45: after page 1, 20 < 45 loads page 2; after page 2, 40 < 45
                        // loads page 3; after page 3, 60 is not below 45, so loading stops.
                        if (newnestedscrollview.isBottom() && page_size * lastLoadedPage < pageTotal) {
                            pageNumber = lastLoadedPage + 1;
                            querySpecialActiveList();
                        } else if (newnestedscrollview.isTop()) {
                            pageNumber = 1;
                            querySpecialActiveList();
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing "vinCode" extra leaves vinCode null, so the list is unfiltered and rows
            // open the detail screen.
            vinCode = getIntent().getStringExtra("vinCode");
            querySpecialActiveList();
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                this.finish();
                break;
        }
    }

    //列表
    private void querySpecialActiveList() {
        // The same dialog is also passed to BaseObserver for this request.
        dialog.show();
        // The page size is sent as the literal "20", matching page_size, so the bottom-of-list
        // check in the scroll listener counts pages the same way the server does.
        commitViewModel.querySpecialActiveList(userInfo.getToken(), "" + MyApplication.getInstance().getStationInfo().getServerStationId(), "" + pageNumber, "20", vinCode)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        // The page counts as loaded as soon as the call succeeds, even if the body
                        // turns out to be empty.
                        lastLoadedPage = pageNumber;
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map<String, Object>) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("list");
                                // The total is parsed from its string form as a double and then
                                // truncated, so both 45 and 45.0 give 45; a missing total gives 0.
                                pageTotal = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) (Double.parseDouble(map.get("total") + ""));
                                // An empty list on a later page changes nothing, while page 1 is
                                // always processed so that it can clear the rows.
                                if (!EmptyUtil.isEmpty(list) || pageNumber == 1) {
                                    List<SpecialTaskInfo> mList = new ArrayList<>();
                                    for (int i = 0; list != null && i < list.size(); i++) {
                                        Map<String, Object> map1 = list.get(i);
                                        // Any missing or empty field becomes an empty string. The
                                        // count and status fields have ".0" removed, so a number
                                        // that arrives as "3.0" is stored as "3".
                                        SpecialTaskInfo specialTaskInfo = new SpecialTaskInfo(EmptyUtil.isEmpty(map1.get("specialActiveId")) ? "" : map1.get("specialActiveId") + "",
                                                EmptyUtil.isEmpty(map1.get("activeCode")) ? "" : map1.get("activeCode") + "",
                                                EmptyUtil.isEmpty(map1.get("activeName")) ? "" : map1.get("activeName") + "",
                                                EmptyUtil.isEmpty(map1.get("activeLevel")) ? "" : map1.get("activeLevel") + "",
                                                EmptyUtil.isEmpty(map1.get("deadlineTime")) ? "" : map1.get("deadlineTime") + "",
                                                EmptyUtil.isEmpty(map1.get("maxOutCnt")) ? "" : (map1.get("maxOutCnt") + "").replace(".0", ""),
                                                EmptyUtil.isEmpty(map1.get("maxCarCnt")) ? "" : (map1.get("maxCarCnt") + "").replace(".0", ""),
                                                EmptyUtil.isEmpty(map1.get("activeComment")) ? "" : map1.get("activeComment") + "",
                                                EmptyUtil.isEmpty(map1.get("activeFileName")) ? "" : map1.get("activeFileName") + "",
                                                EmptyUtil.isEmpty(map1.get("activeFilePath")) ? "" : map1.get("activeFilePath") + "",
                                                EmptyUtil.isEmpty(map1.get("specialActiveStatus")) ? "" : (map1.get("specialActiveStatus") + "").replace(".0", ""));
                                        mList.add(specialTaskInfo);
                                    }
                                    if (!EmptyUtil.isEmpty(mList)) {
                                        // Page 1 swaps in a new list, which drops the rows from
                                        // earlier pages during a refresh; later pages extend the
                                        // existing list.
                                        if (pageNumber == 1) {
                                            mTaskInfoList = mList;
                                        } else {
                                            mTaskInfoList.addAll(mList);
                                        }
                                        // The adapter receives the list reference and refreshes
                                        // every row.
                                        mCommonAdapter.setList(mTaskInfoList);
                                        mTvEmpty.setVisibility(View.GONE);
                                    } else {
                                        // An empty or missing "list" on page 1 clears the rows and
                                        // shows the empty view; on later pages it skips this block.
                                        mTaskInfoList = mList;
                                        mCommonAdapter.setList(mTaskInfoList);
                                        mTvEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
