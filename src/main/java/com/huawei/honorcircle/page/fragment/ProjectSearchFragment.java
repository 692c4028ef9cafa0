/*
 * Builds a project search form: a keyword box that also takes voice input, start and end date
 * pickers, four progress filters that toggle on tap, and a list of past keywords with a clear
 * action. onAttach creates the history list and the database helper. initView looks up the views
 * in the layout inflated by onCreateView. initData builds the filters and gives the shared history
 * list to the adapter, and onResume refills that list from the database. Submitting saves a
 * non-blank keyword and opens a result fragment with the keyword, both date texts and the checked
 * progress codes.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.adapter.ProjectSearchHistoryAdapter;
import com.huawei.honorcircle.page.model.projectlist.ProjectListDb;
import com.huawei.honorcircle.page.model.projectlist.ProjectSearchState;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.view.ScrollListView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.ClearEditTextSearch;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form state between lifecycle callbacks; the view fields stay null until initView runs,
 * and the listeners and helpers dereference them without checks.
 */
public class ProjectSearchFragment extends BaseFragment {
    private View iView;
    private View confirmView;
    private View voiceView;

    private View clearHistory;
    private ClearEditTextSearch searchKeyEdit;
    private TextView searchStartTimeTex;
    private TextView searchEndTimeTex;
    private ScrollListView searchHistoryListView;
    /**
     * The same list instance is handed to the adapter in initHistoryListView; it is cleared and
     * refilled in place, never replaced, so the adapter and this fragment always work on the same
     * entries.
     */
    private List<String> searchHistoryList;
    private ProjectListDb projectDb;
    private Context context;
    private View topBackView;
    private InputMethodManager inPutMM;

    private TextView projectSearchProgressUnstart;
    private TextView projectSearchProgressNormal;
    private TextView projectSearchProgressAlert;
    private TextView projectSearchProgressDelay;

    private View projectStartTimeView;
    private View projectEndTimeView;
    private ProjectSearchHistoryAdapter projectSearchAdapter;
    /**
     * Status code of the "not started" filter, which is also its index in projectProgressList;
     * getSelectProgressList sends it as "-1" instead of this value.
     */
    private static final int PROJECT_SEARCH_PROGRESS_UNSTART = 3;

