/*
 * Serializable pair of a relation id and its name, set either through the two-argument constructor
 * or through setters.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

public class ContactRelations implements Serializable {

    private static final long serialVersionUID = -3629412645433334421L;
    /**
     * Defaults to 0 when the no-argument constructor is used, unlike Contact, whose relation id
     * starts at -1.
     */
    private int contactRelationId;
    private String contactRelationName;

    public ContactRelations() {
    }

    public ContactRelations(int contactRelationId, String contactRelationName) {
        this.contactRelationId = contactRelationId;
        this.contactRelationName = contactRelationName;
    }

    public int getContactRelationId() {
        return contactRelationId;
    }

    public String getContactRelationName() {
        return contactRelationName;
    }

    public void setContactRelationId(int contactRelationId) {
        this.contactRelationId = contactRelationId;
    }

    public void setContactRelationName(String contactRelationName) {
        this.contactRelationName = contactRelationName;
    }


}
