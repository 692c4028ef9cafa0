/*
 * Static helpers for chat screens. They fill a pubsub's name and round icon into views, either
 * straight from a Pubsub or after fetching it by node id on the AsyncTask thread pool. They also
 * open ChatRoomActivity for a contact, a room or a pubsub. Each launch method first checks
 * MCloudIMApplicationHolder.isCompatibleVersion, then asks ClientChatModelManager.launchChat for a
 * conversation id and passes it to the activity as the conversationId extra. The class keeps no
 * state besides TAG.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hwebgappstore.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Description:聊天统一管理工具类
 */
public final class ChatManageUtils {



    public static final String TAG = ChatManageUtils.class.getSimpleName();

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private ChatManageUtils(){}

    /**
     * 设置Pubsub icon(综合)
     */
    public static void setPubsubIcon(String nodeId,final ImageView img,final TextView tv) {
        // A null or empty node id ends the call without starting a lookup, so img and tv keep what
        // they show.
        if (nodeId == null || TextUtils.isEmpty(nodeId)) {
            return;
        }
        // The lookup runs asynchronously. onRefresh hands a non-null Pubsub to the overload below,
        // while a null result or an error leaves img and tv unchanged.
        GetIEntityTask<Pubsub> getPubsubTask = new GetIEntityTask<Pubsub>(4, nodeId,new IRefreshViewListener<Pubsub>() {
            @Override
            public void onRefresh(Pubsub pubsub) {
                if(pubsub != null){
                    setPubsubIcon(pubsub, img,tv);
                }
            }

            @Override
            public void onError(String errCode, String errDesc) {

            }
        });
        // THREAD_POOL_EXECUTOR lets this lookup run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        getPubsubTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置Pubsub icon
     */
    public static void setPubsubIcon(Pubsub pubsub, final ImageView img,TextView tv) {

           // pubsub must be non-null. The title is overwritten only when tv is given and the node
           // name is non-empty, so a missing name keeps the previous text.
           if(tv!=null){
               if (pubsub.getNodeName() != null && !TextUtils.isEmpty(pubsub.getNodeName())) {
                   tv.setText(pubsub.getNodeName());
               }
           }
            // The icon string is URL-decoded as UTF-8 before ImageLoadUtils loads it as a round
            // image. With no icon the default person drawable is shown. If decoding throws, the
            // error is logged and img is left as it was.
            if (pubsub.getNodeIcon() != null && !TextUtils.isEmpty(pubsub.getNodeIcon())) {
                try {
                    String iconUrl = URLDecoder.decode(pubsub.getNodeIcon(), "utf-8");
                    ImageLoadUtils.displayRoundImage(iconUrl, img);
                } catch (UnsupportedEncodingException e) {
                    LogTools.getInstance().e(TAG, " ", e);
                }
            } else {
                img.setImageResource(R.drawable.mcloud_im_contact_person_default_icon);
            }
        }

    /**
     * 设置联系人Icon
     */
    public static void setContactIcon(String w3Account, ImageView img) {
        // Portrait loading is delegated to the setter held by MCloudIMApplicationHolder, and this
        // method adds no checks of its own.
        MCloudIMApplicationHolder.getInstance().getContactPortraitSetter().setContactPortrait(w3Account, img);
    }

    /**
     * 创建单聊聊天窗口
     */
    public static void launchSingleRoom(Context mContext,Contact chatty, boolean isnewTask){
        // On an incompatible version, a toast naming the current login's app asks for an update.
        // The method returns before launchChat, so no conversation id is requested and no activity
        // starts.
        if (!MCloudIMApplicationHolder.getInstance().isCompatibleVersion()) {
            String name = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getAppName();
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_common_update_service, name));
            return;
        }
        Intent intent = new Intent(mContext, ChatRoomActivity.class);

        // launchChat turns the contact into the conversation id that ChatRoomActivity receives in
        // its extras.
        int conversationId = ClientChatModelManager.getInstance().launchChat(chatty);
        intent.putExtra("conversationId", conversationId);
        if (isnewTask) {
            // FLAG_ACTIVITY_NEW_TASK is required by Android when mContext is not an Activity, such
            // as an application or service context, and isnewTask selects it for that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * This works like the contact launch above, with the same version gate, but also puts msgId
     * into the intent under chatModelQueryMsgID.
     */
    public static void launchSingleRoom(Context mContext,Contact chatty, String msgId,boolean isnewTask) {

        if (!MCloudIMApplicationHolder.getInstance().isCompatibleVersion()) {
            String name = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getAppName();
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_common_update_service, name));
            return;
        }

        Intent intent = new Intent(mContext, ChatRoomActivity.class);

        int conversationId = ClientChatModelManager.getInstance().launchChat(chatty);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatModelQueryMsgID", msgId);
        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);

    }

    /**
     * 创建群聊聊天窗口
     */
    public static void launchGroupRoom(Context mContext,Room room, boolean isnewTask){
        if (!MCloudIMApplicationHolder.getInstance().isCompatibleVersion()) {
            String name = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getAppName();
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_common_update_service, name));
            return;
        }
        Intent intent = new Intent(mContext, ChatRoomActivity.class);
        int conversationId = ClientChatModelManager.getInstance().launchChat(room);
        Log.d("ChatManageUtils launchGroupRoom conversationId = " + conversationId);
        intent.putExtra("conversationId", conversationId);
        // Unlike the msgId overload below, this launch also passes the room's member count as
        // membernum and sets iscreateroom to true.
        intent.putExtra("membernum",room.getMembersNum());
        intent.putExtra("iscreateroom", true);
        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public static void launchGroupRoom(Context mContext,Room room, String msgId,boolean isnewTask) {
        if (!MCloudIMApplicationHolder.getInstance().isCompatibleVersion()) {
            String name = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getAppName();
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_common_update_service, name));
            return;
        }
        Intent intent = new Intent(mContext, ChatRoomActivity.class);

        int conversationId = ClientChatModelManager.getInstance().launchChat(room);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatModelQueryMsgID", msgId);

        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);

    }


    /**
     * 创建PubsubRoom聊天窗口
     */
    public static void launchPubsubRoom(Context mContext,Pubsub pub, boolean isnewTask){

        // Pubsub chats get the same version gate and conversationId extra as contacts and rooms,
        // with no message id or member count.
        if (!MCloudIMApplicationHolder.getInstance().isCompatibleVersion()) {
            String name = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getAppName();
            ToastUtil.showToast(mContext, mContext.getString(R.string.mcloud_im_common_update_service, name));
            return;
        }
        Intent intent = new Intent(mContext, ChatRoomActivity.class);

        int conversationId = ClientChatModelManager.getInstance().launchChat(pub);
        intent.putExtra("conversationId", conversationId);

        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

}
