/*
 * Entity event whose payload is an Integer; it adds nothing to the base class.
 */
package com.huawei.hae.mcloud.im.api.event;

public class DataSyncEvent extends AbstractEntityEvent<Integer>{

    private static final long serialVersionUID = 5824444604898184826L;

}
