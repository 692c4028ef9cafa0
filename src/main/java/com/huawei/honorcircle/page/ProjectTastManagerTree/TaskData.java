/*
 * Models one node of a project task tree for Android data binding. It extends BaseObservable, so
 * views bound to its getters refresh when setters call notifyPropertyChanged. Nodes link upward
 * through parentTaskData and parentTaskId and downward through the children list. setStatusString
 * and setTaskProgressStrAndBg turn integer codes into text, and for progress a background
 * drawable, from app resources. returnCurrentHandlerName builds a handler label from the status
 * code and the per-stage name and count fields. updateTaskData copies name, status, progress and
 * that label from another node, and buildSubTaskData fills this instance as a new child of a given
 * parent.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here keeps the upward link (parentTaskData, parentTaskId) and the downward link
 * (children) in step. Code that attaches a node by setting one side must set the other side
 * itself.
 */
public class TaskData extends BaseObservable {

    /**
     * Progress codes read by setTaskProgressStrAndBg. Both the normal and the complete code give
     * the green background and differ only in their text.
     */
    public static final int PROGRESS_NOMAL = 0;
    public static final int PROGRESS_WARNING = 1;
    public static final int PROGRESS_DELAY = 2;
    public static final int PROGRESS_COMPLETE = 3;

    /**
     * Status codes kept in statuCode. setStatusString maps all six to text, while
     * returnCurrentHandlerName gives a label for every code except STATU_COMPLETE.
     */
    public static final int STATU_DISTRIBUTED = 0;
    public static final int STATU_PENDING_AUDIT = 1;
    public static final int STATU_DOING = 2;
    public static final int STATU_PENDING_ACCEPTANCE = 3;
    public static final int STATU_RE_TESTED = 4;
    public static final int STATU_COMPLETE = 5;

    /**
     * buildSubTaskData does not compare against this value. It only adds one to the parent's
     * level, so a level-3 parent would yield a level-4 child unless the caller checks first.
     */
    public static final int MAX_TASK_LEVEL = 3;

    public static final int ITEM_TYPE_PARENT = 0;//TreeView展开列表中的task对应
    public static final int ITEM_TYPE_CHILD = 1;//TreeView展开列表中展开条，并显示任务状态的条目对应
    public static final int LIST_TYPE_CHILDREN = 0;

    public static final int LIST_TYPE_RELATIVE = 1;
    public static final int LIST_TYPE_MATERIAL = 2;

    private String reviewer;
    private String examiner;
    private String approver;
    protected String projectName;
    private String startDate;
    private String endDate;
    private int conAndFinEditState;
    private String content;
    private String finishKpi;
    private String action;
    private String taskOwner;
    private boolean isEditStatus;
    protected String sourceTaskId;
    private String isKeyTask;
    private List<String> searchStatus;
    private String middleLeftTvString;
    private String topLeftTvString;
    private String criticisNum;
    private String reviewerName;
    private String reviewerAccount;
    private String examinerName;
    private String examinerAccount;
    private String approverName;
    private String approverAccount;
    private boolean showComment;
    /**
     * Starts false. setLastOne changes it and notifies observers.
     */
    private boolean isLastOne = false;
    private String projectOwner;
    private String isProjectMember;
    private String isCollected;
    private boolean isAccountTask;
    private String participantDisplayName;
    /**
     * The setter stores the list reference it is given, so later changes to that list are seen
     * through getProcessNodeDatas.
     */
    private List<ProcessNodeData> processNodeDatas;
    private String actiorName;
    private String actiorNameNum;
    private String currentNodeId;
    private String operateFlag;
    private String currentNodeName;

    /**
     * The field is assigned before notifyPropertyChanged, so observers that re-read isLastOne
     * during the notification see the new value. Every notifying setter below keeps this same
     * order.
     */
    @Bindable
    public void setLastOne(boolean isLastOne) {
        this.isLastOne = isLastOne;
        notifyPropertyChanged(27);
    }

