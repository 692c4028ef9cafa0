package com.huawei.honorcircle.page.model.entity;

import com.huawei.hwebgappstore.model.DO.CommonData;

import java.util.List;

/**
 * One expandable group of the notification list: the messages of one project (or the system messages), its title and its open flag.
 */
public class ProjectGroup {
    private List<CommonData> lists;
    private boolean expand;
    private String content;
    private String pro_id;
    private String tag;

    /** The group title, as DayGroup names it. */
    public String getText() {
        return content;
    }

    public List<CommonData> getLists() {
        return lists;
    }

    public void setLists(List<CommonData> lists) {
        this.lists = lists;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
