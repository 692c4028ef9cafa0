/*
 * Sends one task-tree HTTPS request, chosen by a request code, and returns the parsed reply
 * through the UnitAction's after-action hook. A constructor stores the context, parameters, code
 * and an optional task. doing() maps the code to an endpoint path and posts the map through a new
 * HttpsUtils, with this object as the callback. HttpsUtils then calls callBack with the reply and
 * a code, which chooses the TaskManagerTreeJson parser for that code, or callError, which reports
 * null.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskManagerTreeAction extends UnitAction implements NetWorkCallBack{
	// 记录传递过来code
	private int requestCode;
	private Context context;
	private HttpsUtils httpsUtils;
	private TaskManagerTreeJson taskManagerTreeJson;

	/**
	 * 任务数据
	 **/
	private TaskData taskData;
	/**
	 * Posted as the request body to whichever endpoint doing() selects.
	 */
	private Map<String,String> postMap;

	/**
	 * 请求时是否显示加载框
	 * */
	private boolean isShowDialog = true;

	/**
	 * 获取任务列表
	 */
	public static final int POST_TASK_LIST = 1;

	/**
	 * 新增任务列表
	 */

	public static final int POST_TASK_TREE_ADD = 2;

	/**
	 * 删除任务列表
	 */
	public static final int POST_TASK_TREE_DELETE = 3;

	/**
	 * 更新排序列表
	 */
	public static final int POST_TASK_TREE_UPDATE_ORDER = 4;
	/**
	 * 提交任务列表
	 */
	public static final int POST_TASK_SUBMIT = 5;


	/**
	 * 获取任务列表状态
	 */
	public static final int POST_TASK_STATUS = 6;


	/**
	 * 获取全部项目任务分类列表
	 */
	public static final int POST_All_PROJECT_TASK_LIST = 7;

	/**
	 * 获取任务详情
	 */
	public static final int POST_TASK_DETAIL = 8;

    /**
     * 获取任务子列表状态
     */

    public static final int POST_TASK_CHILD_STATUS = 9;

	/**
	 * The two constructors without a dialog flag leave isShowDialog at its default of true.
	 */
	public TaskManagerTreeAction(Context context,TaskData taskTrendBean,
                                 Map<String,String> postMap, int requestCode) {
		this.context = context;
		this.taskData = taskTrendBean;
		this.postMap = postMap;
		this.requestCode = requestCode;
		taskManagerTreeJson = new TaskManagerTreeJson();
	}

	public TaskManagerTreeAction(Context context,TaskData taskTrendBean,
                                 Map<String,String> postMap, int requestCode, boolean isShowDialog) {
		this.context = context;
		this.taskData = taskTrendBean;
		this.postMap = postMap;
		this.requestCode = requestCode;
		taskManagerTreeJson = new TaskManagerTreeJson();
		this.isShowDialog = isShowDialog;
	}



	/**
	 * taskData stays null with this constructor, so a POST_TASK_LIST response passes null to
	 * parseJsonTaskList.
	 */
	public TaskManagerTreeAction(Context context, Map<String,String> postMap,
                                 int requestCode) {
		this.context = context;
		this.postMap = postMap;
		this.requestCode = requestCode;
		taskManagerTreeJson = new TaskManagerTreeJson();
	}

	/**
	 * 可指定是否显示加载框
	 * @param context
	 * @param map
	 * @param code
	 * @param isShowDialog
     */
	public TaskManagerTreeAction(Context context, Map<String, String> map, int code, boolean isShowDialog) {
		this.context = context;
		this.postMap = map;
		this.requestCode = code;
		this.isShowDialog = isShowDialog;
		taskManagerTreeJson = new TaskManagerTreeJson();
	}

	@Override
	public void doing() {

		// requestCode selects the endpoint; for example, POST_TASK_STATUS (6) posts to
		// honorcircle/task/findAllTaskStatus. POST_TASK_SUBMIT (5) and any unlisted code fall to
		// default, so no request is made and no callback follows.
		switch (requestCode) {
			case POST_TASK_LIST:
				//获取任务列表
				httpGetTaskList(postMap);
				break;
			case POST_TASK_TREE_ADD:
				//新增任务列表
				httpAddTask(postMap);
				break;
			case POST_TASK_TREE_DELETE:
				//删除任务列表
				httpDeleteTask(postMap);
				break;
			case POST_TASK_TREE_UPDATE_ORDER:
				// 更新排序列表
				httpUpdateOrderTask(postMap);
				break;
			case POST_TASK_DETAIL:

				httpTaskDetail(postMap);
				break;
			case POST_All_PROJECT_TASK_LIST:
				// 获取全部项目任务分类列表

				httpGetProjectTaskList(postMap);

				break;
			case POST_TASK_STATUS:
				//获取任务状态
				httpGetTaskStatusList(postMap);
				break;
            //获取子任务状态
            case POST_TASK_CHILD_STATUS:
                httpGetChildListStatus(postMap);
                break;
			default:
				break;
		}
	}

	private void httpAddTask(Map<String,String> postMap) {
		// requestCode is handed to HttpsUtils together with this callback, and callBack switches
		// on the code it receives.
		httpsUtils = new HttpsUtils("honorcircle/task/addSubTask", this, context, requestCode,isShowDialog);
		httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(postMap);
	}

	private void httpDeleteTask(Map<String, String> postMap) {
		httpsUtils = new HttpsUtils("honorcircle/task/deleteTask", this, context, requestCode,isShowDialog);
		httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(postMap);
	}

	private void httpUpdateOrderTask(Map<String, String> postMap) {
		httpsUtils = new HttpsUtils("honorcircle/task/updateTaskOrder", this, context, requestCode,isShowDialog);
		httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(postMap);
	}

	private void httpTaskDetail(Map<String,String> postMap) {
		// Detail requests pass false for the dialog whatever isShowDialog holds, so they show no
		// loading dialog.
		httpsUtils = new HttpsUtils("honorcircle/task/findTaskInfo", this, context, requestCode,false);
		httpsUtils.setShowDialog(false);
		httpsUtils.post(postMap);
	}

	/**
	 * 获取全部项目任务分类列表
	 * 
	 * @param postMap
	 */
	public void httpGetProjectTaskList(Map<String, String> postMap) {
		httpsUtils = new HttpsUtils("honorcircle/project/findProjectAndTaskList",
				this, context, requestCode,isShowDialog);
		httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(postMap);
	}

	/**
	 * 获取列表状态
	 * @param postMap
	 */
	public void httpGetTaskStatusList(Map<String, String> postMap) {

			httpsUtils = new HttpsUtils("honorcircle/task/findAllTaskStatus",
					this, context, requestCode,isShowDialog);
			httpsUtils.setShowDialog(isShowDialog);
			httpsUtils.post(postMap);
	}

	/**
	 * 获取子标题任务状态
	 * @param postMap 请求参数
     */
	private void httpGetChildListStatus(Map<String, String> postMap) {
		// Like the detail request, this one ignores isShowDialog and passes false.
		httpsUtils = new HttpsUtils("honorcircle/task/getSubTaskCountByStatus",
                this, context, requestCode,false);
		httpsUtils.setShowDialog(false);
        httpsUtils.post(postMap);
	}
	/**
	 * 获取任务列表
	 * 
	 * @param postMap
	 */
	public void httpGetTaskList(Map<String, String> postMap) {
		// 获取http请求实体
		httpsUtils = new HttpsUtils("honorcircle/task/findTaskList", this, context, requestCode,isShowDialog);
		// The request is configured, then registered with MainActivity, then posted. context must
		// be a MainActivity here or the cast throws ClassCastException.
		httpsUtils.setShowDialog(isShowDialog);
		((MainActivity) context).setCommonHttpsUtils(httpsUtils);
		httpsUtils.post(postMap);
	}

	@Override
	public void callBack(JSONObject data, int code) {
		List<TaskData> list2 = null;
		// Each case parses data with its own TaskManagerTreeJson method and passes the result to
		// doAfter under the same code. A code outside these cases gets no doAfter call.
		switch (code) {
			case POST_TASK_LIST:

				// taskData is null when one of the constructors without a task was used.
				list2 = taskManagerTreeJson.parseJsonTaskList(context, code, taskData,data);

				getAfterUnitActionDo().doAfter(code, list2);
				break;
			case POST_TASK_TREE_ADD:
				TaskData addTaskData = taskManagerTreeJson.parseAddTaskData(context, data);
				getAfterUnitActionDo().doAfter(code, addTaskData);
				break;
			case POST_TASK_TREE_DELETE:

				boolean result = taskManagerTreeJson.parseDeleteTask(context, data);

				// doAfter runs only when parseDeleteTask returns true. When it returns false the
				// caller receives no callback at all.
				if(result){
					getAfterUnitActionDo().doAfter(code, data);
				}
				break;

			case POST_TASK_TREE_UPDATE_ORDER:
				// The order update passes the raw reply on without parsing it.
				getAfterUnitActionDo().doAfter(code, data);
				break;

			case POST_All_PROJECT_TASK_LIST:

				List<ProjectObject> projectObjects = taskManagerTreeJson
						.parseJsonProjectList(context, code, data);

				getAfterUnitActionDo().doAfter(code, projectObjects);
				break;

			case POST_TASK_DETAIL:

				TaskData taskUpdateData = taskManagerTreeJson.parseDetailData(context, data);

				getAfterUnitActionDo().doAfter(code, taskUpdateData);
				break;
			case POST_TASK_STATUS:
				AllTaskStatuObject allTaskStatuObject = taskManagerTreeJson.parseAllStatus(data);
				getAfterUnitActionDo().doAfter(code, allTaskStatuObject);
				break;

            case POST_TASK_CHILD_STATUS:
                //获取子标题列表状态
                AllTaskStatuObject allTaskStatuObjectChild = taskManagerTreeJson.parseAllStatus(data);

                getAfterUnitActionDo().doAfter(code, allTaskStatuObjectChild);
                break;
			default:
				break;
		}
	}

	@Override
	public void callError(Throwable error,int code) {
		// Errors reach doAfter with the request's code and a null result, so receivers of every
		// code must accept null.
		getAfterUnitActionDo().doAfter(code, null);
	}

}
