/*
 * Fetches contact details from the network one account at a time. requestInfo queues an account
 * unless it is already waiting, and starts a request only when none is running. Each success or
 * error handler removes the finished account and starts the next queued one. A received contact is
 * written through ContactDBManager and then passed to ClientChatModelManager.updateTalker on the
 * shared thread pool.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.info;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ContactInfoRequestManager {

    private static ContactInfoRequestManager ourInstance = new ContactInfoRequestManager();
    /**
     * Holds pending accounts in arrival order, including the one being requested, so a repeated
     * request for that account is ignored. For example, queuing a, b, a while a is in flight
     * leaves [a, b].
     */
    private CopyOnWriteArrayList<String> waitList = new CopyOnWriteArrayList<>();
    /**
     * True from the start of a network request until its handler calls doRequestFinish.
     */
    private boolean isRequesting;

    private ContactInfoRequestManager() {
    }

    public static ContactInfoRequestManager getInstance() {
        return ourInstance;
    }

    public void requestInfo(String w3account) {
        if (!waitList.contains(w3account)) {
            waitList.add(w3account);
            if (!isRequesting) {
                requestFromNet(w3account);
            }
        }
    }

    private void requestFromNet(final String account) {
        isRequesting = true;
        IContactInfoEngine contactInfoEngine = MCloudIMApplicationHolder.getInstance().getContactInfoEngine();
        IRefreshViewListener<Contact> refreshViewListener = new IRefreshViewListener<Contact>() {
            @Override
            public void onRefresh(final Contact contact) {
                // Finishing first lets the next queued account start before this contact is saved.
                // A null contact still advances the queue.
                doRequestFinish(account);
                if (contact != null) {
                    ThreadPoolManager.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            //存数据库
                            LogTools.getInstance().d("ContactInfoRequestManager",contact.getW3account()+"   联系人头像的URL  "+contact.getHeaderUrl());
                            ContactDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext()).insert(contact);
                            try {
                                // The talker update waits for the insert plus a 200 ms pause. An
                                // interrupt is printed and the update still runs.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ClientChatModelManager.getInstance().updateTalker(contact);

                        }
                    });
                }

            }

            @Override
            public void onError(String errCode, String errMsg) {
                doRequestFinish(account);
            }
        };

        contactInfoEngine.getContactFromNet(MCloudIMApplicationHolder.getInstance().getApplicationContext(), account, refreshViewListener);

    }

    private void doRequestFinish(String account) {
        waitList.remove(account);
        isRequesting = false;
        // The head of the list is the oldest waiting account, since the finished one has just been
        // removed.
        if (!waitList.isEmpty()) {
            String temp = waitList.get(0);
            requestFromNet(temp);
        }
    }
}
