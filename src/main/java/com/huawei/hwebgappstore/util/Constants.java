/*
 * Shared values for the app: integer type codes for stored records, relative service paths,
 * preference and header key names, file names and flags. Most fields are final. URL, DEBUG and
 * IS_TEST are mutable statics that init sets together, and Log reads DEBUG on every call. For that
 * reason, init should run before other code reads these three fields.
 */
package com.huawei.hwebgappstore.util;

/**
 * App 全局常量
 */
public class Constants {

	/**
	 * Common-data type codes are declared out of numeric order (2, 3, 4, 5, 6, 9, 10, 11), so a
	 * new code has to be checked against all of them to stay distinct.
	 */
	public static final int COMMONDATA_TYPE_DOWNLOAD = 3;

	/**
	 * Service action codes form their own numbering, starting at 0, separate from the common-data
	 * type codes.
	 */
	public static final int SERVICE_INIT_APP_DATA = 0;
	public static final int SERVICE_POST_USER_TRACK = 1;
	public static final int COMMONDATA_TYPE_USER = 2;
	public static final int COMMONDATA_TYPE_MSG = 5;
	/**
	 * 消息里面新项目消息和邀请请求 消息格式
	 * */
	public static final int COMMONDATA_TYPE_MSG_TASK = 10;
	/**
	 * 消息里面平台消息类型（通知消息、系统消息）
	 * */
	public static final int COMMONDATA_TYPE_MSG_SYSTEM_URL = 11;

	public static final int COMMONDATA_PROJECT_SEARCH_HISTORY = 6;
	/**
	 * 用户操作轨迹上传类型
	 */
	public static final int COMMONDATA_TYPE_USER_TRACK = 4;
	public static final int COMMONDATA_TYPE_UPLOADRESULT_DATA = 9;
	/**
	 * 文件加密、上传
	 */
	public static final String DOCUMENT_UPLOAD = "honorcircle/fileManage/uploadFile";

	/**
	 * Pieces for building file names. For example, "a" + POINT + ZIP_SUFFIX gives "a.zip", whereas
	 * FILE_THUMBNAIL_SUFFIX already includes its dot.
	 */
	public static final String ZIP_SUFFIX = "zip";
	public static final String POINT = ".";
	public static final String SLASH = "/";
	public static final String FILE_THUMBNAIL_SUFFIX = ".jpg";

	public static final int INIT_VECTOR_SIZE = 15;

	/**
	 * Directory names carry a leading slash, so they are appended directly to a parent path that
	 * has no trailing slash.
	 */
	public static final String DOWNLOAD_PATH = "/download";
	public static final String DOWNLOAD_PATH_TESTWRITE = "/testpath";
	public final static String SHAREDPREFS = "shared_prefs";
	public final static String VERSIONCODE = "currentVersionCode";
	public final static String FILES = "ResPack.rs";
	public final static String LIB = "lib";

	/**
	 * Log uses this as the Android log tag for every message it writes.
	 */
	public static final String TAG = "SCT";
	// SharedPreferences
	public final static String SCT_PREFERENCES = "sct_preferences";

	/**
	 * app存储数据库标识code;
	 */
	public final static String DB_NAME = "app_honor_db";

	/**
	 * These flags are final and false, so any branch guarded by them is fixed when compiled.
	 */
	public final static boolean IS_GOOGLEPLAY = false;

	public static final boolean RESTARPOST = false;

	/**
	 * 是否自动下载指令
	 */
	public final static String IS_AUTO_DOWNLOAD_ICON = "is_auto_download_icon";
	/**
	 * 是否是第一次进入应用
	 */
	public final static String IS_FIRST_START_APP = "is_first_start";

	public final static String SYSTEM_HEADER_CONSTANTS = "systemHeaderConstants";
	/**
	 * 任务树子节点最大级数
	 */
	public static final int MAX_TREE_LEVEL = 3;

	public static final long MODLE_REPLACE_TIME = 300l;

	/** appstore日志统计的标识文件名 **/
	public static final String EMMSG = "emmsg.db";

	public static final int LOADING_POPWINDOW_HEIGHT = 100;
	public static final int LOADING_POPWINDOW_WIDTH = 100;
	/**
	 * This value is two less than Integer.MAX_VALUE.
	 */
	public static final int MAX_STRING_LENGTH = 2147483645;
	public static final int MODULE_TYPE_END_APP = -2000;

	/**
	 * 登陆接口
	 */
	public final static String LOGIN_POST_URL = "common/authenticate/login";
	/**
	 * 登陆到cookie接口
	 */
	public final static String LOGIN_UNIPORT_COOKIEURL ="https://portal.example/uniportal/login.do?actionFlag=loginAuthenticate&nls=zh";

