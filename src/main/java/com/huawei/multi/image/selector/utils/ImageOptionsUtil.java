/*
 * Supplies the Universal Image Loader display settings used for selector images.
 */
package com.huawei.multi.image.selector.utils;

import android.graphics.Bitmap;

import com.huawei.multi.image.selector.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptionsUtil {
	public static DisplayImageOptions getDisplayImageOptions()
	{
	    // Each call builds new options: cached in memory, rotated per EXIF, RGB_565 at two bytes
	    // per pixel with no alpha, one placeholder for loading and failure, and scaled to fill the
	    // target exactly.
	    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .considerExifParams(true)
	    .showImageOnLoading(R.drawable.default_error)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .showImageOnFail(R.drawable.default_error)
	    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED);


	    return builder.build();
	}
}
