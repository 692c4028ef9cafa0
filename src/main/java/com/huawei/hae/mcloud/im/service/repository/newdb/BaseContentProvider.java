/*
 * Supplies IM content providers with the current login's environment and user, derives a database
 * key from them, and forwards data sync events to the XMPP presence sender. A subclass calls
 * getDatabasePassWork before opening its store. The key is cached in a field and also returned,
 * and an empty string means the store opens without a key.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import android.content.ContentProvider;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.PresenceXmppSender;
import com.huawei.hae.mcloud.security.keyutil.KeyUtil;

/**
 *     *创建容器 基础类
 */
public abstract class BaseContentProvider extends ContentProvider {
    protected String  getApplicationHolderEnv(){
        return IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv();
    }
    protected String  getApplicationHolderUser(){
        return IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
    }
    private String databasePassWork;
    //是否进行受保护的容器密码生成
    private boolean isContainerPsw = true;

    //获取数据库密码，uat环境或环境为空时不加密

    public String getDatabasePassWork(boolean isPrivateDatabase){

        // isContainerPsw starts true and nothing in this class changes it, so whether a key is
        // made depends only on the environment value.
        if(!TextUtils.isEmpty(getApplicationHolderEnv()) && isContainerPsw && !"uat".equals(getApplicationHolderEnv())){
             String userName = IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
            String deviceId = IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getDeviceId();

            // KeyUtil turns the seed string from IMDatabaseUtils into the key. The seed is built
            // from the private flag, the protection flag, the current user (passed twice) and the
            // device id. Each call overwrites the cached field.
            databasePassWork = new KeyUtil().getKey(IMDatabaseUtils.getDatabasePassWork(isPrivateDatabase, isContainerPsw, getApplicationHolderUser(), userName, deviceId));
            LogTools.getInstance().d("IMDatabaseSetting","IMDatabaseSetting ++++++ key generated");
            return databasePassWork;
        }

        LogTools.getInstance().d("db","数据库不加密   "+getApplicationHolderEnv());
        return "";
    }
    public void sendDataSyncEvent(){
        PresenceXmppSender presenceXmppSender = PresenceXmppSender.getInstance();
        // The sender singleton can be null, and in that case the event is dropped.
        if (presenceXmppSender != null) {
            presenceXmppSender.sendDataSyncEventToSdk();
        }
    }


}
