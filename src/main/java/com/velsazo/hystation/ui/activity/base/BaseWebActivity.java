package com.velsazo.hystation.ui.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the H5 screens: setWebSettings puts a WebView into the subclass's container, pages open
 * inside it, the load progress goes to progressChanged, and Back goes back in the page history
 * first.
 */
public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {
    protected WebView webView;

    /** The layout that holds the WebView. */
    protected abstract ViewGroup setWebViewContainer();

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent(View view) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebSettings() {
        webView = new WebView(this);
        setWebViewContainer().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressChanged(view, newProgress);
            }
        });
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Called as the page loads, newProgress 0..100. */
    public void progressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
