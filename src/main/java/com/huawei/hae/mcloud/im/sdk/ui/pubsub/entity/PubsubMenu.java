/*
 * A menu entry of a service account: its identifier, display name, level and order, the command it
 * triggers (type plus optional parameter), and a nested list of child entries of the same type, so
 * one object can be the root of a whole menu tree. PubsubResponseParse fills these objects from
 * server JSON. The equals and hashCode methods cover every field, including the child list, so two
 * menus match only when their whole subtrees match.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity;

import java.util.List;

/**
 * 菜单
 */
public class PubsubMenu {

    /**
     * 菜单id
     */
    private String id;
    /**
     * 菜单命令参数
     */
    private String cmdParam;
    /**
     * 菜单命令类型
     */
    private String cmdType;
    /**
     * 层级
     */
    private String level;

    /**
     * 顺序
     */
    private String order;

    /**
     * 菜单命令名字
     */
    private String name;

    /**
     * 子菜单
     */
    private List<PubsubMenu> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCmdParam() {
        return cmdParam;
    }

    public void setCmdParam(String cmdParam) {
        this.cmdParam = cmdParam;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy; it stays null until setChildren is called.
     */
    public List<PubsubMenu> getChildren() {
        return children;
    }

    public void setChildren(List<PubsubMenu> children) {
        this.children = children;
    }

    /**
     * All seven fields are compared null-safely, so two nulls count as equal. The children are
     * compared through List.equals, which calls PubsubMenu.equals on each element, so the
     * comparison recurses down the tree. Because the check uses instanceof, an instance of a
     * subclass can equal a plain PubsubMenu.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PubsubMenu)) return false;

        PubsubMenu that = (PubsubMenu) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (cmdParam != null ? !cmdParam.equals(that.cmdParam) : that.cmdParam != null) return false;
        if (cmdType != null ? !cmdType.equals(that.cmdType) : that.cmdType != null) return false;
        if (level != null ? !level.equals(that.level) : that.level != null) return false;
        if (order != null ? !order.equals(that.order) : that.order != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return !(children != null ? !children.equals(that.children) : that.children != null);

    }

    /**
     * Uses the same seven fields as equals, so equal menus always hash alike. Each step multiplies
     * by 31 and adds the field hash, with null counting as 0; a menu whose fields are all null
     * hashes to 0. The child list's hash recurses into every child.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (cmdParam != null ? cmdParam.hashCode() : 0);
        result = 31 * result + (cmdType != null ? cmdType.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (children != null ? children.hashCode() : 0);
        return result;
    }
}
