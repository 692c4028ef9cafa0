/*
 * Screen for creating a project (pageFrom 1) or for viewing and editing an existing one (pageFrom
 * 2). It is bound to a TaskBuildVModel through a data-binding layout, whose item clicks and voice
 * requests come back through the BuildTaskContract.View callbacks. For an existing project,
 * initData posts a detail request. Its result replaces projectObject, snapshots the editable
 * values with saveTheProjectContent, and recomputes isAdmin and the visible controls through
 * refreshPage and refreshCommonTopBar. Later edits come from the text watchers, the date dialog,
 * the top switch and pages returning through onBackResume, and preSubmitCheckContentIsChange
 * compares them with that snapshot to decide whether the finish button or the invalidate/delete
 * bar shows. Submitting checks required fields and posts an add or update request; on success the
 * page switches to read-only and retakes the snapshot.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeFragment;
import com.huawei.honorcircle.page.model.taskbuild.ProjectDetaiPostAction;
import com.huawei.honorcircle.page.model.taskbuild.ProjectOperationPostAction;
import com.huawei.honorcircle.page.model.taskbuild.TaskBuildPostAction;
import com.huawei.honorcircle.page.model.taskbuild.TaskBuildVModel;
import com.huawei.honorcircle.page.presenter.DataDimensionPresenter;
import com.huawei.honorcircle.page.presenter.TaskBuildPresenter;
import com.huawei.honorcircle.page.presenter.TaskModelPresenter;
import com.huawei.honorcircle.page.vpcontract.BuildTaskContract;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.DateSelectDialog;
import com.huawei.honorcircle.view.ScrollViewNoTouch;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.OnNoDoubleClickEvent;
import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.HonorNewtaskFragmentBinding;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MainActivity as the back-key listener in initListener and onResume, and
 * clears that registration in onDestroy, so the hardware back key runs taskDetailGoback while this
 * page is in front.
 */
public class TaskBuildFragment extends BaseFragment implements BuildTaskContract.View , MainActivity.OnFragmentBakeKeyLinersener{
    /**
     * Scroll states delivered by ScrollViewNoTouch's listener. ACTION_UP hides the operation bar
     * and ACTION_DOWN shows it again. ACTION_BOTTOM also shows it and reveals bottomView once the
     * show animation ends.
     */
    private static final int ACTION_BOTTOM  = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_DOWN = 2;
    /**
     * Values of the project's top tag. The tag is sent as isTop in the build request and is
     * mirrored by projectTopSwitch.
     */
    private static final int PROJECT_NOT_TOP = 0;
    private static final int PROJECT_SET_TOP = 1;
    /**
     * Cap enforced by taskNameTextWatcher, which cuts longer input back to this length.
     */
    private static final int PROJECT_NAME_INPUT_MAX_LENGTH = 160;
    /**
     * Remark cap. The counter under the description shows this minus the current length, e.g. 1000
     * - 230 = 770 left.
     */
    private static final int PROJECT_REMARK_INPUT_MAX_LENGTH = 1000;
    private static final int STATUS_EDIT = 0;
    private static final int STATUS_VIEW = 1;
    /**
     * Passed to TaskBuildPostAction and handed back as the code in its callback; doAfterTaskBuild
     * switches on it to tell a create from an update.
     */
    static final int REQUEST_TASK_ADD = 1;
    public static final int REQUEST_TASK_UPDATE = 2;
    /**
     * Static, so the owner flag is shared by every instance of this fragment and keeps its value
     * from one instance to the next. It is recomputed in initData, in checkProjectAdmin and in the
     * offline branch of postTaskDetailData by comparing the stored userId with the project owner
     * id.
     */
    private static boolean isAdmin = false;
    /**
     * Set before the silent reload triggered by result code 1010. doAfterProjectDetail then
     * refreshes only the progress counts and clears the flag again.
     */
    private static boolean isRefreshTaskStatus = false;
    private TextView taskMemNum;
    private TextView projectPmLabelTv;
    private TextView projectMemberTv;
    private TextView projectTasksTv;
    private TextView projectDocTv;
    private TextView projectStartTimeTv;
    private TextView projectEndTimeTv;
    private TextView projectNameTv;
    private TextView projectDescTv;
    private TextView taskProgressNomalNumTv;
    private TextView taskProgressWarningNumTv;
    private TextView taskProgressDelayNumTv;
    private TextView projectDescLeftCountTv;
    private EditText projectNameEt;
    private EditText projectDescEt;
    private View projectDescEditInputTipView;
    private View projectDescVoiceView;
    private View projectOperationView;
    private View projectInvalidateView;
    private View projectDeleteView;
    private View projectTemplateView;
    private View newProjectDataDimensionIdentify;
    private BaseDialog baseDialog;
    private int dialogTextSize;
    private SwitchView projectTopSwitch;
    private Context mContext;
    private View projectNameVoiceView;
    private ImageView projectNameClearView;

    /**
     * 0 is the editable state and 1 the read-only state. setPageType, setPageTypeEdit and
     * refreshEditSuccessView move between them, and the top switch and the right button both read
     * it.
     */
    private int pageType;
    private int pageFrom = 1; // 1:Create , 2： View
    private TextView project_name_star_tv;
    private DateSelectDialog dateSelectDialog;
    private View projectDataDimensionView;
    private FrameLayout adjustHeightView;
    private Animation animation,animationVisible;
    private ScrollViewNoTouch scrollViewNoTouch;
    private View bottomView;

    /**
     * Last scroll state acted on. Only a change of state triggers an animation, and the starting
     * value of ACTION_DOWN means an initial down event is ignored.
     */
    private int oldScrollEvent = 2;
    private boolean isScrollToBottom = false;
    /**
     * isCommentVisible tracks the operation bar from the animation listeners and flips at
     * animation start. isEditing suppresses the scroll animations while fields are being changed.
     */
    private boolean isCommentVisible = true;
    private boolean isEditing = false;
    /**
     * True when the fragment is built around an existing ProjectObject. The name watcher treats
     * its first pass after that as setup and resets the flag instead of showing the finish button.
     * taskDetailGoback uses it to choose between leaving directly and asking to abandon changes.
     */
    private boolean isOneInterface = false ;

    private BuildTaskContract.Presenter presenter;
    private HonorNewtaskFragmentBinding honorNewtaskFragmentBinding;
    private TaskBuildVModel taskBuildVModel;

    private ProjectObject projectObject;
    private UnitActionUtil unitActionUtil;

    /**
     * Owner id and name as last loaded or saved. They are set by doAfterProjectDetail and by the
     * update branch of doAfterTaskBuild, and performChoosePM compares a newly picked PM with the
     * id.
     */
    private String originPmId = "";
    private String originPmName = "";
    /**
     * performChoosePM sets this to true when the picked PM equals originPmId. The next
     * preSubmitCheckContentIsChange then skips its owner comparison once and resets the flag.
     */
    private boolean isPmChange = false;
    /**
     * Handed to the PM picker in goToAddPMFragment.
     */
    private List<String> curMemberLists  = new ArrayList<>(15);
    /**
     * Selects which field the speech page's result fills: 1 the name, 2 the description.
     * goToXFSpeechFragment sets it and onBackResume reads it.
     */
    private int xfSpeechTag;

    // Orignal content
    private String curProjectName;
    private String curProjectRemark;
    private String curStartDate;
    private String curEndDate;
    private String curProjectOwnerId;
    private int curProjectTopTag;
    private String curProjectDataDimensionId;
    private String curTaskModelId;
    /**
     * Updated by the two focus listeners. They let onResume refocus the field that was being
     * edited and reopen the keyboard when a create page returns to the front.
     */
    private boolean isEditeFousName;
    private boolean isEditeFousDes;

    /**
     * Create-mode constructor. It builds an empty ProjectObject and view model, and pageType 0
     * makes the page start editable.
     */
    TaskBuildFragment(int from){
        pageType = 0;
        pageFrom = from;
        Log.d("pageType=" + pageType + ",from=" + pageFrom);
        projectObject = new ProjectObject();
        projectObject.setPageType(pageType);
        projectObject.setPageFrom(pageFrom);
        taskBuildVModel = new TaskBuildVModel();
        taskBuildVModel.setProjectObject(projectObject);
        isOneInterface=false;
    }

    /**
     * Opens an existing project. The passed ProjectObject becomes both projectObject and the view
     * model's backing object. isOneInterface is set so that the first text-watcher pass is not
     * counted as a user edit. With a null project, only the log line runs.
     */
    public TaskBuildFragment(Context context, int from, ProjectObject prjObj) {
        pageFrom = from;
        if(prjObj == null){
            Log.d("prjObj == null");
        } else {
            Log.d("from=" + from + ",prjId=" + prjObj.getProjectId());
            projectObject =prjObj;
            projectObject.setPageType(pageType);
            projectObject.setPageFrom(pageFrom);
            // onAttach creates the helper only when it is still null, so the instance made here is
            // the one that is kept.
            if (unitActionUtil == null) {
                unitActionUtil = new UnitActionUtil(context);
            }
            taskBuildVModel = new TaskBuildVModel();
            taskBuildVModel.setProjectObject(projectObject);
            setViewModel(taskBuildVModel);
            setPresenter(presenter);
            isOneInterface=true;
        }
    }

