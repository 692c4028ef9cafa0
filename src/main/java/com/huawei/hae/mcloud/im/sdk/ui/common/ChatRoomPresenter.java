package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.SortUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatDataManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TemporaryMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ChatApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageSenderApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的Presenter
 */
public class ChatRoomPresenter implements ChatRoomContract.Presenter {

    private ChatRoomContract.View view;
    private Integer conversationId;
    private ChatApiFacade chatApiFacade;
    private ChatDataManager mChatDataManager;

    /**
     * the ChatModel that is maintained in this class
     */
    private ChatModel mChatModel;
    private AudioManager audioManager;
    String TAG = getClass().getSimpleName();
    private MessageSenderApiFacade messageSenderApiFacade;

    /**
     * Every facade and the data manager are bound to the same conversationId. The presenter then
     * registers itself with the view.
     */
    public ChatRoomPresenter(ChatRoomContract.View view,Integer conversationId){
        this.view = view;
        this.conversationId = conversationId;
        chatApiFacade = new ChatApiFacade(conversationId);
        mChatDataManager = new ChatDataManager(conversationId);
        messageSenderApiFacade = new MessageSenderApiFacade(conversationId);
        view.setPresenter(this);
    }

    @Override
    public ChatApiFacade getChatApiFacade() {
        return chatApiFacade;
    }

    @Override
    public ChatDataManager getChatDataManager() {
        return mChatDataManager;
    }

    @Override
    public MessageSenderApiFacade getMessageSender() {
        return messageSenderApiFacade;
    }

