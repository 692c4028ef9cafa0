/*
 * Holds the time, paging and content fields shared by chat history queries. Subclasses fill the
 * protected fields directly in their own constructors and add the fields that pick the chat. The
 * getters and setters only read and write these fields, with no checks, so callers own the valid
 * ranges.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

/**
 * 历史消息查询参数抽象类
 *
 */
public abstract class AbstractHistoryParam {
    protected long logTime;             //起始时间
    protected int currPage;             //起始页
    protected int pageSize;             //页大小
    /**
     * Defaults to false, so a query built without setIsAfter asks for the non-latest direction.
     */
    protected boolean isAfter = false;  //是否为获取最新消息
    /**
     * Left null until setContentType is called.
     */
    protected String contentType;
    /**
     * Starts at 1 on every new instance until setNeedProperty changes it.
     */
    protected int needProperty = 1;     //服务器需要的字段

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isAfter() {
        return isAfter;
    }

    public void setIsAfter(boolean isAfter) {
        this.isAfter = isAfter;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getNeedProperty() {
        return needProperty;
    }

    public void setNeedProperty(int needProperty) {
        this.needProperty = needProperty;
    }
}
