/*
 * Shows a paged list of coupon grants, filtered by the state and type in the fragment arguments.
 * initView builds the list once, initData reads the arguments and asks for page 1, and the scroll
 * listener asks for later pages through requestData. requestData sends a QueryBox to the grant
 * query when type is "pay" and to the exchange query otherwise. Both response handlers turn the
 * returned maps into Grant rows, keep them in dataList, hand that same list to the adapter and
 * record total, which the scroll listener checks against dataList to decide whether more pages
 * exist. A tapped row opens CouponDetailActivity with that Grant and the type.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.CouponAdapter;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.ui.entity.coupon.QueryBox;
import com.velsazo.hystation.ui.entity.coupon.QueryGrantData;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponListFragment extends BaseFragment {

    /**
     * Both come from the fragment arguments in initData and are passed to the adapter; state also
     * goes into every QueryBox, and type "pay" picks the grant query while any other value picks
     * the exchange query.
     */
    private String state, type;

    private RecyclerView pull_refresh_list;
    /**
     * Rows shown, in display order; each non-empty response builds a new list and assigns it here
     * instead of changing this one, and the click handler and scroll listener both read it.
     */
    private List<Grant> dataList = new ArrayList<>();

    private CouponAdapter adapter;
    /**
     * 1-based page number that the next requestData sends; initData resets it to 1, and the scroll
     * listener recomputes it from the row count before each later page.
     */
    private int pageNum = 1;
    // Rows the server holds in this state, from the last page that arrived.
    private int total;

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // rootView is kept when the view is created again, so the list, adapter and listeners are
        // built only the first time and later calls reuse them.
        if (EmptyUtil.isEmpty(rootView)) {
            rootView = inflater.inflate(R.layout.coupon_activity_fragment, null);

            pull_refresh_list = rootView.findViewById(R.id.pull_refresh_list);
            pull_refresh_list.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new CouponAdapter(getContext());
            pull_refresh_list.setAdapter(adapter);
            pull_refresh_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Come to rest at the bottom, the list asks for the page after the rows it
                    // shows while the server holds more.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && dataList.size() < total) {
                        // Rows arrive 5 per page, so the next page follows from the count shown:
                        // with 10 rows, 10 / 5 + 1 asks for page 3.
                        pageNum = dataList.size() / 5 + 1;
                        requestData();
                    }
                }
            });
            adapter.setCommitem(new CommitemOnClickLinser() {
                @Override
                public void oncheck(int position, Object tag) {
                    try {
                        // position is checked against the current dataList, the same list the
                        // adapter holds, so a position past the end does nothing.
                        if (dataList != null && dataList.size() > position) {
                            Grant grant = dataList.get(position);
                            LogUtil.d("grant:" + grant);
                            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                            intent.putExtra("grant", grant);
                            intent.putExtra("grantType", type);
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Needs arguments carrying "state" and "type"; without arguments getArguments returns null
        // and the next line throws.
        Bundle bundle = getArguments();
        state = bundle.getString("state");
        type = bundle.getString("type");
        // Uses the adapter built in initView, so initView must run before this.
        adapter.setType(type, state);
        // Starting again from page 1 makes the first response replace whatever rows were there,
        // not append to them.
        pageNum = 1;
        requestData();
    }

    @Override
    protected void initEvent(View view) {

    }

    /**
     * Asks for page pageNum of 5 items.
     */
    private void requestData() {
        // Each request gets a fresh QueryBox: the signed-in user's token, the server station id as
        // text, the state filter, the fixed station type "2", and page size 5, which must match
        // the divisor in the scroll listener.
        QueryBox queryBox = new QueryBox();
        queryBox.setToken(userInfo.getToken());
        queryBox.setStationId(MyApplication.getInstance().getStationInfo().getServerStationId() + "");
        queryBox.setState(state);
        queryBox.setStationType("2");
        queryBox.setPage_number(String.valueOf(pageNum));
        queryBox.setPage_size("5");
        // TextUtils.equals treats a null type as not equal to "pay", so a missing type falls
        // through to the exchange query.
        if (TextUtils.equals("pay", type)) {
            queryGrantList(queryBox);
        } else {
            queryExchangeList(queryBox);
        }
    }

    private void queryGrantList(QueryBox queryBox) {
        // The dialog is shown before subscribing and is also handed to BaseObserver together with
        // the call.
        dialog.show();
        commitViewModel.queryGrantList(queryBox).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int httpResultCode, Object results) {
                super.success(httpResultCode, results);
                if (!EmptyUtil.isEmpty(results)) {
                    // The casts are unchecked: results must be a map whose "list" holds maps, or
                    // this fails here or when the list is read.
                    Map<String, Object> map = (Map<String, Object>) results;
                    if (!EmptyUtil.isEmpty(map)) {
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                        QueryGrantData grantData = new QueryGrantData();
                        // An empty or missing "list" clears dataList and the adapter.
                        if (!EmptyUtil.isEmpty(listAll)) {
                            List<Grant> grantList = new ArrayList<>();
                            for (Map<String, Object> m : listAll) {
                                // Each field is read with + "", so a missing key reaches
                                // StringUtil.getString as the text "null" rather than as null.
                                Grant grant = new Grant(StringUtil.getString(m.get("activityId") + ""), StringUtil.getString(m.get("title") + ""), StringUtil.getString(m.get("content") + ""), StringUtil.getString(m.get("unit") + ""), StringUtil.getString(m.get("startDate") + ""), StringUtil.getString(m.get("endDate") + ""),
                                        StringUtil.getString(m.get("activityName") + ""), StringUtil.getString(m.get("carCount") + ""), StringUtil.getString(m.get("expirationDate") + ""), StringUtil.getString(m.get("remainingQuota") + ""),
                                        StringUtil.getString(m.get("quota") + ""), StringUtil.getString(m.get("isInfinite") + ""), StringUtil.getString(m.get("status") + ""), StringUtil.getString(m.get("vin") + ""),
                                        StringUtil.getString(m.get("total") + ""), StringUtil.getString(m.get("expirationStartDate") + ""), StringUtil.getString(m.get("isOver") + ""), StringUtil.getString(m.get("delType") + ""),
                                        StringUtil.getString(m.get("couponType") + ""), StringUtil.getString(m.get("name") + ""), StringUtil.getString(m.get("phone") + ""), StringUtil.getString(m.get("chassisNum") + ""));
                                grantList.add(grant);
                            }
                            grantData.setList(grantList);
                            // dataList and the adapter share this list, so click positions match
                            // the rows shown. A later page is added after the rows shown.
                            if (pageNum > 1) {
                                // Older rows go in front: with 5 shown and page 2 bringing 5 more,
                                // the adapter gets 10 rows in server order.
                                grantList.addAll(0, dataList);
                            }
                            dataList = grantList;
                            adapter.setDataList(grantList);
                        } else {
                            dataList = new ArrayList<>();
                            adapter.setDataList(dataList);
                        }
                        // Parsing through double accepts a text form such as "12.0", which
                        // Integer.parseInt would reject; the cast drops any fraction, and a
                        // missing value gives 0.
                        grantData.setTotal(EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                        grantData.setPage_total(EmptyUtil.isEmpty(map.get("page_total")) ? 0 : (int) Double.parseDouble(map.get("page_total") + ""));
                        // The scroll listener compares dataList against this value, so once the
                        // rows shown reach it, no further page is requested.
                        total = grantData.getTotal();
                    }
                }
            }
        });
    }

    /**
     * Uses the same row mapping and paging as queryGrantList and differs only in the view model
     * call, so a change to either handler must be made in both.
     */
    private void queryExchangeList(QueryBox queryBox) {
        dialog.show();
        commitViewModel.queryExchangeList(queryBox).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int httpResultCode, Object results) {
                super.success(httpResultCode, results);
                if (!EmptyUtil.isEmpty(results)) {
                    Map<String, Object> map = (Map<String, Object>) results;
                    if (!EmptyUtil.isEmpty(map)) {
                        if (!EmptyUtil.isEmpty(map)) {
                            List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                            QueryGrantData grantData = new QueryGrantData();
                            if (!EmptyUtil.isEmpty(listAll)) {
                                List<Grant> grantList = new ArrayList<>();
                                for (Map<String, Object> m : listAll) {
                                    Grant grant = new Grant(StringUtil.getString(m.get("activityId") + ""), StringUtil.getString(m.get("title") + ""), StringUtil.getString(m.get("content") + ""), StringUtil.getString(m.get("unit") + ""), StringUtil.getString(m.get("startDate") + ""), StringUtil.getString(m.get("endDate") + ""),
                                            StringUtil.getString(m.get("activityName") + ""), StringUtil.getString(m.get("carCount") + ""), StringUtil.getString(m.get("expirationDate") + ""), StringUtil.getString(m.get("remainingQuota") + ""),
                                            StringUtil.getString(m.get("quota") + ""), StringUtil.getString(m.get("isInfinite") + ""), StringUtil.getString(m.get("status") + ""), StringUtil.getString(m.get("vin") + ""),
                                            StringUtil.getString(m.get("total") + ""), StringUtil.getString(m.get("expirationStartDate") + ""), StringUtil.getString(m.get("isOver") + ""), StringUtil.getString(m.get("delType") + ""),
                                            StringUtil.getString(m.get("couponType") + ""), StringUtil.getString(m.get("name") + ""), StringUtil.getString(m.get("phone") + ""), StringUtil.getString(m.get("chassisNum") + ""));
                                    grantList.add(grant);
                                }
                                grantData.setList(grantList);
                                if (pageNum > 1) {
                                    grantList.addAll(0, dataList);
                                }
                                dataList = grantList;
                                adapter.setDataList(grantList);
                            } else {
                                dataList = new ArrayList<>();
                                adapter.setDataList(dataList);
                            }
                            grantData.setTotal(EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                            grantData.setPage_total(EmptyUtil.isEmpty(map.get("page_total")) ? 0 : (int) Double.parseDouble(map.get("page_total") + ""));
                            total = grantData.getTotal();
                        }
                    }
                }
            }
        });
    }
}
