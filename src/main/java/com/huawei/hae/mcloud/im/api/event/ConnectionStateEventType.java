package com.huawei.hae.mcloud.im.api.event;

import java.io.Serializable;

/**
 * 连接状态事件类型
 *
 *
 */

public enum ConnectionStateEventType implements Serializable {
    // 无法访问业务库，构造失败
    SERVICE_CANNOT_ACCESS,
    // 版本校验失败
    VERIFY_VERSION_FAILED,
    // 正在加载
    LOADING,
    // sso登录失败
    SSO_LOGIN_FAILED,
    // 网络不可用
    NONETWORK_ERROR,
    // 连接超时
    TIME_OUT,
    // xmpp登录失败
    XMPP_LOGIN_FAILED,
    // 自动登录成功
    XMPP_AUTO_LOGIN_SUCCESS,
    // 手动登录成功
    XMPP_MANU_LOGIN_SUCCESS,
    // xmpp登录之前
    BEFORE_XMPP_LOGIN,
    // xmpp主动掉线
    XMPP_CONNECTION_CLOSED,
    // xmpp再次登陆
    XMPP_LOGIN_AGAIN,
    // 账号被踢
    USER_ACCOUNT_KICKED,
    // 设备被踢
    USER_DEVICE_KICKED,
    // service 连接事件
    SERVICE_CONNECT,
    // service 断开事件
    SERVICE_DISCONNECT,
    /**
     * Enum constants serialize by name, so renaming one breaks reading saved events; add new ones
     * before this semicolon.
     */
    ;
    /**
     * Java serialization ignores serialVersionUID on enum types.
     */
    private static final long serialVersionUID = -1168997315292692098L;
}
