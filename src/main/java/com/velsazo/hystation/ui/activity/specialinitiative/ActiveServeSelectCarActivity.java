/*
 * Paged list of the cars tied to one special active, fetched 20 at a time through
 * commitViewModel.querySpecialActiveCarList. Each request uses the user token, the specialActiveId
 * extra and the station id. Tapping a car returns its vinCode with RESULT_OK, which is what
 * ActiveServeDetailActivity reads, and closes the screen. Scrolling to rest at the bottom loads
 * the next page while fewer cars are held than total. The query button switches to filtering by
 * one chassis number, resets to page 1 and clears the list before fetching again. Each response
 * appends to mCarInfoList, then passes it to the adapter and refreshes it.
 */
package com.velsazo.hystation.ui.activity.specialinitiative;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.ActiveServeSelectCarAdapter;
import com.velsazo.hystation.ui.entity.SpecialActiveCarInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActiveServeSelectCarActivity extends BaseActivity {

    /**
     * Page numbers start at 1. The scroll listener sets the value from the list size, and a VIN
     * query sets it back to 1.
     */
    private int pageNumber = 1;
    // Cars the server holds for the query, from the last page that arrived.
    private int total;
    /**
     * Grows with each page received. It is handed to the adapter after every response, and item
     * clicks index into it.
     */
    private List<SpecialActiveCarInfo> mCarInfoList = new ArrayList<>();
    private RecyclerView mRefreshListView;
    private ActiveServeSelectCarAdapter adapter;
    private TextView mTvEmpty;
    private String mSpecialActiveId;
    /**
     * Once set by a query, the flag stays true, so later page loads keep the VIN filter.
     */
    private boolean mQuerySingleVin;
    private String mVin;
    private EditText etCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_serve_select_car);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_query).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("选择车辆");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mRefreshListView = findViewById(R.id.pull_refresh_list);
        mRefreshListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActiveServeSelectCarAdapter(this);
        mRefreshListView.setAdapter(adapter);
        mRefreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Come to rest at the bottom, the list asks for the page after the cars it shows
                // while the server holds more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && mCarInfoList.size() < total) {
                    // For example, with 40 cars shown and a total of 55, 40 / 20 + 1 gives page 3.
                    // The divisor must match the page size of 20 used in initData.
                    pageNumber = mCarInfoList.size() / 20 + 1;
                    initData();
                }
            }
        });
        mTvEmpty = findViewById(R.id.tv_empty);
        etCode = findViewById(R.id.et_code);
        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int position, Object obj) {
                // Checks the position against the list before reading it, so a stale position
                // cannot index past the end.
                if (mCarInfoList.size() > position) {
                    SpecialActiveCarInfo item = mCarInfoList.get(position);
                    // The key "vinCode" is the one ActiveServeDetailActivity reads in
                    // onActivityResult.
                    setResult(RESULT_OK, new Intent().putExtra("vinCode", item.getVinCode()));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Also used as the page loader, so the extra is read again on every page request.
        mSpecialActiveId = getIntent().getStringExtra("specialActiveId");
        if (mQuerySingleVin) {
            querySpecialActiveCarList(userInfo.getToken(), mSpecialActiveId, MyApplication.getInstance().getStationInfo().getServerStationId() + "", mVin, pageNumber + "", 20 + "");
        } else {
            // An empty vinCode asks for all cars of the active with no filter.
            querySpecialActiveCarList(userInfo.getToken(), mSpecialActiveId, MyApplication.getInstance().getStationInfo().getServerStationId() + "", "", pageNumber + "", 20 + "");
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.iv_query:
                querySingleVin(etCode);
                break;
        }
    }

    private void querySingleVin(EditText etCode) {
        // The text is trimmed. If it is empty, a toast is shown and paging state is left as it
        // was.
        mVin = etCode.getText().toString().trim();
        if (ObjectUtils.isEmpty(mVin)) {
            ToastUtils.showShort("请输入底盘号");
            return;
        }
        pageNumber = 1;
        mQuerySingleVin = true;
        // 按底盘号重新查询
        mCarInfoList.clear();
        initData();
    }


    private void querySpecialActiveCarList(String token, String specialActiveId, String dealerId, String vinCode, String page_number, String page_size) {
        // The same dialog is also handed to BaseObserver.
        dialog.show();
        commitViewModel.querySpecialActiveCarList(token, specialActiveId, dealerId, vinCode, page_number, page_size).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                Map<String, Object> map = (Map<String, Object>) data;
                if (!EmptyUtil.isEmpty(map)) {
                    // Reads total from its text form, so a value such as 55.0 becomes 55. A
                    // missing total becomes 0, which stops further paging.
                    total = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + "");
                    List<Map<String, Object>> listInfo = (List<Map<String, Object>>) map.get("list");
                    if (EmptyUtil.isEmpty(listInfo)) {
                        // A page with no entries clears every car already loaded, so a VIN with no
                        // match shows the empty text.
                        mCarInfoList.clear();
                    } else {
                        for (Map<String, Object> carInfo : listInfo) {
                            // A missing specialActiveId or vinCode is stored as an empty string.
                            SpecialActiveCarInfo info = new SpecialActiveCarInfo(EmptyUtil.isEmpty(carInfo.get("specialActiveId")) ? "" : carInfo.get("specialActiveId") + "",
                                    EmptyUtil.isEmpty(carInfo.get("vinCode")) ? "" : carInfo.get("vinCode") + "");
                            mCarInfoList.add(info);
                        }
                    }
                }
                if (mCarInfoList != null) {
                    adapter.setmCarInfoList(mCarInfoList);
                    adapter.notifyDataSetChanged();
                    // The empty-state text is shown only when the list holds no cars.
                    mTvEmpty.setVisibility(mCarInfoList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }


}
