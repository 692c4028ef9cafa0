/*
 * Image item whose size is always recorded as zero bytes.
 */
package com.huawei.multi.image.selector.bean;

public class ImageModel extends AbstractModel{
	public ImageModel(String path, String name, long time){
		super(path, name, time, 0);
	}


}
