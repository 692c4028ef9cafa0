/*
 * Video item carrying its byte size along with path, name and time.
 */
package com.huawei.multi.image.selector.bean;

public class VideoModel extends AbstractModel {
	public VideoModel(String path, String name, long time, long size) {
		super(path, name, time, size);
	}
}
