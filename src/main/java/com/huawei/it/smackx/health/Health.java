/*
 * Plain holder for one service's name and status, with no checks; both fields are null until set.
 */
package com.huawei.it.smackx.health;

/**
 * 服务健康状态的一项：服务名与状态
 */
public class Health {

    private String serviceName;

    private String serviceStatus;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
