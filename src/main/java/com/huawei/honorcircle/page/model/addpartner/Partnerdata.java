/*
 * Plain holder for one offered person. The public string fields start as empty strings rather than
 * null and are also reachable through getters and setters. toString lists the user ID, name,
 * employee number and department but leaves out roleId, lastOne and chooseTag.
 */
package com.huawei.honorcircle.page.model.addpartner;

/**
 * One person offered on the add-partner page (a project member or a contact). chooseTag 1 marks a
 * person already chosen, lastOne hides the divider under the last row.
 */
public class Partnerdata {
    public String userId = "";
    public String userName = "";
    public String userEmployeeNum = "";
    public String userDepartment = "";
    /**
     * No setter is declared, so code outside this class can only read it.
     */
    private String roleId = "";
    private boolean lastOne;
    private int chooseTag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmployeeNum() {
        return userEmployeeNum;
    }

    public void setUserEmployeeNum(String userEmployeeNum) {
        this.userEmployeeNum = userEmployeeNum;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
    }

    public String getRoleId() {
        return roleId;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    public int getChooseTag() {
        return chooseTag;
    }

    public void setChooseTag(int chooseTag) {
        this.chooseTag = chooseTag;
    }

    @Override
    public String toString() {
        return "Partnerdata{userId=" + userId + ", userName=" + userName + ", userEmployeeNum=" + userEmployeeNum
                + ", userDepartment=" + userDepartment + "}";
    }
}