    @Bindable
    public boolean isLastOne() {
        return isLastOne;
    }

    @Bindable
    public String getTaskType() {
        return taskType;
    }

    @Bindable
    public void setTaskType(String taskType) {
        this.taskType = taskType;
        notifyPropertyChanged(81);
    }

    /**
     * Starts as an empty string rather than null, so getCreateBy returns non-null until
     * setCreateBy is passed null.
     */
    private String createBy = "";

    /**
     * These tree and identity fields are protected. A subclass that writes them directly, for
     * example taskName, skips the notification that setTaskName sends.
     */
    protected int itemType;
    protected int taskLevel;
    protected String taskName;
    protected String status;
    protected String parentTaskId;
    protected String taskId;
    protected TaskData parentTaskData;
    protected String projectId;

    private String taskDescription;

    private String taskOwnerAccount;

    private String childTaskNum;

    private String linkedTaskNum;

    private String linkedFileNum;

    private String taskType;

    private String currentHandler;

    private int isclickitem;

    protected boolean isLastItem;

    /**
     * Count strings paired with the name fields below. returnCurrentHandlerName appends each count
     * directly after its name.
     */
    private String checkPNameNum;
    private String responsibilityPnameNum;
    private String verifyPNameNum;
    private String reCheckPNanmeNum;

    /**
     * Handler names for each stage. STATU_PENDING_AUDIT uses checkPName, STATU_DOING uses
     * responsibilityPname, STATU_PENDING_ACCEPTANCE uses verifyPName and STATU_RE_TESTED uses
     * reCheckPNanme. A null name or count is concatenated as the text "null".
     */
    private String checkPName;
    private String responsibilityPname;
    private String verifyPName;
    private String reCheckPNanme;

    /**
     * Read by returnCurrentHandlerName only when the status is distributed and no count is wanted.
     */
    private String peddingPName;
    private List<String> currentPersonliables;

    private String taskOwnerName;

    /**
     * Display text for progress. It is filled either from resources by setTaskProgressStrAndBg or
     * copied by updateTaskData.
     */
    protected String taskProgress;

    protected String taskIndex;
    protected int taskProgressId;

    private List<String> searchProgress;

    /**
     * Drawable resource id chosen by setTaskProgressStrAndBg to match the progress text.
     */
    protected int taskProgressBgId;

    /**
     * Holds one of the STATU_ codes, while status holds its text. A new instance has 0 here, which
     * equals STATU_DISTRIBUTED.
     */
    protected int statuCode;

    private String actionLog;

    private String currentHandlerName;

    private int editState;

    /**
     * Created empty with room for 15 entries, so getChildren is non-null until setChildren
     * replaces the list, possibly with null.
     */
    protected List<TaskData> children = new ArrayList<TaskData>(15);

    private int chilelistType;
    protected boolean expand;
    protected boolean isHasChildren;
    /**
     * Starts true for every node. Only setTask changes it.
     */
    protected boolean isTask = true;
    protected String treePath;

    /**
     * The reviewer, examiner and approver name and account pairs use plain setters that send no
     * notification.
     */
    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getExaminerName() {
        return examinerName;
    }

    public void setExaminerName(String examinerName) {
        this.examinerName = examinerName;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }


    @Bindable
    public String getProjectName() {
        return projectName;
    }

    @Bindable
    public void setProjectName(String projectName) {
        this.projectName = projectName;
        notifyPropertyChanged(50);
    }

    @Bindable
    private boolean isRelativeTask;

    @Bindable
    public boolean isRelativeTask() {
        return isRelativeTask;
    }

    @Bindable
    public void setRelativeTask(boolean relativeTask) {
        isRelativeTask = relativeTask;
        notifyPropertyChanged(64);
    }

    @Bindable
    public int getChilelistType() {
        return chilelistType;
    }

