// Stand-in for the XJ analytics SDK's configuration (com.xjdata.analytics): holds what is set.
package com.xjdata.analytics.android.sdk;

public class XJConfigOptions {

    final String serverUrl;
    int autoTrackEventType;
    boolean logEnabled;
    boolean appContinuedTime;

    public XJConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public XJConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public XJConfigOptions enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public XJConfigOptions setAppContinuedTime(boolean enable) {
        appContinuedTime = enable;
        return this;
    }
}
