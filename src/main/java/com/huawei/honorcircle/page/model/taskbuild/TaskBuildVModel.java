/*
 * Exposes the fields of one ProjectObject as bindable properties for Android data binding. Getters
 * read the wrapped object's fields and fall back to a default while no object is set: "" for text,
 * -1 for page, member and top-tag numbers, and 0 for progress counts. Setters write straight into
 * the shared object and then fire a change event for that property's id. Replacing the whole
 * object through setProjectObject fires all of those ids at once, so bound views refresh together.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.huawei.honorcircle.taskdata.ProjectObject;

public class TaskBuildVModel extends BaseObservable {
    /**
     * Holds the one mutable object that every getter reads and almost every setter writes; it is
     * null until a constructor or setProjectObject supplies it.
     */
    private ProjectObject projectObject;

    /**
     * Leaves projectObject null, so getters return their defaults and most setters throw
     * NullPointerException until setProjectObject is called.
     */
    public TaskBuildVModel() {
    }

    /**
     * Hands back the wrapped reference itself, so field changes made through it bypass this model
     * and fire no change events.
     */
    public ProjectObject getProjectObject() {
        return projectObject;
    }

    /**
     * Stores the given object without firing any change event.
     */
    public TaskBuildVModel(ProjectObject projectObject) {
        this.projectObject = projectObject;
    }

    /**
     * Fires, once each, exactly the property ids that the individual setters fire, so every bound
     * property re-reads after the object is swapped. An id added to a new setter must also be
     * added here, or its view keeps the old value after setProjectObject.
     */
    public void notifyProjectObjectVMchange() {
        notifyPropertyChanged(44);
        notifyPropertyChanged(45);
        notifyPropertyChanged(57);
        notifyPropertyChanged(65);
        notifyPropertyChanged(54);
        notifyPropertyChanged(53);
        notifyPropertyChanged(36);
        notifyPropertyChanged(72);
        notifyPropertyChanged(21);
        notifyPropertyChanged(56);
        notifyPropertyChanged(58);
        notifyPropertyChanged(79);
        notifyPropertyChanged(80);
        notifyPropertyChanged(78);
        notifyPropertyChanged(48);
        notifyPropertyChanged(52);
        notifyPropertyChanged(55);
    }

    @Bindable
    public void setProjectObject(ProjectObject projectObject) {
        this.projectObject = projectObject;
        // The field is assigned before notifying, so listeners that re-read during notification
        // already see the new object.
        notifyProjectObjectVMchange();
    }

    @Bindable
    public void setPageFrom(int pageFrom) {
        // Like most setters here, this dereferences projectObject without a null check and throws
        // NullPointerException while no object is set.
        projectObject.pageFrom = pageFrom;
        notifyPropertyChanged(44);
    }

    @Bindable
    public int getPageFrom() {
        // Returns -1 rather than throwing when no object is set; getPageType, getMemberNum and
        // getProjectTopTag use the same fallback.
        return projectObject != null ? projectObject.pageFrom : -1;
    }

    @Bindable
    public void setPageType(int pageType) {
        projectObject.pageType = pageType;
        notifyPropertyChanged(45);
    }

    @Bindable
    public int getPageType() {
        return projectObject != null ? projectObject.pageType : -1;
    }

    @Bindable
    public void setProjectTitle(String projectTitle) {
        projectObject.projectTitle = projectTitle;
        notifyPropertyChanged(57);
    }

    @Bindable
    public String getProjectTitle() {
        return projectObject != null ? projectObject.projectTitle : "";
    }

    @Bindable
    public void setRemark(String remark) {
        projectObject.remark = remark;
        notifyPropertyChanged(65);
    }

    @Bindable
    public String getRemark() {
        return projectObject != null ? projectObject.remark : "";
    }

    @Bindable
    public String getProjectRemarkLeftTv() {
        return projectObject != null ? projectObject.projectRemarkLeftTv : "";
    }

    @Bindable
    public void setProjectRemarkLeftTv(String projectRemarkLeftTv) {
        // Unlike the other setters, this one does nothing when no object is set: it neither stores
        // the value nor fires an event.
        if (projectObject != null) {
            projectObject.projectRemarkLeftTv = projectRemarkLeftTv;
            notifyPropertyChanged(54);
        }
    }

    @Bindable
    public void setProjectOwnerName(String projectOwnerName) {
        projectObject.projectOwnerName = projectOwnerName;
        notifyPropertyChanged(53);
    }

    @Bindable
    public String getProjectOwnerName() {
        return projectObject != null ? projectObject.projectOwnerName : "";
    }

    @Bindable
    public void setProjectOwnerId(String projectOwnerId) {
        projectObject.projectOwnerId = projectOwnerId;
        notifyPropertyChanged(52);
    }

    @Bindable
    public String getProjectOwnerId() {
        return projectObject != null ? projectObject.projectOwnerId : "";
    }

    @Bindable
    public void setMemberNum(int memberNum) {
        projectObject.memberNum = memberNum;
        notifyPropertyChanged(36);
    }

    @Bindable
    public int getMemberNum() {
        return projectObject != null ? projectObject.memberNum : -1;
    }

    @Bindable
    public void setStartDate(String startDate) {
        // Stores through ProjectObject.setStartDate, while getStartDate reads the startDate field
        // directly, so bound views show whatever that method leaves in the field; setEndDate and
        // getEndDate pair up the same way.
        projectObject.setStartDate(startDate);
        notifyPropertyChanged(72);
    }

    @Bindable
    public String getStartDate() {
        return projectObject != null ? projectObject.startDate : "";
    }

    @Bindable
    public void setEndDate(String endDate) {
        projectObject.setEndDate(endDate);
        notifyPropertyChanged(21);
    }

    @Bindable
    public String getEndDate() {
        return projectObject != null ? projectObject.endDate : "";
    }

    @Bindable
    public void setProjectTemplateId(String projectTemplateId) {
        projectObject.projectTemplateId = projectTemplateId;
        notifyPropertyChanged(55);
    }

    @Bindable
    public String getProjectTemplateId() {
        return projectObject != null ? projectObject.projectTemplateId : "";
    }

    @Bindable
    public void setProjectTemplateName(String projectTemplateName) {
        projectObject.projectTemplateName = projectTemplateName;
        notifyPropertyChanged(56);
    }

    @Bindable
    public String getProjectTemplateName() {
        return projectObject != null ? projectObject.projectTemplateName : "";
    }

    @Bindable
    public void setProjectTopTag(int projectTopTag) {
        projectObject.projectTopTag = projectTopTag;
        notifyPropertyChanged(58);
    }

    @Bindable
    public int getProjectTopTag() {
        return projectObject != null ? projectObject.projectTopTag : -1;
    }

    @Bindable
    public int getTaskProgressNomalNum() {
        // Progress counts fall back to 0, not -1, so a view that sums or displays them shows zero
        // tasks when no object is set.
        return projectObject != null ? projectObject.taskProgressNomalNum : 0;
    }

    @Bindable
    public void setTaskProgressNomalNum(int taskProgressNomalNum) {
        projectObject.taskProgressNomalNum = taskProgressNomalNum;
        notifyPropertyChanged(79);
    }

    @Bindable
    public int getTaskProgressWarningNum() {
        return projectObject != null ? projectObject.taskProgressWarningNum : 0;
    }

    @Bindable
    public void setTaskProgressWarningNum(int taskProgressWarningNum) {
        projectObject.taskProgressWarningNum = taskProgressWarningNum;
        notifyPropertyChanged(80);
    }

    @Bindable
    public int getTaskProgressDelayNum() {
        return projectObject != null ? projectObject.taskProgressDelayNum : 0;
    }

    @Bindable
    public void setTaskProgressDelayNum(int taskProgressDelayNum) {
        projectObject.taskProgressDelayNum = taskProgressDelayNum;
        notifyPropertyChanged(78);
    }

    @Bindable
    public void setProjectDataDimensionId(String projectDataDimensionId) {
        projectObject.projectDataDimensionId = projectDataDimensionId;
    }

    @Bindable
    public String getProjectDataDimensionId() {
        return projectObject != null ? projectObject.projectDataDimensionId : "";
    }

    @Bindable
    public void setProjectDataDimensionName(String projectDataDimensionName) {
        projectObject.projectDataDimensionName = projectDataDimensionName;
        notifyPropertyChanged(48);
    }

    @Bindable
    public String getProjectDataDimensionName() {
        return projectObject != null ? projectObject.projectDataDimensionName : "";
    }
}
