/*
 * Defines the local instant-messaging database schema as string constants, grouped into nested
 * interfaces with one per table. Each full table interface pairs its column-name constants with a
 * CREATE statement built from them and a PROJECTION array of columns to request in queries. The
 * single, room and pubsub message tables take their shared columns (MESSAGE_ID, CONVERSATION_ID,
 * BODY and the state columns) from AbstractMessageTable, so the three schemas use the same names
 * for them. Nothing here executes SQL: callers must run the creation statements, the default
 * inserts and the index statements, and each index must come after its table exists.
 */
package com.huawei.hae.mcloud.im.api.repository.db;

import android.provider.BaseColumns;

public interface IMTable {
    public static final String SCHEME = "content://";

    /**
     * These name-only interfaces carry just a table name, so nothing in this file describes or
     * creates those tables' columns.
     */
    public interface RoomChatMessage {
        public static final String TABLE_NAME = "RoomChatMessage";
    }

    public interface RoomMemberDetails {
        public static final String TABLE_NAME = "RoomMemberDetails";
    }

    public interface RoomConversation {
        public static final String TABLE_NAME = "RoomConversation";
    }

    public interface SingleConversation {
        public static final String TABLE_NAME = "SingleConversation";
    }

    public interface PubsubChat {
        public static final String TABLE_NAME = "PubsubChat";
    }

    public interface RoomChat {
        public static final String TABLE_NAME = "RoomChat";
    }

    public interface SingleChat {
        public static final String TABLE_NAME = "SingleChat";
    }

    /**
     * Stores one value per key: key is the primary key, so inserting a row with an existing key
     * conflicts unless the insert replaces it. _id is a plain INTEGER here with no key or
     * uniqueness, so it does not identify rows.
     */
    public interface SystemsettingsTable extends BaseColumns{
        public static final String TABLE_NAME="system_settings";
        public static final String KEY="key";
        public static final String VALUE="value";
        public static final String MUSIC_NAME ="music_name";
        public static final String PACKAGENAME="packageName";

        /**
         * This statement spells the column names as literal text rather than through the constants
         * above, so renaming KEY, VALUE, MUSIC_NAME or PACKAGENAME needs the same edit here, or
         * queries would name columns the table lacks.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "(_id INTEGER ,key TEXT PRIMARY KEY ,value TEXT,music_name TEXT,packageName TEXT)";

        /**
         * PROJECTION follows table order, so with this array cursor index 0 is _id, 1 key, 2
         * value, 3 music_name and 4 packageName.
         */
        public static final String[] PROJECTION = { _ID, KEY, VALUE,MUSIC_NAME,PACKAGENAME};


    }

    /**
     * packageName is the primary key, so no two rows share a package name; the resource, alias and
     * service-name columns belong to that package's single row.
     */
    public interface BusinessRoomTable extends BaseColumns {
        public static final String TABLE_NAME = "business_rooms";
        public static final String RESOURCE = "resource";
        public static final String PACKAGE_NAME = "packageName";
        public static final String APPALIASES_NAME = "APPaliasesName";
        public static final String SERVICE_NAMES = "serviceNames";

        /**
         * The literal "_id" here and BaseColumns._ID in PROJECTION name the same column, because
         * BaseColumns defines _ID as "_id".
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "(_id INTEGER identity(1,1),"
                + PACKAGE_NAME
                + " TEXT PRIMARY KEY,"
                + RESOURCE
                + " TEXT, "
                + APPALIASES_NAME
                + " TEXT, "
                + SERVICE_NAMES
                + " TEXT"
                +" )";

        public static final String[] PROJECTION = {_ID, PACKAGE_NAME, RESOURCE, APPALIASES_NAME, SERVICE_NAMES};
    }

    /**
     * emoticonId is the primary key, so a category row is identified by that id and not by _id,
     * whose column carries no key.
     */
    public interface EmojiCategoryTable extends BaseColumns{
        public static final String TABLE_NAME = "extendemojis";
        public static final String DSC_EN = "dscEn";
        public static final String DSC_CN = "dscCn";
        public static final String EMOTICON_CN = "emoticonCn";
        public static final String EMOTICON_EN = "emoticonEn";
        public static final String FILE_PATH = "filePath";
        public static final String FILE_NAME = "fileName";
        public static final String EMOTICON_ID = "emoticonId";
        public static final String EMOTICON_SUM = "emoticonSum";
        public static final String CREAT_TIME = "creatTime";
        public static final String UPDATE_TIME = "updateTime";
        public static final String CREAT_USER = "creatUser";
        public static final String UPDATE_USER = "updateUser";
        public static final String ICON_URL = "iconUrl";
        public static final String EMOTICON_SIZE="emoticonSize";
        public static final String DOWNLOAD_PROGRESS="download_progress";
        public static final String DOWNLOAD_SUCCESS_TIME="download_Success_Time";

