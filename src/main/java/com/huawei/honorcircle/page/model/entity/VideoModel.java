/*
 * Builds an AbstractModel for a video, passing its path, name, time and size straight to the
 * parent constructor.
 */
package com.huawei.honorcircle.page.model.entity;

public class VideoModel extends AbstractModel {
    public VideoModel(String path, String name, long time, long size) {
        super(path, name, time, size);
    }
}
