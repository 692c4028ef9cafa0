/*
 * Renames a group chat off the main thread. doInBackground sends the room id, service name and new
 * name to updateRoomName. onPostExecute, on the main thread, either passes the new name to the
 * owning RoomChatManagerActivity through onFreshGroupInfo or shows a failure toast.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;

class RoomNameUpdateAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private RoomChatManagerActivity mContext;
    private String roomId;
    private String mNewGroupName;
    private String serviceName;

    /**
     * Note the parameter order: service name comes before room id.
     */
    protected RoomNameUpdateAsyncTask(RoomChatManagerActivity context, String serviceName, String roomId, String groupName) {
        this.roomId = roomId;
        mContext = context;
        this.serviceName = serviceName;
        mNewGroupName = groupName;
    }


    @Override
    protected Boolean doInBackground(Void... voids) {
        // An IMAccessException is logged and leaves this false, so it is reported like a refused
        // update.
        Boolean result = false;
        try {
            result = RoomChatManagerApiFacade.getInstance().updateRoomName(roomId, serviceName, mNewGroupName);
        } catch (IMAccessException e) {
            LogTools.getInstance().e("RoomNameUpdateAsyncTask", "doInBackground: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            mContext.onFreshGroupInfo(mNewGroupName);
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_group_update_group_info_fail));
        }
    }
}
