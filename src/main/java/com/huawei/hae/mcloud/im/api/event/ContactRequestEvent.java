/*
 * Entity event whose payload is a String; it adds no other state.
 */
package com.huawei.hae.mcloud.im.api.event;

public class ContactRequestEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = 6803433654654073102L;

}
