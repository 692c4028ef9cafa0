/*
 * Client-side proxy for the room chat manager that turns each interface call into a synchronous
 * request through the IM service client. Each request names the target by the string
 * "RoomChatManager", names the method by a literal string and packs the arguments into an Object
 * array. A null Boolean reply becomes a per-method default, false in all but one method. String
 * replies are passed through unchanged, and reserved-group creation first checks whether the
 * device was kicked. Several methods skip the request entirely when the room id or service name is
 * empty.
 */
package com.huawei.hae.mcloud.im.sdk.logic.group.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.logic.IRoomChatManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * roomManager--代理类
 */
public final class RoomChatManagerProxy implements IRoomChatManager {
	private static final String TAG = RoomChatManagerProxy.class.getSimpleName();
	
    /**
     * Sent as the first argument of every request. Together with the literal method names below,
     * it selects the remote operation, so renaming a Java method here does not change which
     * operation is called.
     */
    private final static String IMPL_CLASS="RoomChatManager";
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static IRoomChatManager instance =new RoomChatManagerProxy();
    private RoomChatManagerProxy(){}  
    public static IRoomChatManager getInstance(){  
        return RoomChatManagerProxy.instance;  
    } 
    
	@Override
	public boolean joinMUCRoom(String roomId, String type) {
		LogTools.getInstance().d(TAG, "roomId=====================" + roomId + "  type=====================" + type);
		// The cast expects a Boolean from the service, and a null reply becomes false on the
		// return line. The same pattern repeats in the other boolean methods.
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "joinMUCRoom", new Object[]{roomId,type});
		LogTools.getInstance().d(TAG, "joinMUCRoom==  "+result);
		return result != null ? result : false;
	}
	
	@Override
	public boolean updateRoomName(String roomId, String serviceName, String newRoomName) {
		LogTools.getInstance().d(TAG, "roomId=====================" + roomId + "  type=====================" + serviceName + "  newRoomName==============" + newRoomName);
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "updateRoomName", new Object[]{roomId,serviceName,newRoomName});
		LogTools.getInstance().d(TAG, "updateRoomName==  "+result);
		return result != null  ? result : false;
	}

	@Override
	public IMResultCode createReservedGroupChat(String roomId, String roomName, String type, List<String> list) throws XMPPException {
		IMResultCode result;
		// A kicked device short-circuits to DEVICE_KICKED without any request. Otherwise a null
		// reply is reported as OTHER_ERROR, so callers always get a non-null code.
		if(MCloudIMServiceClient.getInstance().isDeviceKick()){
			result=IMResultCode.DEVICE_KICKED;
		}else{
			result =(IMResultCode)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "createReservedGroupChat", new Object[]{roomId, roomName, type, list});
			if(result==null){
				result=IMResultCode.OTHER_ERROR;
			}
		}
		return result;
	}

	@Override
	public String startReservedMultiUserChat(String roomName, String type, List<String> list) throws XMPPException {
		// Unlike the boolean methods there is no default here: a null reply is returned to the
		// caller as null. The same holds for the other two String-returning methods.
		String result =(String)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "startReservedMultiUserChat", new Object[]{roomName, type, list});
		LogTools.getInstance().d(TAG, "startReservedMultiUserChat==  "+result);
		return result;
	}
	
	@Override
	public String startInstantMultiUserChat(String roomName, String type, List<String> list) throws XMPPException {
		String result =(String)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "startInstantMultiUserChat", new Object[]{roomName, type, list});
		LogTools.getInstance().d(TAG, "startInstantMultiUserChat==  "+result);
		return result;
	}

	@Override
	public String startMultiUserChatByType(String roomName, String serviceName, List<String> list, Boolean isReservedGroup) throws XMPPException {
		String result =(String)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "startMultiUserChatByType", new Object[]{roomName, serviceName, list, isReservedGroup});
		LogTools.getInstance().d(TAG, "startMultiUserChatByType==  "+result);
		return result;
	}
	
	@Override
	public boolean quitRoom(String roomId, String type) {
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "quitRoom", new Object[]{roomId,type});
		LogTools.getInstance().d(TAG, "quitRoom==  "+result);
		return result  != null ? result : false;
	}

	@Override
	public boolean grantOwnerShip(String roomId, String serviceName, String w3account) {
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "grantOwnerShip", new Object[]{roomId,serviceName,w3account});
		return result  != null ? result : false;
	}

	@Override
	public boolean disbandRoom(String roomName, String serviceName) {
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "disbandRoom", new Object[]{roomName,serviceName});
		return result  != null ? result : false;
	}
	@Override
	public boolean deleteMemberInRoom(String roomId, String serviceName, List<String> memberList) {
		Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "deleteMemberInRoom", new Object[]{roomId,serviceName,memberList});
		LogTools.getInstance().d(TAG, "deleteMemberInRoom==  "+result);
		return result  != null ? result : false;
	}

	@Override
	public boolean addMemberInRoom(String roomId, String serviceName, List<String> list) {
		boolean isSuccess = false;
		// An empty or null room id returns false without contacting the service. The service name
		// is not checked in this method.
		if(!TextUtils.isEmpty(roomId)){
			Boolean result = (Boolean) MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS,"addMemberInRoom",new Object[] { roomId,serviceName ,list});
			LogTools.getInstance().d(TAG, "addMemberInRoom==  "+result);
			isSuccess = result != null  ? result : false;
		}
		return isSuccess;
	}
	
	@Override
	public boolean enterRoomBySelf(String roomId, String serviceName) {
		boolean isSuccess = false;
		if(!TextUtils.isEmpty(roomId)){
			Boolean result = (Boolean)MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "enterRoomBySelf", new Object[]{roomId,serviceName});
			LogTools.getInstance().d(TAG, "enterRoomBySelf==  "+result);
			isSuccess =  result != null  ? result : false;
		}
		return isSuccess;
	}

	@Override
	public boolean updateMembersOnlyAttribute(String roomId, String serviceName, Boolean membersOnly) {
		boolean isSuccess = false;
		// Both the room id and the service name must be non-empty; otherwise false is returned
		// without a request.
		if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(serviceName)) {
			Boolean result = (Boolean) MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "updateMembersOnlyAttribute", new Object[]{roomId, serviceName, membersOnly});
			LogTools.getInstance().d(TAG, "updateMembersOnlyAttribute==  " + result);
			isSuccess = result != null ? result : false;
		}
		return isSuccess;
	}

	@Override
	public boolean queryMembersOnlyAttribute(String roomId, String serviceName) {
		// Defaults to true: empty ids and a null reply both yield true. Only an explicit false
		// from the service produces false.
		boolean isSuccess = true;
		if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(serviceName)) {
			Boolean result = (Boolean) MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "queryMembersOnlyAttribute", new Object[]{roomId, serviceName});
			LogTools.getInstance().d(TAG, "queryMembersOnlyAttribute==  " + result);
			isSuccess = result != null ? result : true;
		}
		return isSuccess;
	}

	@Override
	public boolean modifyGroupMemberRemarks(String roomId, String serviceName, String meRemarks) {
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(serviceName)) {
			Boolean result = (Boolean) MCloudIMServiceClient.getInstance().requestResultSyncObject(IMPL_CLASS, "modifyGroupMemberRemarks", new Object[]{roomId, serviceName, meRemarks});
			LogTools.getInstance().d(TAG, "modifyGroupMemberRemarks==  " + result);
			isSuccess = result != null ? result : false;
		} else {
			// An empty room id or service name counts as success without any request. The other
			// guarded methods return false in that case.
			isSuccess = true;
		}
		return isSuccess;
	}
}
