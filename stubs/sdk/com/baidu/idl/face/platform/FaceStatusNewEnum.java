// Stand-in for the Baidu face SDK's detection outcome (com.baidu.idl.face.platform).
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeNoFaceDetected, DetectRemindCodeTimeout
}
