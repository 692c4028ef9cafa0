/*
 * Names the server environments that XmppConnectionConfig.setEnv maps to a host and a port list.
 */
package com.huawei.it.mchat.smack;

public enum XmppConnectionEnv {
    dev, sit, uat, performance, prod, haepubdev1
}
