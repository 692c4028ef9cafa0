/*
 * Sends one of twelve task and material-file POST requests and turns each reply into a result for
 * the caller. The caller builds the action with a context, a parameter map and a request code, and
 * then runs doing(). doing() uses that code to pick an http* method, which builds an HttpsUtils
 * for one endpoint with this object as its callback and posts the map. Replies come back through
 * callBack, which either checks a status through parseAddRemarkData or parses a task list, file
 * list or map, and passes the outcome to getAfterUnitActionDo().doAfter; callError reports
 * failures the same way with null. currentTask and taskManagerTreeJson are set at construction and
 * used only while parsing replies.
 */
package com.huawei.honorcircle.page.model.taskdetail;

import android.content.Context;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeJson;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the UnitAction the caller starts and as the NetWorkCallBack each HttpsUtils
 * reports to, so one instance sends a single request and also handles its reply.
 */
public class TaskAddRemarkAction extends UnitAction implements NetWorkCallBack {
	//添加任务备注
	public static final int POST_TASK_ADDREMARK=1;
	//修改任务详情
	public static final int POST_TASK_SUBMIT_DETAIL=2;
	//任务状态变更
	public static final int POST_TASK_UPDATESTATUS_DETAIL=3;
	//任务文件上传
	public static final int POST_TASK_SUBMIT_EDMFILE=4;
	//获取关联任务单列表
	public static final int POST_TASK_RELATIVE_TASK=5;
	//获取任务单物料文件
	public static final int POST_TASK_MATERIAL_FILE=6;
	//更新关联任务
	public static final int POST_TASK_SUBMIT_RELATIVETASK = 7;
	//更新物料文件状态
	public static final int POST_TASK_MATERIAL_UPDATE_FILESTATUS = 8;
	//转派任务单到指定的人员
	public static final int POST_TASK_SWITCH_HANDLER=9;
	//任务物料文件重命名
	public static final int POST_TASK_RENAME=10;
	//更新物料文件状态(审核通过或不通过)
	public static final int POST_TASK_PASS_OR_FAIL=11;
	//校验当前用户是否可以提交到下一状态
	public static final int POST_TASK_CHECKCANSUBMIT=12;

	/**
	 * Starts true; only the constructors that take isShowLoadingDialog change it, and the remark
	 * request ignores it.
	 */
	private boolean isShowDialog=true;
	private Context context;
	/**
	 * The field keeps the caller's map reference, so any entries the caller changes before doing()
	 * runs are what gets posted.
	 */
	private Map<String, String> postMap;
	/**
	 * Chooses the endpoint in doing() and is given to HttpsUtils, which passes a code back to
	 * callBack; callError gets no code and falls back on this field.
	 */
	private int requestCode;
	/**
	 * Only the constructor that takes the parent task before the map creates this;
	 * parseChildTaskData calls it for POST_TASK_RELATIVE_TASK replies.
	 */
	private TaskManagerTreeJson taskManagerTreeJson;
	/**
	 * Replaced by every http* call, so it holds the most recent request.
	 */
	private HttpsUtils httpsUtils;
	/**
	 * Parent task for parsing related tasks, and the source of the project and task ids written
	 * onto each parsed material file; the first and third constructors leave it null.
	 */
	private TaskData currentTask;
    
	/**
	 * Leaves isShowDialog true and currentTask and taskManagerTreeJson null, so it fits only
	 * requests whose reply handling needs neither.
	 */
	public TaskAddRemarkAction(Context activityContext,Map<String, String> map,
			int requestCode) {
		super();
		this.context=activityContext;
		this.postMap=map;
		this.requestCode=requestCode;
	}
    /**
     * 关联任务单
     * @param activityContext
     * @param map
     * @param currentTask
     * @param requestCode
     * @param isShowLoadingDialog
     */
	public TaskAddRemarkAction(Context activityContext,Map<String, String> map,TaskData currentTask,
			int requestCode,boolean isShowLoadingDialog) {
		super();
		this.context=activityContext;
		this.postMap=map;
		// Stores the task but creates no taskManagerTreeJson, so material-file parsing gets
		// project and task ids while related-task parsing has no parser.
		this.currentTask=currentTask;
		this.requestCode=requestCode;
		this.isShowDialog=isShowLoadingDialog;
	}

