// Stand-in for the Tencent X5 browser SDK's QbSdk (com.tencent.smtt.sdk): there is no X5 core
// here, so initialisation reports that it is not loaded and web views run on android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    private static boolean downloadWithoutWifi;
    private static TbsListener tbsListener;

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean enable) {
        downloadWithoutWifi = enable;
    }

    /** Nothing is downloaded: the callback hears that the core is ready and the X5 view is not. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** The app never forces the system web view; it is used because no X5 core exists. */
    public static boolean getIsSysWebViewForcedByOuter() {
        return false;
    }

    /** Kept; no core is downloaded or installed, so it is never called. */
    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
