/*
 * Runnable that holds the XmppConnectionServiceImpl given at construction and a yyyy-MM-dd
 * HH:mm:ss date format; its run method does no work.
 */
package com.huawei.it.mchat.smack;

import java.text.SimpleDateFormat;

/**
 * 简要描述： 服务连接状态显示线程
 *
 */
@Deprecated
class ServerMonitorTask implements Runnable {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    XmppConnectionServiceImpl service = null;

    public ServerMonitorTask(XmppConnectionServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
    }
}
