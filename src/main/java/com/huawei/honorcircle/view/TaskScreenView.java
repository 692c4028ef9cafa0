/*
 * Builds the task filter panel: a keyword box, an optional project-name box, a date range picker,
 * and two checkable grids, one of six task statuses and one of three progress levels. The
 * constructors store the project id, search type and origin index before inflating, because
 * initView reads the origin to decide whether the project search row shows. The confirm button and
 * the IME search action on either text box both end in confirmBtnClick, which packs the current
 * inputs and checked codes into a TaskData for the confirm listener. The talk icon notifies its
 * listener, hides the keyboard and swaps in the speech fragment through the hosting MainActivity.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.adapter.TaskScreenStateAdapter;
import com.huawei.honorcircle.page.model.entity.TaskScreenItemObject;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.hwebgappstore.view.ClearEditText;
import com.huawei.hwebgappstore.view.ClearEditTextSearch;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:  TaskScreenView.java
 * @Description: 任务管理筛选布局
 */

public class TaskScreenView extends LinearLayout {

    /**
     * Supplies the start and end dates copied into TaskData on confirm.
     */
    private DateSelectView dateSelectView;

    /**
     * Grids of status and progress chips, each backed by one of the adapters and item lists below.
     */
    private RecyclerView statusRecyclerView;
    private RecyclerView progressRecyclerView;

    private OnTaskScreenConfirmListener onTaskScreenConfirmListener;
    private OnTaskScreenTalkOnClickListener onSpeechTalkOnClickListener;
    private OnTaskScreenGreyClickListener onTaskScreenGreyClickListener;

    private Context context;
    private Button confirmBtn;
    private View talkView;

    private View screenSearchProjectLayout;

    private ClearEditText editSearchKey;
    private ClearEditTextSearch searchProjectEdit;

    /**
     * Origin index fixed at construction: 1 shows the project name row with the condition title;
     * any other value hides the row and shows the time title.
     */
    private int screenFrom;

    private TextView screenSearchTitle;

    private TaskScreenStateAdapter taskScreenStateAdapter;
    private TaskScreenStateAdapter progressScreenStateAdapter;

    /**
     * Item lists whose checked flags are read at confirm time; they are built once during initView
     * and handed to the adapters.
     */
    private List<TaskScreenItemObject> progressList;
    private List<TaskScreenItemObject> statuList;

    /**
     * Shared by the confirm button and the talk icon, told apart by view id; any other id is
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_screen_confirm:  //确认
                    confirmBtnClick();
                    break;
                case R.id.search_record_tackimage:
                    replaceVoiceFragment();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last keyword passed to setSearchKeyStr; typing in the box does not update it, so it can
     * differ from the box text.
     */
    private String searchKeyStr;
    /**
     * Passed back unchanged in onTaskScreenConfirmClick; stays 0 when built from XML.
     */
    private int searchType;

    private InputMethodManager inPutMM;

    /**
     * Copied into every TaskData; stays null when built from XML.
     */
    private String projectId;

    private boolean isSearchProject;

    /**
     * Set on both text boxes: only the IME search action submits and is reported as handled; any
     * other action returns false so default handling runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
            boolean result = false;
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    confirmBtnClick();
                    result = true;
                    break;
            }
            return result;
        }
    };

    public TaskScreenView(Context context, String project, int type) {
        super(context);
        this.context = context;
        this.projectId = project;
        this.searchType = type;
        // screenFrom must be set before initView, which reads it; 0 keeps the project search row
        // hidden.
        this.screenFrom = 0;
        initView();
        initListener();
    }

    public TaskScreenView(Context context, String project, int type, int fromIndex) {
        super(context);
        this.context = context;
        this.projectId = project;
        this.searchType = type;
        this.screenFrom = fromIndex;
        initView();
        initListener();
    }

    /**
     * XML path: projectId stays null and searchType and screenFrom stay 0, so the panel shows the
     * time title without the project row.
     */
    public TaskScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        // Inflated without a parent, so the root's own layout attributes are dropped and the
        // match-parent params below apply instead.
        View screenView = LayoutInflater.from(context).inflate(R.layout.task_manager_screen_layout, null);
        dateSelectView = (DateSelectView) screenView.findViewById(R.id.task_screen_date_select);
        confirmBtn = (Button) screenView.findViewById(R.id.task_screen_confirm);
        talkView = screenView.findViewById(R.id.search_record_tackimage);
        editSearchKey = (ClearEditText) screenView.findViewById(R.id.edit_search_key_name);
        statusRecyclerView = (RecyclerView) screenView.findViewById(R.id.task_screen_fixgridlayout);
        progressRecyclerView = (RecyclerView) screenView.findViewById(R.id.task_screen_progress_fixgridlayout);

