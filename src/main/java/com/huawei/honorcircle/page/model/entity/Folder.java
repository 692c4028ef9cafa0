/*
 * Groups a folder's name and path with a cover model and its list of image models, all as public
 * fields.
 */
package com.huawei.honorcircle.page.model.entity;

import java.util.List;

/**
 * 文件夹实体类Folder
 */
public class Folder {
    public String name;
    public String path;
    public AbstractModel cover;
    public List<AbstractModel> imageModels;
}
