/*
 * Checks on a background thread whether the account passed as the first execute argument is
 * already one of the user's contacts, using ContactApiFacade.isMyFriend. The answer goes to
 * onRefresh on the UI thread. This task never calls onError: a missing argument or an
 * IMAccessException both report false.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;

/**
 * 查找是否已是联系人task
 *
 */
public class ContactLocalFindAsyncTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * 监听
     */
    private IRefreshViewListener<Boolean> irefreshViewListener;

    /**
     * 构造器
     *
     * @param irefreshViewListener
     */
    public ContactLocalFindAsyncTask(IRefreshViewListener<Boolean> irefreshViewListener) {
        this.irefreshViewListener = irefreshViewListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean result = false;
        // Only the first argument is read; any further arguments are ignored.
        if (strings == null || strings.length == 0) {
            return result;
        }
        String w3account = strings[0];
        try {
            result = ContactApiFacade.getInstance().isMyFriend(w3account);
        } catch (IMAccessException e) {
            LogTools.getInstance().e("FindAsyncTask", "doInBackground: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        irefreshViewListener.onRefresh(result);
    }
}
