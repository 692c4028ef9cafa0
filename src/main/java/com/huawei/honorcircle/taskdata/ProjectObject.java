/*
 * Models one project both as a list entry and as the state of the create and detail page. The
 * public fields and their getters and setters reach the same storage, so a write through either
 * path is seen by the other. The progress tag and the label and background ids it selects are
 * separate fields. setProjectProgressTag stores only the tag, and the ids change only when
 * setProjectProgressStrAndBg is called. The task list starts empty rather than null.
 */
package com.huawei.honorcircle.taskdata;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One project: a row of the project lists (item type 0 = pinned card, 1 = list row, 2 = the "my
 * projects" title row) and the model behind the create / detail page. TaskBuildVModel reads and
 * writes the page fields directly.
 */
public class ProjectObject {
    /**
     * These are the tags that setProjectProgressStrAndBg accepts. Any other value leaves the label
     * and background ids as they were.
     */
    public static final int PROGRESS_UNSTART = -1;
    public static final int PROGRESS_NOMAL = 0;
    public static final int PROGRESS_WARNING = 1;
    public static final int PROGRESS_DELAY = 2;
    public static final int PROGRESS_COMPLETE = 3;

    /**
     * The page-state fields are public and default to empty strings or 0, so an unfilled create
     * form yields "" rather than null.
     */
    public int pageFrom;
    public int pageType;
    public String projectTitle = "";
    public String remark = "";
    public String projectRemarkLeftTv = "";
    public String projectOwnerId = "";
    public String projectOwnerName = "";
    /**
     * Defaults to 0 until a caller sets it.
     */
    public int memberNum;
    public String startDate = "";
    public String endDate = "";
    public String projectTemplateId = "";
    public String projectTemplateName = "";
    /**
     * Stored as an int. toTop is a separate flag, and nothing here keeps the two in step.
     */
    public int projectTopTag;
    /**
     * Counts of tasks in each state, set by callers. They are not derived from taskDataList here.
     */
    public int taskProgressNomalNum;
    public int taskProgressWarningNum;
    public int taskProgressDelayNum;
    public String projectDataDimensionId = "";
    public String projectDataDimensionName = "";

    private String projectId = "";
    private String projectStatus = "";
    private String projectType = "";
    private String lastUpdateDate = "";
    /**
     * Defaults to 1 (a list row) when the no-argument constructor is used. ProjectObject(int) sets
     * any other type, for example 2 for a title row built without project data.
     */
    private int itemType = 1;
    private boolean toTop;
    /**
     * Starts as not started, but projectProgressStrId and projectProgressBgId stay 0 until
     * setProjectProgressStrAndBg runs.
     */
    private int projectProgressTag = PROGRESS_UNSTART;
    /**
     * Android resource ids: a string for the label and a drawable for its background. 0 means none
     * has been chosen.
     */
    private int projectProgressStrId;
    private int projectProgressBgId;
    /**
     * Each project gets its own empty list. setTaskDataList replaces the reference and also
     * accepts null.
     */
    private List<TaskData> taskDataList = new ArrayList<TaskData>();

    public ProjectObject() {
    }

    public ProjectObject(int itemType) {
        this.itemType = itemType;
    }

    /** Picks the progress label and its background from a progress tag (-1 not started, 0..3). */
    public void setProjectProgressStrAndBg(int progressTag) {
        // For example, tag 2 selects the delay label and the delay background. Tag -1 selects the
        // not-started label with background 0, so no background drawable is used.
        switch (progressTag) {
            case PROGRESS_UNSTART:
                projectProgressStrId = R.string.project_progress_unstart;
                projectProgressBgId = 0;
                break;
            case PROGRESS_NOMAL:
                projectProgressStrId = R.string.project_progress_normal;
                projectProgressBgId = R.drawable.project_progress_list_top_normal_bg;
                break;
            case PROGRESS_WARNING:
                projectProgressStrId = R.string.project_progress_alert;
                projectProgressBgId = R.drawable.project_progress_list_top_alert_bg;
                break;
            case PROGRESS_DELAY:
                projectProgressStrId = R.string.project_progress_delay;
                projectProgressBgId = R.drawable.project_progress_list_top_delay_bg;
                break;
            case PROGRESS_COMPLETE:
                projectProgressStrId = R.string.task_progress_complete_str;
                projectProgressBgId = R.drawable.project_progress_list_top_complete_bg;
                break;
            // An unknown tag keeps the previously chosen ids instead of resetting them.
            default:
                break;
        }
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProjectRemarkLeftTv() {
        return projectRemarkLeftTv;
    }

    public void setProjectRemarkLeftTv(String projectRemarkLeftTv) {
        this.projectRemarkLeftTv = projectRemarkLeftTv;
    }

    public String getProjectOwnerId() {
        return projectOwnerId;
    }

    public void setProjectOwnerId(String projectOwnerId) {
        this.projectOwnerId = projectOwnerId;
    }

    public String getProjectOwnerName() {
        return projectOwnerName;
    }

    public void setProjectOwnerName(String projectOwnerName) {
        this.projectOwnerName = projectOwnerName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProjectTemplateId() {
        return projectTemplateId;
    }

    public void setProjectTemplateId(String projectTemplateId) {
        this.projectTemplateId = projectTemplateId;
    }

    public String getProjectTemplateName() {
        return projectTemplateName;
    }

    public void setProjectTemplateName(String projectTemplateName) {
        this.projectTemplateName = projectTemplateName;
    }

    public int getProjectTopTag() {
        return projectTopTag;
    }

    public void setProjectTopTag(int projectTopTag) {
        this.projectTopTag = projectTopTag;
    }

    public int getTaskProgressNomalNum() {
        return taskProgressNomalNum;
    }

    public void setTaskProgressNomalNum(int taskProgressNomalNum) {
        this.taskProgressNomalNum = taskProgressNomalNum;
    }

    public int getTaskProgressWarningNum() {
        return taskProgressWarningNum;
    }

    public void setTaskProgressWarningNum(int taskProgressWarningNum) {
        this.taskProgressWarningNum = taskProgressWarningNum;
    }

    public int getTaskProgressDelayNum() {
        return taskProgressDelayNum;
    }

    public void setTaskProgressDelayNum(int taskProgressDelayNum) {
        this.taskProgressDelayNum = taskProgressDelayNum;
    }

    public String getProjectDataDimensionId() {
        return projectDataDimensionId;
    }

    public void setProjectDataDimensionId(String projectDataDimensionId) {
        this.projectDataDimensionId = projectDataDimensionId;
    }

    public String getProjectDataDimensionName() {
        return projectDataDimensionName;
    }

    public void setProjectDataDimensionName(String projectDataDimensionName) {
        this.projectDataDimensionName = projectDataDimensionName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isToTop() {
        return toTop;
    }

    public void setToTop(boolean toTop) {
        this.toTop = toTop;
    }

    public int getProjectProgressTag() {
        return projectProgressTag;
    }

    /**
     * Stores only the tag. Call setProjectProgressStrAndBg with the same value to update the label
     * and background.
     */
    public void setProjectProgressTag(int projectProgressTag) {
        this.projectProgressTag = projectProgressTag;
    }

    public int getProjectProgressStrId() {
        return projectProgressStrId;
    }

    public void setProjectProgressStrId(int projectProgressStrId) {
        this.projectProgressStrId = projectProgressStrId;
    }

    public int getProjectProgressBgId() {
        return projectProgressBgId;
    }

    public void setProjectProgressBgId(int projectProgressBgId) {
        this.projectProgressBgId = projectProgressBgId;
    }

    public List<TaskData> getTaskDataList() {
        return taskDataList;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here.
     */
    public void setTaskDataList(List<TaskData> taskDataList) {
        this.taskDataList = taskDataList;
    }
}