        /**
         * IF NOT EXISTS skips the statement when the table is already there, so a column added to
         * this text reaches only newly created databases, not tables that already exist.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "(_id INTEGER identity(1,1),"
                + DSC_EN
                + " TEXT,"
                + DSC_CN
                + " TEXT,"
                + EMOTICON_CN
                + " TEXT,"
                + EMOTICON_EN
                + " TEXT, "
                + FILE_PATH
                + " TEXT, "
                + FILE_NAME
                + " TEXT, "
                + EMOTICON_ID
                + " TEXT PRIMARY KEY, "
                + EMOTICON_SUM
                +" INTEGER, "
                + CREAT_TIME
                + " LONG, "
                + UPDATE_TIME
                +" LONG, "
                + CREAT_USER
                + " TEXT, "
                + UPDATE_USER
                + " TEXT, "
                + ICON_URL
                + " TEXT, "
                +DOWNLOAD_PROGRESS
                + " TEXT, "
                +DOWNLOAD_SUCCESS_TIME
                + " TEXT, "
                + EMOTICON_SIZE
                + " TEXT"
                +")";

        /**
         * PROJECTION omits _ID and ends with emoticonSize, download_progress and
         * download_Success_Time, while the table declares emoticonSize last. Cursor columns follow
         * this array, so read values by column name or by their position in PROJECTION, not by
         * table position.
         */
        public static final String[] PROJECTION = {DSC_EN, DSC_CN, EMOTICON_CN, EMOTICON_EN, FILE_PATH, FILE_NAME, EMOTICON_ID, EMOTICON_SUM, CREAT_TIME, UPDATE_TIME, CREAT_USER, UPDATE_USER,ICON_URL,EMOTICON_SIZE,DOWNLOAD_PROGRESS,DOWNLOAD_SUCCESS_TIME};
    }

    /**
     * contactRelationId is the integer primary key, so each relation id occurs at most once; _id
     * is not a key in this table.
     */
    public interface ContactRelationsTable extends BaseColumns{
        public static final String TABLE_NAME = "contactRelations";
        public static final String CONTACTRELATION_ID="contactRelationId";
        public static final String CONTACTRELATION_NAME="contactRelationName";
        /**
         * The two default inserts seed the ids -1 and 0 and must run after CREATE_SQL. Because
         * contactRelationId is the primary key, running either insert a second time on the same
         * table fails with a constraint violation instead of adding a duplicate.
         */
        public static final String INSERT_DEFAULT_DATA1="INSERT INTO "+TABLE_NAME+"("+CONTACTRELATION_ID+","+CONTACTRELATION_NAME+")"+" VALUES(-1,'陌生人')";
        public static final String INSERT_DEFAULT_DATA2="INSERT INTO "+TABLE_NAME+"("+CONTACTRELATION_ID+","+CONTACTRELATION_NAME+")"+" VALUES(0,'未分组')";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                +TABLE_NAME
                +"(_id INTEGER  identity(1,1),"
                +CONTACTRELATION_ID
                +" INTEGER PRIMARY KEY,"
                +CONTACTRELATION_NAME
                +"  TEXT"
               +")";

