/*
 * Shows one of three member lists and lets privileged users edit it: the paged project member list
 * (DEFAULT_MEMBER_TYPE), a task's participants, or the responsible people of one process node.
 * initData picks the request by pageType. Replies come back through doAfter, or through an
 * anonymous callback for the paged list, and doAfterObject merges them into prjMemberList and the
 * sorted userId list curMemberLists. Adds from TaskAddPatnFragment and long-press deletes collect
 * in partnerAdddatas and memberDeleteList until the top-bar complete button sends them. The
 * default page can also switch into a checkbox mode that builds a group chat from the selected
 * members. onAttach must run before initView, and initView before initData, because later steps
 * use the objects and views the earlier ones create.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.commons.utils.StringUtils;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.SelectStatus;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.GroupCreateTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.TaskFinishListener;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.imfragment.colorrandom.RandomColor;
import com.huawei.honorcircle.page.adapter.ProjectMemberAdapter;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.projectmember.ProjectMemberData;
import com.huawei.honorcircle.page.model.projectmember.ProjectMemberGetListAction;
import com.huawei.honorcircle.page.model.projectmember.ProjectMemberSubmitAction;
import com.huawei.honorcircle.page.presenter.ProjectMemberPresenter;
import com.huawei.honorcircle.page.vpcontract.ProjectMemberContract;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.BinarySearch;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 项目成员进入主页
 */
