/*
 * Carries one flag on the event bus saying whether a location restart came from a scan; the
 * no-argument constructor leaves it false.
 */
package com.velsazo.hystation.ui.entity;

/**
 * @use EventBus信息总线
 * 重启定位
 */
public class RestartLocationEvent extends EventBusEvent {
    public RestartLocationEvent(){}

    public RestartLocationEvent(boolean isFromScan){
        this.isFromScan = isFromScan;
    }

    /**
     * 是否是来自于扫码 扫码结果跳转过来的，不管定位结果是否有值，都要重新刷新UI
     */
    private boolean isFromScan = false;

    public boolean isFromScan(){
        return isFromScan;
    }

}
