/*
 * Entity event carrying a ChatModel payload; it adds no other state.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;

public class ChatModelEvent extends AbstractEntityEvent<ChatModel>{

    private static final long serialVersionUID = 6803433654654273102L;

}
