// Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk): the system android.webkit.WebView
// with the X5 members the app uses.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view that draws the page: this one, as there is no X5 core. */
    public View getView() {
        return this;
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }
}
