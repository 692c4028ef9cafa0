/*
 * After login, makes sure the logged-in user's own contact record exists in the local contact
 * database. It fetches the record from the network only when the database returns nothing for that
 * user name.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

public class CurrentUserDetailGetterTask implements IXMPPLoginSuccessListener {
    private static final String TAG = CurrentUserDetailGetterTask.class.getSimpleName();

    @Override
    public void afterLogin(String username) {
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        ContactDBManager contactDBMgr = ContactDBManager.getInstance(context);
        Contact currentContact = contactDBMgr.query(username);
        // When the contact is already stored, nothing is fetched, so the stored details are not
        // refreshed here.
        if (currentContact == null) {
            IContactInfoEngine mStaffService = MCloudIMApplicationHolder.getInstance().getContactInfoEngine();
            mStaffService.getContactFromNet(context, username, new IRefreshViewListener<Contact>() {
                @Override
                public void onRefresh(Contact staffInfo) {
                    // The insert runs in the network callback, which gets the database manager
                    // again from the application context instead of using the outer local.
                    ContactDBManager contactDBMgr = ContactDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext());
                    contactDBMgr.insert(staffInfo);
                }

                // Fetch errors are ignored: there is no retry and no record is written, so the
                // next login tries again.
                @Override
                public void onError(String e1, String e2) {

                }
            });
        }
    }
}
