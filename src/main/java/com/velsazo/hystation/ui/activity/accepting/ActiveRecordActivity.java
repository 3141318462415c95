/*
 * Lists the proactive service items for one work order. initData reads the vin, work order code
 * and status extras and calls queryServiceActiveItem once. The response's list of maps is turned
 * into ServiceActiveItemInfo objects, wrapped together with its totals in a
 * ServiceActiveItemInfoList, and handed to ActiveRecordAdapter. The screen reuses the
 * repair-history layout and only changes its title text.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.accepting.adapter.ActiveRecordAdapter;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.ServiceActiveItemInfo;
import com.velsazo.hystation.ui.entity.ServiceActiveItemInfoList;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 主动服务记录
public class ActiveRecordActivity extends BaseActivity {
    private String mVin;    // 车架号
    private String mWoCode; // 工单号
    private String mWoStatus;   // 工单状态

    private int page_number = 1;
    private int page_size = 10;

    /**
     * Keeps the last wrapper, so its total and page_total stay available after the adapter has the
     * bare list.
     */
    private ServiceActiveItemInfoList data;
    private List<ServiceActiveItemInfo> dataList = new ArrayList<>();
    private RecyclerView pull_refresh_list;
    private ActiveRecordAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Borrows the repair-history layout, which is why the title is set in code right after.
        setContentView(R.layout.activity_repair_history);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("主动服务");
        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActiveRecordAdapter(this);
        pull_refresh_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mVin = getIntent().getStringExtra("vin");
        mWoCode = getIntent().getStringExtra("woCode");
        // The status is read under the key "mWoStatus", not "woStatus", so the sender must use
        // that exact key.
        mWoStatus = getIntent().getStringExtra("mWoStatus");
        // The list is loaded once here, with no reload when the screen resumes.
        queryServiceActiveItem();
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void queryServiceActiveItem() {

        dialog.show();
        // The vin, work order code and status come from the intent, and the token comes from the
        // signed-in user.
        commitViewModel.queryServiceActiveItem(mVin,mWoCode,mWoStatus,userInfo.getToken()).subscribe(new BaseObserver(dialog,true) {
            @Override
            public void success(int code,Object obj) {
                super.success(code,obj);
                if (!EmptyUtil.isEmpty(obj)){
                    Map<String,Object> entity = (Map<String, Object>)obj;
                    if (!EmptyUtil.isEmpty(entity)){
                        // A missing or empty "list" still produces a wrapper, so the adapter is
                        // updated whenever the map itself is non-empty.
                        List<Map<String,Object>> listAll = (List<Map<String, Object>>) entity.get("list");
                        ServiceActiveItemInfoList activeItemInfoList = new ServiceActiveItemInfoList();
                        if (!EmptyUtil.isEmpty(listAll)){
                            List<ServiceActiveItemInfo> list = new ArrayList<>();
                            for (Map<String,Object> m : listAll){
                                // Every field falls back to "" when it is missing or empty, so the
                                // adapter never receives null strings.
                                String activeId = EmptyUtil.isEmpty(m.get("activeId")) ? "" : m.get("activeId") + "";
                                String activeCode = EmptyUtil.isEmpty(m.get("activeCode")) ? "" : m.get("activeCode") + "";
                                String activeName = EmptyUtil.isEmpty(m.get("activeName")) ? "" : m.get("activeName") + "";
                                String activeComment = EmptyUtil.isEmpty(m.get("activeComment")) ? "" : m.get("activeComment") + "";
                                String woCode = EmptyUtil.isEmpty(m.get("woCode")) ? "" : m.get("woCode") + "";
                                String status = EmptyUtil.isEmpty(m.get("status")) ? "" : m.get("status") + "";
                                String opId = EmptyUtil.isEmpty(m.get("opId")) ? "" : m.get("opId") + "";
                                String activeLevel = EmptyUtil.isEmpty(m.get("activeLevel")) ? "" : m.get("activeLevel") + "";
                                String activeFileName = EmptyUtil.isEmpty(m.get("activeFileName")) ? "" : m.get("activeFileName") + "";
                                String activeFilePath = EmptyUtil.isEmpty(m.get("activeFilePath")) ? "" : m.get("activeFilePath") + "";

                                list.add(new ServiceActiveItemInfo(activeId,activeCode,activeName,activeComment,woCode,status,opId,activeLevel,activeFileName,activeFilePath));
                            }
                            activeItemInfoList.setList(list);
                        }
                        // The counts may arrive as floating values; for example 12.0 goes through
                        // "12.0" and becomes 12, and a missing count becomes 0.
                        activeItemInfoList.setTotal(EmptyUtil.isEmpty(entity.get("total")) ? 0 : (int)Double.parseDouble(entity.get("total") +""));
                        activeItemInfoList.setPage_total(EmptyUtil.isEmpty(entity.get("page_total")) ? 0 : (int)Double.parseDouble(entity.get("page_total") +""));

                        data = activeItemInfoList;
                        // This local variable named data shadows the field: the field keeps the
                        // wrapper, and the adapter gets only its list.
                        List<ServiceActiveItemInfo> data = activeItemInfoList.getList();
                        adapter.setDataList(data);
                    }
                }
            }
        });
    }
}
