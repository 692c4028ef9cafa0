/*
 * Entity event with a String payload; it adds no other state.
 */
package com.huawei.hae.mcloud.im.api.event;

public class PubsubRequestEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = 6813433654654073102L;

}
