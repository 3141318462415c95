/*
 * Shows the fault information text that QueryFaultCodeActivity passes under the "faltInfo" extra;
 * initView binds the text view before initData fills it, and the back arrow finishes the page.
 */
package com.velsazo.hystation.ui.activity.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;

/**
 * 查询故障码结果页面
 */
public class FaultCodeResultActivity extends BaseActivity {
    private TextView tv_falt_info;
    private String faltInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_code_result);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        tv_falt_info = findViewById(R.id.tv_falt_info);
    }

    @Override
    protected void initData() {
        faltInfo = getIntent().getStringExtra("faltInfo");
        // A missing or empty extra leaves the text view showing whatever the layout defines.
        if (!TextUtils.isEmpty(faltInfo)) {
            tv_falt_info.setText(faltInfo);
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }
}
