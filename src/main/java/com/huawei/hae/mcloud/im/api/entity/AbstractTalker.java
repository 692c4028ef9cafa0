/*
 * Defines the serializable contract for a chat participant: a picture location and a display name,
 * both chosen by a Chinese-language flag, plus a string key that identifies the participant.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.content.Context;

import java.io.Serializable;

public abstract class AbstractTalker implements Serializable {
    private static final long serialVersionUID = -1546458712297020762L;

    /**
     * 获取图位置，也可以认为是属于那个图片
     *
     * @param context
     * @param chineselanguage
     * @return
     */
    public abstract String getPicUrl(Context context, boolean chineselanguage);


    /**
     * 获取名称，比如用户名称
     *
     * @return
     */
    public abstract String getName(boolean chineselanguage);

    /**
     * 可能是User ID，也可能是聊天室好
     *
     * @return
     */
    public abstract String getKey();

}
