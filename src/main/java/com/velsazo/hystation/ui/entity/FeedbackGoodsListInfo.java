/*
 * Represents one feedback order: a purchase method code and name, contact and delivery details,
 * order ID, code, level and status, a verification comment, and its FeedbackGoodsInfo lines stored
 * in goodsRecord. String getters return "" for null, and getList returns a fresh empty list when
 * goodsRecord is null. toString serializes through a new Gson instance.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackGoodsListInfo implements Serializable {

    /**
     * orderId : 191373
     * orderCode : 21802772
     * orderLevel : 2
     * orderStatus : 2
     * verifyComment : 符合订单客户选择要求
     * goodsRecord : [{"goodsCode":"3000000811","goodsName":"LEG,ARM S","goodsCnt":"1","shippingNum":"1","expectArriveTime":"1530604640698","allocationMethod":"P","goodsStatus":"1"}]
     */

    private static final long serialVersionUID = -6834421125085489950L;

    /**
     * The purchase method is kept as two parallel fields: this code and its display name,
     * purchaseWayName.
     */
    private String purchaseWay;//采购方式编码
    private String purchaseWayName;//采购方式名称
    private String contactPerson;//联系人
    private String receivingAddress;//收货地址
    private String contactPhone;//联系电话
    private String orderId;//订单ID
    private String orderCode;//订单编码
    private String orderLevel;//订单级别
    private String orderStatus;//订单状态
    private String verifyComment;//第三方验证意见
    /**
     * Starting with an empty ArrayList means a no-arg instance has a usable list. Java callers
     * reach it through getList and setList, but toString, which uses Gson's field names, writes it
     * under the key goodsRecord.
     */
    private List<FeedbackGoodsInfo> goodsRecord = new ArrayList<>();

    public FeedbackGoodsListInfo() {
    }

    /**
     * receivingAddress comes before contactPerson here, the reverse of the field order. The list
     * is stored as the same reference, so later changes to the caller's list show up in this
     * order. Passing null makes getList return fresh empty lists.
     */
    public FeedbackGoodsListInfo(String orderId, String orderCode, String orderLevel, String orderStatus, String verifyComment, String purchaseWay, String purchaseWayName, String receivingAddress, String contactPerson, String contactPhone, List<FeedbackGoodsInfo> goodsRecord) {
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.orderLevel = orderLevel;
        this.orderStatus = orderStatus;
        this.verifyComment = verifyComment;

        this.purchaseWay = purchaseWay;
        this.purchaseWayName = purchaseWayName;
        this.receivingAddress = receivingAddress;
        this.contactPerson = contactPerson;
        this.contactPhone = contactPhone;

        this.goodsRecord = goodsRecord;
    }

    public String getPurchaseWay() {
        return purchaseWay == null ? "" : purchaseWay;
    }

    public void setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
    }

    public String getPurchaseWayName() {
        return purchaseWayName == null ? "" : purchaseWayName;
    }

    public void setPurchaseWayName(String purchaseWayName) {
        this.purchaseWayName = purchaseWayName;
    }

    public String getReceivingAddress() {
        return receivingAddress == null ? "" : receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public String getContactPerson() {
        return contactPerson == null ? "" : contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode == null ? "" : orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderLevel() {
        return orderLevel == null ? "" : orderLevel;
    }

    public void setOrderLevel(String orderLevel) {
        this.orderLevel = orderLevel;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getVerifyComment() {
        return verifyComment == null ? "" : verifyComment;
    }

    public void setVerifyComment(String verifyComment) {
        this.verifyComment = verifyComment;
    }

    /**
     * When goodsRecord is null, each call returns a new unstored list, so items added to it are
     * lost; for example, getList().add(item) followed by getList().size() still gives 0. When
     * goodsRecord is set, the stored list itself is returned, so changes through it modify this
     * order.
     */
    public List<FeedbackGoodsInfo> getList() {
        if (goodsRecord == null) return new ArrayList<>();
        return goodsRecord;
    }

    /**
     * Accepts null; getList then covers that case.
     */
    public void setList(List<FeedbackGoodsInfo> list) {
        this.goodsRecord = list;
    }

    @Override
    public String toString() {
        // Gson by default skips static fields and null fields. A null contactPerson is therefore
        // missing from the output, while getContactPerson returns "" for it.
        return new Gson().toJson(this);
    }
}
