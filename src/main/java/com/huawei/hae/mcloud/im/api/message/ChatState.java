/*
 * Enum of chat state values, each constant carrying a lowercase string returned by getState.
 */
package com.huawei.hae.mcloud.im.api.message;

import java.io.Serializable;

/**
 * 聊天状态枚举类
 *
 */
public enum ChatState implements Serializable {
    /**
     * 活动状态
     */
    ACTIVE("active"),

    /**
     * 正在编辑中
     */
    COMPOSING("composing"),
    /**
     * 暂停
     */
    PAUSED("paused"),
    /**
     * 非活动状态
     */
    INACTIVE("inactive"),
    /**
     * 已离开
     */
    GONE("gone"),;
    private static final long serialVersionUID = -1273123843223401797L;
    private String state;

    /**
     * Stores the string passed with each constant; getState returns it unchanged.
     */
    ChatState(String state) {
        this.state = state;
    }

    /**
     * 获取聊天状态
     *
     * @return
     */
    public String getState() {
        return state;
    }
}
