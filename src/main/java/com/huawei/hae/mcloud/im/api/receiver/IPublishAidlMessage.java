/*
 * Single-method callback that receives an untyped object to publish.
 */
package com.huawei.hae.mcloud.im.api.receiver;

public interface IPublishAidlMessage {
    void publishCallbackMessage(Object obj);
}
