package com.huawei.honorcircle.page.model.entity;

/**
 * The EventBus event that tells the notification page how many messages are left after a delete.
 */
public class EventObject {
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
