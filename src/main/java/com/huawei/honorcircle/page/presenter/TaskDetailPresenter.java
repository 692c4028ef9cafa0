/*
 * Drives the task detail screen. Requests go out through postActionDatas, which picks an endpoint
 * by a numeric tag and hands the call to httpPost. Replies come back through callBack, which uses
 * the same tag values to choose a parser and the view method to refresh. A tag-1 detail reply is
 * written into the TaskData held in currentTask. Its "logs" array is pushed to the view as status
 * history, and parsing then sends a tag-5 remarks request whose reply reaches the view as a
 * separate list. currentTask and isRefreshAll are shared between the request side and the callback
 * side, so the five-argument postActionDatas must run before a tag-1 reply is handled.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskDataUtils;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.model.taskdetail.TaskStatusData;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.JSONUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情页面Presenter
 */
public class TaskDetailPresenter implements TaskDetailContract.Presenter, NetWorkCallBack {
    private final String TAG = getClass().getName().toString();
    private Context mContext;
    private UnitActionUtil unitActionUtil;
    private TaskDetailContract.View view;
    /**
     * Task that a tag-1 detail reply is parsed into, in place; it is set only by the five-argument
     * postActionDatas and read in callBack, so it has to be set before that reply arrives.
     */
    private TaskData currentTask;
    private TaskDataUtils taskDataUtils;
    public static final String ASSIGNED_CODE= "0";// 任务状态已分配
    public static final String EXAMINE_CODE= "1";// 任务状态待审批
    public static final String RUNNING_CODE= "2";// 任务状态执行中
    public static final String CHECK_CODE= "3";// 任务状态待验收
    public static final String REINSPECTION_CODE= "4";// 任务状态已整改
    public static final String COMPLETE_CODE= "5";// 任务状态已完成
    private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;
    /**
     * Handed to view.refreshTaskDetailData with every detail reply; starts as true and is
     * overwritten by each call to the five-argument postActionDatas.
     */
    private boolean isRefreshAll = true;

    /**
     * Builds a presenter without a tree update listener; both constructors create the
     * UnitActionUtil and TaskDataUtils helpers the same way.
     */
    public TaskDetailPresenter(Context context, TaskDetailContract.View view) {
        this.mContext = context;
        this.view = view;
        this.unitActionUtil = new UnitActionUtil(mContext);
        this.taskDataUtils = new TaskDataUtils();
    }

    /**
     * Same as the two-argument constructor, but also keeps the given
     * TaskManagerTreeUpdateListener.
     */
    public TaskDetailPresenter(Context context, TaskDetailContract.View view, TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        this.mContext = context;
        this.view = view;
        this.unitActionUtil = new UnitActionUtil(mContext);
        this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
        this.taskDataUtils = new TaskDataUtils();
    }

    @Override
    public void start() {
    }


    /**
     * Maps a request tag to its endpoint: 1 and 6 both go to findTaskInfo, 5 to findTaskRemark and
     * 7 to taskCollectionHandler. Only tag 1 asks httpPost for a progress dialog. A null map or an
     * unknown tag is logged and nothing is sent. This overload leaves currentTask and isRefreshAll
     * untouched, and it is the one parseDetailData uses to send the follow-up remarks request.
     */
    @Override
    public void postActionDatas(Map<String, String> kv, int postTag) {
        if (null == kv) {
            Log.d(TAG + " postActionDatas null == kv");
            return;
        }
        switch (postTag) {
            case 1:
                final String detailurl = "honorcircle/task/findTaskInfo";
                this.httpPost(kv, postTag, detailurl, true);
                break;
            case 5:
                final String remarkUrl = "honorcircle/task/findTaskRemark";
                this.httpPost(kv, postTag, remarkUrl, false);
                break;
            case 6:
                final String dyTaskStatusUrl = "honorcircle/task/findTaskInfo";
                this.httpPost(kv, postTag, dyTaskStatusUrl, false);
                break;
            case 7:
                final String taskFocusUrl = "honorcircle/task/taskCollectionHandler";
                this.httpPost(kv, postTag, taskFocusUrl, false);
                break;
            default:
                Log.d(TAG + " postActionDatas postTag default");
                break;
        }

    }

