/*
 * Keeps the state of one chat screen for one conversation: the loaded message list, loading and
 * history flags, unread markers and the saved list scroll position. The fields are plain values
 * set by callers. Only getFirstMessageSendTime has logic: it reads the send time of the message at
 * index 0 and resets the scroll position when nothing is loaded.
 */
package com.huawei.hae.mcloud.im.api.entity;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatDataManager {
    /**
     * Fixed at construction, because no setter exists.
     */
    private int conversationId;
    private boolean isLoadHistory;
    private boolean isLoading;
    /**
     * A value of -1 means no position is saved; clearListPosition restores this value together
     * with saveTopDistance.
     */
    private int savedIndex = -1;// 保存listview第一行在dataList中的Position
    private int saveTopDistance = -1;//保存listView第一行的顶端距离listview顶端的位置
    /**
     * getMessages returns this same list instance, so callers add and remove messages in place
     * rather than replacing the list.
     */
    private List<AbstractDisplayMessage> messages = new ArrayList<>();
    private boolean isNeedQueryFromNetWork;
    private boolean isRefresh;
    private boolean queryHistoryMsgOver;
    private String firstUnReadMsgId;//第一条未读消息ID
    private long firstUnReadMsgSendTime;//第一条未读消息的发送时间
    private int newMsgCount;//新消息数量
    private boolean isSendImage;//表示是否需要发送了图片消息，主要用于设置scrollMode

    public ChatDataManager(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isSendImage() {
        return isSendImage;
    }

    public void setSendImage(boolean sendImage) {
        isSendImage = sendImage;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }


    public long getFirstUnReadMsgSendTime() {
        return firstUnReadMsgSendTime;
    }

    public void setFirstUnReadMsgSendTime(long firstUnReadMsgSendTime) {
        this.firstUnReadMsgSendTime = firstUnReadMsgSendTime;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getFirstUnReadMsgId() {
        return firstUnReadMsgId;
    }

    public void setFirstUnReadMsgId(String firstUnReadMsgId) {
        this.firstUnReadMsgId = firstUnReadMsgId;
    }

    public boolean isQueryHistoryMsgOver() {
        return queryHistoryMsgOver;
    }

    public void setQueryHistoryMsgOver(boolean queryHistoryMsgOver) {
        this.queryHistoryMsgOver = queryHistoryMsgOver;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int getSaveTopDistance() {
        return saveTopDistance;
    }

    public void setSaveTopDistance(int saveTopDistance) {
        this.saveTopDistance = saveTopDistance;
    }

    public boolean isNeedQueryFromNetWork() {
        return isNeedQueryFromNetWork;
    }

    public void setNeedQueryFromNetWork(boolean needQueryFromNetWork) {
        isNeedQueryFromNetWork = needQueryFromNetWork;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    public void setSavedIndex(int savedIndex) {
        this.savedIndex = savedIndex;
    }

    public boolean isLoadHistory() {
        return isLoadHistory;
    }

    public void setLoadHistory(boolean loadHistory) {
        isLoadHistory = loadHistory;
    }

    public List<AbstractDisplayMessage> getMessages() {
        return messages;
    }

    /**
     * 获取第一条消息的发送时间
     *
     * @return
     */
    public long getFirstMessageSendTime() {
        // The result depends on callers keeping the list ordered, because index 0 is taken as the
        // first message. On an empty list the method returns Long.MAX_VALUE, which compares later
        // than any real send time. As a side effect it also resets savedIndex and saveTopDistance
        // to -1.
        long sendTime;
        if (!messages.isEmpty()) {
            sendTime= messages.get(0).getMessage().getSendDate();
        } else {
            clearListPosition();
            sendTime = Long.MAX_VALUE;
        }
        return sendTime;
    }

    /**
     * Puts both scroll-position fields back to their unset value of -1.
     */
    public void clearListPosition() {
        savedIndex = -1;
        saveTopDistance = -1;
    }

}
