/*
 * Holds one entry of a task-list status filter popup: a title, an integer status code, and a
 * checked flag that callers switch through setChecked.
 */
package com.huawei.honorcircle.page.model.entity;

/**
 * 任务列表标识状态筛选弹层的数据对象
 */

public class TaskSearchStateObject
{
    private String stateTitle;//标题

    private int statuCode;

    private boolean isChecked;

    public TaskSearchStateObject(String stateTitle, int statuCode, boolean isChecked)
    {
        this.stateTitle = stateTitle;
        this.isChecked = isChecked;
        this.statuCode = statuCode;
    }

    /**
     * Without a code argument, statuCode keeps its default of 0, and getStatuCode returns 0 until
     * setStatuCode changes it.
     */
    public TaskSearchStateObject(String stateTitle, boolean isChecked)
    {
        this.stateTitle = stateTitle;
        this.isChecked = isChecked;
    }


    public int getStatuCode()
    {
        return statuCode;
    }

    public void setStatuCode(int statuCode)
    {
        this.statuCode = statuCode;
    }

    public String getStateTitle()
    {
        return stateTitle;
    }

    public void setStateTitle(String stateTitle)
    {
        this.stateTitle = stateTitle;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }
}
