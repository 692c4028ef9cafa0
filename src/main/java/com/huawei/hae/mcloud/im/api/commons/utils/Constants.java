/*
 * Collects the string keys, numeric codes and setting names shared across the messaging code, and
 * builds service URLs from them. getProxyUrl picks a gateway root from the environment reported by
 * AppConfig. getBaseUrl, getImageBaseUrl, getUploadBaseUrl, getDownloadBaseUrl and getFreeBaseUrl
 * then append an "mcloud/umag/..." or "mcloud/mag/..." segment, chosen by isUniportal. The
 * endpoint builders append a service path and query to those bases. Several getters return only a
 * relative service path, which the caller must join to a base itself. A few fields are non-final
 * statics, so any code that writes them changes the value for the whole process.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Constants
 * 
 */
public final class Constants {

	/**
	 * The two app-type values differ, and UNIPORTAL_KEY below reuses the first string.
	 */
	public static final String APP_TYPE_UNIPORTAL = "uniportal";

	public static final String APP_TYPE_LOGIN = "no_uniportal";

	private Constants() {

	}

	public static final String PUBSUB_CARD_MSG_BODY = "pubsub_card_msg_body";

	public static final String RESOURCE_DEFAULT = "mim";

	/**
	 * 默认窗口页面size
	 */
	public static final int NUM_PER_PAGE = 15;

	public static final int PAGE_NUM = 1000;

	/***
	 * “sdkVersion”参数名
	 */
	public static final String SDK_VERSION = "sdkVersion";

	/**
	 * 动态通讯录员工对象属性
	 */
	public static final String STAFF_OBJECT = "contact";
	
	/**
	 * 发件人名字中文简拼
	 */
	public static final String SENDER_NAME_CN = "sender.nameCn";
	
	/**
	 * 发件人APPnumber
	 */
	public static final String SENDER_APPNAME = "sender.appName";

	/**
	 * 发件人名字
	 */
	public static final String SENDER_NAME = "sender.name";
	
	/**
	 * Holds the same string as CALLMEMBERS, so either constant addresses the same key.
	 */
	public static final String SENDER_CALLMEMVERS = "callMembers";

	/**
	 * 1---在屏幕上显示发件人名字
	 */
	public static final int SHOW_SENDER_NAME_ON_SCREEN = 1;

	/**
	 * 0---在屏幕上不显示发件人名字
	 */
	public static final int BLANK_SENDER_NAME_ON_SCREEN = 0;

	/**
	 * 动态通讯录员工对象属性
	 */
	public static final String W3ACCOUNT = "contact";

	/**
	 * 关键字 UNIPORTAL 状态
	 */
	public static final String UNIPORTAL_KEY = "uniportal";

	/**
	 * activity 返回结果码
	 */
	public static final int SELECT_IMAGE_RESULT_CODE = 0;

	/**
	 * The result codes 0, 2, 3, 110 and 150 are all distinct, so a single result handler can
	 * branch on them without clashes.
	 */
	public static final int UPDATE_ROOM_NAME_OR_NotDisturb_RESULT_CODE = 2;
	
	public static final int CALL_MEMBER_RESULT_CODE = 110;

	public static final int EXIT_GROUP_ROOM_RESULT_CODE = 3;

	public static final int TRNSCRIBE_SMALL_VIDEO_RESULT_CODE = 150;

	/**
	 * 自己被发消息“@”
	 */
	public static final int SOME_BODY_CALL_ME = 1;
	
	/**
	 * 自己没有被发消息“@”
	 */
	public static final int UNSOME_BODY_CALL_ME = 0;

	/**
	 * This is a request code, not a result code, and its value 1 is not among the result codes
	 * above.
	 */
	public static final int TO_APPINFOPAGE_REQUEST_CODE = 1;

	/**
	 * 兼容的content_type扩展值
	 */
	public static final String EXTEND_CONTENT_TYPE_VALUE = "compatible_content_type";

	/***
	 * 结束Activity的广播ACTION
	 */
	public static final String FINISHACTION = "com.huawei.finish.activity";

	/**
	 * 刷新界面的广播ACTION
	 */
	public static final String REFRESH_UI_ACTION = "com.huawei.refresh.ui";

	public static final String MSG_FROMWORK = "msg_fromwork";

