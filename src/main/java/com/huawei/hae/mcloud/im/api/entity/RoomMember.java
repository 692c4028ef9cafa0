/*
 * Stores one member of a group room and decides which name to show for that member. Both name
 * getters fall back through a chain of optional values and end at the account id, so they still
 * return something when no display names are set. getRemarksName also consults
 * GroupMemberRemarksCache, keyed by this member, between the member's own remark and its stored
 * names.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;

import java.io.Serializable;

public class RoomMember implements Serializable {
    
    private static final long serialVersionUID = -3504365910454151531L;
    private String roomName;
    private String w3account;
    private String serviceName;
    private String userType;
    private String name;
    private String memberRole1;
    private String memberRole2;
    private String memberRole3;
    private String memberRole4;
    private String memberRole5;
    /**
     * Remark for this member taken from contacts; when non-empty it takes precedence over every
     * other name.
     */
    private String grouMemberInContatsRemarks;
    private long joinTime;


    public String getGrouMemberInContatsRemarks() {
        return grouMemberInContatsRemarks;
    }

    public void setGrouMemberInContatsRemarks(String grouMemberInContatsRemarks) {
        this.grouMemberInContatsRemarks = grouMemberInContatsRemarks;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * 获取群成员的备注名称
     *
     * @return name
     */
    public String getRemarksName() {
        if (!TextUtils.isEmpty(grouMemberInContatsRemarks)) {
            return grouMemberInContatsRemarks;
        } else if (!TextUtils.isEmpty(GroupMemberRemarksCache.get(GroupMemberRemarksCache.getKey(this)))) {
            return GroupMemberRemarksCache.get(GroupMemberRemarksCache.getKey(this));
        } else if (!TextUtils.isEmpty(memberRole5)) {
            return memberRole5;
        } else if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return getW3account();
        }
    }

    public String getName() {
        // Returns w3account when name is empty or null; that may itself be null.
        return !TextUtils.isEmpty(name) ? name : getW3account();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getW3account() {
        return w3account;
    }

    public void setW3account(String w3account) {
        this.w3account = w3account;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMemberRole1() {
        return memberRole1;
    }

    public void setMemberRole1(String memberRole1) {
        this.memberRole1 = memberRole1;
    }

    public String getMemberRole2() {
        return memberRole2;
    }

    public void setMemberRole2(String memberRole2) {
        this.memberRole2 = memberRole2;
    }

    public String getMemberRole3() {
        return memberRole3;
    }

    public void setMemberRole3(String memberRole3) {
        this.memberRole3 = memberRole3;
    }

    public String getMemberRole4() {
        return memberRole4;
    }

    public void setMemberRole4(String memberRole4) {
        this.memberRole4 = memberRole4;
    }

    public String getMemberRole5() {
        return memberRole5;
    }

    public void setMemberRole5(String memberRole5) {
        this.memberRole5 = memberRole5;
    }

}