    /**
     * Records data and isRefreshAll for the coming detail reply, then sends the way the
     * two-argument version does, but with no tag 7 and with the dialog choice left to the caller.
     * A null kv never sends anything. When data is non-null the call returns before touching
     * state, but when data is also null both fields are still overwritten and currentTask becomes
     * null.
     */
    @Override
    public void postActionDatas(Map<String, String> kv, int postTag, TaskData data, boolean isRefreshAll, boolean isShowDialog) {
        if (null == kv && null != data) {
            Log.d(TAG + " postActionDatas null == kv");
            return;
        }
        this.currentTask = data;
        this.isRefreshAll = isRefreshAll;
        switch (postTag) {
            case 1:
                final String detailurl = "honorcircle/task/findTaskInfo";
                if (null != kv) {
                    this.httpPost(kv, postTag, detailurl, isShowDialog);
                }
                break;
            case 5:
                final String remarkUrl = "honorcircle/task/findTaskRemark";
                if (null != kv) {
                    this.httpPost(kv, postTag, remarkUrl, false);
                }
                break;
            case 6:
                final String dyTaskStatusUrl = "honorcircle/task/findTaskInfo";
                if (null != kv) {
                    this.httpPost(kv, postTag, dyTaskStatusUrl, false);
                }
                break;
            default:
                Log.d(TAG + " postActionDatas postTag default");
                break;
        }

    }

    @Override
    public void onStartTimeClick() {
        if (null != this.view) {
            this.view.showTimeChooseView(1);
        }
    }

    @Override
    public void onEndTimeClick() {
        if (null != this.view) {
            this.view.showTimeChooseView(2);
        }
    }

    @Override
    public void updateTaskStatus(int tag) {
        if (null != view) {
            view.refreshTaskDetailStatus(tag);
        }
    }

    @Override
    public void onItemRemarkClick(TaskRemarkData data) {
        if (null != view) {
            view.goToRemarkFragment(data);
        }
    }

    @Override
    public void goToOtherFragment(int tag) {
        if (view != null) {
            view.goToOtherFragment(tag);
        }
    }

