package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.commons.IMessageManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.List;

public interface IRoomManager  extends IMessageManager{
	

	/**
	 * Group change types, distinct ints 0 to 4. Keep any new value unique, since the int alone
	 * identifies the type.
	 */
	public static final int SINGLE_TO_GROUP = 0;
	public static final int GROUP_MEMBER_ADD = 1;
	public static final int GROUP_CREATE = 2;
	public static final int GROUP_MEMBER_DELETE = 3;
	public static final int CREATE_WORK_GROUP = 4;
    

	/**
	 * Query all rooms
	 * @return List<Room>
	 */
	public List<Room> queryAllRoom();

	/**
	 * Query room information from the network
	 * @param account:me account, roomAddress:room address
	 */
	public void requestMembersList(String account, String roomAddress,OnQueryRoomMembersFromNetworkListener listener);
	
	/**
	 * Callback for requestMembersList. onQueryMemberInfoFinish is a separate step from onSuccess
	 * and onFail.
	 */
	public interface OnQueryRoomMembersFromNetworkListener {
	    
	    public void onSuccess(List<RoomMember> membersList);
	    
	    public void onFail(String result);
	    
	    public void onQueryMemberInfoFinish();
	}
	
	/**
	 * Clear the room chat history the message array map 
	 * @param roomAddress
	 * @param chatUser
	 */
	public void clearMessages(String roomAddress, String chatUser);

	/**
	 * Save the room information
	 * @param room
	 * @return true if save into db successfully
	 */
	public boolean saveRoomToDatabase(Room room);
	
}
