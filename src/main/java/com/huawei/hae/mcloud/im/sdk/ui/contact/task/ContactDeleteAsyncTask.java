/*
 * Removes a contact by account through ContactApiFacade.deleteContact on a background thread and
 * reports the result on the UI thread. On success it calls onRefresh(true) and then posts a
 * ContactEvent of type DELETE carrying the contact on the default EventBus, so other subscribers
 * can update. On failure it calls onError with code "1". The execute arguments are not read.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;

import de.greenrobot.event.EventBus;

/**
 * 删除联系人task
 */
public class ContactDeleteAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private IRefreshViewListener<Boolean> iRefreshViewListener;

    private Contact mContact;

    private String errorInfo = "";

    public ContactDeleteAsyncTask(IRefreshViewListener<Boolean> iRefreshViewListener, Contact contact) {
        this.iRefreshViewListener = iRefreshViewListener;
        this.mContact = contact;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        Boolean result = false;
        // A null contact skips the facade call and is reported as a failure through onError.
        if (mContact != null) {
            try {
                result = ContactApiFacade.getInstance().deleteContact(mContact.getW3account());

            } catch (IMAccessException e) {
                result = false;
                LogTools.getInstance().e("ContactDeletAsyncTask", "doInBackground: " + e.getMessage());
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener is notified before the event is posted, so the calling screen refreshes
        // before other subscribers receive it.
        if (result) {
            iRefreshViewListener.onRefresh(result);
            //删除成功,通知联系人模块
            ContactEvent contactEvent = new ContactEvent();
            contactEvent.setEventType(EntityEventType.DELETE);
            // The event carries the deleted Contact so subscribers can tell which entry to remove.
            contactEvent.setVo(mContact);
            EventBus.getDefault().post(contactEvent);
        } else {
            iRefreshViewListener.onError("1", errorInfo);
        }

    }
}
