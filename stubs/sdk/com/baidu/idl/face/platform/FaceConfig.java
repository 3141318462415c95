// Stand-in for the Baidu face SDK's detection settings (com.baidu.idl.face.platform.FaceConfig):
// holds what is set.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each detection setting its setters are given; only the detection time limit can be read
 * back, 15000 ms unless set, and FaceLivenessActivity waits that long before ending with a
 * timeout.
 */
public class FaceConfig {

    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private float notFaceValue;
    private float eyeClosedValue;
    private float scale;
    private float enlargeRatio;
    private float faceFarRatio;
    private float faceClosedRatio;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;
    private int minFaceSize;
    private int cacheImageNum;
    private int cropHeight;
    private int cropWidth;
    private int secType;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom;
    private boolean sound;
    /** How long detection may run, in ms. */
    private long timeDetectModule = 15000;

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public void setEyeClosedValue(float value) {
        eyeClosedValue = value;
    }

    public void setScale(float value) {
        scale = value;
    }

    public void setEnlargeRatio(float value) {
        enlargeRatio = value;
    }

    public void setFaceFarRatio(float value) {
        faceFarRatio = value;
    }

    public void setFaceClosedRatio(float value) {
        faceClosedRatio = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setMinFaceSize(int value) {
        minFaceSize = value;
    }

    public void setCacheImageNum(int value) {
        cacheImageNum = value;
    }

    public void setCropHeight(int value) {
        cropHeight = value;
    }

    public void setCropWidth(int value) {
        cropWidth = value;
    }

    public void setSecType(int value) {
        secType = value;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> value) {
        livenessTypeList = value;
    }

    public void setLivenessRandom(boolean value) {
        livenessRandom = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setTimeDetectModule(long value) {
        timeDetectModule = value;
    }

    public long getTimeDetectModule() {
        return timeDetectModule;
    }
}
