package com.huawei.hae.mcloud.im.sdk.facade;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

/**
 * Entry points for opening IM screens and rendering a room's last message, reached through
 * UIFacade.getInstance().
 */
public interface IUIFacade {

    /**
     * 打开聊天窗口
     *
     * @param activity
     * @param conversationId  会话ID
     */
    void openChatAcitivity(Activity activity, int conversationId);


    /**
     * 打开群选择器
     * @param roomName
     * @param serviceName
     */
    void openGroupMembersChooseActivity(String roomName, String serviceName);


    /**
     * 设置最新消息
     * @param message
     * @param showTv
     */
    void setRoomLastMessage(AbstractMessage message, TextView showTv);


    /**
     * 强制退出所有im页面
     */
    void finishAllIMActivity();

    /**
     * 选择图片、调用相机
     * @param requestCode 请求码
     * @param context 要跳转的Activity 或者 Fragment
     */
    void openPictureSelectActivity(int requestCode, Object context);

    /**
     *
     * 打开设置=> 消息提醒提醒界面
     */
    void openMessageAlertsSettingActivity();

}
