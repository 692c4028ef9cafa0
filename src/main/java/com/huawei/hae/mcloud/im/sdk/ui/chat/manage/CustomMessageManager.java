/*
 * A process-wide registry for custom chat message types. Each registered type gets two adjacent
 * adapter view type ids, one per side of the conversation, and each id maps to a view holder class
 * and a layout resource. The message class itself is forwarded to CustomMessageInfoHolder.
 * Adapters first turn a message type and direction into a view type with getViewType, then look up
 * the holder and layout by that id. Custom single and group chat fragment classes are passed
 * through to CustomUIManager.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.support.annotation.LayoutRes;

import com.huawei.hae.mcloud.im.api.CustomMessageInfoHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.ui.chat.SingleChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.BaseMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.common.CustomUIManager;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatFragment;

import java.util.HashMap;
import java.util.Map;

public class CustomMessageManager {

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null.
     */
    private static CustomMessageManager ourInstance = new CustomMessageManager();

    /**
     * Maps a message type string to its left view type; the right view type is that value plus
     * one.
     */
    private Map<String, Integer> messageTypeAndId = new HashMap<String, Integer>();
    /**
     * Both maps are keyed by view type ids issued in addCustomMessage, covering left and right ids
     * alike.
     */
    private Map<Integer, Integer> layoutMap = new HashMap<Integer, Integer>();
    private CustomUIManager customUIManager = CustomUIManager.getInstance();
    private Map<Integer, Class<? extends BaseMessageViewHolder>> viewHolderMap = new HashMap<Integer, Class<? extends BaseMessageViewHolder>>();

    private CustomMessageInfoHolder customMessageInfoHolder;

    private CustomMessageManager() {
        customMessageInfoHolder = CustomMessageInfoHolder.getInstance();
    }

    public static CustomMessageManager getInstance() {
        return ourInstance;
    }

    /**
     * 添加自定义消息类型
     *
     * @param messageType      消息类型
     * @param leftViewHolder   发送端ViewHolder
     * @param rightViewHolder  接收端ViewHolder
     * @param leftLayoutId     发送端布局
     * @param rightLayoutId    接收端布局
     * @param clazz            消息的类型
     * @param <L>              发送端ViewHolder,父类BaseMessageViewHolder
     * @param <R>              接收端ViewHolder,父类BaseMessageViewHolder
     * @param <T>              自定义消息的类型，父类AbstractDisplayMessage
     */
    public <L extends BaseMessageViewHolder, R extends BaseMessageViewHolder, T extends AbstractDisplayMessage>
            void addCustomMessage(String messageType, Class<L> leftViewHolder,
                                  @LayoutRes int leftLayoutId,
                                  Class<R> rightViewHolder,
                                  @LayoutRes int rightLayoutId, Class<T> clazz) {

        // Ids are handed out in pairs above the CUSTOM_TO ordinal. Taking that ordinal as C, the
        // first registration gets C+1 and C+2 and the second gets C+3 and C+4, so new
        // registrations do not overlap earlier pairs or CUSTOM_TO itself.
        int index = messageTypeAndId.size();
        int type = ContentType.CUSTOM_TO.ordinal() + index * 2 + 1;
        messageTypeAndId.put(messageType, type);
        viewHolderMap.put(type, leftViewHolder);
        layoutMap.put(type, leftLayoutId);
        // right view type is left view type plus 1
        type = type + 1;
        viewHolderMap.put(type, rightViewHolder);
        layoutMap.put(type, rightLayoutId);

        // Registering the class with CustomMessageInfoHolder as well keeps the message type known
        // outside the view layer, next to its view mapping here.
        customMessageInfoHolder.addCustomMessage(messageType, clazz);
    }

    public Class<? extends BaseMessageViewHolder> getViewHolderByViewType(int viewType) {
        return viewHolderMap.get(viewType);
    }

    public int getLayoutId(int viewType) {
        // viewType must be an id issued by addCustomMessage, because the stored Integer is unboxed
        // and an unknown id throws NullPointerException.
        return layoutMap.get(viewType);
    }

    public int getViewType(String messageType, boolean isSendForm) {
        Integer id = messageTypeAndId.get(messageType);
        // When isSendForm is true this returns the id stored for the left holder; when false it
        // returns the right one at id + 1. messageType must already be registered, since the
        // lookup result is unboxed.
        return isSendForm ? id : (id + 1);
    }



    /**
     * 设置单聊自定义fragment
     *
     * @param clazz 自定义fragment的
     * @param <F>   自定义的SingleChatFragment,父类的实例SingleChatFragment为
     */
    public <F extends SingleChatFragment> void setSingleChatFragment(Class<F> clazz) {
        customUIManager.setSingleChatFragment(clazz);
    }

    /**
     * 设置群聊自定义fragment
     *
     * @param clazz 自定义fragment
     * @param <F>   自定义的RoomChatFragment,父类的RoomChatFragment
     */
    public <F extends RoomChatFragment> void setGroupChatFragment(Class<F> clazz) {
        customUIManager.setGroupChatFragment(clazz);
    }
}
