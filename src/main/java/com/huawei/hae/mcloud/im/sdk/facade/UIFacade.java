/*
 * Holds one shared instance that opens IM screens and fills in message text for callers. Some
 * methods start an activity from the caller's own Activity or Fragment. Others take the Context
 * stored in MCloudIMApplicationHolder and start the screen in a new task. setRoomLastMessage and
 * finishAllIMActivity do their work through the same holder, so the holder must already have its
 * context and login user set before they are called.
 */
package com.huawei.hae.mcloud.im.sdk.facade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.MessageSummaryUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.setting.PersonalSettingActivity;
import com.huawei.hae.mcloud.im.sdk.ui.setting.SelectPicPopupWindow;

public class UIFacade implements IUIFacade {

    private UIFacade() {
    }

    /**
     * The instance is built the first time getInstance touches this nested class. The JVM runs
     * class initialization only once, so no locking is needed to keep a single instance.
     */
    private static class UIFacadeInner {
        private static final IUIFacade instance = new UIFacade();
    }

    public static IUIFacade getInstance() {
        return UIFacadeInner.instance;
    }

    /**
     * 打开聊天窗口
     *
     * @param activity
     * @param conversationId 会话ID
     */
    @Override
    public void openChatAcitivity(Activity activity, int conversationId) {
        // The chat screen reads the conversation from the "conversationId" extra, so that key must
        // match what ChatRoomActivity expects.
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("conversationId", conversationId);
        activity.startActivity(intent);
    }

    /**
     * 打开群选择界面
     *
     * @param roomName    群昵称
     * @param serviceName 服务名，为空时使用 "conference"
     */
    @Override
    public void openGroupMembersChooseActivity(String roomName, String serviceName) {

        // If the holder has no context yet, the method does nothing: no intent is built and no
        // error is reported.
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        if (context != null) {
            if (TextUtils.isEmpty(serviceName)) {
                serviceName = "conference";
            }
            // The target activity class is looked up at run time through CustomizeActivityManager.
            // It receives a fixed action value of 2 plus the room and service names.
            Intent intent = new Intent(context, CustomizeActivityManager.getInstance()
                    .getChooseMucMembersActivity());
            intent.putExtra("action", 2);
            intent.putExtra("roomName", roomName);
            intent.putExtra("serviceName", serviceName);
            // Android needs this flag to start an activity from a context that is not an Activity,
            // and the holder's context may be the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void setRoomLastMessage(AbstractMessage abstractMessage, TextView showTv) {
        MCloudIMApplicationHolder mCloudIMApplicationHolder = MCloudIMApplicationHolder.getInstance();
        // The summary text depends on the app context, the logged-in user and the holder's
        // Chinese-language flag, all read fresh on every call.
        AppEnvironment appEnvironment = AppEnvironment.getInstance(mCloudIMApplicationHolder.getApplicationContext(), mCloudIMApplicationHolder.getLoginUser(), mCloudIMApplicationHolder.isZh());
        CharSequence lastMsgDisplay = MessageSummaryUtil.getLastMessageDisplayBody(abstractMessage, appEnvironment);
        showTv.setText(lastMsgDisplay);
    }

    @Override
    public void finishAllIMActivity() {
        MCloudIMApplicationHolder.getInstance().finishAllIMActivity();
    }

    @Override
    public void openPictureSelectActivity(int requestCode, Object context) {
        // Only an Activity or an android.app.Fragment is handled, and any other object is ignored
        // without a result. The picker is started for a result, so the chosen image comes back to
        // that caller's onActivityResult under requestCode, with cropping requested.
        if (context != null) {
            if (context instanceof Activity) {
                Intent intent = new Intent((Activity) context, SelectPicPopupWindow.class);
                intent.putExtra("isNeedCrop", true);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }

            if (context instanceof Fragment) {
                Intent intent = new Intent(((Fragment) context).getActivity(),
                        SelectPicPopupWindow.class);
                intent.putExtra("isNeedCrop", true);
                ((Fragment) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void openMessageAlertsSettingActivity() {
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        Intent intent = new Intent(context, PersonalSettingActivity.class);
        // As in openGroupMembersChooseActivity, this starts from the holder's context and so needs
        // a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
