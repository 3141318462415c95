/*
 * Holds one work-order record as a serializable bag of mostly string values, filled either field
 * by field through setters or all at once through the long positional constructor. Nothing here
 * computes or validates a value: each getter returns its field. For many fields, the getter turns
 * null into "" so callers can use the result without a null check. Other getters hand back the
 * field as it stands. That can be null when the field had no initializer, or when null was passed
 * in through the constructor or a setter. toString reads the fields directly, so it shows nulls
 * that those getters would have hidden.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Because the class implements Serializable, every non-transient instance field must itself be
 * serializable when an instance is written out. For the String and primitive fields that always
 * holds. For the map field it depends on the map and on the values the caller put in it.
 */
public class RecordInfo implements Serializable {
    /**
     * Java serialization compares this value when reading a stream back. Changing it makes
     * instances written under the old value fail to deserialize with InvalidClassException, so
     * keep it fixed unless old serialized data may be dropped.
     */
    private static final long serialVersionUID = -1L;
    /**
     * An int with no initializer, so the no-arg constructor leaves it at 0. The same holds for
     * picFlag and conectDriver, and recordId starts at 0L.
     */
    private int flowState;
    /**
     * The "" initializers on this and the following fields only take effect through the no-arg
     * constructor. The full constructor assigns every field from its arguments, so a null argument
     * replaces the "". The getters for this group return the field unguarded, so that null then
     * reaches the caller.
     */
    private String title = "";
    private String timeDistance = "";
    private String operateMsg = "";
    /**
     * A public field with no getter or setter, so code reads and writes it directly. It starts
     * with a non-empty default text, which the full constructor replaces with whatever string is
     * passed for it.
     */
    public String materielCheck = "查看";
    private String picUrls = "";
    /**
     * Kept as an int rather than a boolean, so any integer can be stored here. No range is checked
     * on the way in.
     */
    private int picFlag;
    /**
     * The only long field. It defaults to 0L, so a record built with the no-arg constructor and
     * never given an id reports 0.
     */
    private long recordId;
    private String handleAccount = "";
    private String handleTime = "";
    private String woType = "";
    private String carLocation = "";
    private String assignPeople = "";
    /**
     * Another int flag with no range check. The no-arg constructor leaves it at 0, and the setter
     * accepts any value.
     */
    private int conectDriver;
    private String verifyResult = "";//核实结果
    private String startOffPos = "";//高速出口
    private String recCarPos = "";//回厂位置
    private String maintainWay = "";//维修地点
    private String maintainWayId = "";//维修地点Id
    private String recpairResult = "";//维修结果
    private String recpairProcess = "";//故障描述
    private String visitObject = "";
    private String serverStart = "";//服务商呼号
    private String serverStationName = "";//则是驻点名称
    private String upJsonStr = "";//上传的JsonStr
    private String resourcePerson = "";//供应商（联系人）
    private String resourcePhone = "";//供应商电话
    private String expectArriveTime = "";
    private String realDisToArrive = "";//距客户位置公里数
    private String realTimeToArrive = "";//实际多长时间到达
    private String costDisToArrive = "";//用多少公里物料计算
    private String costTimeToArrive = "";//用多少时间到达
    private String recCarPosGis = "";//故障车位置T_accident表地点
    /**
     * Starts as "" rather than "0", and its getter does no null-to-empty mapping. A caller reading
     * this flag gets back exactly what was last stored, including null if null was passed in.
     */
    private String realDisFlag = "";//到达客户位置是跟供应商还是故障车位置计算实际距离，0供应商，其他故障车
    /**
     * From here the fields have no initializer, so they start as null. Their getters, down to
     * startRepairedFlag, map null to "". The exceptions are returnStatus and recommandStatus
     * further down, which are also guarded.
     */
    private String handleStatus;//接口111状态
    private String visitShowFlag;//是否需要在流程里面上报到达标志位
    private String handleAccountName;// 处理账号名称
    private String preState;// 流程的上一个环节 无则表示该环节是第一个环节
    private String activeItemName;// 关联服务项目名称
    private String activeServiceType;// 关联服务项目类型
    private String isActiveService;// 是否为主动服务（是否为差分单）
    private String feedbackOrderId;// 反馈工单id
    private String feedbackOrderCode;// 反馈工单code
    private String feedbackOrderLevel;// 反馈工单级别
    private String feedbackPurchaseWay;// 采购方式
    private String feedbackPurchaseWayName;// 采购方式名称
    private String fileUrls;// 附件
    private String fileNames;// 附件姓名
    private String replacementType;// 备件回厂方式
    private String faultRecordId;// 本次故障记录id(诊断结果单Id 111接口返回)
    private String diagnosisCount;// 单号诊断次数总计
    private String confirmStatus;// 诊断结果审核状态
    private String commRoadCondition;
    private String commLoad;
    private String commSpeed;
    private String goodsType;
    private String commCheckFlag;
    private String reasonForEnd;
    private String careOutRepairedFlag;//技术支持,“1”显示，其它不显示
    private String startRepairedFlag;//初次维修,“1”显示，其它不显示
    /**
     * These two counts are kept as strings, not numbers. Any numeric comparison needs a parse
     * first, and Integer.parseInt throws NumberFormatException for null or "". This field and the
     * ones that follow, except the two status fields, have getters that return null when unset.
     */
    private String uploadedFileCnt;
    private String totalFileCnt;
    private String mediaUrls;
    private String returnStatus;
    private String recommandStatus;
    /**
     * overtimeLevel, demarcateResult and resourceLicense have no initializer and unguarded
     * getters, so they read as null until something stores a value.
     */
    private String overtimeLevel;
    private String demarcateResult;// 定标结果
    private String resourceLicense;// 资源车牌
    /**
     * Free-form extra values keyed by string. Only the reference is kept, and it is neither copied
     * nor checked. For an instance to serialize, the map and every value in it must be
     * serializable, or writing fails with NotSerializableException.
     */
    private Map<String,Object> map;

