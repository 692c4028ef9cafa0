/*
 * Serializable record describing a service app: its package and app names, a compatibility number
 * kept as text, its build time, a numeric compatibility code, and a compatibility flag. Nothing
 * here derives compatible from the other fields; a caller sets it directly.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

public class ServiceVersionInfo implements Serializable{

    private static final long serialVersionUID = -2413574491655606682L;
    private String  servicePackageName;
    private String  serviceAppName;
    private String  serviceCompatibleNumber;
    private String  serviceBuildTime;
    private int  serviceCompatibleCode;
    /**
     * Plain flag; nothing in this class computes it from serviceCompatibleCode or
     * serviceCompatibleNumber.
     */
    private boolean  compatible;

    public String getServicePackageName() {
        return servicePackageName;
    }

    public void setServicePackageName(String servicePackageName) {
        this.servicePackageName = servicePackageName;
    }

    public String getServiceAppName() {
        return serviceAppName;
    }

    public void setServiceAppName(String serviceAppName) {
        this.serviceAppName = serviceAppName;
    }

    public String getServiceCompatibleNumber() {
        return serviceCompatibleNumber;
    }

    public void setServiceCompatibleNumber(String serviceCompatibleNumber) {
        this.serviceCompatibleNumber = serviceCompatibleNumber;
    }

    /**
     * Returns the stored build time as set by setServiceBuildTime.
     */
    public String getServiceBuildTime(String serviceBuildTime) {
        return this.serviceBuildTime;
    }

    public void setServiceBuildTime(String serviceBuildTime) {
        this.serviceBuildTime = serviceBuildTime;
    }

    public int getServiceCompatibleCode() {
        return serviceCompatibleCode;
    }

    public void setserviceCompatibleCode(int serviceCompatibleCode) {
        this.serviceCompatibleCode = serviceCompatibleCode;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }
    
    
}
