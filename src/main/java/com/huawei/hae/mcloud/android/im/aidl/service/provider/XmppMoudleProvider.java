/*
 * Receives XMPP traffic through IXmppCallback and forwards it to registered client apps by package
 * name through the service's sendCallbackMessage. Room messages whose service name is not
 * "conference" go to the package that CallbackManager resolves from the room. All other messages
 * pick a recipient through the priority chain in getCallbackTargetApp. Events are broadcast to
 * every registered app. Channel messages are delivered only when their mapped package is
 * registered, and push messages go to the package the caller names.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.provider;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserXmppAfterConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.IXmppCallback;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

/**
 * xmpp的回调消息的搜索分发类
 *
 */
public class XmppMoudleProvider implements IXmppCallback {

    private String TAG = this.getClass().getSimpleName();

    private AbstractMCloudIMService service;

    public XmppMoudleProvider(AbstractMCloudIMService service) {
        this.service = service;
    }

    /**
     * 发送消息体
     *
     * @param displayMessage
     */
    @Override
    public void sendReceiverMessage(AbstractDisplayMessage displayMessage) {
        // Routing is decided by the wrapped message, but the whole display message is what gets
        // delivered.
        AbstractMessage message = displayMessage.getMessage();

        // On this path the resolved package is not checked against the callbacks map, unlike on
        // the channel message path.
        if (isPrivateRoom(message)) {
            //私有房间消息路由到对应的业务应用
            String packageName = CallbackManager.getInstance().getAppPackageNameFromMessage(((RoomMessage) message));
            service.sendCallbackMessage(packageName, displayMessage);
            LogTools.getInstance().d(TAG, "send business message to target app.");
        } else {
            // 否则为正常的跨应用消息
            service.sendCallbackMessage(getCallbackTargetApp(message),
                    displayMessage);
        }

    }

    /**
     * 是否是私有房间消息
     * @param message
     * @return
     */
    private static boolean isPrivateRoom(AbstractMessage message) {
        // A null service name also counts as private, because equals is called on the literal.
        return message instanceof RoomMessage
                && !"conference".equals(((RoomMessage) message)
                .getServiceName());
    }

    /**
     * 接收到消息
     *
     * @param message
     */
    @Override
    public void sendReceiverMessage(AbstractMessage message) {
        // Raw messages follow the same split as display messages, so the two overloads route one
        // message to the same app.
        if (isPrivateRoom(message)) {
            //私有房间消息路由到对应的业务应用
            String packageName = CallbackManager.getInstance().getAppPackageNameFromMessage(((RoomMessage) message));
            service.sendCallbackMessage(packageName, message);
            LogTools.getInstance().d(TAG, "send business message to target app.");
        } else {
            // 否则为正常的跨应用消息
            service.sendCallbackMessage(getCallbackTargetApp(message),
                    message);
        }
    }

    @Override
    public void sendChannelMessage(ChannelMessage channelMessage) {
        String targetApp = channelMessage.getTargetApp();
        // A null or empty target, or a mapped package that is not registered, drops the channel
        // message without notice.
        if(!TextUtils.isEmpty(targetApp)){
            String packageName = CallbackManager.getInstance().getAppPackageNameFromMapping(targetApp);
            if(service.getCallbacksMap().containsKey(packageName)){
                service.sendCallbackMessage(packageName, channelMessage);
            }
        }
    }

