/*
 * Describes one group chat room and supplies the key, display name and avatar URL the shared
 * talker type asks for. Values come from the setters or from a Parcel, which is read in a fixed
 * order. getKey joins the room name and service name into a single identifier, and getPicUrl
 * builds the avatar address from the same two values. Fields the Parcel does not read keep their
 * initial values: isMyRoom stays 1 and joinTime stays 0.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.content.Context;
import android.os.Parcel;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;

public class Room extends AbstractTalker {
    private static final long serialVersionUID = 3292727502437888792L;
    private String roomName;
    private String serviceName;
    private int publicRoom;      //The privacy of the group: 0 not public, 1 public
    private long createDate;
    private long updateDate;
    private int isMyRoom = 1;  // 判断是否自己  0  不是   1 是
    private String naturalName;  // 群名称
    private int membersNum;
    private String logo;
    private String description;
    /**
     * The default role string holds until setMyRole or the Parcel constructor replaces it.
     */
    private String myRole = "B";
    /**
     * New rooms start with the member affiliation from Constants unless it is set otherwise.
     */
    private int affiliation = Constants.AFFILIATION_MEMBER;
    private long joinTime;

    public Room() {
    }

    /**
     * Reads the fields positionally, so whatever wrote the Parcel must have used exactly this
     * sequence of string, string, int, string, long, long, string, int, string, string, int; a
     * shifted value would land in the wrong field.
     */
    protected Room(Parcel in) {
        roomName = in.readString();
        serviceName = in.readString();
        publicRoom = in.readInt();
        naturalName = in.readString();
        createDate = in.readLong();
        updateDate = in.readLong();
        myRole = in.readString();
        membersNum = in.readInt();
        logo = in.readString();
        description = in.readString();
        affiliation = in.readInt();
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * 取得群组roomName与serviceName组合成的key
     */
    @Override
    public String getKey() {
        // With roomName "dev" and serviceName "conf.host" the key is "dev conf.host"; an unset
        // part appears as the text "null" through string concatenation.
        return roomName + " " + serviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getIsMyRoom() {
        return isMyRoom;
    }

    public void setIsMyRoom(int isMyRoom) {
        this.isMyRoom = isMyRoom;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getPublicRoom() {
        return publicRoom;
    }

    public void setPublicRoom(int publicRoom) {
        this.publicRoom = publicRoom;
    }


    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }


    public String getNaturalName() {
        return naturalName;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public int getMembersNum() {
        return membersNum;
    }

    public void setMembersNum(int membersNum) {
        this.membersNum = membersNum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(int affiliation) {
        this.affiliation = affiliation;
    }

    @Override
    public String getName(boolean isChinese) {
        // Returns naturalName whatever isChinese is, so the flag has no effect here.
        return naturalName;
    }

    @Override
    public String getPicUrl(Context context, boolean isUniportal) {
        String host = serviceName;
        String name = roomName;
        String picUrl = Constants.getGroupRoomImageUrl(context, host, name, isUniportal);
        return picUrl;
    }
    
}
