/*
 * Drops any click that comes within 1000 ms of the last accepted one, and passes the rest on with
 * a running trice count starting at 1.
 */
package com.huawei.hwebgappstore.common;

import android.view.View;

/**
 * 防止重复点击有连统计
 */
public abstract class BaseClickListener implements View.OnClickListener {

    long time;
    int trice;

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - time < 1000) {
            return;
        }
        time = System.currentTimeMillis();
        onClick(v, ++trice);
    }

    public abstract void onClick(View v, int trice);
}