	public static final String FROM_NOTIFY_BAR = "from_notifyBar";

	public static final String CHAT_MODEL_QUERY_MSGID = "chatModelQueryMsgID";

	/**
	 * A mutable process-wide flag that defaults to false; unlike the final constants, its value is
	 * whatever code last assigned it.
	 */
	public static boolean ISONLYFORWARD = false;

	/**
	 * 消息内容类型的key
	 */
	public static final String CONTENT_TYPE = "content_type";

	/**
	 * 联系人搜索接口使用的appNumber
	 */
	public static final String ISEARCH_APP_NUMBER = "A55367384";

	/**
	 * EDM图片文档类型
	 */
	public static final String EDMPICDOCTYPE = "hw_common_iresource";

	/**
	 * 服务器时间同步接口路径
	 */
	public static final String SERVER_SYNC_TIME = "mcloud/mag/ServerTime";

	/**
	 * 服务器时间同步接口路径（uniportal）
	 */
	public static final String SERVER_SYNC_TIME_UMAG = "mcloud/umag/ServerTime";

	/**
	 * 录音最长时间，毫秒
	 */
	public static int RECORD_TIME_MAX = 8 * 1000;

	/**
	 * 录音最短时间，毫秒
	 */
	public static int RECORD_TIME_MIN = 1500;

	/**
	 * A mutable shared flag that defaults to false, like ISONLYFORWARD.
	 */
	public static boolean INTERCEPTTOUCHEVENT = false;

	/**
	 * 查询聊天记录时与其他条件够成唯一性,以定位某个确定的聊天记录
	 */
	public static final String CHATMODEL = "chatModel";

	/**
	 * 转发图片路径
	 */
	public static final String PIC_PATH = "pic_path";

	/**
	 * 小视频录制的文件路径和缩略图路径
	 */
	public static final String SMALL_VIDEO_PATH = "small_video_path";

	/**
	 * 扫描结果
	 */
	public static final String SCAN_RESULT = "scan_result";

	/**
	 * 转发Intent Key
	 */
	public static final String INTENT_ACTION = "action";

	/**
	 * 转发来源
	 */
	public static final String FROM_APP = "fromApp";

	/**
	 * 目标应用
	 */
	public static final String TARGET_APP = "targetApp";

	/**
	 * 新闻视频title
	 */
	public static final String NEWS_VIDEO_TITLE = "new_video_title";

	/**
	 * 新闻视频标注
	 */
	public static final String NEWS_VIDEO_EXTRAS = "new_video_extras";

	/**
	 * 新闻视频当前进度
	 */
	public static final String NEWS_VIDEO_CURRENT_POSITION = "new_video_current_position";


	/**
	 * Starts as null and no method in this class assigns it, so it holds a value only after other
	 * code sets it.
	 */
	public static String AUTHORITY;
    
	/**
	 * These dotted suffixes are non-final, so an assignment anywhere changes them for every
	 * reader.
	 */
	public static String AUTHORITY_RESOURCE = ".contentprovider";

    public static String AUTHORITY_FILE_PRIVIDER = ".fileprovider";

	public static final String CONVERSATIONID = "conversationId";

	public static final String AUDIOLENGTH = "audiolength";

	public static final String PATH = "audioPath";

	/**
	 * These are the MUC event kinds; "none" is a distinct fourth value, not an empty string.
	 */
	public static final String EVENT_MUC_ADD = "add";
	public static final String EVENT_MUC_DELETE = "delete";
	public static final String EVENT_MUC_MODIFY = "modify";
	public static final String EVENT_MUC_NONE = "none";

	/**
	 * Role names for an add event; "member" is the same string as the MEMBER constant.
	 */
	public static final String EVENT_MUC_ADD_OWNER = "owner";
	public static final String EVENT_MUC_ADD_MEMBER = "member";

	public static final int CONVERSATIONID_DEFAULT_VALUE = -1;

	/**
	 * Chat modes are 0 for group, 1 for single and 4 for CHATMODE_PUBSUB; values 2 and 3 are not
	 * defined here.
	 */
	public static final int CHATMODE_GROUP = 0;
	public static final int CHATMODE_SINGLE = 1;

	/**
	 * 公众号会话
	 */
	public static final int CHATMODE_PUBSUB = 4;

