/*
 * Entity event carrying a Contact payload, with the event type telling what changed.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.Contact;

public class ContactEvent extends AbstractEntityEvent<Contact> {

    private static final long serialVersionUID = 1262821943944606370L;

}
