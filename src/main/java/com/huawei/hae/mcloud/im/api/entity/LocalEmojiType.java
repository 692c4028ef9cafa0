/*
 * Sets the page grid and the configuration file name for the two local emoji sets, and whether a
 * page carries a delete entry.
 */
package com.huawei.hae.mcloud.im.api.entity;

public enum LocalEmojiType {
    /**
     * 3 rows by 7 columns gives 21 grid cells per page, with a delete entry.
     */
    NORMAL(3, 7, "facenormal",true),
    /**
     * 2 rows by 4 columns gives 8 grid cells per page, without a delete entry.
     */
    GIF(2, 4, "faceanimal",false);
    //每页表情的行数
    int rowCount;
    //每页表情的列数
    int columnCount;
    // 配置文件名称
    String confingFileName;
    boolean hasDelete;

    LocalEmojiType(int rowCount, int columnCount, String confingFileName,boolean hasDelete) {
        this.confingFileName = confingFileName;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.hasDelete=hasDelete;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getConfingFileName() {
        return confingFileName;
    }
}
