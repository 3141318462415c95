/*
 * Shows the work orders found for one vehicle and hands the chosen order's code back to the screen
 * that opened it. initData reads the Grant passed in the intent and requests the order list using
 * the user token, the current station id and the grant's VIN. The response is turned into
 * QueryOrderInfo rows in infoList, which the adapter displays. A row tap returns that row's woCode
 * under "orderCode" with RESULT_OK and closes the screen.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.MyAdapter;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.ui.entity.coupon.QueryOrderInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderNumSelectActivity extends BaseActivity {
    private RecyclerView mRv;
    private TextView mTvEmpty;
    /**
     * Filled by the request callback and read by the row click handler; the adapter is given this
     * same list, so a clicked position indexes the matching entry here.
     */
    private List<QueryOrderInfo> infoList =new ArrayList<>();
    private MyAdapter mMyAdapter;
    private Grant grant;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_num_select);
        setTitleBarColor(R.color.bgColor);
        // The activity itself is the click listener here; initEvent closes the screen when the
        // click comes from this arrow.
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mMyAdapter = new MyAdapter(this);
        mRv.setAdapter(mMyAdapter);
        // A tap ends the screen with a result. The caller reads the chosen work order code from
        // the "orderCode" extra.
        mMyAdapter.setCommitemOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int position, Object msg) {
                Intent intent = new Intent();
                intent.putExtra("orderCode",infoList.get(position).getWoCode());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The caller must put a Grant under the key "Grant", because its VIN is read on the next
        // line to filter the query.
        grant= (Grant)getIntent().getSerializableExtra("Grant");
        // The station id is turned into a String by concatenating it with an empty string before
        // it is passed to the query.
        queryOrderList(userInfo.getToken(),MyApplication.getInstance().getStationInfo().getServerStationId() + "",grant.getVin());

    }

    @Override
    protected void initEvent(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

//查询工单接口
    private void queryOrderList(String token,String stationId,String vin) {
        dialog.show();
        commitViewModel.queryOrderList(token,stationId,vin)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int orderState, Object data) {
                        super.success(orderState, data);
                        // If the response data is empty, none of the code below runs, so neither
                        // the list nor the empty-state view changes.
                        if (!EmptyUtil.isEmpty(data)) {
                            List<Map<String, Object>> list = (List<Map<String, Object>>) data;

                            for (Map<String, Object> map : list) {
                                // Each map field that is missing or empty becomes "", and any
                                // other value is stored as its text form, so every QueryOrderInfo
                                // field is a non-null String.
                                QueryOrderInfo info = new QueryOrderInfo(EmptyUtil.isEmpty(map.get("woCode")) ? "" : "" + map.get("woCode"),
                                        EmptyUtil.isEmpty(map.get("woType")) ? "" : "" + map.get("woType"),
                                        EmptyUtil.isEmpty(map.get("orderWay")) ? "" : "" + map.get("orderWay"),
                                        EmptyUtil.isEmpty(map.get("receiveCarDate")) ? "" : "" + map.get("receiveCarDate"),
                                        EmptyUtil.isEmpty(map.get("maintainWay")) ? "" : "" + map.get("maintainWay"));


                                infoList.add(info);
                            }

                            // The list is shown when at least one order was parsed; otherwise the
                            // empty-state text replaces the RecyclerView.
                            if (infoList == null||infoList.size()==0) {
                                mRv.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mTvEmpty.setVisibility(View.GONE);
                                mMyAdapter.setData(infoList);
                            }
                        }
                    }
                });
    }
}
