/*
 * Carries one special task record in eleven text fields: ID, code, name, level, deadline, two
 * dispatch caps, note, attachment name and path, and status. Every getter returns an empty string
 * in place of null, so a record with unset fields still displays as blank text. Instances come
 * either from the full constructor or from the empty one followed by setters, and toString prints
 * the fields as JSON.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 专项任务实体对象 SYS_SPECIAL_ACTIVE
 activeCode : 序号
 activeName : 活动名称
 activeLevel : 活动等级
 deadlineTime : 截止时间
 maxOutCnt : 车场次-账号派单数
 maxCarCnt : 特定车型派单上限
 activeComment : 活动备注
 activeFileName : 附件名
 activeFilePath : 附件路径
 specialActiveId : 专项任务ID
 specialActiveStatus : 专项任务 状态
 (新专项状态  0=待确认，1=待附单，2=待维修，3=待检测 4=待修复，5=待确认完成 6=已完成)
 */
public class SpecialTaskInfo implements Serializable {
    /**
     * Pins the serialization version so that recompiling the class does not change it and stop
     * earlier serialized instances from being read.
     */
    private static final long serialVersionUID = 4828282001238644928L;

    @Override
    public String toString() {
        // Delegates to the project's GsonUtils, so the output is the fields as JSON rather than
        // the default class name and hash.
        return GsonUtils.toJson(this);
    }

    private String specialActiveId;
    private String activeCode;
    private String activeName;
    private String activeLevel;
    /**
     * The deadline is kept as raw text, and this class does no date parsing or format check on it.
     */
    private String deadlineTime;
    /**
     * Both dispatch caps are strings, so any numeric use requires the caller to parse them and to
     * handle a blank or non-numeric value.
     */
    private String maxOutCnt;
    private String maxCarCnt;
    private String activeComment;
    private String activeFileName;
    private String activeFilePath;
    /**
     * Status is text, not an int, so checks against the codes listed above compare strings such as
     * "0" or "6"; an unset status reads as "", which matches none of them.
     */
    private String specialActiveStatus;

    public String getSpecialActiveId() {
        return specialActiveId == null ? "" : specialActiveId;
    }

    public void setSpecialActiveId(String specialActiveId) {
        this.specialActiveId = specialActiveId;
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

    public String getActiveLevel() {
        return activeLevel == null ? "" : activeLevel;
    }

    public void setActiveLevel(String activeLevel) {
        this.activeLevel = activeLevel;
    }

    public String getDeadlineTime() {
        return deadlineTime == null ? "" : deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getMaxOutCnt() {
        return maxOutCnt == null ? "" : maxOutCnt;
    }

    public void setMaxOutCnt(String maxOutCnt) {
        this.maxOutCnt = maxOutCnt;
    }

    public String getMaxCarCnt() {
        return maxCarCnt == null ? "" : maxCarCnt;
    }

    public void setMaxCarCnt(String maxCarCnt) {
        this.maxCarCnt = maxCarCnt;
    }

    public String getActiveComment() {
        return activeComment == null ? "" : activeComment;
    }

    public void setActiveComment(String activeComment) {
        this.activeComment = activeComment;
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

    public String getSpecialActiveStatus() {
        return specialActiveStatus == null ? "" : specialActiveStatus;
    }

    public void setSpecialActiveStatus(String specialActiveStatus) {
        this.specialActiveStatus = specialActiveStatus;
    }

    /**
     * Stores each argument as given, so a null stays null in the field and only the getters
     * substitute an empty string.
     */
    public SpecialTaskInfo(String specialActiveId, String activeCode, String activeName, String activeLevel, String deadlineTime, String maxOutCnt, String maxCarCnt, String activeComment, String activeFileName, String activeFilePath, String specialActiveStatus) {
        this.specialActiveId = specialActiveId;
        this.activeCode = activeCode;
        this.activeName = activeName;
        this.activeLevel = activeLevel;
        this.deadlineTime = deadlineTime;
        this.maxOutCnt = maxOutCnt;
        this.maxCarCnt = maxCarCnt;
        this.activeComment = activeComment;
        this.activeFileName = activeFileName;
        this.activeFilePath = activeFilePath;
        this.specialActiveStatus = specialActiveStatus;
    }

    /**
     * Leaves every field null, which the getters report as empty strings until setters fill them.
     */
    public SpecialTaskInfo() {
    }
}
