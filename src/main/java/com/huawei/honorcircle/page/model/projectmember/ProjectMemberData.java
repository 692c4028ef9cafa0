/*
 * Holds one person on the member page as an observable data-binding model. The name, department
 * and last-row setters raise change events, so bound row layouts redraw when those values change.
 * The other fields are plain values that are read when a row is bound. Every string starts empty
 * rather than null, and selectStatus starts as SELECTABLE.
 */
package com.huawei.honorcircle.page.model.projectmember;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.SelectStatus;

/**
 * One member row of the member page: a project member (roleId, memberId) or a task role holder
 * (resultCode). color is the avatar colour, selectStatus the group-chat choice.
 */
public class ProjectMemberData extends BaseObservable {
    /**
     * Empty by default, so a row built without server data binds text without a null check. A
     * setter given null does store null.
     */
    private String userId = "";
    private String userName = "";
    private String userEmployeeNum = "";
    private String userDepartment = "";
    private String roleId = "";
    private String memberId = "";
    private String resultCode = "";
    /**
     * Stays 0 until setColor is called.
     */
    private int color;
    /**
     * Its setter notifies bound views, so they redraw when this flag changes on an existing row.
     */
    private boolean lastOne;
    private boolean iscommite;
    private SelectStatus selectStatus = SelectStatus.SELECTABLE;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    /**
     * Stores the name and raises a data-binding change event under a generated id, so layouts
     * bound to this model refresh. setUserId and the other setters that lack this call do not
     * refresh bound views.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(91);
    }

    public String getUserEmployeeNum() {
        return userEmployeeNum;
    }

    public void setUserEmployeeNum(String userEmployeeNum) {
        this.userEmployeeNum = userEmployeeNum;
    }

    @Bindable
    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
        notifyPropertyChanged(88);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Bindable
    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
        notifyPropertyChanged(30);
    }

    /** True for a member picked on this page and not yet saved to the project. */
    public boolean iscommite() {
        return iscommite;
    }

    public void setIscommite(boolean iscommite) {
        this.iscommite = iscommite;
    }

    public SelectStatus getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(SelectStatus selectStatus) {
        this.selectStatus = selectStatus;
    }
}
