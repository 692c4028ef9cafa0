package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

/**
 * Post execute callback.
 */
public interface IMPostExecuteCallback<T> {

    /**
     * On post execute.
     */
    void onPostExecute(T t);
}
