/*
 * Builds Universal Image Loader display options that use one drawable id as the loading, failure
 * and empty-URI placeholder, and caches them per drawable id so each id shares a single options
 * object. getDisplayImageOptionsByChatType and getDisplayImageOptions both end in the cache
 * lookup, and a miss goes to buildDisplayImageOptionsByDefaultPic, which stores the new entry. The
 * public bitmapDisplayer field is read only when an entry is built.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * DisplayImageOptions工厂类
 * <br>
 * <p/>
 */

public final class DisplayImageOptionsUtils {

    /**
     * Displayer applied to options built from now on. When null, a RoundedBitmapDisplayer with
     * radius 100 is used instead. Entries already cached keep whatever displayer was in effect
     * when they were built.
     */
    public static BitmapDisplayer bitmapDisplayer;

    /**
     * Keyed by drawable resource id. It is read and written only from the synchronized static
     * methods, so all access holds the class lock.
     */
    private static SparseArray<DisplayImageOptions> sDisplayImageOptionsSparseArray = new SparseArray<DisplayImageOptions>();

    private DisplayImageOptionsUtils() {

    }

    /**
     * The switch has only a default branch, so every chat type gets the contact-person default
     * icon. A null chatType makes the enum switch throw NullPointerException.
     */
    public synchronized static DisplayImageOptions getDisplayImageOptionsByChatType(ChatType chatType) {
        int defaultPic = R.drawable.mcloud_im_contact_person_default_icon;
        switch (chatType) {
            default:
                break;
        }
        return getDisplayImageOptions(defaultPic);
    }


    /**
     * 获取带圆角的DisplayImageOptions,默认的显示和加载图片都是 defaultPic<br>
     *
     * @param defaultPic 默认的显示的图片ID.
     * @return 带圆角的DisplayImageOptions.
     */
    public synchronized static DisplayImageOptions getDisplayImageOptions(int defaultPic) {
        DisplayImageOptions options = sDisplayImageOptionsSparseArray.get(defaultPic);
        if (options == null) {
            options = buildDisplayImageOptionsByDefaultPic(defaultPic);
        }
        return options;
    }

    /**
     * Runs only from the synchronized getDisplayImageOptions, so the put below happens under the
     * class lock. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
     */
    private static DisplayImageOptions buildDisplayImageOptionsByDefaultPic(int defaultPic) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnFail(defaultPic)
                .cacheInMemory(true)
                .showImageOnLoading(defaultPic)
                .considerExifParams(true)
                .showImageForEmptyUri(defaultPic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(bitmapDisplayer == null ? new RoundedBitmapDisplayer(100) : bitmapDisplayer);
        DisplayImageOptions options = builder.build();

        sDisplayImageOptionsSparseArray.put(defaultPic, options);
        return options;
    }

}
