/*
 * Keeps one shared registry of which Activity class the IM screens open for five destinations:
 * contact detail, room chat management, choosing room members, message forwarding and single chat
 * management. Each slot starts with the SDK's own activity, and its setter replaces it with any
 * Activity subclass. Callers such as ContactsFragment read a slot through getInstance() each time
 * they build an Intent, so a replacement takes effect only for screens opened after it is set.
 */
package com.huawei.hae.mcloud.im.sdk.ui.customization;

import android.app.Activity;

import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.SingleChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactDetailActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.MessageTransmitActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomMembersOperateActivity;

/**
 * 〈对IM的Activity定制化扩展，可以设置特定的Activity jump〉
 *
 */
public class CustomizeActivityManager {

    private Class contactDetailActivity = ContactDetailActivity.class;
    private Class roomChatManagerActivity = RoomChatManagerActivity.class;
    private Class chooseMucMembersActivity = RoomMembersOperateActivity.class;
    private Class messageTransmitActivity = MessageTransmitActivity.class;
    private Class singleChatManagerActivity = SingleChatManagerActivity.class;

    /**
     * Private, so the holder's single instance is the only one.
     */
    private CustomizeActivityManager() {
    }

    public Class getRoomChatManagerActivity() {
        return roomChatManagerActivity;
    }

    /**
     * Setters store the class as given, with no null check; the next Intent built from the
     * matching getter uses it.
     */
    public void setRoomChatManagerActivity(Class<? extends Activity> roomChatManagerActivity) {
        this.roomChatManagerActivity = roomChatManagerActivity;
    }

    public Class getSingleChatManagerActivity() {
        return singleChatManagerActivity;
    }

    public void setSingleChatManagerActivity(Class<? extends Activity> singleChatManagerActivity) {
        this.singleChatManagerActivity = singleChatManagerActivity;
    }

    /**
     * The instance is created lazily when the nested holder class is first loaded, and JVM class
     * initialization makes that happen once, even across threads.
     */
    public static CustomizeActivityManager getInstance() {
        return CustomizeActivitySettingInnerClass.instance;
    }

    public void setContactDetailActivity(Class<? extends Activity> contactDetailActivity) {
        this.contactDetailActivity = contactDetailActivity;
    }

    public void setChooseMucMembersActivity(Class<? extends Activity> chooseMucMembersActivity) {
        this.chooseMucMembersActivity = chooseMucMembersActivity;
    }

    public void setMessageTransmitActivity(Class<? extends Activity> messageTransmitActivity) {
        this.messageTransmitActivity = messageTransmitActivity;
    }

    public Class getChooseMucMembersActivity() {
        return chooseMucMembersActivity;
    }

    public Class getMessageTransmitActivity() {
        return messageTransmitActivity;
    }

    public Class getContactDetailActivity() {
        return contactDetailActivity;
    }

    private static class CustomizeActivitySettingInnerClass {
        private static CustomizeActivityManager instance = new CustomizeActivityManager();
    }
}
