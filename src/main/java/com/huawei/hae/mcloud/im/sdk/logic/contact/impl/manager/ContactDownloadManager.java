/*
 * Finds members of a group event, plus the event's operator, whose nickname is blank or only
 * repeats the account. It fetches their contact records in the background, stores them, writes the
 * English names back into the same event object and pushes that event to the message observer. The
 * event is changed in place from the worker callback, so anyone already holding it also sees the
 * new names.
 */
package com.huawei.hae.mcloud.im.sdk.logic.contact.impl.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Member;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefaultContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通讯录数据的网络下载管理类
 */
public class ContactDownloadManager {
    private static final String TAG = ContactDownloadManager.class.getSimpleName();

    /**
     * 查询群组下群成员昵称
     */
    public static void queryContactByW3accountFromNetwork(final Context context, final EventMucMessage eventMucMessage) {
        final List<String> w3accounts = new ArrayList<>();
        List<Member> members = eventMucMessage.getMemberList();
        //添加昵称为空或与帐号相同的群成员
        for (Member member : members) {
            // The match ignores letter case. User "abc" with nickname "ABC" is queried, while user
            // "abc" with nickname "Alice" keeps its nickname.
            if (TextUtils.isEmpty(member.getNickName()) || member.getUserName().equalsIgnoreCase(member.getNickName())) {
                w3accounts.add(member.getUserName());
            }
        }

        //添加昵称为空或与帐号相同的操作员
        final String operator = eventMucMessage.getOperator();
        final String operatorNickName = eventMucMessage.getOperatorNickName();
        if (TextUtils.isEmpty(operatorNickName) || operatorNickName.equalsIgnoreCase(operator)) {
            w3accounts.add(operator);
        }


        // With nothing to resolve, no network request is made and the observer is not notified.
        // The event is shown with the names it already carries.
        if (w3accounts.size() == 0) {
            return;
        }

        // The batch query runs on the shared pool, so the caller's thread is not held up by the
        // network request.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                new DefaultContactInfoEngine().queryBatchContactsFromNet(context, w3accounts, new IRefreshViewListener<List<Contact>>() {
                    @Override
                    public void onRefresh(List<Contact> contacts) {
                        LogTools.getInstance().d(TAG, "onRefresh----ThreaName: " + Thread.currentThread().getName());
                        //将请求过来的群成员昵称加入到DB中
                        ContactManager.insertContactToDB(context, contacts);
                        //更新系统消息中成员昵称
                        for (Contact contact : contacts) {
                            for (Member member : eventMucMessage.getMemberList()) {
                                // Members are matched here with case-sensitive equals, while the
                                // operator below is matched ignoring case. A member whose account
                                // differs from the returned account only in letter case keeps its
                                // old nickname.
                                if (member.getUserName().equals(contact.getW3account())) {
                                    member.setNickName(contact.getNameEn());
                                }
                            }
                            if (contact.getW3account().equalsIgnoreCase(eventMucMessage.getOperator())) {
                                eventMucMessage.setOperatorNickName(contact.getNameEn());
                            }
                        }
                        // This runs after the DB insert and the name rewrite, so the observer
                        // receives an event whose names are already filled in.
                        LogTools.getInstance().d(TAG, "onRefresh----post消息到界面更新: ");
                        //通知消息界面显示
                        MessageReceiveObserver.getInstance().updataEventMessage(eventMucMessage);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // A failure is only logged. The event is not posted again and keeps its
                        // blank or account-like names.
                        LogTools.getInstance().d(TAG, "onError----code: " + code);
                    }
                }, false);
            }
        });
    }
}
