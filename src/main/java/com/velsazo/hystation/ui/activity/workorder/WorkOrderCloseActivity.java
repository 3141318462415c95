/*
 * Screen for applying to close a work order. initData takes a WorkOrderFlag from the
 * "workOrderFlag" extra and loads the close types with getBaseData, keyed by that order's code. It
 * fills closeTypeList and the dropdown names in parallel. Picking one of three specific type names
 * shows a section whose checkbox sets isExistsRecorder to 1 or 0. The close button checks the
 * selection and the text length, builds a position string from the coordinates on MyApplication,
 * disables itself and calls applyCloseOrder. On success applyCloseOrder may stop work-time
 * tracking, shows a toast and calls setPage. On fail or error it re-enables the button.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.BaseData;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 工单关闭
 */
public class WorkOrderCloseActivity extends BaseActivity {

    /**
     * Dropdown of close types; its position indexes both types and closeTypeList.
     */
    private XCDropDownListView view_close_type;
    /**
     * Names shown in the dropdown, in the same order as closeTypeList.
     */
    private String[] types;
    private EditText et_info;
    /**
     * Disabled while a close request is in flight and enabled again only when the request fails or
     * errors.
     */
    private Button btn_close;
    private List<BaseData> closeTypeList;//工单关闭类型
    private WorkOrderFlag workOrderFlag;//工单实例
    private int isExistsRecorder = 0;//是否存在现场拍照或录像(0:不存在,1:存在)默认不存在

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_close);
        setTitleBarColor(R.color.bgColor);
        view_close_type = findViewById(R.id.view_close_type);
        view_close_type.setDefaultData("请选择关闭类型");
        et_info = findViewById(R.id.et_operateInfo);
        btn_close = findViewById(R.id.btn_close);
        LinearLayout llRecorder = findViewById(R.id.ll_recorder);
        CheckBox checkBox = findViewById(R.id.checkbox_recorder);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btn_close.setOnClickListener(this);
        view_close_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dropdown items come from types, so the clicked position indexes that array
                // directly.
                LogUtil.d(">>>> types:" + types[position]);
                // These three names must match the check in the close handler, which decides
                // whether the recorder flag is sent; changing one list means changing the other.
                if ("系统异常".equals(types[position]) || "故障点无信号".equals(types[position]) || "无法接车".equals(types[position])) {
                    llRecorder.setVisibility(View.VISIBLE);
                } else {
                    llRecorder.setVisibility(View.GONE);
                }

            }
        });
        // The flag set here is sent only for the three types that show the checkbox; every other
        // type sends an empty string.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isExistsRecorder = 1;
                } else {
                    isExistsRecorder = 0;
                }
                LogUtil.d(">>>> isChecked:" + isExistsRecorder);
            }
        });
    }

    @Override
    protected void initData() {
        // The rest of the screen uses this object's getWoCode, getWoStatus and getWoType.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtil.d(">>>> workOrderFlag:" + workOrderFlag);

        getCloseTypeList(workOrderFlag);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_close:
                // Compares against the placeholder set in initView to detect that no type was
                // chosen yet.
                if ("请选择关闭类型".equals(view_close_type.getData())) {
                    ToastUtils.showShort("请选择关闭类型");
                    return;
                }
                BaseData closeType = closeTypeList.get(view_close_type.getDataPosition());
                String content = et_info.getText().toString();
                LogUtil.d(">>>> closeType:" + closeType);
                // Empty text is allowed; a 101-character reason shows a toast and no request is
                // made.
                if (!TextUtils.isEmpty(content) && content.length() > 100) {
                    ToastUtils.showShort("关闭原因最多可输入100个字或字符");
                    return;
                }
                //获取座标点
                double lon = MyApplication.getInstance().getdLon();
                double lat = MyApplication.getInstance().getdLat();
                String pos;
                // When both coordinates are exactly 0 the fixed string "1,1" is sent; otherwise
                // lon comes before lat, so 116.4 and 39.9 give "116.4,39.9".
                if (lon == 0 && lat == 0) {
                    pos = "1,1";
                } else {
                    pos = lon + "," + lat;
                }
                // Disabling here blocks repeat taps during the request; after a success the button
                // stays disabled.
                btn_close.setEnabled(false);
                //类型”系统异常、故障点无信号、无法接车”需要上传“是否存在现场拍照或录像”
                if (!closeType.getName().equals("系统异常") && !closeType.getName().equals("故障点无信号") && !closeType.getName().equals("无法接车")) {
                    // The numeric type value is sent as a string together with the type name, and
                    // the recorder flag is left empty.
                    applyCloseOrder(userInfo.getToken(), workOrderFlag.getWoCode(), closeType.getValue() + "", closeType.getName(), content, pos, "");
                } else {
                    applyCloseOrder(userInfo.getToken(), workOrderFlag.getWoCode(), closeType.getValue() + "", closeType.getName(), content, pos, String.valueOf(isExistsRecorder));
                }
                break;
        }
    }

    /**
     * 获取关闭类型集合
     */
    private void getCloseTypeList(WorkOrderFlag workOrderFlag) {
        dialog.show();
        // Unlike the freeze screen's type request, this request passes the work order code as its
        // third argument.
        commitViewModel.getBaseData("A052", "A", workOrderFlag.getWoCode()).subscribe(new BaseObserver(dialog, true) {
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
                                // The value is parsed as a double and truncated to int, e.g. "2.0"
                                // becomes 2; a missing value becomes 0 and a missing name becomes
                                // "".
                                closeTypeList.add(new BaseData((int) (EmptyUtil.isEmpty(m.get("value")) ? 0 : Double.parseDouble(m.get("value") + ""))
                                        , EmptyUtil.isEmpty(m.get("name")) ? "" : m.get("name") + ""));
                                typeNameList.add(m.get("name") + "");
                            }
                            if (!EmptyUtil.isEmpty(closeTypeList)) {
                                MyApplication.getInstance().setCloseTypeList(closeTypeList);
                            }
                            types = typeNameList.toArray(new String[typeNameList.size()]);
                            if (types.length > 0) {
                                view_close_type.setItemsData(Arrays.asList(types));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交申请关闭
     */
    private void applyCloseOrder(String token, String woCode, String closeValue, String name, String content, String pos, String isExistsRecorder) {
        dialog.show();
        // The BaseObserver is given the dialog, which was shown just before the request.
        commitViewModel.applyCloseOrder(token, woCode, closeValue, name, content, pos, isExistsRecorder).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                //停止工时计算
                if (2 != workOrderFlag.getWoStatus()) {
                    OpeartUtil.stop(WorkOrderCloseActivity.this);
                }
                ToastUtils.showShort("申请已成功提交，请关注审核结果！");
                //设置页面显示
                setPage(workOrderFlag.getWoStatus(), workOrderFlag.getWoType());
            }

            @Override
            public void fail(int code, Object o) {
                super.fail(code, o);
                // Re-enabled so the user can correct the input and submit again.
                btn_close.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error is handled the same way as a failed response, so the button
                // becomes usable again.
                btn_close.setEnabled(true);
            }
        });
    }
}
