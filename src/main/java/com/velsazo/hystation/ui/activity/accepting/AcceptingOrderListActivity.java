/*
 * Shows the current page of work orders awaiting acceptance and sends each row action to a
 * follow-up screen. initView sets up the RecyclerView and a row click listener, and onResume calls
 * requestData. requestData queries the job list, turns each raw map into a WorkOrderInfo, and
 * hands the list to the adapter, showing or hiding the empty-state text. Row clicks read dataList
 * by position and start the accept, refuse or detail screen for a result. When any of those
 * screens returns RESULT_OK, onActivityResult sets page_number back to 1 and fetches the list
 * again.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.accepting.adapter.AcceptingOrdeAdapter;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.ui.entity.WorkOrderInfoList;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcceptingOrderListActivity extends BaseActivity {
    /**
     * Holds the last parsed response, including its page_total and total counts.
     */
    private WorkOrderInfoList data;
    /**
     * Sent as the page index with every request; onActivityResult sets it back to 1 before
     * reloading.
     */
    private int page_number = 1;
    private int page_size = 20;
    /**
     * Replaced by each successful response, and click positions index into it, so it must be the
     * same list the adapter was last given.
     */
    private List<WorkOrderInfo> dataList = new ArrayList<>();
    private AcceptingOrdeAdapter adapter;
    private RecyclerView pull_refresh_list;
    private TextView tv_empty;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accepting_order_list);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tv_empty = findViewById(R.id.tv_empty);
        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AcceptingOrdeAdapter(this);
        pull_refresh_list.setAdapter(adapter);
        // The adapter reports the clicked row position and a tag object, and the tag decides which
        // screen opens.
        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                // Ignores clicks that carry no tag, and clicks that arrive before any data has
                // loaded.
                if (EmptyUtil.isEmpty(o) || EmptyUtil.isEmpty(dataList)){
                    return;
                }
                WorkOrderInfo info = dataList.get(pos);
                // The tag is turned into a string with o + "", and a tag matching none of the
                // three cases does nothing.
                switch ((o + "")){
                    case "accept":
                        Intent intent = new Intent(AcceptingOrderListActivity.this, AcceptOrderActivity.class);
                        intent.putExtra("woCode", info.getWoCode());
                        intent.putExtra("orderWay",info.getOrderWay());
                        intent.putExtra("vin",info.getVin());
                        intent.putExtra("repairAdd",info.getRepairAdd());
                        intent.putExtra("repairLon",info.getRepairLon());
                        intent.putExtra("repairLat",info.getRepairLat());
                        intent.putExtra("woType",info.getWoType());
                        // The request codes 3, 2 and 1 tell the three screens apart, but
                        // onActivityResult checks only the result code.
                        startActivityForResult(intent,3);
                        break;
                    case "refuse":
                        Intent intent1 = new Intent(AcceptingOrderListActivity.this, RefuseOrderActivity.class);
                        intent1.putExtra("woCode", info.getWoCode());
                        startActivityForResult(intent1,2);
                        break;
                    // The detail screen gets vinCode and the repair location on top of the fields
                    // the accept screen receives.
                    case "all":
                        Intent intent2 = new Intent(AcceptingOrderListActivity.this, AcceptingOrderDetailActivity.class);
                        intent2.putExtra("vin", info.getVin());
                        intent2.putExtra("woCode", info.getWoCode());
                        intent2.putExtra("orderWay",info.getOrderWay());
                        intent2.putExtra("vinCode",info.getVinCode());
                        intent2.putExtra("woType",info.getWoType());

                        intent2.putExtra("repairAdd",info.getRepairAdd());
                        intent2.putExtra("repairLon",info.getRepairLon());
                        intent2.putExtra("repairLat",info.getRepairLat());
                        startActivityForResult(intent2, 1);
                        break;
                }
            }
        });
    }

    /**
     * Left empty because loading happens in onResume, which also runs on first start.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void requestData() {
        // The same dialog is handed to BaseObserver, which receives the response through success.
        dialog.show();
        commitViewModel.queryJobList("1","1", page_number + "", page_size + "", userInfo.getToken())
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object obj) {
                        super.success(code, obj);
                        // An empty response or an empty map leaves the adapter and dataList as
                        // they were.
                        if (!EmptyUtil.isEmpty(obj)) {
                            Map<String, Object> entity = (Map<String, Object>) obj;
                            if (!EmptyUtil.isEmpty(entity)) {
                                WorkOrderInfoList info = new WorkOrderInfoList();
                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) entity.get("list");
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    List<WorkOrderInfo> list = new ArrayList<>();
                                    for (Map<String, Object> m : listAll) {
                                        // Every text field falls back to "" when the key is
                                        // missing or empty, so WorkOrderInfo never receives null
                                        // for these fields.
                                        String carCode = EmptyUtil.isEmpty(m.get("carCode")) ? "" : m.get("carCode") + "";
                                        String vinCode = EmptyUtil.isEmpty(m.get("vinCode")) ? "" : m.get("vinCode") + "";
                                        String vin = EmptyUtil.isEmpty(m.get("vin")) ? "" : m.get("vin") + "";
                                        // Numeric fields may arrive as floating values, so each
                                        // goes through a string and a double before the int cast;
                                        // for example 2.0 becomes "2.0", then 2.0, then 2. A
                                        // missing value gives 0, and non-numeric text makes
                                        // parseDouble throw NumberFormatException.
                                        int orderWay = EmptyUtil.isEmpty(m.get("orderWay")) ? 0 : (int)Double.parseDouble((m.get("orderWay") + ""));
                                        String lon = EmptyUtil.isEmpty(m.get("lon")) ? "" : m.get("lon") + "";
                                        String lat = EmptyUtil.isEmpty(m.get("lat")) ? "" : m.get("lat") + "";
                                        String woCode = EmptyUtil.isEmpty(m.get("woCode")) ? "" : m.get("woCode") + "";
                                        int woType = EmptyUtil.isEmpty(m.get("woType")) ? 0 : (int)Double.parseDouble((m.get("woType") + ""));
                                        int maintainWay = EmptyUtil.isEmpty(m.get("maintainWay")) ? 0 : (int)Double.parseDouble((m.get("maintainWay") + ""));
                                        String createTime = EmptyUtil.isEmpty(m.get("createTime")) ? "" : m.get("createTime") + "";
                                        String repairAdd = EmptyUtil.isEmpty(m.get("repairAdd")) ? "" : m.get("repairAdd") + "";
                                        String repairLon = EmptyUtil.isEmpty(m.get("repairLon")) ? "" : m.get("repairLon") + "";
                                        String repairLat = EmptyUtil.isEmpty(m.get("repairLat")) ? "" : m.get("repairLat") + "";
                                        String woStatus = EmptyUtil.isEmpty(m.get("woStatus")) ? "" : m.get("woStatus") + "";
                                        String assignId = EmptyUtil.isEmpty(m.get("assignId")) ? "" : m.get("assignId") + "";
                                        String checkEndTime = EmptyUtil.isEmpty(m.get("checkEndTime")) ? "" : m.get("checkEndTime") + "";
                                        int secRepaire = EmptyUtil.isEmpty(m.get("secRepaire")) ? 0 : (int)Double.parseDouble((m.get("secRepaire") + ""));
                                        String carLevel = EmptyUtil.isEmpty(m.get("carLevel")) ? "" : m.get("carLevel") + "";
                                        String commCheckFlag = EmptyUtil.isEmpty(m.get("commCheckFlag")) ? "" : m.get("commCheckFlag") + "";
                                        String tdsOrderType = EmptyUtil.isEmpty(m.get("tdsOrderType")) ? "" : m.get("tdsOrderType") + "";
                                        String specialActiveId = EmptyUtil.isEmpty(m.get("specialActiveId")) ? "" : m.get("specialActiveId") + "";

                                        list.add(new WorkOrderInfo(carCode,vinCode,vin,orderWay,lon,lat,woCode,woType,maintainWay,createTime,repairAdd,repairLon,repairLat,
                                                woStatus,assignId,checkEndTime,secRepaire,carLevel,commCheckFlag,tdsOrderType,specialActiveId));
                                    }
                                    info.setList(list);
                                }
                                // The page and total counts are parsed the same way, with 0 when
                                // they are absent.
                                info.setPage_total(EmptyUtil.isEmpty(entity.get("page_total")) ? 0 : (int)Double.parseDouble((entity.get("page_total")+"")));
                                info.setTotal(EmptyUtil.isEmpty(entity.get("total")) ? 0 : (int)Double.parseDouble((entity.get("total")+"")));

                                // dataList is replaced before the adapter is updated, so later
                                // click positions index the list that is now shown.
                                data = info;
                                dataList = data.getList();
                                adapter.setDataList(dataList,userInfo);
                                // Shows the empty-state text only when the returned list has no
                                // rows.
                                if (dataList.size() == 0) {
                                    tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return skips this reload.
        if (resultCode == RESULT_OK){
            LogUtil.d("need to fresh list");
            page_number = 1;
            requestData();
        }
    }
}
