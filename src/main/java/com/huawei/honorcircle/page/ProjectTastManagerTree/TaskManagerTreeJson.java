/*
 * Turns server JSON responses into project lists, task lists, status counts, task details and
 * delete results for the task tree. Project lists under "list" become ProjectObject items, and
 * each project's "tasks" array becomes TaskData children through the shared buildTaskDataList.
 * That method hands each item to TaskManagerTreeJsonDetail, then stamps the parent's project id
 * and parent link onto it. Status, added-task and detail responses are read from a "data" object.
 * Parse errors are logged and swallowed, so callers get partial lists, partly filled objects or
 * null rather than exceptions. A failed delete can also show an error dialog built from the
 * server's log text.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskManagerTreeJson {

    /**
     * Per-item parser shared by the list, status and added-task methods here.
     */
    private TaskManagerTreeJsonDetail taskManagerTreeJsonDetail = new TaskManagerTreeJsonDetail();
    /**
     * Used only by parseDetailData, to turn processNodeList into ProcessNodeData.
     */
    private TaskDataUtils taskDataUtils=new TaskDataUtils();
    /**
     * childCount is passed on as the projectId argument of parseJsonOneProject. Without a "list"
     * key the result is empty.
     */
    public List<ProjectObject> parseJsonProjectList(Context self, int childCount,
            JSONObject jsonObject) {
        List<ProjectObject> projectObjects=new ArrayList<ProjectObject>(15);
        if(jsonObject.has("list")){
            // A JSONException on any element stops the loop, and the projects added before it are
            // still returned.
            try{
                JSONArray arrayList=jsonObject.getJSONArray("list");
                int listSize = arrayList.length();
                for(int i=0;i<listSize;i++){
                    JSONObject oneInfo=arrayList.getJSONObject(i);
                    ProjectObject oneProject=parseJsonOneProject(self, childCount,oneInfo);
                    projectObjects.add(oneProject);
                }
            }catch(JSONException e){
                Log.d(e.getMessage());
            }
        }
        
        return projectObjects;
    }
    
    /**
     * Returns null only for null input; otherwise a ProjectObject holding whichever of id, title
     * and tasks could be read.
     */
    public ProjectObject parseJsonOneProject(Context self,int projectId,JSONObject jsonObject){
        if(jsonObject==null){
            return null;
        }
        ProjectObject projectObject=new ProjectObject();
        try{
            if(jsonObject.has("projectId")){
                // The inner catch keeps a failure on projectId from skipping the name and tasks
                // below.
                try{
                    projectObject.setProjectId((jsonObject.getString("projectId")));
                }catch(JSONException e){
                    Log.d(e.getMessage());
                }
            }
            if(jsonObject.has("projectName")){
                projectObject.setProjectTitle(jsonObject.getString("projectName"));
            }
            if(jsonObject.has("tasks")){
                // The parent carries only the project id, and every top-level task copies it. It
                // must be built after projectId is set, or the tasks would get whatever id the
                // ProjectObject held before.
                TaskData parentTaskData=new TaskData(projectObject.getProjectId());
                List<TaskData> taskDatas=parseJsonProjectTaskList(self, projectId ,parentTaskData, jsonObject);
                projectObject.setTaskDataList(taskDatas);
            }
        
        }catch(JSONException e){
            Log.d(e.getMessage());
        }
        return projectObject;
        
    }
    /**
     * Reads tasks from the "tasks" key, where parseJsonTaskList reads "list". A missing key gives
     * an empty list.
     */
    public List<TaskData> parseJsonProjectTaskList(Context self, int projectId,TaskData parentTaskData,
            JSONObject jsonObject){
        List<TaskData> taskDataList=new ArrayList<TaskData>(15);
        if(jsonObject.has("tasks")){
            try{
                JSONArray arrayList=jsonObject.getJSONArray("tasks");
                buildTaskDataList(self, parentTaskData, taskDataList, arrayList);
            }catch(JSONException e){
                Log.d(e.getMessage());
            }
        }
        return taskDataList;
    }
    
    public List<TaskData> parseJsonTaskList(Context self, int childCount,TaskData parentTaskData,
            JSONObject jsonObject){
        List<TaskData> taskDataList=new ArrayList<TaskData>(15);
        // Reads the "list" array where parseJsonProjectTaskList reads "tasks"; the parent and
        // failure handling are the same.
        if(jsonObject.has("list")){
            try{
                JSONArray arrayList=jsonObject.getJSONArray("list");
                buildTaskDataList(self, parentTaskData, taskDataList, arrayList);
            }catch(JSONException e){
                Log.d(e.getMessage());
            }
        }
        return taskDataList;
    }

    /**
     * The id each child read from its own JSON is overwritten with the parent's, so all children
     * in one call share one project id. A JSONException on any element propagates, and the items
     * added before it stay in taskDataList.
     */
    private void buildTaskDataList(Context self, TaskData parentTaskData,
            List<TaskData> taskDataList, JSONArray arrayList) throws JSONException {
        int listSize = arrayList.length();
        for(int i=0;i<listSize;i++){
            JSONObject oneInfo=arrayList.getJSONObject(i);
            TaskData oneTask=taskManagerTreeJsonDetail.jsonOneTaskData(self,oneInfo);
            oneTask.setProjectId(parentTaskData.getProjectId());
            oneTask.setParentTaskData(parentTaskData);
            taskDataList.add(oneTask);
        }
    }
    
    /**
     * Returns null when "data" is absent or not an object; otherwise the counts object from
     * jsonToStatus.
     */
    public AllTaskStatuObject parseAllStatus(JSONObject jsonObject){
        if(jsonObject.has("data")){
            try{
                JSONObject oneJson= jsonObject.getJSONObject("data");
                return taskManagerTreeJsonDetail.jsonToStatus(oneJson);
            }catch(JSONException e){
                Log.d(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Catches Exception, not only JSONException, so any failure while reading the new task yields
     * null.
     */
    public TaskData parseAddTaskData(Context self ,JSONObject jsonObject){
        if(jsonObject.has("data")){
            try{
                JSONObject oneJson= jsonObject.getJSONObject("data");
                return taskManagerTreeJsonDetail.jsonOneTaskData(self, oneJson);
            }catch(Exception e){
                Log.d(e.getMessage());
            }
        }
        return null;
    }
    
    /**
     * 
     *Title:parseDetailData<br>
     *Description:查询任务详情<br>
     *Param:@param context 上下文
     *Param:@param jsonObject 详情json数据
     *Param:@return 详情TaskData 实例
     *Return:TaskData
     */
    public TaskData parseDetailData(Context context,JSONObject jsonObject) {

        TaskData taskTrendBean = null;
        // Null input gives null; any other input gives a TaskData, which stays empty if "data" is
        // missing.
        if (jsonObject != null) {
            taskTrendBean = new TaskData();
            try {
                if (jsonObject.has("data")) {

                    JSONObject data = jsonObject.getJSONObject("data");

                    // 任务详情信息
                    taskTrendBean = new TaskData();
                    if (data.has("status")) {
                        // The status is parsed here to set the code and label, and again below to
                        // pick the handler node.
                        int statuCode=Integer.parseInt(data.getString("status"));
                        taskTrendBean.setStatuCode(statuCode);
                        taskTrendBean.setStatusString(context,statuCode);
                    }
                    if (data.has("taskId")) {
                        taskTrendBean.setTaskId(data.getString("taskId"));
                    }
                    if (data.has("projectId")) {
                        taskTrendBean.setProjectId(data.getString("projectId"));
                    }
                    if (data.has("taskName")) {
                        taskTrendBean.setTaskName(data.getString("taskName"));
                    }
                    if (data.has("processNodeList")) {
                        List<ProcessNodeData> processNodeDatas = taskDataUtils
                                .parseProcessNode(taskTrendBean,
                                        data.getJSONArray("processNodeList"));
                        
                        taskTrendBean.setProcessNodeDatas(processNodeDatas);
                    }
                    if (data.has("taskProgress")) {
                        Log.d("taskProgress = " + data.getString("taskProgress"));
                        if (data.getString("taskProgress") != null) {
                            taskTrendBean.setTaskProgressStrAndBg(context,
                                    Integer.parseInt(data.getString("taskProgress")));
                        }
                    }
                    // Defaults to 0, so without a status the first process node supplies the
                    // handler.
                    int status=0;
                    if(data.has("status")){
                         status=Integer.parseInt(data.getString("status"));
                        Log.d("status = " + status);
                    }
                    // 当前处理人取状态码对应的流程节点
                    if(data.has("processNodeList")){
                        JSONArray nodeList=data.getJSONArray("processNodeList");
                        int listLength=nodeList.length();
                        // Picks the node whose index equals the status code. For example, status 2
                        // takes the handlerDisplayName of nodeList[2]; a status at or beyond the
                        // list length leaves the handler unset.
                        for(int i=0;i<listLength;i++){
                            if(i==status){
                                 JSONObject statusObject=nodeList.getJSONObject(i); 
                                 taskTrendBean.setCurrentHandlerName(statusObject.getString("handlerDisplayName"));
                            }
                        }
                    }
                 

                }

            } catch (Exception e) {
                // A non-numeric status or progress, or a node without handlerDisplayName, lands
                // here. The fields not yet filled stay empty, but the partly filled object is
                // still returned.
                Log.d(e.getMessage());
            }
        }

        return taskTrendBean;
    }
    
    /**
     * 任务删除
     * @return 删除结果为error时返回false
     */
    public boolean parseDeleteTask(Context context,JSONObject jsonObject) {
        JSONObject data = null;
        String action = null;
        // Starts as true, so a missing "data" or "action", or any action other than "error",
        // counts as success.
        boolean result=true;
        try {
            if (jsonObject.has("data")) {
                data = jsonObject.getJSONObject("data");
            }
            if(null!=data&&data.has("action")){
                action=data.getString("action");
            }
            if("error".equals(action)){
                result=false;
                // Throws if actionLog is absent; the catch then logs it, and false is still
                // returned because result was already set.
                String actionLog=data.getString("actionLog");
                if(!TextUtils.isEmpty(actionLog)){
                    // Turns each literal backslash-n pair in the server text into a real blank
                    // line before display.
                    actionLog=actionLog.replace("\\n", "\n\n");
                    showErrorDialog(context, actionLog);
                }
                
            }
            
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        return result;
    }
    
    /**
     * Shows a one-button prompt dialog with the given text; the button only closes it.
     */
    private void showErrorDialog(Context context,String logStr){
        // Declared final so the anonymous click listener can reach it to dismiss it.
        final BaseDialog errorDialog=new BaseDialog(context);
        errorDialog.init();
        // getDimension gives pixels as a float; the cast drops the fraction.
        int textSize=(int) context.getResources().getDimension(R.dimen.defualt_textsize_small);
        errorDialog.setTitleText(context.getResources().getString(R.string.prompt));
        errorDialog.setContentText(logStr);
        errorDialog.setCenterButton(
                context.getResources().getString(R.string.edit_back_confirm),
                context.getResources().getColor(R.color.menu_text_select), 
                textSize, 
                new View.OnClickListener(){

                    public void onClick(View v) {
                        errorDialog.dismissDialog(); 
                    }
                
            });
        errorDialog.showDialog();
    }

}
