/*
 * Bundles a talker, a conversation and a message into one serializable item whose identity is the
 * id of its conversation.
 */
package com.huawei.hae.mcloud.im.api.entity;

import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

import java.io.Serializable;

public class ChatModel implements Serializable{

    private static final long serialVersionUID = -5213123832326611797L;
    private AbstractTalker mAbstractTalker;

    private Conversation mConversation;
    private AbstractMessage mAbstractMessage;

    public AbstractTalker getAbstractTalker() {
        return mAbstractTalker;
    }

    public void setAbstractTalker(AbstractTalker mAbstractTalker) {
        this.mAbstractTalker = mAbstractTalker;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation mConversation) {
        this.mConversation = mConversation;
    }

    public AbstractMessage getAbstractMessage() {
        return mAbstractMessage;
    }

    public void setAbstractMessage(AbstractMessage mAbstractMessage) {
        this.mAbstractMessage = mAbstractMessage;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof ChatModel) {
            // Two models are equal when they are the same object or when their conversations share
            // an id; for example, ids 7 and 7 match whatever the talker or message. Both models
            // need a non-null conversation, because it is dereferenced directly.
            isEqual = this == o || getConversation().getConversationId() == ((ChatModel) o).getConversation().getConversationId();
        }
        return isEqual;
    }


    @Override
    public int hashCode() {
        // Consistent with equals, because Conversation.hashCode returns the conversation id, so
        // equal models hash alike.
        return mConversation.hashCode();
    }
}