    @Override
    public void setBackBundle(Bundle backBundle) {
        super.setBackBundle(backBundle);
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // mContext is the hosting activity. Elsewhere it is cast to MainActivity for the keyboard,
        // navigation and back-key calls, and used for colors and toasts.
        mContext = activity;
        if (unitActionUtil == null) {
            unitActionUtil = new UnitActionUtil(mContext);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult,requestCode=" + requestCode + ",resultCode="
             + resultCode);
    }


    /**
     *
     * @param resultCode
     *            code of the page that returned
     * @param resultData
     *            data returned by that page
     */
    @Override
    public void onBackResume(int resultCode, Bundle resultData) {
        super.onBackResume(resultCode, resultData);
        Log.d("Task Build onBackResume, code=" + resultCode + ",  " + resultData);

        // A speech result is applied before the result-code branches. It goes to the field chosen
        // by xfSpeechTag, and the cursor is moved to the end of the inserted text so typing
        // continues after it.
        if(resultData != null){
            String speechContent = null;
            if(resultData.containsKey("speekResult")){
                speechContent = resultData.getString("speekResult");
            }

            if(speechContent != null && speechContent.length() > 0 && xfSpeechTag == 1) {
                projectNameEt.setText(speechContent);
                projectNameEt.setSelection(speechContent.length());
            }
            else if(speechContent != null && speechContent.length() > 0 && xfSpeechTag == 2){
                projectDescEt.setText(speechContent);
                projectDescEt.setSelection(speechContent.length());
            }
        }

        // Result codes from child pages: 1001 carries a chosen PM, 1003 a member count, 1008 a
        // template name and id, 1009 a data dimension id and name. 1010 triggers a detail reload
        // that only updates the progress counts.
        if(resultCode == 1001){
            if(resultData != null) {
                performChoosePM(resultData);
            }
        } else if(resultCode == 1003){
            if(resultData != null) {
                int memberNumber = resultData.getInt("member");
                taskBuildVModel.setMemberNum(memberNumber);
            }
        } else if(resultCode == 1008){
            if(resultData != null) {
                String projectModelName = resultData.getString("modelName");
                String modelId = resultData.getString("modelId");
                projectObject.setProjectTemplateId(modelId);
                taskBuildVModel.setProjectTemplateName(projectModelName);
            }
        } else if(resultCode == 1009){
            if(resultData != null) {
                String dimensionId = resultData.getString("dimensionId");
                String dimensionName = resultData.getString("dimensionName");
                taskBuildVModel.setProjectDataDimensionId(dimensionId);
                taskBuildVModel.setProjectDataDimensionName(dimensionName);
            }
        } else if(resultCode == 1010){
            // Only an existing project has an id to reload. isRefreshTaskStatus makes
            // doAfterProjectDetail stop after the counts, and no wait dialog is shown.
            if(pageFrom == 2) {
                isRefreshTaskStatus = true;
                boolean isShowDialog = false;
                postTaskDetailData(mContext, projectObject.getProjectId(), isShowDialog);
            }
        }
    }