	/**
	 * 图片消息 *
	 **/
	public static final String IMAGE_MESSAGE = "image_message";

	/**
	 * A history page holds 30 messages, twice NUM_PER_PAGE, while the recent-chat size below is
	 * far larger.
	 */
	public static final int HISTORYMSG_PAGE_SIZE = 30;
	/**
	 * 最近组会话 *
	 **/
	public static final int LATELYCHATLOG_PAGE_SIZE = 10000;

	/**
	 * 最后一条消息时间的广播ACTION
	 */
	public static final String LAST_MESSAGE_TIME_ACTION = "com.huawei.hae.im.last.message.time";
	public static final String LAST_MESSAGE_TIME = "last_message_time";

	/**
	 * Grant and quit outcomes use 0 to 3 without overlap, so one integer tells all four outcomes
	 * apart.
	 */
	public static final int GRANT_OWNERSHIP_FAILED = 0;
	public static final int GRANT_OWNERSHIP_SUCCESS = 1;

	public static final int QUIT_ROOM_FAILED = 2;
	public static final int QUIT_ROOM_SUCCESS = 3;

	/**
	 * 公共聊天室的人数阀值
	 */
	public static final int PUBLIC_ROOM_MEMBER = 200;

	/**
	 * 业务聊天室的人数阀值
	 */
	public static final int BUSINESS_ROOM_MEMBER = 500;

	/**
	 * 公共聊天室的房间类型
	 */
	public static final String PUBLIC_ROOM_TYPE = "conference";

	/**
	 * 离线数量上限
	 */
	public static final int MAX_OFFLINE_COUNT = 15;

	public static final String SERVER_TIME = "server.time";

	public static final String FROM = "From";

	public static final String CALLMEMBERS= "callMembers";
    
    public static final String RAWBODY="rawBody";
    
    public static final String GROUP_MEMBER_REMARKS = "groupMemberRemarks";   // 获取组成员remarks消息
    
    public static final String MODIFY_GROUP_MEMBER_REMARKS = "modifyGroupMemberRemarks";   // 修改组成员remarks消息
    
    public static final String NEW_GROUP_NAME = "newGroupName";
    
    public static final String CALL_MEMBER_DELETE_LAST_CHAT = "deleteLastChat";

    public static final String CALL_MEMBER_NICK_NAME = "nickName";

	public static final String ACTION_PUBSUB_DIALOG = "pubsub_dialog";

	public static final String ACTION_PUBSUB_WEBVIEW = "pubsub_webview";

	public static final String ACTION_CALL_MEMBER = "callMember";

	public static final String ACTION_LIST_MEMBER = "listMember";

	public static final String ACTION_SERVER_SEARCH = "server_search";

	public static final String ACTION_LOCAL_SEARCH = "local_search";

	public static final String ACTION_URL_WEBVIEW = "url_webview";

	public static final String ADMIN = "admin";

	public static final String MEMBER = "member";

	/**
	 * 群成员身份
	 */
	public static final int AFFILIATION_OWNER = 10;
	/**
	 * Affiliation values rise from owner 10 through admin 20 to member 30, so owner sorts first in
	 * ascending order.
	 */
	public static final int AFFILIATION_ADMIN = 20;
	public static final int AFFILIATION_MEMBER = 30;

	public static final String BLANK_SPACE = " ";

	public static final String CHANGE_STATUS_ACTION = "com.huawei.change.video.status";

	public static final String CHANNEL = "channel";

	public static final String EXTRA_PACKAGE_NAME = "packageName";

	public static final String EXTRA_PROCESS_ID = "processId";

	public static final String LAYOUT_TYPE_GREAT_VIDEO = "greatVideo";

	public static final String LAYOUT_TYPE_SMALL_VIDEO = "smallVideo";

	public static final int PHOTO_CORNER_RADIS = 100;

	public static final String ROOM_NAME = "roomName";

	public static final String SERVICE_NAME = "serviceName";

	public static final String SERVICE_VERSION = "serviceVersion";

	/**
	 * 设置项的key
	 */
	public static final String SETTING_KEY_NEWS = "key_news";
	/**
	 * These are keys for the notification settings; SETTING_VALUE_FAILE and SETTING_VALUE_TRUE
	 * below are the stored values.
	 */
	public static final String SETTING_KEY_RINGTONE_STR = "key_ringTone";
	public static final String SETTING_KEY_RING_URI = "key_ringUri";
	public static final String SETTING_KEY_SHAKE = "key_shake";
	public static final String SETTING_KEY_SHOW = "key_show";
	public static final String SETTING_KEY_SOUND = "key_sound";