        public static final String[] PROJECTION = {_ID, CONTACTRELATION_ID, CONTACTRELATION_NAME};
    }

    /**
     * w3account is the primary key, so each account has one user row; the remaining columns,
     * staffrelationId included, are plain attributes with no constraints.
     */
    public interface UserInfoTable extends BaseColumns{

        public static final String TABLE_NAME = "user_info";

        public static final String W3ACCOUNT = "w3account";

        public static final String EMPLOYEE_NUMBER = "employee_Number";

        public static final String STAFFRELATION_ID = "staffrelationId";

        public static final String NAME_EN="nameEn";

        public static final String NAME_ZH="nameZh";

        public static final String LETTER = "letter";

        public static final String HEADER_URL = "header_url";

        public static final String TELEPHONE = "telephone";

        public static final String EMAIL = "email";

        public static final String DEPARTMENT = "department";

        public static final String DEPARTMENT_EN = "departmentEn";

        public static final String SEX = "sex";

        public static final String CONTACT_INDEX = "contactIndex";

        public static final String ADDRESS = "address";

        public static final String ZIP_CODE = "zipCode";

        public static final String NOTE_NAME = "noteName";

        /**
         * Every column here is spelled through its constant, so renaming a constant changes only
         * newly created tables. An existing user_info keeps its old column names, because IF NOT
         * EXISTS skips re-creation.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                +TABLE_NAME
                +"(_id INTEGER  identity(1,1),"
                +W3ACCOUNT
                +" TEXT PRIMARY KEY,"
                +EMPLOYEE_NUMBER
                +" TEXT,"
                +STAFFRELATION_ID
                +"  INTEGER , "
                +NAME_EN
                +"  TEXT, "
                +NAME_ZH
                +"  TEXT, "
                +LETTER
                +"  TEXT, "
                +HEADER_URL
                +"  TEXT, "
                +TELEPHONE
                +"  TEXT, "
                +EMAIL
                +"  TEXT, "
                +DEPARTMENT
                +"  TEXT, "
                +DEPARTMENT_EN
                +"  TEXT, "
                +SEX
                +"  TEXT, "
                +CONTACT_INDEX
                +"  TEXT,  "
                +ADDRESS
                +"  TEXT, "
                +ZIP_CODE
                +"  TEXT,  "
                +NOTE_NAME
                +"  TEXT "


                +")";

        /**
         * PROJECTION matches the declared order, so with this array index 0 is _id, 1 w3account, 3
         * staffrelationId and 16 noteName.
         */
        public static final String[] PROJECTION = {_ID, W3ACCOUNT, EMPLOYEE_NUMBER, STAFFRELATION_ID, NAME_EN, NAME_ZH, LETTER, HEADER_URL, TELEPHONE, EMAIL, DEPARTMENT, DEPARTMENT_EN, SEX, CONTACT_INDEX, ADDRESS, ZIP_CODE ,NOTE_NAME};
    }

    /**
     * Message rows that name one receiver account. The shared message columns come from
     * AbstractMessageTable, and this interface adds the receiver, resource and source and target
     * app columns.
     */
    public interface SingleMessageTable extends AbstractMessageTable {

        public static final String TABLE_NAME = "single_message";

        public static final String RECEIVER_W3ACCOUNT = "receiverW3account";

        public static final String RESOURCE = "resource";

        public static final String TARGET_APP = "targetApp";

        public static final String FROM_APP = "fromApp";

