package com.velsazo.hystation.ui.entity;

/**
 * 延迟上传状态更改事件
 */

public class DelayUploadEvent {
}
