/*
 * Shows the user's notification messages as a collapsible list grouped either by project or by
 * day, and lets the user switch grouping, mark everything read or delete everything. Every data
 * change goes through the DaoExecuter: a named MessageDao method is queued with this fragment as
 * callback and an integer tag, and onExecuterCallBack uses that tag to decide how to merge the
 * returned rows. Shared state is the raw rows in myMessages, the grouped rows in lists and the
 * grouping mode in classify. The grouping methods append into lists, so each rebuild must clear it
 * first. initView must run before initListener, and initData must run before any query result
 * arrives, because the callbacks use the views, popups and adapter those steps create.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.honorcircle.page.adapter.NotificationRecyclerAdapter;
import com.huawei.honorcircle.page.model.entity.DayGroup;
import com.huawei.honorcircle.page.model.entity.EventObject;
import com.huawei.honorcircle.page.model.entity.ProjectGroup;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.notification.onReceiveMessage;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.TwoItemsPopupWindow;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.model.DAO.DaoExecuter;
import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.BtnClickLayout;
import com.huawei.hwebgappstore.view.PullRefreshAdLoadMoreLayout;
import com.huawei.hwebgappstore.view.RecyclerViewPullToRefresh;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 功能描述：信息通知列表
 */
public class NotificationFragment extends BaseFragment implements View.OnClickListener,
        PullRefreshAdLoadMoreLayout.OnRefreshListener, DaoExecuter.DaoExecuterCallBack, onReceiveMessage,
        MainActivity.SystemMessageListener, NotificationRecyclerAdapter.OnItemUpdateListner {

    /**
     * Root view inflated in onCreateView; initView finds every child view through it, so it must
     * not run before onCreateView.
     */
    private View iView;
    /**
     * Both this and context hold the hosting activity, set in onAttach; both are later cast to
     * MainActivity to refresh the message dot.
     */
    private Context mContext;
    private Context context;
    /**
     * Flat rows from the most recent getAllMsgs result; each result case clears and refills it
     * before regrouping.
     */
    private List<BaseDomain> myMessages;
    /**
     * Bottom popup opened by the edit icon; its two buttons report to this fragment's onClick as
     * btn_popup_item_1 and btn_popup_item_2.
     */
    private TwoItemsPopupWindow messagePopupWindow;
    private FrameLayout parentView;
    private BaseDialog baseDialog;
    private String loginUserId;
    private TextView noticeTitleView, projectItemtView, timeItemView;
    /**
     * Grouping dropdown built in initPopupWindow2; its two rows switch classify and reload.
     */
    private PopupWindow popWindow2;
    /**
     * Both fields are looked up by the same id, notification_classify_icon, and initListener
     * attaches the dropdown toggle through chat_list_add_person.
     */
    private IconTextView chat_list_add_person, notice_classify;
    private PullRefreshAdLoadMoreLayout pullToLoadMoreLayout;
    private RecyclerViewPullToRefresh noticeRecyclerView;
    /**
     * Created only in initRecyclerView; every later update goes through its refresh methods rather
     * than a new adapter.
     */
    private NotificationRecyclerAdapter prjAdapter;
    private DbHelper dbHelper;
    private MessageDao messageDao;
    /**
     * Runs MessageDao methods by name; each call passes this fragment and a tag, and the result
     * comes back through one of the onExecuterCallBack overloads.
     */
    private DaoExecuter daoExecuter;
    /**
     * Grouped rows shown by the adapter: only ProjectGroup objects in project mode and only
     * DayGroup objects in time mode. preparePrjData and prepareTimeData append to this same list
     * and return it, so a caller that does not clear it first gets the old groups repeated.
     */
    private List<Object> lists;

    private int dialogTextSize;

    /** 顶部TopBar **/
    private BtnClickLayout notice_bnt1;
    private IconTextView notice_edit;

    /**
     * Shows the empty-state image and text in parentView; it is given the group count after each
     * reload.
     */
    private ShowDefaultNoDataBg showDefaultNoDataBg;

    boolean firstClcik = true;

    /**
     * Tags handed to the DaoExecuter and matched in the callbacks. UPDATE_ALL_MSG and
     * DELETE_ALL_MSG arrive without data, while COMMONDATA_ALL_GET_MSGS, COMMONDATA_MARK_ALL_READ
     * and NEWONEMSG carry a list of rows.
     */
    private static final int UPDATE_MSG = 2;
    private static final int UPDATE_ALL_MSG = 5;
    private static final int DELETE_ALL_MSG = 6;
    private static final int COMMONDATA_MARK_ALL_READ = 3;
    private static final int COMMONDATA_GET_MOREMSGS = 1;
    private static final int COMMONDATA_ALL_GET_MSGS = 7;
    private static final int NEWONEMSG = 9;
    /** 项目分类 **/
    private static final int PRJ_CLASSIFY = 1;
    /** 时间分类 **/
    private static final int TIME_CLASSIFY = 2;
    /**
     * Value of refreshPointState's argument that makes the activity redraw its unread dot.
     */
    public static final int REFRESH_MSG = 1;
    /**
     * Grouping mode; the dropdown changes it and rebuildDataList and both callbacks read it to
     * choose the grouping method and adapter call.
     */
    private int classify = PRJ_CLASSIFY;

    private String type;

    // 被点击的父条目位置
    private int parent_position = -1;

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // Context, DB helper, DAO, executor and both lists are set up here, before any view
        // exists, so the queries started in initData have everything they need.
        mContext = activity;
        dbHelper = DbHelper.getInstance(mContext);
        myMessages = new ArrayList<BaseDomain>(15);
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(mContext);
        }

        // The DAO and executor are kept if already present on a repeated attach; onCreate still
        // replaces the executor with a fresh instance.
        if (messageDao == null) {
            messageDao = new MessageDao(dbHelper);
        }
        if (daoExecuter == null) {
            daoExecuter = DaoExecuter.getNewInstance();
        }
        lists = new ArrayList<Object>(15);

        // The EventBus registration below is undone in onDestroy; the greenrobot bus used here
        // delivers EventObject posts to onEvent by its method name.
        context = getActivity();
        // 注册UI线程EventBus
        EventBus.getDefault().register(NotificationFragment.this);

    }

    /**
     * 处理删除事件
     * 
     * @param event
     */
    @Subscribe
    public void onEvent(EventObject event) {
        // The event reports how many rows remain after a delete. At zero the empty-state view is
        // shown and the top bar's right view and its listener are cleared, so no action is offered
        // for an empty list.
        int size = event.getSize();
        if (size == 0) {
            showDefaultNoDataBg.showDefaultNodataLayout(size);
            mCommonTopBar.setRightViewNull();
            mCommonTopBar.setRightOnClickListener(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daoExecuter = DaoExecuter.getNewInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stores the optional "TYPE" string from the fragment arguments; with no arguments it
            // stays null.
            type = bundle.getString("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent; the base class is expected to attach the returned view.
        iView = inflater.inflate(R.layout.notification_fragment, null);
        return iView;
    }

    @Override
    public void initView() {
        // Looks up the list, the pull layout, the top bar and the two icons, then builds the
        // empty-state helper and both popups so initListener can wire them.
        noticeRecyclerView = (RecyclerViewPullToRefresh) iView.findViewById(R.id.notice_list_recyclerview);
        pullToLoadMoreLayout = (PullRefreshAdLoadMoreLayout) iView.findViewById(R.id.notice_list_pulltoloadmore);
        parentView = (FrameLayout) iView.findViewById(R.id.notice_list_parentview);
        //顶部工具栏
        notice_bnt1 = (BtnClickLayout) iView.findViewById(R.id.project_topbar2);
        notice_edit = (IconTextView) iView.findViewById(R.id.notification_edit_icon);
        notice_classify = (IconTextView) iView.findViewById(R.id.notification_classify_icon);
        noticeTitleView = (TextView) iView.findViewById(R.id.chat_lists_name);

        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext, parentView);
        showDefaultNoDataBg.setDefaultNoDataImageRes(R.drawable.default_no_notice);
        showDefaultNoDataBg.setDefaultNoDataTv(getResources().getString(R.string.no_notifications));

        // This fragment is the click listener, so the popup's buttons land in onClick below.
        messagePopupWindow = new TwoItemsPopupWindow(getActivity(), this);

        /** popu初始化 **/
        chat_list_add_person = (IconTextView) iView.findViewById(R.id.notification_classify_icon);
        // Builds the grouping dropdown now; showOrHidePopWindow1 checks it for null in case a
        // click comes before this has run.
        initPopupWindow2();
    }

    @Override
    public void initData() {
        // The adapter is attached first so that prjAdapter exists when the asynchronous result of
        // the query below reaches onExecuterCallBack. myMessages is still empty here, so the list
        // starts with no groups.
        initRecyclerView(myMessages, PRJ_CLASSIFY);

        // The user id must be read before the query, because it is the first argument passed to
        // getAllMsgs.
        loginUserId = PreferencesUtils.getString(getActivity(), "userId");
        selectDatasFromDb();
    }

    /**
     * 根据是否有消息显示或隐藏顶部按钮
     */
    private void refreshComTopBar() {
        // The top action area is shown only while at least one raw message exists; it is hidden
        // for an empty list.
        if (myMessages.size() > 0) {
            notice_bnt1.setVisibility(View.VISIBLE);
        } else {
            notice_bnt1.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the grouping dropdown under the tapped icon, shifted up by 10 pixels; a second tap
     * while it is open closes it.
     */
    private void showOrHidePopWindow1(View view) {
        if (popWindow2 != null) {
            if (popWindow2.isShowing()) {
                popWindow2.dismiss();
            } else {
                popWindow2.showAsDropDown(view, 0, -10);
            }
        }
    }

    /**
     * Builds the 152 × 120 dp grouping dropdown with a project row and a time row. The chosen row
     * gets the highlight colour and the other goes back to white.
     */
    private void initPopupWindow2() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_popmunu_layout, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.relativelayout_out);

        rl.setBackgroundResource(R.drawable.mcloud_im_popupwindow_bg_drawable);
        projectItemtView = (TextView) view.findViewById(R.id.textView1_item_dilog);
        timeItemView = (TextView) view.findViewById(R.id.textView2_item_dilog);

        final RelativeLayout out1_layout_relativelayout = (RelativeLayout) view
                .findViewById(R.id.out1_layout_relativelayout);
        final RelativeLayout out2_layout_relativelayout = (RelativeLayout) view
                .findViewById(R.id.out2_layout_relativelayout);
        // 按时间分类
        out2_layout_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                out1_layout_relativelayout.setBackgroundColor(context.getResources().getColor(
                        com.lantavel.view.R.color.white));
                out2_layout_relativelayout.setBackgroundColor(context.getResources().getColor(
                        R.color.searchrecord_background_color));
                // Reloads only when the mode really changes. lists is cleared and a full query is
                // started, so the COMMONDATA_ALL_GET_MSGS result regroups the rows under the new
                // classify and the view scrolls back to the top.
                if (classify != TIME_CLASSIFY) {
                    classify = TIME_CLASSIFY;
                    lists.clear();
                    selectDatasFromDb();
                    noticeRecyclerView.scrollToPosition(0);
                }
                popWindow2.dismiss();
            }
        });
        // 按项目分类
        out1_layout_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                out2_layout_relativelayout.setBackgroundColor(context.getResources().getColor(
                        com.lantavel.view.R.color.white));
                out1_layout_relativelayout.setBackgroundColor(context.getResources().getColor(
                        R.color.searchrecord_background_color));

                // Same as the time row: switching back to project grouping clears lists, reloads
                // all rows and scrolls to the first group.
                if (classify != PRJ_CLASSIFY) {
                    classify = PRJ_CLASSIFY;
                    lists.clear();
                    selectDatasFromDb();
                    noticeRecyclerView.scrollToPosition(0);
                }
                popWindow2.dismiss();
            }
        });

        // The true argument makes the popup focusable. The transparent background drawable set
        // below lets a touch outside the popup dismiss it.
        popWindow2 = new PopupWindow(view, Utils.dip2px(getActivity(), 152.0F), Utils.dip2px(getActivity(), 120.0F),
                true);
        popWindow2.setFocusable(true);
        popWindow2.setTouchable(true);
        popWindow2.setOutsideTouchable(true);
        popWindow2.setBackgroundDrawable(new ColorDrawable(0));
        popWindow2.update();

    }

    @Override
    public void onPause() {
        // The main menu is hidden while paused and shown again, with item 1 selected, in onResume.
        super.onPause();
        ((MainActivity) getActivity()).setMainMenuVisible(View.GONE);
    }

    @Override
    public void onResume() {
        // Registers this fragment with MainActivity as its system-message listener each time the
        // page becomes visible.
        super.onResume();
        ((MainActivity) getActivity()).setMainMenuVisible(View.VISIBLE);
        ((MainActivity) getActivity()).setMainMenuSelected(1);
        ((MainActivity) getActivity()).setSystemMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The parameters hide the fields of the same names. Both grouping methods fill and return the
     * field lists, so s is that same list object. If classify is neither mode, s stays null. A
     * one-column GridLayoutManager lays the groups out as a plain vertical list.
     */
    private void initRecyclerView(final List<BaseDomain> myMessages, final int classify) {
        List<Object> s = null;
        if (classify == PRJ_CLASSIFY) {
            lists.clear();
            s = preparePrjData(myMessages);
        } else if (classify == TIME_CLASSIFY) {
            lists.clear();
            s = prepareTimeData(myMessages);
        }
        prjAdapter = new NotificationRecyclerAdapter(s, context, classify, noticeRecyclerView, messageDao,
                daoExecuter);
        noticeRecyclerView.setAdapter(prjAdapter);
        prjAdapter.setOnItemUpdateListner(NotificationFragment.this);
        GridLayoutManager defaLayoutManager = new GridLayoutManager(context, 1);
        noticeRecyclerView.setLayoutManager(defaLayoutManager);
        // Pull gestures on the RecyclerView itself are turned off; pull-to-refresh is handled by
        // the outer layout, whose listener is this fragment's onRefresh.
        noticeRecyclerView.setPullLoadEnable(false);
        noticeRecyclerView.setPullRefreshEnable(false);
        pullToLoadMoreLayout.setOnRefreshListener(this);

    }

    /**
     * Queries getAllMsgs for the user with position as the second, string argument. The result
     * always comes back under NEWONEMSG, which merges it while keeping expand states. A failure to
     * queue the call is only logged.
     */
    private void selectMoreFormDB(int position, int tag) {
        try {
            daoExecuter.add(messageDao, "getAllMsgs", this, NEWONEMSG, loginUserId, String.valueOf(position));
        } catch (Exception e) {
            Log.d(e.getMessage());
        }

    }

    @Override
    public void initListener() {
        // The classify icon toggles the grouping dropdown, and the edit icon opens the mark-all /
        // delete-all popup at the bottom centre of parentView.
        chat_list_add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationFragment.this.showOrHidePopWindow1(v);
            }
        });
        notice_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagePopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    @Override
    public void onExecuterCallBack(Object result, int sqliteTag) {
        // Only the time-grouping branch of NEWONEMSG uses this copy of the adapter's rows.
        List<Object> listsCopy = new ArrayList<Object>(15);
        Log.d("onExecuterCallBack, tag=" + sqliteTag);
        switch (sqliteTag) {
            // 首次进入界面初始化省略动画,显示出全部的数据
            case COMMONDATA_ALL_GET_MSGS:
                // Full load: replaces the raw rows and regroups them. The adapter then gets the
                // whole list without per-item animation, and any running pull-refresh is ended.
                // The loop below only logs each row's time field.
                myMessages.clear();
                myMessages.addAll((List<BaseDomain>) result);
                for (int i = 0; i < myMessages.size(); i++) {
                    CommonData commonData = (CommonData) myMessages.get(i);
                    String tm = commonData.getValueSTR7();
                    Log.d(" sort by time for all notice by QX::::::" + tm);

                }
                rebuildDataList();
                refreshComTopBar();
                showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                prjAdapter.refreshDatas(lists, classify);
                pullToLoadMoreLayout.refreshFinish(0);
                break;
            // 一键全部已读后重新加载数据
            case COMMONDATA_MARK_ALL_READ:
                // After marking all read, the same query returns every row again. lists must be
                // cleared before regrouping because the grouping methods append to it.
                // refreshMarkAllDatas then redraws the rows with their new read state.
                myMessages.clear();
                List<BaseDomain> listDate = (List<BaseDomain>) result;
                myMessages.addAll(listDate);
                for (int i = 0; i < myMessages.size(); i++) {
                    CommonData commonData = (CommonData) myMessages.get(i);
                    String tm = commonData.getValueSTR7();
                    Log.d(" sort by time for all notice by QX::::::" + tm);
                }
                lists.clear();
                if (classify == PRJ_CLASSIFY) {
                    lists = preparePrjData(myMessages);
                } else if (classify == TIME_CLASSIFY) {
                    lists = prepareTimeData(myMessages);
                }
                refreshComTopBar();
                showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                prjAdapter.refreshMarkAllDatas(lists, classify);
                pullToLoadMoreLayout.refreshFinish(0);
                break;
            case DELETE_ALL_MSG:
                // Only the raw list is emptied and the top button hidden; lists and the adapter
                // are left unchanged here.
                myMessages.clear();
                refreshComTopBar();
                break;
            case NEWONEMSG:
                if (classify == PRJ_CLASSIFY) {
                    // The adapter's current rows are copied before any rebuild so the old groups
                    // and their expand flags can still be read after lists is regrouped.
                    // currentItem and listDate2 are the same result viewed as two element types.
                    List<Object> listCopy = prjAdapter.getCurrentData();
                    final List<Object> listsCopy2 = new ArrayList<Object>(15);
                    listsCopy2.addAll(listCopy);
                    List<CommonData> currentItem = (List<CommonData>) result;
                    myMessages.clear();
                    List<BaseDomain> listDate2 = (List<BaseDomain>) result;
                    myMessages.addAll(listDate2);
                    // 找到本条数据中的父亲
                    String currentPrj = null;
                    // 父亲条目的位置
                    int perateNum = -1;
                    // 是否存在当前父亲
                    boolean isExistParent = false;
                    CommonData nowCommonData = null;
                    // The first returned row decides which project is affected. With an empty
                    // result currentPrj stays null, no group can match, and control falls to the
                    // !isExistParent branch.
                    if (currentItem.size() > 0) {
                        nowCommonData = currentItem.get(0);
                        // 父亲名称
                        currentPrj = nowCommonData.getValueSTR2();
                    }

                    // Finds the first old ProjectGroup whose first child has the same project id.
                    // perateNum starts at -1 and gains one for each group before the match, so it
                    // ends as the match's group index minus one. For example, old rows [G0, child,
                    // G1] matching G1 give perateNum 0, and a match on G0 leaves it at -1.
                    // Non-group rows in the adapter list are skipped.
                    for (int i = 0; i < listCopy.size(); i++) {
                        Object object = listCopy.get(i);
                        if (object instanceof ProjectGroup) {
                            ProjectGroup parent = (ProjectGroup) listCopy.get(i);
                            String oldPrjName = null;
                            int childSZ = parent.getLists().size();
                            if (childSZ > 0) {
                                oldPrjName = parent.getLists().get(0).getValueSTR2();
                            }
                            if (oldPrjName != null && oldPrjName.equals(currentPrj)) {
                                for (int j = 0; j < i; j++) {
                                    if (listCopy.get(j) instanceof ProjectGroup) {
                                        perateNum = perateNum + 1;
                                    }
                                }
                                isExistParent = true;
                                break;
                            }

                        }
                    }

                    // Case for a non-system row in a project that already has a group (type 11
                    // rows are the system messages, as preparePrjData groups them). isExistParent
                    // can only be true when the result was non-empty, so nowCommonData is set
                    // whenever it is.
                    if (nowCommonData != null && isExistParent && nowCommonData.getType() != 11) {// 树结构中存在
                        // && 项目名称一致
                        // &&
                        // 不是系统通知
                        // 新增事件
                        rebuildDataList();
                        // Keeps only the old groups, dropping any child rows the adapter list
                        // holds, so the indexes below count groups alone.
                        final List<Object> objects = new ArrayList<Object>(15);
                        int sz = listsCopy2.size();
                        for (int i = 0; i < sz; i++) {
                            if (listsCopy2.get(i) instanceof ProjectGroup) {
                                ProjectGroup group = (ProjectGroup) listsCopy2.get(i);
                                objects.add(group);
                            }
                        }
                        int parentNum = lists.size() - objects.size();
                        // Groups 1 to perateNum take the expand flag of the old group one place
                        // above them. From perateNum + 1 on, each group takes the old flag at the
                        // same index if the old list has that many groups. With perateNum 2:
                        // new[1]←old[0], new[2]←old[1], new[3]←old[3], and so on. new[0] keeps the
                        // expanded default set by preparePrjData.
                        for (int i = 1; i <= perateNum; i++) {
                            Object dd = objects.get(i - 1);
                            Object bb = lists.get(i);
                            ProjectGroup m = (ProjectGroup) dd;
                            ProjectGroup h = (ProjectGroup) bb;
                            h.setExpand(m.isExpand());
                        }
                        for (int i = perateNum + 1; i < lists.size(); i++) {
                            if (objects.size() > i) {
                                Object dd = objects.get(i);
                                Object bb = lists.get(i);
                                ProjectGroup group1 = (ProjectGroup) dd;
                                ProjectGroup group2 = (ProjectGroup) bb;
                                group2.setExpand(group1.isExpand());
                            }
                        }
                        refreshComTopBar();
                        showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                        // refreshD hands the adapter the regrouped list after the expand flags
                        // have been carried over.
                        prjAdapter.refreshD(lists, classify);
                        pullToLoadMoreLayout.refreshFinish(0);
                    }
                    // System-message case: the groups are rebuilt without moving any flag by an
                    // offset.
                    if (isExistParent && nowCommonData.getType() == 11) {// 不更新树形结构，直接更新数据
                        lists.clear();
                        // The return value is not needed, because preparePrjData appends straight
                        // into the field lists that was just cleared.
                        preparePrjData(myMessages);
                        // Old expand flags are collected in group order and applied index by
                        // index, so new group i gets the state of old group i.
                        List<Boolean> stateList = new ArrayList<Boolean>(15);
                        for (int i = 0; i < listsCopy2.size(); i++) {
                            Object object = listsCopy2.get(i);
                            if (object instanceof ProjectGroup) {
                                ProjectGroup parent = (ProjectGroup) listsCopy2.get(i);
                                boolean expand = parent.isExpand();
                                stateList.add(expand);
                            }
                        }

                        for (int i = 0; i < stateList.size(); i++) {
                            boolean boo = stateList.get(i);
                            ProjectGroup newState = (ProjectGroup) lists.get(i);
                            newState.setExpand(boo);
                        }

                        refreshComTopBar();
                        showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                        prjAdapter.refreshDatas(lists, classify);
                        pullToLoadMoreLayout.refreshFinish(0);

                    }
                    // The row's project has no group yet (or the result was empty). After
                    // regrouping, dx is the number of groups added. Old flags are shifted down by
                    // dx so the first dx groups keep their defaults. Example: old 3 groups and new
                    // 4 give dx 1, with new[1..3]←old[0..2]. When dx ≤ 0 no flags are copied.
                    if (!isExistParent) {
                        listCopy = prjAdapter.getCurrentData();
                        List<Object> listsCopy1 = new ArrayList<Object>(15);
                        listsCopy1.addAll(listCopy);
                        myMessages.clear();
                        List<BaseDomain> listDate3 = (List<BaseDomain>) result;
                        myMessages.addAll(listDate3);
                        for (int i = 0; i < myMessages.size(); i++) {
                            CommonData commonData = (CommonData) myMessages.get(i);
                            String tm = commonData.getValueSTR7();
                            Log.d(" sort by time for all notice by QX::::::" + tm);
                        }
                        rebuildDataList();
                        final List<Object> objects = new ArrayList<Object>(15);
                        for (int i = 0; i < listsCopy1.size(); i++) {
                            if (listsCopy1.get(i) instanceof ProjectGroup) {
                                ProjectGroup group = (ProjectGroup) listsCopy1.get(i);
                                objects.add(group);
                            }
                        }

                        int dx = lists.size() - objects.size();
                        for (int i = dx; i < lists.size(); i++) {
                            if (dx > 0) {
                                ProjectGroup he = (ProjectGroup) lists.get(i);
                                he.setExpand(((ProjectGroup) objects.get(i - dx)).isExpand());
                            }
                        }

                        refreshComTopBar();
                        showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                        prjAdapter.refreshDatas(lists, classify);
                        pullToLoadMoreLayout.refreshFinish(0);
                    }

                } else if (classify == TIME_CLASSIFY) {
                    // Time mode keeps no expand flags of its own; the old DayGroup count is
                    // compared with the new count instead.
                    listsCopy.addAll(prjAdapter.getCurrentData());
                    myMessages.clear();
                    List<BaseDomain> listDate4 = (List<BaseDomain>) result;
                    myMessages.addAll(listDate4);
                    for (int i = 0; i < myMessages.size(); i++) {
                        CommonData commonData = (CommonData) myMessages.get(i);
                        String tm = commonData.getValueSTR7();
                        Log.d(" sort by time for all notice by QX::::::" + tm);
                    }
                    rebuildDataList();
                    List<Boolean> ddList = new ArrayList<Boolean>(15);
                    for (int i = 0; i < listsCopy.size(); i++) {
                        Object object = listsCopy.get(i);
                        if (object instanceof DayGroup) {
                            DayGroup group = (DayGroup) listsCopy.get(i);
                            boolean ddd = group.isExpand();
                            ddList.add(ddd);
                        }
                    }
                    Log.d("--------->" + ddList.toString());
                    // 0 when the number of day groups is unchanged, otherwise 1. For example, 2
                    // old groups and 3 new ones give 1. The value is passed to refresTimeData with
                    // the new list.
                    int newItemPosition = lists.size() - ddList.size() == 0 ? 0 : 1;
                    prjAdapter.refresTimeData(lists, newItemPosition, TIME_CLASSIFY);
                    refreshComTopBar();
                    showDefaultNoDataBg.showDefaultNodataLayout(lists.size());
                    pullToLoadMoreLayout.refreshFinish(0);
                }
                break;
        }
    }

    /**
     * Regroups myMessages under the current classify. The clear is required because both grouping
     * methods append to lists. The assignment stores the same list object they return. If classify
     * matches neither mode, lists is left empty.
     */
    private void rebuildDataList() {
        lists.clear();
        if (classify == PRJ_CLASSIFY) {
            lists = preparePrjData(myMessages);
        } else if (classify == TIME_CLASSIFY) {
            lists = prepareTimeData(myMessages);
        }
    }

    /**
     * 准备数据===>按照项目归类
     */
    private List<Object> preparePrjData(List<BaseDomain> myMessages) {
        // System rows (type 11) are set aside. Every other row's project id (valueSTR2) goes into
        // a set, so each project appears once.
        List<CommonData> lists_systems = new ArrayList<CommonData>(15);
        Set<String> setId = new HashSet<String>(15);
        for (int i = 0; i < myMessages.size(); i++) {
            // 刚进来时获取的项目名称字段
            CommonData commonData = (CommonData) myMessages.get(i);
            // 系统消息
            if (commonData.getType() == 11) {
                lists_systems.add(commonData);
            } else {
                setId.add(commonData.getValueSTR2());
            }
        }

        // 项目id分组数据
        List<List<CommonData>> temps = new ArrayList<List<CommonData>>(15);

        // For each project id, collects every raw row with that id, keeping the raw order inside
        // the group. The inner lists variable is local to this loop; the lists used after it is
        // the field.
        for (String id : setId) {
            List<CommonData> lists = new ArrayList<CommonData>(15);
            for (int i = 0; i < myMessages.size(); i++) {
                CommonData commonData = (CommonData) myMessages.get(i);
                if (commonData.getValueSTR2().equals(id)) {
                    lists.add(commonData);
                }
            }
            temps.add(lists);
        }
        // 每组数据在原始列表中首次出现的位置
        List<Integer> positions = new ArrayList<Integer>(15);
        // Records where each group's project first appears in myMessages. Each group contributes
        // one distinct index, because each is the first occurrence of a different id.
        for (int i = 0; i < temps.size(); i++) {
            for (int j = 0; j < myMessages.size(); j++) {
                CommonData commonData = (CommonData) myMessages.get(j);
                List<CommonData> commonDatas = temps.get(i);
                if (commonDatas.get(0).getValueSTR2().equals(commonData.getValueSTR2())) {
                    positions.add(j);
                    break;
                }
            }
        }

        // Sorting the first positions and mapping each back to its group index orders the groups
        // by first appearance, whatever order the HashSet gave. Raw projects [B, A, B, C] give
        // positions B:0, A:1, C:3, so the groups come out as B, A, C.
        List<Integer> unsortedPositions = new ArrayList<Integer>(15);
        unsortedPositions.addAll(positions);
        Collections.sort(positions);

        List<Integer> indexs = new ArrayList<Integer>(15);
        for (int i = 0; i < positions.size(); i++) {
            int posti = positions.get(i);

            for (int j = 0; j < unsortedPositions.size(); j++) {
                if (posti == unsortedPositions.get(j)) {
                    indexs.add(j);
                }
            }
        }
        for (int i = 0; i < indexs.size(); i++) {
            int prjID = indexs.get(i);

            // Each group starts collapsed and is titled from its first row's valueSTR3 and
            // identified by its valueSTR2. Every child is stamped with i, its group's index in the
            // final list.
            ProjectGroup thisGroup = new ProjectGroup();
            thisGroup.setExpand(false);
            List<CommonData> commonDatas = temps.get(prjID);
            for (int j = 0; j < commonDatas.size(); j++) {
                CommonData commonData = commonDatas.get(j);
                commonData.setParent_position(i);
            }
            thisGroup.setLists(commonDatas);
            thisGroup.setContent(commonDatas.get(0).getValueSTR3());
            thisGroup.setPro_id(commonDatas.get(0).getValueSTR2());
            lists.add(thisGroup);
        }

        // 将系统消息放到数据集的末尾
        for (int i = 0; i < lists_systems.size(); i++) {
            CommonData commonData = (CommonData) lists_systems.get(i);
            commonData.setParent_position(lists.size());
        }

        if (lists_systems.size() > 0) {
            // The system group's title comes from resources and is tagged "system", so
            // refreshViewText can retitle it later.
            ProjectGroup group_system = new ProjectGroup();
            // 不默认显示
            group_system.setExpand(false);
            // 设置列表
            group_system.setLists(lists_systems);
            // 设置父类名称内容
            String msgStyle = getResources().getString(R.string.message_style_system);
            group_system.setContent(msgStyle);
            group_system.setTag("system");
            lists.add(group_system);
        }

        // Only the first group starts expanded. The loop after it only logs each child's time and
        // group index.
        if (lists.size() > 0) {
            ProjectGroup grou = (ProjectGroup) lists.get(0);
            grou.setExpand(true);
        }
        for (int i = 0; i < lists.size(); i++) {
            ProjectGroup group = (ProjectGroup) lists.get(i);
            List<CommonData> lis = group.getLists();
            for (int j = 0; j < lis.size(); j++) {
                CommonData commonData = lis.get(j);
                Log.d("=======>" + commonData.getValueSTR7() + "group :" + commonData.getParent_position());
            }

        }
        return lists;
    }

    /**
     * 按时间逻辑
     */
    private List<Object> prepareTimeData(List<BaseDomain> myMessages) {

        // 一天的毫秒数
        long daySeconds = 1000 * 60 * 60 * 24;
        // Floors the current time to a whole UTC day and subtracts the zone's raw offset. With a
        // +8 h zone at UTC noon, this is UTC midnight minus 28,800,000 ms, which is local
        // midnight. Yesterday and the day before are one and two day-lengths earlier.
        long currentyTimes = System.currentTimeMillis() / daySeconds * daySeconds
                - TimeZone.getDefault().getRawOffset();
        long yesterdayTime = currentyTimes - daySeconds;
        long before_yesterdayTime = currentyTimes - daySeconds - daySeconds;
        long last_yesterdayTime = currentyTimes + daySeconds;

        // 今天
        List<CommonData> todays = new ArrayList<CommonData>(15);
        // 昨天
        List<CommonData> yesterdays = new ArrayList<CommonData>(15);
        // 前天
        List<CommonData> lastThreedays = new ArrayList<CommonData>(15);
        // xx月xx日
        List<CommonData> beforeLongDays = new ArrayList<CommonData>(15);

        for (int i = 0; i < myMessages.size(); i++) {
            CommonData commonData = (CommonData) myMessages.get(i);
            // getTimeStamp returns 0 for an unparsable time, so such a row falls into the oldest
            // bucket.
            long time = getTimeStamp(commonData.getValueSTR7());
            String desc = commonData.getValueSTR9();
            // Each row's parent_position is set to the index its day group will have. Groups are
            // appended in the order today, yesterday, before yesterday, earlier, and empty buckets
            // are skipped. Counts are taken as each row is seen, so the index matches the final
            // order when rows come newest first.
            if (currentyTimes <= time) {
                commonData.setParent_position(0);
                todays.add(commonData);
            } else if (time >= yesterdayTime && time < currentyTimes) {
                if (todays.size() == 0) {
                    // 如果今天不存在 设置第一级
                    commonData.setParent_position(0);
                } else {
                    // 今天存在 设置第二级
                    commonData.setParent_position(1);
                }
                yesterdays.add(commonData);
            }

            else if (time >= before_yesterdayTime && time < yesterdayTime) {
                // A before-yesterday row sits after however many of today and yesterday are
                // present: both give 2, one gives 1, none gives 0.
                if (todays.size() != 0 && yesterdays.size() != 0) {
                    commonData.setParent_position(2);
                } else if (todays.size() == 0 && yesterdays.size() != 0) {
                    commonData.setParent_position(1);

                } else if (todays.size() != 0 && yesterdays.size() == 0) {
                    commonData.setParent_position(1);
                } else if (todays.size() == 0 && yesterdays.size() == 0) {
                    commonData.setParent_position(0);
                }

                lastThreedays.add(commonData);
            } else if (time < before_yesterdayTime) {
                int todatSZ = todays.size();
                int yesterdayTimeSZ = yesterdays.size();
                int before_yesterdayTimeSZ = lastThreedays.size();
                int sz = todatSZ + yesterdayTimeSZ + before_yesterdayTimeSZ;
                int yx_a = todatSZ + yesterdayTimeSZ;
                int yx_b = todatSZ + before_yesterdayTimeSZ;
                int yx_c = yesterdayTimeSZ + before_yesterdayTimeSZ;

                // 三大项都没有 看都存不存在
                if (sz == 0) {
                    commonData.setParent_position(0);

                }
                // 有一条存在有两个不存在 看都存不存在
                else if (yx_a == 0 || yx_b == 0 || yx_c == 0) {
                    commonData.setParent_position(1);
                }

                else if (todatSZ != 0 && yesterdayTimeSZ != 0 && before_yesterdayTimeSZ != 0) {
                    commonData.setParent_position(3);
                } else if (todatSZ != 0 && yesterdayTimeSZ != 0 && before_yesterdayTimeSZ == 0) {
                    commonData.setParent_position(2);
                } else if (todatSZ != 0 && yesterdayTimeSZ == 0 && before_yesterdayTimeSZ != 0) {
                    commonData.setParent_position(2);
                } else if (todatSZ == 0 && yesterdayTimeSZ != 0 && before_yesterdayTimeSZ != 0) {
                    commonData.setParent_position(2);
                }
                beforeLongDays.add(commonData);
            }

        }

        // 第一项 today
        if (todays.size() != 0) {
            Log.d("today");
            DayGroup today = new DayGroup();
            today.setExpand(false);
            today.setText(getResources().getString(R.string.notice_time_today));
            today.setLists(todays);
            // 设置TAG
            today.setTag("today");
            lists.add(today);
        }
        // 第二项 yesterday
        if (yesterdays.size() != 0) {
            Log.d("yesterday");
            DayGroup yesterday = new DayGroup();
            yesterday.setExpand(false);
            yesterday.setText(getResources().getString(R.string.notice_time_yesterday));
            yesterday.setLists(yesterdays);
            // 设置TAG
            yesterday.setTag("yesterday");
            lists.add(yesterday);
        }
        // 第三项 before yesterday
        if (lastThreedays.size() != 0) {
            Log.d("beforeyesterday");
            DayGroup before_yesterday = new DayGroup();
            before_yesterday.setText(getResources().getString(R.string.notice_time_before));
            before_yesterday.setExpand(false);
            before_yesterday.setLists(lastThreedays);
            // 设置TAG
            before_yesterday.setTag("beforeyesterday");
            lists.add(before_yesterday);
        }
        // 第四项 before not today yesterday before yesterday
        if (beforeLongDays.size() != 0) {
            Log.d("lastbeforeyesterday");
            DayGroup last_before_yesterday = new DayGroup();
            last_before_yesterday.setText(getResources().getString(R.string.notice_time_last));
            last_before_yesterday.setExpand(false);
            last_before_yesterday.setLists(beforeLongDays);
            // 设置TAG
            last_before_yesterday.setTag("lastbeforeyesterday");
            lists.add(last_before_yesterday);
        }
        Log.i("时间分类之后数据大小::::" + lists.size());
        for (int i = 0; i < lists.size(); i++) {
            DayGroup group1 = (DayGroup) lists.get(i);
            Log.i("时间分类父级别:::::" + group1.getText());
            for (int j = 0; j < group1.getLists().size(); j++) {

                Log.i("时间分类之后数据时间::::" + ((CommonData) group1.getLists().get(j)).getValueSTR7());
            }
        }
        // Only the newest day group starts expanded; the logging loop above changes nothing.
        if (lists.size() > 0) {
            DayGroup grou = (DayGroup) lists.get(0);
            grou.setExpand(true);
        }
        return lists;
    }

    /**
     * 得到时间戳
     * 
     * @param time
     * @return
     */
    public long getTimeStamp(String time) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds. On a
        // ParseException it logs and returns 0.
        long timeStamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(time);
            long l = date.getTime();

            timeStamp = l;
        } catch (ParseException e) {
            Log.d(e.getMessage());
        }

        return timeStamp;
    }

    /**
     * 得到指定格式的时间字符串
     * 
     * @param time
     * @return
     */
    public String getTimeStr(long time) {
        // The long is boxed and formatted by DateFormat as epoch milliseconds, in the same pattern
        // getTimeStamp reads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    @Override
    public void onExecuterCallBack(int sqliteTag) {
        // Results of DAO operations that return no rows.
        switch (sqliteTag) {
            // Mark-all-read finished: the unread dot is redrawn, then all rows are reloaded under
            // COMMONDATA_MARK_ALL_READ so the adapter shows their new state.
            case UPDATE_ALL_MSG:
                ((MainActivity) mContext).refreshMessagePoint();
                updateDatasMark();
                break;
            // Delete-all finished: the full reload arrives later as COMMONDATA_ALL_GET_MSGS.
            // refreshComTopBar here reads myMessages as it stands when this callback runs, and it
            // is called again when the reload is handled.
            case DELETE_ALL_MSG:
                ((MainActivity) mContext).refreshMessagePoint();
                selectDatasFromDb();
                refreshComTopBar();
                break;
            // A single message's state changed, so the existing adapter rows are redrawn without
            // querying, and the unread dot is updated.
            case UPDATE_MSG:
                // 更新信息条状态--刷新列表
                prjAdapter.notifyDataSetChanged();
                ((MainActivity) mContext).refreshMessagePoint();

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the two-item popup: the first button marks every unread message read, and
        // the second asks for confirmation before deleting all. The popup is closed in both cases.
        switch (v.getId()) {
        // 全部标为已读
            case R.id.btn_popup_item_1:
                markAllUnreadMsgToRead();
                messagePopupWindow.dismiss();
                break;

            // 删除全部消息
            case R.id.btn_popup_item_2:
                showDeleteAllMsgDialog();
                messagePopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    private void markAllUnreadMsgToRead() {
        try {
            // Queues updateAllUnreadMsgToRead for the logged-in user; completion arrives as
            // UPDATE_ALL_MSG.
            daoExecuter.add(messageDao, "updateAllUnreadMsgToRead", this, UPDATE_ALL_MSG, loginUserId);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    private void showDeleteAllMsgDialog() {
        // A new dialog is built each time and kept in the field so its button listeners can
        // dismiss it. Only the confirm button starts the deletion; cancel just closes the dialog.
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.setTitleText(getResources().getString(R.string.prompt));
        dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);

        baseDialog.setContentText(getResources().getString(R.string.delete_all_message), getResources().getColor(
                R.color.more_tint_gray), dialogTextSize);

        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources().getColor(
                R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllMessage();
                baseDialog.dismissDialog();
            }
        });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(
                R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
            }
        });
        baseDialog.showDialog();
    }

    private void deleteAllMessage() {
        // 删除全部消息
        try {
            // Queues deleteAllMsg for the user; completion arrives as UPDATE_ALL_MSG's sibling tag
            // DELETE_ALL_MSG, which reloads the list.
            daoExecuter.add(messageDao, "deleteAllMsg", this, DELETE_ALL_MSG, loginUserId);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    @Override
    public void refreshPointState(int pointState) {
        // 刷新小圆点提示
        Log.d("refreshPointState, tag=" + pointState);
        // Only REFRESH_MSG (1) makes the activity redraw its unread dot; any other value is only
        // logged.
        if (REFRESH_MSG == pointState) {
            ((MainActivity) context).refreshMessagePoint();
        }
    }

    @Override
    public void onRefresh(PullRefreshAdLoadMoreLayout pullToRefreshLayout) {
        // With connectivity, the rows are reloaded from offset 0 and merged as NEWONEMSG, keeping
        // expand states. Without it, the refresh is ended at once with 1 instead of the 0 passed
        // by the result cases.
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            this.selectMoreFormDB(0, COMMONDATA_ALL_GET_MSGS);
        } else {
            pullToLoadMoreLayout.refreshFinish(1);
        }
    }

    @Override
    public void onLoadMore(PullRefreshAdLoadMoreLayout pullToRefreshLayout) {

    }

    @Override
    public void onRefreshAdapter() {
        // Called by the adapter when it needs fresh rows; reloads from offset 0 and merges through
        // NEWONEMSG.
        this.selectMoreFormDB(0, NEWONEMSG);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_notification_list_fragment));
    }

    private void selectDatasFromDb() {
        try {
            // Full load from offset "0". Its tag makes the callback replace everything and use
            // refreshDatas.
            daoExecuter.add(messageDao, "getAllMsgs", this, COMMONDATA_ALL_GET_MSGS, loginUserId,
                    String.valueOf(0));
        } catch (Exception e) {
            // 日志记录异常
            Log.d("My Exception in selecting sqlite:::" + e.toString());
        }
    }

    private void updateDatasMark() {
        try {
            // Same query as selectDatasFromDb, but the COMMONDATA_MARK_ALL_READ tag makes the
            // callback use refreshMarkAllDatas instead.
            daoExecuter.add(messageDao, "getAllMsgs", this, COMMONDATA_MARK_ALL_READ, loginUserId,
                    String.valueOf(0));
        } catch (Exception e) {
            // 日志记录异常
            Log.d("My Exception in selecting sqlite:::" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onAttach so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(NotificationFragment.this);
    }

    @Override
    public void onUpdateOne(List<Object> object, int position) {
        // Keeps lists in step with the adapter after it changes one group. The list it passes
        // replaces the contents of lists, and parent_position records the group index given.
        lists.clear();
        parent_position = position;
        lists.addAll(object);
        prjAdapter.refreshOneData(lists, classify, parent_position);
    }

    @Override
    public void refreshViewText() {
        // Reloads every visible label from resources. Day groups are matched by the tags set in
        // prepareTimeData, and the system group by its "system" tag. Project groups keep the
        // titles taken from their data. The adapter is then redrawn with the new texts.
        super.refreshViewText();
        showDefaultNoDataBg.setDefaultNoDataTv(getResources().getString(R.string.no_notifications));
        noticeTitleView.setText(getResources().getString(R.string.menu_notice));
        projectItemtView.setText(getResources().getString(R.string.notice_name_classify));
        timeItemView.setText(getResources().getString(R.string.notice_date_classify));
        messagePopupWindow.flushText();
        int datasize = lists.size();
        for (int i = 0; i < datasize; i++) {
            Object object = lists.get(i);
            if (object instanceof DayGroup) {
                DayGroup currentObj = (DayGroup) object;
                String currentTag = currentObj.getTag();
                if ("today".equals(currentTag)) {
                    currentObj.setText(getResources().getString(R.string.notice_time_today));
                } else if ("yesterday".equals(currentTag)) {
                    currentObj.setText(getResources().getString(R.string.notice_time_yesterday));
                } else if ("beforeyesterday".equals(currentTag)) {
                    currentObj.setText(getResources().getString(R.string.notice_time_before));
                } else if ("lastbeforeyesterday".equals(currentTag)) {
                    currentObj.setText(getResources().getString(R.string.notice_time_last));
                }
            } else if (object instanceof ProjectGroup) {
                ProjectGroup projectGroup = (ProjectGroup) object;
                String currentTag = projectGroup.getTag();
                if ("system".equals(currentTag)) {
                    projectGroup.setContent(getResources().getString(R.string.message_style_system));
                }
            }
        }
        prjAdapter.notifyDataSetChanged();
    }
}
