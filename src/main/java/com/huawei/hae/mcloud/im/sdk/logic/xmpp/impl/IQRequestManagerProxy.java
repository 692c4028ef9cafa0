/*
 * Sends pubsub IQ requests from this process to a remote service through MCloudIMServiceClient.
 * The target manager and method are named as strings. The one listener that later receives the
 * command result is kept here. Each request call replaces the stored listener, so only the latest
 * caller hears publishCommandResult. Results arrive separately from the request call, which
 * returns nothing to its caller.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.impl;

import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

public class IQRequestManagerProxy  {
    /**
     * Eagerly created singleton, so every caller of getInstance shares the same listener field.
     */
    private static IQRequestManagerProxy instance = new IQRequestManagerProxy();
    private ReturnPubsubIQRequestListener iqRequestListener;
    private IQRequestManagerProxy(){}
    public static IQRequestManagerProxy getInstance(){
        return instance;
    }

    public void doRequestNotReturn(String packageName, String nodeId, String operateType, String commandParam, String messageType,ReturnPubsubIQRequestListener listener) {
        // Replaces any earlier listener before the request is sent, so a result still pending for
        // an earlier request reaches this new listener.
        this.iqRequestListener=listener;
        MCloudIMServiceClient.getInstance()
                .requestResultSyncObject("IQRequestManager","doRequestNotReturn",
                        new Object[]{packageName,nodeId,operateType,commandParam,messageType});
    }
    public void setPubsubRecieverMessageStatus(String operate,Integer resultCode,ReturnPubsubIQRequestListener listener){
        this.iqRequestListener=listener;
        // The current app's package name becomes the first remote argument, so callers supply only
        // operate and resultCode.
        String packageName = MCloudIMApplicationHolder.getInstance().getPackageName();
        MCloudIMServiceClient.getInstance().requestResultSyncObject("PubsubSendManager","setPubsubRecieverMessageStatus",
                new Object[]{packageName,operate,resultCode});
    }

    public void publishCommandResult(CommandResult result) {
        // If no listener was ever set, or removeIQRequestListener cleared it, the result is
        // dropped.
        if (iqRequestListener!=null)
            iqRequestListener.publishPubsubResult(result);
    }

    public void removeIQRequestListener(){
        this.iqRequestListener = null;
    }

    public static interface ReturnPubsubIQRequestListener {
        /**
         * 返回commandResult的结果
         *
         * @param result
         */
        void publishPubsubResult(CommandResult result);

    }
}
