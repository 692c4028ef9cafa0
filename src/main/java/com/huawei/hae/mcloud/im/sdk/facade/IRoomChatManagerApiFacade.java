package com.huawei.hae.mcloud.im.sdk.facade;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;

import java.util.List;
import java.util.Map;

/**
 *
 * Api接口层，群聊相关接口
 */
public interface IRoomChatManagerApiFacade {

    /**
     * 通过网络请求更新数据库中的group member数据
     */
    void requestGroupMemberList(String userId, final String roomId, final IRoomManager.OnQueryRoomMembersFromNetworkListener listener);

    /**
     * 向数据库中插入group member数据
     */
    void saveGroupMembers(List<RoomMember> dataMemberList);

    /**
     * 解散群
     */
     boolean disbandRoom(String userId, String roomId) throws IMAccessException;

    /**
     * 清空所有消息
     */
     boolean clearChatAllMessage(String userId, String roomId) throws IMAccessException;

    /**
     * 转让群主权
     */
     boolean grantOwnerShip(String activityContext, String roomId, String friendId) throws IMAccessException;

    /**
     * 删除群成员
     */
     boolean deleteMemberInRoom(String userId, String roomId, List<String> contactIds) throws IMAccessException;

    /**
     * 根据关键字查询群成员
     */
    List<Contact> queryRoomMemberByKey(String userId, final String roomId, String key) throws IMAccessException;

    /**
     * 查询群历史消息
     */
    Map<String, Object> queryGroupChatMessageWithRoomId(String roomId, String beginMsgId, String endMsgId, int pageSize);


    /**
     * 查询群成员
     */
    List<RoomMember> queryGroupMemberList(String userId, final String roomId, boolean isFromNet , boolean manage) throws IMAccessException;

    /**
     * 查询群成员
     */
    Map<Integer,List<RoomMember>> queryGroupMemberList(String userId,final String roomId, boolean isFromNet) throws IMAccessException;


    /**
     * 邀请群成员
     */
     boolean addRoomMembers(String userId, String roomId, List<String> contactIds)
            throws IMAccessException;

    /**
     * 检查群在本地是否存在
     * @throws IMAccessException
     */
     boolean checkRoomIdIsExist(String userId, String roomId) throws IMAccessException;

    /**
     * 查询群聊列表
     */
     List<Room> queryGroupList() throws IMAccessException;

    /**
     * 根据群id获取聊天消息
     */
    Map<String, Object> queryGroupChatMessageBy(String roomId, int startIndex);

    /**
     * 根据群id获取聊天消息
     */
    Map<String, Object> queryGroupChatMessageBy(String roomId, int marginCount, int pageSize);

    /**
     * 主动刷新群聊列表
     */
     Map<String, Object> queryLocalGroupListBy(String userId, int startIndex);

    /**
     * 主动刷新群聊列表
     */
     Map<String, Object> queryLocalGroupListBy(String userId, int startIndex, int pageSize);

    /**
     * 更新群成员群备注
     */
     boolean modifyGroupMemberRemarks(String userId, String roomId, String remarks) throws IMAccessException;


    /**
     * 查找群
     */
     Room queryRoom(String userId, String roomId) throws IMAccessException;

    /**
     * 根据roomId,修改roomName
     * @param userId 操作者userid
     * @param roomId
     * @param roomName
     */
     boolean updateRoomName(String userId, String roomId, String roomName) throws IMAccessException;

    /**
     * 检查群聊是否存在于列表中
     * @param userId
     * @param roomId
     */
     boolean checkIsMyRoom(String userId, String roomId) throws IMAccessException;

    /**
     * 向网络端查询群是否存在
     * @param userId
     * @param roomId
     * @param listener
     */
    void checkIsMyRoom(String userId, String roomId, IRoomOnlineExistCallback listener);

    /**
     * 退出群组
     * @param userId
     * @param roomId
     */
     boolean quitRoom(String userId, String roomId) throws IMAccessException;

    /**
     * 创建群组
     * @param activityContext
     * @param roomName
     * @param contactIds
     */
     String createRoom(String activityContext, String roomName, List<String> contactIds) throws IMAccessException;

    /**
     * MPH群组创建
     * @param userId 操作者ID
     * @param roomName 群名
     * @param roomType 群类型
     * @param receiverList 接收者ID
     * @return imResultCode 返回值是成功还是失败
     * @throws IMAccessException
     */
     IMResultCode createRoom(String userId, String roomName, String roomType, List<String> receiverList) throws IMAccessException;

    /**
     * 将群成员的信息批量存放到数据库中
     *
     * @param manager
     * @param groupStatus 群成员的群状态
     * @param subFlag
     * @param roomMemberList 群成员列表数据
     * @throws IMAccessException
     */
    @Deprecated
    boolean addRoomMemberToDB(Context manager, String groupStatus, String subFlag, Map<String, String> roomMemberList) throws IMAccessException;

    /**
     * 将群成员从数据库中删除
     * @param manager
     * @param groupStatus 群成员的群状态
     * @param subFlag
     * @param roomMemberList 群成员列表数据
     * @throws IMAccessException
     */
    @Deprecated
    boolean deleteRoomMemberFromDB(Context manager,String groupStatus,String subFlag, List<String> roomMemberList) throws IMAccessException;

    /**
     * 通过网络请求群成员列表
     * @param activationContext
     * @param roomId 群id
     * @param success 请求成功的回调
     * @param listener 请求失败的回调
     */
    @Deprecated
    void requestGroupMemberList(String activationContext, String roomId, Response.Listener<List<RoomMember>> success, Response.ErrorListener listener);

    /**
     * 更新群以及群成员状态
     *
     * @param state  更新群以及群成员的状态 state = 1 更新为我的群组,state = 0 退出我的群组
     * @param roomId 更新群组的id
     * @return 是否更新成功
     */
    boolean  updateRoomMembers(String manager, String roomId, int state, boolean refresh);

    /**
     * 将群成员单独存放到数据库表格
     */
    boolean saveRoomMembersToDB(String manager, String roomId, List<String> roomMembers);

    /**
     * 根据字段更新数据 groupMembers
     */
    @Deprecated
    boolean updataRoomMember(Context activatorContext, List<RoomMember> memberList, String[] fields) throws IMAccessException;

    /**
     * 根据字段更新数据 groupMembers
     */
    boolean updateRoomMember(Context activatorContext, List<RoomMember> memberList, String[] fields) throws IMAccessException;

    /**
     *
     * @param manager
     * @param roomId 群id
     * @param roomMemberList 需要删除的群成员
     */
    @Deprecated
    boolean deletaMemberInRoom(String manager, String roomId, List<String> roomMemberList) throws IMAccessException;

}