    @Override
    public void requestAudioFocus() {
        initAudioManager();
        // Asks for transient focus on the music stream with no listener. abandonAudioFocus also
        // passes null, so the two calls pair up.
        audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void abandonAudioFocus() {
        initAudioManager();
        int result = audioManager.abandonAudioFocus(null);
        LogTools.getInstance().d(TAG,"abandonAudioFocus   " + result);
    }

    /**
     * Created lazily on first use. It needs the view's activity context, so it must not run before
     * the view can supply one.
     */
    private void initAudioManager(){
        if(audioManager == null){
            audioManager = (AudioManager)view.getActivityContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public void sendSmallVideoMessage(Intent data) {
        // Nothing is sent when the path is missing or empty. This path passes true as the second
        // argument; the gallery path passes false.
        String filePath = data.getStringExtra("small_video_path");
        if(!TextUtils.isEmpty(filePath)){
            messageSenderApiFacade.sendVideoMessage(filePath,true);
        }
    }

    @Override
    public void sendImageOrLocalVideoMessage(Intent data) {
        mChatDataManager.setRefresh(false);
        ArrayList<String> originalList = data.getStringArrayListExtra("original_result");
        List<String> selectedList = data.getStringArrayListExtra("selected_url_list");
        List<String> videoSelectedList = data.getStringArrayListExtra("selected_video_url_list");
        // Images are sent only when both lists are present. An image is sent as original when its
        // path also appears in original_result.
        if (selectedList != null && originalList != null) {
            for (String selected : selectedList) {
                messageSenderApiFacade.sendImageMessage(selected,originalList.contains(selected));
            }
        }
        if(videoSelectedList != null){
            for(String path : videoSelectedList){
                messageSenderApiFacade.sendVideoMessage(path,false);
            }
        }
    }

    /**
     * Adds only messages whose id is not already in the current list, then re-sorts the whole
     * list. Duplicates inside addMessageList are not checked against each other.
     */
    @Override
    public void onAddOfflineMessage(List<AbstractDisplayMessage> addMessageList, boolean fromAppotalk) {
        LogTools.getInstance().d(TAG, "onAddOfflineMessages   " + addMessageList.size());
        List<AbstractDisplayMessage> messages = mChatDataManager.getMessages();
        List<AbstractDisplayMessage> addListTemp = new ArrayList<AbstractDisplayMessage>();
        boolean haveContain = false;
        for (AbstractDisplayMessage newMessage : addMessageList) {
            for (AbstractDisplayMessage oldMessage : messages) {
                if (oldMessage.getMessage().getMessageId().equals(newMessage.getMessage().getMessageId())) {
                    haveContain = true;
                    break;
                }
            }
            if (!haveContain) {
                addListTemp.add(newMessage);
            }
            // Reset for the next incoming message.
            haveContain = false;
        }
        messages.addAll(addListTemp);
        SortUtils.sortMsgs(messages);
    }

    @Override
    public List<String> queryUnConsumedAudioMessageFilePath(String filePath) {
        ArrayList<String> unLocalAudioFileList = new ArrayList<>();
        unLocalAudioFileList.add(filePath);

        List<AbstractDisplayMessage> messages = mChatDataManager.getMessages();
        boolean hasFind = false;
        int size = messages.size();

        for (int i = 0; i < size; i++) {
            AbstractDisplayMessage msg = messages.get(i);
            if (!(msg instanceof AudioMessage))
                continue;
            AudioMessage message = (AudioMessage) msg;

            ContentType contentType = message.getMessage().getContentType();
            String localFilePath = message.getLocalFilePath();

            if (filePath.equals(localFilePath)
                    && contentType == ContentType.AUDIO_OGG_FROM
                    && message.getMessage().getDownloadState() != 3) {
                hasFind = true;
                continue;
            }

            if (hasFind) {
                if(contentType ==   ContentType.AUDIO_OGG_FROM ){
                    if(message.getMessage().getDownloadState() ==   3)
                        return unLocalAudioFileList;
                    if(unLocalAudioFileList.size()>=15)
                        return unLocalAudioFileList;
                    unLocalAudioFileList.add(localFilePath);
                }
            }
        }
        return unLocalAudioFileList;
    }


    /**
     * 从本地删除信息
     */
    @Override
    public void deleteMessages(List<String> msgsIdList) {
        new MessagesDeleteTask(msgsIdList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 查询本地指定消息之后的消息
     * @param firstCursorMsgID
     */
    @Override
    public void queryMessagesFromLocalAfterMessageId(String firstCursorMsgID){
        new QueryMessageFromLocalAfterMessageIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,firstCursorMsgID);
    }

    @Override
    public void updateAudioMessageToConsumed(String filePath) {
        AudioMessage message = null;
        List<AbstractDisplayMessage> messages = mChatDataManager.getMessages();
        for (AbstractDisplayMessage msg : messages) {
            if(!(msg instanceof AudioMessage)){
                continue;
            }
            AudioMessage audioMessage = (AudioMessage) msg;
            String messageLocalFilePath = audioMessage.getLocalFilePath();
            if (filePath.equals(messageLocalFilePath)) {
                message = audioMessage;
                break;
            }
        }

        if(message != null){
            final AbstractMessage abstractMessage = message.getMessage();
            abstractMessage.setDownloadState(3);
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        MessageOperateApiFacade.getInstance().updateMessageReadStateToDB(abstractMessage);
                    } catch (IMAccessException e) {
                        LogTools.getInstance().e(TAG,"error："+ e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void refreshEmoji(String emotionID){
        new EmojiRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,emotionID);
    }
    @Override
    public void queryUnReadMessages() {
        new QueryUnReadMessagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public TemporaryMessage structureTemporaryMessage(long sendTime) {
        SingleMessage temporaryMessage = new SingleMessage();
        temporaryMessage.setContentType(ContentType.TEMPORARY);
        temporaryMessage.setMessageId(sendTime + "");
        temporaryMessage.setSendDate(sendTime - 1);//排序，设置为比第一条未读稍早
        return new TemporaryMessage(temporaryMessage);
    }

    @Override
    public void queryFirstUnReadMsgInfo() {
        // Both queries run off the main thread. The id and the time are set one after the other,
        // so a reader may briefly see the new id with the old time.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                mChatDataManager.setFirstUnReadMsgId(chatApiFacade.queryFirstUnReadMsgId());
                mChatDataManager.setFirstUnReadMsgSendTime(chatApiFacade.queryFirstUnReadMsgSendTime());
            }
        });
    }

    @Override
    public ChatModel getChatModel() {
        // Looked up once and cached for the life of this presenter.
        if (mChatModel == null) {
            mChatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        }
        return mChatModel;
    }

    @Override
    public boolean isFirstUnReadMsgRead(int msgPosition) {
        return !TextUtils.isEmpty(mChatDataManager.getFirstUnReadMsgId())
                && mChatDataManager.getMessages().get(msgPosition).getMessage().getSendDate() < mChatDataManager.getFirstUnReadMsgSendTime();
    }


    @Override
    public int getMsgPosition(AbstractDisplayMessage msg) {
        return getMsgPosition(msg.getMessage().getMessageId());
    }



    @Override
    public int getMsgPosition(String msgId) {
        int position = -1;
        for (int i = 0, size = mChatDataManager.getMessages().size() ; i < size ; i++){
            if (!TextUtils.isEmpty(mChatDataManager.getMessages().get(i).getMessage().getMessageId()) && mChatDataManager.getMessages().get(i).getMessage().getMessageId().equals(msgId)){
                return i;
            }
        }
        return position;
    }



    ////////////////////////////////    Task begins   /////////////////////////////////////////////////////

    private class QueryMessageFromLocalAfterMessageIdTask extends AsyncTask<String,Void,List<AbstractDisplayMessage>>{
        @Override
        protected void onPreExecute() {
            view.onPreQueryMessagesFromLocalAfterMessageId();
        }

        @Override
        protected List<AbstractDisplayMessage> doInBackground(String... params) {
            String firstCursorMsgID = params[0];
            // The query returns a map, and the message list is stored under "SearchDataKey".
            return (List<AbstractDisplayMessage>) MessageOperateApiFacade.getInstance().queryAllMessageAfterMessageID(firstCursorMsgID,getChatModel().getConversation().getChatType()).get("SearchDataKey");
        }

        @Override
        protected void onPostExecute(List<AbstractDisplayMessage> historyMessages) {
             view.onPostQueryMessagesFromLocalAfterMessageId(historyMessages);
        }
    }
    private class EmojiRefreshTask extends AsyncTask<String,Void,Void>{
         @Override
        protected Void doInBackground(String... emojiIds) {
            String emojiId = emojiIds[0];
            ExtendEmojiManager.getInstance().initSingleExtendEmoji(emojiId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            view.onRefreshEmoji();
        }

    }
    private class QueryUnReadMessagesTask extends AsyncTask<Void,Void,List<AbstractDisplayMessage>>{
        @Override
        protected List<AbstractDisplayMessage> doInBackground(Void... params) {
            // Uses the cached first-unread id, and queries and caches it only when none is set
            // yet.
            String msgId = mChatDataManager.getFirstUnReadMsgId();
            if(TextUtils.isEmpty(msgId)){
                msgId = chatApiFacade.queryFirstUnReadMsgId();
                mChatDataManager.setFirstUnReadMsgId(msgId);
            }

            List<AbstractDisplayMessage> unReadMessages = chatApiFacade.queryLocalRemainderUnReadMessages(mChatDataManager);
            // Expects at least one unread message. The divider is built from the first one's send
            // time and placed at index 0.
            TemporaryMessage temporaryMessage = structureTemporaryMessage(unReadMessages.get(0).getMessage().getSendDate());
            unReadMessages.add(0,temporaryMessage);

            return unReadMessages;
        }

        @Override
        protected void onPostExecute(List<AbstractDisplayMessage> unReadMessages) {
            view.onUnReadMsgQueryFinish(unReadMessages);

        }
    }

    /**
     * Soft-deletes the given ids in the table for the conversation's chat type. The in-memory list
     * changes only when the database returned a count. For another chat type, or a null manager,
     * the result stays null and the view receives null.
     */
    private class MessagesDeleteTask extends AsyncTask<Void,Void,Integer>{
        private List<String> lists;
        private MessagesDeleteTask(List<String> list){
            this.lists = list;
        }
        @Override
        protected Integer doInBackground(Void... params) {
            Integer result = null;
            ChatModel chatModel = getChatModel();
            ChatType chatType = chatModel.getConversation().getChatType();

            Context context = MCloudIMApplicationHolder.getInstance().getContext();
            String currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
            switch(chatType){
                case SINGLE:
                    SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context,currentUser);
                    if(singleMessageDBManager != null){
                        result = singleMessageDBManager.softDeleteMessages(lists);
                    }
                    break;
                case ROOM:
                    RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context,currentUser);
                   if(roomMessageDBManager != null){
                        result = roomMessageDBManager.softDeleteMessages(lists);
                   }
                    break;
                case PUBSUB:
                    PubsubMessageDBManager pubsubMessageDBManager = PubsubMessageDBManager.getInstance(context,currentUser);
                   if(pubsubMessageDBManager != null){
                        result = pubsubMessageDBManager.softDeleteMessages(lists);
                   }
                    break;
                default:
                    break;
            }

            if(result != null){
                List<AbstractDisplayMessage> currentMessages = mChatDataManager.getMessages();
                List<AbstractDisplayMessage> deleteMsgs = new ArrayList<>();
                for(AbstractDisplayMessage tempMsg : currentMessages){
                    if(lists.contains(tempMsg.getMessage().getMessageId())){
                        deleteMsgs.add(tempMsg);
                    }
                }
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each loop would throw ConcurrentModificationException.
                currentMessages.removeAll(deleteMsgs);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer deletedMessageCount) {
            view.onAfterDeleteMessages(deletedMessageCount);
        }
    }



    ////////////////////////////////    Task end   /////////////////////////////////////////////////////
}
