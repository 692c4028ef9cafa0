/*
 * String keys for passing selector data, plus mode codes and a size limit shared across the image
 * selector.
 */
package com.huawei.multi.image.selector.utils;

public class ImageSelectConstants
{
	public static final String SELECT_COUNT = "max_select_count";
	public static final String SELECTED_URL_LIST = "selected_url_list";
	public static final String SELECTED_VIDEO_URL_LIST = "selected_video_url_list";
	public static final String CURRENT_LOCATION = "current_location";
	public static final String TOTAL_LIST = "total_list";
	public static final String PREVIEW_MODE = "preview_mode";
	public static final String ORIGINAL_RESULT = "original_result";
	public static final String IS_SEND = "is_send";
	/**
	 * PREVIEW, SELECT and SHOT are the distinct codes 1, 2 and 3.
	 */
	public static final int PREVIEW = 1;
	public static final int SELECT = 2;
	public static final int SHOT = 3;
	public static final int PREVIEW_PIC_CODE = 1000;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes, in the same unit as a model's size field.
	 */
	public static final long MAX_VIDEO_SIZE = 5 * 1024 * 1024;
}