    /**
     * Dispatches on the tag values that httpPost passed to HttpsUtils together with this presenter
     * as the callback.
     */
    @Override
    public void callBack(JSONObject result, int code) {
        switch (code) {
            case 1:
                if (null != view) {
                    // Parsing fills currentTask in place and, along the way, pushes the status
                    // history to the view and sends the tag-5 remarks request, all before the
                    // detail refresh on the next line runs.
                    TaskData taskData = parseDetailData(result, currentTask);
                    view.refreshTaskDetailData(taskData, isRefreshAll);
                }
                break;
            case 5:
                if (null != view) {
                    final List<TaskRemarkData> remarkDatas = parseRemarkTaskData(result);
                    view.refreshTaskRemarks(remarkDatas);
                }
                break;

            case 7:
                Log.d("call back TASKDETAIL_HTTP_POST_FOCUS");
                if (null != view) {
                    // parseFocusState reduces the reply to a single success flag, which the view
                    // uses to update its focus state.
                    boolean isSuccess = JSONUtils.parseFocusState(result);
                    view.refreshFocusStateChange(isSuccess);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 解析任务基本信息
     *
     * @param result 解析接口数据
     */
    private TaskData parseDetailData(JSONObject result, TaskData taskTrendBean) {
        // Collected while the reply is read and checked together at the end, because the error
        // text is applied only when both are present.
        String action = "";
        String actionLog = "";
        // A null reply skips all parsing but still falls through to the remarks request, which
        // then uses whatever projectId and taskId the bean already held.
        if (null != result) {
            Log.i("---------任务详情页面数据---::::》》" + result.toString());
            try {
                JSONObject tmpJson = null;
                if (result.has("statusCode")) {
                    result.getString("statusCode");
                }
                if (result.has("forumsCount")) {
                    String criticismNum = result.getString("forumsCount");
                    // An empty string or "0" hides the comment entry and leaves the stored count
                    // unchanged; any other value, for example "12", shows the entry and stores
                    // "12".
                    if (!"".equals(criticismNum) && !"0".equals(criticismNum)) {
                        taskTrendBean.setShowComment(true);
                        taskTrendBean.setCriticisNum(criticismNum);
                    } else {
                        taskTrendBean.setShowComment(false);
                    }
                }
                // Each field below is copied only when its key is present, so keys missing from
                // the reply keep the bean's earlier values.
                if (result.has("data")) {
                    tmpJson = result.getJSONObject("data");
                }
                if (null != tmpJson) {
                    if (tmpJson.has("taskProgress")) {
                        // The progress string is converted to an int and passed to the bean
                        // together with the context.
                        int progressId = Integer
                                .parseInt(tmpJson.getString("taskProgress"));
                        taskTrendBean.setTaskProgressStrAndBg(this.mContext, progressId);
                    }

                    if (tmpJson.has("taskId")) {
                        taskTrendBean.setTaskId(tmpJson.getString("taskId"));
                    }
                    if (tmpJson.has("projectId")) {
                        taskTrendBean.setProjectId(tmpJson.getString("projectId"));
                    }
                    if (tmpJson.has("taskName")) {
                        taskTrendBean.setTaskName(tmpJson.getString("taskName"));
                    }
                    if (tmpJson.has("taskOwner")) {
                        taskTrendBean.setTaskOwner(tmpJson.getString("taskOwner"));
                    }
                    if (tmpJson.has("reviewer")) {
                        taskTrendBean.setReviewer(tmpJson.getString("reviewer"));
                    }
                    if (tmpJson.has("approver")) {
                        taskTrendBean.setApprover(tmpJson.getString("approver"));
                    }
                    if (tmpJson.has("currentHandler")) {
                        taskTrendBean.setCurrentHandler(tmpJson.getString("currentHandler"));
                    }
                    if (tmpJson.has("examiner")) {
                        taskTrendBean.setExaminer(tmpJson.getString("examiner"));
                    }

                    if (tmpJson.has("taskOwnerName")) {
                        taskTrendBean.setTaskOwnerName(tmpJson.getString("taskOwnerName"));
                    }
                    if (tmpJson.has("reviewerName")) {
                        taskTrendBean.setReviewerName(tmpJson.getString("reviewerName"));
                    }
                    if (tmpJson.has("approverName")) {
                        taskTrendBean.setApproverName(tmpJson.getString("approverName"));
                    }
                    if (tmpJson.has("currentHandlerName")) {
                        taskTrendBean.setCurrentHandlerName(tmpJson.getString("currentHandlerName"));
                    }
                    if (tmpJson.has("examinerName")) {
                        taskTrendBean.setExaminerName(tmpJson.getString("examinerName"));
                    }
                    if (tmpJson.has("finishKpi")) {
                        taskTrendBean.setFinishKpi(tmpJson.getString("finishKpi"));
                    }
                    if (tmpJson.has("startDate")) {
                        taskTrendBean.setStartDate(tmpJson.getString("startDate"));
                    }
                    if (tmpJson.has("status")) {
                        String taskStatus = tmpJson.getString("status");
                        // -1 marks a missing or non-numeric status: "2" becomes 2, while "" or
                        // "abc" becomes -1; the parse failure is caught here, so the remaining
                        // fields are still read.
                        int statusInt = -1;
                        if (!StringUtils.isEmpty(taskStatus)) {
                            try {
                                statusInt = Integer.parseInt(taskStatus);
                            } catch (Exception e) {
                                Log.d(TAG + "parseDetailData status " + " NOT integer" + e.getMessage());
                            }
                        }
                        taskTrendBean.setStatuCode(statusInt);
                    }
                    if (tmpJson.has("endDate")) {
                        taskTrendBean.setEndDate(tmpJson.getString("endDate"));
                    }
                    if (tmpJson.has("isProjectMember")) {
                        taskTrendBean.setIsProjectMember(tmpJson.getString("isProjectMember"));
                    }

                    if (tmpJson.has("parentTaskId")) {
                        taskTrendBean.setParentTaskId(tmpJson.getString("parentTaskId"));
                    }

                    if (tmpJson.has("projectName")) {
                        taskTrendBean.setProjectName(tmpJson.getString("projectName"));
                    }

                    if (tmpJson.has("taskIndex")) {
                        taskTrendBean.setTaskIndex(tmpJson.getString("taskIndex"));
                    }
                    if (tmpJson.has("taskLevel")) {
                        String taskLevelStr = tmpJson.getString("taskLevel");
                        // Same fallback as for status: a blank or non-numeric level is stored as
                        // -1.
                        int taskLevel = -1;
                        if (!StringUtils.isEmpty(taskLevelStr)) {
                            try {
                                taskLevel = Integer.parseInt(taskLevelStr);
                            } catch (Exception e) {
                                Log.d(TAG + "parseDetailData taskLevel "
                                        + " NOT integer" + e.getMessage());
                            }
                        }
                        taskTrendBean.setTaskLevel(taskLevel);
                    }

                    if (tmpJson.has("content")) {
                        taskTrendBean.setContent(tmpJson.getString("content"));
                    }

                    if (tmpJson.has("sourceTaskId")) {
                        taskTrendBean.setSourceTaskId(tmpJson.getString("sourceTaskId"));
                    }

                    if (tmpJson.has("isKeyTask")) {
                        taskTrendBean.setIsKeyTask(tmpJson.getString("isKeyTask"));
                    }

                    // The log array is not kept on the bean; it is turned into a status list and
                    // sent straight to the view.
                    if (tmpJson.has("logs")) {
                        JSONArray taskStatusDatas = tmpJson.getJSONArray("logs");
                        parseTaskDyStatusData(taskStatusDatas);
                    }

                    if (tmpJson.has("childTaskNum")) {
                        taskTrendBean.setChildTaskNum(tmpJson.getString("childTaskNum"));
                    }
                    if (tmpJson.has("linkedTaskNum")) {
                        taskTrendBean.setLinkedTaskNum(tmpJson.getString("linkedTaskNum"));
                    }
                    if (tmpJson.has("linkedFileNum")) {
                        taskTrendBean.setLinkedFileNum(tmpJson.getString("linkedFileNum"));
                    }
                    if (tmpJson.has("createdBy")) {
                        taskTrendBean.setCreateBy(tmpJson.getString("createdBy"));
                    }
                    if (tmpJson.has("projectOwner")) {
                        taskTrendBean.setProjectOwner(tmpJson.getString("projectOwner"));
                    }

                    // Kept in a local as well as on the bean, so the error check at the end can
                    // see it.
                    if (tmpJson.has("action")) {
                        action = tmpJson.getString("action");
                        taskTrendBean.setAction(action);
                    }

                    if (tmpJson.has("actionLog")) {
                        actionLog = tmpJson.getString("actionLog");
                    }
                    if (tmpJson.has("taskType")) {
                        String taskType = tmpJson.getString("taskType");
                        // Types "0" and "3" both get the normal_task resource label and clear the
                        // account flag, and "1" gets a fixed label and sets the flag. "2", "4" and
                        // "5" set only a fixed label and leave the flag as it was. Any other value
                        // changes neither.
                        switch (taskType) {
                            case "0":
                                String taskTypeName = mContext.getResources().getString(R.string.normal_task);
                                taskTrendBean.setTaskType(taskTypeName);
                                taskTrendBean.setAccountTask(false);
                                break;
                            case "1":
                                taskTrendBean.setTaskType("结算单任务");
                                taskTrendBean.setAccountTask(true);
                                break;
                            case "3":
                                taskTypeName = mContext.getResources().getString(R.string.normal_task);
                                taskTrendBean.setTaskType(taskTypeName);
                                taskTrendBean.setAccountTask(false);
                                break;
                            case "2":
                                taskTrendBean.setTaskType("取消子任务");
                                break;
                            case "4":
                                taskTrendBean.setTaskType("报价单任务");
                                break;
                            case "5":
                                taskTrendBean.setTaskType("任务单");
                                break;
                        }
                    }
                    if (tmpJson.has("taskOwnerAccount")) {
                        taskTrendBean.setTaskOwnerAccount(tmpJson.getString("taskOwnerAccount"));
                    }
                    if (tmpJson.has("reviewerAccount")) {
                        taskTrendBean.setReviewerAccount(tmpJson.getString("reviewerAccount"));
                    }
                    if (tmpJson.has("approverAccount")) {
                        taskTrendBean.setApproverAccount(tmpJson.getString("approverAccount"));
                    }
                    if (tmpJson.has("examinerAccount")) {
                        taskTrendBean.setExaminerAccount(tmpJson.getString("examinerAccount"));
                    }

                    if (tmpJson.has("isCollected")) {
                        taskTrendBean.setIsCollected(tmpJson.getString("isCollected"));
                    }
                    if (tmpJson.has("participantDisplayName")) {
                        // The raw text is stored, and two derived values come from
                        // TaskDataUtils.subStrings, called once with true and once with false.
                        String actiorTempStr = tmpJson.getString("participantDisplayName");
                        taskTrendBean.setParticipantDisplayName(actiorTempStr);
                        taskTrendBean.setActiorName(taskDataUtils.subStrings(actiorTempStr, true));
                        taskTrendBean.setActiorNameNum(taskDataUtils.subStrings(actiorTempStr, false));
                    }

                    if (tmpJson.has("processNodeList")) {
                        // TaskDataUtils builds the node list from the array and is also given the
                        // bean itself.
                        List<ProcessNodeData> datas = taskDataUtils.parseProcessNode(taskTrendBean,
                                tmpJson.getJSONArray("processNodeList"));
                        taskTrendBean.setProcessNodeDatas(datas);
                    }
                    if (tmpJson.has("currentHandlerList")) {
                        taskDataUtils.parseCurrentPersonlisale(taskTrendBean, tmpJson
                                .getJSONArray("currentHandlerList"));
                    }
                    if (tmpJson.has("currentNodeId")) {
                        taskTrendBean.setCurrentNodeId(tmpJson.getString("currentNodeId"));
                    }
                    if (tmpJson.has("operateFlag")) {
                        taskTrendBean.setOperateFlag(tmpJson.getString("operateFlag"));
                    }
                    if (tmpJson.has("currentNodeName")) {
                        taskTrendBean.setCurrentNodeName(tmpJson.getString("currentNodeName"));
                    }
                    if (tmpJson.has("treePath")) {
                        taskTrendBean.setTreePath(tmpJson.getString("treePath"));
                    }
                    if (tmpJson.has("isProjectMember")) {
                        taskTrendBean.setIsProjectMember(tmpJson.getString("isProjectMember"));
                    }
                    // Runs after the forumsCount handling, so an "error" action with a log hides
                    // comments even when a count made them visible. The log is trimmed, and each
                    // literal backslash-n pair becomes two line breaks. For example, Step1
                    // followed by a backslash, an n and Step2 turns into Step1, a blank line, then
                    // Step2.
                    if (!StringUtils.isEmpty(action) && "error".equals(action)
                            && !StringUtils.isEmpty(actionLog)) {
                        taskTrendBean.setIsclickitem(1);
                        taskTrendBean.setShowComment(false);
                        String log = actionLog.trim();
                        taskTrendBean.setActionLog(log.replace("\\n", "\n\n"));
                    }
                }
            } catch (JSONException e) {
                Log.d(TAG + "  JSONException  " + e.getMessage());
            }
        }

        // Remarks are fetched for whatever task the bean now identifies, so this request follows
        // every detail reply handled through callBack.
        String currentProjectId = taskTrendBean.getProjectId();
        String currenttTaskId = taskTrendBean.getTaskId();
        Map<String, String> remarkTaskValue = new HashMap<String, String>(15);
        JSONObject remarkPostObj = new JSONObject();
        try {
            remarkPostObj.put("projectId", currentProjectId);
            remarkPostObj.put("taskId", currenttTaskId);
            remarkPostObj.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
            remarkTaskValue.put("requestParamaters", remarkPostObj.toString());
        } catch (Exception e) {
            Log.e(e.getMessage());
        }

        // The map is non-empty only if the JSON was built and stored without an exception.
        // httpPost sends tag 5 maps unchanged, which is why the body is wrapped under
        // requestParamaters here rather than in getPostHashMap. The reply returns to callBack case
        // 5.
        if (null != remarkTaskValue && !remarkTaskValue.isEmpty()) {
            postActionDatas(remarkTaskValue, 5);
        }

        return taskTrendBean;
    }

    /**
     * 解析任务评论信息
     *
     * @param result 解析接口数据
     */
    private List<TaskRemarkData> parseRemarkTaskData(JSONObject result) {
        // Stays null for a null reply, so in that case the view receives null rather than an empty
        // list.
        List<TaskRemarkData> data = null;
        if (null != result) {
            data = new ArrayList<TaskRemarkData>(15);
            JSONArray array = null;
            try {
                if (result.has("statusCode")) {
                    result.getString("statusCode");
                }
                if (result.has("list")) {
                    array = result.getJSONArray("list");
                }

                if (null != array) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        TaskRemarkData tmpRemarkData = new TaskRemarkData();
                        JSONObject tmpJson = array.getJSONObject(i);
                        if (null != tmpJson) {
                            // Items without a remark key are skipped, so the list can be shorter
                            // than the array.
                            if (tmpJson.has("remark")) {
                                tmpRemarkData.setRemarkContent(tmpJson
                                        .getString("remark"));
                                data.add(tmpRemarkData);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                Log.d(TAG + "  JSONException  " + e.getMessage());
            }
        }
        return data;
    }

    /**
     * Turns each entry of the log array into a TaskStatusData and pushes the list to the view; a
     * null array sends nothing. Every entry is added, even one with none of the three keys. A
     * JSONException ends the loop, but the entries built so far are still sent.
     */
    private void parseTaskDyStatusData(JSONArray jsonArray) {

        if (null != jsonArray) {
            List<TaskStatusData> data = new ArrayList<TaskStatusData>(15);
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    TaskStatusData taskStatusData = new TaskStatusData();
                    JSONObject tmpJsonObj = jsonArray.getJSONObject(i);
                    if (tmpJsonObj.has("logInfo")) {
                        taskStatusData.setTaskStatusContent(
                                tmpJsonObj.getString("logInfo"));
                    }
                    if (tmpJsonObj.has("creationDate")) {
                        taskStatusData.setUpdataTime(
                                tmpJsonObj.getString("creationDate"));
                    }
                    if (tmpJsonObj.has("operateMan")) {
                        taskStatusData.setOperateMan(
                                tmpJsonObj.getString("operateMan"));
                    }
                    data.add(taskStatusData);
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
            refreshTaskDyStatusData(data);
        }
    }

    private void refreshTaskDyStatusData(List<TaskStatusData> datas) {

        if (null != view) {
            view.refreshTaskDStatus(datas);
        }
    }

    /**
     * Failures are only logged and the view is not told, so a failed detail request neither
     * refreshes it nor leads to a remarks request.
     */
    @Override
    public void callError(Throwable error, int code) {
        Log.d(TAG + "  callError ");
        Log.d(TAG + "  callError ");

    }

    /**
     * 根据接口来获取任务详情数据
     */
    private void httpPost(Map<String, String> postvalue, int postTag, String postUrl,
                          boolean isShowDialog) {
        // With no connectivity only a toast is shown and no request or callback follows, so the
        // view keeps its current data.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ToastUtils.show(mContext,
                    mContext.getResources().getString(R.string.setting_network_bad), true);
        } else {

            Map<String, String> params = null;
            // Tag 1 fields are wrapped into a requestParamaters JSON string by getPostHashMap;
            // every other tag must arrive already in that form and is sent as given.
            if (postTag == 1) {
                if (null != postvalue) {
                    params = getPostHashMap(postTag, postvalue);
                }
            } else {
                params = postvalue;
            }
            // A null or empty map is logged and not sent.
            if (null != params && !params.isEmpty()) {
                HttpsUtils httpsUtils = new HttpsUtils(postUrl, this, mContext, postTag,
                        isShowDialog, true);
                httpsUtils.post(params);
            } else {
                Log.d("cmc params null");
            }
        }

    }

    /**
     * Builds the tag-1 request body: projectId, taskId and language from the caller's map, plus
     * loginUserId from preferences, serialized into one JSON string under requestParamaters. For
     * any other tag the switch adds nothing, and httpPost skips the resulting empty map.
     */
    private Map<String, String> getPostHashMap(int tag, Map<String, String> postvalue) {
        Map<String, String> params = new HashMap<String, String>(15);
        switch (tag) {
            case 1:
                JSONObject jobj = new JSONObject();
                try {
                    String project = postvalue.get("projectId");
                    jobj.put("projectId", project);
                    String taskId = postvalue.get("taskId");
                    jobj.put("taskId", taskId);
                    jobj.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                    String language = postvalue.get("language");
                    jobj.put("language", language);
                } catch (Exception e) {
                    Log.e(e.getMessage());
                }
                params.put("requestParamaters", jobj.toString());
                break;
        }
        return params;
    }
}
