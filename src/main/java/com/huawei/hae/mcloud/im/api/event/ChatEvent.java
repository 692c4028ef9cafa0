/*
 * Entity event carrying a Conversation payload alongside the inherited event type.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.Conversation;

public class ChatEvent extends AbstractEntityEvent<Conversation>{

    private static final long serialVersionUID = 6803433654654273102L;

}
