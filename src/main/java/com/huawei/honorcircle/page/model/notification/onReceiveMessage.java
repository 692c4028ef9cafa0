package com.huawei.honorcircle.page.model.notification;

/**
 * <p>IM计数监听器</p> 
 */
public interface onReceiveMessage {
    // 刷新状态
    void refreshPointState(int tag);

}
