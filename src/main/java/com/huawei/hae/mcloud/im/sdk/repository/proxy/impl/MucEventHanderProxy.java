/*
 * Sends lists of group room messages to the remote "MucEventHander" through MCloudIMServiceClient
 * and ignores any returned value. The singleton holds no state.
 */
package com.huawei.hae.mcloud.im.sdk.repository.proxy.impl;

import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IMucEventHander;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

import java.util.List;

public class MucEventHanderProxy implements IMucEventHander {
    private static MucEventHanderProxy instance=new MucEventHanderProxy();
    private MucEventHanderProxy(){}
    private final static String REAL_REPOSITORY="MucEventHander";
    public static MucEventHanderProxy getInstance(){ return instance;}
    @Override
    public void handMucEvents(List<RoomMessage> groupMessages) {
        // The whole list travels as a single element of the argument array.
        MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY,"handMucEvents",new Object[]{groupMessages});

    }
}
