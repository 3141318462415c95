/*
 * Collects a reason for changing a work order and submits it with the device position as one
 * "lon,lat" string. The order comes from the "workOrderFlag" extra. Submission goes ahead only
 * when RegexUtils.isContentEmpty returns true; no minimum length is enforced here. After a
 * successful request, setPage receives the order's own status and type.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.RegexUtils;

public class WorkOrderUpdateActivity extends BaseActivity {

    private EditText et_info;
    private Button btn_update;

    private WorkOrderFlag workOrderFlag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_update);
        setTitleBarColor(R.color.bgColor);

        et_info = findViewById(R.id.et_operateInfo);
        btn_update = findViewById(R.id.btn_update);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btn_update.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtil.d(">>>> workOrderFlag:"+workOrderFlag);
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;

            case R.id.btn_update:
                String content = et_info.getText().toString();
                // The request is sent only when this check returns true, with the prompt text and
                // the limit 100 passed in.
                if(RegexUtils.isContentEmpty(getApplicationContext(),content,"请输入修改原因",100)){
                    double dLon = MyApplication.getInstance().getdLon();
                    double dLat = MyApplication.getInstance().getdLat();
                    String webPos;
                    // When both coordinates are exactly 0, "1,1" is sent in their place; otherwise
                    // the values are joined, so 120.5 and 30.2 become "120.5,30.2".
                    if(dLon == 0 && dLat == 0){
                        webPos = "1,1";
                    } else {
                        webPos = dLon + "," + dLat;
                    }
                    // Kept disabled while the request runs; fail and onError enable it again for a
                    // retry.
                    btn_update.setEnabled(false);
                    applyChangeOrder(userInfo.getToken(),workOrderFlag.getWoCode(),content,webPos);
                }
                break;
        }
    }

    /**
     * 申请修改工单
     */
    private void applyChangeOrder(String token,String woCode,String info,String webPos){
        dialog.show();
        commitViewModel.applyChangeOrder(token,woCode,info,webPos).subscribe(new BaseObserver(dialog,true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                // OpeartUtil.stop runs only after a success, and only when the order's status is
                // not 2.
                if(2 != workOrderFlag.getWoStatus()){
                    OpeartUtil.stop(WorkOrderUpdateActivity.this);
                }

                ToastUtils.showShort("申请已成功提交，请关注修改结果！");

                // Passes the order's own status and type on, unlike the second outside-help
                // screen, which always passes status 2.
                setPage(workOrderFlag.getWoStatus(),workOrderFlag.getWoType());
            }

            @Override
            public void fail(int code, Object o) {
                super.fail(code, o);
                btn_update.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                btn_update.setEnabled(true);
            }
        });
    }
}
