/*
 * Entity event with a String payload; all its state comes from the base class.
 */
package com.huawei.hae.mcloud.im.api.event;

/**
 * 服务逻辑事件
 *
 *
 */
public class ServiceLogicEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = -5298831105476325142L;

}
