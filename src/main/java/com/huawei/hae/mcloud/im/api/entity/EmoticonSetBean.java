/*
 * Holds one emoticon set's grid settings, page icon and emoticons. Each field is only stored and
 * returned, with no checks on range or null. The name can be given only through the three-argument
 * constructor, since it has no setter.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.util.List;

/**
 * 一组表情（表情键盘的一页签）：名称、每页行数（line）和列数（row）、间距、是否带删除键、页签图标和表情列表
 */
public class EmoticonSetBean {

    private String name;

    private int line;

    private int row;

    private int itemPadding;

    private int verticalSpacing;

    private int horizontalSpacing;

    private boolean showDelBtn;

    private String iconUri;

    private List<EmoticonBean> emoticonList;

    /**
     * With this constructor the name and emoticon list stay null, every count, padding and spacing
     * is 0, and showDelBtn is false until set.
     */
    public EmoticonSetBean() {
    }

    /**
     * Sets only name, line and row. Padding and both spacings stay 0, the icon and emoticon list
     * stay null, and no delete button is shown until the setters change them.
     */
    public EmoticonSetBean(String name, int line, int row) {
        this.name = name;
        this.line = line;
        this.row = row;
    }

    public String getName() {
        return name;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public List<EmoticonBean> getEmoticonList() {
        return emoticonList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
     * through getEmoticonList.
     */
    public void setEmoticonList(List<EmoticonBean> emoticonList) {
        this.emoticonList = emoticonList;
    }
}
