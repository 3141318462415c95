/*
 * Describes one material line on a feedback order: code, name, quantity, shipped quantity,
 * expected arrival, allocation method, status, shipping way, an invalid flag and an ID. It also
 * carries two UI booleans, circleTag and isSelect. Every String getter maps null to "". toString
 * renders JSON through GsonUtils.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

public class FeedbackGoodsInfo implements Serializable {

    private static final long serialVersionUID = -8726122563580100670L;
    /**
     * goodsCode : 3000000811
     * goodsName : LEG,ARM S
     * goodsCnt : 1
     * shippingNum : 1
     * expectArriveTime : 1530604640698
     * allocationMethod : P
     * goodsStatus : 1
     */

    private String shippingWay;//寄送方式

    private String goodsCode;//物料编码
    private String goodsName;//物料名称
    private String goodsCnt;//数量
    private String shippingNum;//寄送数量
    private String expectArriveTime;//期望到达时间
    private String allocationMethod;//分配方式
    private String goodsStatus;//物料状态

    /**
     * The getter returns "" when this is unset; the values it can take are not defined in this
     * type.
     */
    private String invalidFlag;//订单是否可选
    private String goodsId;//物料ID

    /**
     * Defaults to false until it is set through setCircleTag or the constructor.
     */
    private boolean circleTag;//表示位于该可操作订单的哪个位置
    /**
     * This accessor pair follows the bean naming rule for booleans, so bean tooling sees a
     * property called "select" while the field is named isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to false.
     */
    private boolean isSelect;//是否在选择框中


    public boolean isCircleTag() {
        return circleTag;
    }

    public void setCircleTag(boolean circleTag) {
        this.circleTag = circleTag;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getInvalidFlag() {
        return invalidFlag == null ? "" : invalidFlag;
    }

    public void setInvalidFlag(String invalidFlag) {
        this.invalidFlag = invalidFlag;
    }

    public String getShippingWay() {
        return shippingWay == null ? "" : shippingWay;
    }

    public void setShippingWay(String shippingWay) {
        this.shippingWay = shippingWay;
    }

    public String getGoodsCode() {
        return goodsCode == null ? "" : goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCnt() {
        return goodsCnt == null ? "" : goodsCnt;
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getShippingNum() {
        return shippingNum == null ? "" : shippingNum;
    }

    public void setShippingNum(String shippingNum) {
        this.shippingNum = shippingNum;
    }

    public String getExpectArriveTime() {
        return expectArriveTime == null ? "" : expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public String getAllocationMethod() {
        return allocationMethod == null ? "" : allocationMethod;
    }

    public void setAllocationMethod(String allocationMethod) {
        this.allocationMethod = allocationMethod;
    }

    public String getGoodsStatus() {
        return goodsStatus == null ? "" : goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    /**
     * The parameter order differs from the field order. shippingWay is the first field but the
     * eighth parameter, after goodsStatus. Ten String parameters sit side by side, so a misplaced
     * argument compiles and lands in the wrong field.
     */
    public FeedbackGoodsInfo(String goodsCode, String goodsName, String goodsCnt, String shippingNum, String expectArriveTime, String allocationMethod, String goodsStatus, String shippingWay, String invalidFlag, String goodsId, boolean circleTag,boolean isSelect) {
        this.goodsCode = goodsCode;
        this.goodsName = goodsName;
        this.goodsCnt = goodsCnt;
        this.shippingNum = shippingNum;
        this.expectArriveTime = expectArriveTime;
        this.allocationMethod = allocationMethod;
        this.goodsStatus = goodsStatus;
        this.shippingWay = shippingWay;
        this.invalidFlag = invalidFlag;
        this.goodsId = goodsId;
        this.circleTag = circleTag;
        this.isSelect=isSelect;
    }

    /**
     * Leaves every String null and both booleans false. The getters still return "" for each
     * String.
     */
    public FeedbackGoodsInfo() {
    }
}
