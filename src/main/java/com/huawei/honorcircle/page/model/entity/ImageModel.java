/*
 * Builds an AbstractModel for an image, passing 0 as the fourth argument where VideoModel passes
 * its size.
 */
package com.huawei.honorcircle.page.model.entity;

public class ImageModel extends AbstractModel {
    public ImageModel(String path, String name, long time) {
        super(path, name, time, 0);
    }
}
