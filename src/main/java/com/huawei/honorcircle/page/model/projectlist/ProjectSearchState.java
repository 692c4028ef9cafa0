/*
 * Holds one project search status option: a display title, a checked flag and a status code. With
 * the two-argument constructor the status code stays 0 until setStatusCode is called. All three
 * values can be changed in place, so a single instance can follow a selection as the user toggles
 * it.
 */
package com.huawei.honorcircle.page.model.projectlist;

/**
 * @Description: 项目搜索状态model
 */
public class ProjectSearchState {
    private String stateTitle;
    private boolean isChecked;
    private int statusCode;

    public ProjectSearchState(String stateTitle, boolean isChecked) {
        this.stateTitle = stateTitle;
        this.isChecked = isChecked;
    }

    public ProjectSearchState(String stateTitle, int code, boolean isChecked) {
        this.stateTitle = stateTitle;
        this.isChecked = isChecked;
        this.statusCode = code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStateTitle() {
        return stateTitle;
    }

    public void setStateTitle(String stateTitle) {
        this.stateTitle = stateTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
