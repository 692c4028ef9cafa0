/*
 * Serializable value holder for four strings: tenant package, resource, alias and service names.
 * The fields are filled through setters and read through getters, with no validation or other
 * logic.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

public class BusinessRoom implements Serializable {
    private static final long serialVersionUID = -6183767871685853192L;
    /**
     * 租户名
     */
    private String packageName;
    /**
     * appkey
     */
    private String resource;
    /**
     * 应用别名
     */
    private String appAliasesName;
    /**
     * 业务名
     */
    private String serviceNames;

    public String getPackageName() {
        return packageName;
    }

    public String getResource() {
        return resource;
    }

    /**
     * Returns appAliasesName, but the getter is spelled differently from setAppAliasesName, so
     * callers must use this exact name.
     */
    public String getAPPaliasesName() {
        return appAliasesName;
    }

    public String getServiceNames() {
        return serviceNames;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setAppAliasesName(String appAliasesName) {
        this.appAliasesName = appAliasesName;
    }

    public void setServiceNames(String serviceNames) {
        this.serviceNames = serviceNames;
    }
}
