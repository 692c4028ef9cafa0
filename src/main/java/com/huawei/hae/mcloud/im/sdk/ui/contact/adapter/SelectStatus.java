package com.huawei.hae.mcloud.im.sdk.ui.contact.adapter;

/**
 * 联系人选择状态
 *
 *
 */
public enum SelectStatus {

    /**
     * This is the default status of every new ContactModel.
     */
    SELECTABLE,//可选择 且未选择

    SELECTED,//已选择的

    UNSELECTABLE;//不可选择的
}