        /**
         * MESSAGE_ID is the primary key, so re-inserting a known message id conflicts.
         * CONVERSATION_ID is NOT NULL, so an insert that leaves it out is rejected.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "(_id INTEGER  identity(1,1),"
                + MESSAGE_ID
                + "  TEXT PRIMARY KEY,"
                + CONVERSATION_ID
                + "  INTEGER NOT NULL, "
                + RECEIVER_W3ACCOUNT
                + "  TEXT, "
                + SENDER_W3ACCOUNT
                + "  TEXT,"
                +SENDER_JID
                +"  TEXT,"
                +RAW_BODY
                +"  TEXT,"
                +BODY
                +"  TEXT,"
                + CONTENT_TYPE
                + "  TEXT,"
                + SEND_DATE
                + "  LONG,"
                + RESOURCE
                + " TEXT,"
                + FROM_APP
                + " TEXT,"
                + TARGET_APP
                + " TEXT,"
                + SEND_STATE
                + "  INTEGER, "
                + READ_STATE
                + "  INTEGER, "
                + DOWNLOAD_STATE
                + "  INTEGER , "
                + IS_DELETE
                + "  INTEGER "
                + ")";

        /**
         * PROJECTION puts CONVERSATION_ID before MESSAGE_ID, the reverse of the table, and cursors
         * follow this array, so index-based reads must use this order.
         */
        public static final String[] PROJECTION = { _ID, CONVERSATION_ID,MESSAGE_ID,RECEIVER_W3ACCOUNT,SENDER_W3ACCOUNT,SENDER_JID,RAW_BODY,BODY,CONTENT_TYPE,SEND_DATE,RESOURCE,FROM_APP,TARGET_APP,SEND_STATE,READ_STATE,DOWNLOAD_STATE, IS_DELETE };

        /**
         * Unlike the table statements, this has no IF NOT EXISTS, so running it when
         * chat_conversation_index already exists raises an error. It has to run once, after
         * CREATE_SQL, and it lets queries filtered by conversationId use the index.
         */
        public static final String CREATE_CHAT_CONVERSATION_INDEX="create index chat_conversation_index on single_message(conversationId)";
    }

    /**
     * Each room message row stores the sender's nameEn and nameZh next to the sender account, so
     * the row carries the display names itself; there is no receiver column.
     */
    public interface RoomMessageTable extends AbstractMessageTable {
        public static final String TABLE_NAME = "room_message";

        public static final String NAME_ZH = "nameZh";

        public static final String NAME_EN = "nameEn";

        public static final String FROM_APP = "fromApp";

        public static final String TARGET_APP = "targetApp";

        public static final String RESOURCE = "resource";

        /**
         * Here _id is written through the _ID constant, whereas SingleMessageTable spells "_id"
         * literally; both produce the same column name.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER identity(1,1),"
                + MESSAGE_ID
                + " TEXT PRIMARY KEY,"
                + CONVERSATION_ID
                +" INTEGER  NOT NULL,"
                + SENDER_W3ACCOUNT
                + " TEXT,"
                + NAME_EN
                + " TEXT,"
                + NAME_ZH
                + " TEXT,"
                + SENDER_JID
                + " TEXT,"
                + BODY
                + " TEXT,"
                + RAW_BODY
                + " TEXT,"
                + CONTENT_TYPE
                + " TEXT,"
                + SEND_DATE
                + " LONG,"
                + RESOURCE
                + " TEXT,"
                + FROM_APP
                + " TEXT,"
                + TARGET_APP
                + " TEXT,"
                + SEND_STATE
                + " INTEGER,"
                + READ_STATE
                + " INTEGER,"
                + DOWNLOAD_STATE
                + " INTEGER,"
                +IS_DELETE
                + " INTEGER"
                + ")";

        /**
         * PROJECTION follows the declared column order exactly: _id, messageId and conversationId,
         * then the sender, body and state columns.
         */
        public static final String[] PROJECTION = {_ID, MESSAGE_ID, CONVERSATION_ID, SENDER_W3ACCOUNT, NAME_EN, NAME_ZH, SENDER_JID, BODY, RAW_BODY, CONTENT_TYPE, SEND_DATE, RESOURCE, FROM_APP,TARGET_APP, SEND_STATE, READ_STATE, DOWNLOAD_STATE,IS_DELETE };

        /**
         * Same one-time rule as the chat index: there is no IF NOT EXISTS, so it runs once after
         * CREATE_TABLE_SQL. The table name is written literally, so renaming TABLE_NAME requires
         * editing this string too.
         */
        public static final String CREATE_GROUP_CONVERSATION_INDEX="create index group_conversation_index on room_message(conversationId)";
    }

