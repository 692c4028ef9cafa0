/*
 * Entity event whose payload is an Integer; it adds no behaviour.
 */
package com.huawei.hae.mcloud.im.api.event;

public class AppSwitchEvent extends AbstractEntityEvent<Integer>{

    private static final long serialVersionUID = 872621021012169243L;

}
