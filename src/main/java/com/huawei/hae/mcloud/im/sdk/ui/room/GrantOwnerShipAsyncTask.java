/*
 * Transfers room ownership in the background. doInBackground calls the room facade with the room
 * id, service name and w3account. onPostExecute then passes a numeric code to
 * RoomMemberActivity.setResultForGrantship on the main thread. The code is 3 when the facade
 * returns true, 0 when it returns false, and -1 when it throws IMAccessException.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;

class GrantOwnerShipAsyncTask extends AsyncTask<Void, Integer, Integer> {

    private RoomMemberActivity mContext;
    private String mRoomId;
    private String mServiceName;
    private String w3account;

    protected GrantOwnerShipAsyncTask(RoomMemberActivity context, String roomId, String serviceName, String w3account) {
        this.mContext = context;
        this.mRoomId = roomId;
        this.mServiceName = serviceName;
        this.w3account = w3account;
    }

    private Integer grantOwnerShip() throws IMAccessException {
        boolean ret = RoomChatManagerApiFacade.getInstance().grantOwnerShip(mRoomId, mServiceName, w3account);
        return ret ? 3 : 0;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer retCode;
        try {
            retCode = grantOwnerShip();
        } catch (IMAccessException e) {
            LogTools.getInstance().e("GrantOwnerShipAsyncTask", "doInBackground: " + e.getMessage());
            // The exception is logged and turned into -1 instead of propagating, so onPostExecute
            // still runs and the activity always receives a code.
            return -1;
        }
        return retCode;
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mContext.setResultForGrantship(result);
    }
}
