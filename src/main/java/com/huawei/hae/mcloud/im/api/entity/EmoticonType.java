/*
 * Lists four emoticon kinds, NOMAL, LOCALGIF, EXTENDGIF and DELETE, which are referenced by name.
 */
package com.huawei.hae.mcloud.im.api.entity;

public enum EmoticonType {
    NOMAL, LOCALGIF, EXTENDGIF,DELETE
}
