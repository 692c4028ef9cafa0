/*
 * Receives a room task's result, called from that task's onPostExecute.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.task;

public interface TaskFinishListener<T> {
    public void onPostExecute(T result);
}
