/*
 * Adds the contact passed to the constructor to the user's contacts through
 * ContactApiFacade.createContact on a background thread. It then reports on the UI thread:
 * onRefresh(true) on success, otherwise onError with code "1" and errorInfo. An IMAccessException
 * is logged and counted as a failure. The execute arguments are never read.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;

/**
 * 添加通讯录
 */
public class ContactAddAsyncTask extends AsyncTask<String, Integer, Boolean> {

    private IRefreshViewListener<Boolean> irefreshViewListener;

    private String errorInfo = "";

    private Contact contact;

    public ContactAddAsyncTask(IRefreshViewListener<Boolean> irefreshViewListener, Contact contact) {
        this.irefreshViewListener = irefreshViewListener;
        this.contact = contact;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Boolean isSuccess = false;
        try {
            // Only the contact's account is sent; the other Contact fields are not used here.
            isSuccess = ContactApiFacade.getInstance().createContact(contact.getW3account());
        } catch (IMAccessException e) {
            isSuccess = false;
            LogTools.getInstance().e("ContactAddAsyncTask", "doInBackground: " + e.getMessage());
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        if (isSuccess) {
            irefreshViewListener.onRefresh(isSuccess);
        } else {
            irefreshViewListener.onError("1", errorInfo);
        }
    }
}
