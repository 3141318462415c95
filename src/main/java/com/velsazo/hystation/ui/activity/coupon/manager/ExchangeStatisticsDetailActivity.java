/*
 * Lists the individual exchange records for one coupon type and date range, loaded page by page.
 * initData reads the ExchangeStatisticsInfo extra put by ExchangeStatisticsActivity, shows its
 * type, count and amount, and fetches page 1 using the info's couponTypeValue, start and end.
 * After that, when the page's NewNestedScrollView comes to rest at the bottom the next page is
 * requested, and when it rests at the top the list reloads from page 1. pageindex, lastLoadedPage
 * and pageTotal are shared between the scroll listener and the response handler.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.ExchangeStatisticsDetailAdapter;
import com.velsazo.hystation.ui.entity.coupon.ExchangeStatisticsDetailInfo;
import com.velsazo.hystation.ui.entity.coupon.ExchangeStatisticsInfo;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兑换明细
 */
public class ExchangeStatisticsDetailActivity extends BaseActivity {
    private RecyclerView pull_refresh_list;
    private ExchangeStatisticsDetailAdapter adapter;
    private TextView mTvEmpty;

    private ExchangeStatisticsInfo info;

    private List<ExchangeStatisticsDetailInfo> dataList = new ArrayList<>();

    private TextView tvType, tvExchangeNum, tvMoney;
    private NewNestedScrollView nestsrcrollview;

    /**
     * pageTotal starts high so that paging is allowed before the first response sets it from
     * total. pageSize must stay equal to the literal "20" sent in the request, because the bottom
     * check multiplies by it.
     */
    private int pageSize = 20, pageindex = 1, pageTotal = 9999;
    // Last page whose response arrived; 0 until the first page has loaded.
    private int lastLoadedPage = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_statistics_detail);
        setTitleBarColor(R.color.bgColor);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("兑换明细");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tvType = findViewById(R.id.tv_type);
        tvExchangeNum = findViewById(R.id.tv_exchange_num);
        tvMoney = findViewById(R.id.tv_money);
        mTvEmpty = findViewById(R.id.tv_empty);

        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeStatisticsDetailAdapter(this);
        pull_refresh_list.setAdapter(adapter);

        // This layout manager replaces the one set just above. Nested scrolling is turned off so
        // the outer NewNestedScrollView scrolls the whole page, and its top and bottom states
        // drive loading.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        pull_refresh_list.setLayoutManager(layoutManager);
        pull_refresh_list.setHasFixedSize(true);
        pull_refresh_list.setNestedScrollingEnabled(false);

        nestsrcrollview = findViewById(R.id.nestsrcrollview);
        nestsrcrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState state) {
                LogUtil.d("state " + state);
                switch (state) {
                    case IDLE:
                        // The next page is derived from lastLoadedPage rather than by incrementing
                        // pageindex, so repeated idle events before a response ask for the same
                        // page. With a total of 45, after two pages 40 < 45 loads page 3; after
                        // page 3, 60 >= 45 stops.
                        if (nestsrcrollview.isBottom() && pageSize * lastLoadedPage < pageTotal) {
                            pageindex = lastLoadedPage + 1;
                            queryExchangeStationRecordList();
                        } else if (nestsrcrollview.isTop()) {
                            // Resting at the top reloads from page 1, and page 1 replaces dataList
                            // when it arrives.
                            pageindex = 1;
                            dataList.clear();
                            queryExchangeStationRecordList();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Requires the starting intent to carry this extra with start and end filled, as the row
        // click in ExchangeStatisticsActivity does. Quantity and price come from that summary row,
        // not from the detail response.
        info = (ExchangeStatisticsInfo)getIntent().getSerializableExtra("exchangeStatisticsInfo");
        tvType.setText(info.getCouponType());
        tvExchangeNum.setText(String.format("核销张数 ：%s", info.getExchangeQuantity()));
        // The amount is shown only when it is positive.
        if (info.getExchangePrices() > 0) {
            tvMoney.setText("¥" + info.getExchangePrices());
        } else {
            tvMoney.setVisibility(View.GONE);
        }
        queryExchangeStationRecordList();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * 兑换明细列表
     */
    private void queryExchangeStationRecordList() {
        dialog.show();
        commitViewModel.queryExchangeStationRecordList(userInfo.getToken(), info.getCouponTypeValue(), "" + MyApplication.getInstance().getStationInfo().getServerStationId(), info.start, info.end, "20", "" + pageindex)
            .subscribe(new BaseObserver(dialog, true) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    // Recorded on every success callback, before the code check, so a non-200
                    // reply still counts as the page loaded.
                    lastLoadedPage = pageindex;
                    if (code == 200 && !EmptyUtil.isEmpty(c)) {
                        Map<String, Object> map = (Map<String, Object>)c;
                        if (!EmptyUtil.isEmpty(map)) {
                            // A missing total sets pageTotal to 0, which stops further bottom
                            // loads. total is parsed through its string form, so 45.0 becomes 45.
                            pageTotal = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int)Double.parseDouble("" + map.get("total"));
                            List<Map<String, Object>> list = (List<Map<String, Object>>)map.get("list");
                            List<ExchangeStatisticsDetailInfo> listAll = new ArrayList<>();
                            if (!EmptyUtil.isEmpty(list)) {
                                for (Map<String, Object> m : list) {
                                    ExchangeStatisticsDetailInfo e = new ExchangeStatisticsDetailInfo(
                                        EmptyUtil.isEmpty(m.get("vin")) ? "" : "" + m.get("vin"),
                                        EmptyUtil.isEmpty(m.get("exchangeTime")) ? "" : "" + m.get("exchangeTime"),
                                        EmptyUtil.isEmpty(m.get("exchangePrices")) ? 0 : Double.parseDouble("" + m.get("exchangePrices")),
                                        EmptyUtil.isEmpty(m.get("woCode")) ? "" : "" + m.get("woCode"));
                                    listAll.add(e);
                                }
                                // Page 1 replaces the list and later pages append to it. An empty
                                // or missing list leaves the adapter and the empty label as they
                                // were.
                                if (pageindex == 1) {
                                    dataList = listAll;
                                } else {
                                    dataList.addAll(listAll);
                                }
                                adapter.setDataList(dataList);
                                if (EmptyUtil.isEmpty(dataList)) {
                                    mTvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mTvEmpty.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }
            });
    }

}
