/*
 * Integer codes for user-tracking events. They fall into three groups: module identifiers in the
 * thousands, action types, and per-action values, plus an underscore separator. The groups reuse
 * the same numbers, for example 1000 as both MODULE_TYPE_START_APP and ACTION_TYPE_ATTENTION, and
 * 1 as the first value of several actions. A code is therefore meaningful only together with the
 * group it is read as.
 */
package com.huawei.hwebgappstore.util;

public class UmenConstants {
    // /////////////////////////////////////////////点击操作类型的值 Start/////////////////////////////////////////////
    // 模块标识
	/**
	 *启动页
	 */
    public static final int MODULE_TYPE_START_APP = 1000;

    /**
     *应用启动后的初始化
     */
	public static final int MODULE_TYPE_END_APP = 2000;
	/**
	 * 主页
	 */
	public static final int MODULE_TYPE_HOME_PAGE = 3000;
	/**
	 * 聊天室
	 */
	public static final int MODULE_TYPE_CHAT = 4000;
	/**
	 * 推送通知
	 */
	public static final int MODULE_TYPE_NOTIFICATION = 5000;
	/**
	 * 个人中心
	 */
	public static final int MODULE_TYPE_SETTING = 6000;

	/**
	 * 文档处理
	 */
	public static final int MODULE_TYPE_DOC_HANDLE = 7000;
    /**
     * 项目详情
     */
	public static final int MODULE_TYPE_PROJECT_DETAIL = 7000;
    /**
     * 项目详情项目进度
     */
	public static final int MODULE_TYPE_PROJECT_DETAIL_TREE = 7003;
    /**
     * 项目详情项目文档
     */
	public static final int MODULE_TYPE_PROJECT_DETAIL_DOC = 7004;

    // 关注
    public static final int ACTION_TYPE_ATTENTION = 1000;
	// 进度
	public static final int ACTION_TYPE_TREE = 4000;
	// 编辑项目
	public static final int ACTION_TYPE_EDIT = 3000;
	// 联系人相关的操作
	public static final int ACTION_TYPE_CONNECTION = 6000;
	// 语音输入
	public static final int ACTION_TYPE_VOICE_INPUT = 5000;
    //文档操作
    public static final int ACTION_TYPE_DOC_HANDLE = 7000;

    // /////////////////////////////////////////////点击操作类型的值 End/////////////////////////////////////////////
    // /////////////////////////////////////////////点击操作的具体操作的值 Start/////////////////////////////////////////////
    // 关注
    public static final int VALUE_ATTENTION = 1;
    /**
     * Attention values: 1 means follow and 0 means cancel, named for ACTION_TYPE_ATTENTION.
     */
    public static final int VALUE_CANCLE_ATTENTION = 0;
    // 编辑
    public static final int VALUE_EDIT_SUBMIT = 1;
    /**
     * Edit values run from 1 to 11, and the two transfer codes continue the same sequence as 12
     * and 13. They overlap numerically with the progress, connection and document values.
     */
    public static final int VALUE_EDIT_FAIL = 2;
    public static final int VALUE_EDIT_DELETE = 3;
    public static final int VALUE_EDIT_RENAME = 4;
    public static final int VALUE_EDIT_PASS = 5;
    public static final int VALUE_EDIT_REJECT = 6;
    public static final int VALUE_EDIT_FINISH_TASK = 7;
    public static final int VALUE_EDIT_LOGIN = 8;
    public static final int VALUE_EDIT_CHATS_ROOM = 9;
    public static final int VALUE_EDIT_SEARCH = 10;
    public static final int VALUE_EDIT_ADD = 11;
    //任务转移责任人
    public static final int VALUE_TRANSFER_RESPONSIBILITY = 12;
    //填加联系人
    public static final int VALUE_TRANSFER_ADD_CONTACTS = 13;

    // 进度
    public static final int VALUE_TREE_DOING = 1;
    /**
     * Progress values 1 to 7, named for ACTION_TYPE_TREE (4000).
     */
    public static final int VALUE_TREE_PENDING_ACCEPTANCE = 2;
    public static final int VALUE_TREE_RE_TESTED = 3;
    public static final int VALUE_TREE_COMPLETE = 4;
    public static final int VALUE_TREE_NORMAL = 5;
    public static final int VALUE_TREE_WARNING = 6;
    public static final int VALUE_TREE_DELAY = 7;
    //动态项目处理
    // 干系人列表
    public static final int MODULE_TYPE_TASK_ATTRIBUTE = 8000 + 7;
    // 申请成果确认列表
    public static final int MODULE_TYPE_TASK_RESULTREQUEST = 8000 + 6;
    //任务成员列表
    public static final int MODULE_TYPE_TASK_DETAIL_ACTORMEMBERLIST = 8000 + 5;
    /**
     * Task-detail submodules are 8000 plus an offset: 5 member list, 6 result request, 7
     * attributes, 8 child list, 9 related files, 10 documents, 11 remarks. The task detail page
     * itself is 8000.
     */
    public static final int MODULE_TYPE_TASK_DETAIL_DOC = 8000 + 10;
    public static final int MODULE_TYPE_TASK_REMARK = 8000 + 11;
    /**
     * Connection values 1 and 2, named for ACTION_TYPE_CONNECTION (6000).
     */
    public static final int VALUE_CONNECTION_TASK = 1;
    public static final int VALUE_CONNECTION_TASK_CANCLE = 2;
    /**
     * Document-handling values 1 to 4, named for ACTION_TYPE_DOC_HANDLE (7000).
     */
    public static final int VALUE_DOC_HANDLE_LOCAL_UPDATE = 1;
    public static final int VALUE_DOC_HANDLE_PIC = 2;
    public static final int VALUE_DOC_HANDLE_VIDEO = 3;
    public static final int VALUE_DOC_HANDLE_DOWNLOAD = 4;
    //任务相关文件
    public static final int MODULE_TYPE_TASK_RELATIV = 8000 + 9;
    //子任务列表
    public static final int MODULE_TYPE_TASK_CHILD_LIST = 8000 + 8;
    /**
     * 任务详情
     */
	public static final int MODULE_TYPE_TASK_DETAIL = 8000;
    ///////////////////////////////////////////////点击操作的具体操作的值 End/////////////////////////////////////////////
    public static final String UNDER_LINE = "_";
}
