/*
 * Collects a refusal for one work order and submits it: a refusal type chosen from a dropdown, an
 * optional reason of at most 100 characters, and the device coordinates. initData takes the type
 * list cached on MyApplication, or fetches it through getBaseData when that list is empty. setData
 * then fills the dropdown from it. On submit, the dropdown position indexes the same list. A
 * successful submit sets RESULT_OK and closes, and AcceptingOrderListActivity reloads its list on
 * that result.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.BaseData;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RefuseOrderActivity extends BaseActivity {
    private EditText et_content;
    /**
     * The work order code that is being refused, read from the intent extras.
     */
    private String woCode;
    private XCDropDownListView view_refuse_type;
    private List<BaseData> refuseTypeList;
    /**
     * Holds the type names in the same order as refuseTypeList, so a dropdown position maps
     * straight to a list entry.
     */
    private String[] types;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancle_order);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        view_refuse_type = findViewById(R.id.view_refuse_type);
    }

    @Override
    protected void initData() {
        woCode = getIntent().getStringExtra("woCode");
        refuseTypeList = MyApplication.getInstance().getRefuseTypeList();
        if (EmptyUtil.isEmpty(refuseTypeList)){
            getBaseData();
        } else {
            setData();
        }
    }

    /**
     * Rebuilds the dropdown from refuseTypeList, taking each entry's name in list order.
     */
    private void setData(){
        List<String> stringList = new ArrayList<>();
        for (BaseData info : refuseTypeList){
            stringList.add(info.getName());
        }
        types = stringList.toArray(new String[stringList.size()]);
        // The placeholder text also serves as the "nothing chosen" marker that the submit check
        // compares against.
        view_refuse_type.setDefaultData("请选择拒绝类型");
        // With no types, the dropdown shows only the placeholder and has no items to pick.
        if (types.length > 0){
            view_refuse_type.setItemsData(Arrays.asList(types));
        }
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_submit:
                // Submitting stops here while the dropdown still shows the placeholder.
                if ("请选择拒绝类型".equals(view_refuse_type.getData())){
                    ToastUtils.showShort("请选择拒绝类型");
                    return;
                }
                // getDataPosition indexes refuseTypeList directly, which relies on setData having
                // built the items from that same list.
                BaseData baseData = refuseTypeList.get(view_refuse_type.getDataPosition());
                LogUtil.d(">>>> refuseType:"+baseData);

                String refuseContent = et_content.getText().toString();
                // An empty reason is allowed; a reason longer than 100 chars is rejected, so 101
                // characters fails and 100 passes.
                if (!TextUtils.isEmpty(refuseContent)) {
                    if (refuseContent.length() > 100) {
                        ToastUtils.showShort("拒绝理由最多可输入100个字或字符");
                        return;
                    }
                }
                double dLon = MyApplication.getInstance().getdLon();
                double dLat = MyApplication.getInstance().getdLat();
                String loading;
                // When both coordinates are 0, the fixed string "1,1" is sent; otherwise the
                // string is "lon,lat", for example 116.4 and 39.9 give "116.4,39.9".
                if (dLon == 0 && dLat == 0) {
                    loading = 1 + "," + 1;
                } else {
                    loading = dLon + "," + dLat;
                }
                // The type's name, not its numeric value, is what gets sent as refuseType.
                refuseOrder(woCode,refuseContent,loading,userInfo.getToken(),baseData.getName());
                break;
        }
    }
    private void refuseOrder(String woCode, String refuseContent, String loadingStr , String authToken,String refuseType) {
        dialog.show();
        commitViewModel.refuseOrder(woCode, refuseContent, loadingStr ,authToken,refuseType)
                .subscribe(new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code,Object obj) {
                        super.success(code,obj);
                        ToastUtils.showShort("已提交成功，请关注审核结果！");
                        // RESULT_OK is what makes the calling list reload.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Fetches the refusal type options for a fixed operation code and type, then fills the
     * dropdown once at least one entry exists.
     */
    private void getBaseData() {
        String opCode = "A063";
        String type = "A";
        dialog.show();
        commitViewModel.getBaseData( opCode,type,"")
                .subscribe(new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code,Object obj) {
                        super.success(code,obj);
                        if (!EmptyUtil.isEmpty(obj)){
                            Map<String,Object> entity = (Map<String, Object>)obj;
                            if (!EmptyUtil.isEmpty(entity)){
                                List<Map<String,Object>> listAll = (List<Map<String, Object>>) entity.get("list");
                                if (!EmptyUtil.isEmpty(listAll)){
                                    for (Map<String,Object> m : listAll){
                                        // The value may arrive as a floating number, so it is
                                        // parsed as a double before the int cast, and a missing
                                        // value becomes 0.
                                        int value = EmptyUtil.isEmpty(m.get("value")) ? 0 : (int)Double.parseDouble(m.get("value") + "");
                                        String name = EmptyUtil.isEmpty(m.get("name")) ? "" : m.get("name") + "";

                                        // Entries are appended to refuseTypeList, the list that
                                        // setData and the submit handler both read.
                                        refuseTypeList.add(new BaseData(value,name));
                                    }
                                    if (!EmptyUtil.isEmpty(refuseTypeList)){
                                        setData();
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
