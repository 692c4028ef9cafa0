/*
 * Declares a callback that receives a result object together with an integer mark.
 */
package com.huawei.honorcircle.pushplatform;

/**
 * 数据库插入信息的回调接口。 
 *
 */
public interface DataBaseCallback {
    public void dataBaseCallback(Object object,int mark);
}
