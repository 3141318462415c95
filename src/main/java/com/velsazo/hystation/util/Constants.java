package com.velsazo.hystation.util;

import com.velsazo.hystation.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed labels and icons keyed by the server's codes.
 */
public class Constants {

    /** Face SDK licence: plain placeholders; the SDK's licence check refuses them. */
    public static String licenseID = "hystation-face-android";
    public static String licenseFileName = "idl-license.face-android";

    /** Home page icons: 待出发, 待接车, 待检查, 待维修. */
    public static final Map<Integer, Integer> iconItemResMap = new HashMap<>();
    /** Verification state by auditStatus. */
    public static final Map<Integer, String> authenticateState = new HashMap<>();
    /** Work-order status names by woStatus. */
    public static final Map<Integer, String> woStatusResMap = new HashMap<>();
    /** Text of the confirm button by woStatus. */
    public static final Map<Integer, String> woTitleResMap = new HashMap<>();
    /** List titles by woStatus: station orders (woType 1) and rescue orders. */
    public static final Map<Integer, String> stationResMap = new HashMap<>();
    public static final Map<Integer, String> outhelpResMap = new HashMap<>();
    /** Station business type by isCore. */
    public static final Map<Integer, String> stationIsCore = new HashMap<>();
    /** Coupon type by couponType: 1 needs no work order. */
    public static final Map<Integer, String> couponType = new HashMap<>();

    static {
        iconItemResMap.put(0, R.mipmap.icon_start);
        iconItemResMap.put(1, R.mipmap.icon_map_car);
        iconItemResMap.put(2, R.mipmap.icon_dcl);
        iconItemResMap.put(3, R.mipmap.icon_repair);

        authenticateState.put(0, "未认证");
        authenticateState.put(1, "审核中");
        authenticateState.put(2, "已认证");
        authenticateState.put(3, "认证驳回");

        woStatusResMap.put(1, "待接单");
        woStatusResMap.put(2, "待出发");
        woStatusResMap.put(3, "待接车");
        woStatusResMap.put(4, "维修中");
        woStatusResMap.put(5, "等待服务站确认");
        woStatusResMap.put(81, "已取消");
        woStatusResMap.put(82, "中心取消");
        woStatusResMap.put(83, "已关闭");
        woStatusResMap.put(84, "系统关闭");
        woStatusResMap.put(90, "完成待确认");
        woStatusResMap.put(96, "工单关闭-拒单");
        woStatusResMap.put(97, "工单关闭-关闭申请");
        woStatusResMap.put(98, "取消预约");
        woStatusResMap.put(99, "超时关闭");
        woStatusResMap.put(100, "已完成");
        woStatusResMap.put(101, "强制关闭");

        woTitleResMap.put(1, "接单");
        woTitleResMap.put(2, "出发");
        woTitleResMap.put(3, "接车");
        woTitleResMap.put(4, "车辆检查");
        woTitleResMap.put(5, "确认完成");

        stationResMap.put(3, "待接车");
        stationResMap.put(4, "待检查");
        stationResMap.put(5, "待维修");
        outhelpResMap.put(2, "待出发");
        outhelpResMap.put(3, "待接车");
        outhelpResMap.put(4, "待检查");
        outhelpResMap.put(5, "待维修");

        stationIsCore.put(0, "非核心");
        stationIsCore.put(1, "核心");

        couponType.put(1, "通用券");
        couponType.put(2, "工单券");
    }
}
