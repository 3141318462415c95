/*
 * Shows a paged list of blacklisted vehicle entries for one coupon activity, whose id comes from
 * the launching intent. initData reads that id and requests page 1, and a scroll listener later
 * asks for the next page or a fresh first page. Each request goes through commitViewModel, and the
 * observer turns the returned map into CarBlackInfo rows, merges them into dataList and hands that
 * list to the adapter. page_number, lastLoadedPage, pageTotal and dataList are shared by the
 * scroll listener and the response handler, which together decide the next page.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.CouponCarBlackAdapter;
import com.velsazo.hystation.ui.entity.coupon.CarBlackInfo;
import com.velsazo.hystation.ui.entity.coupon.CarBlackInfoData;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponCarBlackListActivity extends BaseActivity {

    private RecyclerView mPullRefreshListView;
    private TextView tv_empty;
    private CouponCarBlackAdapter adapter;
    private NewNestedScrollView newnestedscrollview;

    private int page_size = 10;
    private int page_number = 1;

    /**
     * Last page whose response arrived. 0 until the first page has loaded.
     */
    private int lastLoadedPage = 0;

    private String activityId;

    /**
     * Starts high so bottom-scroll paging is allowed before the first response supplies the real
     * total; an absent total later sets it to 0, which stops paging because page_size *
     * lastLoadedPage is never below 0.
     */
    private int pageTotal = 999;

    /**
     * Rows of every page applied so far; a page-1 response replaces it with a new list and later
     * pages append to it.
     */
    private List<CarBlackInfo> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_blacklist_activity);
        setTitleBarColor(R.color.bgColor);
        tv_empty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        newnestedscrollview = findViewById(R.id.newnestedscrollview);

        mPullRefreshListView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CouponCarBlackAdapter(CouponCarBlackListActivity.this);
        mPullRefreshListView.setAdapter(adapter);

        // 滑到底部加载下一页，滑到顶部刷新第一页
        newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState value) {
                switch (value){
                    case IDLE:
                        // Loads the next page only while rows already loaded are fewer than the
                        // total. Example: total 25 with size 10: page 2 gives 20 < 25, so page 3
                        // loads; page 3 gives 30, so paging stops. The break keeps the top check
                        // from also running when content is short enough to be at top and bottom
                        // together, which would reset the page just advanced.
                        if (newnestedscrollview.isBottom() && page_size * lastLoadedPage < pageTotal) {
                            // Computed from the last applied page instead of incrementing
                            // page_number, so when a request never reaches success the next bottom
                            // event asks for that same page again rather than skipping it.
                            page_number = lastLoadedPage + 1;
                            carBlackList();
                            break;
                        }
                        if (newnestedscrollview.isTop()){
                            page_number = 1;
                            carBlackList();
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
        // Read before the first request because carBlackList sends activityId with every page; a
        // missing extra leaves it null.
        activityId = getIntent().getStringExtra("activityId");
        carBlackList();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    //优惠券黑名单车型列表
    private void carBlackList() {
        // Shown before each request and passed into BaseObserver with the flag true; success calls
        // super.success first so the base handling runs before rows are applied.
        dialog.show();
        commitViewModel.carBlackList(userInfo.getToken(), activityId,
                "" + page_number, "" + page_size)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        // Recorded as soon as a success arrives, even when data or its list is
                        // empty, so an empty page still counts as loaded.
                        lastLoadedPage = page_number;
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                CarBlackInfoData jobListData = new CarBlackInfoData();

                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    List<CarBlackInfo> list = new ArrayList<>();
                                    for (Map listMap : listAll) {


                                        String id,chassisNum;
                                        // Absent or empty values become empty strings; any other
                                        // value is turned into text by string concatenation.
                                        id = EmptyUtil.isEmpty(listMap.get("id"))? "" : listMap.get("id") + "";
                                        chassisNum = EmptyUtil.isEmpty(listMap.get("chassisNum"))? "" : listMap.get("chassisNum") + "";

                                        CarBlackInfo item = new CarBlackInfo(id,chassisNum);

                                        list.add(item);

                                    }

                                    // A top refresh (page 1) swaps in the new rows and drops pages
                                    // loaded earlier; later pages extend the current list.
                                    if (page_number == 1) {
                                        dataList = list;
                                    } else {
                                        dataList.addAll(list);
                                    }

                                    jobListData.setList(list);
                                    adapter.setDataList(dataList);
                                }


                                // Parsed through Double so a total that arrives as text like
                                // "25.0" still converts; the int cast drops any fraction, and an
                                // absent total becomes 0.
                                pageTotal = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + "");

                                // The empty hint follows dataList, not this page, so an empty
                                // later page keeps earlier rows visible without the hint.
                                if (EmptyUtil.isEmpty(dataList)) {
                                    tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            // Reached when the response has no data at all; the hint then depends
                            // only on rows kept from earlier pages.
                            if (EmptyUtil.isEmpty(dataList)) {
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

}
