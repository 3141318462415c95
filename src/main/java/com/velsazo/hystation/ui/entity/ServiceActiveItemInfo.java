/*
 * Describes one service activity item on a work order, holding its id, code, name, description,
 * work order code, status, operator id, fault level and an image name and path. Status values are
 * kept as strings, and the class names three status codes as constants for a not-served, refused
 * or completed item. Every getter returns an empty string in place of null.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * @use 服务项点（包含基本项点和特殊维修处理项点）
 */
public class ServiceActiveItemInfo implements Serializable {

    private static final long serialVersionUID = -8767171930446285888L;

    /**
     * activecode : AA1
     * activecomment : AAA
     * activename : AAA
     * id : 27
     * wocode : AAA
     * status : 1,2,3
     */

    public static final String STATUS_NOSERVICE = "1";//未服务
    public static final String STATUS_REJECTSERVICE = "2";//拒绝服务
    public static final String STATUS_COMPLETESERVICE = "3";//完成服务


    private String activeId;//活动ID
    private String activeCode;//活动编码
    private String activeName;//活动名称
    private String activeComment;//描述
    private String woCode;//工单编码
    /**
     * Holds one of the STATUS_ codes above; the sample in the class comment lists the values 1, 2
     * and 3.
     */
    private String status;//活动状态
    private String opId;//操作人id
    private String activeLevel;//故障等级
    private String activeFileName;//图片名称
    private String activeFilePath;//图片路径

    /**
     * Getters below all follow this pattern: a null field reads back as an empty string.
     */
    public String getActiveLevel() {
        return activeLevel == null ? "" : activeLevel;
    }

    public void setActiveLevel(String activeLevel) {
        this.activeLevel = activeLevel;
    }

    public String getActiveFileName() {
        return activeFileName == null ? "" : activeFileName;
    }

    public void setActiveFileName(String activeFileName) {
        this.activeFileName = activeFileName;
    }

    public String getActiveFilePath() {
        return activeFilePath == null ? "" : activeFilePath;
    }

    public void setActiveFilePath(String activeFilePath) {
        this.activeFilePath = activeFilePath;
    }

    public String getActiveId() {
        return activeId == null ? "" : activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveCode() {
        return activeCode == null ? "" : activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveName() {
        return activeName == null ? "" : activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveComment() {
        return activeComment == null ? "" : activeComment;
    }

    public void setActiveComment(String activeComment) {
        this.activeComment = activeComment;
    }

    public String getWoCode() {
        return woCode == null ? "" : woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpId() {
        return opId == null ? "" : opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    /**
     * Argument order matches the field declarations from activeId through activeFilePath; since
     * all ten are Strings, swapping two arguments compiles without error and stores values in the
     * wrong fields.
     */
    public ServiceActiveItemInfo(String activeId, String activeCode, String activeName, String activeComment, String woCode, String status, String opId, String activeLevel, String activeFileName, String activeFilePath) {
        this.activeId = activeId;
        this.activeCode = activeCode;
        this.activeName = activeName;
        this.activeComment = activeComment;
        this.woCode = woCode;
        this.status = status;
        this.opId = opId;
        this.activeLevel = activeLevel;
        this.activeFileName = activeFileName;
        this.activeFilePath = activeFilePath;
    }

    /**
     * Leaves every field null; the getters then report each as "" until a setter runs.
     */
    public ServiceActiveItemInfo() {
    }
}
