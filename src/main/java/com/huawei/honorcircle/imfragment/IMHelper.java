/*
 * Sets up the IM SDK for the app and logs into it. initIM configures the SDK holder singleton with
 * icons, activity classes, contact helpers, customized screens and login-success listeners, but
 * only outside the SDK's service process. loginIM is reached through the lazily created singleton.
 * It decrypts stored credentials and then either resumes an XMPP session for the user the SDK
 * already knows or runs a full login. The listeners added in initIM are attached to the same login
 * manager that loginIM drives.
 */
package com.huawei.honorcircle.imfragment;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.im.imbundles.ConfigBundle;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.DefaultContactPortraitSetter;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.ClientChatModelResponse;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.CurrentUserDetailGetterTask;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.EmojiInitResponse;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefaultContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefautContactInfoGetter;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.SingleChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactDetailActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.MessageTransmitActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomMembersOperateActivity;
import com.huawei.honorcircle.LoginHonorActivity;
import com.huawei.honorcircle.MainActivity;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.https.Encode;
import com.huawei.immc.honor.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class IMHelper {

    /**
     * Returns the single instance held by the nested holder class, created the first time this is
     * called.
     */
    public static IMHelper getInstance(){
        return InstanceFactory.instance;
    }

    public void loginIM(Context context){
        // Both stored values are read in encrypted form and are decrypted below before use.
        String username= PreferencesUtils.getString(context,"a123");
        String userpassword=PreferencesUtils.getString(context, "builj");
        String userNameAES = "";
        String passwordAES = "";
        try {
            userNameAES = new String(Encode.getAESDecrypt(username), "UTF-8");
            passwordAES = new String(Encode.getAESDecrypt(userpassword), "UTF-8");
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
        // When the decrypted name matches the user the SDK holder already has and that holder
        // reports an SSO login, only the XMPP connection is started asynchronously; otherwise a
        // full login runs with the decrypted pair.
        if (userNameAES.equals(MCloudIMApplicationHolder.getInstance()
                .getLoginUser()) && MCloudIMApplicationHolder.getInstance().isSSOLogin()){
            LoginManager.INSTANCE.doXmppLoginAsync();
        }else{
            LoginManager.INSTANCE.login(userNameAES, passwordAES, true, "honorapp");
        }
    }


    /**
     * Holder idiom: the JVM initializes this class, and thus the instance, once and thread-safely
     * on its first access from getInstance.
     */
    private static class InstanceFactory {
        private static IMHelper instance = new IMHelper();
    }

    public  static void initIM(Context context){
        // All configuration below is skipped when this runs in the SDK's service process, so the
        // method has no effect there.
        if (AppConfig.getInstance().isNotServiceProcess(context)) {
            // 设置登录类型配置
            ConfigBundle.Proxy.asInterface().setValueAsync(null, context.getPackageName(), "mcloud_login_type", "1");

            // 关闭推送消息接收
            MessageReceiveObserver.getInstance().receivePubsubMessage(false);
            // 程序的大图标
            MCloudIMApplicationHolder.getInstance().setAppLargeIcon(R.drawable.app_logo);
            // 程序的小图标，用于呈现在通知栏上
            MCloudIMApplicationHolder.getInstance().setAppSmallIcon(
                    R.drawable.app_logo);
            MCloudIMApplicationHolder.getInstance().setLoginActivityClass(
                    LoginHonorActivity.class);
            MCloudIMApplicationHolder.getInstance().setShowMessageActivityClass(
                    MainActivity.class, ChatRoomActivity.class);
            // The holder is initialized with the application context rather than the passed
            // context, after the icons and activity classes above are set.
            MCloudIMApplicationHolder.getInstance().init(context.getApplicationContext());
            // 设置头像及联系人信息获取者
            MCloudIMApplicationHolder.getInstance().setContactInfoGetter(
                    new DefautContactInfoGetter());
            MCloudIMApplicationHolder.getInstance().setContactInfoEngine(
                    new DefaultContactInfoEngine());
            MCloudIMApplicationHolder.getInstance().setContactPortraitSetter(
                    new DefaultContactPortraitSetter());
            // 客户化群聊成员界面
            CustomizeActivityManager.getInstance().setChooseMucMembersActivity(
                    RoomMembersOperateActivity.class);
            CustomizeActivityManager.getInstance().setContactDetailActivity(
                    ContactDetailActivity.class);
            CustomizeActivityManager.getInstance().setMessageTransmitActivity(
                    MessageTransmitActivity.class);
            CustomizeActivityManager.getInstance().setRoomChatManagerActivity(
                    RoomChatManagerActivity.class);
            CustomizeActivityManager.getInstance().setSingleChatManagerActivity(
                    SingleChatManagerActivity.class);
            // 添加登陆成功后的监听器，它们会在登陆成功后进行相关的初始化
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new EmojiInitResponse(context));
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new ClientChatModelResponse());
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new CurrentUserDetailGetterTask());
            NetWorkStateUtil.addNetWorkBundleMontion(context);
            // Sets a static displayer shared through the SDK's image option utilities, so images
            // are drawn with rounded corners of radius 16.
            DisplayImageOptionsUtils.bitmapDisplayer = new RoundedBitmapDisplayer(16);
            // 使用统一门户地址
            UrlUtils.setUniportal(true);
        }
    }

}
