// Stand-in for the XJ analytics SDK's entry point (com.xjdata.analytics): accepts the start call
// and records nothing.
package com.xjdata.analytics.android.sdk;

import android.content.Context;

public class XJDataAPI {

    private XJDataAPI() {
    }

    public static void startWithConfigOptions(Context context, XJConfigOptions options, String appKey) {
        // Analytics are not collected here.
    }
}