    /**
     * Leaves every field at its declared initializer: "" for the early string fields, 0 for the
     * numbers, and null for the fields declared without a value.
     */
    public RecordInfo() {
    }

    /**
     * Positional constructor: each argument lands in the field of the same name. Many neighbouring
     * parameters share the String type, so the compiler cannot catch two of them being passed in
     * swapped order. Any call must follow this parameter list exactly. A field added to the class
     * must also be added here, and to toString, or the constructor will not fill it.
     */
    public RecordInfo(int flowState, String title, String timeDistance, String operateMsg, String materielCheck, String picUrls,
                      int picFlag, long recordId, String handleAccount, String handleTime, String woType, String carLocation,
                      String assignPeople, int conectDriver, String verifyResult, String startOffPos, String recCarPos, String maintainWay,
                      String maintainWayId, String recpairResult, String recpairProcess, String visitObject, String serverStart,
                      String serverStationName, String upJsonStr, String resourcePerson, String resourcePhone, String expectArriveTime,
                      String realDisToArrive, String realTimeToArrive, String costDisToArrive, String costTimeToArrive,
                      String recCarPosGis, String realDisFlag,  String handleStatus,String visitShowFlag,
                      String handleAccountName, String preState,
                      String activeItemName, String activeServiceType,
                      String isActiveService, String feedbackOrderId,
                      String feedbackOrderCode, String feedbackOrderLevel,
                      String feedbackPurchaseWay, String feedbackPurchaseWayName,
                      String fileUrls, String fileNames, String replacementType,
                      String faultRecordId, String diagnosisCount, String confirmStatus,
                      String commRoadCondition,String commLoad,String commSpeed,String goodsType,
                      String commCheckFlag,String reasonForEnd, String careOutRepairedFlag, String startRepairedFlag, String uploadedFileCnt,
                      String totalFileCnt, String mediaUrls, String returnStatus, String recommandStatus,
                      String overtimeLevel, String demarcateResult,String resourceLicense,Map<String,Object> map

    ) {
        // The assignments run after the field initializers, so for the early string fields the
        // passed value, even null, wins over the declared "".
        this.flowState = flowState;
        this.title = title;
        this.timeDistance = timeDistance;
        this.operateMsg = operateMsg;
        // The public materielCheck field is also set here, so code using this constructor must
        // supply it, or it ends up null.
        this.materielCheck = materielCheck;
        this.picUrls = picUrls;
        this.picFlag = picFlag;
        this.recordId = recordId;
        this.handleAccount = handleAccount;
        this.handleTime = handleTime;
        this.woType = woType;
        this.carLocation = carLocation;
        this.assignPeople = assignPeople;
        this.conectDriver = conectDriver;
        this.verifyResult = verifyResult;
        this.startOffPos = startOffPos;
        this.recCarPos = recCarPos;
        this.maintainWay = maintainWay;
        this.maintainWayId = maintainWayId;
        this.recpairResult = recpairResult;
        this.recpairProcess = recpairProcess;
        this.visitObject = visitObject;
        this.serverStart = serverStart;
        this.serverStationName = serverStationName;
        this.upJsonStr = upJsonStr;
        this.resourcePerson = resourcePerson;
        this.resourcePhone = resourcePhone;
        this.expectArriveTime = expectArriveTime;
        this.realDisToArrive = realDisToArrive;
        this.realTimeToArrive = realTimeToArrive;
        this.costDisToArrive = costDisToArrive;
        this.costTimeToArrive = costTimeToArrive;
        this.recCarPosGis = recCarPosGis;
        this.realDisFlag = realDisFlag;
        this.handleStatus = handleStatus;
        this.visitShowFlag = visitShowFlag;
        this.handleAccountName = handleAccountName;
        this.preState = preState;
        this.activeItemName = activeItemName;
        this.activeServiceType = activeServiceType;
        this.isActiveService = isActiveService;
        this.feedbackOrderId = feedbackOrderId;
        this.feedbackOrderCode = feedbackOrderCode;
        this.feedbackOrderLevel = feedbackOrderLevel;
        this.feedbackPurchaseWay = feedbackPurchaseWay;
        this.feedbackPurchaseWayName = feedbackPurchaseWayName;
        this.fileUrls = fileUrls;
        this.fileNames = fileNames;
        this.replacementType = replacementType;
        this.faultRecordId = faultRecordId;
        this.diagnosisCount = diagnosisCount;
        this.confirmStatus = confirmStatus;
        this.commRoadCondition = commRoadCondition;
        this.commLoad = commLoad;
        this.commSpeed = commSpeed;
        this.goodsType = goodsType;
        this.commCheckFlag = commCheckFlag;
        this.reasonForEnd = reasonForEnd;
        this.careOutRepairedFlag = careOutRepairedFlag;
        this.startRepairedFlag = startRepairedFlag;
        this.uploadedFileCnt = uploadedFileCnt;
        this.totalFileCnt = totalFileCnt;
        this.mediaUrls = mediaUrls;
        this.returnStatus = returnStatus;
        this.recommandStatus = recommandStatus;
        this.overtimeLevel = overtimeLevel;
        this.demarcateResult = demarcateResult;
        this.resourceLicense = resourceLicense;
        // Stores the caller's map object itself. Later changes the caller makes to that map show
        // up through getMap, and the reverse also holds.
        this.map = map;
    }


