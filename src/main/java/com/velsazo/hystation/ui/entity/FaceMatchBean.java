/*
 * Holds one boolean face-match result, which reads false until it is set because boolean fields
 * default to false.
 */
package com.velsazo.hystation.ui.entity;

//人脸比对接口返回实体
public class FaceMatchBean {
    private boolean matchResult;//人脸比对结果

    public boolean isMatchResult() {
        return matchResult;
    }

    public void setMatchResult(boolean matchResult) {
        this.matchResult = matchResult;
    }
}
