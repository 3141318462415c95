/*
 * Describes one push message for an account: title, body, send time, the work-order code and type
 * carried when a page opens, VIN, push type code, read state and evaluation state. Every field
 * starts as an empty string or zero, so a fresh instance reads back no nulls. createSql() returns
 * the field names as one comma-separated string.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 我的消息
 */

public class MyMessageInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    /**
     * The empty-string defaults keep getters from returning null unless a setter is handed null.
     */
    private String accountId = "";                          //accountId
    private String title = "";                              //push标题
    private String content = "";                            //push内容
    private long sevTime = 0;                               //发送推送时的时间
    private String woCode = "";                             //页面跳转时需要携带的工单号
    private String orderWay = "";                           //工单类型
    private String vin = "";                                //车架号
    private String messageCode = "";                        //messageCode（推送类型标示）
    private int messageStatus = 0;                          //已读状态 0未读 1已读
    private String commentType = "";                        //评价的状态

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSevTime() {
        return sevTime;
    }

    public void setSevTime(long sevTime) {
        this.sevTime = sevTime;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    /**
     * Output has no class name or braces, just name=value pairs in field order, for example
     * accountId='', title='', ... messageStatus=0, commentType='' for a fresh instance.
     */
    @Override
    public String toString() {
        return   "accountId='" + accountId + '\''
                + ", title='" + title + '\''
                + ", content='" + content + '\''
                + ", sevTime=" + sevTime
                + ", woCode='" + woCode + '\''
                + ", orderWay='" + orderWay + '\''
                + ", vin='" + vin + '\''
                + ", messageCode='" + messageCode + '\''
                + ", messageStatus=" + messageStatus
                + ", commentType='" + commentType + '\'';
    }

    /**
     * Joins the ten field names in declaration order with commas:
     * accountId,title,content,sevTime,woCode,orderWay,vin,messageCode,messageStatus,commentType.
     * The names are literals, so a renamed or added field must be mirrored here by hand.
     */
    public String createSql() {
        StringBuilder ss = new StringBuilder();
        ss.append("accountId,");
        ss.append("title,");
        ss.append("content,");
        ss.append("sevTime,");
        ss.append("woCode,");
        ss.append("orderWay,");
        ss.append("vin,");
        ss.append("messageCode,");
        ss.append("messageStatus,");
        // The last name is appended without a comma, so the result has no trailing separator to
        // trim.
        ss.append("commentType");

        return ss.toString();
    }
}
