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

/**
 * @des 二次外协
 */
public class WorkOrderSecOutHelpActivity extends BaseActivity {

    private EditText et_info;
    private Button btn_confirm;

    private WorkOrderFlag workOrderFlag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_secouthelp);
        setTitleBarColor(R.color.bgColor);

        et_info = findViewById(R.id.et_operateInfo);
        btn_confirm = findViewById(R.id.btn_confirm);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The flag supplies woCode for the request and woType for setPage; a launch without this
        // extra leaves it null.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtil.d(">>>> workOrderFlag:"+workOrderFlag);
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;

            case R.id.btn_confirm:
                //提交
                String content = et_info.getText().toString();
                // A false result from RegexUtils.isContentEmpty, which is given the prompt text
                // and the limit 100, ends the handler. The length check below then rejects
                // anything under 5 characters, such as a 4-character reason.
                if(!RegexUtils.isContentEmpty(getApplicationContext(),content,"请输入申请原因",100)){
                    return;
                }
                if(content.length() < 5){
                    ToastUtils.showShort("申请原因最少5个字或字符，最多100个字或字符");
                    return;
                }
                // Disabled before the request to block a second submit; only fail and onError turn
                // it back on.
                btn_confirm.setEnabled(false);
                double dLon = MyApplication.getInstance().getdLon();
                double dLat = MyApplication.getInstance().getdLat();
                // OpeartUtil.stop is called before the request is sent, whatever the request's
                // outcome.
                OpeartUtil.stop(this);
                // When both coordinates are exactly 0, the text "1" is sent for each; otherwise
                // the doubles are turned to text, so 120.5 becomes "120.5".
                if(dLon == 0 && dLat == 0){
                    secOutRepair(userInfo.getToken(),workOrderFlag.getWoCode(),content,"1","1");
                } else {
                    secOutRepair(userInfo.getToken(),workOrderFlag.getWoCode(),content,dLon+"",dLat+"");
                }

                break;
        }
    }

    private void secOutRepair(String token,String woCode,String info,String lon,String lat){
        dialog.show();
        commitViewModel.secOutRepair(token,woCode,info,lon,lat).subscribe(new BaseObserver(dialog,true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                ToastUtils.showShort("申请成功，请尽快出发！");
                // Passes status 2 together with the order's woType, whatever status the order had
                // before.
                setPage(2,workOrderFlag.getWoType());
            }

            @Override
            public void fail(int code, Object o) {
                super.fail(code, o);
                btn_confirm.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                btn_confirm.setEnabled(true);
            }
        });
    }
}
