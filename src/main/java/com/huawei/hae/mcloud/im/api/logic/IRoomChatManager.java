package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.commons.IMResultCode;

import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * Group room operations over XMPP multi-user chat (Smack). The start methods return the room
 * address and report failure by throwing XMPPException. Most other methods report failure by
 * returning false instead. createReservedGroupChat throws XMPPException and also returns an
 * IMResultCode. Following the multi-user chat standard, an instant room accepts the default
 * configuration, while a reserved room is configured before use. startMultiUserChatByType also
 * takes a membersOnly flag, which can later be read with queryMembersOnlyAttribute and changed
 * with updateMembersOnlyAttribute. Per the method docs, updateRoomName and disbandRoom are for the
 * owner, and quitRoom for members other than the owner. enterRoomBySelf is meant to follow a
 * successful joinMUCRoom. grantOwnerShip needs both the nickname and the jid of the new owner. For
 * createReservedGroupChat, account is the one logged in on another client.
 */
public interface IRoomChatManager {
    
    /**
     * start MultiUserChat by type
     * @param roomId :group chat room name
     * @param account :chat room create user account
     * @return : group chat room address
     * @throws XMPPException
     */
    public String startMultiUserChatByType(String roomId, String account,List<String> members, Boolean membersOnly) throws XMPPException;
    
    /**
     * start reserved MultiUserChat
     * @param roomId :group chat room name
     * @param account :chat room create user account
     * @return : group chat room address
     * @throws XMPPException
     */
    public String startReservedMultiUserChat(String roomId, String account,List<String> members) throws XMPPException;
    
    /**
     * start instant MultiUserChat
     * @param roomId :group chat room name
     * @param account :chat room create user account
     * @return : group chat room address
     * @throws XMPPException
     */
    public String startInstantMultiUserChat(String roomId, String account, List<String> members)
            throws XMPPException ;
    
    /**
     * add members to chat room
     * @param roomAddress :group chat room address
     * @param account :chat room create user account
     * @param memberAccounts: add member account list
     * @return : result，true success; false: fail
     */
    public boolean addMemberInRoom(String roomAddress, String account,List<String> memberAccounts);
    
    /**
     * delete members from chat room
     * @param roomAddress :group chat room address
     * @param deluser :delete user account
     * @param memberAccounts: delete member account list
     * @return : result，true success; false: fail
     */
    public boolean deleteMemberInRoom(String roomAddress, String deluser, List<String> memberAccounts);
    
    /**
     * query MembersOnlyAttribute
     * @param roomAddress :group chat room address
     * @param account :chat room user account
     * @return : result，true success; false: fail
     */
    public boolean queryMembersOnlyAttribute(String roomAddress, String account);
    
    /**
     * modify MembersOnlyAttribute
     * @param roomAddress :group chat room address
     * @param account :chat room user account
     * @return : result，true success; false: fail
     */
    public boolean updateMembersOnlyAttribute(String roomAddress, String account, Boolean membersOnly);
    
    /**
     * modify room name
     * @param roomAddress :group chat room address
     * @param roomName :new chat room name
     * @param account :chat room user account(only owner could run this normal request)
     * @return : result，true success; false: fail
     */
    public boolean updateRoomName(String roomAddress, String roomName, String account);
    
    /**
     * disband room
     * @param roomAddress :group chat room address
     * @param account :chat room user account(only owner could run this normal request)
     * @return : result，true success; false: fail
     */
    public boolean disbandRoom(String roomAddress, String account);
    
    /**
     * quit room
     * @param roomAddress :group chat room address
     * @param account :chat room user account(except onwer)
     * @return : result，true success; false: fail
     */
    public boolean quitRoom(String roomAddress, String account);
    
    /*************************************** multi users chat ***********************************************/
    
    /**
     * join MUC room
     * @param roomAddress :MUC room address
     * @param account :MUC room user account
     */
    public boolean joinMUCRoom(String roomAddress, String account);
    
    /**
     * modify group member remarks
     * @param roomAddress :MUC room address
     * @param account :MUC room user account
     * @return : result，true success; false: fail
     */
    public boolean modifyGroupMemberRemarks(String roomAddress, String account, String remarks);
    
    /**
     * enter room by self request, this occured after the MUC room join successfully
     * @param roomAddress :MUC room address
     * @param account :MUC room user account
     */
    public boolean enterRoomBySelf(String roomAddress, String account);
    
    /**
     * grant or reset owner ship
     * @param roomAddress :MUC room address
     * @param nickName : new owner nickname
     * @param jid : new owner jid
     */
    public boolean grantOwnerShip(String roomAddress, String nickName, String jid);
    
    
    /**
     * create the reserved group chat
     * @param roomName : group room name
     * @param account : group room login account(the account that is login on other client)
     * @param description : group room description
     * @param members : group room invoted members
     * @throws XMPPException
     */
    public IMResultCode createReservedGroupChat(String roomName, String account, 
    		String description, List<String> members) throws XMPPException;

}