    /**
     * Each row ties an account to a room through the roomName and serviceName pair. _id is INTEGER
     * PRIMARY KEY and is the row's only unique key, so nothing in the schema stops the same
     * account from appearing twice in one room.
     */
    public interface RoomMemberTable extends BaseColumns{
        public static final String TABLE_NAME = "room_member";
        public static final String ROOM_MEMBER_ID = "room_member_Id";
        public static final String ROOM_NAME = "roomName";
        public static final String ROOM_SERVICENAME = "serviceName";
        public static final String W3ACCOUNT = "w3account";
        public static final String USERTYPE = "userType";
        public static final String MEMBER_ROLE1 = "memberRole1";
        public static final String MEMBER_ROLE2 = "memberRole2";
        public static final String MEMBER_ROLE3 = "memberRole3";
        public static final String MEMBER_ROLE4 = "memberRole4";
        public static final String MEMBER_ROLE5 = "memberRole5";
        public static final String JOIN_DATE = "joinDate";

        /**
         * Members name their room by roomName plus serviceName, whereas RoomTable stores the
         * service in room_serviceName, so matching members to rooms has to pair those two
         * different column names.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER PRIMARY KEY ,"
                + ROOM_MEMBER_ID
                + " INTEGER ,"
                + ROOM_NAME
                + " TEXT,"
                + ROOM_SERVICENAME
                + " TEXT,"
                + W3ACCOUNT
                + " TEXT,"
                + USERTYPE
                + " TEXT,"
                + MEMBER_ROLE1
                + " TEXT,"
                + MEMBER_ROLE2
                + " TEXT,"
                + MEMBER_ROLE3
                + " TEXT,"
                + MEMBER_ROLE4
                + " TEXT,"
                + MEMBER_ROLE5
                + " TEXT,"
                + JOIN_DATE
                + " LONG"
                + ")";

        public static final String[] PROJECTION = { _ID, ROOM_MEMBER_ID, ROOM_NAME, ROOM_SERVICENAME, W3ACCOUNT, USERTYPE, MEMBER_ROLE1, MEMBER_ROLE2, MEMBER_ROLE3, MEMBER_ROLE4, MEMBER_ROLE5, JOIN_DATE};

        /**
         * Indexes the (roomName, serviceName) pair for queries that filter on both columns. It
         * lacks IF NOT EXISTS, so it must run only once, after CREATE_TABLE_SQL.
         */
        public static final String CREATE_GROUPID_GROUPMEMBER_INDEX="create index groupid_groupmember_index on room_member(roomName,serviceName);";
    }

    /**
     * A room is identified by the composite primary key (roomName, room_serviceName), so two rooms
     * may share a name if their services differ; _id is a plain INTEGER here and identifies
     * nothing.
     */
    public interface RoomTable extends BaseColumns {
        public static final String TABLE_NAME = "room";

        public static final String ROOM_NAME = "roomName";

        public static final String SERVICENAME = "room_serviceName";

        public static final String NATURAL_NAME = "naturalName";

        public static final String PUBLIC_ROOM = "publicRoom";

        public static final String CREATE_DATE = "createDate";

        public static final String UPDATE_DATE = "updateDate";

        public static final String MEMBERS_NUM = "membersNum";

        /**
         * JOIN_DATE is declared TEXT in this table but LONG in room_member, while CREATE_DATE and
         * UPDATE_DATE here are LONG, so join dates copied between the two tables change type.
         */
        public static final String JOIN_DATE = "joinDate";

        public static final String LOGO = "logo";

        public static final String DESCRIPTION = "description";

        public static final String MY_ROLE = "myRole";

        public static final String AFFILIATION = "affiliation";

