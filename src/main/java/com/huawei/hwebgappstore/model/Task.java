package com.huawei.hwebgappstore.model;

import android.os.Handler;

/**
 * One video download for VideoThread: where from (url), where to (filePath), whom to tell when it
 * ends (handler), and whether it was called off (stop, set from another thread).
 */
public class Task {

    private String url;
    private String filePath;
    private Handler handler;
    private volatile boolean stop;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
