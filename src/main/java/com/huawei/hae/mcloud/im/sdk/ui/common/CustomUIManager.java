/*
 * Keeps one process-wide choice of which fragment classes to use for one-to-one chat and for room
 * chat. It starts with the base SingleChatFragment and RoomChatFragment, and callers can swap in
 * subclasses through the setters. Because the setters ignore null, the getters never return null.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import com.huawei.hae.mcloud.im.sdk.ui.chat.SingleChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatFragment;

public class CustomUIManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking or null check.
     */
    private static CustomUIManager ourInstance = new CustomUIManager();

    private Class<? extends  SingleChatFragment> singleChatClazz;

    private Class<? extends RoomChatFragment> roomChatClazz;

    public static CustomUIManager getInstance(){
        return ourInstance;
    }

    private CustomUIManager(){
        singleChatClazz = SingleChatFragment.class;
        roomChatClazz = RoomChatFragment.class;
    }

    /**
     * A null argument is ignored and the earlier class stays in use.
     */
    public <F extends SingleChatFragment> void setSingleChatFragment(Class<F> singleChatFClazz){
        if(singleChatFClazz != null){
            singleChatClazz = singleChatFClazz;
        }
    }

    public Class<? extends  SingleChatFragment> getSingleChatFragment(){
        return singleChatClazz;
    }

    /**
     * Sets the class that getRoomChatFragment returns.
     */
    public <F extends RoomChatFragment> void setGroupChatFragment(Class<F> roomChatFClazz){
        if(roomChatFClazz != null){
            roomChatClazz = roomChatFClazz;
        }
    }

    public Class<? extends RoomChatFragment> getRoomChatFragment(){
        return roomChatClazz;
    }

}
