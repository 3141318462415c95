// Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk): android.webkit's client.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