	/**
	 * 设置项的值
	 */
	public static final String SETTING_VALUE_FAILE = "failed";
	public static final String SETTING_VALUE_TRUE = "true";

	/**
	 * Builds the full recent-group-log URL on the text proxy base, with paging fixed to page 1 and
	 * 10000 rows, the same number as LATELYCHATLOG_PAGE_SIZE. With serviceNames "s", logTime 5 and
	 * isUniportal false, the result ends in
	 * "mcloud/mag/ProxyForText/mchat_service/rest/mucchat/latelychatlogs?serviceNames=s&logTime=5&currPage=1&pageSize=10000".
	 */
	public static String getRoomLastMsgUrl(Context context, String serviceNames, long logTime, boolean isUniportal) {
		String api = getBaseUrl(context, isUniportal) + "mchat_service/rest/mucchat/latelychatlogs";
			// serviceNames and logTime are inserted as given, without encoding, so callers must
			// supply query-safe text.
			api = api + "?serviceNames=" + serviceNames + "&logTime=" + logTime + "&currPage=1&pageSize=10000";
		return api;
	}

	/**
	 * Chooses the gateway root by testing "sit" first, then "uat", and otherwise using the default
	 * root. Each root ends in "/", and the path suffixes appended by the other builders rely on
	 * that.
	 */
	public static String getProxyUrl(Context context) {
		String proxyUrl = null;
		// proxyUrl is null at this point, so this branch always runs and the method never returns
		// null.
		if (TextUtils.isEmpty(proxyUrl)) {
			if (AppConfig.getInstance().isEnv("sit", context)) {
				proxyUrl = "http://alpha.gateway.example/";
			} else if (AppConfig.getInstance().isEnv("uat", context)) {
				proxyUrl = "http://beta.gateway.example/";
			} else {
				proxyUrl = "https://gateway.example/";
			}
		}
		return proxyUrl;
	}

	public static String getEDMTokenUrl(Context context, boolean isUniportal) {
		return getBaseUrl(context, isUniportal) + "mchatToken/soainfo";
	}

	/**
	 * Text proxy base: the umag segment is used when isUniportal is true and mag otherwise. The
	 * result ends in "/" so endpoint paths join directly.
	 */
	public static String getBaseUrl(Context context, boolean isUniportal) {
		if (isUniportal) {
			return getProxyUrl(context) + "mcloud/umag/ProxyForText/";
		}
		return getProxyUrl(context) + "mcloud/mag/ProxyForText/";

	}

	/**
	 * Unlike the other base builders, this one ends without a trailing "/", so callers must add
	 * the separator before any path.
	 */
	public static String getDownloadBaseUrl(Context context, boolean isUniportal) {
		if (isUniportal) {
			return getProxyUrl(context) + "mcloud/umag/ProxyForDownLoad";
		}
		return getProxyUrl(context) + "mcloud/mag/ProxyForDownLoad";

	}

	/**
	 * Image base shared by the portrait and room-avatar URL builders below.
	 */
	public static String getImageBaseUrl(Context context, boolean isUniportal) {
		if (isUniportal) {
			return getProxyUrl(context) + "mcloud/umag/FreeProxyForImage/";
		}
		return getProxyUrl(context) + "mcloud/mag/FreeProxyForImage/";
	}

	public static String getUploadBaseUrl(Context context, boolean isUniportal) {
		if (isUniportal) {
			return getProxyUrl(context) + "mcloud/umag/ProxyForUpload/";
		}
		return getProxyUrl(context) + "mcloud/mag/ProxyForUpload/";
	}

	/**
	 * parameters is appended as given after serviceParams=, so it must already be query-safe; the
	 * app number is always ISEARCH_APP_NUMBER.
	 */
	public static String getSearchContactsUrl(Context context, String parameters, boolean isUniportal) {
		return getBaseUrl(context, isUniportal) + "esemployee/getEmployee/v020402" + "?appNumber=" + ISEARCH_APP_NUMBER
				+ "&cached=true&serviceParams=" + parameters;
	}
	
