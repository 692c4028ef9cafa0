/*
 * Loads a pubsub account's menu in two stages. run first parses the menu JSON already stored on
 * the Pubsub and reports that list to the callback, then sends an IQ command for the node to fetch
 * the current menu. When the reply arrives, parseReturnResult compares the parsed remote list with
 * the local one held in pubsubMenuLocal. Only when they differ does it write the new JSON back
 * onto the Pubsub, save the Pubsub to the database and report the new list. The callback can
 * therefore fire once or twice per run, and with null when the reply is null.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.impl.IQRequestManagerProxy;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse.PubsubResponseParse;

import java.util.List;

public class PubsubMenuTask implements Runnable {

    protected String TAG = getClass().getSimpleName();

    /**
     * Menu parsed from the stored JSON, set before the request is sent so parseReturnResult has
     * something to compare against.
     */
    private List<PubsubMenu> pubsubMenuLocal;

    private Pubsub pubsub;

    private RefreshPubsubMenuCallback callback;

    /**
     * With no callback the task still refreshes the stored menu but reports nothing.
     */
    public PubsubMenuTask(Pubsub pubsub){
        this.pubsub = pubsub;
    }

    public PubsubMenuTask(Pubsub pubsub,RefreshPubsubMenuCallback callback) {
        this.pubsub = pubsub;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Order matters: the local list must be set before the remote reply can be compared with
        // it.
        getLocalPubsubMenuData(pubsub);
        iqRequestPubsubMenuData(pubsub.getNodeId());
    }

    private void getLocalPubsubMenuData(Pubsub pubsub) {
        pubsubMenuLocal = PubsubResponseParse.parsePubsubMenuList(pubsub.getMenu());
        notifyMenuListener(pubsubMenuLocal);
    }

    private void iqRequestPubsubMenuData(String nodeId) {
        // With an empty node id no request is sent, and only the local menu is reported.
        if(JsonUtil.isNotEmpty(nodeId)){
            String packageName = MCloudIMServiceClient.getInstance().getMetaDataName();
            // The reply comes back later through this listener on whatever thread the proxy uses,
            // not as a return value.
            IQRequestManagerProxy.getInstance().doRequestNotReturn(packageName,nodeId,"#hx_getMenu",null,null,new IQRequestManagerProxy.ReturnPubsubIQRequestListener() {
                @Override
                public void publishPubsubResult(CommandResult result) {
                    parseReturnResult(result);
                }
            });
        }
    }

    public void parseReturnResult(CommandResult result){
        if(result != null){
            String jsonString = result.getCommand().getContent();
            // If parsing yields null, nothing is saved and no second callback is made.
            List<PubsubMenu> pubsubMenu = PubsubResponseParse.parsePubsubMenuList(jsonString);
            if (pubsubMenu != null) {
                // List.equals compares element by element, so an identical menu causes no database
                // write and no repeat notification.
                if (pubsubMenuLocal == null || !pubsubMenuLocal.equals(pubsubMenu)) {
                    pubsub.setMenu(jsonString);
                    PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).insert(pubsub);
                    notifyMenuListener(pubsubMenu);
                }
            }
        }
        else{
            // A null reply reports null, which a callback may receive after it has already been
            // given the local list.
            notifyMenuListener(null);
        }
    }

    private void notifyMenuListener(List<PubsubMenu> pubsubMenu){
        if(callback != null){
            callback.refreshPubsubMenu(pubsubMenu);
        }
    }

    public interface RefreshPubsubMenuCallback{
        public void refreshPubsubMenu(List<PubsubMenu> pubsubMenu);
    }
}
