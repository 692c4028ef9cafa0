/*
 * Brings the local contact table in line with the server's contact list. run() first makes sure
 * the logged-in user's own contact exists locally. It then fetches the server list, prunes local
 * contacts against it through the DB manager, and requests details only for server accounts that
 * are missing locally. Each fetched or fallback contact is inserted on the shared thread pool, and
 * each insert posts a bulk ContactEvent on the default EventBus so views can refresh. The
 * localFriends field is filled in run() and read by getNeedRequestList, so they must run in that
 * order.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactChatManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the contact list from the server into the local database.
 */
public class ContactSyncTask implements Runnable {

    /**
     * Log tag built from getClass(), so a subclass logs under its own simple name rather than this
     * one.
     */
    protected String TAG = this.getClass().getSimpleName();

    private Context context;
    /**
     * Snapshot of the local contact table taken in run(). It stays null until then, and
     * getNeedRequestList reads it without a null check.
     */
    private List<Contact> localFriends;

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        //第一步获取当前用户自己的信息
        getCurrentUserInformation();

        //第二步获取server联系人列表信息
        List<Contact> serverFriendsLists = ContactChatManagerProxy.getInstance().getContactList();
        // A null list means the fetch failed, so nothing local is touched. An empty list is still
        // handed to the DB manager's deleteInvalidContact, and then the task stops without
        // requesting any details.
        if (serverFriendsLists == null) {
            LogTools.getInstance().e(TAG, "联系人列表获取失败 ");
             return;
        } else if (serverFriendsLists.isEmpty()) {
           //删除不存在的联系人
            ContactDBManager.getInstance(context).deleteInvalidContact(serverFriendsLists);
            LogTools.getInstance().e(TAG, "ContactRepositoryProxy.getInstance().deleteAll()   从server获取的联系人列表为空 ");
            return;
        }

        //        获取本地联系人列表
        localFriends = ContactDBManager.getInstance(context).queryAll();

        // With no local contacts there is nothing to prune, so the DB call is skipped.
        if (!localFriends.isEmpty()) {
            //删除本地的无效联系人
          deleteInvalidContact(serverFriendsLists);
        }

        // Example: server accounts [a, b, c] and local accounts [b] give the request list [a, c],
        // and only those two are fetched.
        List<String> requestList = getNeedRequestList(serverFriendsLists);
        //本地不存在的联系人，获取相应的信息后保存
        saveContacts(requestList);

    }

    private void deleteInvalidContact(List<Contact> serverContacts) {
        ContactDBManager.getInstance(context).deleteInvalidContact(serverContacts);
    }

    /**
     * Requests details for each missing account. A valid reply is stored with relation id 0. An
     * invalid reply or an error stores a contact that holds only the account, so every requested
     * account gets a row either way. An empty list does nothing.
     */
    private void saveContacts(List<String> requestList) {
        if (!requestList.isEmpty()) {
            for (int i = 0; i < requestList.size(); i++) {
                // Kept in a final local so the anonymous listener's onError can still name the
                // account it was asked for.
                final String account = requestList.get(i);
                //重新获取联系人详情
                MCloudIMApplicationHolder.getInstance().getContactInfoEngine().getContactFromNet(
                        context, requestList.get(i), new IRefreshViewListener<Contact>() {
                            @Override
                            public void onRefresh(Contact contact) {

                                // A reply that lacks the contact, its account or its letter goes
                                // through onError, so it gets the same account-only fallback as a
                                // failed request.
                                if (contact == null || contact.getW3account() == null ||
                                        contact.getLetter() == null) {
                                    onError("获取的联系人的内容不对", "获取的联系人的内容不对");
                                } else {
                                    contact.setContactRelationId(0);
                                    saveContactToDb(contact);
                                }
                            }

                            @Override
                            public void onError(String errCode, String des) {
                                //获取异常时也保存一条只有账号的联系人
                                Contact contact = new Contact();
                                contact.setW3account(account);
                                contact.setContactRelationId(0);
                                saveContactToDb(contact);
                                //从正在获取的账号中移除
                                ContactManager.getInstance().removeGettingAccount(account);
                                LogTools.getInstance().e(TAG, errCode + "    获取联系人详情失败    " + des);
                            }
                        });
            }
        }
    }

    /**
     * Inserts on the shared thread pool instead of the caller's thread. One bulk ContactEvent is
     * posted after each insert, so syncing n accounts posts n events.
     */
    private void saveContactToDb(final Contact contact) {

        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                boolean result = ContactDBManager.getInstance(context).insert(contact);
                LogTools.getInstance().d(TAG, "run: result: " + result + "  w3account: " + contact.getW3account());
                //通知界面更新
                ContactEvent contactEvent = new ContactEvent();
                contactEvent.setEventType(EntityEventType.BULK);
                EventBus.getDefault().post(contactEvent);
            }
        });


    }

    /**
     * Fetches the logged-in user's own contact only when the database has no row for that account.
     * Unlike saveContacts, this path does not set the relation id, on either the success path or
     * the fallback path.
     */
    private void getCurrentUserInformation() {
        final String account = MCloudIMApplicationHolder.getInstance().getLoginUser();
        //如果当前用户的信息在本地没有，则要从网络去拉取

        if (ContactDBManager.getInstance(context).query(account) == null) {
            MCloudIMApplicationHolder.getInstance().getContactInfoEngine().getContactFromNet(
                    context, account, new IRefreshViewListener<Contact>() {
                        @Override
                        public void onRefresh(Contact contact) {
                            if (contact == null || contact.getW3account() == null ||
                                    contact.getLetter() == null) {
                                onError("获取的联系人的内容不对", "获取的联系人的内容不对");
                            } else {
                                saveContactToDb(contact);
                            }
                        }

                        @Override
                        public void onError(String errCode, String des) {
                            //获取异常时也保存一条只有账号的联系人
                            Contact contact = new Contact();
                            contact.setW3account(account);

                            saveContactToDb(contact);
                            //从正在获取的账号中移除
                            ContactManager.getInstance().removeGettingAccount(account);
                            LogTools.getInstance().e(TAG, errCode + "    获取联系人详情失败    " + des);
                        }
                    });
        }
    }

    /**
     * Returns the server accounts that are not found in localFriends, keeping server order and any
     * duplicates. With no local contacts, the whole server account list is returned unchanged.
     * Each lookup scans the local account list, so the cost grows with the product of the two
     * sizes.
     */
    private List<String> getNeedRequestList(List<Contact> serverFriendsLists) {
        List<String> serverAccountLists = getServiceFriendsList(serverFriendsLists);
        List<String> result = new ArrayList<String>();

        if (!localFriends.isEmpty()) {
            // 筛选出服务器上有而本地不存在的联系人，查询其详情

            List<String> localAccountLists = new ArrayList<String>();
            for (Contact contact : localFriends) {
                localAccountLists.add(contact.getW3account());
            }
            for (String account : serverAccountLists) {
                if (!localAccountLists.contains(account)) {
                    result.add(account);
                }
            }
            return result;
        }
        return serverAccountLists;
    }

    private List<String> getServiceFriendsList(List<Contact> serverFriendsLists) {
        List<String> serverAccountLists = new ArrayList<String>();
        // Produces one entry per server contact, in order, including any null accounts.
        for (Contact contact : serverFriendsLists) {
            serverAccountLists.add(contact.getW3account());
        }
        return serverAccountLists;
    }
}
