/*
 * Shows one task's comments as a paged, pull-to-refresh list and lets the user post a new comment
 * by typing or by voice. initData sets the input mode, builds the list and asks for the first
 * page. UnitActionUtil runs a UserCritismAction and calls back doAfter, which merges list pages
 * through flushDoafterData or inserts a comment that was just posted. Soft-keyboard events pass
 * through a Handler that switches between the reply dialog and a collapsed input bar. Leaving the
 * screen pops the fragment and reports the comment count to the UpdataCriticismNumber listener.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.imfragment.colorrandom.RandomColor;
import com.huawei.honorcircle.page.adapter.TaskCritismAdapter;
import com.huawei.honorcircle.page.model.criticism.CritismDataModel;
import com.huawei.honorcircle.page.model.criticism.UserCritismAction;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.honorcircle.view.ReplyDialogFragment;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.SoftKeyboardUtil;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object acts as refresh listener, keyboard listener, back-key listener and action callback,
 * so all results come back through doAfter on this instance.
 */
public class TaskCriticismFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        MainActivity.OnFragmentBakeKeyLinersener, IAfterUnitActionDo {
    private View parentView;
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    private FrameLayout noDataDefaultView;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private View sendCriticismHideView;
    private TextView hideSendCriticismView;
    public TextView hideShowCriticismContextView;
    private TaskCritismAdapter taskCritismAdapter;
    private ReplyDialogFragment replyDialogFragment;
    private String projectId;
    private String taskId;
    /**
     * Page size sent as "size". A page of exactly 20 items keeps load-more enabled, and any
     * shorter page turns it off.
     */
    private int forumsSize = 20;
    /**
     * Offset sent as "start". Refresh resets it to 0, and load-more sets it to the current list
     * size.
     */
    private int loadMoreStart = 0;
    /**
     * Stops a second load-more request while one is pending; any type 1 result in doAfter clears
     * it.
     */
    private boolean isLoadingMore = false;
    /**
     * These values are also passed to setState and refreshFinish on the pull view.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private List<CritismDataModel> critismDatas;
    private UserCritismAction userCritismAction;
    private Context context;
    /**
     * Total count string taken from the last list response. It is parsed with Integer.parseInt on
     * back and after a post, so a non-numeric value throws NumberFormatException.
     */
    private String allCriticismNum = "0";    //更新评论业务
    /**
     * Comments posted since the last list result. Example: total "12" plus two posts makes 14
     * shown and reported.
     */
    private int addCriticismNum = 0;
    public String criticisContent = "";
    public  String speechContent = "";
    /**
     * Built before the post request is sent, and put at the top of the list only when the post
     * succeeds.
     */
    private CritismDataModel  commitData = null;
    public boolean isVoiceBack;
    /**
     * Set after a voice result or a successful post. While set, a keyboard-shown event skips
     * updataCommiteData, and the next showDialog clears the edit text once.
     */
    private boolean isCommiteMark;
    private LinearLayout clickShowInputContentView;
    /**
     * Records which kind of request the next type 1 result answers.
     */
    private int loadFlag;
    private View footerView;
    /**
     * Starts at 0, which matches neither mode, so setInputContentWay only logs unless
     * setJumpMethod is called before initData.
     */
    private int jumpMethod ;
    private UnitActionUtil unitActionUtil;
    /**
     * Tapping the collapsed text area opens the reply dialog. The send button posts the trimmed
     * text shown in the collapsed bar.
     */
    private BaseClickListener baseClickListener = new BaseClickListener() {
        @Override
        public void onClick(View view, int tag) {
            switch (view.getId()){
                //点击输入框内容区域,显示输入框
                case R.id.hide_criticism_content_click_view:
                    showDialog();
                    break;
                case R.id.criticism_hide_send_butotn://发送
                    if(hideShowCriticismContextView != null){
                        String forumContent = hideShowCriticismContextView.getText().toString().trim();
                        commitCriticismData(forumContent);
                    }
                    break;
            }

        }
    };
    /**
     * Keyboard visibility changes arrive here as messages: 1 means shown and 2 means hidden.
     */
    private Handler handlerSoftKeyboard = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://显示输入框时更新位置
                	if (!isCommiteMark) {
						if (replyDialogFragment != null) {
							replyDialogFragment.updataCommiteData();
						}
					}
                    break;
                // On hide, the dialog's text is copied into the collapsed bar so the draft is
                // kept. SHOW mode then dismisses the dialog and shows the send button only if that
                // text is not empty.
                case 2://隐藏输入框时,重置数据
                    sendCriticismHideView.setVisibility(View.VISIBLE);
                    if(replyDialogFragment != null){
                        criticisContent = replyDialogFragment.editTextCriticismContentView.getText().toString();
                        hideShowCriticismContextView.setText(criticisContent);
                    }
                    jumpMethod = TASK_CRITICISM_SHOW;
                    setInputContentWay(jumpMethod);

