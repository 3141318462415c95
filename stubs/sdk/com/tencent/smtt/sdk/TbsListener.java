// Stand-in for the Tencent X5 SDK's core download/install listener (com.tencent.smtt.sdk).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
