package com.huawei.honorcircle.page.model.entity;

import java.io.Serializable;

/**
 * A picture or a video found on the device for the upload picker: its path, name, modification time
 * and size in bytes, and its place in the picker's list.
 */
public class AbstractModel implements Serializable {
    protected String path;
    protected String name;
    protected long time;
    protected long size;
    private int position;

    public AbstractModel(String path, String name, long time, long size) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Two models are the same file when their paths match, ignoring case. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AbstractModel)) {
            return false;
        }
        String otherPath = ((AbstractModel) o).path;
        return path == null ? otherPath == null : path.equalsIgnoreCase(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
