/*
 * Entity event carrying a String payload and the inherited event type only.
 */
package com.huawei.hae.mcloud.im.api.event;

public class TalkerRefreshEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = 1262821941944606379L;

}
