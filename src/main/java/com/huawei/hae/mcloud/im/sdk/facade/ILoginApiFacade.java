package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;

/**Api接口层，登陆相关接口
 */

public interface ILoginApiFacade {

    /**
     * 重新连接
     */
    ConnectionStateEvent reConnect();

    /**
     * 账号登陆
     *
     * @param userName
     * @param password
     */
    void login(String userName, String password);

    /**
     * 自动登录
     */
    void autoLogin();

    /**
     * 注销
     */
    void logout();
}
