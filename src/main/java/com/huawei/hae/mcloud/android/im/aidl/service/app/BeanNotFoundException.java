/*
 * Checked exception whose message names the bean that could not be found.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.app;

public class BeanNotFoundException extends Exception {

    public BeanNotFoundException(String beanName){
        super("bean :"+beanName+" not found!");
    }

}
