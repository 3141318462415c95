/*
 * Shows a web page in a screen with a title bar, a back arrow and a progress bar; start launches
 * it with the URL and title as extras. onCreate sets the layout, applies BaseWebActivity's web
 * settings, finds the views and loads the URL, or shows a toast when the URL is empty. mFl is
 * handed to BaseWebActivity as the WebView container, and page progress drives the progress bar.
 * The back arrow only finishes the screen.
 */
package com.velsazo.hystation.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.EmptyUtil;

public class CommitWebViewActivity extends BaseWebActivity {
    private FrameLayout mFl;
    private TextView tx_title;
    private ProgressBar progress;

    public static void start(Context context, String url, String title) {
        // An empty URL launches nothing, and the caller gets no screen and no message.
        if (!EmptyUtil.isEmpty(url)) {
            Intent starter = new Intent(context, CommitWebViewActivity.class);
            starter.putExtra("URL", url);
            starter.putExtra("title", title);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitwebview);
        initView();
        setWebSettings();
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        String title = intent.getStringExtra("title");
        tx_title = findViewById(R.id.tx_title);
        progress = findViewById(R.id.progress);
        tx_title.setText(title);
        if (!EmptyUtil.isEmpty(url)) {
            loadUrl(url);
        } else {
            ToastUtils.showShort("打开的连接是空的");
        }

    }

    @Override
    protected ViewGroup setWebViewContainer() {
        // mFl is assigned in initView, which onCreate calls before setWebSettings and loadUrl;
        // until then this returns null.
        return mFl;
    }

    private void initView() {
        mFl = findViewById(R.id.webview);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

    @Override
    public void progressChanged(WebView webView, int newProgress) {
        super.progressChanged(webView, newProgress);

        // The bar shows only while loading, between 1 and 99. For example, 45 shows it at 45,
        // while 0 and 100 hide it.
        if (newProgress > 0 && newProgress < 100) {
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(newProgress);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

}