	/**
	 * Field names prefixed DEFAULT_USER_ hold key names, not user data.
	 */
	public static final String DEFAULT_USER_ROLEID = "role_id";
	public static final int MIN_INT_VALUE = -99999999;
	/**
	 * Holds the same path as HONOR_TASKDETAIL_TASKSTATUSCONTENT_POST_URL further down.
	 */
	public static final String HONOR_TASKDETAIL_POST_URL = "honorcircle/task/findTaskInfo";

	/**
	 * 任务详情接口
	 */
	public final static String HONOR_TASKDETAIL_RELATIVETASK_POST_URL = "honorcircle/task/findLinkedTask";

	/**
	 * Service paths have no leading slash while URL ends with one, so plain concatenation yields
	 * exactly one separator.
	 */
	public final static String HONOR_TASKDETAIL_RELATIVEMATERIAL_POST_URL = "honorcircle/task/findTaskLinkedFile";

	public final static String HONOR_TASKDETAIL_TASKSTATUSCONTENT_POST_URL = "honorcircle/task/findTaskInfo";

	public final static String HONOR_TASKDETAIL_GETREMARK_POST_URL = "honorcircle/task/findTaskRemark";

	public final static String HONOR_TASKDETAIL_ADDREMARK_POST_URL = "honorcircle/task/addTaskRemark";

	public static final String HONOR_TASKDETAIL_FOCUS_URL = "honorcircle/task/taskCollectionHandler";

	public static final String HONOR_TASKDETAIL_SWITCH_HANDLER_POST_URL = "honorcircle/task/handover";

	/**
	 * 任务编辑接口
	 */
	public final static String HONOR_TASKDETAIL_SUBMIT_POST_URL = "honorcircle/task/updateTaskInfo";

	/**
	 * 任务编辑接口
	 */
	public final static String HONOR_TASKDETAIL_SUBMIT_RELATIVETASK_POST_URL = "honorcircle/task/updateSourceTask";

	/**
	 * 编辑按钮是否显示接口
	 */
	public final static String HONOR_TASKDETAIL_CHECKCANSUBMIT = "honorcircle/task/findCanSubmit";

	/**
	 * Status updates use their own path, separate from the general edit path updateTaskInfo.
	 */
	public final static String HONOR_TASKDETAIL_UPDATETASKSTATUS_POST_URL = "honorcircle/task/updateTaskStatus";

	/**
	 * The query path reads execution results and the feedback path submits them.
	 */
	public final static String HONOR_TASKDETAIL_RESULT_REQUEST = "honorcircle/task/executionResultsQuery";
	public final static String HONOR_TASKDETAIL_SUM_RESULT_REQUEST = "honorcircle/task/executionResultsFeedback";

	/**
	 * 个人收藏和上传加密文件共用接口地址
	 */
	public final static String HONOR_TASKDETAIL_UPLOADFILE_AFTEREDM_POST_URL = "honorcircle/fileManage/uploadFile";

	/**
	 * Updating an existing file uses a different path from uploading one.
	 */
	public final static String HONOR_TASKDETAIL_UPDATE_MATERIAL_POST_URL = "honorcircle/fileManage/updateFile";

	/**
	 * 个人收藏列表接口
	 */
	public static final String HONOR_SETTING_FOCUS_LIST_URL = "honorcircle/task/findCollectedTaskList";
	/**
	 * 项目-任务列表接口
	 */
	public static final String TASK_LIST = "honorcircle/task/findTaskList";

	/**
	 * Returns subtask counts by status, in contrast to TASK_LIST_STATUS, which covers all task
	 * statuses.
	 */
	public static final String TASK_CHILD_LIST_STATUS = "honorcircle/task/getSubTaskCountByStatus";

	/**
	 * 项目-任务列表状态接口数量
	 */
	public static final String TASK_LIST_STATUS = "honorcircle/task/findAllTaskStatus";
	/**
	 * 项目-任务列表属性接口
	 */
	public static final String TASK_PROPERTY_LIST = "honorcircle/task/getTaskExtAttr";
	/**
	 * 项目-任务编辑
	 */
	public static final String TASK_LIST_UPDATE = "honorcircle/task/updateTaskList";

	/**
	 * 测试环境与生产环境服务地址
	 */
	public final static String URL_UAT = "http://api-test.example/immcapp/publicservices/";
	/**
	 * init chooses between URL_UAT and URL_PRO for URL.
	 */
	public final static String URL_PRO = "http://api.example/immcapp/publicservices/";


