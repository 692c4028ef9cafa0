/*
 * Holds one option of a task-list filter popup: a title, an integer code and a checked flag, all
 * changeable through setters.
 */
package com.huawei.honorcircle.page.model.entity;

/**
 * 任务列表标识屏筛选弹层的数据对象
 */

public class TaskScreenItemObject
{
    private String itemTitle;//item的标题

    private int itemCode;

    private boolean isChecked;

    public TaskScreenItemObject(String stateTitle, int statuCode, boolean isChecked)
    {
        this.itemTitle = stateTitle;
        this.isChecked = isChecked;
        itemCode = statuCode;
    }

    /**
     * Leaves itemCode at its int default of 0, so an item built this way reports code 0 until
     * setItemCode is called.
     */
    public TaskScreenItemObject(String stateTitle, boolean isChecked)
    {
        this.itemTitle = stateTitle;
        this.isChecked = isChecked;
    }


    public String getItemTitle()
    {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle)
    {
        this.itemTitle = itemTitle;
    }

    public int getItemCode()
    {
        return itemCode;
    }

    public void setItemCode(int itemCode)
    {
        this.itemCode = itemCode;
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
