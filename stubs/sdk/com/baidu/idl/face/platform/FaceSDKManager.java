// Stand-in for the Baidu face SDK's manager (com.baidu.idl.face.platform.FaceSDKManager). Its
// initialize is the SDK's licence check, and the stand-in always refuses it: there is no licence
// for this app here, no key is made and nothing passes.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {

    /** Error code handed to initFailure: the licence was refused. */
    public static final int ERROR_LICENSE_REFUSED = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    /** The licence check: always refused, through callback.initFailure. */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        if (callback != null) {
            callback.initFailure(ERROR_LICENSE_REFUSED, "人脸识别授权失败: 许可证 " + licenseId + " 未通过校验");
        }
    }

    /** Nothing was started, so there is nothing to release. */
    public void release() {
    }
}
