/*
 * Decides whether an incoming display message should raise a system notification and, if so,
 * builds its NotificationParams. Notification settings live in a static string map, loaded from
 * the settings database by initNotifyCache and updated by setSetting. getNotificationParams checks
 * that map, the conversation's ChatModel and the conversation currently open, then hands accepted
 * messages to parseMessage or parsePubsubMessage. Those fill in sound, vibration, text, a
 * notification id and a tap PendingIntent. The singleton also remembers when it last built a
 * notification, so bursts are muted, and gives each conversation a stable notification id so its
 * notification is updated in place.
 */
package com.huawei.hae.mcloud.im.sdk.logic.notifymanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SystemsettingsDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.SystemSetting;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageNotifyManager {


    /**
     * Flags are stored as strings and read with Boolean.parseBoolean, so any value other than
     * "true" (case-insensitive) reads as false.
     */
    private static Map<String, String> settingMap = new ConcurrentHashMap<String, String>();
    /**
     * Maps a conversation id string to the id handed out by getNotifyId. Nothing in this class
     * removes entries, so a conversation keeps its id.
     */
    public static Map<String, Integer> notifyIdMap = new HashMap<String, Integer>();
    private static MessageNotifyManager instance = new MessageNotifyManager();

    private static final String TAG = MessageNotifyManager.class.getSimpleName();

    /**
     * Starts at 0 and is pre-incremented, so the first conversation gets 1, apart from id 0 used
     * when content is hidden.
     */
    private int idCount = 0;

    private Context context;
    /**
     * Pre-incremented for each PendingIntent so every one gets its own request code. With the same
     * activity and code, FLAG_UPDATE_CURRENT would overwrite an earlier notification's
     * conversationId extra.
     */
    private int count;
    /**
     * Starts at 0, so the 2000 ms mute window never silences the first notification.
     */
    private long lastNotifyTime;
    private String mCurrentRoomId;

    private MessageNotifyManager() {
        this.context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
    }

    public String getmCurrentRoomId() {
        return mCurrentRoomId;
    }


    public void clearNotifyCache() {
        settingMap.clear();
    }

    public void initNotifyCache(){
        initSettingMap();
    }

    /**
     * Must run before any notification can be built, since getNotificationParams returns null
     * while key_news is absent.
     */
    private void initSettingMap() {
        List<SystemSetting> list = SystemsettingsDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).queryAll();
        if (list != null) {
            for (SystemSetting set : list) {
                if (set.getKey().equals("key_ringUri")) {
                    settingMap.put("key_ringUri", set.getValue());
                } else {
                    settingMap.put(set.getKey(), set.getValue());
                }
            }
        }

        //初始化通知设置
        if(settingMap.get("key_news") == null){
            settingMap.put("key_news", "true");
        }
        if(settingMap.get("key_show") == null){
            settingMap.put("key_show", "true");
        }
        if(settingMap.get("key_sound") == null){
            settingMap.put("key_sound", "true");
        }
        if(settingMap.get("key_shake") == null){
            settingMap.put("key_shake", "true");
        }

    }

    public static MessageNotifyManager getInstance() {
        return instance;
    }


    /**
     * The in-memory map is updated before the database write and stays updated even if the write
     * returns false.
     */
    public static boolean setSetting(String key, String value) {
        settingMap.put(key, value);
        SystemSetting systemSetting = new SystemSetting();
        systemSetting.setKey(key);
        systemSetting.setValue(value);
        systemSetting.setPackageName(MCloudIMApplicationHolder.getInstance().getContext().getPackageName());
        return SystemsettingsDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).insertOrUpdateSetting(systemSetting);

    }

    /**
     * Only key_ringUri is copied into the in-memory map and stamped with the package name here.
     * Other keys are persisted, but getNotificationParams sees them only after initNotifyCache
     * reloads.
     */
    public static boolean setSetting(SystemSetting systemSetting) {

        if (systemSetting.getKey().equals("key_ringUri")) {
            settingMap.put("key_ringUri", systemSetting.getValue());
            systemSetting.setPackageName(MCloudIMApplicationHolder.getInstance().getContext().getPackageName());
        }

        return SystemsettingsDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).insertOrUpdateSetting(systemSetting);

    }


    public NotificationParams getNotificationParams(AbstractDisplayMessage message ) {

        // Messages of content type EVENT_MUC never produce a notification, whatever the chat type.
        if(ContentType.EVENT_MUC.equals(message.getMessage().getContentType())){

            return null;
        }

        // A missing key_news means settings were never loaded or clearNotifyCache ran, so nothing
        // is notified until initNotifyCache is called.
        if (settingMap == null || settingMap.get("key_news") == null) {
            return null;
        }
         // Without a ChatModel there is no talker name or do-not-disturb flag, so the message is
         // logged and skipped.
         ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(message.getMessage().getConversationId());
        if (chatModel == null) {
            LogTools.getInstance().d(TAG, "chatModel==null: message.getChatType: " + message.getChatType()+
                    "  message.getRawBody: "+message.getMessage().getRawBody()+
                    "   message.getConversationId: "+message.getMessage().getConversationId()+
                    "   message.getContentType:"+message.getMessage().getContentType());
            return null;
        }

        // Any positive notDisturb value counts as do-not-disturb.
        Boolean notDisturb = chatModel.getConversation().getNotDisturb() > 0 ;
        String conversationId = String.valueOf(message.getMessage().getConversationId());


        // With key_news off, every chat type ends in the final return null.
        if (Boolean.parseBoolean(settingMap.get("key_news"))) {
            // Pubsub ignores do-not-disturb and is suppressed only while its conversation is the
            // one open.
            if (ChatType.PUBSUB == message.getChatType() ) {

                if(conversationId == null || conversationId.equals(NotificationUtils.getCurrentConversationId())) {
                    LogTools.getInstance().d("sss","if (null == conversationId || conversationId.equals(currentChatId)) {");
                    return null;
                }
                return parsePubsubMessage(message,chatModel);

            } else if (ChatType.SINGLE == message.getChatType()) {


                // A single chat is suppressed while its conversation is open or when it is muted.
                if(TextUtils.isEmpty(conversationId) || conversationId.equals(NotificationUtils.getCurrentConversationId())){
                    return null;
                }
                if (notDisturb != null && notDisturb) {
                    return null;

                }else{

                    return parseMessage(message,chatModel);
                }



            } else if (ChatType.ROOM == message.getChatType()) {
                // A room is skipped while open. Otherwise it notifies when not muted, or, when
                // muted, only if HandlerCallMeMsg finds the current login called in the message.
                // Other chat types get null.
                String currentChatId = NotificationUtils.getCurrentConversationId();

                if(conversationId.equals(currentChatId)){
                    return null;
                }else if (ContentType.EVENT_MUC.equals(message.getMessage().getContentType())
                        && message.getMessage().getSenderW3account().equals(XmppCommonUtils.getSenderIdFromRoomJID(message.getMessage().getSenderJid()))){
                    return null;
                }else if(notDisturb == null || !notDisturb){
                    return parseMessage(message,chatModel);
                }else if (notDisturb && HandlerCallMeMsg.isSomebodyCallMe(message.getMessage(), MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth()) ) {
                    return parseMessage(message,chatModel);
                }
            }
        }

        return null;

    }

    /**
     * setShakeAndSound reads lastNotifyTime before this method updates it at the end, so the next
     * notification within 2000 ms is silent.
     */
    private NotificationParams parseMessage(AbstractDisplayMessage message,ChatModel chatModel) {

        mCurrentRoomId = String.valueOf(message.getMessage().getConversationId());
        NotificationParams notificationParams = new NotificationParams();
        setShakeAndSound(notificationParams);

        wrapNotifyContent(notificationParams, message, chatModel);

        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity instead of
        // stacking another. The extras carry the conversation and mark the launch as coming from
        // the notification bar.
        Intent notificationIntent = new Intent(context, MCloudIMApplicationHolder.getInstance().getShowMessageActivityClass(message));

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("conversationId", message.getMessage().getConversationId());
        notificationIntent.putExtra("from_notifyBar", "from_notifyBar");
        notificationParams.setPendingIntent(PendingIntent.getActivity(context, ++count,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        lastNotifyTime = System.currentTimeMillis();

        return notificationParams;
    }

    private NotificationParams parsePubsubMessage(AbstractDisplayMessage message,ChatModel chatModel) {

        NotificationParams notificationParams = null;
        // A chat model without a talker yields null params, which the caller skips like any other
        // null.
        final Pubsub pub = (Pubsub) chatModel.getAbstractTalker();
        if(pub != null){
            mCurrentRoomId = String.valueOf(message.getMessage().getConversationId());

            notificationParams = new NotificationParams();
            Intent notificationIntent = new Intent(context, MCloudIMApplicationHolder.getInstance().getShowMessageActivityClass(message));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Rewrites the shared message's sender account to the node name before its content is
            // rendered.
            message.getMessage().setSenderW3account(pub.getNodeName());

            setShakeAndSound(notificationParams);

            pubsubWrapNotifyContent(notificationParams, message, chatModel);

            notificationIntent.putExtra("conversationId", message.getMessage().getConversationId());
            notificationIntent.putExtra("from_notifyBar", "from_notifyBar");
            notificationParams.setPendingIntent(PendingIntent.getActivity(context, ++count,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            lastNotifyTime = System.currentTimeMillis();

        }

        return notificationParams;
    }


    /**
     * Example: with key_sound "true" and no key_ringUri, the system default notification sound is
     * used. With a stored URI, that URI and the key_ringTone name are used instead. If the last
     * notification was built 1500 ms earlier, sound and shake are both forced off; at 2000 ms or
     * more they stay as configured.
     */
    private void setShakeAndSound(NotificationParams notificationParams){
        notificationParams.setKeyShake(Boolean.parseBoolean(settingMap.get("key_shake")));

        // Despite its name, this variable holds the key_sound flag, not vibration.
        boolean shake = Boolean.parseBoolean(settingMap.get("key_sound"));
        notificationParams.setKeySound(shake);

        if (shake) {
            if (settingMap.get("key_ringUri") == null) {//得到系统铃声
                notificationParams.setKeyRingToneUri(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } else {
                notificationParams.setKeyRingToneUri(Uri.parse(settingMap.get("key_ringUri")));
                LogTools.getInstance().d(TAG, settingMap.get("key_ringUri"));
                notificationParams.setKeyRingToneStr(settingMap.get("key_ringTone"));
            }
        }

        long nowTime = System.currentTimeMillis();
        long between = nowTime - lastNotifyTime;

        if (between < 2000) {
            notificationParams.setKeySound(false);
            notificationParams.setKeyShake(false);
        }
    }

    private void pubsubWrapNotifyContent(NotificationParams notificationParams, AbstractDisplayMessage message, ChatModel chatModel) {
        // With key_show off, content is replaced by generic resource strings and every such
        // notification shares id 0, so they replace each other. With it on, each conversation gets
        // its own id from getNotifyId and updates its own notification.
        if (Boolean.parseBoolean(settingMap.get("key_show"))) {
            MCloudIMApplicationHolder holder = MCloudIMApplicationHolder.getInstance();
            String content = message.onConversationListDisplay(holder.getContext(), holder.getLoginUser(), holder.isZh()).toString();

            // The pubsub id comes from the message's conversation id, while wrapNotifyContent uses
            // the chat model's conversation id.
            String roomId = String.valueOf(message.getMessage().getConversationId());
            String name = chatModel.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh());

            notificationParams.setTicker(content);
            notificationParams.setContentTitle(name);
            notificationParams.setContentText(content);
            notificationParams.setId(getNotifyId(roomId));//通知的最有ID，必须带上
        } else {
            notificationParams.setTicker(context.getResources().getString(R.string.mcloud_im_mchat) + ":"
                    + context.getResources().getString(R.string.mcloud_im_new_message));
            notificationParams.setContentTitle(context.getResources().getString(R.string.mcloud_im_mchat));
            notificationParams.setContentText(context.getResources().getString(R.string.mcloud_im_new_message));

            notificationParams.setId(0);
        }
    }

    private void wrapNotifyContent(NotificationParams notificationParams, AbstractDisplayMessage message, ChatModel chatModel) {

        if (Boolean.parseBoolean(settingMap.get("key_show"))) {
            MCloudIMApplicationHolder holder = MCloudIMApplicationHolder.getInstance();
            String content = message.onConversationListDisplay(holder.getContext(), holder.getLoginUser(), holder.isZh()).toString();

            // Stringifying the conversation id gives the key under which getNotifyId keeps one id
            // per conversation.
            String roomId = String.valueOf(chatModel.getConversation().getConversationId());
            String name = chatModel.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh());

            notificationParams.setTicker(content);
            notificationParams.setContentTitle(name);
            notificationParams.setContentText(content);
            notificationParams.setId(getNotifyId(roomId));//通知的最有ID，必须带上
        } else {
            notificationParams.setTicker(context.getResources().getString(R.string.mcloud_im_mchat) + ":"
                    + context.getResources().getString(R.string.mcloud_im_new_message));
            notificationParams.setContentTitle(context.getResources().getString(R.string.mcloud_im_mchat));
            notificationParams.setContentText(context.getResources().getString(R.string.mcloud_im_new_message));

            notificationParams.setId(0);
        }
    }


    /**
     * Example: with idCount at 3, the first call for "42" stores and returns 4, and later calls
     * for "42" return 4 again without incrementing.
     */
    private  int getNotifyId(String roomID){
        Integer  id = notifyIdMap.get(roomID);

        if(id == null){
            id = ++idCount;
            notifyIdMap.put(roomID,id);
        }
        return id;
    }
}
