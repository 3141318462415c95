/*
 * Lists the vehicle models covered by one coupon activity, page by page, with the activity id
 * taken from the launching intent. initData checks connectivity before the first query; after that
 * a scroll listener asks for the next page at the bottom or for page 1 at the top, sharing
 * page_number, loaded_page, pageTotal and dataList with the response handler. The list maps in
 * each response become GrantCarType rows that are merged into dataList and handed to the adapter.
 * Tapping any row opens CouponCarBlackListActivity for the same activity.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.CouponCarTypeAdapter;
import com.velsazo.hystation.ui.entity.coupon.GrantCarType;
import com.velsazo.hystation.ui.entity.coupon.GrantCarTypeListData;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponCarTypeActivity extends BaseActivity {

    private RecyclerView mPullRefreshListView;
    private CouponCarTypeAdapter adapter;
    private NewNestedScrollView newnestedscrollview;


    /**
     * The high start value lets bottom paging run before a response reports the real total; an
     * absent total later sets it to 0 and stops paging, because page_size * loaded_page is never
     * below 0.
     */
    private int pageTotal = 9999;
    private int page_size = 10;
    private int page_number = 1;
    // Last page whose response was applied; 0 until the first load succeeds.
    private int loaded_page = 0;
    private String activityId;
    /**
     * Accumulated rows; page 1 replaces the list and later pages append to it.
     */
    private List<GrantCarType> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_type_activity);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        newnestedscrollview = findViewById(R.id.newnestedscrollview);

        mPullRefreshListView = findViewById(R.id.pull_refresh_list);

        mPullRefreshListView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CouponCarTypeAdapter(CouponCarTypeActivity.this);
        mPullRefreshListView.setAdapter(adapter);

        // The click callback ignores both the id and the object it receives, so every row opens
        // the same blacklist screen, keyed only by this screen's activityId.
        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int id, Object object) {
                Intent intent = new Intent(CouponCarTypeActivity.this, CouponCarBlackListActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });

        // 滑到底部加载下一页，滑到顶部刷新第一页
        newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState value) {
                switch (value) {
                    case IDLE:
                        // Advances only while page_size * loaded_page is below the total row
                        // count. The break stops the top-refresh branch from also firing when the
                        // view is at both ends.
                        if (newnestedscrollview.isBottom() && page_size * loaded_page < pageTotal) {
                            // Based on loaded_page rather than page_number, so a request that
                            // never applied its result is asked for again instead of being
                            // skipped. Example: loaded_page 2, size 10 and total 25 give 20 < 25,
                            // so page 3 is requested; after it applies, 30 is not below 25 and
                            // paging stops.
                            page_number = loaded_page + 1;
                            queryGrantCarInfoList();
                            break;
                        }
                        if (newnestedscrollview.isTop()) {
                            page_number = 1;
                            queryGrantCarInfoList();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Read before requestData because every query sends activityId; a missing extra leaves it
        // null.
        activityId = getIntent().getStringExtra("activityId");
        requestData();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void requestData() {
        // Only the initial load passes through this check, because scroll-triggered loads call
        // queryGrantCarInfoList directly. With no connection nothing is requested and a short
        // toast appears.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {

            //查询补偿具体车型列表
            queryGrantCarInfoList();
        } else {
            ToastUtils.showShort("网络未连接");
        }
    }

    //查询补偿具体车型列表
    private void queryGrantCarInfoList() {

        // Shown before each request and passed into BaseObserver with true; success runs
        // super.success before handling the data.
        dialog.show();
        commitViewModel.queryGrantCarInfoList(userInfo.getToken(), activityId,
                "" + page_number, "" + page_size)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                // Set only when the response map is non-empty, so a success with
                                // no usable data leaves the page unapplied and a later bottom
                                // scroll asks for it again.
                                loaded_page = page_number;
                                GrantCarTypeListData jobListData = new GrantCarTypeListData();

                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    List<GrantCarType> list = new ArrayList<>();
                                    for (Map listMap : listAll) {


                                        String seriesId, seriesName, modelId, modelName, offlineStartDate, offlineEndDate,
                                                salesStartDate, salesEndDate, chassisNum, stdStartDate, stdEndDate;
                                        // Each of the eleven fields becomes an empty string when
                                        // it is absent or empty and is otherwise turned into text
                                        // by concatenation; the constructor below takes them in
                                        // this order.
                                        seriesId = EmptyUtil.isEmpty(listMap.get("seriesId")) ? "" : listMap.get("seriesId") + "";
                                        seriesName = EmptyUtil.isEmpty(listMap.get("seriesName")) ? "" : listMap.get("seriesName") + "";
                                        modelId = EmptyUtil.isEmpty(listMap.get("modelId")) ? "" : listMap.get("modelId") + "";
                                        modelName = EmptyUtil.isEmpty(listMap.get("modelName")) ? "" : listMap.get("modelName") + "";
                                        offlineStartDate = EmptyUtil.isEmpty(listMap.get("offlineStartDate")) ? "" : listMap.get("offlineStartDate") + "";
                                        offlineEndDate = EmptyUtil.isEmpty(listMap.get("offlineEndDate")) ? "" : listMap.get("offlineEndDate") + "";
                                        salesStartDate = EmptyUtil.isEmpty(listMap.get("salesStartDate")) ? "" : listMap.get("salesStartDate") + "";
                                        salesEndDate = EmptyUtil.isEmpty(listMap.get("salesEndDate")) ? "" : listMap.get("salesEndDate") + "";
                                        chassisNum = EmptyUtil.isEmpty(listMap.get("chassisNum")) ? "" : listMap.get("chassisNum") + "";
                                        stdStartDate = EmptyUtil.isEmpty(listMap.get("stdStartDate")) ? "" : listMap.get("stdStartDate") + "";
                                        stdEndDate = EmptyUtil.isEmpty(listMap.get("stdEndDate")) ? "" : listMap.get("stdEndDate") + "";

                                        GrantCarType item = new GrantCarType(seriesId, seriesName, modelId, modelName,
                                                offlineStartDate, offlineEndDate, salesStartDate, salesEndDate, chassisNum,
                                                stdStartDate, stdEndDate);

                                        list.add(item);

                                    }

                                    // A page-1 response replaces the accumulated rows, which is
                                    // how a top refresh drops earlier pages; a page whose list is
                                    // empty leaves dataList untouched.
                                    if (page_number == 1) {
                                        dataList = list;
                                    } else {
                                        dataList.addAll(list);
                                    }

                                    jobListData.setList(list);
                                    adapter.setDataList(dataList);
                                }


                                // Parsed via Double so a value like "25.0" converts; the int cast
                                // truncates any fraction, and an absent total yields 0.
                                pageTotal = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + "");

                                // page_total and total are copied into jobListData with the same
                                // absent-to-0 rule; only pageTotal above feeds the paging check.
                                jobListData.setPage_total(EmptyUtil.isEmpty(map.get("page_total")) ? 0 : (int) Double.parseDouble(map.get("page_total") + ""));
                                //总条数
                                jobListData.setTotal(!EmptyUtil.isEmpty(map.get("total")) ? (int) Double.parseDouble(map.get("total") + "") : 0);

                            }
                        }
                    }
                });
    }

}