	/**
	 * Returns "" for a null or empty list. Otherwise it joins the accounts with "|" into one query
	 * value and asks for page 1 of up to 500 rows; for ["a","b"] the query ends in
	 * "&w3Account=a|b".
	 */
	public static String getContactsUrl(Context context, List<String> w3Accounts, boolean isUniportal) {
		String url = "";
		// This early return also keeps deleteCharAt below from running on an empty builder, where
		// index -1 would throw.
		if (w3Accounts == null || w3Accounts.size() == 0) {
			return url;
		}
		StringBuilder w3AccountBuf = new StringBuilder();
		for (String w3Account : w3Accounts) {
			w3AccountBuf.append(w3Account).append("|");
		}
		// Removes the trailing "|" left by the loop.
		w3AccountBuf = w3AccountBuf.deleteCharAt(w3AccountBuf.length() - 1);
		url = getBaseUrl(context, isUniportal) + "iData_person-info/w3Account/list/page/500/1?"
				+ "lang=zh&status=1&pageInfo=true&_type=json&w3Account=" + w3AccountBuf.toString();
		return url;
	}
	
	

	/**
	 * Fills the %s with staffNumber, or returns null when staffNumber is null or empty.
	 */
	public static String getPortraitImageUrl(Context context, String staffNumber, boolean isUniportal) {
		String url = getImageBaseUrl(context, isUniportal) + "idatawsres/yellowpage/face/%s/120/0/face.jpg";
		return !TextUtils.isEmpty(staffNumber) ? String.format(url, staffNumber) : null;
	}

	/**
	 * Returns null unless both names are non-empty. serviceName fills the first %s and roomName
	 * the second, so "s" and "r" give a path ending in "face/s/r/120.jpg".
	 */
	public static String getGroupRoomImageUrl(Context context, String serviceName, String roomName, boolean isUniportal) {
		String url = getImageBaseUrl(context, isUniportal) + "mchat_service/resrest/mucchat/face/%s/%s/120.jpg";
		return (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(roomName)) ? null : String.format(url, serviceName,
				roomName);
	}

	/**
	 * Always uses the mag sync path on the bare gateway root; SERVER_SYNC_TIME_UMAG is not chosen
	 * here.
	 */
	public static String getServerSyncTimeUrl(Context context) {
		return getProxyUrl(context) + SERVER_SYNC_TIME;
	}

	/**
	 * Has no isUniportal choice and appends both ids as given, so "x" and "y" give a path ending
	 * in "getImage/x/y".
	 */
	public static String getDownloadGifUrl(Context context, String emotionCateId, String emotionId) {
		return getProxyUrl(context) + "m/uniportal/service/MEAPRESTServlet?service=mchat_admin&im/emoticon/getImage/"
				+ emotionCateId + "/" + emotionId;
	}

	public static final String HTTP_HEADER_OF_OS_TARGET = "osTarget";

	public static final String HTTP_HEADER_OF_BUNDLE_NAME = "bundleName";

	public static final String HTTP_HEADER_OF_BUNDLE_VERSION = "bundleVersion";

	public static final String HTTP_HEADER_OF_LANG = "lang";

	public static final String HTTP_HEADER_OF_UUID = "uuid";

	/**
	 * This getter and the pubsub getters after it return relative paths only; the caller supplies
	 * the host and base.
	 */
	public static String getPubsubMySubscrptionUrl() {
		return "hxplatform/services/customer/clientServiceNoService/findSaved";
	}

	public static String getPubsubSearchUrl() {
		return "hxplatform/services/customer/clientServiceNoService/find";
	}

	public static String getSubscribeUrl() {
		return "hxplatform/services/customer/clientServiceNoService/addSubscribes";
	}

	public static String getUnSubscribeUrl() {
		return "hxplatform/services/customer/clientServiceNoService/cancelSubscribes";
	}

	public static String getPubsubDetailsUrl() {
		return "hxplatform/services/info/serviceNoVersionService/getAllServiceNoInfo";
	}

	public static String getPubsubHistoryInfoUrl() {
		return "hxplatform/services/hxgateway/serviceGatewayService/findHistoryMsgs";
	}

