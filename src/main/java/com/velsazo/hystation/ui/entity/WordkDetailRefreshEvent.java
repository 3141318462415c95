package com.velsazo.hystation.ui.entity;

//工单详情刷新 一级入口进入 修复站长驳回
public class WordkDetailRefreshEvent {
    // 是否刷新主页数量，true 刷新， false 不刷新
    public boolean isRefresh = false;
    /**
     * Defaults to false and is independent of isRefresh; set each flag explicitly.
     */
    public boolean isRefreshList = false;
}
