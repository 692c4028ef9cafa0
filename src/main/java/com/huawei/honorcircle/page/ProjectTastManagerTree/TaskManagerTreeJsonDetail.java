/*
 * Maps single JSON objects onto status-count and task entities, for use by TaskManagerTreeJson on
 * each list item and each "data" payload. Both methods read only the keys that are present and
 * stop at the first parse error, returning the object with the fields set so far.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;

import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskManagerTreeJsonDetail {

    /**
     * Every count is copied as an unparsed string; absent keys leave the field at its default.
     */
    public AllTaskStatuObject jsonToStatus(JSONObject oneJson) {
        if (oneJson == null) {
            return null;
        }
        AllTaskStatuObject allTaskStatuObject = new AllTaskStatuObject();

        try {
            if (oneJson.has("projectTotal")) {
                allTaskStatuObject.setProjectTotal(oneJson
                        .getString("projectTotal"));
            }
            if (oneJson.has("processing")) {
                allTaskStatuObject.setProcessing(oneJson.getString("processing"));
            }
            if (oneJson.has("waitAcceptance")) {
                allTaskStatuObject.setWaitAcceptance(oneJson
                        .getString("waitAcceptance"));
            }
            if (oneJson.has("waitRecheck")) {
                allTaskStatuObject.setWaitRecheck(oneJson
                        .getString("waitRecheck"));
            }
            if(oneJson.has("pending")){
                allTaskStatuObject.setPending(oneJson.getString("pending"));
            }
            if (oneJson.has("completed")) {
                allTaskStatuObject.setCompleted(oneJson
                        .getString("completed"));
            }
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        return allTaskStatuObject;
    }
    
    /**
     * Null input gives null. On a JSONException, or a non-integer taskLevel, status, isLinked or
     * taskProgress, the fields already read are kept.
     */
    public TaskData jsonOneTaskData(Context self,JSONObject oneJson){
        TaskData taskData=null;
        if(oneJson==null){
            return taskData;
        }
        taskData=new TaskData();
        try{
            if(oneJson.has("projectId")){
                taskData.setProjectId(oneJson.getString("projectId"));
            }
            if(oneJson.has("taskId")){
                taskData.setTaskId(oneJson.getString("taskId"));
            }
            if(oneJson.has("taskName")){
                taskData.setTaskName(oneJson.getString("taskName"));
            }
            if(oneJson.has("parentTaskId")){
                taskData.setParentTaskId(oneJson.getString("parentTaskId"));
            }
            if(oneJson.has("taskIndex")){
                // taskIndex is kept as a string, while taskLevel below must parse as an integer.
                taskData.setTaskIndex(oneJson.getString("taskIndex"));
            }
            if(oneJson.has("taskLevel")){
                String taskLevelStr=oneJson.getString("taskLevel");
                taskData.setTaskLevel(Integer.parseInt(taskLevelStr));
            }
            if(oneJson.has("treePath")){
                taskData.setTreePath(oneJson.getString("treePath"));
            }
            if(oneJson.has("status")){
                String statusStr=oneJson.getString("status");
                // A blank status leaves the code and label unset instead of failing the parse.
                if(!StringUtils.isBlank(statusStr)){
                    taskData.setStatuCode(Integer.parseInt(statusStr));
                    taskData.setStatusString(self,taskData.getStatuCode());
                }
                
            }
            //任务是否有孩子 
            if(oneJson.has("hasChild")){
                String childHas= oneJson.getString("hasChild");//1代表有子任务，其他代表没有子任务
                // Only the exact string "1" marks a parent; "0", "true" or any other value makes
                // the task a child item.
                String childFlag ="1";
                if(childFlag.equals(childHas)){
                    taskData.setHasChildren(true);
                    taskData.setItemType(TaskData.ITEM_TYPE_PARENT);
                }else{
                    taskData.setHasChildren(false);
                    taskData.setItemType(TaskData.ITEM_TYPE_CHILD);
                }
            }
            //是否有关联任务
            if(oneJson.has("isLinked")){
               // Any integer other than 0 marks a linked task, so "2" gives true; a non-integer
               // throws and ends the parse.
               taskData.setRelativeTask(Integer.parseInt(oneJson.getString("isLinked"))==0?false:true); 
            }
            //当前处理节点
            if(oneJson.has("currentHandlerName")){
                taskData.setCurrentHandlerName(oneJson.getString("currentHandlerName"));
            }  
            //进度
            if(oneJson.has("taskProgress")){
                taskData.setTaskProgressStrAndBg(self,Integer.parseInt(oneJson.getString("taskProgress")));
            }
            //任务类型
            if(oneJson.has("taskType")){
                String taskType=oneJson.getString("taskType");
                // Only "0" clears the account flag; any other value sets it.
                if("0".equals(taskType)){
                    taskData.setAccountTask(false);
                }else{
                    taskData.setAccountTask(true);
                }
            }    
        }catch(JSONException e){
            Log.d("parse data error" + e.getMessage());
        }catch(NumberFormatException e){
            Log.d("parse data error" + e.getMessage());
        }
        return taskData;
    }
}
