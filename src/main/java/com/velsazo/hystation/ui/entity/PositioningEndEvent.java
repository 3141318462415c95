package com.velsazo.hystation.ui.entity;

/**
 * 停止定位
 */

public class PositioningEndEvent extends EventBusEvent {
}