public class ProjectMemberFragment extends BaseFragment implements ProjectMemberContract.View, PullFreshLoadLayout.OnRefreshListener,
        View.OnClickListener, MainActivity.OnFragmentBakeKeyLinersener, TaskAddPatnFragment.OnAddPartnerClick, IAfterUnitActionDo,
        ProjectMemberAdapter.OnRecyclerViewItemClickListener, ProjectMemberAdapter.OnRecyclerViewItemLongClickListener {

    /**
     * Page types and request marks share one number space. doAfter switches on 1, 3, 4, 5 and 6,
     * so these values must stay distinct. The paged default list (2) is handled by its own
     * callback in getHttpProjectMemberList instead of by doAfter.
     */
    public static final int DEFAULT_MEMBER_TYPE= 2;//收件人成员
    public static final int PARTICIPANT_MEMBER_COMMITE_TYPE= 1;//参与人成员提交
    public static final int RESPONSIBILITY_MEMBER_COMMITE_TYPE = 3; //责任人成员提交
    public static final int PARTICIPANT_MEMBER_TYPE = 5; //参与人成员
    public static final int RESPONSIBILITY_MEMBER_TYPE = 4; //责任人成员
    public static final int MEMBER_ADD_OR_DEFAULT_MARK = 6;//添加或默认提交成员的comit方式
    /**
     * Back code set by backToProjectPage, which also puts the member count in the back bundle
     * under the key PROJECT_MEMBER_SIZE.
     */
    public static final int CHOOSE_MEMBER_BACK_TO_NEW_PROJECT = 1003;
    /**
     * Values of loadFlag. doAfterObject replaces the list on LOAD_REFRESH and appends on
     * LOAD_MORE, and the same numbers are handed to prjMemberRecyclerView.setState.
     */
    private final static int LOAD_REFRESH = 1; //刷新
    private final static int LOAD_MORE = 2; //加载更多
    private static final String PROJECT_MEMBER_SIZE = "member";

    private Context mContext;//上下文环境
    private View iView;
    private ProjectMemberContract.Presenter projectMemberPresenter;
    private PullFreshLoadView prjMemberRecyclerView;//项目成员列表PullToRefreshLayout
    private List<ProjectMemberData> prjMemberList;//项目成员列表

    private FrameLayout nodatalayoutView;//无数据和无网络的layout
    private View groupChatLayoutView;//拉人发起群聊的layout
    private ProjectMemberAdapter prjMemberAdapter;//项目成员列表Adapter
    private View footerView;//列表加载更多的footerView
    /**
     * Pending deletions, keyed by userId so deleting twice adds no duplicate. The value is what
     * goes into deleteList: the memberId for rows loaded from the server, or the userId for rows
     * that have no memberId.
     */
    private Map<String, String> memberDeleteList = new HashMap<String, String>(15);//存放本次总的删除人员列表
    /**
     * Rows added through handleCallbackData and not yet submitted. deleteListData removes a row
     * from here when it is deleted before submit, which undoes the add.
     */
    private List<ProjectMemberData> partnerAdddatas = new ArrayList<ProjectMemberData>(15);//存放本次总的添加人员列表
    /**
     * Set of userIds at the last load or successful submit, kept sorted by addMemberUserId.
     * Successful submits copy curMemberLists into it.
     */
    private List<String> originMemberLists = new ArrayList<String>(15);//整个页面最原始的成员lists---用来比较是否修改过
    /**
     * Sorted userIds of the rows on screen. deleteListData finds entries with a binary search, so
     * every insert has to go through addMemberUserId to keep the order.
     */
    private List<String> curMemberLists = new ArrayList<String>(15);//当前页面成员lists
    /**
     * Employee numbers of the checked rows, lower-cased and normalized by returnStr, handed to
     * GroupCreateTask as the room members.
     */
    private List<String> mSelectedList = new ArrayList<String>(15);//当前页面上已选中的成员lists
    /**
     * Employee number to avatar color, so a person keeps the same color across refreshes, loads
     * and adds. Cleared in onDestroy.
     */
    private Map<String, Integer> colorCacheMap = new HashMap<String, Integer>(15);//重用头像部分颜色
    private RandomColor randomColor;//随机生成颜色类
    /**
     * Preloaded partner data shown instead of a network load when isoneterface is true.
     * setNodataLlists appends to it.
     */
    private List<Partnerdata> nodataLlists;

    private int pageType = 0;//进入成员页面类型：默认收件人、参与人和责任人
    /**
     * When true, commitActors also sends content and finishKpi with a responsibility submit.
     */
    private boolean isCanSubmit;
    private String content;
    private String finishkpi;//需要增加参与人提交的级别
    /**
     * Node kind 1 to 4 on the responsibility page. It chooses the delete dialog text, keeps kind 2
     * from becoming empty, and is sent as processNodeCode.
     */
    private int responsibilityType = 0;//责任人下，具体的某个节点标识--仅仅在责任人提交和添加联系人的时候传递参数时候用
    private BaseDialog baseDialog;//删除对话框
    /**
     * Set when the add page opens. onResume then resets the paging fields once.
     */
    private boolean bNeedRefreshMemberList = false;//是否需要刷新成员项目

    /**
     * Page size for the paged list. A reply shorter than this is treated as the last page.
     */
    private int pageMemberSize = 10;//每页加载条数
    private int loadFlag;//加载列表的标识符
    /**
     * Server offset for the next page, computed in onLoadMore.
     */
    private int loadMoreStart = 0;//加载列表更多的start
    private String loginUserId = "";//当前登录人Id
    /**
     * Grants delete rights and, together with iscurrentPersonliable, the top-bar add and complete
     * buttons.
     */
    private boolean isProjectPm = false;//是否拥有删除成员--"项目经理才有此功能"
    private int deletePosition = -1;//删除用户列表选择位置index(默认是 -1)

    //分享部分
    private boolean isgetup_chat = false;//是否进行[拉群聊天]操作
    private Button getup_member_chat;
    private RelativeLayout relayout_member_select;
    private boolean isSelectAll = false;//是否点击Select All
    private RelativeLayout project_member_relayout_selectall;//全选checkbox
    private ImageView member_select_all;
    private Button member_select_ok;//完成按钮
    private TextView member_select_notselect;
    /**
     * Room name for the group chat, truncated to 40 characters in createGroup.
     */
    private String mRoomName = null;//群名称--取项目名称,且限制40字符以内
    /**
     * The "conference" service allows at most 200 members including the creator in checkStatus;
     * any other value allows 500.
     */
    private String serviceName = "conference";
    /**
     * Set when the logged-in user appears in the list. That row is UNSELECTABLE, so selecting
     * everyone means one fewer entry in mSelectedList.
     */
    private boolean loginUserExistList = false;                       //登录人是否在分享列表中
    private String taskId = null;
    private String language;
    private String currentNodeId;//节点Id--由用户点击进料进行区分解决
    /**
     * Becomes true after a successful participant or responsibility submit and is passed to
     * titleDataCallback.
     */
    private boolean isChange = false;
    /**
     * When true, initData shows nodataLlists instead of asking the server for participants or
     * responsible people.
     */
    private boolean isoneterface;

    /**
     * When true, initRightTopbar builds no buttons and long-press delete does nothing.
     */
    private boolean nodeHandled = false;                             //节点是否处理
    private IconTextView commonTopbarRightAddTv, commonTopbarRightCompleteTv;
    private LinearLayout commonTopbarRightAddTvLayout, commonTopbarRightCompleteTvLayout;
    private LinearLayout bottomlineView;//底部横线
    private TitleDataCallback titleDataCallback;//标题回调说明
    private String projectId;
    private String prjTitle;
    private String prjName;
    /**
     * Total count for the default page. It comes from the third constructor and is then replaced
     * by the total the server reports in getPrMemberDoAfter.
     */
    private int memberNumber;
    private View rightView;//提交改变后的完成按钮--替换之前的提交按钮
    /**
     * Gives the same top-bar buttons as isProjectPm, and delete rights on the participant page.
     */
    private boolean iscurrentPersonliable;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private UnitActionUtil unitActionUtil;//网络请求
    private BaseDialog iBaseChangeUserDialog;//执行者界面提交未操作进行提示对话框
    private int dialogTextSize;

    /**
     * Builds a responsibility or participant page for one process node. The language is read once
     * here and reused by the task requests.
     */
    public ProjectMemberFragment(int pageType, int responsibilityType, String prjId,
                                 String taskId, String currentNodeId, boolean isAdmin, String prjTitle, boolean isoneterface) {
        Log.d("ProjectMemberFragment, prjId=" + prjId + ",isAdmin=" + isAdmin);
        this.pageType = pageType;
        this.responsibilityType = responsibilityType;
        this.projectId = prjId;
        this.taskId = taskId;
        this.currentNodeId = currentNodeId;
        this.isProjectPm = isAdmin;
        this.prjTitle = prjTitle;
        this.isoneterface = isoneterface;
        this.language = SCTApplication.appLanguage + "";
    }

    /**
     * Builds a participant-style page with no node id. iscurrentPersonliable grants edit rights
     * without being project manager.
     */
    public ProjectMemberFragment(int pageType, String prjId,
                                 String taskId, boolean isAdmin, boolean iscurrentPersonliable, String prjTitle, boolean isoneinterface) {
        Log.d("ProjectMemberFragment, prjId=" + prjId + ",isAdmin=" + isAdmin + "isoneinterface = " + isoneinterface);
        this.pageType = pageType;
        this.projectId = prjId;
        this.taskId = taskId;
        this.isProjectPm = isAdmin;
        this.iscurrentPersonliable = iscurrentPersonliable;
        this.prjTitle = prjTitle;
        this.isoneterface = isoneinterface;
        this.language = SCTApplication.appLanguage + "";
    }

    /**
     * Builds the default project member page. prjName later becomes the group chat room name, and
     * memberNumber seeds the title until the server reports a total.
     */
    public ProjectMemberFragment(String prjId, String prjName, String prjTitle, int memberNumber, boolean isAdmin) {
        Log.d("ProjectMemberFragment, prjId=" + prjId + ",isAdmin=" + isAdmin);
        this.prjName = prjName;
        this.prjTitle = prjTitle;
        this.memberNumber = memberNumber;
        this.projectId = prjId;
        this.isProjectPm = isAdmin;
        this.pageType = DEFAULT_MEMBER_TYPE;
        this.language = SCTApplication.appLanguage + "";
    }

    public String getFinishkpi() {
        return finishkpi;
    }

    public void setFinishkpi(String finishkpi) {
        this.finishkpi = finishkpi;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCanSubmit(boolean canSubmit) {
        isCanSubmit = canSubmit;
    }

    /**
     * Appends rather than replaces, so repeated calls add up. When isoneterface is true it must be
     * called before initData, because handleCallbackData reads the size of this list.
     */
    public void setNodataLlists(List<Partnerdata> nodataLlistss) {
        if (nodataLlists == null) {
            nodataLlists = new ArrayList<>(15);
        }
        nodataLlists.addAll(nodataLlistss);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        this.unitActionUtil = new UnitActionUtil(mContext);
        prjMemberList = new ArrayList<ProjectMemberData>(15);
        loginUserId = PreferencesUtils.getString(mContext, "userId", "");
    }

    @Override
    public void onBackResume(int code, Bundle data) {
        super.onBackResume(code, data);
    }

    /**
     * Builds the delete confirmation, with text chosen by pageType and, on the responsibility
     * page, by responsibilityType 1 to 4. Any other combination leaves the text empty. Confirming
     * runs deleteListData and then checks again whether changes are pending.
     */
    private void showDeleteMemberDialog(final int position) {
        Log.d("showDeleteMemberDialog, pos=" + position);
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.dissmissTitle();
        dialogTextSize = DisplayUtil.px2sp(mContext, getResources().getDimension(R.dimen.defualt_textsize_minimum));
        String currenttitleStr = "";
        if (pageType == PARTICIPANT_MEMBER_TYPE) {
            MobclickAgentUmeng.onEvent(mContext, 8005, 3000, 3);
            currenttitleStr = getResources().getString(R.string.project_member_delete_participant);
        } else if (pageType == DEFAULT_MEMBER_TYPE) {
            currenttitleStr = getResources().getString(R.string.project_member_delete_dialog);
        } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
            if (responsibilityType == 1) {
                currenttitleStr = getResources().getString(R.string.project_member_delete_checker);
            } else if (responsibilityType == 2) {
                currenttitleStr = getResources().getString(R.string.project_member_delete_runing);
            } else if (responsibilityType == 3) {
                currenttitleStr = getResources().getString(R.string.project_member_delete_recheck);
            } else if (responsibilityType == 4) {
                currenttitleStr = getResources().getString(R.string.project_member_delete_fuheren);
            }
        }
        // 删除
        baseDialog.setContentText(currenttitleStr, getResources().getColor(R.color.item_text_color_dark), dialogTextSize);
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListData(position);
                // deleteListData has already shown the complete button. This second check cancels
                // matching add and delete pairs and hides the button again when nothing is left to
                // submit.
                boolean iscomite = preCheckisChangeMember();
                refreshFinishStatus(iscomite);
            }

        });
        // 取消
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
            }
        });
        baseDialog.showDialog();
    }

    /**
     * Records the deletion, removes the userId from curMemberLists and the row from the list, then
     * updates the title and the empty view. A row without a userId or a memberId was added locally
     * (handleCallbackData sets no memberId). Such a row is removed from partnerAdddatas when found
     * there, and otherwise recorded as userId to userId.
     */
    public void deleteListData(int position) {
        String tmpDeleteUserid = prjMemberList.get(position).getUserId();
        if ((StringUtils.isEmpty(prjMemberList.get(position).getUserId())) || StringUtils.isEmpty(prjMemberList.get(position).getMemberId())) {
            boolean isOnAddList = false;
            int partnerAdddatasize = partnerAdddatas.size();
            for (int i = 0; i < partnerAdddatasize; i++) {
                // compareTo returning 0 means the strings are equal. An empty userId never
                // matches, so it falls through to the memberDeleteList branch.
                if (!StringUtils.isEmpty(tmpDeleteUserid) && tmpDeleteUserid.compareTo(partnerAdddatas.get(i).getUserId()) == 0) {
                    partnerAdddatas.remove(i);
                    isOnAddList = true;
                    break;
                }
            }
            if (!isOnAddList) {
                memberDeleteList.put(prjMemberList.get(position).getUserId(), prjMemberList.get(position).getUserId());
            }
        } else {
            // A server row is recorded with its memberId as the value sent in deleteList.
            memberDeleteList.put(prjMemberList.get(position).getUserId(), prjMemberList.get(position).getMemberId());
        }
        // Binary search over the sorted curMemberLists. -1 means the userId is absent, for example
        // an empty one that addMemberUserId skipped.
        int existTag = BinarySearch.binarySearchRecursion(curMemberLists, prjMemberList.get(position).getUserId(), 0, curMemberLists.size() - 1);
        if (existTag != -1) {
            curMemberLists.remove(existTag);
        }
        Log.d("Delete, pos=" + position);
        deletePosition = position;
        baseDialog.dismissDialog();
        // The bounds check keeps a stale position from throwing. A position out of range is only
        // logged.
        if (deletePosition >= 0 && deletePosition < prjMemberList.size()) {
            prjMemberList.remove(deletePosition);
            prjMemberAdapter.refreshDatas(prjMemberList);
        } else {
            Log.d("deletePosition, pos=" + deletePosition + "  size : " + prjMemberList.size());
        }
        // Shows the complete button at once. The dialog's confirm handler then works out the real
        // state.
        refreshFinishStatus(true);
        int currentsize = prjMemberList.size();
        // The default page keeps its server total in the title. The other pages show the current
        // row count.
        if (pageType != DEFAULT_MEMBER_TYPE) {
            setTitleText(prjTitle + "(" + String.valueOf(currentsize) + ")");
        }
        int datasize = prjMemberList.size();
        if (datasize == 0) {
            showNoDataBg(showDefaultNoDataBg);
        } else {
            showDefaultNoDataBg.showDefaultNodataLayout(1);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the root's layout params come from whatever container the
        // base class places it in.
        iView = layoutInflater.inflate(R.layout.project_member_fragment, null);
        return iView;
    }

    @Override
    public void initView() {
        prjMemberRecyclerView = (PullFreshLoadView) iView.findViewById(R.id.pull_refresh_layout);
        prjMemberRecyclerView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ac_item_foot, null);
        nodatalayoutView = (FrameLayout) iView.findViewById(R.id.show_nodata_view);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext, nodatalayoutView);
        groupChatLayoutView = iView.findViewById(R.id.group_chat_layout);
        getup_member_chat = (Button) iView.findViewById(R.id.getup_member_chat);
        relayout_member_select = (RelativeLayout) iView.findViewById(R.id.relayout_member_select);
        member_select_all = (ImageView) iView.findViewById(R.id.member_select_all);
        member_select_ok = (Button) iView.findViewById(R.id.member_select_ok);
        member_select_notselect = (TextView) iView.findViewById(R.id.member_select_notselect);
        project_member_relayout_selectall = (RelativeLayout) iView.findViewById(R.id.project_member_relayout_selectall);
        bottomlineView = (LinearLayout) iView.findViewById(R.id.show_bottom_line);
        setBottomVisible(pageType);
    }

    /**
     * 发起群聊布局显示
     *
     * @param type
     */
    public void setBottomVisible(int type) {
        switch (type) {
            case DEFAULT_MEMBER_TYPE:
                groupChatLayoutView.setVisibility(View.VISIBLE);
                prjMemberRecyclerView.setPullLoadEnable(false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, DisplayUtil.dip2px(mContext, 72));
                bottomlineView.setLayoutParams(params);
                break;
            case PARTICIPANT_MEMBER_TYPE:
                groupChatLayoutView.setVisibility(View.GONE);
                prjMemberRecyclerView.setPullLoadEnable(true);
                break;
            case RESPONSIBILITY_MEMBER_TYPE:
                groupChatLayoutView.setVisibility(View.GONE);
                prjMemberRecyclerView.setPullLoadEnable(true);
                break;
            default:
                Log.d("default");
                break;
        }
    }

    @Override
    public void initData() {
        randomColor = new RandomColor();
        projectMemberPresenter = new ProjectMemberPresenter(getActivity(), this);
        initCommonTopBar();
        initMemberRecyclerView();
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        if (pageType == DEFAULT_MEMBER_TYPE) {
            groupChatLayoutView.setVisibility(View.VISIBLE);
            getHttpProjectMemberList(projectId, true);
        } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
            prjMemberRecyclerView.setPullLoadEnable(false);
            // An online page asks the server. Otherwise the preloaded list is fed through the same
            // path as newly added partners, so those rows count as pending additions.
            if (!isoneterface) {//非脱机数据
                getPersonliableData(true);
            } else {
                handleCallbackData(pageType, nodataLlists);
            }
        } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
            prjMemberRecyclerView.setPullLoadEnable(false);
            if (!isoneterface) {//非脱机数据
                showActorMethod(true);
            } else {
                handleCallbackData(pageType, nodataLlists);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).setOnFragmentBackKeyLinersener(this);
        Log.d("onResume, setOnFragmentBackKeyLinersener");
        if (bNeedRefreshMemberList) {
            bNeedRefreshMemberList = false;
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
        }
        if (isgetup_chat) {
            setGetupChat();
            mCommonTopBar.setLeftTextView(2, getActivity().getResources().getString(R.string.project_member), getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        }
        if (pageType != DEFAULT_MEMBER_TYPE) {
            groupChatLayoutView.setVisibility(View.GONE);
        }
        if (pageType == DEFAULT_MEMBER_TYPE) {
            if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                setTitleText(prjTitle + "(" + String.valueOf(0) + ")");
            } else {
                setTitleText(prjTitle + "(" + String.valueOf(memberNumber) + ")");
            }
        }
    }

    /**
     * Leaves selection mode. isSelectAll is set to true first so that setCheckBoxSelectAll takes
     * its clearing branch: checked rows go back to SELECTABLE, mSelectedList is emptied, and the
     * flag ends up false.
     */
    private void setGetupChat() {
        isgetup_chat = false;
        isSelectAll = true;
        getup_member_chat.setVisibility(View.VISIBLE);
        relayout_member_select.setVisibility(View.GONE);
        prjMemberAdapter.setCanshowCheckBox(false);
        setCheckBoxSelectAll();
        member_select_all.setImageResource(R.drawable.selectable);
        member_select_notselect.setText(getResources().getString(R.string.im_member_selectall));
        prjMemberRecyclerView.setPullRefreshEnable(true);
        mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) mContext).setOnFragmentBackKeyLinersener(null);
        Log.d("onPause, UnRegister setOnFragmentBackKeyLinersener");
    }

    private void initMemberRecyclerView() {
        // The adapter first gets the same list object. A refresh later replaces prjMemberList with
        // the reply and hands the new list over through refreshDatas.
        prjMemberAdapter = new ProjectMemberAdapter(mContext, prjMemberList, projectMemberPresenter, false);
        prjMemberAdapter.setMaxCount(9);
        prjMemberAdapter.setPageType(pageType);
        prjMemberAdapter.setResponsibilityType(responsibilityType);
        prjMemberRecyclerView.setAdapter(prjMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        prjMemberRecyclerView.setLayoutManager(layoutManager);
        prjMemberRecyclerView.setPullRefreshEnable(true);
        prjMemberRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void initListener() {
        prjMemberAdapter.setOnItemClickListener(this);
        prjMemberAdapter.setOnItemLongClickListener(this);
        getup_member_chat.setOnClickListener(this);
        project_member_relayout_selectall.setOnClickListener(this);
        member_select_ok.setOnClickListener(this);
    }

    /**
     * The parameters shadow the fields of the same names. Only a project manager may delete. For
     * node kind 2 at least one row must stay, so with a single row a toast appears instead of the
     * dialog.
     */
    private void responsibilityItemMethod(boolean isProjectPm, int responsibilityType, int position, List<ProjectMemberData> prjMemberList) {
        if (isProjectPm) {
            List<ProjectMemberData> prjMemberDataList = prjMemberList;
            int datasize = prjMemberDataList.size();
            if (responsibilityType == 2) {
                if (datasize > 1) {
                    showDeleteMemberDialog(position);
                } else {
                    ToastUtils.show(mContext, getActivity().getResources().getString(R.string.executor_can_not_empty), true);
                }
            } else {
                showDeleteMemberDialog(position);
            }
        } else {
            ToastUtils.show(mContext, getActivity().getResources().getString(R.string.current_user_can_not_delete), true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getup_member_chat://拉群聊天
                if (checkEnvironment()) {
                    isgetup_chat = true;
                    isSelectAll = false;
                    prjMemberAdapter.setCanshowCheckBox(true);
                    getup_member_chat.setVisibility(View.GONE);
                    relayout_member_select.setVisibility(View.VISIBLE);
                    prjMemberRecyclerView.setPullRefreshEnable(false);
                    prjMemberAdapter.notifyDataSetChanged();
                    mCommonTopBar.setLeftTextView(2, getActivity().getResources().getString(R.string.mcloud_im_contact_build_multi_chat_title), getActivity().getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
                    mCommonTopBar.getRightLayout().setVisibility(View.GONE);
                }
                break;
            case R.id.project_member_relayout_selectall://点击全部selectall
                setCheckBoxSelectAll();
                break;
            case R.id.member_select_ok:
                onConfirm();
                break;
            default:
                Log.d("default");
                break;
        }
    }

    /**
     * Checks in order: network, kicked session, XMPP login. The first failure shows its toast and
     * returns false, and only a clean pass returns true.
     */
    private boolean checkEnvironment() {
        boolean result = false;
        if (!NetWorkStateUtil.checkNetworkState(getActivity())) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.mcloud_im_muc_room_create_fail), true);
        } else if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.mcloud_im_muc_member_open_fail), true);
        } else if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.mcloud_im_contact_action_fail_xmpp_not_connected), true);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The confirm button is disabled before the asynchronous room creation to block a second tap.
     * Only onOperateFail enables it again.
     */
    private void onConfirm() {
        if (checkStatus()) {
            setConfirmViewEnabled(false);
            createGroup();
        }
    }


    /**
     * 发起群聊
     */
    private void createGroup() {
        mRoomName = prjName;
        Log.d("mRoomName = " + mRoomName);
        if (mRoomName.length() > 40) {
            mRoomName = mRoomName.substring(0, 40);
        }
        GroupCreateTask task = new GroupCreateTask(mRoomName, serviceName, mSelectedList);
        // A non-null Room opens the new group chat. A null result counts as failure, enables the
        // button again and shows a toast.
        task.setTaskFinishListener(new TaskFinishListener<Room>() {

            @Override
            public void onPostExecute(Room object) {
                if (object != null) {
                    ChatManageUtils.launchGroupRoom(getActivity(), object, false);
                } else {
                    onOperateFail();
                }
            }
        });
        // Runs on the shared thread pool, so it does not wait behind other AsyncTasks on the
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onOperateFail() {
        setConfirmViewEnabled(true);
        ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.operate_fail), true);
    }

    /**
     * Returns false with a toast when nothing is selected, when checkEnvironment fails, or when
     * the members plus the creator exceed the limit. With "conference", 199 selections give 200
     * and pass, while 200 give 201 and fail.
     */
    private boolean checkStatus() {
        boolean result = false;
        int size = mSelectedList.size();
        if (size == 0) {
            ToastUtils.show(getActivity(), R.string.mcloud_im_muc_member_choose_tipsr, true);
        } else if (checkEnvironment()) {
            size = mSelectedList.size();
            if ("conference".equals(serviceName)) {
                if (size + 1 > 200) {
                    ToastUtils.show(getActivity(), String.format(getActivity().getResources().getString(R.string.mcloud_im_add_group_member_fail), "200"), true);
                    return result;
                }
            } else if (size + 1 > 500) {
                ToastUtils.show(getActivity(), String.format(getActivity().getResources().getString(R.string.mcloud_im_add_group_member_fail), "500"), true);
                return result;
            }
            result = true;
        }
        return result;
    }


    /**
     * Updates the confirm label by formatting a count into the title string. When XMPP is logged
     * in the count includes the user, so 3 selections show 4.
     */
    private void showChooseCount() {
        int size = mSelectedList.size();
        setConfirmViewEnabled(size >= 0 ? true : false);
        String title;
        if (size > 0) {
            title = getResources().getString(R.string.mcloud_im_muc_member_choose_done_title);
        } else {
            title = getResources().getString(R.string.mcloud_im_confirm);
        }
        if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
            member_select_ok.setText(String.format(title, size));
        } else {
            member_select_ok.setText(String.format(title, size + 1));
        }
    }

    private void setConfirmViewEnabled(boolean enabled) {
        member_select_ok.setEnabled(enabled);
    }


    /**
     * Removes every space and "@" from the string. Adding and removing in mSelectedList both go
     * through this, so the entries match, for example "ab c@d" becomes "abcd".
     */
    public String returnStr(String str) {
        str = str.replace(" ", "");
        str = str.replace("@", "");
        return str;
    }


    /**
     * 选择全部CheckBox
     */
    public void setCheckBoxSelectAll() {
        if (!isSelectAll) {
            member_select_notselect.setText(getResources().getString(R.string.im_member_selectnone));
            member_select_all.setImageResource(R.drawable.selected_check_box);
            mSelectedList.clear();
            int prjMemberSize = prjMemberList.size();
            for (int i = 0; i < prjMemberSize; i++) {
                if (prjMemberList.get(i).getSelectStatus() == SelectStatus.SELECTED) {
                    mSelectedList.add(returnStr((prjMemberList.get(i).getUserEmployeeNum().toLowerCase())));
                } else if (prjMemberList.get(i).getSelectStatus() == SelectStatus.SELECTABLE) {
                    prjMemberList.get(i).setSelectStatus(SelectStatus.SELECTED);
                    mSelectedList.add(returnStr((prjMemberList.get(i).getUserEmployeeNum().toLowerCase())));
                }
            }
            isSelectAll = true;
            prjMemberAdapter.refreshDatas(prjMemberList);
        } else {
            member_select_notselect.setText(getResources().getString(R.string.im_member_selectall));
            member_select_all.setImageResource(R.drawable.selectable);
            mSelectedList.clear();
            int prjmemberSize = prjMemberList.size();
            for (int i = 0; i < prjmemberSize; i++) {
                if ((prjMemberList.get(i).getSelectStatus() == SelectStatus.SELECTABLE) || (prjMemberList.get(i).getSelectStatus() == SelectStatus.UNSELECTABLE)) {
                    continue;
                } else if (prjMemberList.get(i).getSelectStatus() == SelectStatus.SELECTED) {
                    prjMemberList.get(i).setSelectStatus(SelectStatus.SELECTABLE);
                }
            }
            isSelectAll = false;
            prjMemberAdapter.refreshDatas(prjMemberList);
        }
        showChooseCount();
    }

    private void initCommonTopBar() {
        // Sets the default page title, 0 when offline, otherwise memberNumber, before any reply
        // arrives. The other pages get their title from their load handlers.
        if (pageType == DEFAULT_MEMBER_TYPE) {
            if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                setTitleText(prjTitle + "(" + String.valueOf(0) + ")");
            } else {
                setTitleText(prjTitle + "(" + String.valueOf(memberNumber) + ")");
            }
        }
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonTopBarLeftClickListener();
            }
        });
        initRightTopbar();
    }

    /**
     * Same logic as the back key. preCheckisChangeMember also cancels add and delete pairs, and if
     * anything real is left a dialog asks before leaving. In selection mode it only leaves that
     * mode. Otherwise it returns the member count to the previous page: memberNumber on the
     * default page, the row count elsewhere.
     */
    private void commonTopBarLeftClickListener() {
        Log.d("Project Member Back, size=" + prjMemberList.size());
        boolean isshow = preCheckisChangeMember();
        if (!isshow) {//未进行操作布局
            if (!isgetup_chat) {
                if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                    getManager().back();
                } else {
                    if (pageType == DEFAULT_MEMBER_TYPE) {
                        backToProjectPage(memberNumber);
                        getManager().back();
                    } else {
                        int dataSize = prjMemberList.size();
                        setCallTitle(dataSize);
                        backToProjectPage(prjMemberList.size());
                        getManager().back();
                    }
                }
            } else {
                setGetupChat();
                if (pageType == DEFAULT_MEMBER_TYPE) {
                    setTitleText(prjTitle + "(" + String.valueOf(memberNumber) + ")");
                }
            }
        } else {//进行过提交成功进行操作的布局
            whetherToSubmit();
        }
    }

    /**
     * 初始化完成按钮
     */
    private void initRightTopbar() {
        // Buttons are built only for an unhandled node and a user with rights. Otherwise the add
        // and complete layouts stay null, which is why other methods check them for null.
        if (!nodeHandled) {
            if (isProjectPm || iscurrentPersonliable) {
                rightView = LayoutInflater.from(getActivity()).inflate(R.layout.task_topbar_twobtn_rightlayout, null);
                mCommonTopBar.setRightViewLayout(0, rightView);
                mCommonTopBar.getRightLayout().setPadding(0, 0, 0, 0);
                commonTopbarRightAddTvLayout = (LinearLayout) rightView.findViewById(R.id.task_member_add_tvoutlayout);
                commonTopbarRightCompleteTvLayout = (LinearLayout) rightView.findViewById(R.id.task_member_finish_tvoutlayout);
                commonTopbarRightAddTv = (IconTextView) rightView.findViewById(R.id.task_member_add_tv);
                commonTopbarRightCompleteTv = (IconTextView) rightView.findViewById(R.id.task_member_finish_tv);
                // The add button starts hidden on task pages. The load handlers and
                // refreshFinishStatus may show it again depending on counts.
                if (pageType != DEFAULT_MEMBER_TYPE) {//责任人或参与人界面隐藏
                    commonTopbarRightAddTvLayout.setVisibility(View.GONE);
                }
                commonTopbarRightAddTvLayout.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onClick(View v, int trice) {
                        // Set before leaving so that onResume resets paging on return. The picked
                        // partners arrive through addPartnerListCallback.
                        bNeedRefreshMemberList = true;
                        TaskAddPatnFragment taskAddPatnFragment = null;
                        if (pageType == DEFAULT_MEMBER_TYPE) {
                            // The overloads differ only in argument order. Each one receives
                            // curMemberLists so the add page gets the userIds already listed.
                            taskAddPatnFragment = new TaskAddPatnFragment(pageType, projectId, curMemberLists, ProjectMemberFragment.this);
                        } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                            taskAddPatnFragment = new TaskAddPatnFragment(pageType, projectId, ProjectMemberFragment.this, curMemberLists);
                        } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
                            taskAddPatnFragment = new TaskAddPatnFragment(pageType, projectId, curMemberLists, ProjectMemberFragment.this);
                        }
                        getManager().replace(taskAddPatnFragment, "taskAddPatnFragment");
                    }
                });
                commonTopbarRightCompleteTvLayout.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onClick(View v, int trice) {
                        // Offline submits only show a toast. The default page sends add and delete
                        // lists. The task pages go through commitActors, which sends either a full
                        // list or add and delete lists.
                        if(!NetworkUtils.isConnectivityAvailable(mContext)){
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad), true);
                        }else{
                            if (pageType == DEFAULT_MEMBER_TYPE) {
                                preSubmitCheckData();
                                submitAddDeleteProjectMemberList();
                            } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                                commitActors();
                            } else if (pageType == PARTICIPANT_MEMBER_TYPE) {

                                commitActors();
                            }
                        }

                    }
                });
            }
        }
    }

    private void setTitleText(String title) {
        mCommonTopBar.setLeftTextView(2, title, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
    }

    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        boolean isnetwork = NetworkUtils.isConnectivityAvailable(getActivity());
        if (isnetwork) {
            detailRefreshResult();
        } else {
            setTitleText(prjTitle + "(" + String.valueOf(0) + ")");
            prjMemberRecyclerView.setAdapter(null);
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
            prjMemberRecyclerView.refreshFinish(1);
        }
    }

    /**
     * Empties and reattaches the adapter, then reloads from offset 0 without a progress dialog.
     * The default page is skipped during selection mode. Task pages reload only when nothing is
     * pending, so unsubmitted edits are not overwritten.
     */
    private void detailRefreshResult() {
        prjMemberAdapter.refreshDatas(new ArrayList<ProjectMemberData>(15));
        prjMemberRecyclerView.setAdapter(prjMemberAdapter);
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        if (pageType == DEFAULT_MEMBER_TYPE) {
            if (!isgetup_chat) {
                loginUserExistList = false;
                prjMemberList.clear();
                prjMemberAdapter.removeFooterView();
                prjMemberRecyclerView.setState(LOAD_REFRESH);
                getHttpProjectMemberList(projectId, false);
            }
        } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
            boolean isshow = preCheckisChangeMember();
            if (!isshow) {
                loginUserExistList = false;
                getPersonliableData(false);
            }
        } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
            boolean isshow = preCheckisChangeMember();
            if (!isshow) {
                showActorMethod(false);
            }
        }
    }

    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        if (pageType == DEFAULT_MEMBER_TYPE) {
            boolean isnetwork = NetworkUtils.isConnectivityAvailable(getActivity());
            if (isnetwork) {
                loadFlag = LOAD_MORE;
                loadMoreStart = prjMemberList.size() + memberDeleteList.size() - partnerAdddatas.size();
                prjMemberRecyclerView.setState(LOAD_MORE);
                getHttpProjectMemberList(projectId, false);
            } else {
                setAdapterLoadState(4);
                prjMemberRecyclerView.loadmoreFinish(1);
            }
        } else {
            prjMemberRecyclerView.loadmoreFinish(1);
        }
    }

    /**
     * @param projectId
     */
    private void getHttpProjectMemberList(String projectId, boolean isShowDialog) {
        boolean isnetwork = NetworkUtils.isConnectivityAvailable(mContext);
        if (!isnetwork) {
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<>(15);
            Log.d("getHttpProjectMemberList, projectId=" + projectId);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("start", String.valueOf(loadMoreStart));
                jsonObject.put("size", String.valueOf(pageMemberSize));
                jsonObject.put("projectId", projectId);
                jsonObject.put("searchKey", "");
                jsonObject.put("language", (SCTApplication.appLanguage) + "");
                jsonObject.put("loginUserId", PreferencesUtils.getString(getActivity(), "userId"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }

            map.put("requestParamaters", jsonObject.toString());
            Log.d("getHttpProjectMemberList, map=" + map.toString());

            ProjectMemberGetListAction prjMemGetListJson = new ProjectMemberGetListAction(mContext, map, isShowDialog);
            prjMemGetListJson.setCurrentmark(DEFAULT_MEMBER_TYPE);
            unitActionUtil.doAction(prjMemGetListJson, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int code, Object object) {
                    getPrMemberDoAfter(code, object);
                }

            }, new HashMap<String, List<byte[]>>(15));

        }
    }

    /**
     * In a non-null reply, code carries the total member count. It updates memberNumber on the
     * default page and the title before the rows are merged. A null reply after load-more only
     * ends the gesture. After a refresh it shows the no-data picture when the list is empty.
     */
    private void getPrMemberDoAfter(int code, Object object) {
        if (object != null) {
            int memberTotalCount = code;
            Log.d("memberTotalCount=" + memberTotalCount);
            if (pageType == DEFAULT_MEMBER_TYPE) {
                memberNumber = memberTotalCount;
            }
            setTitleText(prjTitle + "(" + String.valueOf(memberTotalCount) + ")");
            doAfterObject(code, object, true);
            if (ListUtils.isEmpty(prjMemberList)) {
                showDefaultNoDataBg.showDefaultNodataLayout(0);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(prjMemberList.size());
            }
        } else {
            if (loadFlag == LOAD_MORE) {
                prjMemberRecyclerView.loadmoreFinish(1);
            } else {
                if (ListUtils.isEmpty(prjMemberList)) {
                    ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                } else {
                    showDefaultNoDataBg.showDefaultNodataLayout(prjMemberList.size());
                }
            }
        }
    }


    /**
     * @描述 登录后选择执行人---格式成员
     */
    public void showActorMethod(boolean isShowDialog) {
        boolean isnetwork = NetworkUtils.isConnectivityAvailable(mContext);
        if (!isnetwork) {
            setTitleText(prjTitle + "(" + String.valueOf(0) + ")");
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<>(15);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("taskId", taskId);
                jsonObject.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                jsonObject.put("language", "" + language);
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
            map.put("requestParamaters", jsonObject.toString());
            ProjectMemberGetListAction prjMemGetListJson = new ProjectMemberGetListAction(mContext, map, isShowDialog);
            prjMemGetListJson.setCurrentmark(PARTICIPANT_MEMBER_TYPE);
            unitActionUtil.doAction(prjMemGetListJson, this, new HashMap<String, List<byte[]>>(15));
        }
    }

    /**
     * loadFlag is still LOAD_REFRESH here (only the default page sets LOAD_MORE), so the reply
     * replaces the list. The add button hides once 10 or more userIds are listed.
     */
    private void getActorsDoAfter(int code, Object object) {
        prjMemberRecyclerView.setPullRefreshEnable(true);
        if (object != null) {
            doAfterObject(code, object, false);
            int datasize = prjMemberList.size();
            setTitleText(prjTitle + "(" + String.valueOf(datasize) + ")");
            if (datasize == 0) {
                showNoDataBg(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(1);
            }
            if (commonTopbarRightAddTvLayout != null && curMemberLists.size() >= 10) {
                commonTopbarRightAddTvLayout.setVisibility(View.GONE);
            } else if (commonTopbarRightAddTvLayout != null) {
                commonTopbarRightAddTvLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (ListUtils.isEmpty(prjMemberList)) {
                ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(0);
            }
        }
    }

    /**
     * 登录人调用
     */
    private void getPersonliableData(boolean isShowDialog) {
        boolean isnetwork = NetworkUtils.isConnectivityAvailable(mContext);
        if (!isnetwork) {
            setTitleText(prjTitle + "(" + String.valueOf(0) + ")");
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<>(15);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("nodeId", currentNodeId);
                jsonObject.put("taskId", taskId);
                jsonObject.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                jsonObject.put("language", "" + language);
                map.put("requestParamaters", jsonObject.toString());

                ProjectMemberGetListAction prjMemGetListJson = new ProjectMemberGetListAction(mContext, map, isShowDialog);
                prjMemGetListJson.setCurrentmark(RESPONSIBILITY_MEMBER_TYPE);
                unitActionUtil.doAction(prjMemGetListJson, this, new HashMap<String, List<byte[]>>(15));
            } catch (JSONException e) {
                Log.d(e.toString());
            }
        }
    }

    /**
     * The title uses the reply's own size. The add button hides once the reply holds 5 or more
     * people.
     */
    private void getResponseDoAfter(int code, Object object) {
        if (object != null) {
            int currentsize = ((List<?>) object).size();
            setTitleText(prjTitle + "(" + String.valueOf(currentsize) + ")");
            doAfterObject(code, object, false);
            if (ListUtils.isEmpty(prjMemberList)) {
                showNoDataBg(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(prjMemberList.size());
            }
            if (commonTopbarRightAddTvLayout != null && currentsize >= 5) {
                commonTopbarRightAddTvLayout.setVisibility(View.GONE);
            } else if (commonTopbarRightAddTvLayout != null) {
                commonTopbarRightAddTvLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (ListUtils.isEmpty(prjMemberList)) {
                showNoDataBg(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(prjMemberList.size());
            }
        }
    }

    /**
     * The responsibility page sends the full current list of non-empty userIds as allList. The
     * participant page sends addList and deleteList. An added userId that is also marked deleted
     * goes into neither list, and its deletion entry is dropped. The mark set on the action
     * selects the commit branch of doAfter.
     */
    private void commitActors() {
        HashMap<String, String> map = new HashMap<String, String>(15);
        JSONArray addListJsonArray = null;//默认是参与人人员列表
        JSONArray delListJsonArray = null;//默认是参与人删除列表
        if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
            addListJsonArray = new JSONArray();
            for (ProjectMemberData datas : prjMemberList) {
                String userId = datas.getUserId();
                boolean objEmpty = TextUtils.isEmpty(userId);
                if (!objEmpty) {
                    addListJsonArray.put(userId);
                }
            }
        } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
            addListJsonArray = new JSONArray();
            delListJsonArray = new JSONArray();
            for (ProjectMemberData data : partnerAdddatas) {
                // An add is sent only when its userId is non-empty and not also marked for
                // deletion.
                boolean isaddobj = (!StringUtils.isEmpty(data.getUserId())) && (!memberDeleteList.containsKey(data.getUserId())) ? true : false;
                if (isaddobj) {
                    addListJsonArray.put(data.getUserId());
                    Log.d("data=" + data + ",array" + addListJsonArray.toString());
                } else if ((!StringUtils.isEmpty(data.getUserId())) && (memberDeleteList.containsKey(data.getUserId()))) {
                    memberDeleteList.remove(data.getUserId());//删除member中添加到delete中的数据
                }
            }
            for (String key : memberDeleteList.keySet()) {
                delListJsonArray.put(memberDeleteList.get(key));
                Log.d("data=" + key + ",array" + delListJsonArray.toString());
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", taskId);
            if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                jsonObject.put("allList", addListJsonArray);
                jsonObject.put("processNodeId", currentNodeId);
                jsonObject.put("processNodeCode",responsibilityType+"");//标识哪个界面
                jsonObject.put("projectId",projectId);
                if(isCanSubmit){
                    // Null content or finishKpi is sent as an empty string rather than left out.
                    jsonObject.put("content",content != null ? content : "");
                    jsonObject.put("finishKpi", finishkpi != null ? finishkpi : "");
                }
            } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
                jsonObject.put("addList", addListJsonArray);
                jsonObject.put("deleteList", delListJsonArray);
            }
            jsonObject.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
            jsonObject.put("language", "" + language);
            map.put("requestParamaters", jsonObject.toString());

            ProjectMemberGetListAction prjMemGetListJson = new ProjectMemberGetListAction(mContext, map);
            if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                prjMemGetListJson.setCurrentmark(RESPONSIBILITY_MEMBER_COMMITE_TYPE);
            } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
                prjMemGetListJson.setCurrentmark(PARTICIPANT_MEMBER_COMMITE_TYPE);
            }
            unitActionUtil.doAction(prjMemGetListJson, this, new HashMap<String, List<byte[]>>(15));
        } catch (JSONException e) {
            Log.d(e.toString());
        }
    }


    /**
     * The reply is a message string. An empty one shows the generic success toast, any other text
     * is shown as is. Clearing the pending sets and copying curMemberLists into originMemberLists
     * makes later checks report no changes. The add button then hides at 5 responsible people or
     * 10 participants. On failure the pending edits are kept.
     */
    private void commitActorAndResponseDoAfter(Object object) {
        if (object != null) {
            isChange = true;
            String resultStr = (String) object;
            if ("".equals(resultStr)) {
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.submit_success), true);
            } else {
                ToastUtils.show(getActivity(), resultStr, true);
            }
            partnerAdddatas.clear();
            memberDeleteList.clear();
            originMemberLists.clear();
            originMemberLists.addAll(curMemberLists);
            prjMemberRecyclerView.setPullRefreshEnable(true);
            commonTopbarRightCompleteTvLayout.setVisibility(View.GONE);
            int datasize = prjMemberList.size();
            if (datasize == 0) {
                showDefaultNoDataBg.showDefaultNodataLayout(0);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(prjMemberList.size());
            }
            int currentsize = curMemberLists.size();
            if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                if (currentsize >= 5) {
                    commonTopbarRightAddTvLayout.setVisibility(View.GONE);
                }
            } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
                if (currentsize >= 10) {
                    commonTopbarRightAddTvLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtils.show(mContext, getActivity().getResources().getString(R.string.submit_failure), true);
            int datasize = prjMemberList.size();
            if (datasize == 0) {
                showNoDataBg(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(datasize);
            }
        }
    }


    /**
     * Overall Description: 加载更多和刷新业务统一处理
     *
     * @param code
     * @param object
     */
    @SuppressWarnings("unchecked")
    private void doAfterObject(int code, Object object, boolean isNeedCheckLoadMore) {
        int size = prjMemberList.size();
        Log.d("doAfterObject, code=" + code + ",size=" + size + ",loadFlag=" + loadFlag);
        if (loadFlag == LOAD_REFRESH) {
            // From here on the fragment works on the reply list itself, and the adapter gets it
            // through refreshDatas.
            prjMemberList = (List<ProjectMemberData>) object;
            curMemberLists.clear();
            originMemberLists.clear();
            //对随机颜色进行缓存
            int prjmembersize = prjMemberList.size();
            for (int i = 0; i < prjmembersize; i++) {
                if (colorCacheMap.get(prjMemberList.get(i).getUserEmployeeNum()) != null) {
                    prjMemberList.get(i).setColor(colorCacheMap.get(prjMemberList.get(i).getUserEmployeeNum()));
                } else {
                    int color = randomColor.randomColor();
                    Log.d("color = " + color);
                    colorCacheMap.put(prjMemberList.get(i).getUserEmployeeNum(), color);
                    prjMemberList.get(i).setColor(color);
                }
                if (i == prjMemberList.size() - 1) {
                    prjMemberList.get(i).setLastOne(true);
                } else {
                    prjMemberList.get(i).setLastOne(false);
                }
                // The IM login name is compared with the employee number, ignoring case, to find
                // the user's own row.
                if (MCloudIMApplicationHolder.getInstance().getLoginUser().equalsIgnoreCase(prjMemberList.get(i).getUserEmployeeNum())) {
                    prjMemberList.get(i).setSelectStatus(SelectStatus.UNSELECTABLE);
                    loginUserExistList = true;
                }
                addMemberUserId(prjMemberList.get(i).getUserId(), true);
            }
            prjMemberAdapter.refreshDatas(prjMemberList);
            if (pageType == DEFAULT_MEMBER_TYPE) {
                // The footer is added only on the default page, so setAdapterLoadState does
                // nothing elsewhere.
                prjMemberAdapter.addFooterView(footerView);
            }
            // Only the paged list checks for more pages. For example a refresh of 7 rows is under
            // the page size of 10, so the footer state becomes 3 and pull-to-load is turned off.
            if (isNeedCheckLoadMore) {
                if (prjMemberList.size() < pageMemberSize) {
                    setAdapterLoadState(3);
                    prjMemberRecyclerView.setPullLoadEnable(false);
                } else {
                    setAdapterLoadState(0);
                    prjMemberRecyclerView.setPullLoadEnable(true);
                }
            }
            prjMemberRecyclerView.refreshFinish(0);
        } else if (loadFlag == LOAD_MORE) {
            List<ProjectMemberData> list = (List<ProjectMemberData>) object;
            // In select-all mode, rows from the next page are checked and added to mSelectedList,
            // so the all-checked state still holds after loading more.
            if (isSelectAll) {
                int listonesize = list.size();
                for (int i = 0; i < listonesize; i++) {
                    if (colorCacheMap.get(list.get(i).getUserEmployeeNum()) != null) {
                        list.get(i).setColor(colorCacheMap.get(list.get(i).getUserEmployeeNum()));
                    } else {
                        int color = randomColor.randomColor();
                        colorCacheMap.put(list.get(i).getUserEmployeeNum(), color);
                        list.get(i).setColor(color);
                    }
                    if (i != list.size() - 1) {
                        list.get(i).setLastOne(false);
                    } else {
                        list.get(i).setLastOne(true);
                    }
                    if (MCloudIMApplicationHolder.getInstance().getLoginUser().equalsIgnoreCase(list.get(i).getUserEmployeeNum())) {
                        list.get(i).setSelectStatus(SelectStatus.UNSELECTABLE);
                        loginUserExistList = true;
                    } else {
                        list.get(i).setSelectStatus(SelectStatus.SELECTED);
                        mSelectedList.add(returnStr(list.get(i).getUserEmployeeNum().toLowerCase()));
                    }
                    addMemberUserId(list.get(i).getUserId(), true);
                }
                showChooseCount();
            } else {
                int listtwosize = list.size();
                for (int i = 0; i < listtwosize; i++) {
                    if (colorCacheMap.get(list.get(i).getUserEmployeeNum()) != null) {
                        list.get(i).setColor(colorCacheMap.get(list.get(i).getUserEmployeeNum()));
                    } else {
                        int color = randomColor.randomColor();
                        colorCacheMap.put(list.get(i).getUserEmployeeNum(), color);
                        list.get(i).setColor(color);
                    }
                    if (i != list.size() - 1) {
                        list.get(i).setLastOne(false);
                    } else {
                        list.get(i).setLastOne(true);
                    }
                    if (MCloudIMApplicationHolder.getInstance().getLoginUser().equalsIgnoreCase(list.get(i).getUserEmployeeNum())) {
                        list.get(i).setSelectStatus(SelectStatus.UNSELECTABLE);
                        loginUserExistList = true;
                    }
                    addMemberUserId(list.get(i).getUserId(), true);
                }
            }
            // The new rows are appended both to the fragment's list and to the adapter through
            // loadMoreList.
            prjMemberList.addAll(list);
            prjMemberAdapter.loadMoreList(list);
            int listsize = list.size();
            // Same last-page test as a refresh, but applied to the size of the new page only.
            if (listsize < pageMemberSize) {
                setAdapterLoadState(3);
                prjMemberRecyclerView.setPullLoadEnable(false);
            } else {
                setAdapterLoadState(0);
                prjMemberRecyclerView.setPullLoadEnable(true);
            }
            prjMemberRecyclerView.loadmoreFinish(0);
        }
    }

    /**
     * Inserts a non-empty userId into curMemberLists at the position binarySearchInsert returns,
     * so the list stays sorted. With isWithOrigin, used for server rows, it is also inserted into
     * originMemberLists. Locally added rows pass false, so they stay out of the original set.
     * Empty userIds are ignored.
     */
    private void addMemberUserId(String userid, boolean isWithOrigin) {
        if (!StringUtils.isEmpty(userid)) {
            int curMemberlistSize = curMemberLists.size();
            if (curMemberlistSize == 0) {
                if (isWithOrigin) {
                    originMemberLists.add(userid);
                }
                curMemberLists.add(userid);
            } else {
                int start = BinarySearch.binarySearchInsert(curMemberLists, userid, 0, curMemberLists.size() - 1);
                // Skips the insert if the returned position is past the end of the list.
                if (start <= curMemberLists.size()) {
                    curMemberLists.add(start, userid);
                    if (isWithOrigin) {
                        // originMemberLists gets its own sorted position, since it can be shorter
                        // than curMemberLists while added members are not yet submitted.
                        int originStart = originMemberLists.isEmpty() ? 0 : BinarySearch.binarySearchInsert(originMemberLists, userid, 0, originMemberLists.size() - 1);
                        if (originStart <= originMemberLists.size()) {
                            originMemberLists.add(originStart, userid);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(ProjectMemberContract.Presenter presenter) {
        projectMemberPresenter = presenter;
    }

    @Override
    public void deleteProjectMember(ProjectMemberData projectMemberData) {
        Log.d("deleteProjectMember, isProjectPm=" + isProjectPm);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_projectmember_fragment));
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        boolean isshow = preCheckisChangeMember();
        if (isshow) {//进行过提交成功进行操作的布局
            whetherToSubmit();
        } else if (!isgetup_chat) {//未做任何提交操作
            if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                getManager().back();
                return;
            }
            if (pageType == DEFAULT_MEMBER_TYPE) {
                backToProjectPage(memberNumber);
                getManager().back();
                return;
            }
            int dataSize = prjMemberList.size();
            setCallTitle(dataSize);
            backToProjectPage(prjMemberList.size());
            getManager().back();
        } else {
            setGetupChat();
            mCommonTopBar.setLeftTextView(2, getResources().getString(R.string.project_member), com.lantavel.view.R.color.white, R.dimen.topbar_left_text_size);
        }
        if (pageType == DEFAULT_MEMBER_TYPE) {
            setTitleText(prjTitle + "(" + String.valueOf(memberNumber) + ")");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops the cached avatar colors, so a new instance of the page picks fresh ones.
        super.onDestroy();
        colorCacheMap.clear();
    }

    @Override
    public void addPartnerCallback(int type, String partnerName, String userName) {
        Log.d(partnerName + "addPartnerCallback" + userName);
    }

    @Override
    public void addPartnerListCallback(int addPartnerType, List<Partnerdata> partnerdatas) {
        handleCallbackData(addPartnerType, partnerdatas);
    }

    /**
     * Only the three page types are handled. Each Partnerdata becomes a row without a memberId, is
     * put into curMemberLists outside the original set, and joins partnerAdddatas. Rows are
     * inserted at index 0 one by one, so A, B, C picked end up as C, B, A at the top. The complete
     * button then follows the pending-change check.
     */
    private void handleCallbackData(int addPartnerType, List<Partnerdata> partnerdatas) {
        if (addPartnerType == DEFAULT_MEMBER_TYPE || addPartnerType == PARTICIPANT_MEMBER_TYPE || addPartnerType == RESPONSIBILITY_MEMBER_TYPE) {
            // 添加部分
            ProjectMemberData projectMemberData;
            List<ProjectMemberData> tmpPrjDatas = new ArrayList<ProjectMemberData>(15);
            int partnerdataSize = partnerdatas.size();
            for (int i = 0; i < partnerdataSize; i++) {
                projectMemberData = new ProjectMemberData();
                Partnerdata tmpPartnerData = partnerdatas.get(i);
                projectMemberData.setUserName(tmpPartnerData.getUserName());
                projectMemberData.setUserId(tmpPartnerData.getUserId());
                projectMemberData.setUserEmployeeNum(tmpPartnerData.getUserEmployeeNum());
                projectMemberData.setRoleId(tmpPartnerData.getRoleId());
                projectMemberData.setUserDepartment(tmpPartnerData.getUserDepartment());
                tmpPrjDatas.add(projectMemberData);
                // isWithOrigin is false, so the difference from originMemberLists shows these rows
                // as not yet submitted.
                addMemberUserId(projectMemberData.getUserId(), false);
                partnerAdddatas.add(projectMemberData);
            }
            int pridataSize = tmpPrjDatas.size();
            for (int i = 0; i < pridataSize; i++) {
                //取出上次颜色对应的值
                if (colorCacheMap.get(tmpPrjDatas.get(i).getUserEmployeeNum()) != null) {
                    tmpPrjDatas.get(i).setColor(colorCacheMap.get(tmpPrjDatas.get(i).getUserEmployeeNum()));
                } else {
                    int color = randomColor.randomColor();
                    colorCacheMap.put(tmpPrjDatas.get(i).getUserEmployeeNum(), color);
                    tmpPrjDatas.get(i).setColor(color);
                }
                if (i != tmpPrjDatas.size() - 1) {
                    tmpPrjDatas.get(i).setLastOne(false);
                } else {
                    tmpPrjDatas.get(i).setLastOne(true);
                }
                //登录人在list中
                if (MCloudIMApplicationHolder.getInstance().getLoginUser().equalsIgnoreCase(tmpPrjDatas.get(i).getUserEmployeeNum())) {
                    tmpPrjDatas.get(i).setSelectStatus(SelectStatus.UNSELECTABLE);
                    loginUserExistList = true;
                }
            }
            int tmpPrijSize = tmpPrjDatas.size();
            for (int i = 0; i < tmpPrijSize; i++) {
                ProjectMemberData memberData = tmpPrjDatas.get(i);
                memberData.setIscommite(true);
                // Each new row is marked as committed with result code "-1" for the adapter before
                // it is inserted.
                memberData.setResultCode("-1");
                prjMemberList.add(0, memberData);
            }
            prjMemberAdapter.refreshDatas(prjMemberList);
            boolean ischange = preCheckisChangeMember();
            refreshFinishStatus(ischange);
            int currentsize = prjMemberList.size();
            if (pageType != DEFAULT_MEMBER_TYPE) {
                setTitleText(prjTitle + "(" + currentsize + ")");
            }
            int datasize = prjMemberList.size();
            if (datasize == 0) {
                showDefaultNoDataBg.showDefaultNodataLayout(0);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(1);
            }
        }
    }

    /**
     * 提交时在计算前再次调整
     */
    private void preSubmitCheckData() {
        int deleteSize = memberDeleteList.size();
        for (ProjectMemberData data : partnerAdddatas) {
            if ((!StringUtils.isEmpty(data.getUserId())) && (!memberDeleteList.containsKey(data.getUserId()))) {
                break;
            } else {
                if ((!StringUtils.isEmpty(data.getUserId())) && (memberDeleteList.containsKey(data.getUserId()))) {
                    memberDeleteList.remove(data.getUserId());
                    int memberdeleteSize = memberDeleteList.size();
                    int partneraddSize = partnerAdddatas.size();
                    if ((memberdeleteSize == 0) && (partneraddSize > deleteSize)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Not a pure check: a userId found both in the deletions and in the adds, such as a server
     * member deleted and then added back, is removed from both. It returns whether anything is
     * still pending. For example deleting X and re-adding X leaves both empty and returns false.
     */
    private boolean preCheckisChangeMember() {
        List<ProjectMemberData> tempLists = new ArrayList<ProjectMemberData>(15);
        boolean isChange = false;
        int deleteSize = memberDeleteList.size();
        if (deleteSize > 0) {
            int addSize = partnerAdddatas.size();
            if (addSize > 0) {
                for (ProjectMemberData data : partnerAdddatas) {
                    if ((!StringUtils.isEmpty(data.getUserId())) && (memberDeleteList.containsKey(data.getUserId()))) {
                        memberDeleteList.remove(data.getUserId());
                        tempLists.add(data);
                    }
                }
                partnerAdddatas.removeAll(tempLists);
                int currentdeletesize = memberDeleteList.size();
                int currentaddsize = partnerAdddatas.size();
                if ((currentaddsize == 0) && (currentdeletesize == 0)) {
                    isChange = false;
                } else {
                    isChange = true;
                }
            } else {
                isChange = true;
            }
        } else {
            int addSize = partnerAdddatas.size();
            if (addSize > 0) {
                isChange = true;
            } else {
                isChange = false;
            }
        }
        return isChange;
    }


    /**
     * The complete button shows, and pull-refresh is turned off so a reload cannot wipe the edits,
     * only when the user has rights, changes are pending and the button exists. The add button is
     * made visible whenever it exists and is not shown at that moment.
     */
    private void refreshFinishStatus(boolean isChange) {
        if ((isProjectPm || iscurrentPersonliable) && (isChange) && commonTopbarRightCompleteTvLayout != null) {
            prjMemberRecyclerView.setPullRefreshEnable(false);
            commonTopbarRightCompleteTv.setVisibility(View.VISIBLE);
            commonTopbarRightCompleteTvLayout.setVisibility(View.VISIBLE);
        } else {
            if (commonTopbarRightCompleteTvLayout != null) {
                commonTopbarRightCompleteTvLayout.setVisibility(View.GONE);
            }
            prjMemberRecyclerView.setPullRefreshEnable(true);
        }
        if (commonTopbarRightAddTvLayout != null && !commonTopbarRightAddTvLayout.isShown())//收件人页面共享布局成员
        {
            commonTopbarRightAddTvLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交增加或删除用户
     * 功能：从联系人增加或删除剔除用户
     * 流程：
     * 1、组合添加用户成员列表和删除列表
     * 2、过滤不合法数据
     * 3、提交httprequest
     */
    private void submitAddDeleteProjectMemberList() {
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad), true);
        } else {
            Map<String, String> map = new HashMap<String, String>(15);
            Log.d("submitAddDeleteProjectMemberList ");
            JSONArray addListJsonArray = new JSONArray();
            JSONArray delListJsonArray = new JSONArray();
            for (ProjectMemberData data : partnerAdddatas) {
                boolean isaddobj = (!StringUtils.isEmpty(data.getUserId())) && (!memberDeleteList.containsKey(data.getUserId())) ? true : false;
                if (isaddobj) {
                    addListJsonArray.put(data.getUserId());
                    Log.d("data=" + data + ",array" + addListJsonArray.toString());
                } else if ((!StringUtils.isEmpty(data.getUserId())) && (memberDeleteList.containsKey(data.getUserId()))) {
                    memberDeleteList.remove(data.getUserId());//删除member中添加到delete中的数据
                }
            }
            for (String key : memberDeleteList.keySet()) {
                delListJsonArray.put(memberDeleteList.get(key));
                Log.d("data=" + key + ",array" + delListJsonArray.toString());
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("projectId", projectId);
                jsonObject.put("addList", addListJsonArray);
                jsonObject.put("deleteList", delListJsonArray);
                jsonObject.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                jsonObject.put("language", (SCTApplication.appLanguage) + "");
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }

            map.put("requestParamaters", jsonObject.toString());
            Log.d("submitHttpProjectMemberList, map=" + map.toString());

            ProjectMemberSubmitAction prjMemSubmitAction = new ProjectMemberSubmitAction(mContext, map);
            prjMemSubmitAction.setRequestCode(MEMBER_ADD_OR_DEFAULT_MARK);
            unitActionUtil.doAction(prjMemSubmitAction, this, new HashMap<String, List<byte[]>>(15));
        }
    }

    /**
     * 添加或删除成员后doafter处理
     * 功能：提示该消息框
     * 流程：
     * 1、根据返回结果，提示提交成功还是失败
     *
     * @param code
     * @param object
     */
    private void commiteAddOrDeleteMemberDoAfter(int code, Object object) {
        if (object != null) {
            String action = (String) object;
            Log.d("doAfter, code=" + code + ",action=" + action);
            if ("success".equals(action)) {
                partnerAdddatas.clear();
                memberDeleteList.clear();
                originMemberLists.clear();
                originMemberLists.addAll(curMemberLists);
                ToastUtils.show(getActivity(), getResources().getString(R.string.submit_success), true);
                prjMemberRecyclerView.setPullRefreshEnable(true);
                commonTopbarRightCompleteTvLayout.setVisibility(View.GONE);
                if (pageType == DEFAULT_MEMBER_TYPE) {
                    getHttpProjectMemberList(projectId, true);
                }
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.submit_failure), true);
            }
        }
    }

    /**
     * Puts the back code and a bundle with the count. The previous page gets them when this page
     * is popped.
     */
    private void backToProjectPage(int memberSize) {
        Bundle bundle = new Bundle();
        bundle.putInt(PROJECT_MEMBER_SIZE, memberSize);
        setBackCode(CHOOSE_MEMBER_BACK_TO_NEW_PROJECT);
        setBackBundle(bundle);
    }

    /**
     * "Yes" drops the pending edits and leaves, reporting the count before editing. The default
     * page uses memberNumber; the others compute rows minus adds plus deletes, for example 8 rows
     * with 2 added and 1 deleted gives 7. "No" just closes the dialog.
     */
    public void whetherToSubmit(){
        iBaseChangeUserDialog = new BaseDialog(getActivity());
        iBaseChangeUserDialog.init();
        iBaseChangeUserDialog.setTitleText(getResources().getString(R.string.newtask_detail_gpchange_title));
        dialogTextSize = DisplayUtil.px2sp(mContext, getResources().getDimension(R.dimen.defualt_textsize_minimum));
        iBaseChangeUserDialog.setContentText(getResources().getString(R.string.newtask_detail_gpchange_tips), getResources().getColor(R.color.item_text_color_dark), dialogTextSize);
        iBaseChangeUserDialog.setOkButton(getResources().getString(R.string.yes), getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBaseChangeUserDialog.dismissDialog();
                int allSize;
                if (pageType == DEFAULT_MEMBER_TYPE) {
                    allSize = memberNumber;
                } else {
                    int deleteSize = memberDeleteList.size();
                    int addSize = partnerAdddatas.size();
                    int prjSize = prjMemberList.size();
                    allSize = prjSize - addSize + deleteSize;
                }
                setCallTitle(allSize);
                backToProjectPage(allSize);
                getManager().back();
            }
        });
        iBaseChangeUserDialog.setCancleButton(getResources().getString(R.string.no), getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBaseChangeUserDialog.dismissDialog();
            }
        });
        iBaseChangeUserDialog.showDialog();
    }


    @Override
    public void doAfter(int code, Object object) {
        switch (code) {
            case PARTICIPANT_MEMBER_COMMITE_TYPE:
                commitActorAndResponseDoAfter(object);
                break;
            case RESPONSIBILITY_MEMBER_COMMITE_TYPE:
                commitActorAndResponseDoAfter(object);
                break;
            case RESPONSIBILITY_MEMBER_TYPE:
                getResponseDoAfter(code, object);
                break;
            case PARTICIPANT_MEMBER_TYPE:
                getActorsDoAfter(code, object);
                break;
            case MEMBER_ADD_OR_DEFAULT_MARK:
                commiteAddOrDeleteMemberDoAfter(code, object);
                break;
            default:
                Log.d("default");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ProjectMemberData projectMemberData = prjMemberList.get(position);
        if (isgetup_chat) {
            if (prjMemberList.get(position).getSelectStatus() != SelectStatus.UNSELECTABLE) {
                if (prjMemberList.get(position).getSelectStatus() == SelectStatus.SELECTED) {
                    prjMemberList.get(position).setSelectStatus(SelectStatus.SELECTABLE);
                    mSelectedList.remove(returnStr(projectMemberData.getUserEmployeeNum().toLowerCase()));
                    isSelectAll = false;
                } else {
                    prjMemberList.get(position).setSelectStatus(SelectStatus.SELECTED);
                    mSelectedList.add(returnStr(projectMemberData.getUserEmployeeNum().toLowerCase()));
                    if (loginUserExistList) {
                        if (mSelectedList.size() == prjMemberList.size() - 1) {
                            isSelectAll = true;
                        }
                    } else if (mSelectedList.size() == prjMemberList.size()) {
                        isSelectAll = true;
                    }
                }
                showChooseCount();
                if (isSelectAll) {
                    member_select_all.setImageResource(R.drawable.selected_check_box);
                    member_select_notselect.setText(getResources().getString(R.string.im_member_selectnone));
                } else {
                    member_select_all.setImageResource(R.drawable.selectable);
                    member_select_notselect.setText(getResources().getString(R.string.im_member_selectall));
                }
            }
        } else {
            if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                ToastUtils.show(mContext, getActivity().getResources().getString(R.string.im_no_login_title), true);
            } else {
                Contact contact = new Contact();
                contact.setW3account(projectMemberData.getUserEmployeeNum().toLowerCase());
                String currentId = projectMemberData.getUserId();
                // The saved login userId is compared with the row's userId to block a chat with
                // oneself.
                if (PreferencesUtils.getString(mContext, "userId").equals(currentId)) {//是自己时候不需要跳转
                    ToastUtils.show(mContext, getResources().getString(R.string.no_chat_message_person), true);
                } else {
                    contact.setNameZh(projectMemberData.getUserName());
                    if (!NetworkUtils.isConnectivityAvailable(mContext)) {
                        ToastUtils.show(mContext, getActivity().getResources().getString(R.string.im_no_login_title), true);
                    } else {
                        ChatManageUtils.launchSingleRoom(getActivity(), contact, false);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (!nodeHandled) {
            Log.d("Delete Member, isProjectPm=" + isProjectPm);
            if (pageType == DEFAULT_MEMBER_TYPE) {
                if (!isgetup_chat) {
                    if ((prjMemberList.get(position).getUserId()).equalsIgnoreCase(loginUserId) && isProjectPm) {
                        ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.can_not_delete_pm), true);
                    } else if (!(prjMemberList.get(position).getUserId()).equalsIgnoreCase(loginUserId) && isProjectPm) {
                        showDeleteMemberDialog(position);
                    }
                }
            } else if (pageType == RESPONSIBILITY_MEMBER_TYPE) {
                responsibilityItemMethod(isProjectPm, responsibilityType, position, prjMemberList);
            } else if (pageType == PARTICIPANT_MEMBER_TYPE) {
                if (isProjectPm || iscurrentPersonliable) {
                    showDeleteMemberDialog(position);
                } else {
                    ToastUtils.show(mContext, getActivity().getResources().getString(R.string.current_user_can_not_delete), true);
                }
            }
        }
    }

    /**
     * initRightTopbar reads this flag once during initData, so setting it later affects only
     * long-press delete, which reads it on each press.
     */
    protected void setNodeHandled(boolean isHandled) {
        nodeHandled = isHandled;
    }

    /**
     * Lets the host page show a summary title for a task member list when this page closes.
     */
    public interface TitleDataCallback {
        void titleCallback(int pageType, int responsibilityType, String title, boolean isChanged);
    }

    public void setTitleDataCallback(TitleDataCallback titleDataCallback) {
        this.titleDataCallback = titleDataCallback;
    }

    /**
     * Sends an empty title for a count of 0. For a non-zero count on a task page it sends the
     * first row's name with the count, such as "Name(3)", and only when rows exist. The default
     * page never sends a non-zero title.
     */
    public void setCallTitle(int datasize) {
        if (titleDataCallback != null) {
            if (datasize == 0) {
                titleDataCallback.titleCallback(pageType, responsibilityType, "", isChange);
            } else {
                if (datasize != 0 && pageType != DEFAULT_MEMBER_TYPE) {
                    int prjMembesize = prjMemberList.size();
                    if (prjMembesize > 0) {
                        titleDataCallback.titleCallback(pageType, responsibilityType, prjMemberList.get(0).getUserName() + "(" + String.valueOf(datasize) + ")", isChange);
                    }
                }
            }
        }
    }


    /**
     * Switches the no-data view to the contact picture and text before showing it. A null argument
     * does nothing.
     */
    private void showNoDataBg(ShowDefaultNoDataBg noDataBg) {
        if (noDataBg != null) {
            noDataBg.setDefaultNoDataImageRes(R.drawable.communication_person_list);
            noDataBg.setDefaultNoDataTv(getResources().getString(R.string.no_contact));
            noDataBg.showDefaultNodataLayout(0);
        }
    }

    /**
     * 设置适配器加载更多状态
     */
    public void setAdapterLoadState(int state) {
        if (prjMemberAdapter != null && prjMemberAdapter.getFooterView() != null) {
            prjMemberAdapter.setFooterViewState(state);
        }
    }
}
