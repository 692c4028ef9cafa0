/*
 * Holds one room entry of the user's room list as eleven string fields with getters and setters
 * and no logic. Every value, including flags such as canjoin and the creation date, stays text, so
 * callers parse or compare them themselves; all fields are null until set.
 */
package com.huawei.it.smackx.muc;

/**
 * 我的群（disco#items 扩展属性）的一项
 */
public class MyRoomVO {

    private String name;

    private String naturalname;

    private String affiliation;

    /**
     * Kept as a string; no boolean conversion happens here.
     */
    private String canjoin;

    /**
     * Named like the custom1..custom5 attributes that ItemExt writes, but held as five separate
     * fields rather than a list.
     */
    private String custom1;

    private String custom2;

    private String custom3;

    private String custom4;

    private String custom5;

    private String description;

    /**
     * Text as received; no date parsing is done.
     */
    private String creationdate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNaturalname() {
        return naturalname;
    }

    public void setNaturalname(String naturalname) {
        this.naturalname = naturalname;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getCanjoin() {
        return canjoin;
    }

    public void setCanjoin(String canjoin) {
        this.canjoin = canjoin;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public String getCustom3() {
        return custom3;
    }

    public void setCustom3(String custom3) {
        this.custom3 = custom3;
    }

    public String getCustom4() {
        return custom4;
    }

    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }

    public String getCustom5() {
        return custom5;
    }

    public void setCustom5(String custom5) {
        this.custom5 = custom5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }
}
