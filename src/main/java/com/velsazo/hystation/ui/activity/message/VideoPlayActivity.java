/*
 * Plays a video by loading the URL from the videoUrl intent extra into an X5WebView page; when the
 * extra is missing or empty nothing is loaded and the view is left empty.
 */
package com.velsazo.hystation.ui.activity.message;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.widget.X5WebView;
import com.velsazo.hystation.util.EmptyUtil;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends BaseActivity {
    private X5WebView x5webView;
    private String videoUrl;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videoplay);
        setTitleBarColor(R.color.bgColor);
        x5webView = findViewById(R.id.x5_webview);
        videoUrl = getIntent().getStringExtra("videoUrl");
        if(!EmptyUtil.isEmpty(videoUrl)){
            startPlay(videoUrl);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {

    }

    /**
     * After starting the load, sets a translucent window format and a plain WebChromeClient on the
     * view; initData and initEvent have no work to do here.
     */
    private void startPlay(String videoUrl) {
        x5webView.loadUrl(videoUrl);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        x5webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        x5webView.setWebChromeClient(new WebChromeClient());
    }
}
