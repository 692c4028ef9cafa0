/*
 * Pairs a Contact with its selection state for the contact picker list, where ContactSelectAdapter
 * reads the state to pick the row's check icon. A new model starts as SELECTABLE, which means
 * selectable but not yet selected.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.adapter;

import com.huawei.hae.mcloud.im.api.entity.Contact;

/**
 * 联系人对象model
 *
 */
public class ContactModel {
    private Contact mContact;//联系人对象
    private SelectStatus selectStatus = SelectStatus.SELECTABLE;//默认为可选择，但是未选中

    public ContactModel(Contact contact) {
        this.mContact = contact;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    public SelectStatus getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(SelectStatus selectStatus) {
        this.selectStatus = selectStatus;
    }
}