        public static final String ISMYROOM = "isMyRoom";

        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER,"
                + ROOM_NAME
                + " TEXT,"
                + SERVICENAME
                + " TEXT,"
                + PUBLIC_ROOM
                + " INTEGER,"
                + NATURAL_NAME
                + " TEXT,"
                + CREATE_DATE
                + " LONG,"
                + UPDATE_DATE
                + " LONG,"
                + MY_ROLE
                + " TEXT,"
                + MEMBERS_NUM
                + " INTEGER,"
                + LOGO
                + " TEXT,"
                + DESCRIPTION
                + " TEXT,"
                + JOIN_DATE
                + " TEXT,"
                + AFFILIATION
                + " INTEGER,"
                + ISMYROOM
                + " INTEGER,"
                + "PRIMARY KEY(roomName,room_serviceName)"
                + ")";

        /**
         * PROJECTION places JOIN_DATE before LOGO and DESCRIPTION, while the table declares it
         * after them, so index-based reads must follow this array's order.
         */
        public static final String[] PROJECTION = { _ID, ROOM_NAME, SERVICENAME, PUBLIC_ROOM, NATURAL_NAME, CREATE_DATE, UPDATE_DATE, MY_ROLE, MEMBERS_NUM, JOIN_DATE, LOGO, DESCRIPTION, AFFILIATION};
    }

    /**
     * Keyed by _id INTEGER PRIMARY KEY, each row holds roomName and serviceName, w3account and
     * nodeId side by side, alongside a conversationType column.
     */
    public interface ConversationTable extends BaseColumns {

        public static final String TABLE_NAME = "conversation";

        public static final String ROOM_NAME = "roomName";

        public static final String SERVICE_NAME = "serviceName";

        public static final String W3ACCOUNT = "w3account";

        public static final String NODE_ID = "nodeId";

        public static final String IS_SOMEBODY_CALL_ME = "isSomeBodyCallMe";

        public static final String IS_SHOW_SENDER_NAME = "isShowSenderName";

        public static final String SET_TOP_TIME = "setTopTime";

        public static final String NOT_DISTURB = "notDisturb";

        public static final String CONVERSATION_TYPE = "conversationType";
        /**
         * IS_DELETE is declared here directly because this interface extends only BaseColumns,
         * whereas the message tables inherit their IS_DELETE from AbstractMessageTable.
         */
        public static final String IS_DELETE = "isDelete";

        /**
         * clearTime and setTopTime are LONG columns; the isSomeBodyCallMe, isShowSenderName and
         * notDisturb columns are INTEGER.
         */
        public static final String CLEAR_TIME="clearTime";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "(_id INTEGER PRIMARY KEY,"
                + ROOM_NAME
                + " TEXT,"
                + SERVICE_NAME
                + " TEXT,"
                + W3ACCOUNT
                + " TEXT,"
                + NODE_ID
                + " TEXT,"
                + IS_SOMEBODY_CALL_ME
                + " INTEGER,"
                + IS_SHOW_SENDER_NAME
                + " INTEGER,"
                + SET_TOP_TIME
                + " LONG,"
                + NOT_DISTURB
                + " INTEGER , "
                + CONVERSATION_TYPE
                + " INTEGER , "
                + IS_DELETE
                + "  INTEGER , "
                + CLEAR_TIME
                + "  LONG   "
                + ")";

        /**
         * PROJECTION lists all twelve declared columns in table order, from _id at index 0 to
         * clearTime at index 11.
         */
        public static final String[] PROJECTION = { _ID, ROOM_NAME, SERVICE_NAME, W3ACCOUNT, NODE_ID, IS_SOMEBODY_CALL_ME, IS_SHOW_SENDER_NAME, SET_TOP_TIME, NOT_DISTURB, CONVERSATION_TYPE, IS_DELETE, CLEAR_TIME};
    }


    /**
     * nodeId is the primary key, so each node is stored once. ATTENTION_ALL is INTEGER, while
     * IS_REQUEIRED and IS_OFFICIAL are TEXT and are read back as strings.
     */
    public interface PubsubTable extends BaseColumns {
        public static final String TABLE_NAME = "pubsub";

        public static final String NODE_ID = "nodeId";

        public static final String QR_SMALL = "qrcodeSmallUrl";

        public static final String QR_BIG = "qrcodeBigUrl";

        public static final String IS_REQUEIRED = "isRequired";

