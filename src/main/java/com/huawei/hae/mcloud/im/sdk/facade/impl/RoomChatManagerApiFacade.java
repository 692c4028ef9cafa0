/*
 * Exposes group-chat operations by routing each call to local database managers, a room-chat
 * proxy, or network engines, and then keeping local state in step. Mutating calls ask
 * RoomChatManagerProxy first and touch member tables, the chat-model cache, conversation records,
 * the remarks cache or EventBus only when it reports success. Many synchronous methods call
 * checkMainThread first, so they must run off the Android main thread or they throw
 * IMAccessException. Shared state lives in singletons reached through MCloudIMApplicationHolder
 * and ClientChatModelManager; the facade keeps none of its own beyond the single instance held by
 * its inner holder class.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.huawei.hae.mcloud.bundle.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDetailDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IRoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.IRoomOnlineExistCallback;
import com.huawei.hae.mcloud.im.sdk.facade.utils.GrantOwnerShipUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomChatManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomManager;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomMemberEngine;
import com.huawei.hae.mcloud.im.sdk.repository.proxy.impl.ServerChatModelManagerProxy;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;

public class RoomChatManagerApiFacade implements IRoomChatManagerApiFacade{
    private static final String TAG = RoomChatManagerApiFacade.class.getSimpleName();

    /**
     * Private so the only instance is the one created by RoomChatManagerApiFacadeInner.
     */
    private RoomChatManagerApiFacade(){};

    /**
     * The holder class is initialized on first access, so the instance is created once, lazily,
     * under the JVM's class-initialization lock.
     */
    public static IRoomChatManagerApiFacade getInstance() {
        return RoomChatManagerApiFacadeInner.instance;
    }

    /**
     * Reads members from the local detail table with a fresh RoomMemberDetailDBManager per call;
     * isZh and isPart are passed through unchanged.
     */
    @Override
    public List<RoomMember> queryGroupMemberList(String roomName, String serviceName, boolean isZh, boolean isPart) throws IMAccessException {
        checkMainThread();
        RoomMemberDetailDBManager roomMemberDetailDBManager = new RoomMemberDetailDBManager(MCloudIMApplicationHolder.getInstance().getContext());
        return roomMemberDetailDBManager.queryAll(roomName,serviceName, isZh,isPart);
    }

    /**
     * Unlike the list overload, the language flag comes from the application holder rather than
     * the caller, and the result is grouped in an Integer-keyed map.
     */
    @Override
    public  Map<Integer,List<RoomMember>> queryGroupMemberList(String roomName, String serviceName, boolean isPart) throws IMAccessException {
        checkMainThread();
        RoomMemberDetailDBManager roomMemberDetailDBManager = new RoomMemberDetailDBManager(MCloudIMApplicationHolder.getInstance().getContext());
        return roomMemberDetailDBManager.queryAllMembers(roomName,serviceName, MCloudIMApplicationHolder.getInstance().isZh(),isPart);
    }

    /**
     * Asynchronous network fetch reported through Volley listeners, so it has no main-thread
     * check.
     */
    @Override
    @Deprecated
    public void requestGroupMemberList(String roomName, String serviceName, Response.Listener<List<RoomMember>> successListener, Response.ErrorListener failedListener) {
        RoomMemberEngine.getInstance().getRoomMemberListFromNetWork(MCloudIMApplicationHolder.getInstance().getContext(),roomName,serviceName,successListener,failedListener);
    }

    /**
     * Asynchronous as well; RoomManager reports the result to the listener.
     */
    @Override
    public void requestGroupMemberList(String roomName, String serviceName, IRoomManager.OnQueryRoomMembersFromNetworkListener listener) {
        RoomManager.getInstance().requestMembersList(roomName,serviceName,listener);
    }

    /**
     * Local lookup, but it runs on any thread because no main-thread check is made here.
     */
    @Override
    public List<Contact> queryRoomMemberByKey(String roomName, String serviceName, String keyWord) throws IMAccessException {
        return new RoomMemberDetailDBManager(MCloudIMApplicationHolder.getInstance().getContext()).queryRoomMemberByKey(roomName, serviceName, keyWord);
    }

    /**
     * Both this and updateRoomMember end in the same updataRoomMembers call; the array is
     * forwarded as the key words.
     */
    @Override
    @Deprecated
    public boolean updataRoomMember(Context context, List<RoomMember> roomMembers, String[] strings) throws IMAccessException {
        checkMainThread();
        return RoomMemberDBManager.getInstance(context).updataRoomMembers(context, roomMembers,strings);
    }

    @Override
    public boolean updateRoomMember(Context context, List<RoomMember> roomMembers, String[] keyWords) throws IMAccessException {
        checkMainThread();
        return RoomMemberDBManager.getInstance(context).updataRoomMembers(context, roomMembers,keyWords);
    }

    /**
     * Looks up full contact details for the given members over the network and stores them as
     * contacts once the batch query answers.
     */
    @Override
    public void saveGroupMembers(List<RoomMember> list) {
        // Only the w3account of each member is sent; sized up front to the member count.
        List<String> w3accounts = new ArrayList<>(list.size());
        for (RoomMember roomMember : list) {
            w3accounts.add(roomMember.getW3account());
        }
        MCloudIMApplicationHolder.getInstance().getContactInfoEngine().queryBatchContactsFromNet(MCloudIMApplicationHolder.getInstance().getApplicationContext(),
                w3accounts, new IRefreshViewListener<List<Contact>>() {
                    @Override
                    public void onRefresh(List<Contact> contactList) {
                        // Runs in the query callback, so the contact rows appear after this method
                        // has returned.
                        ContactManager.insertContactToDB(MCloudIMApplicationHolder.getInstance().getApplicationContext(), contactList);
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                }, false);
    }

    @Override
    public boolean updateRoomName(String roomName, String serviceName, String newRoomName) throws IMAccessException {
        checkMainThread();
        return RoomChatManagerProxy.getInstance().updateRoomName(roomName, serviceName, newRoomName);
    }


    /**
     * A null or empty account list returns false without contacting the server.
     */
    @Override
    public boolean addRoomMembers(String roomName, String serviceName, List<String> w3accounts) throws IMAccessException {
        checkMainThread();
        boolean addMemberInRoom;
        if(w3accounts == null || w3accounts.isEmpty()){
            addMemberInRoom = false;
        } else {
            addMemberInRoom = RoomChatManagerProxy.getInstance()
                    .addMemberInRoom(roomName, serviceName, w3accounts);
            if(addMemberInRoom) {
                // Local rows are written only after the server accepted the new members.
                saveRoomMembersToDB(roomName,serviceName,w3accounts);
                // Goes through the singleton to raise the cached member count by the number of
                // accounts added; its result does not change the returned value, which reflects
                // only the server call.
                RoomChatManagerApiFacade.getInstance().updateRoomMembers(roomName,serviceName,w3accounts.size(),true);
            }
        }
        return addMemberInRoom;
    }

    @Override
    public boolean deletaMemberInRoom(String roomName, String serviceName, List<String> w3accounts) throws IMAccessException {
        // Forwards unchanged to deleteMemberInRoom, including its main-thread check.
        return deleteMemberInRoom(roomName,serviceName,w3accounts);
    }


    /**
     * The conversation id is resolved from a temporary Room that carries only name and service;
     * the page size is fixed at 20.
     */
    @Override
    public Map<String, Object> queryGroupChatMessageWithRoomId(String roomId,String serviceName, String searchText, int pageNumber) {
        Room room = new Room();
        room.setRoomName(roomId);
        room.setServiceName(serviceName);
        int conversationId = ClientChatModelManager.getInstance().getConversationId(room);
        RoomMessageDBManager roomMessageDBManager= RoomMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext(),MCloudIMApplicationHolder.getInstance().getLoginUser());
        return roomMessageDBManager.queryChatMsgBySearchText(searchText,conversationId, 20, pageNumber);
    }

    /**
     * Same lookup with a caller-chosen page size instead of 20.
     */
    public Map<String, Object> queryGroupChatMessageWithRoomId(String roomId,String serviceName, String searchText, int limit, int pageNumber) {
        Room room = new Room();
        room.setRoomName(roomId);
        room.setServiceName(serviceName);
        int conversationId = ClientChatModelManager.getInstance().getConversationId(room);
        RoomMessageDBManager roomMessageDBManager= RoomMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext(),MCloudIMApplicationHolder.getInstance().getLoginUser());
        return roomMessageDBManager.queryChatMsgBySearchText(searchText,conversationId, limit, pageNumber);
    }

    @Override
    public Map<String, Object> queryGroupChatMessageBy(String searchText, int pageNumber) {
        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext(),MCloudIMApplicationHolder.getInstance().getLoginUser());
        // Searches across all group conversations of the logged-in user, 20 results per page.
        return roomMessageDBManager.queryAllMsgBySearchText(searchText,20,pageNumber);
    }

    @Override
    public Map<String, Object> queryGroupChatMessageBy(String searchText,int limit, int pageNumber) {
        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext(),MCloudIMApplicationHolder.getInstance().getLoginUser());
        return roomMessageDBManager.queryAllMsgBySearchText(searchText,limit,pageNumber);
    }

    @Override
    public Map<String, Object> queryLocalGroupListBy(String filter, int pageNumber) {
        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
        // Searches only the locally stored room list, 20 results per page.
        return roomDBManager.searchLocalGroupListBy(filter,20,pageNumber);
    }

    @Override
    public Map<String, Object> queryLocalGroupListBy(String filter,int limit, int pageNumber) {
        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
        return roomDBManager.searchLocalGroupListBy(filter,limit,pageNumber);
    }

    @Override
    public boolean modifyGroupMemberRemarks(String roomId, String serviceName, String remarks) throws IMAccessException {
        checkMainThread();
        // Any empty argument returns false before any server call.
        if(TextUtils.isEmpty(roomId) || TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(remarks)){
            return false;
        }
        boolean isModify = RoomChatManagerProxy.getInstance().modifyGroupMemberRemarks(roomId, serviceName, remarks);
        // The cache and event are touched only when the server reported the change.
        updateCacheAndSendEvent(roomId, serviceName, remarks, isModify);
        return isModify;
    }

    /**
     * Updates the remarks cache and notifies listeners, both keyed by room, service and current
     * user.
     */
    private void updateCacheAndSendEvent(String roomId, String serviceName, String remarks, boolean isModify) {
        if(isModify){
            StringBuilder roomMemberKey = new StringBuilder();
            // For room r1, service conference and user u1 the key becomes "r1@conference@u1".
            roomMemberKey.append(roomId).append("@").append(serviceName).append("@").append(MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            // The cache must get the key before the remark is appended below.
            GroupMemberRemarksCache.update(roomMemberKey.toString(),remarks);
            // The event key then becomes "r1@conference@u1@nick" for remark "nick", carried in the
            // room's natural name field.
            roomMemberKey.append("@").append(remarks);
            Room room = new Room();
            room.setRoomName(roomId);
            room.setServiceName(serviceName);
            room.setNaturalName(roomMemberKey.toString());
            RoomEvent roomEvent = new RoomEvent();
            roomEvent.setVo(room);
            roomEvent.setEventType(EntityEventType.UPDATE_GROUP_MEMBER_REMARKS);
            // Subscribers on the default EventBus receive the event with type
            // UPDATE_GROUP_MEMBER_REMARKS.
            EventBus.getDefault().post(roomEvent);
        }
    }

    @Override
    public boolean deleteMemberInRoom(String roomName, String serviceName, List<String> w3accounts) throws IMAccessException {
        checkMainThread();
        // Server first; local rows and the member count change only when it succeeds.
        boolean result = RoomChatManagerProxy.getInstance().deleteMemberInRoom(roomName, serviceName, w3accounts);
        if(result) {
            RoomMemberDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).deleteRoomMembers(roomName, serviceName, w3accounts);
            // Lowers the cached member count by the number of accounts given.
            RoomChatManagerApiFacade.getInstance().updateRoomMembers(roomName, serviceName, w3accounts.size(), false);
        }
        return result;
    }


    @Override
    public boolean disbandRoom(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        boolean isDisbandRoom = RoomChatManagerProxy.getInstance().disbandRoom(roomName, serviceName);
        if(isDisbandRoom){
            // Local cleanup happens only after the server confirmed the disband.
            deleteRoomChat(roomName, serviceName);
        }
        return isDisbandRoom;
    }

    /**
     * Removes the room row, then the room's messages and chat model when a cached conversation
     * exists.
     */
    private void deleteRoomChat(String roomName, String serviceName) {
        MCloudIMApplicationHolder application = MCloudIMApplicationHolder.getInstance();
        Context context = application.getApplicationContext();
        String ownUser = application.getCurrentLoginAuth().getCurrentUser();
        // The room row is deleted even when no conversation is cached.
        RoomDBManager.getInstance(context).delete(roomName, serviceName);
        Room room = new Room();
        room.setRoomName(roomName);
        room.setServiceName(serviceName);
        ClientChatModelManager clientChatModelManager = ClientChatModelManager.getInstance();
        int convId = clientChatModelManager.getConversationIdFromCache(room);
        // A non-positive id means no cached conversation, so the message and chat-model steps are
        // skipped.
        if(convId>0) {
            RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context, ownUser);
            // The id is passed as a string, e.g. 42 becomes "42".
            roomMessageDBManager.deleteMessageByConversationId(convId+"");
            ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(convId);
            clientChatModelManager.deleteChatModel(chatModel);
        }
    }

    @Override
    public boolean quitRoom(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        boolean result = RoomChatManagerProxy.getInstance().quitRoom(roomName, serviceName);
        if(result){
            // Leaving a room cleans up local data the same way as disbanding it.
            deleteRoomChat(roomName, serviceName);
        }
        return result;
    }

    @Override
    public boolean grantOwnerShip(String roomName, String serviceName, String w3account) throws IMAccessException {
        checkMainThread();
        boolean isSuccess = RoomChatManagerProxy.getInstance().grantOwnerShip(roomName, serviceName, w3account);
        if(isSuccess){
            // Runs only after the server granted ownership, passing the fixed value 30 for the
            // room's affiliation.
            GrantOwnerShipUtil.updateAffiliation(roomName,serviceName, 30);
        }
        return isSuccess;
    }

    /**
     * Sets the conversation clear time to the last message's send time, deletes the room's
     * messages, and saves the clear time.
     */
    @Override
    public boolean clearChatAllMessage(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        int convId = ClientChatModelManager.getInstance().getConversationIdFromCache(ChatType.ROOM,roomName, serviceName);
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(convId);
        AbstractMessage abstractMessage = chatModel.getAbstractMessage();
        long sendTime;
        // With no last message the current server time is used instead.
        if(abstractMessage==null){
            sendTime = MCloudIMApplicationHolder.getInstance().getServerTime();
        } else {
            sendTime = abstractMessage.getSendDate();
        }
        // Also covers a last message whose send date is 0.
        if(sendTime==0){
            sendTime = MCloudIMApplicationHolder.getInstance().getServerTime();
        }
        // Changes the cached conversation in memory; the database copy is written below.
        chatModel.getConversation().setClearTime(sendTime);
        MCloudIMApplicationHolder application = MCloudIMApplicationHolder.getInstance();
        int count = RoomMessageDBManager.getInstance(application.getContext(), application.getLoginUser()).deleteMessageByConversationId(String.valueOf(convId));
        boolean result = ConversationDBManager
                .getInstance(MCloudIMApplicationHolder.getInstance().getContext()).
                        updateConversationClearTime(convId, sendTime);
        // True only when the clear time was saved and at least one message was deleted, so an
        // already empty conversation returns false even though its clear time was updated.
        return result && count>0;
    }

    private void checkMainThread() throws IMAccessException {
        // myLooper is null on threads without a looper, which never equals the main looper, so
        // such threads pass.
        if(Looper.getMainLooper() == Looper.myLooper()){
            throw new IMAccessException(IMResultCode.ERROR_CALLED_IN_MAIN_THREAD,"callServiceSync cannot be called in main thread");
        }
    }
    /**
     * Returns the new room's name, or null for no members, an empty reference JID, or an
     * XMPPException.
     */
    @Override
    public String createRoom(String room, String service, List<String> list) throws IMAccessException {
        checkMainThread();
        if (null == list || list.isEmpty()) {
            return null;
        }
        // Receives the service before the default is applied, but roomMemberCheck treats an empty
        // service like "conference", so the cap matches.
        list = roomMemberCheck(list,service);
        if (TextUtils.isEmpty(room)) {
            // A missing display name falls back to the localized "new group" string resource.
            room = MCloudIMApplicationHolder.getInstance().getContext().getString(R.string.mcloud_im_new_group);
        }
        String roomName = null;
        try {
            if(TextUtils.isEmpty(service)){
                service = "conference";
            }
            String referenceJID = RoomChatManagerProxy.getInstance().startReservedMultiUserChat(room, service, list);
            if(!TextUtils.isEmpty(referenceJID)){
                roomName = referenceJID.split("@")[0];
            }
        } catch (XMPPException e) {
            // The exception is logged and not rethrown, so callers only see the null result.
            LogTools.getInstance().e(TAG, "createRoom: " + e.getMessage(), e);
        }
        return roomName;
    }

    /**
     * Reports failures as IMResultCode values instead of null.
     */
    @Override
    public IMResultCode createRoom(String roomName, String roomNaturalName, String roomServiceName, List<String> members) throws IMAccessException {
        // Login and kick states are checked before the main-thread check, so these codes are
        // returned even when called on the main thread.
        if(!MCloudIMApplicationHolder.getInstance().isSSOLogin()){
            return IMResultCode.LOGIN_FAILED;
        }
        if(MCloudIMApplicationHolder.getInstance().isUserKicked()){
            return IMResultCode.USER_KICKED;
        }
        if(MCloudIMServiceClient.getInstance().isDeviceKick()){
            return IMResultCode.DEVICE_KICKED;
        }
        checkMainThread();
        if (null == members || members.isEmpty()) {
            return IMResultCode.EMPTY_MEMBER;
        }
        members = roomMemberCheck(members, roomServiceName);
        if (TextUtils.isEmpty(roomNaturalName)) {
            roomNaturalName = MCloudIMApplicationHolder.getInstance().getContext().getString(R.string.mcloud_im_new_group);
        }
        IMResultCode createResult;
        try {
            if(TextUtils.isEmpty(roomServiceName)){
                roomServiceName = "conference";
            }
            createResult = RoomChatManagerProxy.getInstance().createReservedGroupChat(
                    roomName,
                    roomNaturalName,
                    roomServiceName,
                    members);
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            // An XMPPException becomes OTHER_ERROR rather than propagating.
            createResult = IMResultCode.OTHER_ERROR;
        }
        return createResult;
    }

    // Caps the member list: 199 for the "conference" service (the default when none is given), 499 otherwise.
    private List<String> roomMemberCheck(List<String> list, String service) {
        // With 250 members and service "conference", the first 199 are kept; with 250 on another
        // service the list is unchanged, and 600 would give the first 499. subList returns a view
        // of the caller's list, not a copy.
        if(list.size()>199&&(TextUtils.isEmpty(service)||service.equals("conference"))){
            list = list.subList(0,199);
        }else if(list.size()>499){
            list = list.subList(0,499);
        }
        return list;
    }

    /**
     * Reads only the local room table, not the server.
     */
    @Override
    public Room queryRoom(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        Room room = RoomDBManager.getInstance
                (MCloudIMApplicationHolder.getInstance().getContext())
                .query(roomName, serviceName);
        return room;
    }

    @Override
    public boolean checkIsMyRoom(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        Room room = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
                .query(roomName,serviceName);
        // A null local row means the user is not treated as a member of that room.
        return (room!=null);
    }

    @Override
    public boolean checkRoomIdIsExist(String roomName, String serviceName) throws IMAccessException {
        checkMainThread();
        // Asks the XMPP group proxy whether the room exists, not the local table.
        return XmppGroupManagerProxy.INSTANCE.isExitRoom(roomName,serviceName);
    }

    @Override
    public void checkIsMyRoom(String roomName, String serviceName,
                              IRoomOnlineExistCallback callback) {
        // Asynchronous HTTP check reported through the callback, so no main-thread check.
        RoomManager.getInstance().checkIsMyRoomByHttp(roomName, serviceName, callback);
    }

    @Override
    public List<Room> queryGroupList() throws IMAccessException {
        checkMainThread();
        // Delegates to RoomManager for the complete room list.
        return RoomManager.getInstance().queryAllRoom();
    }

    @Override
    public boolean saveRoomMembersToDB(String room,String service, List<String> w3accounts) {
        Context ctx = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        // True when the bulk insert reports at least one row written.
        return RoomMemberDBManager.getInstance(ctx).bulkInsert(room,service,w3accounts) > 0;
    }


    @Override
    public boolean addRoomMemberToDB(Context ctx, String roomName,String service,
                                     Map<String, String> newMembersInfo) throws IMAccessException {
        checkMainThread();
        // A null or empty map returns false without touching the database.
        boolean isAddNewMember = false;
        if(newMembersInfo != null && newMembersInfo.size()!=0){
            List<RoomMember> listNewMembers = new ArrayList<RoomMember>();
            // Each key is a w3account and its value the display name; each member is stored with
            // user type "member".
            for(String w3account : newMembersInfo.keySet()){
                RoomMember roomMember = new RoomMember();
                roomMember.setRoomName(roomName);
                roomMember.setServiceName(service);
                roomMember.setW3account(w3account);
                roomMember.setName(newMembersInfo.get(w3account));
                roomMember.setUserType("member");

                listNewMembers.add(roomMember);
            }
            // Uses the application context so the database manager does not hold the caller's
            // context.
            isAddNewMember = RoomMemberDBManager.getInstance(ctx.getApplicationContext()).bulkInsert(listNewMembers)>0;
        }

        return isAddNewMember;
    }

    @Override
    public boolean deleteRoomMemberFromDB(Context ctx, String roomName,
                                          String serviceName, List<String> w3accountList) throws IMAccessException {
        checkMainThread();
        boolean isDeleteSuccess = false;
        // A null or empty list returns false without touching the database.
        if(w3accountList != null && w3accountList.size()!= 0){
            isDeleteSuccess = RoomMemberDBManager.getInstance(ctx.getApplicationContext()).deleteRoomMembers(roomName, serviceName, w3accountList);
        }
        return isDeleteSuccess;
    }

	@Override
	public boolean updateRoomMembers(String mRoomName, String mServiceName, int members, boolean isAdd) {
		boolean isSuccess = false;
		int convId = ClientChatModelManager.getInstance().getConversationIdFromCache(ChatType.ROOM,mRoomName, mServiceName);
		int alreadyMembers=((Room)ClientChatModelManager.getInstance().getChatModelByConversationId(convId).getAbstractTalker()).getMembersNum();
		Room room = (Room) ClientChatModelManager.getInstance().getChatModelByConversationId(convId).getAbstractTalker();
		// Removals apply only when they cannot go negative: with 5 members, removing 2 leaves 3,
		// while removing 7 changes nothing and returns false. Additions always apply.
		if(isAdd || alreadyMembers >= members) {
			if(!isAdd){
				((Room)ClientChatModelManager.getInstance().getChatModelByConversationId(convId).getAbstractTalker()).setMembersNum(alreadyMembers-members);
			}else{
				((Room)ClientChatModelManager.getInstance().getChatModelByConversationId(convId).getAbstractTalker()).setMembersNum(alreadyMembers+members);
			}
			// Both updates run before the results are combined, so the room table is refreshed
			// even when the proxy update fails.
			boolean isUpdateRoomMembers = ServerChatModelManagerProxy.getInstance().updateRoomMember(room,members,isAdd);
			boolean isupdateRoomDB = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).refreshRoomMember(room,members,isAdd);
			isSuccess = isUpdateRoomMembers&&isupdateRoomDB;
		}
		return isSuccess;
	}

    /**
     * Holds the single facade instance; its initialization is deferred until getInstance first
     * reads it.
     */
    private static class RoomChatManagerApiFacadeInner {
        private static IRoomChatManagerApiFacade instance =  new RoomChatManagerApiFacade();
    }
}
