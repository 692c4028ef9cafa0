/*
 * Holds a media item's path, name, time and size, and treats two items as equal when their paths
 * match ignoring case.
 */
package com.huawei.multi.image.selector.bean;

public class AbstractModel {
	public AbstractModel(String path, String name, long time, long size) {
		this.path = path;
		this.name = name;
		this.time = time;
		this.size = size;
	}
	
	protected String path;
	protected String name;
	protected long time;
	protected long size; // 大小，单位byte
	
	public String getPath() {
		return path;
	}
	
	public String getName() {
		return name;
	}


	public long getSize() {
	    return size;
	}
	
	@Override
	public boolean equals(Object o) {
		// A null argument, an object that is not a model, or a null path here all land in the
		// catch and fall back to identity comparison.
		boolean isEqual = false;
		try {
			AbstractModel other = (AbstractModel) o;
			isEqual = this.path.equalsIgnoreCase(other.path);
		} catch (ClassCastException | NullPointerException e) {
			e.printStackTrace();
			isEqual = super.equals(o);
		}
		return isEqual;
	}
}
