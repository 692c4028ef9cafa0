/*
 * Drives sending one file-backed message: the message is stored, its progress entry reset, the
 * file handed to EDMFileUploadManager, and the upload events that come back as UploadStateListener
 * calls update the message and pass it to SingleAndGroupMessageSender. Subclasses supply the
 * message type and the no-argument send() that reSend uses to upload again. Every step reads the
 * shared field edmMessage, so it must be set before any progress call or upload callback, and
 * database writes run on ThreadPoolManager rather than the caller's thread.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EDMMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.SingleAndGroupMessageSender;

/**
 * 使用EDM 上传文件的消息基类
 * 对文件消息进行上传，并处理上传结果
 * 目前包括 图片、视频、等
 */
public abstract class BaseEDMMessageSendManager implements UploadStateListener {

    /**
     * Resolved at run time, so logs carry the concrete subclass name, e.g.
     * ImageMessageSendManager.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Message of the current send; a later send or reSend on the same instance replaces it, and
     * every callback after that acts on the replacement.
     */
    EDMMessage edmMessage;

    /**
     * 消息发送
     */
    protected void send(EDMMessage edmMessage, String filePath) {

        //保存消息。
        this.edmMessage = edmMessage;
        // Stored before the upload begins, so the message is recorded before any upload result;
        // the insert runs on the pool and send does not wait for it.
        saveMessageToDB(edmMessage.getMessage());

        // Must follow the assignment above, because the progress reset reads the body of
        // edmMessage as its key.
        onPreUpload();
        new EDMFileUploadManager().upload(filePath, this);
    }


    /**
     * 消息重发
     */
    protected void reSend(EDMMessage edmMessage) {
        this.edmMessage = edmMessage;
        //重新起一下状态
        edmMessage.getMessage().setSendState(0);
        updateUploadState();

        // An empty docId means no upload ever succeeded, so the subclass uploads the file again;
        // otherwise the file is already stored and only the message is sent again.
        String docId = edmMessage.getDocId();
        if (TextUtils.isEmpty(docId)) {
            send();
        } else {
            SingleAndGroupMessageSender.getInstance().sendMessage(edmMessage);
        }

    }

    protected abstract void send();

    @Override
    public void onPreUpload() {
        resetUploadProgress();
    }

    @Override
    public void onUploading(int progress) {
        LogTools.getInstance().d(TAG, "  上传进度  " + progress);
        updateUploadProgress(progress);
    }

    @Override
    public void onUploadSuccess(String docId, String docVersion) {
        LogTools.getInstance().d(TAG, "上传成功   " + docId + "  " + docVersion);
        deleteUploadProgress();
        // The new docId and docVersion are set first so that the raw body is rebuilt only after
        // the entity holds them.
        edmMessage.setDocId(docId);
        edmMessage.setDocVersion(docVersion);
        edmMessage.getMessage().setRawBody(edmMessage.createXmppMessageBody());
        SingleAndGroupMessageSender.getInstance().sendMessage(edmMessage);

    }

    @Override
    public void onUploadFail(String errorCode, String errorMsg) {
        LogTools.getInstance().e(TAG, "上传失败  " + errorCode + "   " + errorMsg);
        deleteUploadProgress();
        edmMessage.getMessage().setRawBody(edmMessage.createXmppMessageBody());
        // Marks the message failed (state 1, the value reSend puts back to 0), tells the observer
        // and saves it again so the failure is stored.
        edmMessage.getMessage().setSendState(1);
        updateUploadState();
        saveMessageToDB(edmMessage.getMessage());
    }

    /**
     * 上传进度
     */

    private void resetUploadProgress() {
        EdmFileTransfer.getInstance().resetUploadProgress(edmMessage.getMessage().getBody());
    }

    private void updateUploadProgress(int progress) {
        EdmFileTransfer.getInstance().updateUploadProgress(edmMessage.getMessage().getBody(), progress);
        updateUploadState();
    }

    private void deleteUploadProgress() {
        EdmFileTransfer.getInstance().deleteUploadProgress(edmMessage.getMessage().getBody());
    }

    /**
     * 更新状态
     */
    private void updateUploadState() {
        // Does nothing when no message is set or the conversation id is 0 or below; a missing
        // observer is only logged.
        if (edmMessage != null) {
            int conversationId = edmMessage.getMessage().getConversationId();
            if (conversationId > 0) {
                IMessageObserver observer = MessageObserverSubject.getIMessageObserver(conversationId);
                if (observer != null) {
                    observer.onUpdateMessageStatus(edmMessage);
                } else {
                    LogTools.getInstance().d(TAG, "找不到观察者。。。。。");
                }
            }
        }
    }

    /**
     * 保存消息到数据库
     */
    private void saveMessageToDB(final AbstractMessage message) {

        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                save(message);
            }
        });
    }

    /**
     * 保存消息到数据库
     *
     * @param message
     */
    private void save(AbstractMessage message) {

        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        Context context = applicationHolder.getContext();
        String currentUser = applicationHolder.getCurrentLoginAuth().getCurrentUser();

        // Picks the table by message subclass; any other AbstractMessage type, or a null DB
        // manager, is skipped without error.
        if (message instanceof SingleMessage) {
            SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context, currentUser);
            if (singleMessageDBManager != null) {
                singleMessageDBManager.insert((SingleMessage) message);
            }
        } else if (message instanceof RoomMessage) {
            RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context, currentUser);
            if (roomMessageDBManager != null) {
                roomMessageDBManager.insert((RoomMessage) message);
            }
        }
    }


}