        screenSearchTitle = (TextView) screenView.findViewById(R.id.screen_search_title);

        screenSearchProjectLayout = screenView.findViewById(R.id.project_search_name_layout);
        searchProjectEdit = (ClearEditTextSearch) screenView.findViewById(R.id.edit_search_project_name);
        // screenFrom 1: opened from the project screen, shows the project name search
        if (screenFrom == 1) {
            screenSearchTitle.setText(getResources().getString(R.string.search_condition));
            screenSearchProjectLayout.setVisibility(View.VISIBLE);
        } else {
            screenSearchTitle.setText(getResources().getString(R.string.search_time));
            screenSearchProjectLayout.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        addView(screenView, lp);

        // The grids are filled only after the RecyclerViews above have been looked up.
        initStatusFixGridLayout();
        initProgressFixGridLayout();

        // Focuses the keyword box and asks for the keyboard while the panel is built; the same
        // manager later hides the keyboard in replaceVoiceFragment.
        inPutMM = (InputMethodManager) screenView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editSearchKey.setFocusable(true);
        editSearchKey.setFocusableInTouchMode(true);
        editSearchKey.requestFocus();
        inPutMM.showSoftInput(editSearchKey, 0);
    }

    private void initListener() {
        confirmBtn.setOnClickListener(onClickListener);
        talkView.setOnClickListener(onClickListener);

        editSearchKey.setOnEditorActionListener(onEditorActionListener);
        searchProjectEdit.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Does nothing without a confirm listener. Otherwise reads every input at this moment:
     * keyword, both dates, checked codes as strings and the project name, which is read even when
     * the project row is hidden. Example: with doing and completed checked and no progress chip
     * checked, status becomes [2, 5] and progress an empty list.
     */
    private void confirmBtnClick() {

        if (onTaskScreenConfirmListener != null) {
            TaskData taskData = new TaskData();
            taskData.setTaskName(editSearchKey.getText().toString());
            taskData.setStartDate(dateSelectView.getStartDate());
            taskData.setEndDate(dateSelectView.getEndDate());
            taskData.setSearchStatus(getSelectStatuList());
            taskData.setSearchProgress(getSelectProgressList());
            taskData.setProjectId(projectId);
            taskData.setProjectName(searchProjectEdit.getText().toString());
            onTaskScreenConfirmListener.onTaskScreenConfirmClick(searchType, taskData);
        }
    }

    /**
     * Order matters: the listener hears of the tap first, then the keyword box loses focus and the
     * keyboard is hidden before the speech fragment replaces the screen. The context must be a
     * MainActivity, or the cast throws ClassCastException.
     */
    private void replaceVoiceFragment() {
        if (onSpeechTalkOnClickListener != null) {
            onSpeechTalkOnClickListener.onSpeechTalkOnClick();
        }
        editSearchKey.clearFocus();
        inPutMM.hideSoftInputFromWindow(editSearchKey.getWindowToken(), 0);
        XFSpeechFragment fragment = new XFSpeechFragment();
        ((MainActivity) context).replaceFragment(fragment, "XFSpeechFragment");
    }

    private void initStatusFixGridLayout() {

        // Six statuses with codes 0 to 5 in display order, all unchecked at first; the code, not
        // the label, is what reaches TaskData.
        statuList = new ArrayList<TaskScreenItemObject>(15);
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_distributed),
                0, false));
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_pending_audit),
                1, false));
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_doing), 2,
                false));
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_pending_acceptence),
                3, false));
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_re_checked),
                4, false));
        statuList.add(new TaskScreenItemObject(getResources().getString(R.string.task_status_completed),
                5, false));

        taskScreenStateAdapter = new TaskScreenStateAdapter(context, statuList);

        statusRecyclerView.setAdapter(taskScreenStateAdapter);

        // Three columns, so the six statuses fill two rows.
        WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(context, 3);
        statusRecyclerView.setLayoutManager(layoutManager);

    }

    private void initProgressFixGridLayout() {
        // Normal, warning and delay carry codes 0, 1 and 2.
        progressList = new ArrayList<TaskScreenItemObject>(15);
        progressList.add(new TaskScreenItemObject(getResources().getString(R.string.task_progress_nomal_str),
                0, false));
        progressList.add(new TaskScreenItemObject(getResources().getString(R.string.task_progress_warning_str),
                1, false));
        progressList.add(new TaskScreenItemObject(getResources().getString(R.string.task_progress_delay_str),
                2, false));

        progressScreenStateAdapter = new TaskScreenStateAdapter(context, progressList);

        progressRecyclerView.setAdapter(progressScreenStateAdapter);

        // Three columns, so the three progress chips fit in one row.
        WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(context, 3);
        progressRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Walks the list in order and returns the codes of checked items as decimal strings; the
     * result is an empty list, never null, when nothing is checked.
     */
    private List<String> getSelectStatuList() {
        List<String> selectStatus = new ArrayList<String>(15);

        int size = statuList.size();
        for (int i = 0; i < size; i++) {
            TaskScreenItemObject searchStateObject = statuList.get(i);
            if (searchStateObject.isChecked()) {
                selectStatus.add("" + searchStateObject.getItemCode());
            }
        }
        return selectStatus;
    }

    /**
     * Same scan over the progress items; for example, warning and delay checked gives [1, 2].
     */
    private List<String> getSelectProgressList() {
        List<String> selectProgress = new ArrayList<String>(15);

        int size = progressList.size();
        for (int i = 0; i < size; i++) {
            TaskScreenItemObject searchStateObject = progressList.get(i);
            if (searchStateObject.isChecked()) {
                selectProgress.add("" + searchStateObject.getItemCode());
            }
        }
        return selectProgress;
    }

    /**
     * Replaces any earlier listener; with none set, confirm taps and IME searches are ignored.
     */
    public void setOnTaskScreenConfirmListener(OnTaskScreenConfirmListener onTaskScreenConfirmListener) {
        this.onTaskScreenConfirmListener = onTaskScreenConfirmListener;
    }

    /**
     * Receives the constructor's search type and the filled TaskData on each confirm tap or IME
     * search.
     */
    public interface OnTaskScreenConfirmListener {
        void onTaskScreenConfirmClick(int searchType, TaskData taskData);
    }

    public interface OnTaskScreenTalkOnClickListener {
        void onSpeechTalkOnClick();
    }

    /**
     * Called before the keyboard is hidden and the speech fragment is shown.
     */
    public void setOnSpeechTalkOnClickListener(OnTaskScreenTalkOnClickListener onTaskScreenTalkOnClickListener) {
        this.onSpeechTalkOnClickListener = onTaskScreenTalkOnClickListener;
    }

    public void setOnTaskScreenGreyClickListener(OnTaskScreenGreyClickListener onTaskScreenGreyClickListener) {
        this.onTaskScreenGreyClickListener = onTaskScreenGreyClickListener;
    }

    public interface OnTaskScreenGreyClickListener {
        void OnTaskScreenGreyClick();
    }

    public String getSearchKeyStr() {
        return searchKeyStr;
    }

    /**
     * Sets the field and the keyword box, then places the cursor after the last character;
     * searchKeyStr must not be null, since its length is read.
     */
    public void setSearchKeyStr(String searchKeyStr) {
        this.searchKeyStr = searchKeyStr;
        editSearchKey.setText(searchKeyStr);
        editSearchKey.setSelection(searchKeyStr.length());
    }

}
