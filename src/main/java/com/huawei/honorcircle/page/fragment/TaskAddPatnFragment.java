/*
 * Lets the user pick people for a project or task from a paged list, fetched 15 rows at a time
 * through UnitActionUtil and PartnerGetListAction. The list holds either the project's members or,
 * after a search, all contacts. Each constructor fixes the mode (addPartnerType, pageFrom,
 * chooseType) and copies the ids already chosen elsewhere into originUseridLists; that list tags
 * matching rows and grows as picks are made here. Picks arrive from the adapter through the
 * PartnerAddContract.View methods, are checked against per-mode caps and collected in
 * prjMemberList. On back, gobackInterfaceMethod hands that list to the caller's callback or opens
 * a ProjectMemberFragment with it.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.adapter.TaskAddPartnerAdapter;
import com.huawei.honorcircle.page.model.addpartner.PartnerGetListAction;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.presenter.PartnerAddPresenter;
import com.huawei.honorcircle.page.vpcontract.PartnerAddContract;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.BinarySearch;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.ClearEditTextSearch;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAddPatnFragment extends BaseFragment implements PartnerAddContract.View,
        PullFreshLoadLayout.OnRefreshListener, MainActivity.OnFragmentBakeKeyLinersener {

    /**
     * LOAD_REFRESH and LOAD_MORE are the two loadFlag values: doAfterObject replaces the list for
     * the first and appends to it for the second. initData also passes LOAD_REFRESH as a request
     * code, and its value 1 matches REQUEST_CODE_PROJECT_MEMBER_LIST.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private PartnerAddContract.Presenter addPartnerPresenter;
    private UnitActionUtil unitActionUtil;
    private ClearEditTextSearch clearEditTextSearch;
    private TextView searchTv;
    private PullFreshLoadView pullToLoadMoreLayout;
    private FrameLayout parentView;
    private TaskAddPartnerAdapter addPartnerAdapter;
    /**
     * Rows currently shown. A refresh load points this field at the list object the action
     * returned, and a load-more appends the new page to it.
     */
    private List<Partnerdata> contactDataList = new ArrayList<Partnerdata>(PAGE_PARTNER_SIZE);
    /**
     * Ids are looked up and inserted through the BinarySearch helpers. Picks made on this screen
     * are added here too, so later pages tag them as chosen.
     */
    private List<String> originUseridLists = new ArrayList<String>(PAGE_PARTNER_SIZE);// 从外面来的原始联系人列表,通过它来过滤一些不需要再显示的联系人
    private int loadFlag;
    private String searchKey ="";
    private Context mContext;
    public static final int PAGE_FROM_NEW_PROJECT_PM = 0;
    public static final int PAGE_FROM_TASK_DETAIL = 1;
    public static final int PAGE_FROM_PROJECT_MEMBER = 2;
    public static final int PAGE_FROM_TASK_STATU_EMAIL = 3;
    public static final int PAGE_FROM_TASK_RESPONSIBILITY = 4;// 任务责任人
    public static final int PAGE_FROM_TASK_PARTICIPANT = 5;// 任务的参与人
    /**
     * Offset sent as "start". onLoadMore adds PAGE_PARTNER_SIZE before the request, and a failed
     * load-more subtracts it again, so 15 becomes 30 and then returns to 15.
     */
    private int loadMoreStart = 0;
    private int addPartnerType;
    private static final int REQUEST_CODE_PROJECT_MEMBER_LIST = 1;
    private static final int REQUEST_CODE_ALL_CONTACTS_LIST = 2;
    /**
     * Page size of every request; a page shorter than this tells doAfterObject there is nothing
     * more to load.
     */
    private static final int PAGE_PARTNER_SIZE = 15;
    public static final int CHOOSE_PM_BACK_TO_NEW_PROJECT = 1001;
    private static final int RESPONSIBILITY_MAX_SIZE = 5;// 责任人最多可添加5人
    private static final int PARTICIPANT_MAX_SIZE = 10;// 参与人最多可添加10人
    private String projectId = "";
    private int pageFrom = 0;
    private View footerView;// 将“ 正在加载...”也并入联系人列表
    private int chooseType;// 用于新建项目时确定产品经理,项目成员....
    private ProjectMemberFragment.TitleDataCallback titleDataCallback;
    private String taskId;
    private String titleStr;   // 任务详情标题
    private String content;     // 任务详情描述
    private String finishkpi;   // 任务详情的预计完成工作量
    private boolean isCanSubmit;  // 是否能提交
    private int responsibilityType;   // 若是责任人设置返回列表。 责任人， 参与人详情。
    private String nodeId;
    private LinearLayout searchRecordBacklayout;
    private LinearLayout searchRecordTalklayout;
    private boolean isoneinterface;   // 返回是否直接 。 返回任务详情。
    /**
     * Runs the delayed navigation that gobackInterfaceMethod posts after going back.
     */
    private Handler handler = new Handler();
    /**
     * Created in onAttach. Holds the people picked during this visit and is the list handed back
     * through addPartnerListCallback or to ProjectMemberFragment.
     */
    private List<Partnerdata> prjMemberList;
    private int prjSize;
    private int currentSize;
    /**
     * Count of ids passed in at construction; the responsibility and participant caps subtract it
     * along with the picks made here.
     */
    private int originSize;
    private View view;
    private OnAddPartnerClick onAddPartnerClick;
    private boolean isChangeHandler;
    private String currentUserId;

    /**
     * Task-detail mode: chooseType and addPartnerType both take type, and curUseridlists seeds the
     * already-chosen ids, so the responsibility and participant caps count them.
     */
    public TaskAddPatnFragment(int type, String prjId, OnAddPartnerClick onAddPartnerClick,
                               List<String> curUseridlists) {
        this.chooseType = type;
        this.projectId = prjId;
        this.onAddPartnerClick = onAddPartnerClick;
        addPartnerType = type;
        addPartnerPresenter = new PartnerAddPresenter(getActivity(), this, this.addPartnerType);
        this.setPresenter(addPartnerPresenter);
        originUseridLists.clear();
        originUseridLists.addAll(curUseridlists);
        pageFrom = PAGE_FROM_TASK_DETAIL;
        originSize = curUseridlists.size();
        Log.d("addPartnerType = " + addPartnerType + ",chooseType = " + chooseType);
    }

    /**
     * Change-handler mode: addPartnerType is 0 and no chosen ids are copied, so originSize stays 0
     * and nothing is pre-tagged. isChangeHandler and currentUserId select the adapter constructor
     * in initPartnerRecyclerView.
     */
    public TaskAddPatnFragment(int type, String prjId, OnAddPartnerClick onAddPartnerClick, boolean isChangeHandler,
                               String currentUserId) {
        this.chooseType = type;
        this.projectId = prjId;
        this.onAddPartnerClick = onAddPartnerClick;
        addPartnerPresenter = new PartnerAddPresenter(getActivity(), this);
        this.setPresenter(addPartnerPresenter);
        addPartnerType = 0;
        pageFrom = PAGE_FROM_TASK_DETAIL;
        this.isChangeHandler = isChangeHandler;
        this.currentUserId = currentUserId;
    }

    /**
     * @param type
     *            0 新建项目选择项目经理; 3 添加状态邮件的人员
     */
    public TaskAddPatnFragment(int type, String projectId, List<String> curUseridLists) {
        // chooseType is not set here and stays 0. curUseridLists is copied only for type 3, and
        // pageFrom stays 0 unless type is 3. For other types originSize still takes the list's
        // size while originUseridLists stays empty.
        Log.d("TaskAddPatnFragment, type=" + type + ",addPartnerType=" + addPartnerType);
        this.projectId = projectId;
        addPartnerType = type;
        addPartnerPresenter = new PartnerAddPresenter(getActivity(), this, this.addPartnerType);
        this.setPresenter(addPartnerPresenter);

        if (type == PAGE_FROM_NEW_PROJECT_PM) {
            pageFrom = PAGE_FROM_NEW_PROJECT_PM;
        } else if (type == PAGE_FROM_TASK_STATU_EMAIL) {
            originUseridLists.clear();
            originUseridLists.addAll(curUseridLists);
            pageFrom = PAGE_FROM_TASK_STATU_EMAIL;
        }
        originSize = curUseridLists.size();
    }

    /**
     * 用于添加项目成员。参与人
     *
     * @param type
     *            2。 项目成员。 5。 参与人。
     * @param projectId
     *            所属项目的项目编号
     * @param curUseridLists
     *            用于搜索过滤已经添加的人员
     * @param onAddPartnerClick
     *            添加人员的监听
     */
    public TaskAddPatnFragment(int type, String projectId, List<String> curUseridLists,
                               OnAddPartnerClick onAddPartnerClick) {
        // Only types 2 and 5 copy the ids and set pageFrom. For any other type pageFrom stays 0
        // and originUseridLists stays empty, though originSize still counts curUseridLists, which
        // must not be null.
        Log.d("TaskAddPatnFragment, type=" + type + ",addPartnerType=" + addPartnerType);
        this.projectId = projectId;
        addPartnerType = type;
        this.onAddPartnerClick = onAddPartnerClick;
        addPartnerPresenter = new PartnerAddPresenter(getActivity(), this, this.addPartnerType);
        this.setPresenter(addPartnerPresenter);
        if (PAGE_FROM_PROJECT_MEMBER == type) {
            originUseridLists.clear();
            originUseridLists.addAll(curUseridLists);
            pageFrom = PAGE_FROM_PROJECT_MEMBER;
        } else if (PAGE_FROM_TASK_PARTICIPANT == type) {
            originUseridLists.clear();
            originUseridLists.addAll(curUseridLists);
            pageFrom = PAGE_FROM_TASK_PARTICIPANT;
        }
        originSize = curUseridLists.size();
    }

    /**
     * Stores the activity as the context used later by getHttpContactsList, the toasts and the
     * MainActivity casts, and creates prjMemberList here. The pick methods and
     * gobackInterfaceMethod therefore need the fragment attached first.
     */
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        mContext = activity;
        unitActionUtil = new UnitActionUtil(mContext);
        prjMemberList = new ArrayList<Partnerdata>(PAGE_PARTNER_SIZE);
    }

    /**
     * Reads widgets from the view inflated in onCreateView, so it must run after it. The footer
     * inflated here is the loading row that doAfterObject adds to the adapter on each refresh
     * load.
     */
    @Override
    public void initView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ac_item_foot, null);
        searchRecordBacklayout = (LinearLayout) view.findViewById(R.id.search_record_backimage);
        searchRecordTalklayout = (LinearLayout) view.findViewById(R.id.search_record_talkimage);
        clearEditTextSearch = (ClearEditTextSearch) view.findViewById(R.id.edit_search_record);
        searchTv = (TextView) view.findViewById(R.id.id_search_tv);

        partnerListView = view.findViewById(R.id.partner_list_layout);
        pullToLoadMoreLayout = (PullFreshLoadView) view.findViewById(R.id.newtask_partner_list_pulltoloadmore);
        parentView = (FrameLayout) view.findViewById(R.id.partner_list_parentview);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext, parentView);
        showDefaultNoDataBg.setDefaultNoDataTv(getActivity().getResources()
                .getString(R.string.no_data));
    }

    /**
     * Uses the adapter constructor that also takes currentUserId when isChangeHandler is set.
     * Pull-to-load starts disabled, and doAfterObject turns it on only after a full page of 15
     * rows arrives.
     */
    private void initPartnerRecyclerView() {
        if (isChangeHandler) {
            addPartnerAdapter = new TaskAddPartnerAdapter(getActivity().getApplicationContext(),
                    contactDataList, addPartnerPresenter, isChangeHandler, currentUserId);
        } else {
            addPartnerAdapter = new TaskAddPartnerAdapter(getActivity().getApplicationContext(),
                    contactDataList, addPartnerPresenter);
        }
        addPartnerAdapter.setMaxCount(PAGE_PARTNER_SIZE - 1);
        pullToLoadMoreLayout.setAdapter(addPartnerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        pullToLoadMoreLayout.setLayoutManager(layoutManager);
        pullToLoadMoreLayout.setPullLoadEnable(false);
        pullToLoadMoreLayout.setOnRefreshListener(this);
    }

    /**
     * Opens the voice input page in place of this one; the recognised text comes back through
     * onBackResume.
     */
    private void replaceVoiceFragment() {
        clearEditTextSearch.clearFocus();
        XFSpeechFragment fragment = new XFSpeechFragment();
        ((MainActivity) getActivity()).replaceFragment(fragment, "XFSpeechFragment");
    }

    /**
     * Expects data to carry a non-null "speekResult" string, since its length puts the cursor at
     * the end of the recognised text. Focus then returns to the search box.
     */
    @Override
    public void onBackResume(int code, Bundle data) {
        super.onBackResume(code, data);
        Log.d("onBackResume, code=" + code + ",data=" + data);
        String speekResult = data.getString("speekResult");

        if (clearEditTextSearch != null) {
            clearEditTextSearch.setText(speekResult);
            clearEditTextSearch.setSelection(speekResult.length());
            clearEditTextSearch.setFocusableInTouchMode(true);
            clearEditTextSearch.requestFocus();
        }
    }

    /**
     * Always builds the list view first. Each condition below sends its own first-page request
     * with a loading dialog: status-email mode with a project id, participant choice, and any
     * non-empty project id outside project-member mode. Project-member mode with a project id
     * loads nothing until the user searches.
     */
    @Override
    public void initData() {
        initPartnerRecyclerView();
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        if (PAGE_FROM_TASK_STATU_EMAIL == pageFrom && !TextUtils.isEmpty(projectId)) {
            getHttpContactsList(projectId, "", LOAD_REFRESH, true);
        }
        if (PAGE_FROM_TASK_PARTICIPANT == chooseType) {
            getHttpContactsList(projectId, "", LOAD_REFRESH, true);
        }
        if (!TextUtils.isEmpty(projectId)) {
            if (pageFrom != PAGE_FROM_PROJECT_MEMBER) {
                getHttpContactsList(projectId, "", LOAD_REFRESH, true);
            }
        }
    }

    /**
     * Asks the input method to show the keyboard for the search box, and does nothing when the
     * window has no decor view yet. clearSearchKey calls this after a delay.
     */
    private void showInputMethodManager() {
        Log.d("showInputMethodManager");
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            boolean isActive = imm.isActive();
            Log.d("showInputMethodManager, isActive=" + isActive);
            imm.showSoftInput(clearEditTextSearch, 0);
        }
    }

    /**
     * Hides the keyboard using the decor view's window token; called before searches, on back and
     * when a manager is chosen.
     */
    private void hideInputMethodManager() {
        Log.d("hideInputMethodManager");
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            boolean isActive = imm.isActive();
            Log.d("hideInputMethodManager, isActive=" + isActive);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Pull-to-refresh does nothing; the list reloads only through searches and initData.
     */
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
    }

    /**
     * Offline, the footer gets state 4 and the load-more gesture is closed with result 1, leaving
     * the offset unchanged. Otherwise the offset advances one page before loadMoreData sends the
     * request.
     */
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
            setAdapterLoadState(4);
            pullToLoadMoreLayout.loadmoreFinish(1);
            return;
        }
        this.loadFlag = LOAD_MORE;
        this.loadMoreStart += PAGE_PARTNER_SIZE;
        loadMoreData();
    }

    /**
     * Chooses the source for the next page. Project-member mode always pages through all contacts
     * with the current searchKey. The other modes page the project's members while searchKey is
     * empty and all contacts once a search has set it. Only the search actions change searchKey,
     * and clearSearchKey empties the text box but not this field, so paging keeps the last search.
     */
    private void loadMoreData() {
        Log.d("loadMoreData, pageFrom=" + pageFrom + ",loadMoreStart=" + loadMoreStart + ",searchKey="
                + searchKey);
        switch (pageFrom) {
            case PAGE_FROM_PROJECT_MEMBER :
                // 所有人中搜索
                getHttpContactsList("", searchKey, REQUEST_CODE_ALL_CONTACTS_LIST, false);
                break;
            case PAGE_FROM_NEW_PROJECT_PM :
            case PAGE_FROM_TASK_DETAIL :
            case PAGE_FROM_TASK_STATU_EMAIL :
            case PAGE_FROM_TASK_RESPONSIBILITY :
            case PAGE_FROM_TASK_PARTICIPANT :
                if (TextUtils.isEmpty(searchKey)) {
                    // 项目成员列表中搜索
                    getHttpContactsList(this.projectId, this.searchKey, REQUEST_CODE_PROJECT_MEMBER_LIST,
                            false);
                } else {
                    // 所有人中搜索
                    getHttpContactsList("", this.searchKey, REQUEST_CODE_ALL_CONTACTS_LIST, false);
                }
                break;
            default :
                Log.e("morenzhi");
                break;
        }
    }

    /**
     * 获取联系人列表:项目成员列表或所有人列表,以requestCode区分
     */
    private void getHttpContactsList(String prjId, String searchKey, final int requestCode,
                                     boolean isShowDialog) {
        // The searchKey parameter shadows the field. Offline, no request is made: the footer is
        // removed, the list hidden and the no-network view shown. Otherwise the request carries
        // the current loadMoreStart and the page size as strings, and the callback below handles
        // the result.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            addPartnerAdapter.removeFooterView();
            partnerListView.setVisibility(View.GONE);
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else {
            Map<String, String> map = new HashMap<String, String>(PAGE_PARTNER_SIZE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("projectId", prjId);
                jsonObject.put("start", String.valueOf(loadMoreStart));
                jsonObject.put("size", String.valueOf(PAGE_PARTNER_SIZE));
                jsonObject.put("searchKey", searchKey);
                jsonObject.put("loginUserId", PreferencesUtils.getString(getActivity(), "userId"));
                jsonObject.put("language", ""+ String.valueOf(SCTApplication.appLanguage));
            } catch (JSONException e) {
                // A JSONException is only logged; the request still goes out with whatever keys
                // were added before it.
                Log.d(e.getMessage());
            }
            map.put("requestParamaters", jsonObject.toString());
            Log.d("getHttpContactsList, post=" + map.toString() + ",requestCode=" + requestCode);

            PartnerGetListAction contactsGetListAction = new PartnerGetListAction(mContext, map,
                    requestCode, isShowDialog);
            unitActionUtil.doAction(contactsGetListAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int code, Object object) {
                    // A non-null result is merged by doAfterObject. An empty list then shows the
                    // activity's no-data picture, and a non-empty one passes its size to
                    // showDefaultNodataLayout. After a refresh, but not after a load-more, the
                    // search box is emptied and the keyboard returns after 500 ms.
                    if (object != null) {
                        doAfterObject(code, object);
                        int dataSize = contactDataList.size();
                        if (0 == dataSize) {
                            addPartnerAdapter.removeFooterView();
                            ((MainActivity) mContext)
                                    .setNoDataDefaultPic(showDefaultNoDataBg);
                        } else {
                            showDefaultNoDataBg.showDefaultNodataLayout(dataSize);
                        }
                        if (LOAD_MORE != loadFlag) {
                            clearSearchKey(500);
                        }
                    } else {
                        // A null result on a load-more undoes the offset advance, so the same page
                        // is requested next time.
                        if (LOAD_MORE == loadFlag) {
                            loadMoreStart -= PAGE_PARTNER_SIZE;
                            pullToLoadMoreLayout.loadmoreFinish(1);
                        } else { // 没有访问到网络的情况下，显示网络看不到数据的提示
                            if (ListUtils.isEmpty(contactDataList)) {
                                showDefaultNoDataBg.showDefaultNoNetWorkLayout();
                            }
                        }
                    }
                }
            }, new HashMap<String, Object>(PAGE_PARTNER_SIZE));
        }
    }

    /**
     * Sets chooseTag to 1 for each row whose user id is among the chosen ids and to 0 otherwise,
     * so the adapter can mark people already picked. Rows with an empty user id keep their tag,
     * and a null list is ignored.
     */
    private void preAddAdapterTag(List<Partnerdata> partnerdatas, List<String> originUseridLists) {
        if (partnerdatas != null) {
            int partnerdatasize = partnerdatas.size();
            for (int i = 0; i < partnerdatasize; i++) {
                String tmpuserId = partnerdatas.get(i).getUserId();
                int origindatasize = originUseridLists.size();
                if (!StringUtils.isEmpty(tmpuserId) && origindatasize > 0) {
                    // searchDataExist returns -1 for an id not in the list; any other value counts
                    // as present.
                    if (BinarySearch.searchDataExist(originUseridLists, tmpuserId) != -1) {
                        partnerdatas.get(i).setChooseTag(1);
                    } else {
                        partnerdatas.get(i).setChooseTag(0);
                    }
                } else if (!StringUtils.isEmpty(tmpuserId) && origindatasize == 0) {
                    partnerdatas.get(i).setChooseTag(0);
                }
            }
        }
    }

    /**
     * Assumes object is the list of Partnerdata the action returned; the cast is not checked. A
     * refresh returning 9 rows shows them, sets footer state 3 and turns pull-to-load off, while
     * 15 rows give state 0 and turn it on. A load-more page is tagged, appended to contactDataList
     * and passed to the adapter's loadMoreList, with the same test applied to its own size. In
     * both cases the load-more gesture is then closed with result 0.
     */
    private void doAfterObject(int code, Object object) {
        partnerListView.setVisibility(View.VISIBLE);
        int size = contactDataList.size();
        Log.d("doAfterObject, code=" + code + ",size=" + size + ",loadFlag=" + loadFlag);
        if (LOAD_REFRESH == loadFlag) {
            addPartnerAdapter.addFooterView(footerView);
            contactDataList = (List<Partnerdata>) object;
            preAddAdapterTag(contactDataList, originUseridLists);
            addPartnerAdapter.refreshDatas(contactDataList);

            if (contactDataList.size() < PAGE_PARTNER_SIZE) {
                setAdapterLoadState(3);
                pullToLoadMoreLayout.setPullLoadEnable(false);
            } else {
                setAdapterLoadState(0);
                pullToLoadMoreLayout.setPullLoadEnable(true);
            }
        } else if (LOAD_MORE == loadFlag) {
            List<Partnerdata> list = (List<Partnerdata>) object;
            preAddAdapterTag(list, originUseridLists);
            contactDataList.addAll(list);
            addPartnerAdapter.loadMoreList(list);
            if (list.size() < PAGE_PARTNER_SIZE) {
                setAdapterLoadState(3);
                pullToLoadMoreLayout.setPullLoadEnable(false);
            } else {
                setAdapterLoadState(0);
                pullToLoadMoreLayout.setPullLoadEnable(true);
            }
        }
        pullToLoadMoreLayout.loadmoreFinish(0);
    }

    /**
     * Wires up back, voice, the search button, the keyboard search action and the text watcher.
     * Both search paths reset loadFlag and the offset, so results replace the list and paging
     * restarts from 0. Both search all contacts with an empty project id.
     */
    @Override
    public void initListener() {
        searchRecordBacklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gobackInterfaceMethod();
            }
        });

        searchRecordTalklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceVoiceFragment();
            }
        });

        searchTv.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {
                // contactDataList is cleared even when the box is empty, and in that case no
                // request follows. The button uses the raw text, while the keyboard action below
                // trims it.
                contactDataList.clear();
                if (clearEditTextSearch.getText() == null
                        || StringUtils.isEmpty(clearEditTextSearch.getText().toString())) {
                } else {
                    searchKey = clearEditTextSearch.getText().toString();
                    Log.d("search, content=" + searchKey);
                    hideInputMethodManager();
                    loadFlag = LOAD_REFRESH;
                    loadMoreStart = 0;
                    // 全人员列表中搜索
                    getHttpContactsList("", searchKey, REQUEST_CODE_ALL_CONTACTS_LIST, true);
                }
            }
        });

        clearEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("onEditorAction, actionId=" + actionId + ",keyEvent=" + event);
                boolean flag = false;
                // The search action is consumed, returning true, even when the box is empty; other
                // actions return false and are left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (clearEditTextSearch.getText() == null
                            || StringUtils.isEmpty(clearEditTextSearch.getText().toString())) {
                    } else {
                        searchKey = clearEditTextSearch.getText().toString().trim();
                        Log.d("search, searchKey=" + searchKey);
                        hideInputMethodManager();
                        loadFlag = LOAD_REFRESH;
                        loadMoreStart = 0;
                        // 全人员列表中搜索
                        getHttpContactsList("", searchKey, REQUEST_CODE_ALL_CONTACTS_LIST, true);
                    }
                    flag = true;
                }
                return flag;
            }
        });

        clearEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("beforeTextChanged, s=" + s.toString() + ",count=" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged, s=" + s.toString() + ",count=" + count);
                // The search button turns white while the box has text and gray when it is empty;
                // the other two callbacks only log.
                if (s.length() > 0) {
                    searchTv.setTextColor(getResources().getColor(com.lantavel.view.R.color.white));
                } else {
                    searchTv.setTextColor(getResources().getColor(R.color.item_text_color_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged, s=" + s.toString());
            }
        });
    }


    /**
     * Registers this fragment for the activity's back key while it is resumed, and onPause removes
     * it. The hardware back key and the back icon therefore both go through gobackInterfaceMethod.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).setOnFragmentBackKeyLinersener(this);
    }

    /**
     * Without isoneinterface, the responsibility, participant and project-member modes hand
     * prjMemberList to addPartnerListCallback, even when it is empty, and then go back. With
     * isoneinterface, project-member mode just goes back. Responsibility and participant modes
     * with at least one pick go back and then, after a short delay on the handler, open a new
     * ProjectMemberFragment seeded with prjMemberList and the task fields. With no picks they only
     * go back.
     */
    public void gobackInterfaceMethod() {
        hideInputMethodManager();
        if (!isoneinterface) {
            if (addPartnerType == PAGE_FROM_PROJECT_MEMBER|| addPartnerType == PAGE_FROM_TASK_PARTICIPANT|| addPartnerType == PAGE_FROM_TASK_RESPONSIBILITY) {
                if (onAddPartnerClick != null) {
                    onAddPartnerClick.addPartnerListCallback(addPartnerType, prjMemberList);
                }
            }
            getManager().back();
        } else {
            if (addPartnerType == PAGE_FROM_PROJECT_MEMBER){
                Log.d(addPartnerType+"PAGE_FROM_PROJECT_MEMBER");
                getManager().back();
            }else if (addPartnerType == PAGE_FROM_TASK_RESPONSIBILITY){
                int addsize = prjMemberList.size();
                if (addsize != 0){
                    getManager().back();
                    // Responsibility mode also forwards content, finishkpi and isCanSubmit, which
                    // participant mode below does not; the delay is 70 ms here and 50 ms there.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProjectMemberFragment projectMemberFragment = new ProjectMemberFragment(
                                    PAGE_FROM_TASK_RESPONSIBILITY, responsibilityType,
                                    projectId, taskId, nodeId, true,titleStr,isoneinterface);
                            projectMemberFragment.setTitleDataCallback(titleDataCallback);
                            projectMemberFragment.setNodataLlists(prjMemberList);
                            projectMemberFragment.setContent(content);
                            projectMemberFragment.setFinishkpi(finishkpi);
                            projectMemberFragment.setCanSubmit(isCanSubmit);
                            ((MainActivity) getActivity()).replaceFragment(projectMemberFragment,
                                    "ProjectMemberFragment2");
                        }
                    },70);
                }else{
                    getManager().back();
                }
            }else if (addPartnerType == PAGE_FROM_TASK_PARTICIPANT){
                int addsize = prjMemberList.size();
                if (addsize != 0){
                    getManager().back();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProjectMemberFragment projectMemberFragment = new ProjectMemberFragment(
                                    PAGE_FROM_TASK_PARTICIPANT, projectId, taskId, true,true,titleStr,isoneinterface);
                            projectMemberFragment.setTitleDataCallback(titleDataCallback);
                            projectMemberFragment.setNodataLlists(prjMemberList);
                            ((MainActivity) getActivity()).replaceFragment(projectMemberFragment,
                                    "ProjectMemberFragment1");
                        }
                    },50);
                }else{
                    getManager().back();
                }
            }else{
                getManager().back();
            }

        }
    }

    /**
     * Keeps the inflated layout in view, which initView reads its widgets from.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.newtask_addpartner_fragment, null);
        return view;
    }

    /**
     * Each constructor also calls this with the presenter it builds.
     */
    @Override
    public void setPresenter(PartnerAddContract.Presenter presenter) {
        this.addPartnerPresenter = presenter;
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        gobackInterfaceMethod();
    }

    /**
     * Choosing a project manager puts the user id and name into the back bundle with
     * CHOOSE_PM_BACK_TO_NEW_PROJECT. In mode 0 with a listener set, they also go to
     * addPartnerCallback with chooseType as the request code. The page then closes.
     */
    @Override
    public void addProjectPmGoBack(Partnerdata partnerdata) {
        Log.d("onAddProjectPmGoBack, userId=" + partnerdata.userId);
        hideInputMethodManager();
        Bundle bundle = new Bundle();
        bundle.putString("partnerPmUserId", partnerdata.userId);
        bundle.putString("partnerPmName", partnerdata.getUserName());
        if (onAddPartnerClick != null && addPartnerType == PAGE_FROM_NEW_PROJECT_PM) {
            onAddPartnerClick.addPartnerCallback(chooseType, partnerdata.userId,
                    partnerdata.getUserName());
        }
        this.setBackCode(CHOOSE_PM_BACK_TO_NEW_PROJECT);
        this.setBackBundle(bundle);
        getManager().back();
    }

    /**
     * Ignores null rows and rows already tagged 1. Project-member picks are unlimited. A
     * responsibility pick is allowed while 5 minus the picks so far minus originSize is positive.
     * With originSize 3 and one pick, 5-1-3=1 lets a second pick through; then 5-2-3=0 shows the
     * toast. Participants use 10 the same way and also log an analytics event. Each accepted row
     * is tagged, refreshed in the adapter and kept in prjMemberList, and its id joins the chosen
     * ids so it stays tagged on later pages. The search box is cleared afterwards whether or not
     * the pick was accepted.
     */
    @Override
    public void addProjectMemberData(Partnerdata partnerdata) {
        if (partnerdata != null && partnerdata.getChooseTag() != 1) {
            Log.d("addProjectMemberData, userId=" + partnerdata.getUserId());
            switch (addPartnerType) {
                case PAGE_FROM_PROJECT_MEMBER:
                    partnerdata.setChooseTag(1);
                    addPartnerAdapter.refreshDataChange(partnerdata);
                    prjMemberList.add(partnerdata);
                    insertIntoOriginList(partnerdata.getUserId(), originUseridLists);
                    break;
                case PAGE_FROM_TASK_RESPONSIBILITY:// 添加责任人
                    prjSize = prjMemberList.size();
                    currentSize = RESPONSIBILITY_MAX_SIZE - prjSize - originSize;
                    if (currentSize > 0) {
                        partnerdata.setChooseTag(1);
                        addPartnerAdapter.refreshDataChange(partnerdata);
                        prjMemberList.add(partnerdata);
                        insertIntoOriginList(partnerdata.getUserId(), originUseridLists);
                    } else {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.add_five_person_max),
                                true);
                    }
                    break;
                case PAGE_FROM_TASK_PARTICIPANT:// 添加参与人
                    MobclickAgentUmeng.onEvent(mContext, 8005, 3000, 11);
                    prjSize = prjMemberList.size();
                    currentSize = PARTICIPANT_MAX_SIZE - prjSize - originSize;
                    if (currentSize > 0) {
                        partnerdata.setChooseTag(1);
                        addPartnerAdapter.refreshDataChange(partnerdata);
                        prjMemberList.add(partnerdata);
                        insertIntoOriginList(partnerdata.getUserId(), originUseridLists);
                    } else {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.add_ten_person_max),
                                true);
                    }
                    break;
                default :
                    Log.d("Default Value");
                    break;
            }
            this.clearSearchKey(300);
        }
    }

    /**
     * Empty ids are skipped, and an empty list simply gets the id appended. Otherwise the id goes
     * in at the index binarySearchInsert returns for the range 0 to size-1. An index above size is
     * dropped, since List.add accepts only 0 to size.
     */
    private void insertIntoOriginList(String userId, List<String> originUseridLists) {
        if (!StringUtils.isEmpty(userId)) {
            if (originUseridLists.size() == 0) {
                originUseridLists.add(userId);
            } else {
                int start = BinarySearch.binarySearchInsert(originUseridLists, userId, 0,
                        originUseridLists.size() - 1);
                if (start <= originUseridLists.size()) {
                    originUseridLists.add(start, userId);
                }
            }
        }
    }

    /**
     * Synchronized with the listener setter. Returns early for an id already among the chosen ids,
     * compared one by one with equals. Nothing happens when no email listener is set. The cap
     * counts every chosen id, both original and new: at 19 a pick is added, making 20, and the
     * next is refused with a toast. The search box is cleared in both cases.
     */
    @Override
    synchronized public void addProjectMemberEmailData(Partnerdata partnerdata) {

        int emailCount = originUseridLists.size();
        for (String userId : originUseridLists) {
            if (userId.equals(partnerdata.getUserId())) {
                return;// 避免重复添加
            }
        }
        if (taskAddEmailMemberListener != null) {
            if ((emailCount) < 20) {
                taskAddEmailMemberListener.addEmailMember(partnerdata);
                partnerdata.setChooseTag(1);
                addPartnerAdapter.refreshDataChange(partnerdata);
                prjMemberList.add(partnerdata);
                insertIntoOriginList(partnerdata.getUserId(), originUseridLists);
            } else {
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.add_twenty_person_max), true);// 添加联系人达到最大个数上限
            }
            this.clearSearchKey(300);
        }
    }

    /**
     * Empties and refocuses the search box at once, then shows the keyboard after delaytime ms
     * through a new Handler. The searchKey field keeps its value.
     */
    private void clearSearchKey(long delaytime) {
        clearEditTextSearch.setText(""); // 清空之前输入的数据
        clearEditTextSearch.setFocusable(true);
        clearEditTextSearch.setFocusableInTouchMode(true);
        clearEditTextSearch.requestFocus();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethodManager();
            }
        }, delaytime);
    }

    /**
     * Needs setTaskAddActorListener to have been called first. Forwards the row and keeps no
     * record of it here.
     */
    @Override
    public void addProjectActor(Partnerdata partnerdata) {
        taskAddActorListener.addActorMember(partnerdata);
    }

    /**
     * Applies immersive padding to the title bar and sets the page title.
     */
    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        LinearLayout titleLayout = (LinearLayout) getContentView().findViewById(
                R.id.ll_task_add_patn_title_layout);
        setTitleImmersePadding(titleLayout);
        setPageTitle(getActivity().getString(R.string.pagetitle_projectmember_add_fragment));
    }

    /**
     * addPartnerCallback receives the chosen manager from addProjectPmGoBack.
     * addPartnerListCallback receives addPartnerType and the fragment's own prjMemberList from
     * gobackInterfaceMethod.
     */
    public interface OnAddPartnerClick {
        void addPartnerCallback(int requestCode, String pmUserId, String pmUserName);

        void addPartnerListCallback(int requestCode, List<Partnerdata> dataList);
    }

    /**
     * Used only by addProjectMemberEmailData, which calls it before tagging the row.
     */
    public interface TaskAddEmailMemberListener {
        void addEmailMember(Partnerdata partnerdata);
    }

    private TaskAddEmailMemberListener taskAddEmailMemberListener;

    synchronized public void setTaskAddEmailMemberListener(
            TaskAddEmailMemberListener taskAddEmailMemberListener) {
        this.taskAddEmailMemberListener = taskAddEmailMemberListener;
    }

    private TaskAddActorListener taskAddActorListener;

    /**
     * Only addActorMember is called here, from addProjectActor.
     */
    public interface TaskAddActorListener {
        void addActorMember(Partnerdata partnerdata);

        void deleteActorMember(Partnerdata partnerdata);
    }

    public void setTaskAddActorListener(TaskAddActorListener taskAddActorListener) {
        this.taskAddActorListener = taskAddActorListener;
    }

    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private View partnerListView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the back key listener that onResume registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
    }

    /**
     * taskId, isoneinterface, titleStr, responsibilityType, titleDataCallback and nodeId, set
     * below, are read only by gobackInterfaceMethod when it builds the next ProjectMemberFragment.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setIsoneinterface(boolean isoneinterface) {
        this.isoneinterface = isoneinterface;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setResponsibilityType(int responsibilityType) {
        this.responsibilityType = responsibilityType;
    }

    public void setTitleDataCallbacks(ProjectMemberFragment.TitleDataCallback titleDataCallback) {
        this.titleDataCallback = titleDataCallback;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * 当界面initdata 和 loadMoreData时 调用此方法，刷新 adapter中FooterView状态
     *
     * @param status FooterView状态
     */
    public void setAdapterLoadState(int status) {
        // Does nothing until the adapter exists and has a footer. In this fragment, state 0
        // follows a full page, 3 a short page and 4 an offline load-more.
        if ((addPartnerAdapter != null) && (addPartnerAdapter.getFooterView() != null)) {
            addPartnerAdapter.setFooterViewState(status);
        }
    }

    /**
     * content, finishkpi and isCanSubmit are passed on only in responsibility mode when
     * gobackInterfaceMethod opens ProjectMemberFragment.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFinishkpi() {
        return finishkpi;
    }

    public void setFinishkpi(String finishkpi) {
        this.finishkpi = finishkpi;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.isCanSubmit = canSubmit;
    }
}