	/**
	 * URL starts equal to URL_PRO while DEBUG and IS_TEST start true. Calling init with either
	 * value brings all three fields into step.
	 */
	public static String URL = "http://api.example/immcapp/publicservices/";

	/**
	 * 忘记密码
	 */
	public static final String FORGET_URL = "https://portal.example/uniportal/modifyInfo.do?actionFlag=toGetPassword";

	/**
	 * 注册
	 */
	public static final String REGISTER_URL_CN = "http://portal.example/accounts/phone/register?redirect=http://support.example/enterprise-appserver/index.jsp&nls=zh";
	/**
	 * The Chinese and English registration addresses are chosen by the caller according to the app
	 * language.
	 */
	public static final String REGISTER_URL_EN = "http://portal.example/accounts/phone/register?nls=en&redirect=http://support.example/enterprise-appserver/index.jsp&nls=";

	/**
	 * Header and storage key names; the values stored under them are supplied elsewhere.
	 */
	public static final String DEFAULT_USER_KEY = "X-MMCSP-TOKEN";

	public static final String DEFAULT_USER_ID = "userId";

	public static final String DEFAULT_USER_NAME = "userName";

	public static final String DEFAULT_USER_ACCOUNT = "account";

	/**
	 * Also a key name, like the DEFAULT_USER_ fields above it.
	 */
	public static final String DEFAULT_USER_VALUE = "default_user_value";

	/**
	 * 发送统计日志Service
	 */
	public static final String SERVICE_END_ONE_TASK = "end_one_task";

	/**
	 * 记录App Language的本地配置
	 */
	public static final String LANGUAGE = "sct_language";
	/**
	 * 改变语言,模式
	 */
	public final static String CURRENT_APP_LANGUAGE_CN = "0";
	/**
	 * Language settings are stored as the strings "0" and "1", which equal in value the int codes
	 * APP_LANGUAGE_CHINESE and APP_LANGUAGE_ENGLISH.
	 */
	public final static String CURRENT_APP_LANGUAGE_EN = "1";

	/**
	 * USER_NOT_LOGIN and USER_LOGIN_SUCCESS are a two-state pair; the neighboring constants share
	 * values 0 and 1 but belong to different groups.
	 */
	public static final int PAGE_TYPE_COMMON_PAGE = 0;
	public static final int USER_NOT_LOGIN = 0;
	public static final int USER_LOGIN_SUCCESS = 1;
	public static final int APP_LANGUAGE_CHINESE = 0;
	public static final int APP_LANGUAGE_ENGLISH = 1;
	/**
	 * Three ordered levels from 0 to 2, kept as ints.
	 */
	public static final int NOMAL = 0;
	public static final int WARNING = 1;
	public static final int DELAY = 2;
	/**
	 * Two picture-source codes, 1 and 2; neither uses 0.
	 */
	public static final int PICTUREFROMFRAGEM = 1;
	public static final int PICTUREFROMADAPTER = 2;
	/**
	 * 动作类型枚舉,查看
	 */
	public static final int ACTION_TYPE_VIEW = 0;
	/**
	 * HTTP RESPONSE STATUS CODE
	 */
	public static final String STATUS_CODE_SUCCUESS = "200";
	/**
	 * Status codes are Strings, so comparisons must use equals rather than ==.
	 */
	public static final String STATUS_CODE_ERROR = "500";
	public static final String STATUS_ACTION_SUCCUESS = "success";

	/**
	 * Relative paths for the update check, token fetch and home image, all joined with URL.
	 */
	public static final String CHECK_UPDATED_URL = "honorcircle/home/appUpgrade";
	public static final String KEYGEN_URL = "common/authenticate/getToken";
	public static final String GET_HOME_IMAGE = "honorcircle/home/getHomeImg";

	/**
	 * Static resource addresses are absolute and are not joined with URL.
	 */
	public static final String SPLASH_IMG_URL = "http://static.example/s/immcapp/lst/app/splash_img.png";

	public static final String PRIVACY_PROTECTION_URL_ZH = "http://static.example/s/immcapp/lst/app/secretProtect/zh/termsOfUse_zh.html"; // 关于隐私保护

	public static final String PRIVACY_PROTECTION_URL_EN = "http://static.example/s/immcapp/lst/app/secretProtect/en/termsOfUse_en.html"; // 关于隐私保护

	public static final String LEGAL_DCLARATION_URL_ZH = "http://static.example/s/immcapp/lst/app/privacyPolicy/privacyPolicy_zh.html"; // 关于法律声明

