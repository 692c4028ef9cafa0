/*
 * Observable model for one key/value task attribute, built by TaskPropertyJson and read through
 * data binding. The code, value and last-one setters notify observers. itemType does not notify,
 * and it stays 0 (ITEM_TYPE_LIST) because the parser never sets it.
 */
package com.huawei.honorcircle.page.model.taskproperty;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * @ClassName TaskPropertyData.java
 * @Description 一个任务属性列表的Data实体类
 */
public class TaskPropertyData extends BaseObservable {
    /**
     * Values for itemType. 0 is also the int default, so a newly created item counts as a list
     * item.
     */
    public static final int ITEM_TYPE_LIST = 0;
    public static final int ITEM_TYPE_KPI = 1;

    private String propertyCode;
    private String propertyValue;

    // 属性种类： 0.列表 1.KPI
    private int itemType;
    private boolean isLastOne = false;

    public static final String COLON = " : ";

    @Bindable
    public String getPropertyCode() {
        return propertyCode;
    }

    @Bindable
    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
        notifyPropertyChanged(59);
    }

    @Bindable
    public String getPropertyValue() {
        return propertyValue;
    }

    @Bindable
    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
        notifyPropertyChanged(61);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    @Bindable
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
        notifyPropertyChanged(30);
    }
}