        public static final String SYSTEM_VERSION = "systemVersion";

        public static final String NODE_NAME = "nodeName";

        public static final String ATTENTION_ALL = "attentionAll";

        public static final String IS_OFFICIAL = "isOfficial";

        public static final String NODE_ICON = "nodeIcon";

        public static final String DESCRIPTION = "description";

        public static final String LETTER = "letter";

        public static final String MENU = "menu";

        /**
         * Columns are spelled through the constants, so a renamed constant changes only newly
         * created tables; IF NOT EXISTS leaves an existing pubsub table as it was.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER identity(1,1),"
                + NODE_ID
                + " TEXT PRIMARY KEY,"
                + QR_SMALL
                + " TEXT,"
                + QR_BIG
                + " TEXT, "
                + IS_REQUEIRED
                + " TEXT,"
                + SYSTEM_VERSION
                + " TEXT,"
                + NODE_NAME
                + " TEXT,"
                + ATTENTION_ALL
                + " INTEGER,"
                + IS_OFFICIAL
                + " TEXT,"
                + LETTER
                + " TEXT,"
                + NODE_ICON
                + " TEXT,"
                + MENU
                + " TEXT, "
                + DESCRIPTION
                + " TEXT "
                + ")";

        /**
         * PROJECTION moves NODE_ICON to index 4, ahead of IS_REQUEIRED, and ends with DESCRIPTION
         * then MENU, the reverse of the table, so read by column name or in this array's order.
         */
        public static final String[] PROJECTION = { _ID, NODE_ID, QR_SMALL, QR_BIG, NODE_ICON, IS_REQUEIRED, SYSTEM_VERSION, NODE_NAME, ATTENTION_ALL, IS_OFFICIAL, DESCRIPTION,MENU};
    }

    /**
     * Pubsub messages add LAYOUT_TYPE and TEMPLATE_TYPE to the shared message columns and have no
     * sender JID, resource or app columns. MESSAGE_ID is again the primary key, and
     * CONVERSATION_ID is NOT NULL.
     */
    public interface PubsubMessageTable extends AbstractMessageTable {
        public static final String TABLE_NAME = "pubsub_message";

        public static final String LAYOUT_TYPE = "layoutType";

        public static final String TEMPLATE_TYPE = "templateType";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER identity(1,1), "
                + MESSAGE_ID
                + " TEXT PRIMARY KEY , "
                + CONVERSATION_ID
                + "  INTEGER NOT NULL,"
                + SENDER_W3ACCOUNT
                + " TEXT,"
                + LAYOUT_TYPE
                + " TEXT,"
                + TEMPLATE_TYPE
                + " TEXT,"
                + RAW_BODY
                + " TEXT,"
                + BODY
                + " TEXT,"
                + CONTENT_TYPE
                + " TEXT,"
                + SEND_DATE
                + " LONG,"
                + SEND_STATE
                + " INTEGER, "
                + READ_STATE
                + " INTEGER, "
                + DOWNLOAD_STATE
                + " INTEGER, "
                + IS_DELETE
                + " INTEGER "
                + ")";

        /**
         * PROJECTION places CONTENT_TYPE right after SENDER_W3ACCOUNT, ahead of the layout,
         * template and body columns, which differs from the table's order.
         */
        public static final String[] PROJECTION = { _ID, MESSAGE_ID, CONVERSATION_ID, SENDER_W3ACCOUNT, CONTENT_TYPE, LAYOUT_TYPE, TEMPLATE_TYPE, RAW_BODY, BODY, SEND_DATE, SEND_STATE, READ_STATE, DOWNLOAD_STATE, IS_DELETE };

        /**
         * Like the other two message indexes, this lacks IF NOT EXISTS and must run once, after
         * CREATE_SQL. Its name has to stay distinct from chat_conversation_index and
         * group_conversation_index, because index names share one namespace per database.
         */
        public static final String CREATE_PUBSUB_CONVERSATION_INDEX="create index pubsub_conversation_index on pubsub_message(conversationId)";
    }

}
