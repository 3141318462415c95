/*
 * Lets the user pick a freeze type for a work order and submit it. initData reads the "woCode"
 * intent extra and loads the type list through getBaseData. The success callback builds
 * closeTypeList and the dropdown names in the same loop, so a dropdown position indexes straight
 * into closeTypeList. The freeze button checks that a type was chosen and sends the token, woCode
 * and the chosen type's value through woFrozenCommit. On success it posts a
 * WordkDetailRefreshEvent on EventBus and closes the screen.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.BaseData;
import com.velsazo.hystation.ui.entity.WordkDetailRefreshEvent;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 工单冻结
 */
public class WorkFrozenActivity extends BaseActivity {

    /**
     * Names shown in the dropdown, in the same order as closeTypeList.
     */
    private String[] types;
    private XCDropDownListView xcDropDownListView;
    /**
     * Parsed (value, name) entries; stays null until the type list request succeeds with a
     * non-empty list.
     */
    private List<BaseData> closeTypeList;
    private String woCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_frozen);
        setTitleBarColor(R.color.bgColor);
        xcDropDownListView = findViewById(R.id.view_frozen_type);
        // frozen() compares the dropdown text with this exact placeholder to detect that nothing
        // was chosen, so the two strings must stay identical.
        xcDropDownListView.setDefaultData("请选择冻结类型");

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_frozen).setOnClickListener(this);
        // The selection is read at submit time through getDataPosition, so a click needs no
        // handling here.
        xcDropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    protected void initData() {
        woCode = getIntent().getStringExtra("woCode");
        // The list request is sent only after woCode is read, so the code is available when the
        // user submits.
        getCloseTypeList(woCode);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_frozen:
                frozen();
                break;
        }
    }

    /**
     * 获取冻结类型集合
     */
    private void getCloseTypeList(String woCode) {
        dialog.show();
        commitViewModel.getBaseData("T007", "A", "").subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                if (!EmptyUtil.isEmpty(data)) {
                    Map<String, Object> map = (Map<String, Object>) data;
                    if (!EmptyUtil.isEmpty(map)) {
                        List<Map<String, Object>> maplist = (List<Map<String, Object>>) map.get("list");
                        if (!EmptyUtil.isEmpty(maplist)) {
                            closeTypeList = new ArrayList<>();
                            ArrayList<String> typeNameList = new ArrayList<>();
                            for (Map m : maplist) {
                                // The value is parsed as a double and truncated to int, so "3.0"
                                // becomes 3; a missing value becomes 0 and a missing name becomes
                                // "".
                                closeTypeList.add(new BaseData((int) (EmptyUtil.isEmpty(m.get("value")) ? 0 : Double.parseDouble(m.get("value") + ""))
                                        , EmptyUtil.isEmpty(m.get("name")) ? "" : m.get("name") + ""));
                                typeNameList.add(m.get("name") + "");
                            }
                            if (!EmptyUtil.isEmpty(closeTypeList)) {
                                // Also keeps the parsed list on the MyApplication instance.
                                MyApplication.getInstance().setCloseTypeList(closeTypeList);
                            }
                            types = typeNameList.toArray(new String[typeNameList.size()]);
                            if (types.length > 0) {
                                xcDropDownListView.setItemsData(Arrays.asList(types));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交冻结
     */
    private void frozen() {
        if ("请选择冻结类型".equals(xcDropDownListView.getData())) {
            ToastUtils.showShort("请选择冻结类型");
            return;
        }
        // The position indexes closeTypeList because the dropdown items were added in the same
        // order.
        BaseData closeType = closeTypeList.get(xcDropDownListView.getDataPosition());
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("woCode", woCode);
        // The "reason" field carries the type's numeric value, not its name.
        map.put("reason", closeType.getValue());
        dialog.show();
        commitViewModel.woFrozenCommit(map).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                //刷新工单
                WordkDetailRefreshEvent event = new WordkDetailRefreshEvent();
                event.isRefresh = true;
                // Posted before finish() so a subscriber can reload the work order details.
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }
}