	/**
	 * Same as the first constructor, plus the loading-dialog flag.
	 */
	public TaskAddRemarkAction(Context activityContext,Map<String, String> map,
			int requestCode,boolean isShowLoadingDialog) {
		super();
		this.isShowDialog=isShowLoadingDialog;
		this.context=activityContext;
		this.postMap=map;
		this.requestCode=requestCode;
	}
	
	/**
	 * The only constructor that creates taskManagerTreeJson, so an action with
	 * POST_TASK_RELATIVE_TASK must be built with this one.
	 */
	public TaskAddRemarkAction(Context activityContext,TaskData parentTask,Map<String, String> map,
			int requestCode,boolean isShowLoadingDialog) {
		super();
		this.isShowDialog=isShowLoadingDialog;
		this.context=activityContext;
		this.postMap=map;
		this.taskManagerTreeJson=new TaskManagerTreeJson();
		this.currentTask=parentTask;
		this.requestCode=requestCode;
	}

	/**
	 * Maps requestCode to exactly one http* call; a code outside the twelve constants sends
	 * nothing, and no callback follows.
	 */
	@Override	
	public void doing(){		
		
		if(this.requestCode==POST_TASK_ADDREMARK){
			 httpGetTaskList(postMap);							
		}else if(this.requestCode==POST_TASK_SUBMIT_DETAIL){
			 httpSubmitTaskList(postMap);
		}else if(this.requestCode==POST_TASK_UPDATESTATUS_DETAIL){
			 httpSubmitTaskStatus(postMap);
		}else if(this.requestCode==POST_TASK_SUBMIT_EDMFILE){
			 httpSubmitTaskFile(postMap);
			 Log.d("dev postMap : "+postMap);
		}else if(this.requestCode==POST_TASK_RELATIVE_TASK){
			 httpSearchRelativeTask(postMap);
		}else if(this.requestCode==POST_TASK_MATERIAL_FILE){
			 httpSearchMaterialFile(postMap);
		}else if(this.requestCode==POST_TASK_SUBMIT_RELATIVETASK){
			 httpSubmitRelativeTask(postMap);
		}else if(this.requestCode==POST_TASK_MATERIAL_UPDATE_FILESTATUS){
			 httpUpdateMaterial(postMap);
		}else if(this.requestCode==POST_TASK_SWITCH_HANDLER){
			 httpSwitchHandler(postMap);
		}else if(this.requestCode==POST_TASK_RENAME){
			 httpUpdateRename(postMap);
		}else if(this.requestCode==POST_TASK_PASS_OR_FAIL){
			 httpUpdatePassOrFail(postMap);
		}else if(this.requestCode==POST_TASK_CHECKCANSUBMIT){
			 httpCheckCanSubmit(postMap);
		}
		
	}
	
	
	/**
	 * Posts the POST_TASK_ADDREMARK request; the reply reaches callBack with that code and is
	 * checked by parseAddRemarkData.
	 */
	public void httpGetTaskList(Map<String, String> map){
		// The remark request never shows a loading dialog, whatever isShowDialog holds.
		httpsUtils=new HttpsUtils("honorcircle/task/addTaskRemark", this, this.context, requestCode,false);
		this.httpsUtils.setShowDialog(false);
		httpsUtils.post(map);
	}
	
