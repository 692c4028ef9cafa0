/*
 * Video entry built on AbstractModel that, unlike the image entry, carries a size.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector.bean;

public class VideoModel extends AbstractModel {
    public VideoModel(String path, String name, long dateTime, long size) {
        super(path, name, dateTime, size);
    }
}