    @Bindable
    public void setChilelistType(int chilelistType) {
        this.chilelistType = chilelistType;
        notifyPropertyChanged(7);
    }

    @Bindable
    public String getCurrentHandlerName() {
        return currentHandlerName;
    }

    @Bindable
    public void setCurrentHandlerName(String currentHandlerName) {
        this.currentHandlerName = currentHandlerName;
        notifyPropertyChanged(11);
    }

    @Bindable
    public boolean isEditStatus() {
        return isEditStatus;
    }

    @Bindable
    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
        notifyPropertyChanged(19);
    }

    @Bindable
    public String getCriticisNum() {
        return criticisNum;
    }

    @Bindable
    public void setCriticisNum(String criticisNum) {
        this.criticisNum = criticisNum;
        notifyPropertyChanged(10);
    }

    @Bindable
    public boolean isShowComment() {
        return showComment;
    }

    @Bindable
    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
        notifyPropertyChanged(69);
    }

    public boolean isAccountTask() {
        return isAccountTask;
    }

    public void setAccountTask(boolean accountTask) {
        isAccountTask = accountTask;
    }

    /**
     * Leaves taskName, ids and parent at null. The fields that have initializers keep them: an
     * empty children list, isTask true and createBy empty.
     */
    public TaskData() {

    }

    /**
     * Sets the status text only. statuCode stays 0, so returnCurrentHandlerName treats the node as
     * distributed.
     */
    public TaskData(String taskName, String status) {
        this.taskName = taskName;
        this.status = status;

    }

    public TaskData(boolean isLastItem) {
        this.isLastItem = isLastItem;

    }

    /**
     * Stores the parent link but does not add this node to the parent's children list.
     */
    public TaskData(int itemType, int taskLevel, String taskName, String parentTaskId, String taskId, TaskData parentTaskData) {
        this.itemType = itemType;
        this.taskLevel = taskLevel;
        this.taskName = taskName;
        this.parentTaskId = parentTaskId;
        this.taskId = taskId;
        this.parentTaskData = parentTaskData;

    }

    public TaskData(String projectId) {
        this.projectId = projectId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionLog() {
        return actionLog;
    }

    public void setActionLog(String actionLog) {
        this.actionLog = actionLog;
    }

    public void setTaskOwner(String taskOwner) {
        this.taskOwner = taskOwner;

    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;

    }

    public void setApprover(String approver) {
        this.approver = approver;

    }

    public void setExaminer(String examiner) {
        this.examiner = examiner;

    }

    public String getTaskOwnerName() {
        return taskOwnerName;
    }

    public void setTaskOwnerName(String taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }

    public String getIsProjectMember() {
        return isProjectMember;
    }

    public void setIsProjectMember(String isProjectMember) {
        this.isProjectMember = isProjectMember;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getSourceTaskId() {
        return sourceTaskId;
    }

    public void setSourceTaskId(String sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
    }

    public String getProjectOwner() {
        return projectOwner;
    }

    public void setProjectOwner(String projectOwner) {
        this.projectOwner = projectOwner;
    }

    public String getParticipantDisplayName() {
        return participantDisplayName;
    }

    public void setParticipantDisplayName(String participantDisplayName) {
        this.participantDisplayName = participantDisplayName;
    }

    @Bindable
    public String getActiorName() {
        return actiorName;
    }

    @Bindable
    public void setActiorName(String actiorName) {
        this.actiorName = actiorName;
        notifyPropertyChanged(2);
    }

    @Bindable
    public String getActiorNameNum() {
        return actiorNameNum;
    }

    @Bindable
    public void setActiorNameNum(String actiorNameNum) {
        this.actiorNameNum = actiorNameNum;
        notifyPropertyChanged(3);
    }

    public List<ProcessNodeData> getProcessNodeDatas() {
        return processNodeDatas;
    }

    public void setProcessNodeDatas(List<ProcessNodeData> processNodeDatas) {
        this.processNodeDatas = processNodeDatas;
    }

    /**
     * Notifies observers after each change, as setEndDate below also does.
     */
    @Bindable
    public void setStartDate(String startDate) {
        this.startDate = startDate;
        notifyPropertyChanged(72);
    }

    @Bindable
    public void setEndDate(String endDate) {
        this.endDate = endDate;
        notifyPropertyChanged(21);
    }

    public void setCurrentHandler(String currentHandler) {
        this.currentHandler = currentHandler;
    }

    public void setIsKeyTask(String isKeyTask) {
        this.isKeyTask = isKeyTask;
    }

    @Bindable
    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(9);
    }

    public String getTaskOwner() {
        return taskOwner;
    }

    public String getIsKeyTask() {
        return isKeyTask;
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public String getCurrentHandler() {
        return currentHandler;
    }

    @Bindable
    public String getEndDate() {
        return endDate;

    }

    @Bindable
    public String getStartDate() {
        return startDate;

    }

    @Bindable
    public String getChildTaskNum() {
        return childTaskNum;
    }

    @Bindable
    public void setChildTaskNum(String childTaskNum) {
        this.childTaskNum = childTaskNum;
        notifyPropertyChanged(6);
    }

    @Bindable
    public String getLinkedTaskNum() {
        return linkedTaskNum;
    }

    @Bindable
    public void setLinkedTaskNum(String linkedTaskNum) {
        this.linkedTaskNum = linkedTaskNum;
        notifyPropertyChanged(32);
    }

    @Bindable
    public String getLinkedFileNum() {
        return linkedFileNum;
    }

    @Bindable
    public void setLinkedFileNum(String linkedFileNum) {
        this.linkedFileNum = linkedFileNum;
        notifyPropertyChanged(31);
    }

    public String getTaskOwnerAccount() {
        return taskOwnerAccount;
    }

    public void setTaskOwnerAccount(String taskOwnerAccount) {
        this.taskOwnerAccount = taskOwnerAccount;
    }

    public String getReviewerAccount() {
        return reviewerAccount;
    }

    public void setReviewerAccount(String reviewerAccount) {
        this.reviewerAccount = reviewerAccount;
    }

    public String getApproverAccount() {
        return approverAccount;
    }

    public void setApproverAccount(String approverAccount) {
        this.approverAccount = approverAccount;
    }

    public String getExaminerAccount() {
        return examinerAccount;
    }

    public void setExaminerAccount(String examinerAccount) {
        this.examinerAccount = examinerAccount;
    }
    public void setPeddingPName(String peddingPName) {
        this.peddingPName = peddingPName;
    }

    public String getPeddingPName() {
        return peddingPName;
    }

    @Bindable
    public String getCheckPName() {
        return checkPName;
    }

    @Bindable
    public void setCheckPName(String checkPName) {
        this.checkPName = checkPName;
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getCheckPNameNum() {
        return checkPNameNum;
    }

    @Bindable
    public void setCheckPNameNum(String checkPNameNum) {
        this.checkPNameNum = checkPNameNum;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getResponsibilityPname() {
        return responsibilityPname;
    }

    @Bindable
    public void setResponsibilityPname(String responsibilityPname) {
        this.responsibilityPname = responsibilityPname;
        notifyPropertyChanged(67);
    }

    @Bindable
    public String getResponsibilityPnameNum() {
        return responsibilityPnameNum;
    }

    @Bindable
    public void setResponsibilityPnameNum(String responsibilityPnameNum) {
        this.responsibilityPnameNum = responsibilityPnameNum;
        notifyPropertyChanged(68);
    }

    @Bindable
    public String getVerifyPName() {
        return verifyPName;
    }

    @Bindable
    public void setVerifyPName(String verifyPName) {
        this.verifyPName = verifyPName;
        notifyPropertyChanged(92);
    }

    @Bindable
    public String getVerifyPNameNum() {
        return verifyPNameNum;
    }

    @Bindable
    public void setVerifyPNameNum(String verifyPNameNum) {
        this.verifyPNameNum = verifyPNameNum;
        notifyPropertyChanged(93);
    }

    @Bindable
    public String getReCheckPNanme() {
        return reCheckPNanme;
    }

    @Bindable
    public void setReCheckPNanme(String reCheckPNanme) {
        this.reCheckPNanme = reCheckPNanme;
        notifyPropertyChanged(62);
    }

    @Bindable
    public String getReCheckPNanmeNum() {
        return reCheckPNanmeNum;
    }

    @Bindable
    public void setReCheckPNanmeNum(String reCheckPNanmeNum) {
        this.reCheckPNanmeNum = reCheckPNanmeNum;
        notifyPropertyChanged(63);
    }

    public List<String> getCurrentPersonliables() {
        return currentPersonliables;
    }

    public void setCurrentPersonliables(List<String> currentPersonliables) {
        this.currentPersonliables = currentPersonliables;
    }
    public String getCurrentNodeId() {
        return currentNodeId;
    }

    public void setCurrentNodeId(String currentNodeId) {
        this.currentNodeId = currentNodeId;
    }

    public String getOperateFlag() {
        return operateFlag;
    }

    public void setOperateFlag( String operateFlag) {
        this.operateFlag = operateFlag;
    }

    public String getCurrentNodeName() {
        return currentNodeName;
    }

    public void setCurrentNodeName(String currentNodeName) {
        this.currentNodeName = currentNodeName;
    }
    @Bindable
    public int getIsclickitem() {
        return isclickitem;
    }

    /**
     * This setter notifies observers through the same call as the annotated setters.
     */
    public void setIsclickitem(int isclickitem) {
        this.isclickitem = isclickitem;
        notifyPropertyChanged(29);
    }
    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    @Bindable
    public String getTopLeftTvString() {
        return topLeftTvString;
    }

    @Bindable
    public void setTopLeftTvString(String topLeftTvString) {
        this.topLeftTvString = topLeftTvString;
        notifyPropertyChanged(85);
    }

    @Bindable
    public String getMiddleLeftTvString() {
        return middleLeftTvString;
    }

    @Bindable
    public void setMiddleLeftTvString(String middleLeftTvString) {
        this.middleLeftTvString = middleLeftTvString;
        notifyPropertyChanged(37);
    }

    @Bindable
    public int getEditState() {
        return editState;
    }

    @Bindable
    public void setEditState(int editState) {
        this.editState = editState;
        notifyPropertyChanged(18);

    }

    @Bindable
    public int getConAndFinEditState() {
        return conAndFinEditState;
    }

    @Bindable
    public void setConAndFinEditState(int conAndFinEditState) {
        this.conAndFinEditState = conAndFinEditState;
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getFinishKpi() {
        return finishKpi;
    }

    @Bindable
    public void setFinishKpi(String finishKpi) {
        this.finishKpi = finishKpi;
        notifyPropertyChanged(24);
    }

    public String getExaminer() {
        return examiner;
    }

    public String getApprover() {
        return approver;
    }

    public String getReviewer() {
        return reviewer;
    }

    @Bindable
    public String getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
    }

    public int getTaskProgressId() {
        return taskProgressId;
    }

    public void setTaskProgressId(int taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    public List<String> getSearchProgress() {
        return searchProgress;
    }

    public void setSearchProgress(List<String> searchProgress) {
        this.searchProgress = searchProgress;
    }

    public int getTaskProgressBgId() {
        return taskProgressBgId;
    }

    public void setTaskProgressBgId(int taskProgressBgId) {
        this.taskProgressBgId = taskProgressBgId;
    }

    /**
     * Resolves progress text and background together, so the two stay consistent. Neither setter
     * used here calls notifyPropertyChanged. context must be non-null because its resources are
     * read.
     */
    public void setTaskProgressStrAndBg(Context context, int progressTag) {
        // An unknown tag reaches the default branch and leaves the earlier text and background
        // untouched. For example, tag 7 keeps whatever was set before.
        switch (progressTag) {
            case PROGRESS_NOMAL:
                setTaskProgress(context.getResources().getString(R.string.task_progress_nomal_str));
                setTaskProgressBgId(R.drawable.satellite_menu_green_bg);
                break;
            case PROGRESS_WARNING:
                setTaskProgress(context.getResources().getString(R.string.task_progress_warning_str));
                setTaskProgressBgId(R.drawable.satellite_menu_yellow_bg);
                break;
            case PROGRESS_DELAY:
                setTaskProgress(context.getResources().getString(R.string.task_progress_delay_str));
                setTaskProgressBgId(R.drawable.satellite_menu_red_bg);
                break;
            case PROGRESS_COMPLETE:
                // This case sets the text and the green background, so no earlier red or yellow
                // background is kept.
                setTaskProgress(context.getResources().getString(R.string.task_progress_complete_str));
                setTaskProgressBgId(R.drawable.satellite_menu_green_bg);
                break;
            default:
                break;
        }

    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    @Bindable
    public String getStatus() {
        return status;
    }

    @Bindable
    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(74);
    }

    /**
     * Maps a STATU_ code to localized text and stores it through setStatus, which notifies
     * observers. The code itself is not stored here, so callers that also need statuCode must call
     * setStatuCode.
     */
    public void setStatusString(Context context, int statusCode) {
        // Starting from an empty string means an unknown code, for example 9, replaces any earlier
        // status text with an empty one instead of keeping it.
        String statusStr = "";
        switch (statusCode) {
            case STATU_DISTRIBUTED:
                statusStr = context.getResources().getString(R.string.task_status_distributed);
                break;
            case STATU_PENDING_AUDIT:
                statusStr = context.getResources().getString(R.string.task_status_pending_audit);
                break;
            case STATU_DOING:
                statusStr = context.getResources().getString(R.string.task_status_doing);
                break;
            case STATU_PENDING_ACCEPTANCE:
                statusStr = context.getResources().getString(R.string.task_status_pending_acceptence);
                break;
            case STATU_RE_TESTED:
                statusStr = context.getResources().getString(R.string.task_status_waitingrecheck);
                break;
            case STATU_COMPLETE:
                statusStr = context.getResources().getString(R.string.task_status_completed);
                break;
            default:
                break;
        }
        // Runs on every path, including the default one.
        setStatus(statusStr);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setParentTaskData(TaskData parentTaskData) {
        this.parentTaskData = parentTaskData;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Bindable
    public String getTaskName() {
        return taskName;
    }

    @Bindable
    public void setTaskName(String taskName) {
        this.taskName = taskName;
        notifyPropertyChanged(76);
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public String getTaskIndex() {
        return taskIndex;
    }

    public void setTaskIndex(String taskIndex) {
        this.taskIndex = taskIndex;
    }

    public int getTaskLevel() {
        return taskLevel;
    }

    public void setTaskLevel(int taskLevel) {
        this.taskLevel = taskLevel;
    }

    public boolean isHasChildren() {
        return isHasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        isHasChildren = hasChildren;
    }

    public TaskData getParentTaskData() {
        return parentTaskData;
    }

    public List<String> getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(List<String> searchStatus) {
        this.searchStatus = searchStatus;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public List<TaskData> getChildren() {
        return children;
    }

    public void setChildren(List<TaskData> children) {
        this.children = children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    @Bindable
    public int getStatuCode() {
        return statuCode;
    }

    @Bindable
    public void setStatuCode(int statuCode) {
        this.statuCode = statuCode;
        notifyPropertyChanged(73);
    }

    @Bindable
    public String getTreePath() {
        return treePath;
    }

    @Bindable
    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    //build subTask
    protected TaskData buildSubTaskData(Context context, String taskName, String taskIndex, TaskData parentTaskData, TaskData returnData) {
        // Requires non-null parentTaskData and returnData. Name and index come from the arguments,
        // while id, tree path and handler name come from returnData, and the parent id and project
        // id come from the parent. The level is the parent's plus one, so a parent at level 1
        // gives 2. Only the distributed status text is set, and statuCode is left as it was. The
        // node is not added to the parent's children, and this is returned so the call can be
        // chained.
        this.setTaskName(taskName);
        this.setTaskIndex(taskIndex);
        this.setItemType(ITEM_TYPE_CHILD);
        this.setTaskLevel(parentTaskData.getTaskLevel() + 1);
        this.setStatusString(context, STATU_DISTRIBUTED);
        this.setTaskId(returnData.getTaskId());
        this.setTreePath(returnData.getTreePath());
        this.setParentTaskId(parentTaskData.getTaskId());
        this.setHasChildren(false);
        this.setCurrentHandlerName(returnData.getCurrentHandlerName());
        this.setParentTaskData(parentTaskData);
        this.setProjectId(parentTaskData.getProjectId());
        return this;
    }


    /**
     * Returns null for STATU_COMPLETE and for any code outside the switch, so callers that show
     * the result must allow for null.
     */
    public String returnCurrentHandlerName(boolean isShowNum) {
        String currentName = null;
        switch (getStatuCode()) {
            case STATU_DISTRIBUTED:
                // With isShowNum set, currentHandlerName must be non-null, since indexOf is called
                // on it. A name that already holds "(" is taken as carrying a count and returned
                // unchanged, for example "A(3)". Otherwise "(1)" is appended, so "A" gives "A(1)".
                if (isShowNum) {
                    if (getCurrentHandlerName().indexOf("(") != -1) {
                        currentName = getCurrentHandlerName();
                    } else {
                        currentName = getCurrentHandlerName() + "(1)";
                    }

                } else {
                    // Without a count the separate pending name is returned, not
                    // currentHandlerName.
                    currentName = getPeddingPName();
                }
                break;
            case STATU_PENDING_AUDIT:
                // For example, a name "A" with a count "(2)" gives "A(2)".
                currentName = getCheckPName() + getCheckPNameNum();
                break;
            case STATU_DOING:
                // Same name-plus-count pattern as the audit stage, using the responsibility
                // fields.
                currentName = getResponsibilityPname() + getResponsibilityPnameNum();
                break;
            case STATU_PENDING_ACCEPTANCE:
                // Uses the verify pair for the acceptance stage.
                currentName = getVerifyPName() + getVerifyPNameNum();
                break;
            case STATU_RE_TESTED:
                // Uses the recheck pair for the re-tested stage.
                currentName = getReCheckPNanme() + getReCheckPNanmeNum();
                break;
            default:
                break;
        }
        return currentName;
    }

    /**
     * Takes its values from updateData, whose statuCode and per-stage names must already be
     * filled. For example, code 2 with responsibility name "B" and count "(2)" gives the doing
     * text and the handler name "B(2)". For code 5 the handler name becomes null.
     */
    public void updateTaskData(Context context, TaskData updateData) {
        this.setTaskName(updateData.getTaskName());
        // Storing the code and then its text keeps statuCode and status matching. Both use the
        // same value from updateData.
        setStatuCode(updateData.getStatuCode());
        setStatusString(context, updateData.getStatuCode());
        // Progress is copied only when updateData carries text, so an update without progress
        // keeps the current one. taskProgressBgId is never copied.
        if (updateData.getTaskProgress() != null) {
            setTaskProgress(updateData.getTaskProgress());
            setTaskProgressId(updateData.getTaskProgressId());
        }
        // The label comes from updateData's fields with the count requested, so a distributed
        // update needs a non-null currentHandlerName.
        setCurrentHandlerName(updateData.returnCurrentHandlerName(true));
    }
}
