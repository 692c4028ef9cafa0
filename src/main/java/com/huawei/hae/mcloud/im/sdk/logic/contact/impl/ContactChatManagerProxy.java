/*
 * Forwards contact operations by method name to the "ContactChatManager" repository through a
 * synchronous MCloudIMServiceClient call. It then turns the returned object into the interface's
 * type. A null reply becomes false for the boolean calls and null for the list call.
 */
package com.huawei.hae.mcloud.im.sdk.logic.contact.impl;

import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.repository.IContactChatManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

import java.util.List;

/**
 * @ClassName: ContactChatManagerProxy
 * @Description: "Contact capability"
 */
public class ContactChatManagerProxy implements IContactChatManager {
    /**
     * Name of the remote repository that every request in this proxy is addressed to.
     */
    private final static String REAL_REPOSITORY = "ContactChatManager";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static IContactChatManager instance = new ContactChatManagerProxy();

    private ContactChatManagerProxy() {

    }

    public static IContactChatManager getInstance() {
        return instance;
    }

    @Override
    public boolean createContact(Contact contact) {
        Object isSuccess = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "createContact", new Object[]{contact});
        if (isSuccess != null) {
            // Boolean.valueOf(String) is true only for "true" in any letter case, so any other
            // reply text gives false.
            return Boolean.valueOf(isSuccess.toString());
        }
        return false;
    }

    @Override
    public List<Contact> getContactList() {
        Object obj = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "getContactList", new Object[]{});
        // Unchecked cast; the reply is assumed to be a List of Contact, and null passes through.
        return obj == null ? null : (List<Contact>) obj;
    }

    @Override
    public boolean deleteContact(String w3account) {
        Object isSuccess = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "deleteContact", new Object[]{w3account});
        if (isSuccess != null) {
            return Boolean.valueOf(isSuccess.toString());
        }
        return false;
    }
}
