/*
 * Shared base for chat list fragments: it attaches and detaches IM message observers per
 * conversation ID through the SDK's singleton facade, so callers pair both calls with the same ID.
 * It also checks whether the hosting activity was launched from the notification bar.
 */
package com.huawei.honorcircle.imfragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageReceiveObserverApiFacade;

public abstract class ChatListHomeBaseFragment extends ChatListAbstractIMFragment {

    protected final String TAG = getClass().getSimpleName();

    protected void registerMessageMonitor(Integer conversationID, IMessageObserver observer) {
        MessageReceiveObserverApiFacade.getInstance().registerMessageObserver(conversationID,
                observer);
    }

    protected void unRegisterMessageMonitor(Integer conversationID) {
        MessageReceiveObserverApiFacade.getInstance().unregisterMessageObserver(conversationID);
    }

    public void setMessageUnRead(final int tabIndex, final int unReadNum) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected boolean isFromNotifyBar() {
        // Only the exact value "from_notifyBar" yields true; a missing (null) or empty extra
        // returns false early, and any other text falls through to false.
        String from_notifyBar = getActivity().getIntent().getStringExtra("from_notifyBar");
        if (TextUtils.isEmpty(from_notifyBar)) return false;
        else if ("from_notifyBar".equals(from_notifyBar)) {
            return true;
        }
        return false;
    }
}
