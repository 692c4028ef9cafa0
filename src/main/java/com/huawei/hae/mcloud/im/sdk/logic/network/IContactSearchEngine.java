/*
 * Contract for paged contact search with a settable page size and a way to cancel. It reports
 * either the contacts with a total count, or an exception, through ContactsSearchFinishListener.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.List;

/**
 * 具备联系人搜索功能的引擎
 *
 */
public interface IContactSearchEngine {
    /**
     * 查询联系人的入口回调
     */
    void queryContactsByPages(Context context, String id, int pageIndex, int pageSize,ContactsSearchFinishListener listener);
    /**
     *  取消搜索联系人的请求
     */
    void cancelContactSearchRequest();
    /**
     *  获取每次搜素页面的大小
     */
    int getPageSize();
    /**
     *  设置每次搜素页面的大小
     */
    void setPageSize(int pageSize);
    /**
     * 用来把查询到的控件展示结果回调解耦的接口
     */
    public interface ContactsSearchFinishListener{
        void onSearchSuccess(List<Contact> contactList, int totalCount);
        void onSearchFail(Exception e);
    }
}
