/*
 * Loads the built-in and the extended emoji sets once login succeeds, using the application
 * context of the context given at construction.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;

/**
 * 初始化Emoji
 */
public class EmojiInitResponse implements IXMPPLoginSuccessListener {
    private Context context;

    public EmojiInitResponse(Context context) {
        this.context = context;
    }

    @Override
    public void afterLogin(String username) {
        // The emoji managers receive getApplicationContext, so even if an activity was passed to
        // the constructor, the activity itself is not what they get.
        EmojiManager.getInstance().initBuiltInEmoji(context.getApplicationContext());
        ExtendEmojiManager.getInstance().initExtendEmoji(context.getApplicationContext());
    }
}
