/*
 * Image entry built on AbstractModel, with its size always fixed at 0.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector.bean;

public class ImageModel extends AbstractModel{

		public ImageModel(String path, String name, long dateTime) {
			super(path, name, dateTime,0);
		}
}
