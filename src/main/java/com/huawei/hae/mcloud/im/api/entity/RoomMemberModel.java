/*
 * Pairs a RoomMember with a MemberType, so a list can carry each member together with its type.
 * Both values can be replaced after construction, and neither is checked for null.
 */
package com.huawei.hae.mcloud.im.api.entity;

public class RoomMemberModel {
    private RoomMember mRoomMember;
    private MemberType mMemberType;

    public RoomMemberModel(RoomMember member, MemberType type) {
        this.mRoomMember = member;
        this.mMemberType = type;
    }

    public RoomMember getRoomMember() {
        return mRoomMember;
    }

    public void setRoomMember(RoomMember mRoomMember) {
        this.mRoomMember = mRoomMember;
    }

    public MemberType getMemberType() {
        return mMemberType;
    }

    public void setMemberType(MemberType mMemberType) {
        this.mMemberType = mMemberType;
    }
}