    /**
     * 获取消息发送给应用的ID
     *
     * @param message
     * @return
     */
    private String getCallbackTargetApp(AbstractMessage message) {
        // Starts from the foreground app, which is kept only when no earlier rule applies and it
        // is still registered. For example, with foreground app A and target B both registered, a
        // non-custom message goes to A and a CUSTOM_FROM message goes to B.
        String appName = service.getOnForegroundApp();
        String targetApp = message.getTargetApp();

        // Computed once and reused by the custom rule and by the no-foreground rule.
        boolean isValidTargetName = isValidTargetName(targetApp);
        LogTools.getInstance().d(TAG, " OnForegroundApp =============== " + appName);

        // Order of precedence: a custom message with a registered target, then the registered
        // foreground app, then any registered target, then the current activity app, then any
        // registered app, then the service itself.
        if (message.getContentType() == ContentType.CUSTOM_FROM
                && isValidTargetName) {// 如果类型是自定义， 而且指定了目标应用的包名，则用之
            LogTools.getInstance().d(TAG, "custom message send to target app ::: " + targetApp + "!!!!!!");
            appName = CallbackManager.getInstance().getAppPackageNameFromMapping(targetApp);
        } else if (appName != null && service.getCallbacksMap().containsKey(appName)) {// 如果最近有一个应用显示在前台，则优先送给它
            LogTools.getInstance()
                    .d(TAG, "message send to OnForegroundApp ::: " + appName + "!!!!!!");
        } else if (isValidTargetName) {// 没有应用在前台，而有目标应用的包名，就送给它
            LogTools.getInstance().d(TAG, "message send to target app ::: " + targetApp + "!!!!!!");
            appName = CallbackManager.getInstance().getAppPackageNameFromMapping(targetApp);
        } else if (service.getCallbacksMap().containsKey(service.getCurrentActivityAppMetadataKey())) {
            // 否则，送给当前的登录应用（即当前的用户所登录的应用）
            LogTools.getInstance()
                    .d(TAG, "message send to current app ::: " + service.getCurrentActivityAppMetadataKey() + "!!!!!!");
            appName = service.getCurrentActivityAppMetadataKey();
        } else {
            // 当前的登录应用未活动，随便找一个活动着的送去
            if (service.getCallbacksMap().size() > 0) {
                // Takes whichever key the map's iterator yields first, so the choice depends on
                // the map's iteration order.
                appName = service.getCallbacksMap().keySet().iterator().next();
                LogTools.getInstance().d(TAG, "message send to other app ::: " + appName + "!!!!!!");
            } else {
                // 没有应用注册，发给服务自身
                appName = service.getPackageName();
            }
        }
        return appName;
    }

    /**
     * A target is valid only when it is non-empty and its mapped package has a registered
     * callback, so an unregistered target falls through to later rules.
     */
    private boolean isValidTargetName(String targetApp) {
        boolean isValidTargetName = false;
        if (!TextUtils.isEmpty(targetApp)) {
            String packageName = CallbackManager.getInstance().getAppPackageNameFromMapping(targetApp);
            isValidTargetName = service.getCallbacksMap().containsKey(packageName);
        }
        return isValidTargetName;
    }

    /**
     * 接受到事件
     *
     * @param event
     */
    @Override
    public void sendEvent(IMEvent event) {

        LogTools.getInstance().d(
                TAG,
                "event class ====== " + event.getClass().getSimpleName()
                        + "  " + Thread.currentThread().getName());

        // For this event, vo is set to the current activity app's package; when that package is
        // empty, the event is dropped for all apps rather than broadcast.
        if (event instanceof UserXmppAfterConnectionStateEvent) {
            String packName = service.getCurrentActivityAppMetadataKey();
            LogTools.getInstance().d("active", "active  packageName   " + packName);
            if (TextUtils.isEmpty(packName)) {
                return;
            }
            ((ConnectionStateEvent) event).setVo(packName);
        }
        // event事件所有APP都需要接受
        for (String packageName : service.getCallbacksMap().keySet()) {
            // Every registered package is sent the same event instance, including the package that
            // triggered it.
            service.sendCallbackMessage(packageName, event);
        }

    }

    @Override
    public void sendPushMessage(String packageName, String pushMessage) {
        LogTools.getInstance().d(TAG, "packageName======  " + packageName + "body =====" + pushMessage);

        // This loop only logs the registered keys; the push is sent to packageName whether or not
        // that package is registered.
        for (String key : service.getCallbacksMap().keySet()) {
            LogTools.getInstance().d(TAG, "key======  " + key);
        }
        service.sendCallbackMessage(packageName, pushMessage);

    }
}
