/*
 * Coordinates fetching contact details. getStaff marks each account in gettingAccount so
 * concurrent non-forced requests for it are skipped. A non-forced request also returns early when
 * the contact is already in the database; otherwise the fetch is submitted to the shared thread
 * pool. The default listener writes the result to the database on a new thread. Marks are cleared
 * only by onError or by removeGettingAccount.
 */
package com.huawei.hae.mcloud.im.sdk.logic.contact.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName: ContactManager
 * @Package com.huawei.hae.mcloud.im.sdk.logic.contact.impl
 */
public class ContactManager {

    private final static String TAG = ContactManager.class.getSimpleName();

    /**
     * Used as a concurrent set of accounts being fetched, with each value equal to its key.
     */
    private Map<String, String> gettingAccount = new ConcurrentHashMap<>();

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        return ContactManagerInner.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the
     * class-initialization rules make that single construction thread-safe.
     */
    private static class ContactManagerInner {
        private static ContactManager instance = new ContactManager();
    }

    /**
     * 通过网络获取联系人信息（强制网络获取）
     * 通过界面获取联系人信息（非强制网络获取）
     *
     * @param context
     * @param account
     * @param refreshViewListener
     * @param fetchFromServer     是否从服务端获取
     */
    public synchronized void getStaff(final Context context, final String account, final IRefreshViewListener refreshViewListener, final
    boolean fetchFromServer) {

        //如果不是强制从服务端拉取并且已经存在硬盘中
        if (!fetchFromServer) {
            // Together with synchronized, this means a second non-forced request for a marked
            // account returns without any lookup.
            if (gettingAccount.get(account) != null) {
                return;
            }
            // The mark is set before the database check, so an account found in the database stays
            // marked and later non-forced calls return at once.
            gettingAccount.put(account, account);
            Contact contactFromDB = ContactDBManager.getInstance(context).query(account);
            //如果存在就不去网络请求了
            if (contactFromDB != null) {
                return;
            }
        } else {
            // A forced fetch marks the account but ignores an existing mark, so it can overlap
            // another fetch.
            gettingAccount.put(account, account);
        }
        //网络请求放在子线程中
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                IContactInfoEngine mStaffService = MCloudIMApplicationHolder.getInstance().getContactInfoEngine();

                // A caller-supplied listener gets the raw result; only the default listener writes
                // to the database.
                if (refreshViewListener != null) {
                    mStaffService.getContactFromNet(MCloudIMApplicationHolder.getInstance().getApplicationContext(),
                             account, refreshViewListener);
                } else {
                    mStaffService.getContactFromNet(MCloudIMApplicationHolder.getInstance().getApplicationContext(),
                            account, new RefreshViewListener(account, context));
                }
            }
        });

    }

    public void removeGettingAccount(String w3account) {
        gettingAccount.remove(w3account);
    }

    public static void insertContactToDB(final Context context, final List<Contact> contacts) {
        // A null or empty list submits no work.
        if (contacts == null || contacts.size() == 0) {
            return;
        }

        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Contacts are inserted one at a time, and each insert result is logged.
                for (Contact contact : contacts) {
                    boolean result = ContactDBManager.getInstance(context).insert(contact);
                    LogTools.getInstance().d(TAG, "result: " + result);
                }
            }
        });

    }

    /**
     * Default listener that stores the fetched contact under the requested account.
     */
    class RefreshViewListener implements IRefreshViewListener<Contact> {

        private String account;

        private Context context;

        public RefreshViewListener(String account, Context context) {
            this.account = account;
            this.context = context;
        }

        @Override
        public void onRefresh(final Contact contact) {

            // A reply with a null or blank account is discarded without a database write.
            if (contact.getW3account() == null || "".equals(contact.getW3account().trim())) {
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LogTools.getInstance().d(TAG, "insertWithNoNotify=====" + String.valueOf(contact));
                    // The requested account overwrites the fetched one, so the stored row is keyed
                    // by what getStaff was asked for.
                    contact.setW3account(account);
                    ContactDBManager.getInstance(context).insert(contact);
                }
            };
            // The insert runs on a new thread of its own, not on the shared pool.
            Thread thread = new Thread(runnable);
            thread.start();
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // Clearing the mark lets a later non-forced getStaff retry this account.
            gettingAccount.remove(account);
            LogTools.getInstance().e(TAG, errorMsg.toString());
        }
    }

}
