/*
 * Shows the per-station history of one coupon activity, as grant records or exchange records
 * depending on the "grantType" Intent extra. initView builds the list and its scroll listener.
 * initData reads the activityId and grantType extras, sets the title and asks for page 1, and the
 * listener asks for later pages once the list comes to rest at the bottom. requestData sends the
 * token, activity, station and paging values to one of two queries. Their handlers read a header
 * total, build HistoryItem rows, keep them in dataList and pass them to the adapter together with
 * grantType.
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
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.ExchangeHistoryAdapter;
import com.velsazo.hystation.ui.entity.coupon.HistoryData;
import com.velsazo.hystation.ui.entity.coupon.HistoryItem;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExchangeHistoryActivity extends BaseActivity {

    private RecyclerView mPullRefreshListView;//刷新listview
    /**
     * Both are read from Intent extras with + "" appended, so a missing extra becomes the text
     * "null"; activityId goes out unchanged with each query, and grantType picks the query and the
     * title.
     */
    private String activityId = "", grantType;
    /**
     * Pages of 10 rows, from page 1.
     */
    private int pageNum = 1, pageSize = 10;
    // Rows the server holds, from the last page that arrived.
    private int total;
    private ExchangeHistoryAdapter adapter;
    /**
     * Rows shown, held as a raw List; each non-empty response replaces it, and the scroll listener
     * reads its size to pick the next page.
     */
    private List dataList = new ArrayList<>();
    private TextView tv_title;
    private HistoryData midData;//往期数据
    private TextView tv_empty_title, msg_util, list_msg, textView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_history_activity);
        setTitleBarColor(R.color.bgColor);

        msg_util = this.findViewById(R.id.list_msg_util);
        list_msg = this.findViewById(R.id.list_msg);
        list_msg.setText("");
        textView = findViewById(R.id.list_title);
        tv_title = findViewById(R.id.tv_title);
        // The back arrow reports clicks to this activity, and initEvent finishes the activity when
        // the arrow's id arrives.
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeHistoryAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Come to rest at the bottom, the list asks for the page after the rows it shows
                // while the server holds more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && dataList.size() < total) {
                    // With 20 rows shown and 10 per page, 20 / 10 + 1 asks for page 3.
                    pageNum = dataList.size() / pageSize + 1;
                    requestData();
                }
            }
        });
    }


    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("activityId") + "";
        grantType = getIntent().getStringExtra("grantType") + "";
        // Paging restarts at 1, so the first response replaces the list instead of extending it.
        pageNum = 1;

        // A grantType other than "pay" or "exchange" keeps the layout's own title, and requestData
        // then sends nothing, so the list stays empty.
        if ("pay".equals(grantType)) {
            tv_title.setText("发放记录");
        } else if ("exchange".equals(grantType)) {
            tv_title.setText("兑换记录");
        }
        requestData();
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            default:
                break;
        }
    }


    private void requestData() {
        // The token and station id are read again on every request, so each later page uses the
        // current values.
        String token = userInfo.getToken();
        String stationId = MyApplication.getInstance().getStationInfo().getServerStationId() + "";

        if ("pay".equals(grantType)) {
            // Page number and size go out as text, and the handler compares that text, not the
            // field, when deciding whether to append.
            queryGrantStationRecordList(token, activityId, stationId, String.valueOf(pageNum), String.valueOf(pageSize));
        } else if ("exchange".equals(grantType)) {
            queryExchangeStationRecordList(token, activityId, stationId, String.valueOf(pageNum), String.valueOf(pageSize));
        }
    }

    private void queryGrantStationRecordList(String token, String activityId, String stationId, String pageNum, String pageSize) {
        // The dialog is shown before subscribing and is also handed to BaseObserver together with
        // the call.
        dialog.show();
        commitViewModel.queryGrantStationRecordList(token, activityId, stationId, pageNum, pageSize).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int httpResultCode, Object results) {
                super.success(httpResultCode, results);
                if (!EmptyUtil.isEmpty(results)) {
                    // The cast is unchecked: results must be a map carrying the header fields,
                    // "total" and a "list" of maps.
                    Map<String, Object> map = (Map<String, Object>) results;
                    if (!EmptyUtil.isEmpty(map)) {
                        //优惠券数据
                        HistoryData grantData = new HistoryData(EmptyUtil.isEmpty(map.get("stationName")) ? "" : map.get("stationName") + "", EmptyUtil.isEmpty(map.get("preferentialTitle")) ? "" : map.get("preferentialTitle") + "",
                                EmptyUtil.isEmpty(map.get("quantity")) ? "" : map.get("quantity") + "", EmptyUtil.isEmpty(map.get("sendQuantity")) ? 0 : (int) Double.parseDouble(map.get("sendQuantity") + ""),
                                EmptyUtil.isEmpty(map.get("exchangeQuantity")) ? 0 : (int) Double.parseDouble(map.get("exchangeQuantity") + ""), EmptyUtil.isEmpty(map.get("restQuantity")) ? "" : map.get("restQuantity") + "",
                                EmptyUtil.isEmpty(map.get("unit")) ? "" : map.get("unit") + "", EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                        // total is read from the header before the rows, so it updates even when
                        // "list" is empty; missing numeric header fields give 0, missing text
                        // fields give "", and numbers go through double, so "30.0" gives 30.
                        total = grantData.getTotal();
                        //往期数据
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                        // A missing or empty "list" leaves dataList and the adapter as they were,
                        // with no rows cleared.
                        if (!EmptyUtil.isEmpty(listAll)) {
                            List<HistoryItem> itemList = new ArrayList<>();
                            for (Map<String, Object> m : listAll) {
                                // Each row uses the same defaults as the header: "" for a missing
                                // text field and 0 for a missing exchangeQuantity.
                                HistoryItem item = new HistoryItem(EmptyUtil.isEmpty(m.get("vin")) ? "" : m.get("vin") + "", EmptyUtil.isEmpty(m.get("userName")) ? "" : m.get("userName") + "", EmptyUtil.isEmpty(m.get("phone")) ? "" : m.get("phone") + "", EmptyUtil.isEmpty(m.get("exchangeTime")) ? "" : m.get("exchangeTime") + "",
                                        EmptyUtil.isEmpty(m.get("exchangeQuantity")) ? 0 : (int) Double.parseDouble(m.get("exchangeQuantity") + ""), EmptyUtil.isEmpty(m.get("unit")) ? "" : m.get("unit") + "", EmptyUtil.isEmpty(m.get("sendTime")) ? "" : m.get("sendTime") + "", EmptyUtil.isEmpty(m.get("singleQuantity")) ? "" : m.get("singleQuantity") + "");
                                itemList.add(item);
                            }
                            grantData.setList(itemList);
                            // Page 1 replaces the old rows and a later page is added after them;
                            // grantType is passed to the adapter with them.
                            if (!"1".equals(pageNum)) {
                                // pageNum here is the String parameter, so page "2" puts the old
                                // rows first: 10 shown plus 10 new gives 20, which the scroll
                                // listener then compares with total.
                                itemList.addAll(0, dataList);
                            }
                            dataList = itemList;
                            adapter.setDataList(itemList, grantType);
                        }
                    }
                }
            }
        });
    }

    /**
     * Mirrors queryGrantStationRecordList with the exchange query; the row mapping and paging
     * rules are the same, so a change to either handler must be made in both.
     */
    private void queryExchangeStationRecordList(String token, String activityId, String stationId, String pageNum, String pageSize) {
        dialog.show();
        commitViewModel.queryExchangeStationRecordList(token, activityId, stationId, pageNum, pageSize).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int httpResultCode, Object results) {
                super.success(httpResultCode, results);
                if (!EmptyUtil.isEmpty(results)) {
                    Map<String, Object> map = (Map<String, Object>) results;
                    if (!EmptyUtil.isEmpty(map)) {
                        //优惠券数据
                        HistoryData grantData = new HistoryData(EmptyUtil.isEmpty(map.get("stationName")) ? "" : map.get("stationName") + "", EmptyUtil.isEmpty(map.get("preferentialTitle")) ? "" : map.get("preferentialTitle") + "",
                                EmptyUtil.isEmpty(map.get("quantity")) ? "" : map.get("quantity") + "", EmptyUtil.isEmpty(map.get("sendQuantity")) ? 0 : (int) Double.parseDouble(map.get("sendQuantity") + ""),
                                EmptyUtil.isEmpty(map.get("exchangeQuantity")) ? 0 : (int) Double.parseDouble(map.get("exchangeQuantity") + ""), EmptyUtil.isEmpty(map.get("restQuantity")) ? "" : map.get("restQuantity") + "",
                                EmptyUtil.isEmpty(map.get("unit")) ? "" : map.get("unit") + "", EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                        // As in the grant handler, total updates before the row list is read,
                        // whether or not any rows come back.
                        total = grantData.getTotal();
                        //往期数据
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                        if (!EmptyUtil.isEmpty(listAll)) {
                            List<HistoryItem> itemList = new ArrayList<>();
                            for (Map<String, Object> m : listAll) {
                                HistoryItem item = new HistoryItem(EmptyUtil.isEmpty(m.get("vin")) ? "" : m.get("vin") + "", EmptyUtil.isEmpty(m.get("userName")) ? "" : m.get("userName") + "", EmptyUtil.isEmpty(m.get("phone")) ? "" : m.get("phone") + "", EmptyUtil.isEmpty(m.get("exchangeTime")) ? "" : m.get("exchangeTime") + "",
                                        EmptyUtil.isEmpty(m.get("exchangeQuantity")) ? 0 : (int) Double.parseDouble(m.get("exchangeQuantity") + ""), EmptyUtil.isEmpty(m.get("unit")) ? "" : m.get("unit") + "", EmptyUtil.isEmpty(m.get("sendTime")) ? "" : m.get("sendTime") + "", EmptyUtil.isEmpty(m.get("singleQuantity")) ? "" : m.get("singleQuantity") + "");
                                itemList.add(item);
                            }
                            grantData.setList(itemList);
                            // Compares the String parameter, so page "1" replaces the rows and any
                            // other page number appends after the ones already shown.
                            if (!"1".equals(pageNum)) {
                                itemList.addAll(0, dataList);
                            }
                            dataList = itemList;
                            adapter.setDataList(itemList, grantType);
                        }
                    }
                }
            }
        });
    }
}
