/*
 * Entity event with an Integer payload and no state beyond the inherited fields.
 */
package com.huawei.hae.mcloud.im.api.event;

/**
 * 销毁Conversation事件
 *
 *
 */
public class ConversationDestroyEvent extends AbstractEntityEvent<Integer> {

    private static final long serialVersionUID = 3744660896841276582L;

}
