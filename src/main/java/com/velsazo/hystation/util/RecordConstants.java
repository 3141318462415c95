package com.velsazo.hystation.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row templates of the operate-record timeline: per flowState (and the alternative templates 100
 * and up) the record keys to show, in display order, with their labels. The detail pages remove
 * rows by position, so the order of each template is fixed:
 * 1 row 1 = vehicle position; 2 row 0 = visit state, row 1 = visit note; 6 rows 3, 4 = mileage and
 * expected arrival; 15 row 0 = car picked up; 20 row 0 = service start, rows 1, 3, 4 = confirm,
 * return, recommend; 106 rows 1..5 = confirm, car picked up, return, recommend, service start;
 * 29 row 4 = arrival photos.
 */
public class RecordConstants {

    public static final Map<Integer, Map<String, String>> recordStatusResMap = new HashMap<>();

    private static void put(int flowState, String... keyLabels) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyLabels.length; i += 2) {
            map.put(keyLabels[i], keyLabels[i + 1]);
        }
        recordStatusResMap.put(flowState, map);
    }

    static {
        //创建工单
        put(1, "handleAccount", "创建人", "carLocation", "车辆位置", "woType", "工单类型", "operateMsg", "用户反馈", "handleTime", "创建时间");
        //回访
        put(2, "handleStatus", "回访状态", "operateMsg", "回访说明", "handleAccount", "回访人", "handleTime", "回访时间");
        //接单
        put(3, "handleAccount", "接单人", "assignPeople", "指派人员", "conectDriver", "是否联系司机", "handleTime", "接单时间");
        //拒单
        put(4, "handleAccount", "操作人", "operateMsg", "处理过程", "handleTime", "操作时间");
        //出发
        put(5, "handleAccount", "操作人", "startOffPos", "出发位置", "expectArriveTime", "预计到达时间", "handleTime", "出发时间");
        //外出完成/接车
        put(6, "handleAccount", "操作人", "recCarPos", "接车位置", "timeDistance", "用时", "realDisToArrive", "外出里程（km）", "expectArriveTime", "预计到站时间", "handleTime", "操作时间");
        //车辆检查
        put(7, "handleAccount", "检查人", "verifyResult", "检查结果", "picUrls", "检查照片", "handleTime", "检查时间");
        //工单修改
        put(8, "handleAccount", "修改人", "vin", "底盘号", "name", "报修人", "phone", "联系电话", "arriveTime", "预约到站时间",
                "carPosition", "车辆位置", "station", "服务站", "mainTain", "保养项目", "repair", "维修项目", "reflect", "用户反馈",
                "driveMile", "行驶里程", "handleTime", "修改时间");
        //申请物料
        put(9, "handleAccount", "申请人", "goodsType", "物料类型", "feedbackOrderPurchaseWayName", "采购方式", "feedbackOrderCode", "订单号", "operateMsg", "处理过程", "handleTime", "申请时间");
        //更换部件
        put(10, "handleAccount", "操作人", "replacementType", "更换类型", "materielCheck", "整备清单", "demarcateResult", "标定结果", "picUrls", "维修照片", "handleTime", "操作时间");
        //开始维修
        put(11, "handleAccount", "维修人", "startRepairedFlag", "是否开始维修", "recpairProcess", "处理过程", "picUrls", "维修照片", "handleTime", "开始时间");
        //维修完成
        put(12, "handleAccount", "维修人", "maintainWay", "维修方式", "recpairResult", "维修结果", "recpairProcess", "处理过程", "picUrls", "维修照片", "handleTime", "完成时间");
        //诊断
        put(13, "handleAccount", "操作人", "diagnosisCount", "诊断记录", "handleTime", "操作时间");
        //司机评价
        put(14, "visitObject", "评价人", "operateMsg", "评价内容", "handleTime", "评价时间");
        //取车
        put(15, "careOutRepairedFlag", "是否已取车", "handleAccount", "操作人", "handleTime", "操作时间");
        //冻结
        put(16, "handleAccount", "操作人", "operateMsg", "冻结原因", "handleTime", "操作时间");
        //解冻
        put(17, "handleAccount", "操作人", "handleTime", "操作时间");
        //客服回访
        put(18, "visitObject", "回访对象", "operateMsg", "回访内容", "handleAccount", "回访人", "handleTime", "回访时间");
        //回复
        put(19, "handleAccount", "回复人", "operateMsg", "回复内容", "handleTime", "回复时间");
        //服务站确认
        put(20, "serverStart", "服务开始时间", "confirmStatus", "确认结果", "handleAccount", "操作人", "returnStatus", "是否返厂", "recommandStatus", "是否推荐红岩车", "handleTime", "确认时间");
        //到站
        put(29, "handleAccount", "操作人", "recCarPos", "到站位置", "realDisToArrive", "实际救援里程", "costDisToArrive", "预计里程", "picUrls", "到站照片", "handleTime", "到站时间");
        //片管支持
        put(30, "resourcePerson", "支持人", "resourcePhone", "联系电话", "operateMsg", "处理过程", "handleTime", "支持时间");
        //回访结果
        put(31, "handleStatus", "回访状态", "operateMsg", "回访说明", "handleTime", "回访时间");
        //完成服务/拒绝服务
        put(100, "maintainWay", "服务方式", "recpairProcess", "处理过程", "handleAccount", "操作人", "picUrls", "维修照片", "handleTime", "操作时间");
        //申请物料，无物料类型
        put(101, "handleAccount", "申请人", "operateMsg", "处理过程", "handleTime", "申请时间");
        //更换部件，无更换类型
        put(102, "handleAccount", "操作人", "materielCheck", "整备清单", "handleTime", "操作时间");
        //更换行驶记录仪/其他
        put(103, "handleAccount", "操作人", "replacementType", "更换类型", "demarcateResult", "标定结果", "resourceLicense", "许可证号", "picUrls", "维修照片", "handleTime", "操作时间");
        //回访完毕
        put(104, "handleStatus", "回访状态", "operateMsg", "回访内容", "handleTime", "回访时间");
        //异常结束回访
        put(105, "handleStatus", "回访状态", "reasonForEnd", "结束原因", "handleTime", "回访时间");
        //服务站确认完成
        put(106, "handleAccount", "操作人", "confirmStatus", "确认结果", "careOutRepairedFlag", "是否已取车", "returnStatus", "是否返厂",
                "recommandStatus", "是否推荐红岩车", "serverStart", "服务开始时间", "handleTime", "确认时间");
        //路况
        put(107, "commRoadCondition", "路况", "commLoad", "载重", "commSpeed", "车速", "handleTime", "操作时间");
        //上传文件
        put(108, "handleAccount", "操作人", "uploadedFileCnt", "已上传文件数", "totalFileCnt", "文件总数", "handleTime", "操作时间");
        //结束
        put(200, "handleAccount", "操作人", "reasonForEnd", "结束原因", "handleTime", "操作时间");
    }
}