    /**
     * Applies a PM picked on TaskAddPatnFragment. A PM other than originPmId puts the page into
     * editing, shows the finish button and hides the operation bar. Picking the original PM again
     * shows the finish button only if some other field still differs from the snapshot.
     */
    private void performChoosePM(Bundle resultData) {
        String pmUserId = resultData.getString("partnerPmUserId");
        String pmName = resultData.getString("partnerPmName");
        // equalsIgnoreCase makes this true for an unchanged PM, e.g. originPmId "u1" and a pick of
        // "U1" give true. The change check at the else branch then consumes the flag and skips its
        // owner comparison.
        isPmChange = originPmId.equalsIgnoreCase(pmUserId);
        if(isPmChange == false){
            isEditing = true;
            projectOperationView.setVisibility(View.GONE);
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                    ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
        } else {
            boolean isContentChange = preSubmitCheckContentIsChange();
            if (isContentChange == true) {
                mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            } else {
                mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            }
        }

        // The new owner is written only after the change check above, so that check still sees the
        // previous owner in the view model.
        projectObject.setProjectOwnerId(pmUserId);
        taskBuildVModel.setProjectOwnerId(pmUserId);
        taskBuildVModel.setProjectOwnerName(pmName);
        // After 300 ms taskMemNum shows originPmName. That value changes only on a detail load or
        // a successful update, not on this pick.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                taskMemNum.setText(originPmName);
            }

        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume, setOnFragmentBackKeyLinersener, isAdmin=" + isAdmin);
        ((MainActivity)mContext).setOnFragmentBackKeyLinersener(this);
        // Only the create page does this: after 500 ms, the edit text that had focus is focused
        // again and the keyboard is shown.
        if(pageFrom == 1) {
            if (isEditeFousName) {
                clearSearchKey(500, projectNameEt);
            } else if (isEditeFousDes) {
                clearSearchKey(500, projectDescEt);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d( "onPause, isAdmin=" + isAdmin );
        Log.d( "onPause, UnRegister setOnFragmentBackKeyLinersener" );
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        taskDetailGoback();
    }


    /**
     * Goes back, asking first whether to abandon unsaved changes.
     */
    private void taskDetailGoback() {
        // Owner with a detected change: the abandon dialog appears when the finish button is
        // visible; otherwise the page goes back. In all other cases the dialog appears only when
        // the finish button is visible and isOneInterface is still set; everything else goes
        // straight back. The change check returns false whenever offline, so offline counts as no
        // change.
        if( isAdmin && (preSubmitCheckContentIsChange()) ){
            if( isOneInterface &&(mCommonTopBar.getRightLayout().getVisibility() != View.VISIBLE) ){
                getManager().back();
            } else if( preSubmitCheckContentIsChange() && (mCommonTopBar.getRightLayout().getVisibility() == View.VISIBLE) ){
                showAbandonChangeDialog();
            } else {
                getManager().back();
            }

        } else{
            if( mCommonTopBar.getRightLayout().getVisibility() == View.VISIBLE ){
                if( isOneInterface ) {
                    showAbandonChangeDialog();
                }else {
                    getManager().back();
                }
            } else {
                getManager().back();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the back-key registration. It also restores adjustResize, replacing the adjustPan
        // set in initData.
        super.onDestroy();
        ((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Every view here comes from the binding inflated in onCreateView, so that method has to have
     * run first.
     */
    @Override
    public void initView() {
        taskMemNum = honorNewtaskFragmentBinding.taskMemNum;
        projectNameEt = honorNewtaskFragmentBinding.newtaskNameEdit;
        projectNameTv = honorNewtaskFragmentBinding.newtaskNameTv;
        projectNameVoiceView = honorNewtaskFragmentBinding.projectNameVoice;
        project_name_star_tv = honorNewtaskFragmentBinding.projectNameStarTv;

        projectStartTimeTv = honorNewtaskFragmentBinding.taskStartTime;
        projectEndTimeTv = honorNewtaskFragmentBinding.taskEndTime;
        projectDescEt = honorNewtaskFragmentBinding.newtaskDescEdit;
        projectDescTv = honorNewtaskFragmentBinding.newtaskDescTv;
        projectDescEditInputTipView = honorNewtaskFragmentBinding.projectDescEditInputTip;
        projectDescLeftCountTv =  honorNewtaskFragmentBinding.projectDescLeftcountTv;
        projectDescVoiceView = honorNewtaskFragmentBinding.projectDescVoice;
        projectPmLabelTv = honorNewtaskFragmentBinding.projectPmLabel;
        projectMemberTv = honorNewtaskFragmentBinding.setTaskMember;
        projectTasksTv = honorNewtaskFragmentBinding.projectTasksText;
        projectDocTv = honorNewtaskFragmentBinding.projectDocText;
        projectTemplateView = honorNewtaskFragmentBinding.projectBuildTemplate;
        projectTopSwitch = honorNewtaskFragmentBinding.projectTopIv;
        projectOperationView = honorNewtaskFragmentBinding.projectOperationLayout;
        projectInvalidateView = honorNewtaskFragmentBinding.projectOperationInvalidate;
        projectDeleteView = honorNewtaskFragmentBinding.projectOperationDelete;

        taskProgressNomalNumTv = honorNewtaskFragmentBinding.progressNomalNum;
        taskProgressWarningNumTv = honorNewtaskFragmentBinding.progressWarningNum;
        taskProgressDelayNumTv = honorNewtaskFragmentBinding.progressDelayNum;

        projectDataDimensionView = honorNewtaskFragmentBinding.projectDataDimension;
        newProjectDataDimensionIdentify = honorNewtaskFragmentBinding.dataDimensionCreateIndentify;
        scrollViewNoTouch = honorNewtaskFragmentBinding.buildScrollview;
        bottomView = honorNewtaskFragmentBinding.buildScrollviewBottomView;
        projectNameClearView = honorNewtaskFragmentBinding.clearProjectNameView;

        adjustHeightView = honorNewtaskFragmentBinding.parentRejustiewHight;

    }

    /**
     * Reapplies the styling and visibility that depend on pageType and isAdmin. setPageType runs
     * first because every later step reads the pageType it settles.
     */
    private void refreshPage(){
        Log.d("refreshPage, pageType=" + pageType + ",isAdmin="+isAdmin);
        setPageType();
        setProjectStatusAndTaskProgress();
        setProjectTemplateView();
        setProjectOperationViewAndBottomView();
        setProjectTopSwitch();
    }

    /**
     * An owner always gets the editable type 0 and a non-owner of an existing project gets
     * read-only 1. A non-owner on the create page keeps the current pageType.
     */
    private void setPageType(){
        if( isAdmin ){
            pageType = 0;
            taskBuildVModel.setPageType(pageType);
        } else if( pageFrom != 1 ) {
            pageType = 1;
            taskBuildVModel.setPageType(pageType);
        }

    }

    /**
     * While creating, the member, task, document and progress rows are gray.
     * newTaskViewItemClick(int) ignores member, task and document clicks while pageFrom is 1.
     * Otherwise the progress numbers take their normal, warning and delay colors.
     */
    private void setProjectStatusAndTaskProgress() {
        if(pageType == 0){
            if(pageFrom == 1){
                projectPmLabelTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
                projectMemberTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
                projectTasksTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
                projectDocTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
                taskProgressNomalNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
                taskProgressWarningNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
                taskProgressDelayNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_gray));
            } else {
                projectMemberTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
                projectTasksTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
                projectDocTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
                taskProgressNomalNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_nomal_color));
                taskProgressWarningNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_warning_color));
                taskProgressDelayNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_delay_color));

            }
        }else{
            projectTasksTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
            projectDocTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
            projectMemberTv.setTextColor(ContextCompat.getColor(mContext, R.color.item_text_color_dark));
            taskProgressNomalNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_nomal_color));
            taskProgressWarningNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_warning_color));
            taskProgressDelayNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_progress_delay_color));
        }
    }

    /**
     * The invalidate/delete bar and the bottom spacer show only to the owner of an existing
     * project. isEditing follows, so the scroll listener animates the bar only when it is meant to
     * be there.
     */
    private void setProjectOperationViewAndBottomView() {
        if(pageFrom == 2 && isAdmin){
            projectOperationView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            isEditing = false;
        } else {
            projectOperationView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            isEditing = true;
        }
    }

    /**
     * The template picker is offered only when a new project is being created in the editable
     * state.
     */
    private void setProjectTemplateView() {
        if( pageFrom == 1 && pageType == 0){
            projectTemplateView.setVisibility(View.VISIBLE);
            newProjectDataDimensionIdentify.setVisibility(View.VISIBLE);
        } else {
            projectTemplateView.setVisibility(View.GONE);
        }
    }

    /**
     * Read-only pages disable the switch; the switch listener also ignores toggles while pageType
     * is 1.
     */
    private void setProjectTopSwitch() {
        if( pageType == 1 ){
            projectTopSwitch.setEnabled(false);
        }
    }


    /**
     * Owner only. Moves focus from the description to the name, shows the keyboard and the voice
     * button, and replaces the operation bar with the finish button.
     */
    private void showProjectNameEditView(){
        Log.d("showProjectNameEditView, pageFrom=" + pageFrom + ",pageType=" + pageType + ",isAdmin=" + isAdmin);
        if( isAdmin ) {
            projectDescEt.clearFocus();
            projectNameEt.requestFocus();
            if(projectNameEt.getText() != null && (""+projectNameEt.getText()).length() > 0) {
                // The length check keeps setSelection inside the text. E.g. a stored title of 10
                // characters with only 8 in the field skips cursor placement.
                if ( (""+projectNameEt.getText()).length() >= taskBuildVModel.getProjectTitle().length()){
                    projectNameEt.setSelection(taskBuildVModel.getProjectTitle().length());
                }
            }
            ((MainActivity) mContext).setKeyBordVisible();
            projectOperationView.setVisibility(View.GONE);
            projectNameVoiceView.setVisibility(View.VISIBLE);
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                    ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
        }
    }


    /**
     * Owner only. Moves focus to the description, shows the keyboard, the input tip, the counter
     * and the voice button, and replaces the operation bar with the finish button.
     */
    private void showProjectDescEditView(){
        Log.d("showProjectDescEditView, pageFrom=" + pageFrom + ",pageType=" + pageType + ",isAdmin=" + isAdmin);
        if( isAdmin ) {
            projectNameEt.clearFocus();
            projectDescEt.requestFocus();
            if(projectDescEt.getText() != null && (""+projectDescEt.getText()).length() > 0) {
                if ( (""+projectDescEt.getText()).length() >= taskBuildVModel.getRemark().length()){
                    projectDescEt.setSelection(taskBuildVModel.getRemark().length());
                }
            }
            ((MainActivity) mContext).setKeyBordVisible();
            projectOperationView.setVisibility(View.GONE);
            projectDescEditInputTipView.setVisibility(View.VISIBLE);
            projectDescLeftCountTv.setVisibility(View.VISIBLE);
            projectDescVoiceView.setVisibility(View.VISIBLE);
            // The counter is computed from the stored remark, e.g. 1000 - 120 = 880.
            taskBuildVModel.setProjectRemarkLeftTv(getResources()
                    .getString(R.string.forum_input_prompt, "" + String.valueOf(PROJECT_REMARK_INPUT_MAX_LENGTH-taskBuildVModel.getRemark().length())));

            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                    ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
        }
    }



    @Override
    public void initData() {
        String loginUserId =  PreferencesUtils.getString(getActivity(), "userId", "");
        projectNameVoiceView.setVisibility(View.GONE);
        // Pan mode keeps the layout from being resized while the keyboard is open on this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        isScrollToBottom = false;
        initCommentAnimation();
        initCommonTopBar();
        // New-project defaults are the logged-in user as owner, now as the start date and the full
        // remark allowance. The snapshot is taken right after, so these defaults do not count as
        // changes.
        if( pageFrom == 1 ){
            taskBuildVModel.setProjectOwnerName(PreferencesUtils.getString(getActivity(), "userName"));
            taskBuildVModel.setProjectOwnerId(loginUserId);
            taskBuildVModel.setStartDate(TimeUtils.stringToDateDetail(new Date())); // 获取当前时间，作为默认开始时间
            taskBuildVModel.setProjectRemarkLeftTv(getResources()
                    .getString(R.string.forum_input_prompt, "" + String.valueOf(PROJECT_REMARK_INPUT_MAX_LENGTH)));
            saveTheProjectContent();
        }

        // Existing project: loads the details with a wait dialog. The result callback fills the
        // view model and retakes the snapshot.
        if(pageFrom == 2) {
            boolean isShowDialog = true;
            postTaskDetailData(mContext, projectObject.getProjectId(),isShowDialog);
        }

        Log.d("" + projectObject.getProjectTopTag());


        dateSelectDialog = new DateSelectDialog(getActivity());
        dateSelectDialog.init();

        if(pageFrom == 1){
            isEditing = true;
            projectTemplateView.setVisibility(View.VISIBLE);
        } else{
            projectTemplateView.setVisibility(View.GONE);
        }

        // For an existing project, this compares against the owner id already in the view model.
        // checkProjectAdmin recomputes the flag once the loaded details are applied.
        String roleId =  PreferencesUtils.getString(getActivity(), "userId");
        isAdmin = roleId.equals(taskBuildVModel.getProjectOwnerId()) ;

    }

    /**
     * Runs inside initData before isAdmin is recomputed at its end, so here isAdmin holds whatever
     * the static field had before. refreshCommonTopBar later reinstalls the right button from the
     * reloaded value.
     */
    private void initCommonTopBar() {
        Log.d("pageType=" + pageType + ",isAdmin =" + isAdmin);
        if( pageFrom == 1 ){
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                    ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
        } else {
            if(!isAdmin){
                if( projectObject.getProjectTopTag() == PROJECT_SET_TOP ) {
                    projectTopSwitch.setTintColor(ContextCompat.getColor(mContext, R.color.project_list_top_noresponsility));
                    projectTopSwitch.setOn(true);
                }
            }
        }

        if(pageFrom == 1 || isAdmin){
            // OnNoDoubleClickEvent(1000) suppresses repeat taps. In the read-only state a tap
            // switches to editing; otherwise it submits.
            mCommonTopBar.setRightOnClickListener(new OnNoDoubleClickEvent(1000) {
                @Override
                public void singleClick(View v) {
                    if(pageType == 1){
                        setPageTypeEdit();
                        taskBuildVModel.notifyProjectObjectVMchange();
                        refreshPage();
                    } else {
                        submitProjectTask();
                    }
                }
            });
        }

        if(pageFrom == 1) {
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setLeftTextView(R.string.newtask_title, ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        } else if(pageFrom == 2){
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            mCommonTopBar.setLeftTextView("", ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        }

    }

    /**
     * Copies the displayed name and remark texts into the view model before switching to the
     * editable state, so the edit fields start from what was shown.
     */
    private void setPageTypeEdit() {
        String taskNameTvString =  projectNameTv.getText().toString().trim();
        String taskDescTvString =  projectDescTv.getText().toString().trim();
        pageType = 0;
        taskBuildVModel.setPageType(0);
        taskBuildVModel.setProjectTitle(taskNameTvString);
        taskBuildVModel.setRemark(taskDescTvString);

        mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
        mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
    }

    private void updateTaskProgressView(ProjectObject projectObject){
        taskProgressNomalNumTv.setText(getCount(projectObject.getTaskProgressNomalNum()));
        taskProgressWarningNumTv.setText(getCount(projectObject.getTaskProgressWarningNum()));
        taskProgressDelayNumTv.setText(getCount(projectObject.getTaskProgressDelayNum()));
    }

    /**
     * Caps displayed counts at 99, e.g. 150 shows "99" and 42 shows "42".
     */
    private String getCount(int count){
        return String.valueOf((count > 99) ? 99 : count);
    }


    /**
     * Runs after every detail load and every build response. The left bar shows the project title.
     * Only the owner gets a right-button listener, and that listener checks connectivity before
     * switching to edit or submitting. Non-owners have the listener removed and the button hidden.
     */
    private void refreshCommonTopBar() {
        Log.d("pageType=" + pageType + ",isAdmin =" + isAdmin);
        if( isAdmin ){
            if( projectObject.getProjectTopTag() == PROJECT_SET_TOP ) {
                projectTopSwitch.setTintColor(ContextCompat.getColor(mContext, R.color.project_list_top_responsility));
                projectTopSwitch.setOn(true);
            }
        }

        mCommonTopBar.setLeftTextView(2, projectObject.getProjectTitle(),
                ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);

        if( isAdmin ){
            mCommonTopBar.setRightOnClickListener(new OnNoDoubleClickEvent(1000) {
                @Override
                public void singleClick(View v) {
                    if(!NetworkUtils.isConnectivityAvailable(mContext)){
                        ToastUtils.show(mContext, getResources().getString(R.string.network_bad_tips), true);
                        return;
                    }
                    if(pageType == 1){
                        setPageTypeEdit();
                        projectObject.setPageType(pageType);
                        taskBuildVModel.notifyProjectObjectVMchange();
                        projectOperationView.setVisibility(View.GONE);
                        refreshPage();
                    } else {
                        submitProjectTask();
                    }
                }
            });
        } else {
            mCommonTopBar.setRightOnClickListener(null);
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Takes the trimmed edit-text contents into the view model before checking, so the request
     * carries exactly what the checks saw. The add or update code is chosen from pageFrom.
     */
    private void submitProjectTask(){
        String nameEditString = projectNameEt.getText().toString().trim();
        String descEditString = projectDescEt.getText().toString().trim();
        taskBuildVModel.setProjectTitle(nameEditString);
        taskBuildVModel.setRemark(descEditString);
        if( preSubmitRequiredFieldsCheck() ){
            if( pageFrom == 1 ){
                postTaskBuildData(REQUEST_TASK_ADD, false);
            } else {
                postTaskBuildData(REQUEST_TASK_UPDATE, false);
            }
        }
    }

    @RequiresApi(api = 23)
    @Override
    public void initListener() {
        // Hides the keyboard before running the same back logic as the back key.
        mCommonTopBar.setleftOnClickListener(new OnNoDoubleClickEvent(0) {
            @Override
            public void singleClick(View v) {
                ((MainActivity)mContext).setKeyBordInVisible();
                taskDetailGoback();
            }
        });

        projectNameEt.setOnFocusChangeListener(onFocusChangeListener);
        projectDescEt.setOnFocusChangeListener(onFocusChangeListenerDes);


        projectNameEt.addTextChangedListener(taskNameTextWatcher);
        projectDescEt.addTextChangedListener(taskDescTextWatcher);

        // The switch state is driven from the view model's tag, not the isOn argument. Each toggle
        // flips the tag between PROJECT_SET_TOP and PROJECT_NOT_TOP and recolors the switch. It
        // then rechecks whether the finish button should show, so toggling twice returns to the
        // unchanged state.
        projectTopSwitch.setOnSwitchStateChangeListener ( new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(int id, boolean isOn) {
                if( pageType != 1){
                    if(taskBuildVModel.getProjectTopTag() == PROJECT_SET_TOP ){
                        projectTopSwitch.setTintColor(ContextCompat.getColor(mContext, R.color.project_list_top_default));
                        projectTopSwitch.setOn(false);
                        taskBuildVModel.setProjectTopTag(PROJECT_NOT_TOP);
                    } else {
                        projectTopSwitch.setTintColor(ContextCompat.getColor(mContext, R.color.project_list_top_responsility));
                        projectTopSwitch.setOn(true);
                        taskBuildVModel.setProjectTopTag(PROJECT_SET_TOP);
                    }
                    checkShowTopbarRightFinishBtn();
                }
            }
        });


        projectInvalidateView.setOnClickListener(onClickListener);
        projectDeleteView.setOnClickListener(onClickListener);

        scrollViewNoTouch.setScrollViewListener(new ScrollViewNoTouch.ScrollViewListener() {
            @Override
            public void onScrollChanged(int t) {
                if ( t !=  oldScrollEvent){
                    oldScrollEvent = t;
                    switch (t){
                        case ACTION_UP:
                            // The hide animation runs only while the bar counts as visible and no
                            // edit is under way. isCommentVisible flips at animation start, so
                            // another UP before the animation ends does not restart it.
                            if( isCommentVisible && isEditing == false ){
                                projectOperationView.startAnimation(animation);
                            }
                            break;

                        case ACTION_DOWN:
                            if( !isCommentVisible && isEditing == false )  {
                                projectOperationView.startAnimation(animationVisible);
                            }
                            break;

                        case ACTION_BOTTOM:
                            if( !isCommentVisible && isEditing == false )  {
                                isScrollToBottom = true;
                                projectOperationView.startAnimation(animationVisible);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        // Clearing the name goes through taskNameTextWatcher like typing, so the finish button
        // follows the change check.
        projectNameClearView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectNameEt.setText("");
                projectNameClearView.setVisibility(View.GONE);
            }
        });
        Log.d("Register setOnFragmentBackKeyLinersener");
        ((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(this);
        Log.i("TAG------------QX::::>>>"+(MainActivity)getActivity()+"::::"+this);
    }

    /**
     * The visible flag flips when an animation starts, but the bar's visibility only changes when
     * it ends. This keeps the bar drawn while it slides out.
     */
    private void initCommentAnimation() {
        animationVisible = AnimationUtils.loadAnimation(mContext, R.anim.view_vis);
        animationVisible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCommentVisible = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // bottomView is revealed only when the show was triggered by reaching the bottom
                // of the scroll view.
                if(isScrollToBottom){
                    bottomView.setVisibility(View.VISIBLE);
                }
                projectOperationView.setVisibility(View.VISIBLE);
            }
        });

        animation = AnimationUtils.loadAnimation(mContext, R.anim.view_gone);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCommentVisible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                projectOperationView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // The presenter is created with this view and is also bound as the layout's action
        // handler, so clicks in the layout reach it. It replaces whatever setPresenter stored in
        // the constructor.
        presenter = new TaskBuildPresenter(getActivity(), this);
        honorNewtaskFragmentBinding = HonorNewtaskFragmentBinding.inflate(layoutInflater);
        honorNewtaskFragmentBinding.setNewprojectdata(taskBuildVModel);
        honorNewtaskFragmentBinding.setActionHandler(presenter);
        return honorNewtaskFragmentBinding.getRoot();
    }

    @Override
    public void setPresenter(BuildTaskContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setViewModel(TaskBuildVModel taskBuildVModel) {
        this.taskBuildVModel = taskBuildVModel;
    }

    /**
     * Dispatches layout item clicks. 3 and 4 open the date dialog for the start and end date, and
     * 1 opens the PM picker in the editable state only. 2, 5 and 7 open the member, task tree and
     * document pages for existing projects only. 6 opens templates, 12 data dimensions, and 9 to
     * 11 a task search with progress filter 0 to 2.
     */
    @Override
    public void newTaskViewItemClick(int type) {
        Log.d("newTaskViewItemClick, type=" + type);
        Log.d("currenttype=" + taskBuildVModel.getPageType());

        switch (type) {
            case 3:
                showInitDateDialog(type);
                break;
            case 4:
                showInitDateDialog(type);
                break;

            case 1:
                if( pageType == 0){
                    goToAddPMFragment();
                }
                break;

            case 2:
                if(pageFrom != 1) {
                    goToMemberFragment();
                }
                break;

            case 5:
                if(pageFrom != 1) {
                    goToTaskManagerTreeFragment();
                }
                break;

            case 6:
                goToTaskModelFragment();
                break;

            case 7:
                if(pageFrom != 1) {
                    goToDocumentFragment();
                }
                break;

            case 12:
                goToDataDimensionFragment();
                break;

            case 9:
                goToTaskSearchResultFragment(0);
                break;

            case 10:
                goToTaskSearchResultFragment(1);
                break;

            case 11:
                goToTaskSearchResultFragment(2);
                break;

            default:
                break;
        }
    }


    /**
     * Dates can be picked only by the owner or on the create page. isEditing is set first so the
     * scroll listener leaves the operation bar alone while the dialog is open.
     */
    private void showInitDateDialog(int type) {
        if( isAdmin || (pageFrom == 1) ){
            isEditing = true;
            initDateSelectDialog(type);
        }
    }

    /**
     * This variant does not check the owner or the page for anything except the PM row. The tag is
     * only logged.
     */
    @Override
    public void newTaskViewItemClick(int type, int tag) {
        Log.d("newTaskViewtItemClick, type=" + type + ",tag=" + tag);
        switch (type) {
            case 3:
                initDateSelectDialog(type);
                break;
            case 4:
                initDateSelectDialog(type);
                break;

            case 1:
                if(pageType == 0){
                    goToAddPMFragment();
                }
                break;

            case 2:
                goToMemberFragment();
                break;

            case 5:
                goToTaskManagerTreeFragment();
                break;

            case 6:
                goToTaskModelFragment();
                break;

            case 7:
                goToDocumentFragment();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a search limited to this project with one progress value as text, e.g. 1 becomes the
     * list ["1"].
     */
    private void goToTaskSearchResultFragment(int progressId) {
        TaskData taskData = new TaskData();
        taskData.setProjectId(projectObject.getProjectId());
        List<String> progress = new ArrayList<>(15);
        progress.add(""+progressId);
        taskData.setSearchProgress(progress);
        TaskSearchResultFragment taskSearchResultFragment = new TaskSearchResultFragment(taskData);
        getManager().replace(taskSearchResultFragment, "TaskSearchResultFragment");
    }

    /**
     * The PM picker is opened for this project together with the member id list.
     */
    private void goToAddPMFragment(){
        Log.d("goToAddPMFragment, projectId=" + projectObject.getProjectId() + ",memNum=" + projectObject.getMemberNum());
        TaskAddPatnFragment taskAddPatnFragment = new TaskAddPatnFragment(TaskAddPatnFragment.PAGE_FROM_NEW_PROJECT_PM, projectObject.getProjectId(), curMemberLists);
        getManager().replace(taskAddPatnFragment, "taskAddPatnFragment");
    }

    private void goToMemberFragment(){
        Log.d("goToMemberFragment, prj Id=" + projectObject.getProjectId() + ",isAdmin=" + isAdmin);
        ProjectMemberFragment prjMemFragment = new ProjectMemberFragment(projectObject.getProjectId(), projectObject.getProjectTitle(),
                getResources().getString(R.string.project_member),projectObject.getMemberNum(), isAdmin);
        getManager().replace(prjMemFragment, "prjMemFragment");
    }

    private void goToTaskModelFragment(){
        TaskModelFragment taskModelFragment = new TaskModelFragment();
        TaskModelPresenter taskModelPresenter = new TaskModelPresenter(getActivity(), taskModelFragment);
        taskModelFragment.setPresenter(taskModelPresenter);
        getManager().replace(taskModelFragment, "TaskModelFragment");

    }

    private void goToTaskManagerTreeFragment(){

        if(projectObject != null){
            TaskManagerTreeFragment taskManagerTreeFragment = new TaskManagerTreeFragment(projectObject);
            ((MainActivity) mContext).replaceFragment(taskManagerTreeFragment, "TaskManagerTreeFragment");
        }
    }

    private void goToDocumentFragment(){
        Log.d("goToDocumentFragment, prj Id=" + projectObject.getProjectId() + ",isAdmin=" + isAdmin);
        PrjTaskFileFragment taskMaterialFragment = new PrjTaskFileFragment(projectObject, isAdmin);
        ((MainActivity) getActivity()).replaceFragment(taskMaterialFragment, "PrjTaskFileFragment");
    }

    /**
     * The dimension page gets the ProjectObject and its own presenter before it is shown.
     */
    private void goToDataDimensionFragment(){
        Log.d("goToDataDimensionFragment, id=" + projectObject.getProjectDataDimensionId());
        ProjectDataDimensionFragment dataDimensionFragment = new ProjectDataDimensionFragment(projectObject);
        DataDimensionPresenter dataDimensionPresenter = new DataDimensionPresenter(getActivity(), dataDimensionFragment);
        dataDimensionFragment.setPresenter(dataDimensionPresenter);
        getManager().replace(dataDimensionFragment, "ProjectDataDimensionFragment");
    }

    /**
     * The dialog made in initData is reused. The selection listener is replaced on each open, so
     * the captured type decides which date a pick sets.
     */
    private void initDateSelectDialog(final int type){
        if (dateSelectDialog == null) {
            dateSelectDialog = new DateSelectDialog(getActivity());
            dateSelectDialog.init();
        }

        dateSelectDialog.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget,
                                       @NonNull CalendarDay date, boolean selected) {

                // A pick always hides the operation bar and rechecks the finish button, even when
                // setTime rejects the date.
                String setTime = TimeUtils.stringToDateDetail(date.getDate());
                setTime(type, dateSelectDialog, setTime);
                projectOperationView.setVisibility(View.GONE);
                checkShowTopbarRightFinishBtn();
            }
        });

        if(type == 3){
            dateSelectDialog.showDialog(projectStartTimeTv);
        } else {
            dateSelectDialog.showDialog(projectEndTimeTv);
        }
    }

    /**
     * Checks the picked date against the other end of the range by comparing the formatted strings
     * with compareTo. On rejection a toast shows and the dialog stays open for another pick.
     */
    private void setTime(int type, DateSelectDialog basePopupWindow, String setTime) {
        if (type == 3) {
            // A start is accepted when its string is not after the end string (equal strings
            // pass), or when no end is set yet and the pick is not empty.
            if(taskBuildVModel.getEndDate() != null && setTime != null && setTime.compareTo(taskBuildVModel.getEndDate()) <= 0){
                taskBuildVModel.setStartDate(setTime);
                basePopupWindow.dismissDialog();

            } else if( StringUtils.isEmpty(taskBuildVModel.getEndDate()) && (!StringUtils.isEmpty(setTime)) ){
                taskBuildVModel.setStartDate(setTime);
                basePopupWindow.dismissDialog();

            } else {
                ToastUtils.show(getActivity(), R.string.end_date_must_later_than_start_date, true);
            }
        } else if (type == 4) {
            // An end is accepted at or after the start. With no start, any non-empty pick is
            // accepted, and an empty pick just closes the dialog.
            if(taskBuildVModel.getStartDate() != null && setTime != null && setTime.compareTo(taskBuildVModel.getStartDate()) >= 0){
                taskBuildVModel.setEndDate(setTime);
                basePopupWindow.dismissDialog();

            } else if( StringUtils.isEmpty(taskBuildVModel.getStartDate()) && (!StringUtils.isEmpty(setTime)) ){
                taskBuildVModel.setEndDate(setTime);
                basePopupWindow.dismissDialog();
            } else if (StringUtils.isEmpty(taskBuildVModel.getStartDate()) && StringUtils.isEmpty(setTime)){
                Log.d("no change");
                basePopupWindow.dismissDialog();
            } else {
                ToastUtils.show(getActivity(), R.string.set_date_must_later_than_start_date_and_current_date, true);
            }
        }
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus gain records that the name is being edited and updates the clear button and
            // edit views; focus loss only clears the flag.
            Log.d("onFocusChange, id="+v.getId()+",hasFocus="+hasFocus);
            if (hasFocus) {
                isEditeFousName=true;
                editTextViewChange(v);
            } else {
                isEditeFousName=false;
            }
        }
    };

    private View.OnFocusChangeListener onFocusChangeListenerDes = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                isEditeFousDes=true;
                editTextViewChange(v);
            } else {
                isEditeFousDes=false;
            }
        }
    };

    /**
     * Focus on the name shows the clear button if the name has text; focus on the description
     * hides it. Only on an existing project with a detected change does focus also switch to the
     * matching edit view.
     */
    private void editTextViewChange(View v) {
        if(v.getId() == R.id.newtask_name_edit){
            String currentStr = projectNameEt.getText().toString();
            if (!"".equals(currentStr)){
                projectNameClearView.setVisibility(View.VISIBLE);
            }
        }else if(v.getId() == R.id.newtask_desc_edit){
            projectNameClearView.setVisibility(View.GONE);
        }
        boolean ischange = preSubmitCheckContentIsChange();
        if (ischange == true) {
            if (v.getId() == R.id.newtask_name_edit && pageFrom != 1) {
                    showProjectNameEditView();
                String currentStr = projectNameEt.getText().toString();
                if (!"".equals(currentStr)){
                    projectNameClearView.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.newtask_desc_edit && pageFrom != 1) {
                    showProjectDescEditView();
                projectNameClearView.setVisibility(View.GONE);
            }
        }
    }

    private TextWatcher taskNameTextWatcher = new TextWatcher() {
        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Longer input is cut, e.g. 165 pasted characters become the first 160. The setText
            // call re-enters this watcher with 160 characters, which then takes the else branch.
            if(s.length() > PROJECT_NAME_INPUT_MAX_LENGTH) {
                temp = s.subSequence(0, PROJECT_NAME_INPUT_MAX_LENGTH);
                projectNameEt.setText(temp);
                projectNameEt.setSelection(temp.length());
            }else{
                temp = s;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // On a change found outside the first pass after loading, this shows the clear button
            // only for non-empty text, shows finish and hides the operation bar. Otherwise an
            // existing project hides finish and shows the bar again. Typing back to the snapshot
            // value therefore restores the read view.
            int currentStrSize = s.length();
            boolean ischange = preSubmitCheckContentIsChange();
            if (ischange == true && !isOneInterface) {
                if(pageFrom==1){
                    isOneInterface=false;
                }
                if (currentStrSize == 0) {
                    projectNameClearView.setVisibility(View.GONE);
                }else{
                    projectNameClearView.setVisibility(View.VISIBLE);
                }
                mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
                mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                        ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
                projectOperationView.setVisibility(View.GONE);
                isEditing = true;
            } else {
                isOneInterface=false;
                if(pageFrom != 1) {
                    mCommonTopBar.getRightLayout().setVisibility(View.GONE);
                    projectOperationView.setVisibility(View.VISIBLE);
                    isEditing = false;
                } else{
                    isEditing = true;
                }
            }
        }
    };


    private TextWatcher taskDescTextWatcher = new TextWatcher() {
        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Past 1000 characters, the first 1000 are kept and trimmed before being written back.
            if(s.length() > PROJECT_REMARK_INPUT_MAX_LENGTH) {
                temp = s.subSequence(0, PROJECT_REMARK_INPUT_MAX_LENGTH);
                projectDescEt.setText(temp.toString().trim());
                projectDescEt.setSelection(temp.length());
            }else{
                temp = s;
            }

            // temp holds the kept text, so the counter reads 1000 minus its length, e.g. 1000 -
            // 994 = 6.
            taskBuildVModel.setProjectRemarkLeftTv(getResources()
                    .getString(R.string.forum_input_prompt, "" + String.valueOf(PROJECT_REMARK_INPUT_MAX_LENGTH-temp.length())));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same finish-button and operation-bar switching as the name watcher. On the create
            // page the field always counts as being edited.
            boolean ischange = preSubmitCheckContentIsChange();
            if (ischange == true && !isOneInterface) {
                if(pageFrom==1){
                    isOneInterface=false;
                }
                mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
                mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                        ContextCompat.getColor(mContext, com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
                projectOperationView.setVisibility(View.GONE);
                isEditing = true;
            } else {

                    if(pageFrom != 1) {
                        mCommonTopBar.getRightLayout().setVisibility(View.GONE);
                        projectOperationView.setVisibility(View.VISIBLE);
                    }


                if(pageFrom==1){
                    isOneInterface=false;
                    isEditing = true;
                }else{
                    isEditing = false;
                }
            }

            // grow the description area with its line count, 90dp minimum
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // One is added to the line count. Up to 4 counted lines, i.e. 3 real lines,
                    // use the 90dp minimum. E.g. 6 real lines with a 40px line height give 7 * 40
                    // = 280px.
                    int lineCount = projectDescEt.getLineCount()+1;
                    int lineHight = projectDescEt.getLineHeight();
                    int viewHight = lineHight * lineCount;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adjustHeightView.getLayoutParams();
                    if(lineCount <=4){
                        params.height = DisplayUtil.dip2px(mContext, 90);
                    }else {
                        params.height = viewHight;
                    }
                    adjustHeightView.setLayoutParams(params);

                }
            }, 100);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Invalidate and delete record an analytics event, then open a confirmation with
            // operation type 1 or 2. That type is sent as opType.
            switch (v.getId()){
                case R.id.project_operation_invalidate:
                    MobclickAgentUmeng.onEvent(mContext, 7000, 3000, 2);
                    showProjectOperationDialog(1);
                    break;

                case R.id.project_operation_delete:
                    MobclickAgentUmeng.onEvent(mContext, 7000, 3000, 3);
                    showProjectOperationDialog(2);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Only the confirm button posts the operation, and both buttons dismiss the dialog first.
     * baseDialog is one field that each dialog opened here overwrites.
     */
    private void showProjectOperationDialog(final int type) {
        Log.d("showProjectOperationDialog, type=" + type);
        String promptStr = "";
        if( type == 1){
            promptStr = getString(R.string.dialog_invalidate_project_prompt);
        } else if( type == 2 ){
            promptStr = getString(R.string.dialog_delete_project_prompt);
        }
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.dissmissTitle();
        // The dimension resource is in pixels and is converted to sp for the dialog text.
        dialogTextSize = DisplayUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.defualt_textsize_minimum));
        baseDialog.setContentText(promptStr, ContextCompat.getColor(mContext, R.color.item_text_color_dark), dialogTextSize);
        baseDialog.setOkButton(
                getResources().getString(R.string.dialog_base_confirm),
                ContextCompat.getColor(mContext, R.color.menu_text_select),
                dialogTextSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismissDialog();
                        postProjectOperation(mContext, type);
                    }
                });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel),
                ContextCompat.getColor(mContext, R.color.menu_text_select),dialogTextSize,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismissDialog();
                    }
                });
        baseDialog.showDialog();
    }


    /**
     * Confirm leaves the page without saving. Cancel keeps the page open with its unsaved edits.
     */
    private void showAbandonChangeDialog(){
        Log.d("showAbandonChangeDialog");
        String promptStr =   getResources().getString(R.string.project_abandon_change);
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.dissmissTitle();
        dialogTextSize = DisplayUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.defualt_textsize_minimum));
        baseDialog.setContentText(promptStr, ContextCompat.getColor(mContext, R.color.item_text_color_dark), dialogTextSize);
        baseDialog.setOkButton(
                getResources().getString(R.string.edit_back_confirm),
                ContextCompat.getColor(mContext, R.color.menu_text_select),
                dialogTextSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismissDialog();
                        getManager().back();
                    }
                });
        baseDialog.setCancleButton(getResources().getString(R.string.edit_back_cancle),
                ContextCompat.getColor(mContext, R.color.menu_text_select),dialogTextSize,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismissDialog();
                    }
                });
        baseDialog.showDialog();
    }

    /**
     * Puts the page into read-only state after a save or a submit with no changes. It retakes the
     * snapshot so later comparisons start from the saved values, then recomputes ownership, hides
     * the editing helpers and refreshes. If the user is no longer the owner, e.g. after handing
     * the PM role to someone else, the page closes.
     */
    private void refreshEditSuccessView(){
        pageType = 1;
        taskBuildVModel.setPageType(pageType);
        taskBuildVModel.notifyProjectObjectVMchange();
        saveTheProjectContent();
        checkProjectAdmin();
        if (projectNameEt != null) {
            projectNameEt.clearFocus();
            projectNameVoiceView.setVisibility(View.INVISIBLE);
        }
        if (projectDescEt != null) {
            projectDescEt.clearFocus();
            projectDescEditInputTipView.setVisibility(View.INVISIBLE);
            projectDescLeftCountTv.setVisibility(View.INVISIBLE);
            projectDescVoiceView.setVisibility(View.INVISIBLE);
        }
        refreshPage();
        if( !isAdmin ){
            getManager().back();
        }
    }

    /**
     * Stores the id from the create response and the current title, so later detail and operation
     * requests address the created project.
     */
    private void getProjectObjectInfo(String projectId){
        if(projectObject == null){
            projectObject = new ProjectObject();
        }
        projectObject.setProjectId(projectId);
        projectObject.setProjectTitle(taskBuildVModel.getProjectTitle());
    }

    /**
     * Builds one JSON string under requestParamaters. A create sends the data dimension and
     * template ids; an update sends the project id instead. Offline, only a toast is shown and
     * nothing is posted.
     */
    private void postTaskBuildData(final int requestCode, final boolean isBack) {
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad),
                    true);
            return;
        }

        ((MainActivity)getActivity()).setKeyBordInVisible();
        Map<String, String> map =  new HashMap<>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(mContext,
                    "userId"));
            jsonObject.put("projectName", taskBuildVModel.getProjectTitle());
            jsonObject.put("projectOwner", taskBuildVModel.getProjectOwnerId());
            jsonObject.put("startDate", taskBuildVModel.getStartDate());
            jsonObject.put("endDate", taskBuildVModel.getEndDate());
            jsonObject.put("isTop", taskBuildVModel.getProjectTopTag());
            jsonObject.put("remark", taskBuildVModel.getRemark());
            jsonObject.put("programType", "1");
            if(pageFrom == 1){
                jsonObject.put("programId", taskBuildVModel.getProjectDataDimensionId());
                jsonObject.put("templateId", taskBuildVModel.getProjectTemplateId());
            } else {
                jsonObject.put("projectId", taskBuildVModel.getProjectObject().getProjectId());
            }
            jsonObject.put("language", ""+String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        Log.d("postTaskBuildData, map=" + map.toString());
        TaskBuildPostAction taskBuildPostAction = new TaskBuildPostAction(mContext, map, requestCode, true,true);

        unitActionUtil.doAction(taskBuildPostAction, new IAfterUnitActionDo() {

            @Override
            public void doAfter(int code, Object object) {
                Log.d("postTaskBuildData, code=" + code + ",prjId=" + object);
                // isBack leaves the page before the result is handled; every caller here passes
                // false.
                if(isBack){
                    getManager().back();
                }
                // A null result is treated as a failure, and pageFrom chooses between the create
                // and update failure toasts.
                if (object != null) {
                    doAfterTaskBuild(code, object);
                } else {
                    if(pageFrom == 1){
                        ToastUtils.show(getActivity(), R.string.project_create_failure, true);
                    }else {
                        ToastUtils.show(getActivity(), R.string.project_update_failure, true);
                    }
                }
            }

        }, new HashMap<String, String>(15));

    }

    /**
     * A create response without projectId shows a failure and leaves the page in create mode. With
     * an id, the page becomes the detail view of the new project. An update records the current
     * owner as the origin PM. In every case refreshCommonTopBar runs last to rebuild the right
     * button for the current ownership.
     */
    private void doAfterTaskBuild(int code, Object object) {
        Log.d("doAfterTaskBuild, code=" + code + ",pageFrom=" + pageFrom + ",object=" + object);
        switch (code){
            case REQUEST_TASK_ADD:{
                String projectId = "";
                if( ((JSONObject)object).has("projectId")){
                    try {
                        projectId = (((JSONObject)object).getString("projectId"));
                        Log.d("projectId=" + projectId);
                        getProjectObjectInfo(projectId);
                    } catch (JSONException e) {
                        Log.e(e.getMessage());
                    }
                } else {
                    Log.d("No Project Id projectId=" + projectId);
                    ToastUtils.show(getActivity(), R.string.project_create_failure, true);
                    break;
                }
                mCommonTopBar.setRightViewNull();
                mCommonTopBar.getRightLayout().setVisibility(View.GONE);
                projectNameClearView.setVisibility(View.GONE);
                // From here on, the fragment acts as the detail page of the new project, so the
                // next save sends REQUEST_TASK_UPDATE.
                pageFrom = 2;
                projectObject.setPageFrom(pageFrom);
                refreshEditSuccessView();
            }
            break;

            case REQUEST_TASK_UPDATE:
                originPmId = projectObject.projectOwnerId;
                originPmName = projectObject.projectOwnerName;
                projectNameClearView.setVisibility(View.GONE);
                mCommonTopBar.setRightViewNull();
                mCommonTopBar.getRightLayout().setVisibility(View.GONE);
                refreshEditSuccessView();
                break;

            default:
                break;
        }

        refreshCommonTopBar();
    }

    /**
     *
     * @param context
     * @param projectId
     * @param isShowDialog  if connect net, whether show wait dialog
     */
    private void postTaskDetailData(final Context context, String projectId, boolean isShowDialog) {

        // Offline, ownership is decided from the ProjectObject already held, the text fields are
        // blanked and the page is refreshed with a toast. No request is made.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            String userid = PreferencesUtils.getString(context, "userId");
            isAdmin = userid.equals(projectObject.getProjectOwnerId());
            projectObject.setProjectTitle("");
            projectObject.setProjectOwnerName("");
            projectObject.setRemark("");
            taskBuildVModel.setProjectObject(projectObject);
            refreshPage();
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad),
                    true);
            return;
        }

        Map<String, String> map =  new HashMap<>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginUserId", PreferencesUtils.getString(mContext,
                    "userId"));
            jsonObject.put("language", ""+String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        Log.d("postTaskDetailData, map=" + map.toString());

        ProjectDetaiPostAction prjDetailPostAction = new ProjectDetaiPostAction(context, map);
        // The 1010 reload passes false, so the progress counts refresh without a wait dialog.
        prjDetailPostAction.setShowDialog(isShowDialog);
        unitActionUtil.doAction(prjDetailPostAction, new IAfterUnitActionDo() {

            @Override
            public void doAfter(int code, Object object) {
                Log.d("postTaskBuildData, code=" + code );
                // A null result falls back to showing the ProjectObject already held.
                if (object != null) {
                    doAfterProjectDetail(code, object);
                } else {
                    showProjectDetail();
                }
            }

        }, new HashMap<String, String>(15));
    }

    /**
     * Replaces projectObject with the response and records its owner as the origin PM before the
     * progress-only early return. Even the silent reload therefore updates originPmId.
     */
    private void doAfterProjectDetail(int code, Object object) {
        Log.d("doAfterProjectDetail, code=" + code + ",object=" + object);
        projectObject = (ProjectObject)object;

        originPmId = this.projectObject.projectOwnerId;
        originPmName = this.projectObject.projectOwnerName;

        if(isRefreshTaskStatus){
            isRefreshTaskStatus = false;
            /** only the task progress counts are refreshed */
            updateTaskProgressView(projectObject);
            return;
        }

        taskBuildVModel.setPageType(pageType);

        // The counter text is put on the new object so the binding shows it once the object is set
        // below.
        projectObject.setProjectRemarkLeftTv(getResources()
                .getString(R.string.forum_input_prompt, "" + String.valueOf(PROJECT_REMARK_INPUT_MAX_LENGTH- taskBuildVModel.getRemark().length())));

        taskBuildVModel.setProjectObject(projectObject);
        taskBuildVModel.notifyProjectObjectVMchange();
        Log.d("prjId=" + projectObject.getProjectId());
        // saved values are compared while editing to decide whether the finish button shows
        saveTheProjectContent();
        // Tag 1 is PROJECT_SET_TOP. The switch color and state are set here to match the loaded
        // project.
        if(projectObject.getProjectTopTag() == 1){
            projectTopSwitch.setTintColor(getActivity().getResources().getColor(R.color.project_list_top_responsility));
            projectTopSwitch.setOn(true);
        } else {
            projectTopSwitch.setTintColor(getActivity().getResources().getColor(R.color.project_list_top_default));
            projectTopSwitch.setOn(false);
        }
        // checkProjectAdmin reads the owner from the view model, so it has to come after
        // setProjectObject. refreshPage and refreshCommonTopBar then use the new isAdmin.
        checkProjectAdmin();
        refreshPage();
        hideVoiceView();
        refreshCommonTopBar();
        updateTaskProgressView(projectObject);
    }

    /**
     * Fallback used when the detail request returns nothing. It runs the same steps as
     * doAfterProjectDetail with the object already held; the top-tag check allows for a null
     * projectObject.
     */
    private void showProjectDetail() {
        Log.d("showProjectDetail");
        if( projectObject != null ) {
            taskBuildVModel.setProjectObject(projectObject);
        }
        taskBuildVModel.setPageType(pageType);
        taskBuildVModel.notifyProjectObjectVMchange();

        saveTheProjectContent();
        if(projectObject != null && projectObject.getProjectTopTag() == 1){
            projectTopSwitch.setTintColor(getActivity().getResources().getColor(R.color.project_list_top_responsility));
            projectTopSwitch.setOn(true);
        } else {
            projectTopSwitch.setTintColor(getActivity().getResources().getColor(R.color.project_list_top_default));
            projectTopSwitch.setOn(false);
        }
        checkProjectAdmin(); // check isAdmin

        refreshPage();
        hideVoiceView();

        refreshCommonTopBar();
        updateTaskProgressView(projectObject);
    }

    /**
     * Hides the name and description voice buttons and the remark counter after a load, since the
     * page opens in its read view.
     */
    private void hideVoiceView(){
        if(projectNameVoiceView != null && projectNameVoiceView.getVisibility() == View.VISIBLE){
            projectNameVoiceView.setVisibility(View.GONE);
        }
        if(projectDescVoiceView != null && projectDescVoiceView.getVisibility() == View.VISIBLE) {
            projectDescVoiceView.setVisibility(View.GONE);
        }
        if(projectDescLeftCountTv != null && projectDescLeftCountTv.getVisibility() == View.VISIBLE){
            projectDescLeftCountTv.setVisibility(View.GONE);
        }
    }


    /**
     * opType 1 invalidates and 2 deletes, as chosen by the confirmation dialog. The project id
     * falls back to an empty string when no project is held. Offline, only a toast is shown.
     */
    private void postProjectOperation(final Context context, final int operateType) {
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad),
                    true);
            return;
        }

        Map<String, String> map =  new HashMap<>(15);
        JSONObject jsonObject = new JSONObject();
        String projectId = "";
        if(projectObject != null){
            projectId = projectObject.getProjectId();
        }
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginUserId", PreferencesUtils.getString(mContext,
                    "userId"));
            jsonObject.put("opType", operateType);
            jsonObject.put("language", ""+String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        Log.d("postProjectOperation, map=" + map.toString());

        ProjectOperationPostAction projectOperationPostAction = new ProjectOperationPostAction(context, map, operateType);

        unitActionUtil.doAction(projectOperationPostAction, new IAfterUnitActionDo() {

            @Override
            public void doAfter(int code, Object object) {
                Log.d("postProjectOperation, code=" + code );
                if (object != null) {
                    doAfterProjectOperation(code, object);
                } else {
                    doProjectOperationFail(code);

                }
            }

        }, new HashMap<String, String>(15));
    }

    /**
     * On success, the project id is added to MainActivity's delete list and the page closes.
     */
    private void doAfterProjectOperation(int code, Object object) {
        Log.d("doAfterProjectOperation, code=" + code + ",object=" + object);
        ((MainActivity)getActivity()).addToDeletePrjTaskList(projectObject.getProjectId());
        getManager().back();
    }

    /**
     * code is compared with 1 and 2 to pick the invalidate or delete failure message; any other
     * code shows nothing.
     */
    private void doProjectOperationFail(int code) {
        Log.d("doProjectOperationFail, code=" + code);
        if( code == 1){
            ToastUtils.show(mContext, R.string.invalidate_project_fail,  1, true);
        } else if( code == 2){
            ToastUtils.show(mContext, R.string.delete_project_fail, 1, true);
        }
    }

    /**
     * This snapshot is what preSubmitCheckContentIsChange compares against. It is taken after the
     * create defaults, after each detail load and after each successful or no-change save.
     */
    private void saveTheProjectContent(){
        curProjectName = taskBuildVModel.getProjectTitle();
        curProjectRemark = taskBuildVModel.getRemark();
        curStartDate = taskBuildVModel.getStartDate();
        curEndDate = taskBuildVModel.getEndDate();
        curProjectOwnerId = taskBuildVModel.getProjectOwnerId();
        curProjectTopTag = taskBuildVModel.getProjectTopTag();
        curProjectDataDimensionId = taskBuildVModel.getProjectDataDimensionId();
        curTaskModelId = taskBuildVModel.getProjectTemplateId();
        curProjectDataDimensionId = taskBuildVModel.getProjectDataDimensionId();
    }
    @Override
    public void goToXFSpeechFragment(int tag){
        Log.d("goToXFSpeechFragment");
        xfSpeechTag = tag;
        XFSpeechFragment fragment = new XFSpeechFragment();
        ((MainActivity) mContext).replaceFragment(fragment, "XFSpeechFragment");
    }

    /**
     * Returns true only when submission should go ahead. On an existing project with nothing
     * changed, it shows a toast, returns to read-only and returns false. Otherwise the name, owner
     * and both dates are required, and a data dimension name as well when creating.
     */
    private boolean preSubmitRequiredFieldsCheck(){
        boolean isContentCheckPass = false;
        Log.d("preSubmitRequiredFieldsCheck");
        if(!preSubmitCheckContentIsChange() && pageFrom == 2){
            ToastUtils.show(mContext, R.string.content_no_change, true);
            refreshEditSuccessView();
            mCommonTopBar.setRightViewNull();
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            if( isAdmin ){
                Log.d("isAdmin");
            } else {
                // A non-owner also loses the data dimension click and keeps the top switch in its
                // no-responsibility color.
                projectDataDimensionView.setClickable(false);
                projectDataDimensionView.setOnClickListener( null );
                if( projectObject.getProjectTopTag() == 1 ) {
                    projectTopSwitch.setTintColor(getActivity().getResources().getColor(R.color.project_list_top_noresponsility));
                    projectTopSwitch.setOn(true);
                }
            }
            return false;
        } else {
            if( pageFrom == 1 ){
                if( TextUtils.isEmpty(taskBuildVModel.getProjectTitle())
                        || TextUtils.isEmpty(taskBuildVModel.getProjectOwnerId())
                        || TextUtils.isEmpty(taskBuildVModel.getStartDate())
                        || TextUtils.isEmpty(taskBuildVModel.getEndDate())
                        || TextUtils.isEmpty(taskBuildVModel.getProjectDataDimensionName())
                        ){
                    ToastUtils.show(mContext, R.string.project_new_text_null,
                            1, true);
                } else {
                    isContentCheckPass = true;
                }
            } else {
                if( TextUtils.isEmpty(taskBuildVModel.getProjectTitle())
                    || TextUtils.isEmpty(taskBuildVModel.getProjectOwnerId())
                    || TextUtils.isEmpty(taskBuildVModel.getStartDate())
                    || TextUtils.isEmpty(taskBuildVModel.getEndDate())) {
                    ToastUtils.show(mContext, R.string.project_new_text_null,
                            1, true);
                } else {
                    isContentCheckPass = true;
                }
            }
        }
        return isContentCheckPass;
    }

    /**
     * Returns true at the first field that differs from the snapshot. Offline, or when the name's
     * star label is hidden, it returns false without comparing. An empty snapshot value counts as
     * changed only when the current value is non-empty. Name and remark are compared trimmed and
     * case-insensitively, e.g. "Alpha" against " alpha " is unchanged. The ids and dates are
     * compared case-insensitively and the top tag exactly.
     */
    private boolean preSubmitCheckContentIsChange(){
        boolean isContentChange = false;
        if( !NetworkUtils.isConnectivityAvailable(mContext) ){
            return isContentChange;
        }
        if( project_name_star_tv.getVisibility() != View.VISIBLE ){
            return isContentChange;
        }
        String projectNameString = projectNameEt.getText().toString();
        String projectDescString = projectDescEt.getText().toString();
        String projectOwnerId = taskBuildVModel.getProjectOwnerId();
        int projectTopTag = taskBuildVModel.getProjectTopTag();

        if( (StringUtils.isEmpty(curProjectName) && !StringUtils.isEmpty(projectNameString.trim()))
                || ( !StringUtils.isEmpty(curProjectName)  && !curProjectName.trim().equalsIgnoreCase(projectNameString.trim())) ){
            isContentChange = true;
            return isContentChange;
        }

        if( (StringUtils.isEmpty(curProjectRemark) && !StringUtils.isEmpty(projectDescString.trim()))
                || (!StringUtils.isEmpty(curProjectRemark)  && !curProjectRemark.trim().equalsIgnoreCase(projectDescString.trim())) ){
            isContentChange = true;
            return isContentChange;
        }

        if( isPmChange == true){ // there is no change
            // The flag is consumed here, so only the first check after a pick skips the owner
            // comparison.
            isPmChange = false;
        } else if( (StringUtils.isEmpty(curProjectOwnerId) && !StringUtils.isEmpty(projectOwnerId))
                || (!StringUtils.isEmpty(curProjectOwnerId)  && !curProjectOwnerId.equalsIgnoreCase(projectOwnerId)) ){
            isContentChange = true;
            return isContentChange;
        }

        if( (StringUtils.isEmpty(curStartDate) && !StringUtils.isEmpty(taskBuildVModel.getStartDate()))
                || (!StringUtils.isEmpty(curStartDate) && !curStartDate.equalsIgnoreCase(taskBuildVModel.getStartDate())) ){
            isContentChange = true;
            return isContentChange;
        }
        if( (StringUtils.isEmpty(curEndDate) && !StringUtils.isEmpty(taskBuildVModel.getEndDate()))
                || (!StringUtils.isEmpty(curEndDate) && !curEndDate.equalsIgnoreCase(taskBuildVModel.getEndDate())) ){
            isContentChange = true;
            return isContentChange;
        }


        if( (StringUtils.isEmpty(curProjectDataDimensionId) && !StringUtils.isEmpty(taskBuildVModel.getProjectDataDimensionId()))
                || (!StringUtils.isEmpty(curProjectDataDimensionId) && !curProjectDataDimensionId.equalsIgnoreCase(taskBuildVModel.getProjectDataDimensionId())) ){
            isContentChange = true;
            return isContentChange;
        }


        if( (StringUtils.isEmpty(curProjectDataDimensionId) && !StringUtils.isEmpty(taskBuildVModel.getProjectDataDimensionId()))
                || ( !StringUtils.isEmpty(curProjectDataDimensionId) && !curProjectDataDimensionId.equalsIgnoreCase(taskBuildVModel.getProjectDataDimensionId())) ){
            isContentChange = true;
            return isContentChange;
        }

        if( (StringUtils.isEmpty(curTaskModelId) && !StringUtils.isEmpty(taskBuildVModel.getProjectTemplateId()))
                || ( !StringUtils.isEmpty(curTaskModelId) && !curTaskModelId.equalsIgnoreCase(taskBuildVModel.getProjectTemplateId()) )
                || (curProjectTopTag != projectTopTag) ){
            isContentChange = true;
            return isContentChange;
        }

        return isContentChange;
    }

    /**
     * On the create page, finding no change leaves the finish button as it is. On an existing
     * project, the operation bar comes back instead.
     */
    private void checkShowTopbarRightFinishBtn(){
        if( preSubmitCheckContentIsChange() ){
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(false, 0, R.string.newtask_finish,
                    getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
            isEditing = true;
            if(projectOperationView != null) {
                projectOperationView.setVisibility(View.GONE);
            }
        } else if( pageFrom != 1){
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            if(projectOperationView != null) {
                projectOperationView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * This comparison is case-sensitive, unlike the owner comparison in
     * preSubmitCheckContentIsChange.
     */
    private void checkProjectAdmin(){
        String roleId =  PreferencesUtils.getString(getActivity(), "userId");
        isAdmin = roleId.equals(taskBuildVModel.getProjectOwnerId()) ;
        Log.d("checkProjectAdmin, isAdmin=" + isAdmin);
    }

    @Override
    public void setUmengPageTitle() {
        // Reports the create or detail page title according to pageFrom.
        super.setUmengPageTitle();
        if( pageFrom == 1){
            setPageTitle(getActivity().getString(R.string.pagetitle_projectbuild_fragment));
        } else {
            setPageTitle(getActivity().getString(R.string.pagetitle_projectdetail_fragment));
        }
    }

    /**
     * Makes the field focusable and focuses it at once, then shows the keyboard after delaytime
     * milliseconds.
     */
    private void clearSearchKey(long delaytime, final EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethodManager(editText);
            }
        }, delaytime);

    }
    private void showInputMethodManager(EditText editText){
        Log.d("showInputMethodManager");
        // The keyboard is requested only once the window's decor view exists, because
        // peekDecorView returns null before it is created.
        View view = getActivity().getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isActive = inputMethodManager.isActive();
            Log.d("showInputMethodManager, isActive="+isActive );
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

}
