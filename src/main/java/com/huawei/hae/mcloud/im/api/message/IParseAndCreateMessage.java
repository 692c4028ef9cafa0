package com.huawei.hae.mcloud.im.api.message;

import android.content.Context;

/**
 * convert calls parseXmppMessageBody once the wrapper is built and its entity's content type is
 * set.
 */
public interface IParseAndCreateMessage {

    /**
     * 对发送的消息创建消息体
     *
     * @return
     */
    public String createXmppMessageBody();

    /**
     * 解析消息类封装的数据
     */
    public void parseXmppMessageBody();

    /**
     * 对中间消息类型转显示的逻辑
     *
     * @param context
     * @param w3Account
     * @param isZh
     * @return
     */
    public CharSequence onConversationListDisplay(Context context,
                                                  String w3Account, boolean isZh);
}
