/*
 * Contract for loading a portrait from a URL into an ImageView.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.widget.ImageView;

/**
 * 设置联系人头像的接口
 *
 */
public interface IContactPortraitSetter {
    void setContactPortrait(String portraitUrl, ImageView imageView);
}
