/*
 * Lets the user type a fault code and look it up. Taps on the back arrow and the search button,
 * registered in initView, all arrive at initEvent, which validates the trimmed input and calls
 * queryFaultInfo. That method shows the inherited dialog and asks commitViewModel for the fault
 * info, using the user's token. When the result is a non-empty map, it opens
 * FaultCodeResultActivity with the "faltInfo" entry as a string extra.
 */
package com.velsazo.hystation.ui.activity.queryfaultcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.scan.FaultCodeResultActivity;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.Map;

/**
 * 查询故障码页面
 */
public class QueryFaultCodeActivity extends BaseActivity {
    private EditText et_fault_code;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_fault_code);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        et_fault_code = findViewById(R.id.et_fault_code);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_search:
                String code = et_fault_code.getText().toString().trim();
                LogUtil.d("code:" + code);
                // The empty check comes first, so blank input gets the enter-a-code prompt and not
                // the format error; input without any space, such as "P0123", is rejected, while
                // "P0 123" is sent.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入故障码！");
                } else if (!code.contains(" ")) {
                    ToastUtils.showShort("故障码格式错误！");
                } else {
                    queryFaultInfo(code, userInfo.getToken());
                }
                break;
        }
    }

    /**
     * 请求故障码
     */
    private void queryFaultInfo(String code, String token) {
        dialog.show();
        commitViewModel
                .queryFaultInfo(code, token)
                .subscribe(new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // When EmptyUtil reports the response empty, nothing further happens and
                        // no toast is shown.
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                Intent intent = new Intent(QueryFaultCodeActivity.this, FaultCodeResultActivity.class);
                                // Appending "" turns the value into a string whatever its type; a
                                // missing key yields the text "null".
                                intent.putExtra("faltInfo", map.get("faltInfo") + "");
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort("未找到，请确认故障码是否正确！");
                            }
                        }
                    }
                });
    }
}
