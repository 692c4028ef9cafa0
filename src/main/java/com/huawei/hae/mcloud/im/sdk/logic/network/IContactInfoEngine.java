/*
 * Contract for loading contact details from the network, for one user or for a batch, with results
 * reported through an IRefreshViewListener.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.List;

/**
 * 获取联系人信息的入口
 *
 */
public interface IContactInfoEngine {
    /**
     * Interface fields are implicitly static and final, so TAG is one shared constant holding the
     * interface's simple name.
     */
    public static final String TAG = IContactInfoEngine.class.getSimpleName();

    /**
     * get contact info from network
     *
     * @param userId
     */
    void getContactFromNet(Context context, final String userId, IRefreshViewListener<Contact> mContactView);

    /**
     * 根据服务器返回刷新DB和内存
     *
     * @param context
     * @param updateTime
     */
    void queryBatchContactsFromNet(Context context, List<String> updateTime, IRefreshViewListener<List<Contact>> listener,
                                   boolean isRefresh);
}