	/**
	 * The locale language is read before the account check, so context must be non-null even when
	 * the result will be null. An empty account gives null.
	 */
	public static String getUserDetailUrl(Context context, String w3Account, boolean isUniportal) {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		return TextUtils.isEmpty(w3Account) ? null : getBaseUrl(context, isUniportal) + "idataws/PersonServlet?lang="
				+ language + "&w3account=" + w3Account;
	}

	public static String getGroupMemberUrl() {
		String url = "mchat_service/rest/mucchat/members/roomMemberAndAdmin";
		return url;
	}

	/**
	 * Pages are fixed at NUM_PER_PAGE (15) items, so pageIndex 2 gives a path ending in
	 * "list/15/2".
	 */
	public static String getEmojiCategoryListUrl(Context context, int pageIndex){
		return getProxyUrl(context)
				+ "m/uniportal/service/MEAPRESTServlet?service=mchat_admin&im/emoticon/list/" + NUM_PER_PAGE + "/" + pageIndex;
	}

	/**
	 * emoticonID is appended as given, with no isUniportal choice, like getDownloadGifUrl.
	 */
	public static String getEmojiPackageUrl(Context context, String emoticonID){
		return getProxyUrl(context)
				+ "m/uniportal/service/MEAPRESTServlet?service=mchat_admin&im/emoticon/getImagePkg/" + emoticonID;
	}

	public static String getGroupListUrl() {
		return "mchat_service/rest/mucchat/rooms/myRooms";
	}

	public static String getResourceMappingUrl() {
		return "mchat_service/rest/sys/property/mcloud?propertyName=mchat.mcloud.apps.resource.subdomians.mim";
	}

	/**
	 * Takes roomName before serviceName, yet the path puts serviceName first: room "r" and service
	 * "s" give "members/s/r".
	 */
	public static String getRoomInfoWithRoomMembersUrl(Context context, String roomName,
			String serviceName, boolean isUniportal) {
		String address = String.format("mchat_service/rest/mucchat/members/%1$s/%2$s", serviceName, roomName);
		return getBaseUrl(context, isUniportal) + address;
	}

	/**
	 * This builder and the next two use the free text proxy base from getFreeBaseUrl.
	 */
	public static String getSendSmsUrl(Context context, boolean isUniportal) {
		return getFreeBaseUrl(context, isUniportal) + "hwc_sms/sendsms";
	}

	public static String getRegistionUrl(Context context, boolean isUniportal) {
		return getFreeBaseUrl(context, isUniportal) + "hwc_account/rest/public/account/create";
	}

	public static String getCheckRegistStatusUrl(Context context, boolean isUniportal) {
		return getFreeBaseUrl(context, isUniportal) + "hwc_account/rest/public/accounts/validate";
	}

	/**
	 * Same shape as getBaseUrl but with FreeProxyForText; "umag" or "mag" follows isUniportal.
	 */
	private static String getFreeBaseUrl(Context context, boolean isUniportal) {
		String proxyUrl = getProxyUrl(context);
		return proxyUrl + "mcloud/" + (isUniportal ? "umag" : "mag") + "/FreeProxyForText/";
	}

	public static String getUploadPortraitUrl() {
		return "mbm/PersonServlet?method=DOPCMPPHOTO";
	}

	/**
	 * 最后的消息*
	 **/
	public static String getLastGroupMsgUrl() {
		String api = "mchat_service/rest/mucchat/latelychatlogs";
		return api;
	}

	/**
	 * 查询组会话信息 *
	 **/
	public static String getGroupHistoryMsgUrl() {
		String api = "mchat_service/rest/mucchat/chatlogs";
		return api;
	}

	/**
	 * 获取组的信息 *
	 **/
	public static String getGroupInfoUrl() {
		// A format template with two positional placeholders that the caller fills through
		// String.format before use; needCheck=true is always included.
		String api = "mchat_service/rest/mucchat/rooms/%1$s/%2$s?needCheck=true";
		return api;
	}

	/**
	 * 获取单聊的历史信息列表*
	 **/
	public static String getSingleHistoryMsgUrl() {
		String api = "mchat_service/rest/chat/history";
		return api;
	}

	/**
	 * 获取指定单聊的信息列表*
	 **/
	public static String getSpecifySingleMsgUrl() {
		String api = "mchat_service/rest/chat/chatlogs";
		return api;
	}
}
