package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatState;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api接口层，消息发送接口
 */
public interface IMessageSenderApiFacade {
    /**
     * 发送普通消息
     *
     * @param text 文本
     */
    void sendTextMessage(String text);

    /**
     * 发送语音
     *
     * @param voiceLocalPath 语音文件本地路径
     */
    void sendVoiceMessage(String voiceLocalPath);


    /**
     * 发送图片
     *
     * @param picPath 图片文件本地路径
     * @param isOriginal 将图片压缩发送或者是原图发送
     */
    AbstractDisplayMessage sendImageMessage(String picPath, boolean isOriginal);

    /**
     * 发送图片
     * @param picPath 图片文件本地路径
     */
    AbstractDisplayMessage sendImageMessage(String picPath);

    /**
     * 发送图片，同时带上图片的远程地址
     *
     * @param picPath
     * @param remoteUrl
     */
    AbstractDisplayMessage sendImageMessage(String picPath, String remoteUrl);

    /**
     * 发送显示卡片
     *
     * @param newsMessage 图文消息的json字符串
     */
    AbstractDisplayMessage sendPubsubCardMessage(String newsMessage);

    /**
     * 发送本地表情消息
     *
     * @param emoticonBean
     */
    void sendLocalGifMessage(EmoticonBean emoticonBean);

    /**
     * 发送扩展表情
     *
     * @param emoticonBean
     */
    void sendExtendGifEmoticonMessage(EmoticonBean emoticonBean) throws JSONException;

    /**
     * 发送视频
     *
     * @param fileUrl
     * @param isOriginal
     */
    void sendVideoMessage(String fileUrl, boolean isOriginal);

    /**
     * 转发图文消息
     */
    void transmitNewsMessage(JSONObject jsonObject);


    /**
     * 发送聊天状态
     *
     * @param chatState
     */
    void sendChatState(ChatState chatState);

    /**
     * Forwards an existing display message; this overload takes no send callback.
     */
    void transmitMessage(AbstractDisplayMessage displayMessageImpl);

    /**
     * Same forwarding as the one-argument form, with an IMessageSendCallback supplied by the
     * caller.
     */
    void transmitMessage(AbstractDisplayMessage displayMessage, IMessageSendCallback messageSendCallback);

    /**
     * Callback-taking variant of transmitNewsMessage(JSONObject).
     */
    void transmitNewsMessage(JSONObject jsonObject, IMessageSendCallback messageSendCallback);

    /**
     * Both parts are passed as plain strings. Unlike sendExtendGifEmoticonMessage, no
     * JSONException is declared here.
     */
    void sendCustomMessage(String bodyExtra, String noticeBody);

}
