/*
 * Lets an activity decide whether starting it should trigger auto-login.
 */
package com.huawei.hae.mcloud.im.sdk.app.impl;

public interface IActivityCouldLoginCheck {
    boolean couldLogin();
}
