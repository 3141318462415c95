// Stand-in for the Umeng common SDK's configuration (com.umeng.commonsdk.UMConfigure): holds the
// app key, channel, push secret and the user's privacy-policy answer for the push stand-in.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static String pushSecret;
    private static int deviceType;
    private static boolean policyGranted;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    /** The app key given to preInit/init, or null. Read by the push stand-in. */
    public static String getInitAppKey() {
        return appKey;
    }

    /** Whether the user accepted the privacy policy. Read by the push stand-in. */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