    /**
     * Four filter entries whose positions equal their status codes 0 to 3;
     * updateProjectProgressState reads them by fixed index, so the insertion order in
     * initProjectProgress must stay as it is.
     */
    private List<ProjectSearchState> projectProgressList;

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // Kept as the hosting activity; the date-picker clicks later cast it to MainActivity.
        context = activity;
        // Created here, before any view exists, because the adapter built in initData wraps this
        // exact instance.
        searchHistoryList = new ArrayList<String>(15);
        projectDb = new ProjectListDb(context);
    }

    @Override
    public void initView() {
        confirmView = iView.findViewById(R.id.tex_search_confirm);
        clearHistory = iView.findViewById(R.id.project_search_clear_history);

        searchStartTimeTex = (TextView) iView.findViewById(R.id.project_search_start_time_tex);
        searchEndTimeTex = (TextView) iView.findViewById(R.id.project_search_end_time_tex);

        projectStartTimeView = iView.findViewById(R.id.project_search_start_time);
        projectEndTimeView = iView.findViewById(R.id.project_search_end_time);
        searchHistoryListView = (ScrollListView) iView.findViewById(R.id.listview_search_history_record);
        voiceView = iView.findViewById(R.id.search_record_tackimage);
        searchKeyEdit = (ClearEditTextSearch) iView.findViewById(R.id.edit_search_record);

        topBackView = iView.findViewById(R.id.search_record_backimage);

        // Used to show the keyboard on resume and after voice input, and to hide it on stop,
        // before voice input and before the clear dialog.
        inPutMM = (InputMethodManager) iView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        projectSearchProgressUnstart = (TextView) iView.findViewById(R.id.project_search_progress_unstart);
        projectSearchProgressNormal = (TextView) iView.findViewById(R.id.project_search_progress_normal);
        projectSearchProgressAlert = (TextView) iView.findViewById(R.id.project_search_progress_alert);
        projectSearchProgressDelay = (TextView) iView.findViewById(R.id.project_search_progress_delay);

    }

    @Override
    public void initData() {
        // The filters must exist before any listener can toggle them; the history view only gets
        // its adapter here, and its rows are loaded later in onResume.
        initProjectProgress();
        initHistoryListView();
        // Focus goes to the keyword box so the keyboard shown in onResume attaches to it.
        searchKeyEdit.setFocusable(true);
        searchKeyEdit.requestFocus();

    }

    private void initProjectProgress() {

        // Every filter starts unchecked, so a search with no taps sends an empty progress list;
        // the insertion order gives normal index 0, alert 1, delay 2 and not started 3.
        projectProgressList = new ArrayList<ProjectSearchState>(15);
        projectProgressList.add(new ProjectSearchState(getResources().getString(R.string.project_progress_normal),
                0, false));
        projectProgressList.add(new ProjectSearchState(getResources().getString(R.string.project_progress_alert),
                1, false));
        projectProgressList.add(new ProjectSearchState(getResources().getString(R.string.project_progress_delay),
                2, false));
        projectProgressList.add(new ProjectSearchState(getResources().getString(R.string.project_progress_unstart),
                PROJECT_SEARCH_PROGRESS_UNSTART, false));

    }

    /**
     * Reloads the saved keywords from the database on every call, then refreshes the adapter and
     * the visibility of the clear control.
     */
    private void initHistoryList() {
        searchHistoryList.clear();
        searchHistoryList.addAll(projectDb.getSearchRecordList());
        updateHistoryList();
    }

    private void initHistoryListView() {
        // The adapter receives the shared searchHistoryList, which is still empty at this point
        // until initHistoryList fills it.
        projectSearchAdapter = new ProjectSearchHistoryAdapter(context, searchHistoryList);
        searchHistoryListView.setAdapter(projectSearchAdapter);
    }

    @Override
    public void initListener() {
        // One shared click listener serves all these views and tells them apart by view id.
        confirmView.setOnClickListener(onClickListener);
        voiceView.setOnClickListener(onClickListener);
        projectStartTimeView.setOnClickListener(onClickListener);
        projectEndTimeView.setOnClickListener(onClickListener);
        topBackView.setOnClickListener(onClickListener);

        clearHistory.setOnClickListener(onClickListener);
        searchKeyEdit.setOnEditorActionListener(onEditorActionListener);
        projectSearchProgressUnstart.setOnClickListener(onClickListener);
        projectSearchProgressNormal.setOnClickListener(onClickListener);
        projectSearchProgressAlert.setOnClickListener(onClickListener);
        projectSearchProgressDelay.setOnClickListener(onClickListener);
    }

    /**
     * Returns true only for the keyboard's search action, which submits the form and consumes the
     * event; any other action returns false and is left to the default handling.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                replaceResultFragment();
                isSearch = true;
            }
            return isSearch;
        }
    };

    /**
     * Turns the checked filters into string codes, in list order, for the result page. Example:
     * with normal (code 0) and not started (code 3) checked, the loop yields ["0", "-1"]; with
     * none checked it yields an empty list.
     */
    private ArrayList<String> getSelectProgressList() {
        ArrayList<String> mSelectStatus = new ArrayList<String>(15);
        int progessSize = projectProgressList.size();
        for (int i = 0; i < progessSize; i++) {
            ProjectSearchState mState = projectProgressList.get(i);

            if (mState.isChecked()) {

                // the "not started" state is sent as -1
                if (PROJECT_SEARCH_PROGRESS_UNSTART == mState.getStatusCode()) {
                    mSelectStatus.add("-1");
                } else {
                    mSelectStatus.add(mState.getStatusCode() + "");
                }

            }

        }

        return mSelectStatus;
    }

   

    /**
     * Hides the keyboard first and shows the confirmation dialog 300 ms later, so the keyboard has
     * time to close before the dialog opens.
     */
    private void clickClearDialog() {
        if (inPutMM != null && searchKeyEdit != null) {

            inPutMM.hideSoftInputFromWindow(searchKeyEdit.getWindowToken(), 0);
        }

        // A Handler built without a Looper argument binds to the calling thread's looper, here the
        // main thread, so showClearDialog runs on the UI thread.
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showClearDialog();
            }

        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard for the keyword box and reloads the history, so keywords saved by an
        // earlier search appear when the user comes back.
        inPutMM.showSoftInput(searchKeyEdit, 0);
        initHistoryList();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the page stops; the null checks cover the case where the views
        // were never bound.
        if (inPutMM != null && searchKeyEdit != null) {

            inPutMM.hideSoftInputFromWindow(searchKeyEdit.getWindowToken(), 0);
        }

    }

    @Override
    public void onBackResume(int requestCode, Bundle data) {
        super.onBackResume(requestCode, data);
        // The voice page returns its text under the "speekResult" key; that text becomes the
        // keyword, with the cursor placed after its last character.
        String speekResult = data.getString("speekResult");
        if (searchKeyEdit != null) {

            searchKeyEdit.setText(speekResult);
            searchKeyEdit.setSelection(speekResult.length());
            searchKeyEdit.setFocusableInTouchMode(true);
            searchKeyEdit.requestFocus();

            // The keyboard opens again so the user can edit the spoken text.
            inPutMM.showSoftInput(searchKeyEdit, 0);
        }
    }

    /**
     * Kept in a field so the button listeners built in showClearDialog can dismiss the same
     * dialog.
     */
    private BaseDialog iBaseDialog;
    private int dialogTextSize;

    /**
     * Builds a confirmation dialog with no title. Confirm deletes every stored keyword, empties
     * the shared list and refreshes the view; cancel only dismisses the dialog.
     */
    private void showClearDialog() {
        iBaseDialog = new BaseDialog(getActivity());
        iBaseDialog.init();
        iBaseDialog.dissmissTitle();
        dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);
        iBaseDialog.setContentText(getResources().getString(R.string.project_search_clear_history), getResources()
                .getColor(R.color.more_tint_gray), dialogTextSize);
        iBaseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm),
                getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The database is cleared before the in-memory list, so both agree when
                        // updateHistoryList hides the clear control.
                        projectDb.delectSearchHistory();
                        searchHistoryList.clear();
                        updateHistoryList();
                        iBaseDialog.dismissDialog();
                    }

                });
        iBaseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel),
                getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iBaseDialog.dismissDialog();
                    }
                });
        iBaseDialog.showDialog();
    }

    /**
     * Passes the current list to the adapter and shows the clear-history control only when at
     * least one keyword exists; with zero entries it is set to GONE and takes no space.
     */
    private void updateHistoryList() {
        projectSearchAdapter.updateList(searchHistoryList);
        int listSize = searchHistoryList.size();
        if (listSize > 0) {
            clearHistory.setVisibility(View.VISIBLE);
        } else {
            clearHistory.setVisibility(View.GONE);
        }

    }

    /***
     * to ProjectSearchResultFragment
     ***/

    private void replaceResultFragment() {
        // The keyword and both date texts are read exactly as displayed, and empty texts are still
        // sent.
        String searchKey = searchKeyEdit.getText().toString();
        String startSelectTime = searchStartTimeTex.getText().toString();
        String endSelectTime = searchEndTimeTex.getText().toString();
        // Only a non-blank keyword is saved to history, but the bundle below carries the raw
        // keyword whether blank or not.
        if (!StringUtils.isBlank(searchKey)) {
            projectDb.saveSearchKey(searchKey);
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("searchKey", searchKey);
        mBundle.putString("startTime", startSelectTime);
        mBundle.putString("endTime", endSelectTime);
        // These key names must match the ones the result fragment reads from its arguments.
        mBundle.putStringArrayList("projectProgress", getSelectProgressList());

        ProjectSearchResultFragment searchResult = new ProjectSearchResultFragment();
        searchResult.setArguments(mBundle);
        ((MainActivity) getActivity()).replaceFragment(searchResult, "ProjectSearchResultFragment");
    }

    private void replaceVoiceFragment() {
        // Focus is cleared and the keyboard hidden before the switch to the voice page; its text
        // comes back through onBackResume.
        searchKeyEdit.clearFocus();
        inPutMM.hideSoftInputFromWindow(searchKeyEdit.getWindowToken(), 0);
        XFSpeechFragment searchVoiceResult = new XFSpeechFragment();
        ((MainActivity) getActivity()).replaceFragment(searchVoiceResult, "XFSpeechFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The root view is kept in iView; initView looks up every child view from it.
        iView = inflater.inflate(R.layout.project_search_fragment, null);
        return iView;
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        // Pads the title bar for the immersive status bar and sets the page title.
        LinearLayout titleLayout = (LinearLayout) getContentView().findViewById(R.id.ll_project_search_title_layout);
        setTitleImmersePadding(titleLayout);
        setPageTitle(getActivity().getString(R.string.pagetitle_projectsearch_fragment));
    }

    @SuppressWarnings("deprecation")
    private void updateProjectProgressState(int checkedViewId) {

        switch (checkedViewId) {
            case R.id.project_search_progress_unstart:
                if (projectProgressList.get(3).isChecked()) {
                    projectSearchProgressUnstart.setBackgroundResource(R.drawable.search_task_state_checked_bg);
                    projectSearchProgressUnstart.setTextColor(context.getResources().getColor(
                            R.color.menu_text_select));
                    projectProgressList.get(3).setChecked(false);
                } else {
                    projectSearchProgressUnstart.setBackgroundResource(R.drawable.search_task_state_unchecked_bg);
                    projectSearchProgressUnstart.setTextColor(context.getResources().getColor(
                            com.lantavel.view.R.color.white));
                    projectProgressList.get(3).setChecked(true);
                }
                break;
            case R.id.project_search_progress_normal:
                if (projectProgressList.get(0).isChecked()) {
                    projectSearchProgressNormal.setBackgroundResource(R.drawable.search_task_state_checked_bg);
                    projectSearchProgressNormal.setTextColor(context.getResources().getColor(R.color.menu_text_select));
                    projectProgressList.get(0).setChecked(false);
                } else {
                    projectSearchProgressNormal.setBackgroundResource(R.drawable.search_task_state_unchecked_bg);
                    projectSearchProgressNormal.setTextColor(context.getResources().getColor(
                            com.lantavel.view.R.color.white));
                    projectProgressList.get(0).setChecked(true);
                }
                break;
            case R.id.project_search_progress_alert:
                if (projectProgressList.get(1).isChecked()) {
                    projectSearchProgressAlert.setBackgroundResource(R.drawable.search_task_state_checked_bg);
                    projectSearchProgressAlert.setTextColor(context.getResources().getColor(R.color.menu_text_select));
                    projectProgressList.get(1).setChecked(false);
                } else {
                    projectSearchProgressAlert.setBackgroundResource(R.drawable.search_task_state_unchecked_bg);
                    projectSearchProgressAlert.setTextColor(context.getResources().getColor(
                            com.lantavel.view.R.color.white));
                    projectProgressList.get(1).setChecked(true);
                }
                break;
            case R.id.project_search_progress_delay:
                if (projectProgressList.get(2).isChecked()) {
                    projectSearchProgressDelay.setBackgroundResource(R.drawable.search_task_state_checked_bg);
                    projectSearchProgressDelay.setTextColor(context.getResources().getColor(R.color.menu_text_select));
                    projectProgressList.get(2).setChecked(false);
                } else {
                    projectSearchProgressDelay.setBackgroundResource(R.drawable.search_task_state_unchecked_bg);
                    projectSearchProgressDelay.setTextColor(context.getResources().getColor(
                            com.lantavel.view.R.color.white));
                    projectProgressList.get(2).setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A single click handler for every form view; all four progress ids go to
     * updateProjectProgressState, which tells them apart by the same id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_record_backimage:
                    getManager().back();
                    break;
                case R.id.tex_search_confirm:
                    replaceResultFragment();
                    break;
                case R.id.search_record_tackimage:
                    replaceVoiceFragment();
                    break;
                case R.id.project_search_clear_history:
                    clickClearDialog();
                    break;
                case R.id.project_search_start_time:
                    ((MainActivity) context).dateSelectDialog.showDialog(searchStartTimeTex);
                    break;
                case R.id.project_search_end_time:
                    ((MainActivity) context).dateSelectDialog.showDialog(searchEndTimeTex);
                    break;
                case R.id.project_search_progress_unstart:
                    updateProjectProgressState(v.getId());
                    break;
                case R.id.project_search_progress_normal:
                    updateProjectProgressState(v.getId());
                    break;
                case R.id.project_search_progress_alert:
                    updateProjectProgressState(v.getId());
                    break;
                case R.id.project_search_progress_delay:
                    updateProjectProgressState(v.getId());
                    break;
                default:
                    // Any other view id only writes a debug log line.
                    Log.d("morenzhi");
                    break;
            }
        }
    };

}
