/*
 * Entity event with a String payload; all its state comes from the base class.
 */
package com.huawei.hae.mcloud.im.api.event;

public class ConversationRefreshEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = 6833433654654073102L;

}
