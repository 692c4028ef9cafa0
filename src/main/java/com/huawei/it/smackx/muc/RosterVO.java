/*
 * RosterExt reads jid, name and groupName from each item; a null groupName makes the contact
 * ungrouped, and no field is checked here.
 */
package com.huawei.it.smackx.muc;

/**
 * 批量增删联系人的一项：jid、显示名、分组（可空）
 */
public class RosterVO {

    private String jid;

    private String name;

    private String groupName;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