	public static final String LEGAL_DCLARATION_URL_EN = "http://static.example/s/immcapp/lst/app/privacyPolicy/privacyPolicy_en.html"; // 关于法律声明

	public static final String SHARE_LOAD_URL = "http://static.example/s/immcapp/lst/app/recommendDownload/android.html";

	/**
	 * These fields are mutable and are reassigned by init.
	 */
	public static boolean DEBUG = true;
	public static boolean IS_TEST = true;

	/**
	 * Example: init(true) sets URL to URL_UAT and turns DEBUG and IS_TEST on, while init(false)
	 * sets URL_PRO and turns both off, which makes every Log method print nothing.
	 */
	public static void init(boolean isTest) {
		URL = isTest ? URL_UAT : URL_PRO;
		DEBUG = isTest;
		IS_TEST = isTest;
	}

	public static final String IMAGEURL_ = "imageUrl_";

	/**
	 * 以下为项目模块接口。
	 */

	public final static String PROJECT_TEMPLATE_LIST = "honorcircle/project/findProjectTemplate";
	/**
	 * Project list, detail, create, update and deactivate paths.
	 */
	public final static String PROJECT_LIST = "honorcircle/project/findProjectList";
	public final static String PROJECT_DETAIL = "honorcircle/project/findProjectInfo";
	public final static String PROJECT_BUILD = "honorcircle/project/addProject";
	public final static String PROJECT_UPDATE = "honorcircle/project/updateProjectInfo";
	public final static String PROJECT_OPERATION = "honorcircle/project/deactiveProject";


	/**
	 * Task tree add, delete and reorder paths, plus the forum list and add paths.
	 */
	public static final String TASK_TREE_ADD_TASK = "honorcircle/task/addSubTask";
	public static final String TASK_TREE_DELETE_TASK = "honorcircle/task/deleteTask";
	public static final String TASK_TREE_UPDATE_TASK_ORDER = "honorcircle/task/updateTaskOrder";
	public static final String TASK_INTERFASE_FINDFORUMS = "honorcircle/task/findForums";
	public static final String TASK_INTERFASE_ADDFORUM = "honorcircle/task/addForum";


	/**
	 * Push message lookup uses a server/ prefix instead of honorcircle/.
	 */
	public final static String FIND_JPUSH_MESSAGE = "server/baseInfo/findPushMessage";

    /*
     *以下是用户中心接口
     * */
	public final static String PROJECT_NON_MEMBER_LIST = "honorcircle/contacts/findContacts";
	/**
	 * PROJECT_NON_MEMBER_LIST and CONTACTS_LIST share one path, as do PROJECT_MEMBER_LIST and
	 * PROJECT_MEMBER_LIST_TEST.
	 */
	public final static String PROJECT_MEMBER_UPDATE = "honorcircle/project/updateProjectUser";
	public final static String PROJECT_MEMBER_LIST ="honorcircle/contacts/findProjectMemberList";
	public final static String PROJECT_MEMBER_LIST_TEST ="honorcircle/contacts/findProjectMemberList";

	public final static String PROJECT_TASK_LIST = "honorcircle/project/findProjectAndTaskList";
	public final static String CONTACTS_LIST = "honorcircle/contacts/findContacts";
	public static final String DOCUMENT_LIST = "honorcircle/project/findProjectDocs";//文件列表

	/**
	 * The data dimension path and the remote erasure pair: one path checks status and the other
	 * creates a record.
	 */
	public static final String PROJECT_DATA_DIMENSION ="honorcircle/project/findDataDimension";
	public static final String REMOTE_ERASURE_CHECK = "honorcircle/userDeviceService/single/status";
	public static final String REMOTE_ERASURE_RECORD = "honorcircle/userDeviceService/single/create";


	/**
	 * Handler submission and default handler lookup for a process node.
	 */
	public static final String PERSONLIABLE_COMMITE = "honorcircle/task/updateProcessNodeHandler"; //任务负责人提交修改
	public static final String PERSONLIABLE_REQUEST = "honorcircle/task/findUserInfoByNodeId"; //任务默认负责人
	//任务参与人
	public static final String PARTICIPANT_REQUEST = "honorcircle/task/getParticipant";
	/**
	 * Participant reads and updates use separate paths.
	 */
	public static final String PARTICIPANT_COMMITE = "honorcircle/task/updateParticipant";

	/*使用的用户名和密码*/
	public final static String USER_NA_SHARE = "USERNAME_PLACEHOLDER";
	public final static String USER_PD_SHARE = "PASSWORD_PLACEHOLDER";

	public static final int PIC_UPLOAD_MAX = 9;

}
