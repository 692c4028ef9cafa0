/*
 * Searches contacts by the keyword passed as the first execute argument and passes the resulting
 * list to the listener on the UI thread. With action 3 it first queries the members of the room
 * set through setRoomNameAndServiceName and returns that result directly. Only an
 * IMAccessException makes it fall through to the general contact query. Any other action goes
 * straight to ContactApiFacade.queryContactListFromNet, and if that fails the result is an empty
 * list.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人搜索task
 */
public class LocalContactSearchTask extends AsyncTask<String, Integer, List<Contact>> {

    /**
     * tag
     */
    private static final String TAG = LocalContactSearchTask.class.getSimpleName();

    /**
     * 区别 联系人页面 还是 群聊页面 通过关键字搜索
     */
    private int action;

    /**
     * 监听
     */
    private IRefreshViewListener<List<Contact>> iRefreshViewListener;

    /**
     * 构造器
     *
     * @param action
     */
    public LocalContactSearchTask(int action) {
        this.action = action;

    }

    /**
     * Must be called before the task finishes, because onPostExecute calls the listener without a
     * check.
     */
    public void setRefreshViewListener(IRefreshViewListener<List<Contact>> iRefreshViewListener) {
        this.iRefreshViewListener = iRefreshViewListener;
    }

    /**
     * 聊天室名称
     */
    private String roomName;

    /**
     * 聊天室服务域名
     */
    private String serviceName;

    /**
     * These values are read only when action is 3, inside doInBackground, so set them before
     * execute.
     */
    public void setRoomNameAndServiceName(String roomName, String serviceName) {
        this.roomName = roomName;
        this.serviceName = serviceName;
    }

    @Override
    protected List<Contact> doInBackground(String... strings) {

        List<Contact> searchList = null;
        // A null argument array returns null, which reaches onRefresh unchanged.
        if (strings == null) {
            return null;
        }
        String key = strings[0];
        switch (action) {
            case 3:
                //群聊搜索联系人，失败时退回联系人搜索
                try {
                    // Any result returned here, even an empty one, is final; the contact query
                    // below runs only after this call throws.
                    return RoomChatManagerApiFacade.getInstance().queryRoomMemberByKey(roomName, serviceName, key);
                } catch (IMAccessException e) {
                    LogTools.getInstance().e("LocalContactSearchTask", "error: " + e.getMessage());
                }
                break;
            default:
                break;
        }
        //联系人界面搜索
        try {
            searchList = ContactApiFacade.getInstance().queryContactListFromNet(key);
        } catch (IMAccessException e) {
            LogTools.getInstance().e(TAG, "error: " + e.getMessage());
            // A failed query yields an empty list, so the listener can tell a failure apart from
            // the null-argument case.
            searchList = new ArrayList<Contact>();
        }
        return searchList;
    }

    @Override
    protected void onPostExecute(List<Contact> list) {
        super.onPostExecute(list);
        iRefreshViewListener.onRefresh(list);
    }
}
