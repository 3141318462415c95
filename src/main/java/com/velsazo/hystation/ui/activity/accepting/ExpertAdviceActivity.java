/*
 * Shows the expert note passed in the intent extra "mExpertAdviceInfo" as one styled TextView
 * appended under ll_content.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;

// 专家建议
public class ExpertAdviceActivity extends BaseActivity {
    private String mExpertAdviceInfo;   // 专家建议内容

    private List<String> mInfoArr;
    private LinearLayout ll_content;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_advice);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("专家备注");
        ll_content = findViewById(R.id.ll_content);
    }

    @Override
    protected void initData() {
        // The whole note arrives as one string in the intent.
        mExpertAdviceInfo = getIntent().getStringExtra("mExpertAdviceInfo");
        String[] infoSplit = mExpertAdviceInfo.split("&$");
        mInfoArr = new ArrayList<>();
        mInfoArr.addAll(Arrays.asList(infoSplit));
        // A single TextView holding the full extra text is added to the content container.
        TextView textView = createTextView();
        textView.setText(mExpertAdviceInfo);
        ll_content.addView(textView);
    }

    @Override
    protected void initEvent(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * Builds a new TextView on each call with 15 sp text, left-aligned, wrap-content size, and 10
     * dp bottom and left margins. DensityUtil.dip2px converts the margins to pixels for the
     * current screen density.
     */
    private TextView createTextView(){
        TextView textView = new TextView(getApplicationContext());
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        textView.setTextSize(15);
        textView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.bottomMargin = DensityUtil.dip2px(10);
        linearLayout.leftMargin = DensityUtil.dip2px(10);
        textView.setLayoutParams(linearLayout);
        return textView;
    }

}
