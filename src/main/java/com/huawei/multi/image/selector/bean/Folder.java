/*
 * Groups media models under a folder name and path with a cover item; folders compare equal by
 * exact path, and two null paths count as equal.
 */
package com.huawei.multi.image.selector.bean;

import android.text.TextUtils;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public AbstractModel cover;
    public List<AbstractModel> imageModels;

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return TextUtils.equals(other.path, path);
        }
        catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
