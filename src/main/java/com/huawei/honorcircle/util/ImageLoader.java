package com.huawei.honorcircle.util;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Extending Serializable lets implementations be stored in a Bundle or Intent extra. Their fields
 * must then be serializable too.
 */
public interface ImageLoader extends Serializable
{
    /**
     * 图片加载器
     * 
     * @param activity
     *            Activity
     * @param path
     *            图片路径
     * @param imageView
     *            加载到的ImageView
     * @param placeImg
     *            初始图片
     * @param errforImg
     *            错误图片
     */
    void displayImage(Activity activity, String path,
            ImageView imageView, int placeImg,int errforImg);

    /**
     * 清除内存
     */
    void clearMemoryCache();
}
