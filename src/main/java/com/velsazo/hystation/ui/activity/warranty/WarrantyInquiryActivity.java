/*
 * Lets the user enter a search key, normalises it and opens the warranty query web page for it.
 * initView wires the back arrow, the search button and two listeners on the input: a touch
 * listener that clears the text when the right-hand icon is tapped, and an editor action that only
 * hides the keyboard. initEvent handles clicked views and either finishes the activity or checks
 * the key. For a non-empty key it rewrites the key in upper case, converts full-width characters
 * and passes it with the user's token to CommitWebViewActivity.
 */
package com.velsazo.hystation.ui.activity.warranty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.CommitWebViewActivity;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.OpeartUtil;

public class WarrantyInquiryActivity extends BaseActivity {

    private EditText edittextSearchkey;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_warrantyinquiry);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        edittextSearchkey = findViewById(R.id.edittext_searchkey);

        edittextSearchkey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand icon that the clear check below measures.
                final Drawable drawable = edittextSearchkey.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                //点击右侧图标时清空输入
                if (event.getX() > (edittextSearchkey.getWidth() - edittextSearchkey.getPaddingRight() - drawable.getIntrinsicWidth())) {
                    // Example: with width 600, right padding 20 and an icon 40 wide, an ACTION_UP
                    // with x above 540 lands on the icon and clears the text.
                    edittextSearchkey.setText("");
                }
                // Returning false in every case lets the EditText still handle the touch for focus
                // and cursor placement.
                return false;
            }
        });

        edittextSearchkey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edittextSearchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard, and only when text is
                // present. The query itself starts only from btn_search, and returning false
                // leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!EmptyUtil.isEmpty(edittextSearchkey.getText())) {
                        OpeartUtil.hideSoftkeyboard(WarrantyInquiryActivity.this, edittextSearchkey);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            if (EmptyUtil.isEmpty(edittextSearchkey.getText())) {
                ToastUtils.showShort("请输入底盘号");
                return;
            }
            // The trimmed, upper-cased key is written back to the field so the user sees it. The
            // full-width to half-width conversion that follows applies only to the copy that is
            // sent.
            edittextSearchkey.setText(OpeartUtil.toUpperCase(edittextSearchkey.getText().toString().trim()));
            String vin8 = edittextSearchkey.getText().toString();
            String token = userInfo.getToken();
            vin8 = OpeartUtil.fullToHalf(vin8);
            // The URL is HOST_HTML5 followed by the quality query page path, with the token and
            // the normalised vin8 as query parameters.
            CommitWebViewActivity.start(this, String.format("%saftermarket/qualityQuery/index.html?token=%s&vin8=%s", CommentConfig.HOST_HTML5, token, vin8.trim()), "质保查询");
        } else if (id == R.id.iv_arrow) {
            finish();
        }
    }
}
