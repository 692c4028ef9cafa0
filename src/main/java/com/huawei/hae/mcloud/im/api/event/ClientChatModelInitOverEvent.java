/*
 * Carries no data at all, so receivers react to its class alone.
 */
package com.huawei.hae.mcloud.im.api.event;

/**
 * 客户端初始化完成
 * 
 */
public class ClientChatModelInitOverEvent implements IMEvent {

    private static final long serialVersionUID = 6833433654654073192L;

}
