/*
 * Entity event carrying an AbstractDisplayMessage, so any subclass of that message type can be its
 * payload.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class NewMessageEvent extends AbstractEntityEvent<AbstractDisplayMessage> {

    private static final long serialVersionUID = 6833433654654073182L;

}
