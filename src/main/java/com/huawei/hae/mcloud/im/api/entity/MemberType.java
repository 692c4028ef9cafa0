/*
 * Lists three member kinds, INFOR, ADD and DELETE, which are referenced by name.
 */
package com.huawei.hae.mcloud.im.api.entity;

public enum MemberType {
    INFOR, ADD, DELETE
}
