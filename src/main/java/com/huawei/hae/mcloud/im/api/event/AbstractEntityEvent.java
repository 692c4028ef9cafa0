/*
 * Base for events that carry one serializable payload (getVo/setVo) plus an EntityEventType. Each
 * subclass here only fixes the payload type and its own serialVersionUID, and both fields stay
 * null until their setters run.
 */
package com.huawei.hae.mcloud.im.api.event;

import java.io.Serializable;

public abstract class AbstractEntityEvent<T extends Serializable> implements IMEvent {

    private T mT;
    private EntityEventType mEntityEventType;
    private static final long serialVersionUID = 2744660896841276582L;

    public T getVo() {
        return mT;
    }
    
    public void setVo(T t) {
        mT = t;
    }
    
    public EntityEventType getEventType() {
        return mEntityEventType;
    }
    
    public void setEventType(EntityEventType entityEventType) {
        mEntityEventType = entityEventType;
    }
    
}