                    break;
            }
        }
    };
    /**
     * SEND hides the collapsed bar and opens the dialog at once. SHOW displays the bar and closes
     * the dialog.
     */
    public final static int TASK_CRITICISM_SEND = 0x11;//任务评论-普通框
    public final static int TASK_CRITICISM_SHOW = 0x12;//任务评论-输入内容框
    /**
     * context is cast to MainActivity throughout, so it must be one.
     */
    public TaskCriticismFragment(Context context,String projectId,String taskId) {
        this.context = context;
        this.projectId = projectId;
        this.taskId = taskId;
        unitActionUtil = new UnitActionUtil(context);
    }
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // Registers a global layout listener on the activity; onDestroy removes it through
        // SoftKeyboardUtil.onGlobalLayoutListener.
        SoftKeyboardUtil.observeSoftKeyboard(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        parentView = inflater.inflate(R.layout.user_criticism_view_layout, null);
        return parentView;
    }

    @Override
    public void initView() {
        pullRefreshAdLoadMoreView = (PullFreshLoadView) parentView.findViewById(R.id.criticism_pull_refresh_layout);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
        noDataDefaultView = (FrameLayout) parentView.findViewById(R.id.criticism_nodata_view);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, noDataDefaultView);
        sendCriticismHideView = parentView.findViewById(R.id.keybody_hide_criticism_box);
        clickShowInputContentView = (LinearLayout) sendCriticismHideView.findViewById(R.id.hide_criticism_content_click_view);
        hideShowCriticismContextView = (TextView) sendCriticismHideView.findViewById(R.id.criticism_content_hide_view);
        hideSendCriticismView = (TextView) sendCriticismHideView.findViewById(R.id.criticism_hide_send_butotn);
        // The dialog exists from here on, so showDialog and setInputContentWay can use it before
        // it is first shown.
        initDialogFragment();
    }

    @Override
    public void initData() {
        // Order matters: setInputContentWay needs the views from initView, and initRecycleView
        // must run before the request so doAfter finds the list and the adapter.
        setInputContentWay(jumpMethod);
        initCommonTopBar(mCommonTopBar);
        initRecycleView();
        loadFlag = LOAD_REFRESH;
        // Only this first load shows the loading indicator; refresh and load-more pass false.
        getCriticismListData(loadMoreStart,true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the dialog once when the flag was set before resuming, then clears it.
        if(isVoiceBack){
            isVoiceBack = false;
            showDialog();
        }
        ((MainActivity)context).setOnFragmentBackKeyLinersener(TaskCriticismFragment.this);
    }

    @Override
    public void initListener() {
        hideSendCriticismView.setOnClickListener(baseClickListener);
        clickShowInputContentView.setOnClickListener(baseClickListener);
    }

    @Override
    public void onBackResume(int requestCode, Bundle data) {
        super.onBackResume(requestCode, data);
        // Recognised speech arrives under "speekResult". It is passed to the dialog after 500 ms.
        // isCommiteMark is set so the keyboard-shown message does not call updataCommiteData.
        boolean isSpeakResult = data != null && data.containsKey("speekResult");
        if(isSpeakResult){
            speechContent = data.getString("speekResult");
            if(!TextUtils.isEmpty(speechContent)){
                isCommiteMark = true;
                new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						replyDialogFragment.updateVoiceData(speechContent);
					}
				}, 500);
            }
        }
    }

    private void initCommonTopBar(CommonTopBar topbar){
        if(topbar != null){
            topbar.setLeftTextView(R.string.criticism_interface_title, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
            topbar.setleftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Pops the fragment, then reports -1 when offline, or else the total plus
                	// local posts; for example "12" plus 1 gives 13.
                	getManager().back();
                	if (!NetworkUtils.isConnectivityAvailable(context)) {
                    	updataCriticismNumber.updataCriticismNumber(-1);
                	} else {
                    	int backCriticismNum = Integer.parseInt(allCriticismNum) + addCriticismNum;
                    	updataCriticismNumber.updataCriticismNumber(backCriticismNum);
                	}
                }
            });
        }
    }
    /**
     * The list is created once and shared with the adapter. Later clear, addAll and add(0, ...) on
     * critismDatas followed by flushAdapter update what is displayed.
     */
    private void initRecycleView(){

        if(critismDatas == null){
            critismDatas = new ArrayList<CritismDataModel>(15);
        }
        taskCritismAdapter = new TaskCritismAdapter(context,critismDatas);
        taskCritismAdapter.setMaxCount(19);
        pullRefreshAdLoadMoreView.setAdapter(taskCritismAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setPullLoadEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
        // Inflated once here; flushDoafterData attaches it only while the list has items.
        footerView =  LayoutInflater.from(context).inflate(R.layout.ac_item_foot, null);
    }
    //获取评论分页去数据
    private void getCriticismListData(int loadMoreStart,boolean isShowLoad){
        // With no network, only the no-network background is shown and no request starts, so
        // doAfter is not called.
        boolean isnetwork = NetworkUtils.isConnectivityAvailable(context);
        if(!isnetwork){
            ((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        }else {
            // Parameters go as one JSON string under "requestParamaters", with start and size as
            // strings. Example: after two full pages, load-more sends start "40" and size "20".
            Map<String, String> map = new HashMap<String, String>(15);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("taskId", taskId);
                jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
                jsonObject.put("language", SCTApplication.appLanguage + "");
                jsonObject.put("projectId", projectId);
                jsonObject.put("start", String.valueOf(loadMoreStart));
                jsonObject.put("size", String.valueOf(forumsSize));
            } catch (JSONException e) {
                Log.d(e.toString());
            }
            map.put("requestParamaters", jsonObject.toString());
            userCritismAction = new UserCritismAction(context, map);
            userCritismAction.setCurrentMark(1);
            userCritismAction.setShowLoad(isShowLoad);
            // The result comes back through doAfter on this fragment.
            unitActionUtil.doAction(userCritismAction, this, new HashMap<String, String>(15));
        }
    }
    //发送评论
    public void  commitCriticismData(String  forumContent){
        // The caller trims the text, so whitespace-only input reaches this empty check and only
        // shows a toast.
        if(TextUtils.isEmpty(forumContent)){
            ToastUtils.show(context,context.getResources().getString(R.string.criticism_content_is_nodata),true);
        }else {
            boolean isnetwork = NetworkUtils.isConnectivityAvailable(context);
            if(!isnetwork){
                ToastUtils.show(context,context.getResources().getString(R.string.setting_network_bad),true);
            }else {
               //发布新数据，刷新页面
                buildNewData(forumContent);
                Map<String, String> map = new HashMap<String, String>(15);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("taskId", taskId);
                    jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
                    jsonObject.put("projectId", projectId);
                    jsonObject.put("language", SCTApplication.appLanguage + "");
                    jsonObject.put("forumContent", forumContent);
                } catch (JSONException e) {
                    Log.e(e.toString());
                }
                map.put("requestParamaters", jsonObject.toString());
                userCritismAction = new UserCritismAction(context, map);
                userCritismAction.setCurrentMark(2);
                unitActionUtil.doAction(userCritismAction,this,new HashMap<String, String>(15));
            }
        }
    }

    /**
     * Builds the displayed row on the device: the content, a random background colour, the current
     * user's name, and the local time as "yyyy-MM-dd HH:mm:ss".
     */
    private void buildNewData(String content) {
        commitData = new CritismDataModel();
        commitData.setCritismContent(content);
        commitData.setBgColor(new RandomColor().randomColor());
        commitData.setCritismUser(SCTApplication.getUser_2().getValueSTR1());
        long currentTime = System.currentTimeMillis();
        Date currentData = new Date(currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        commitData.setCritismTime(dateFormat.format(currentData));
    }

    private void initDialogFragment(){
        replyDialogFragment = new ReplyDialogFragment(this);
    }
    /**
     * Shows the dialog through the activity's fragment manager. After 400 ms, if isCommiteMark is
     * set, it clears the dialog's edit text and resets the flag.
     */
    private void  showDialog(){
        if(replyDialogFragment != null){
            replyDialogFragment.show(((MainActivity) context).getFragmentManager(), "tag");
            // 发布评论后清空内容
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (replyDialogFragment.editTextCriticismContentView != null) {
                        if (isCommiteMark) {
                            isCommiteMark = false;
                            replyDialogFragment.editTextCriticismContentView.setText("");
                        }
                    }
                }
            }, 400);
        }
    }
    /**
     * Takes effect at start only if called before initData, which passes jumpMethod to
     * setInputContentWay.
     */
    public void setJumpMethod(int method) {
        jumpMethod = method;
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        if(visible){
            Message messageShow = Message.obtain();
            messageShow.what = 1;
            handlerSoftKeyboard.sendMessage(messageShow);
        }else {
            Message messageHide = Message.obtain();
            messageHide.what = 2;
            handlerSoftKeyboard.sendMessage(messageHide);
        }
    }
    /**
     * Any value other than the two mode constants only logs.
     */
    private void setInputContentWay(int modelKey){
        switch (modelKey){
            case TASK_CRITICISM_SEND:
                sendCriticismHideView.setVisibility(View.GONE);
                showDialog();
                break;
            case TASK_CRITICISM_SHOW:
                sendCriticismHideView.setVisibility(View.VISIBLE);
                if(hideShowCriticismContextView != null){
                    String sendContent = hideShowCriticismContextView.getText().toString().trim();
                    if(!TextUtils.isEmpty(sendContent)){
                        hideSendCriticismView.setVisibility(View.VISIBLE);
                    }else {
                        hideSendCriticismView.setVisibility(View.GONE);
                    }
                }
                // Dismisses only when the dialog is showing, so SHOW mode can be set while it is
                // closed.
                if(replyDialogFragment != null && replyDialogFragment.isVisible()){
                    replyDialogFragment.dismiss();
                }
                break;
            default :
                Log.d("默认信息");
                break;
        }
    }
    @Override
    public void onFragmentBakeKeyLinersener() {
    	getManager().back();
    	if (!NetworkUtils.isConnectivityAvailable(context)) {
        	updataCriticismNumber.updataCriticismNumber(-1);
    	} else {
        	int backCriticismNum = Integer.parseInt(allCriticismNum) + addCriticismNum;
        	updataCriticismNumber.updataCriticismNumber(backCriticismNum);
    	}
    }
    //返回键监听
    @SuppressWarnings("deprecation")
	@Override
    public void onPause() {
        // Clears the back-key listener so the activity stops routing back presses here while
        // paused; onResume registers it again.
        super.onPause();
        ((MainActivity)context).setOnFragmentBackKeyLinersener(null);
    }
    @SuppressWarnings("deprecation")
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener registered in onAttach.
        View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(SoftKeyboardUtil.onGlobalLayoutListener);
    }
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.setState(LOAD_REFRESH);
            pullRefreshAdLoadMoreView.setAdapter(taskCritismAdapter);
            loadMoreStart = 0;
            loadFlag = LOAD_REFRESH;
            getCriticismListData(loadMoreStart, false);
        } else {
            ((MainActivity) context).setNoNetworkDefaultPic(showDefaultNoDataBg);
            pullRefreshAdLoadMoreView.setAdapter(null);
            pullRefreshAdLoadMoreView.refreshFinish(1);
        }
    }

    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        // The new offset is the current list size. Example: 20 loaded items give start 20. The
        // pull view finishes at once, and rows arrive later in doAfter.
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            // Only one load more request is in flight at a time.
            if (isLoadingMore) {
                pullRefreshAdLoadMoreView.loadmoreFinish(0);
                return;
            }
            isLoadingMore = true;
            loadMoreStart =  critismDatas.size();
            loadFlag = LOAD_MORE;
            getCriticismListData(loadMoreStart, false);
            pullRefreshAdLoadMoreView.setState(LOAD_MORE);
            pullRefreshAdLoadMoreView.loadmoreFinish(0);
        } else {
            setAdapterLoadState(4);
        }
    }

    @Override
    public void doAfter(int type, Object object) {
        switch (type){
            case 1:
                // Cleared for both refresh and load-more results, including empty ones.
                isLoadingMore = false;
                if(object != null){
                    flushDoafterData((List<CritismDataModel>) object);
                }else{
                	 //没有数据
                    if(loadFlag == LOAD_MORE){
                    	setAdapterLoadState(5);
                    }else {
                        taskCritismAdapter.removeFooterView();
                        ((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
                        pullRefreshAdLoadMoreView.refreshFinish(LOAD_REFRESH);
                    }
                }
                break;
            case 2://评论返回刷新数据
                if(object != null){
                    // The new comment goes to index 0 so it appears first. The header shows the
                    // server total plus local posts, for example 12 + 1 = 13.
                    addCriticismNum ++ ;
                    critismDatas.add(0,commitData);
                    taskCritismAdapter.setAllCriticismNum(""+(Integer.parseInt(allCriticismNum)+addCriticismNum));
                    taskCritismAdapter.flushAdapter(critismDatas);
                    int datasize = critismDatas.size();
                    if(datasize != 0){
                        showDefaultNoDataBg.showDefaultNodataLayout(datasize);
                    }
                    hideShowCriticismContextView.setText("");
                    // Makes the next showDialog clear the text of the comment just sent, and keeps
                    // the keyboard-shown message from calling updataCommiteData.
                    isCommiteMark = true;//标识不是写了下弹出键盘
                    setInputContentWay(TASK_CRITICISM_SHOW);
                    ToastUtils.show(context, context.getResources().getString(R.string.criticism_content_commite_success), true);
              }else {
                    ToastUtils.show(context, context.getResources().getString(R.string.criticism_content_commite_fail), true);
                }
                break;
            default:
                Log.d("default");
                break;

        }
    }
    /**
     * 刷新UI
     * */
    private void flushDoafterData(List<CritismDataModel>currentDatas){
        // The local post count is reset, so the count that follows comes from the total in this
        // response.
        addCriticismNum = 0;
        int loadsize = currentDatas.size();
        // A refresh replaces the list and a load-more appends to it. Example: a 7-item refresh
        // disables load-more, while a 20-item refresh keeps it enabled.
        if(loadFlag == LOAD_REFRESH){
            if (loadsize == forumsSize) {
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                setAdapterLoadState(0);
            }else {
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            }
            pullRefreshAdLoadMoreView.refreshFinish(0);
            critismDatas.clear();
            critismDatas.addAll(currentDatas);
        }else if(loadFlag == LOAD_MORE ){
            if (loadsize == forumsSize) {
                setAdapterLoadState(0);
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
            }else if(loadsize < forumsSize){
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            }
            pullRefreshAdLoadMoreView.loadmoreFinish(0);
            critismDatas.addAll(currentDatas);
        }

        int datasize = critismDatas.size();
        // Reads the total from the action that ran last, which is the list request that produced
        // this result.
        allCriticismNum = userCritismAction.getAllCriticismNum();
        taskCritismAdapter.setAllCriticismNum(allCriticismNum);
        // The footer is shown only while there are rows.
        if(datasize == 0){
            taskCritismAdapter.removeFooterView();
        }else {
            taskCritismAdapter.addFooterView(footerView);
        }
        taskCritismAdapter.flushAdapter(critismDatas);
        if(datasize == 0){
            ((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
        }else {
            showDefaultNoDataBg.showDefaultNodataLayout(datasize);
        }
        // The pull-view state is set again after flushAdapter has put the new rows into the
        // adapter.
        if(loadFlag == LOAD_REFRESH){
            if (loadsize == forumsSize) {
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                setAdapterLoadState(0);
            }else {
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            }
            pullRefreshAdLoadMoreView.refreshFinish(0);
        }else if(loadFlag == LOAD_MORE ){
            if (loadsize == forumsSize) {
                setAdapterLoadState(0);
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
            }else if(loadsize < forumsSize){
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            }
            pullRefreshAdLoadMoreView.loadmoreFinish(0);
        }
    }

    /****************监听数据更新*********************/
    public interface UpdataCriticismNumber{
        public void updataCriticismNumber(int number);
    }
    /**
     * Both back paths call this listener without a null check, so it must be set before the user
     * can leave.
     */
    private UpdataCriticismNumber updataCriticismNumber = null;

    public UpdataCriticismNumber getUpdataCriticismNumber() {
        return updataCriticismNumber;
    }

    public void setUpdataCriticismNumber(UpdataCriticismNumber updataCriticismNumber) {
        this.updataCriticismNumber = updataCriticismNumber;
    }

    /****************监听数据更新*********************/

    public interface UpdataSoftbodyData{
        /**
         * The fragment calls methods of this shape on the reply dialog: updataCommiteData when the
         * keyboard shows, and updateVoiceData with recognised speech.
         */
        public void updataCommiteData();
        public void updateVoiceData(String content);
    }


    /**
     * Does nothing before initRecycleView has run or while the adapter has no footer attached.
     */
    public void  setAdapterLoadState(int state){
        if(taskCritismAdapter != null &&taskCritismAdapter.getFooterView() != null) {
        	taskCritismAdapter.setFooterViewState(state);
        }
    }

}
