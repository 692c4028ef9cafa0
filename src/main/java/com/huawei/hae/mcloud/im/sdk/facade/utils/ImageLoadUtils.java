package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoadUtils {

    private ImageLoadUtils() {

    }

    /**
     * 参数
     */
    public static final DisplayImageOptions portraitOptions = new DisplayImageOptions.Builder().cacheInMemory(true).
            cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).
            build();

    public static void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions
            options) {
        ImageLoader.getInstance().displayImage(getImageUrl(imageUrl), imageView, options);
    }

    private static String getImageUrl(String imageUrl) {
        // Null becomes empty and surrounding whitespace is removed, so the loader never receives
        // null from these helpers.
        return imageUrl == null ? "" : imageUrl.trim();
    }

    /**
     * 载入圆角头像
     *
     * @param imageUrl
     * @param imageView
     */
    public static void displayRoundImage(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(getImageUrl(imageUrl), imageView,
                DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
    }

    /**
     * 载入图片
     *
     * @param filePath  拼接为file://开头的Url形式。
     * @param imageView
     */
    public static void displayLocalImage(String filePath, ImageView imageView) {
        String url = "file://" + getImageUrl(filePath);
        ImageLoader.getInstance().displayImage(url, imageView, portraitOptions);
    }

    public static void displayLocalImageWithListener(String filePath, ImageView imageView, ImageLoadingListener listener) {
        String url = getImageUrl(filePath);
        if (!TextUtils.isEmpty(url) && !url.startsWith("file:")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, portraitOptions, listener);
    }
}