	public void httpSubmitTaskList(Map<String, String> map){
		// Unlike the other requests, this uses the HttpsUtils constructor that takes an extra
		// trailing true.
		httpsUtils=new HttpsUtils("honorcircle/task/updateTaskInfo", this, this.context, requestCode,isShowDialog,true);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpSubmitTaskStatus(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/updateTaskStatus", this, this.context, requestCode,isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpSubmitTaskFile(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/fileManage/uploadFile", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpSearchRelativeTask(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/findLinkedTask", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		((MainActivity) context).setCommonHttpsUtils(httpsUtils);
		httpsUtils.post(map);
	}
	
	public void httpSearchMaterialFile(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/findTaskLinkedFile", this, this.context, requestCode,this.isShowDialog);
		((MainActivity) context).setCommonHttpsUtils(httpsUtils);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpSubmitRelativeTask(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/updateSourceTask", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpUpdateMaterial(Map<String, String> map){
		// This endpoint also serves POST_TASK_RENAME and POST_TASK_PASS_OR_FAIL; only the request
		// code decides how the reply is read, and here it goes to parseAddRemarkData.
		httpsUtils=new HttpsUtils("honorcircle/fileManage/updateFile", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpSwitchHandler(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/handover", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	/**
	 * The reply is parsed by parseCheckCanSubmit into a map holding result and actionLog.
	 */
	public void httpCheckCanSubmit(Map<String, String> map){
		httpsUtils=new HttpsUtils("honorcircle/task/findCanSubmit", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpUpdateRename(Map<String, String> map){
		// Same endpoint as the status update, but callBack parses the reply as a material-file
		// list instead of checking an action.
		httpsUtils=new HttpsUtils("honorcircle/fileManage/updateFile", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	public void httpUpdatePassOrFail(Map<String, String> map){
		// Like the rename, the reply is turned into a material-file list by parseMaterialTaskData.
		httpsUtils=new HttpsUtils("honorcircle/fileManage/updateFile", this, this.context, requestCode,this.isShowDialog);
		this.httpsUtils.setShowDialog(isShowDialog);
		httpsUtils.post(map);
	}
	
	/**
	 * The list and map branches pass the requestCode field to doAfter and the others pass the
	 * reported requstCode; the two match as long as HttpsUtils reports the code it was built with.
	 */
	@Override
	public void callBack(JSONObject response, int requstCode) {
		switch (requstCode) {
		case POST_TASK_ADDREMARK:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_SUBMIT_DETAIL:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_UPDATESTATUS_DETAIL:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_SUBMIT_EDMFILE:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_RELATIVE_TASK:
			// The list is null when the response is null, because parseChildTaskData then builds
			// nothing.
			List<TaskData> list=parseChildTaskData(response);
			getAfterUnitActionDo().doAfter(requestCode, list);
			break;
		case POST_TASK_MATERIAL_FILE:
			// The list may be null for a null response, or empty when no element parses.
			List<TaskMaterialData> list_file=parseMaterialTaskData(response);
			getAfterUnitActionDo().doAfter(requestCode, list_file);
			break;
		case POST_TASK_SUBMIT_RELATIVETASK:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_MATERIAL_UPDATE_FILESTATUS:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_SWITCH_HANDLER:
			parseAddRemarkData(response,requstCode);
			break;
		case POST_TASK_CHECKCANSUBMIT:
			// The map is empty for a null response; otherwise it holds the result and actionLog
			// strings.
			Map<String, String> map=parseCheckCanSubmit(response);
			getAfterUnitActionDo().doAfter(requestCode, map);
			break;	
		case POST_TASK_RENAME:
			List<TaskMaterialData> list_file_rename=parseMaterialTaskData(response);
			getAfterUnitActionDo().doAfter(requestCode, list_file_rename);
			break;
		case POST_TASK_PASS_OR_FAIL:
			List<TaskMaterialData> list_file_passorfail=parseMaterialTaskData(response);
			getAfterUnitActionDo().doAfter(requestCode, list_file_passorfail);
			break;			
		// The cases cover all twelve constants, so only an unknown code lands here, and it gets no
		// doAfter.
		default:
			break;
		}
	}
	
	/**
	 * {"actionLog":"111","result":true}
	 * @param response
	 * @return
	 */
	private Map<String, String> parseCheckCanSubmit(JSONObject response){
		// Both keys are put only after every read succeeds; a null response or any exception
		// during the reads yields an empty map. For data {"actionLog":"111","result":true},
		// getString turns the boolean into "true", giving result "true" and actionLog "111".
		Map<String, String> map=new HashMap<String, String>();
		if (response != null) {			
			JSONObject dataJson = null;
			String result="";
			String actionLog="";
			try {
				if (response != null && response.has("data"))
					dataJson = response.getJSONObject("data");
				
				if (dataJson != null && dataJson.has("result"))
					result = dataJson.getString("result");
				if (dataJson != null && dataJson.has("actionLog"))
					actionLog = dataJson.getString("actionLog");
				
				map.put("result", result);
				map.put("actionLog", actionLog);
			} catch (Exception e) {
				Log.d(e.getMessage());
			}

		}
		return map;			
	}
	
	private List<TaskMaterialData> parseMaterialTaskData(JSONObject response){
		List<TaskMaterialData> data = null;
		if (response != null) {
			// Returns null only for a null response; otherwise a list, empty when "list" is absent
			// or none of its elements parses.
			data = new ArrayList<TaskMaterialData>(15);
			List<TaskMaterialData> list = data;
			JSONArray listJson = null;
			try {
				if (response != null && response.has("statusCode"))
					response.getString("statusCode");
				// Without a "list" key, listJson stays null and the empty list is returned.
				if (response != null && response.has("list")){
					listJson = response.getJSONArray("list");
				}
				if(listJson != null){
					int count = listJson.length();
					for (int i = 0; i < count; i++) {
						TaskMaterialData taskMaterialData = null;
						try {
							taskMaterialData = new TaskMaterialData();
							JSONObject  tmpJson = listJson.getJSONObject(i);			
							if (tmpJson != null && tmpJson.has("fileId"))
								taskMaterialData.setMaterialFileId(tmpJson.getString("fileId"));
							
							if (tmpJson != null && tmpJson.has("uploadType")){
								String tmpuploadType=tmpJson.getString("uploadType");
								if (!StringUtils.isEmpty(tmpuploadType)) {
									// A non-numeric uploadType throws here and, like any
									// per-element error, skips that element; an empty value leaves
									// uploadType unset.
									taskMaterialData.setUploadType(Integer.parseInt(tmpuploadType));
								}						
							}
							if (tmpJson != null && tmpJson.has("approveStatus"))
								taskMaterialData.setApproveStatus(tmpJson.getString("approveStatus"));
							
							if (tmpJson != null && tmpJson.has("fileName"))
								taskMaterialData.setMaterialName(tmpJson.getString("fileName"));
							
							if (tmpJson != null && tmpJson.has("edmUrl"))
								taskMaterialData.setEdmPath(tmpJson.getString("edmUrl"));
							
							if (tmpJson != null && tmpJson.has("edmV"))
								taskMaterialData.setEdmFileV(tmpJson.getString("edmV"));
							
							if (tmpJson != null && tmpJson.has("edmFileId"))
								taskMaterialData.setEdmFileId(tmpJson.getString("edmFileId"));
							
							// The suffix is lower-cased, so "PDF" becomes "pdf"; an empty suffix
							// is stored unchanged.
							if (tmpJson != null && tmpJson.has("fileSuffix")){
								String tmpFileSuffix=tmpJson.getString("fileSuffix");
								if (!StringUtils.isEmpty(tmpFileSuffix)) {
									taskMaterialData.setFileSuffix(tmpFileSuffix.toLowerCase());
								}else{
									taskMaterialData.setFileSuffix(tmpFileSuffix);
								}						
							}
								
							
							if (tmpJson != null && tmpJson.has("fileSize"))
								taskMaterialData.setFileSize(tmpJson.getString("fileSize"));
							
							if (tmpJson != null && tmpJson.has("edmFileServer"))
								taskMaterialData.setEdmFileServer(tmpJson.getString("edmFileServer"));
							
							if (tmpJson != null && tmpJson.has("createdBy"))
								taskMaterialData.setCreatedBy(tmpJson.getString("createdBy"));
							
							if (tmpJson != null && tmpJson.has("uploadLocation"))
								taskMaterialData.setUploadLocation(tmpJson.getString("uploadLocation"));
							
							//文件上传，上传解析
							if (currentTask!=null) {
								taskMaterialData.setProjectId(currentTask.getProjectId());
								taskMaterialData.setTaskId(currentTask.getTaskId());
								
							}
							// Builds the local file name from the EDM file id and suffix, so "123"
							// with "pdf" gives "123.pdf".
							taskMaterialData.setFileTagName(taskMaterialData.getEdmFileId()+"."+taskMaterialData.getFileSuffix());
							// A fileSize that does not parse as a long throws here, lands in the
							// catch below and skips that element.
							taskMaterialData.setShowSizeMb(FileUtils.formatSize(Long.parseLong(taskMaterialData.getFileSize())));
							
							//设置缩略图存储路径
							taskMaterialData.setThumbnailDir(SCTApplication.thumbnailPath);
							taskMaterialData.setThumbnailFilePath(SCTApplication.thumbnailPath+"/"+taskMaterialData.getEdmFileId()+".jpg");
							
							// The downloaded file's path is the download directory plus the tag
							// name, for example downloadPath/123.pdf.
							taskMaterialData.setFilePath(SCTApplication.downloadPath+"/"+taskMaterialData.getFileTagName());
							
							// An element is added only after every step above has finished without
							// throwing.
							list.add(taskMaterialData);
									
						} catch (Exception e) {		
							Log.d("dev parse error");
							// A failing element is skipped and parsing goes on with the next one,
							// so the other elements stay in the returned list.
							continue;
						}
					}
				}
				
			} catch (JSONException e) {
				Log.d("TAG  JSONException  "+e.getMessage());
			}

		}
		return data;		
	}
	
	
	/**
	 * 解析关联任务单列表
	 * @param response
	 */
	private List<TaskData> parseChildTaskData(JSONObject response){
		List<TaskData> data = null;
		if (response != null) {
			data = new ArrayList<TaskData>(15);
			//设置解析的任务状态
			int parseTaskStatus=1;
			// Delegates to taskManagerTreeJson with currentTask as the parent, and copies its
			// result into a new list.
			data.addAll(taskManagerTreeJson.parseJsonTaskList(context, parseTaskStatus, currentTask, response));		
		}
		return data;		
	}
	
	/**
	 * Reads data.action and data.actionLog, which default to "". For each code it handles except
	 * the status change, an action equal to "success" passes the response to doAfter; any other
	 * action shows actionLog as a toast when it is not empty and passes null.
	 */
	private void parseAddRemarkData(JSONObject response,int requstCode){
		JSONObject dataJson = null;
		String action = "";
		String actionLog = "";
		// A null response skips all reads, so action stays "" and every branch that checks it
		// takes the failure path, calling doAfter with null.
		if (response != null) {			
		try {
			if (response != null && response.has("data"))
				dataJson = response.getJSONObject("data");
			
			if (response != null && response.has("statusCode"))
				response.getString("statusCode");
			if (dataJson != null && dataJson.has("action"))
				action = dataJson.getString("action");
			if (dataJson != null && dataJson.has("actionLog"))
				actionLog = dataJson.getString("actionLog");
			if (dataJson != null && dataJson.has("resultFlag"))
				dataJson.getString("resultFlag");
			if (dataJson != null && dataJson.has("resultMsg"))
				dataJson.getString("resultMsg");
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		}
		
		if(requstCode==POST_TASK_SUBMIT_DETAIL){
			if (checkIsActionSuccess(action)) {
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}
			Log.d("action : " + action
					+ "   actionLog : " + actionLog);
		}else if(requstCode==POST_TASK_ADDREMARK){
			if (checkIsActionSuccess(action)) {
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}
			Log.d("action : " + action
					+ "   actionLog : " + actionLog);
		}else if(requstCode==POST_TASK_UPDATESTATUS_DETAIL){	
			// Passes the response through without checking action, so it can be null, and the
			// receiver must judge the outcome itself.
			getAfterUnitActionDo().doAfter(requstCode, response);
			Log.d("action : " + action
					+ "   actionLog : " + actionLog);
		}else if(requstCode==POST_TASK_SUBMIT_EDMFILE){
			// A file upload shows actionLog on success as well as on failure.
			if (checkIsActionSuccess(action)) {
				Log.d("文件信息上传成功");
				if (!StringUtils.isEmpty(actionLog)) {					
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {					
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}			
		}else if(requstCode==POST_TASK_SUBMIT_RELATIVETASK){
			if (checkIsActionSuccess(action)) {
				Log.d("关联任务更新成功");
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {					
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}			
		}else if(requstCode==POST_TASK_MATERIAL_UPDATE_FILESTATUS){
			if (checkIsActionSuccess(action)) {
				Log.d("附件删除成功");
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {					
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}	
		}else if(requstCode==POST_TASK_SWITCH_HANDLER){
			if (checkIsActionSuccess(action)) {
				Log.d("变更状态成功成功");
				getAfterUnitActionDo().doAfter(requstCode, response);
			}else{
				if (!StringUtils.isEmpty(actionLog)) {					
					ToastUtils.show(context, actionLog, true);
				}
				getAfterUnitActionDo().doAfter(requstCode, null);
			}	
		}

	}
	
	/**
	 * Needs an exact, case-sensitive match: "success" passes, while "SUCCESS", "" and null fail.
	 */
	private boolean checkIsActionSuccess(String action) {
		boolean isRetSuc = false;
		if (!StringUtils.isEmpty(action) && "success".equals(action)) {
			isRetSuc = true;
		}
		return isRetSuc;
	}
	


	/****************************************************************************************************************
	 * 网络请求错误回调，错误码5000时不通知
	 ***************************************************************************************************************/
	@Override
	public void callError(Throwable throwable, int errorNo) {
		// Uses the requestCode field because errorNo is an error code, not a request code. Every
		// error other than 5000 reaches doAfter with null, the same value a rejected action
		// produces, so a receiver cannot tell the two apart from that value alone.
		if(errorNo != 5000){
			getAfterUnitActionDo().doAfter(requestCode, null);
		}
	}

	
}
