package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;

/**
 * Api接口层，观察者注册
 */
public interface IMessageReceiveObserverApiFacade {


    /**
     * 注册消息通知接收器
     *
     * @param messageSubject
     * @param observer
     */
    void registerMessageObserver(Integer messageSubject, IMessageObserver observer);


    /**
     * 取消订阅 不需要再接收观察者回调时
     * @param messageSubject
     */
    void unregisterMessageObserver(Integer messageSubject);
}
