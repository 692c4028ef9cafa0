/*
 * Serves as a single shared entry point for contact operations. Local lookups and remark updates
 * read or write ContactDBManager through the application holder's context. Creating and deleting
 * contacts goes through ContactChatManagerProxy. Remote lookups are handed to ContactSearchEngine
 * or ContactManager. Most local operations first call ThreadCheckUtil.checkMainThread. After a
 * remark change, the in-memory talker is updated and a ContactEvent is posted.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ThreadCheckUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactChatManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.ContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactApiFacade implements IContactApiFacade {
    private ContactApiFacade() {
    }

    /**
     * The JVM creates the instance on first use of this nested class, and only once.
     */
    private static class ContactApiFacadeInner {
        private static final ContactApiFacade instance = new ContactApiFacade();
    }

    public static IContactApiFacade getInstance() {
        return ContactApiFacadeInner.instance;
    }

    @Override
    public List<Contact> queryContactList() throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        return ContactDBManager.getInstance(context).queryAll();
    }


    @Override
    public List<Contact> queryContactListFromNet(String searchStr) throws IMAccessException {
        // Despite its name, this runs a fuzzy query by key against the local ContactDBManager and
        // makes no network request.
        return ContactDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).fuzzyQueryByKey(searchStr);
    }

    @Override
    public void requestContactListFromNet(Context context, String searchKey, int page, IContactSearchEngine.ContactsSearchFinishListener listener) throws IMAccessException {
        // This overload fixes the page size at 20. For example, page 2 is requested as 20 contacts
        // per page.
        ContactSearchEngine.getInstance().queryContactsByPages(context, searchKey, 20, page, listener);
    }

    @Override
    public void requestContactListFromNet(Context context, String searchKey, int pageSize, int page, IContactSearchEngine.ContactsSearchFinishListener listener) throws IMAccessException {
        ContactSearchEngine.getInstance().queryContactsByPages(context, searchKey, pageSize, page, listener);
    }

    @Override
    public Contact queryContactInfo(String w3account) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        return ContactDBManager.getInstance(context).query(w3account);
    }

    @Override
    public boolean isMyFriend(String w3account) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        boolean ispresent = false;
        // A null account returns false without a database read. A stored contact counts only when
        // its relation id is above -1. For example, an id of 0 gives true and an id of -1 gives
        // false.
        if(w3account != null) {
            Contact contact = ContactDBManager.getInstance(context).query(w3account);
            if(contact == null){
                ispresent = false;
            } else {
                if(contact.getContactRelationId() > -1) {
                    ispresent = true;
                } else {
                    ispresent = false;
                }
            }
        }
        return ispresent;
    }

    @Override
    public boolean createContact(String w3account) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        boolean bool = false;
        // Only null is rejected here, so an empty account still reaches the proxy as a new
        // Contact.
        if(w3account != null) {
            Contact contact = new Contact();
            contact.setW3account(w3account);
            bool = ContactChatManagerProxy.getInstance().createContact(contact);
        }
        return bool;
    }

    @Override
    public void getStaffFromNet(Context context, String contactW3account, IRefreshViewListener listener, boolean forceGetFromServer) {
        ContactManager.getInstance().getStaff(context, contactW3account, listener, forceGetFromServer);
    }


    @Override
    public void getContactFromNet(Context context, String contactW3account, IRefreshViewListener listener, boolean forceGetFromServer) {
        // This makes the same ContactManager.getStaff call as getStaffFromNet.
        ContactManager.getInstance().getStaff(context, contactW3account, listener, forceGetFromServer);
    }

    @Override
    public boolean deleteContact(String w3account) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        boolean bool = false;
        // A null or empty account returns false without calling the proxy.
        if ( !TextUtils.isEmpty(w3account)) {
            bool = ContactChatManagerProxy.getInstance().deleteContact(w3account);
        }
        return bool;
    }

    @Override
    public boolean updateRemarks(Contact contact) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        // The database result is kept until the end, but the talker update and the REFRESH event
        // happen whatever it is. Any result above -1 counts as success, so an update that changes
        // 0 rows still returns true.
        int updateResult = ContactDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext()).updateRemarks(contact);
        ClientChatModelManager.getInstance().updateTalker(contact);
        ContactEvent contactEvent = new ContactEvent();
        contactEvent.setEventType(EntityEventType.REFRESH);
        contactEvent.setVo(contact);
        EventBus.getDefault().post(contactEvent);
        return updateResult > -1;
    }

}
