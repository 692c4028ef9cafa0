/*
 * Builds SQL query strings for chat and conversation lists. Each chat query joins an entity table
 * (user_info, room or pubsub) with its undeleted conversation rows. It then left-joins a
 * per-conversation message summary, so conversations without messages still appear. getSelectSql
 * opens nested subqueries that getFromSql closes, so the two must be joined in that order with
 * only column names between them. Queries with "?" need arguments bound in placeholder order.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

public class SqlUtils {

    /**
     * 人聊天的SQL
     *
     * @return
     */
    public static String getSingleChatSql() {
        String t1 = "select * from (Select u.w3account,sex,department,departmentEn,nameEn,nameZh,email,header_url,telephone,employee_Number,address,zipCode,noteName,c."
                + getConversationColumn()
                + " from user_info u inner join conversation c on u.w3account=c.w3account and isDelete!=1) as t1";
        // The extra columns are placed inside the inner select, so they must exist in
        // single_message.
        String t2 = getSelectSql()
                + ",sendJid,receiverW3account,fromApp,targetApp,resource"
                + getFromSql("single_message");
        // t1 holds the conversation rows and t2 the message summary; they join on the
        // conversation's _id.
        String sql = t1 + " left join " + t2 + " on t1._id=t2.conversationId";
        return sql;
    }

    /**
     * 获取群聊信息的SQL
     *
     * @return
     */
    public static String getRoomChatMsgSql() {
        // Pages backwards with two arguments: the conversation id, then a send date. It returns up
        // to 15 older messages, newest first. Messages whose sender has no user_info row still
        // come back, with null name columns.
        String sql = "select resource,fromApp,targetApp,senderW3account,messageId,conversationId,sendJid,contentType,body,rawBody,sendDate,sendState,readState,isDelete,downloadState,ui.w3account,ui.nameEn,ui.nameZh,ui.noteName"
                + " from room_message  rs left join user_info ui on rs.senderW3account = ui.w3account"
                + " where  rs.conversationId = ? and rs.isDelete < 1 "
                + " and rs.sendDate < ? "
                + "  ORDER BY  rs.sendDate DESC LIMIT 15";
        return sql;
    }


    /**
     * 群聊天的SQL
     *
     * @return
     */
    public static String getRoomChatSql() {
        String t1 = "select * from (Select createDate,description,room_serviceName,logo,joinDate,membersNum,myRole,naturalName,affiliation,publicRoom,isMyRoom,g.roomName,c."
                + getConversationColumn()
                + " from room g inner join conversation c on g.roomName=c.roomName AND g.room_serviceName=c.serviceName and isDelete!=1) as t1";
        // nameEn and nameZh here are read from room_message, because t2 selects only from that
        // table.
        String t2 = getSelectSql() + ",sendJid,nameEn,nameZh,targetApp,fromApp,resource"
                + getFromSql("room_message");
        String sql = t1 + " left join " + t2 + " on t1._id=t2.conversationId";
        return sql;
    }





    /**
     * 公众账号聊天的SQL
     *
     * @return
     */
    public static String getPubsubChatSql() {
        String t1 = "select * from (Select attentionAll,description,isOfficial,isRequired,menu,nodeIcon,p.nodeId,nodeName,qrcodeBigUrl,c."
                + getConversationColumn()
                + " from pubsub p inner join conversation c on p.nodeId=c.nodeId and isDelete!=1) as t1";
        // The pubsub summary adds no columns beyond the shared list.
        String t2 = getSelectSql() + getFromSql("pubsub_message");
        String sql = t1 + " left join " + t2 + " on t1._id=t2.conversationId";
        return sql;

    }


    /**
     * 获取个人聊天列表数据的SQL
     *
     * @return
     */
    public static String getSingleConversationSql() {
        // Unlike getSingleChatSql, this has no isDelete filter and no message summary; it returns
        // conversation rows with user fields only.
        String singleConversation = "Select u.w3account,sex,department,departmentEn,nameEn,nameZh,email,telephone,address,zipCode,noteName,c._id,conversationType,clearTime,notDisturb,setTopTime"
                + " from user_info u inner join conversation c on u.w3account=c.w3account";
        return singleConversation;

    }


    /**
     * 获取群聊聊天列表的SQL
     *
     * @return
     */
    public static String getRoomConversationSql() {
        String roomConversation = "Select createDate,description,room_serviceName,logo,membersNum,myRole,naturalName,publicRoom,g.roomName,c._id,conversationType,clearTime,notDisturb,setTopTime"
                + " from room g inner join conversation c on g.roomName=c.roomName AND g.room_serviceName=c.serviceName";

        return roomConversation;
    }


    /**
     * 获取聊天列表的列名
     *
     * @return
     */
    private static String getConversationColumn() {
        // All three chat queries share this list, so a change here changes every one of them.
        return "_id,conversationType,clearTime,notDisturb,isSomeBodyCallMe,isShowSenderName,setTopTime";

    }

    /**
     * 获群聊成员名单的SQL
     *
     * @return
     */
    public static String getRoomMemberDetailsSql() {
        // Takes two arguments: roomName, then serviceName. Members are ordered by userType and
        // then joinDate, and the left join keeps members with no user_info row.
        String t1 = "(Select memberRole1,memberRole2,memberRole3,memberRole4,memberRole5,roomName,serviceName,joinDate,userType,w3account from room_member where roomName=? AND serviceName =? order by userType ASC, joinDate ASC ) as t1";
        String sql = "select t1.* ,nameZh,noteName,department,contactIndex,employee_Number,nameEn from "
                + t1 + "  left join user_info s on t1.w3account= s.w3account";
        return sql;
    }

    /**
     * 获取当前会话中每个人的未读消息，全部已读消息的数目
     *
     * @return
     */
    private static String getSelectSql() {
        // Groups rows by conversationId into one summary row per conversation. unreadCount is the
        // sum of readState over undeleted messages: readStates 1, 0, 1 give 2.
        return "(select SUM(readState) unreadCount" + ",* from ("
                + "select messageId,body,contentType,rawBody,sendDate,senderW3account,conversationId,downloadState,sendState,readState";

    }

    private static String getFromSql(String messageTableName) {
        // Closes both subqueries opened by getSelectSql and leaves out messages with isDelete = 1.
        return " from " + messageTableName
                + " where isDelete !=1  order by sendDate asc ) as t  group by conversationId order by sendDate asc )  as t2 ";

    }

}
