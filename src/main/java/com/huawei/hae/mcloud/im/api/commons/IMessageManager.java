/*
 * Marker interface with no methods, so any class can implement it.
 */
package com.huawei.hae.mcloud.im.api.commons;

public interface IMessageManager {
}