    /**
     * Null-safe getter: returns "" when the field is null and the stored string otherwise. If
     * setCareOutRepairedFlag(null) was called, the field holds null but this getter still reports
     * "". toString, which reads the field directly, prints null.
     */
    public String getCareOutRepairedFlag() {
        return null == careOutRepairedFlag ? "" : careOutRepairedFlag;
    }

    /**
     * Setters in this class store the argument as given, null included. Whether null comes back
     * out depends on whether the matching getter is one of the guarded ones.
     */
    public void setCareOutRepairedFlag(String careOutRepairedFlag) {
        this.careOutRepairedFlag = careOutRepairedFlag;
    }

    public String getStartRepairedFlag() {
        return null == startRepairedFlag ? "" : startRepairedFlag;
    }

    public void setStartRepairedFlag(String startRepairedFlag) {
        this.startRepairedFlag = startRepairedFlag;
    }

    /**
     * Same null-to-empty mapping as above. An unset goodsType reads as "", never null, through
     * this getter.
     */
    public String getGoodsType() {
        return null == goodsType ? "" : goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getCommCheckFlag() {
        return null == commCheckFlag ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public String getReplacementType() {
        return null == replacementType ? "" : replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
    }

    public String getFaultRecordId() {
        return null == faultRecordId ? "" : faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisCount() {
        return null == diagnosisCount ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getConfirmStatus() {
        return null == confirmStatus ? "" : confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getCommRoadCondition() {
        return null == commRoadCondition ? "" : commRoadCondition;
    }

    public void setCommRoadCondition(String commRoadCondition) {
        this.commRoadCondition = commRoadCondition;
    }

    public String getCommLoad() {
        return null == commLoad ? "" : commLoad;
    }

    public void setCommLoad(String commLoad) {
        this.commLoad = commLoad;
    }

    public String getCommSpeed() {
        return null == commSpeed ? "" : commSpeed;
    }

    public void setCommSpeed(String commSpeed) {
        this.commSpeed = commSpeed;
    }

    /**
     * The feedback and file getters that follow apply the same guard. A record never given these
     * values reports "" for each one.
     */
    public String getFeedbackPurchaseWay() {
        return null == feedbackPurchaseWay ? "" : feedbackPurchaseWay;
    }

    public void setFeedbackPurchaseWay(String feedbackPurchaseWay) {
        this.feedbackPurchaseWay = feedbackPurchaseWay;
    }

    public String getFeedbackPurchaseWayName() {
        return null == feedbackPurchaseWayName ? "" : feedbackPurchaseWayName;
    }

    public void setFeedbackPurchaseWayName(String feedbackPurchaseWayName) {
        this.feedbackPurchaseWayName = feedbackPurchaseWayName;
    }

    public String getFileUrls() {
        return null == fileUrls ? "" : fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getFileNames() {
        return null == fileNames ? "" : fileNames;
    }

    public void setFileNames(String fileNames) {
        this.fileNames = fileNames;
    }

    public String getActiveServiceType() {
        return null == activeServiceType ? "" : activeServiceType;
    }

    public void setActiveServiceType(String activeServiceType) {
        this.activeServiceType = activeServiceType;
    }

    public String getIsActiveService() {
        return null == isActiveService ? "" : isActiveService;
    }

    public void setIsActiveService(String isActiveService) {
        this.isActiveService = isActiveService;
    }

    public String getFeedbackOrderId() {
        return null == feedbackOrderId ? "" : feedbackOrderId;
    }

    public void setFeedbackOrderId(String feedbackOrderId) {
        this.feedbackOrderId = feedbackOrderId;
    }

    public String getFeedbackOrderCode() {
        return null == feedbackOrderCode ? "" : feedbackOrderCode;
    }

    public void setFeedbackOrderCode(String feedbackOrderCode) {
        this.feedbackOrderCode = feedbackOrderCode;
    }

    public String getFeedbackOrderLevel() {
        return null == feedbackOrderLevel ? "" : feedbackOrderLevel;
    }

    public void setFeedbackOrderLevel(String feedbackOrderLevel) {
        this.feedbackOrderLevel = feedbackOrderLevel;
    }

    public String getActiveItemName() {
        return null == activeItemName ? "" : activeItemName;
    }

    public void setActiveItemName(String activeItemName) {
        this.activeItemName = activeItemName;
    }

    /**
     * A never-set preState reads as "". The field's own comment treats an absent previous step as
     * meaning the current step comes first, so a caller sees "" in that case rather than null.
     */
    public String getPreState() {
        return null == preState ? "" : preState;
    }

    public void setPreState(String preState) {
        this.preState = preState;
    }

    public String getHandleAccountName() {
        return null == handleAccountName ? "" : handleAccountName;
    }

    public void setHandleAccountName(String handleAccountName) {
        this.handleAccountName = handleAccountName;
    }


    /**
     * Guarded like the other fields declared without an initializer. An instance from the no-arg
     * constructor returns "" here, not null.
     */
    public String getHandleStatus() {
        return null == handleStatus ? "" : handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getVisitShowFlag() {
        return null == visitShowFlag ? "" : visitShowFlag;
    }

    public void setVisitShowFlag(String visitShowFlag) {
        this.visitShowFlag = visitShowFlag;
    }

    /**
     * Unlike the neighbouring guarded getters, this returns the raw field. It is "" after the
     * no-arg constructor, but null if null was stored.
     */
    public String getRealDisFlag() {
        return realDisFlag;
    }

    public void setRealDisFlag(String realDisFlag) {
        this.realDisFlag = realDisFlag;
    }

    /**
     * Returns the int as stored. The no-arg constructor leaves it at 0, and the setter accepts any
     * value.
     */
    public int getFlowState() {
        return flowState;
    }

    public void setFlowState(int flowState) {
        this.flowState = flowState;
    }

    /**
     * Raw getter: "" by default, but null if null was passed through the constructor or setTitle.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeDistance() {
        return timeDistance;
    }

    public void setTimeDistance(String timeDistance) {
        this.timeDistance = timeDistance;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    public void setOperateMsg(String operateMsg) {
        this.operateMsg = operateMsg;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public int getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(int picFlag) {
        this.picFlag = picFlag;
    }

    /**
     * Returns 0L for a record whose id was never set.
     */
    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getHandleAccount() {
        return handleAccount;
    }

    public void setHandleAccount(String handleAccount) {
        this.handleAccount = handleAccount;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getCarLocation() {
        return carLocation;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public String getAssignPeople() {
        return assignPeople;
    }

    public void setAssignPeople(String assignPeople) {
        this.assignPeople = assignPeople;
    }

    public int getConectDriver() {
        return conectDriver;
    }

    public void setConectDriver(int conectDriver) {
        this.conectDriver = conectDriver;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getStartOffPos() {
        return startOffPos;
    }

    public void setStartOffPos(String startOffPos) {
        this.startOffPos = startOffPos;
    }

    public String getRecCarPos() {
        return recCarPos;
    }

    public void setRecCarPos(String recCarPos) {
        this.recCarPos = recCarPos;
    }

    public String getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(String maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getMaintainWayId() {
        return maintainWayId;
    }

    public void setMaintainWayId(String maintainWayId) {
        this.maintainWayId = maintainWayId;
    }

    public String getRecpairResult() {
        return recpairResult;
    }

    public void setRecpairResult(String recpairResult) {
        this.recpairResult = recpairResult;
    }

    public String getRecpairProcess() {
        return recpairProcess;
    }

    public void setRecpairProcess(String recpairProcess) {
        this.recpairProcess = recpairProcess;
    }

    public String getVisitObject() {
        return visitObject;
    }

    public void setVisitObject(String visitObject) {
        this.visitObject = visitObject;
    }

    public String getServerStart() {
        return serverStart;
    }

    public void setServerStart(String serverStart) {
        this.serverStart = serverStart;
    }

    public String getServerStationName() {
        return serverStationName;
    }

    public void setServerStationName(String serverStationName) {
        this.serverStationName = serverStationName;
    }

    /**
     * The string is stored and returned as is. This class never parses or checks it as JSON.
     */
    public String getUpJsonStr() {
        return upJsonStr;
    }

    public void setUpJsonStr(String upJsonStr) {
        this.upJsonStr = upJsonStr;
    }

    public String getResourcePerson() {
        return resourcePerson;
    }

    public void setResourcePerson(String resourcePerson) {
        this.resourcePerson = resourcePerson;
    }

    public String getResourcePhone() {
        return resourcePhone;
    }

    public void setResourcePhone(String resourcePhone) {
        this.resourcePhone = resourcePhone;
    }

    public String getExpectArriveTime() {
        return expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public String getRealDisToArrive() {
        return realDisToArrive;
    }

    public void setRealDisToArrive(String realDisToArrive) {
        this.realDisToArrive = realDisToArrive;
    }

    public String getRealTimeToArrive() {
        return realTimeToArrive;
    }

    public void setRealTimeToArrive(String realTimeToArrive) {
        this.realTimeToArrive = realTimeToArrive;
    }

    public String getCostDisToArrive() {
        return costDisToArrive;
    }

    public void setCostDisToArrive(String costDisToArrive) {
        this.costDisToArrive = costDisToArrive;
    }

    public String getCostTimeToArrive() {
        return costTimeToArrive;
    }

    public void setCostTimeToArrive(String costTimeToArrive) {
        this.costTimeToArrive = costTimeToArrive;
    }

    public String getRecCarPosGis() {
        return recCarPosGis;
    }

    public void setRecCarPosGis(String recCarPosGis) {
        this.recCarPosGis = recCarPosGis;
    }

    /**
     * Unguarded: returns null until a value is stored, because the field has no initializer.
     */
    public String getUploadedFileCnt() {
        return uploadedFileCnt;
    }

    public void setUploadedFileCnt(String uploadedFileCnt) {
        this.uploadedFileCnt = uploadedFileCnt;
    }

    public String getTotalFileCnt() {
        return totalFileCnt;
    }

    public void setTotalFileCnt(String totalFileCnt) {
        this.totalFileCnt = totalFileCnt;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    /**
     * Guarded like the earlier block. An unset return status reads as "".
     */
    public String getReturnStatus() {
        return null == returnStatus ? "" : returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }


    /**
     * Guarded: an unset recommandStatus reads as "".
     */
    public String getRecommandStatus() {
        return null == recommandStatus ? "" : recommandStatus;
    }

    public void setRecommandStatus(String recommandStatus) {
        this.recommandStatus = recommandStatus;
    }

    /**
     * Reads reasonForEnd, mapping null to "" like the other guarded getters. Callers reach it
     * through this exact method name.
     */
    public String ReasonForEnd() {
        return null == reasonForEnd ? "" : reasonForEnd;
    }

    public void setReasonForEnd(String reasonForEnd) {
        this.reasonForEnd = reasonForEnd;
    }

    /**
     * Unguarded: returns null until a value is set, because the field has no initializer.
     */
    public String getOvertimeLevel() {
        return overtimeLevel;
    }

    public void setOvertimeLevel(String overtimeLevel) {
        this.overtimeLevel = overtimeLevel;
    }

    public String getDemarcateResult() {
        return demarcateResult;
    }

    public void setDemarcateResult(String demarcateResult) {
        this.demarcateResult = demarcateResult;
    }

    public String getResourceLicense() {
        return resourceLicense;
    }

    public void setResourceLicense(String resourceLicense) {
        this.resourceLicense = resourceLicense;
    }

    /**
     * Returns the stored map reference, not a copy, so changes made through the result alter this
     * record's map. It is null when the no-arg constructor was used and no map was set.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Replaces the reference outright. The previous map is not merged into the new one or copied.
     */
    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        // Reads each field directly instead of through its getter, so an unset guarded field
        // prints as null here while its getter returns "". String values are wrapped in single
        // quotes, and the int and long values are printed bare. The map field is not included.
        return "RecordInfo{" +
                "flowState=" + flowState +
                ", title='" + title + '\'' +
                ", timeDistance='" + timeDistance + '\'' +
                ", operateMsg='" + operateMsg + '\'' +
                ", materielCheck='" + materielCheck + '\'' +
                ", picUrls='" + picUrls + '\'' +
                ", picFlag=" + picFlag +
                ", recordId=" + recordId +
                ", handleAccount='" + handleAccount + '\'' +
                ", handleTime='" + handleTime + '\'' +
                ", woType='" + woType + '\'' +
                ", carLocation='" + carLocation + '\'' +
                ", assignPeople='" + assignPeople + '\'' +
                ", conectDriver=" + conectDriver +
                ", verifyResult='" + verifyResult + '\'' +
                ", startOffPos='" + startOffPos + '\'' +
                ", recCarPos='" + recCarPos + '\'' +
                ", maintainWay='" + maintainWay + '\'' +
                ", maintainWayId='" + maintainWayId + '\'' +
                ", recpairResult='" + recpairResult + '\'' +
                ", recpairProcess='" + recpairProcess + '\'' +
                ", visitObject='" + visitObject + '\'' +
                ", serverStart='" + serverStart + '\'' +
                ", serverStationName='" + serverStationName + '\'' +
                ", upJsonStr='" + upJsonStr + '\'' +
                ", resourcePerson='" + resourcePerson + '\'' +
                ", resourcePhone='" + resourcePhone + '\'' +
                ", expectArriveTime='" + expectArriveTime + '\'' +
                ", realDisToArrive='" + realDisToArrive + '\'' +
                ", realTimeToArrive='" + realTimeToArrive + '\'' +
                ", costDisToArrive='" + costDisToArrive + '\'' +
                ", costTimeToArrive='" + costTimeToArrive + '\'' +
                ", recCarPosGis='" + recCarPosGis + '\'' +
                ", realDisFlag='" + realDisFlag + '\'' +
                ", handleStatus='" + handleStatus + '\'' +
                ", visitShowFlag='" + visitShowFlag + '\'' +
                ", handleAccountName='" + handleAccountName + '\'' +
                ", preState='" + preState + '\'' +
                ", activeItemName='" + activeItemName + '\'' +
                ", activeServiceType='" + activeServiceType + '\'' +
                ", isActiveService='" + isActiveService + '\'' +
                ", feedbackOrderId='" + feedbackOrderId + '\'' +
                ", feedbackOrderCode='" + feedbackOrderCode + '\'' +
                ", feedbackOrderLevel='" + feedbackOrderLevel + '\'' +
                ", feedbackPurchaseWay='" + feedbackPurchaseWay + '\'' +
                ", feedbackPurchaseWayName='" + feedbackPurchaseWayName + '\'' +
                ", fileUrls='" + fileUrls + '\'' +
                ", fileNames='" + fileNames + '\'' +
                ", replacementType='" + replacementType + '\'' +
                ", faultRecordId='" + faultRecordId + '\'' +
                ", diagnosisCount='" + diagnosisCount + '\'' +
                ", confirmStatus='" + confirmStatus + '\'' +
                ", commRoadCondition='" + commRoadCondition + '\'' +
                ", commLoad='" + commLoad + '\'' +
                ", commSpeed='" + commSpeed + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", commCheckFlag='" + commCheckFlag + '\'' +
                ", reasonForEnd='" + reasonForEnd + '\'' +
                ", careOutRepairedFlag='" + careOutRepairedFlag + '\'' +
                ", startRepairedFlag='" + startRepairedFlag + '\'' +
                ", uploadedFileCnt='" + uploadedFileCnt + '\'' +
                ", totalFileCnt='" + totalFileCnt + '\'' +
                ", mediaUrls='" + mediaUrls + '\'' +
                ", returnStatus='" + returnStatus + '\'' +
                ", recommandStatus='" + recommandStatus + '\'' +
                ", overtimeLevel='" + overtimeLevel + '\'' +
                ", demarcateResult='" + demarcateResult + '\'' +
                ", resourceLicense='" + resourceLicense + '\'' +
                '}';
    }
}
