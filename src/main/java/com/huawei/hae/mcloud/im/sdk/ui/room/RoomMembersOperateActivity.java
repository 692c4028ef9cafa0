/*
 * Lets the user pick contacts for one of five room operations, chosen by the integer "action"
 * extra: building a group from a one-to-one chat (0), inviting into an existing room (1), building
 * a group from the home screen (2), removing members (3) and building a group on a private service
 * (4). On start a background task loads local contacts and current members, and each contact
 * becomes a ContactModel whose select status comes from mOldRoomMemberList and mSelectedList.
 * Typing reruns a local search, and tapping the footer entrance switches to paged server search,
 * tracked by page, isRequestFromNet and isFinish. Confirm validates the picks, disables itself and
 * runs the create, add or delete task for the action; success finishes the screen and failure
 * re-enables the button. The screen also closes on a local finish broadcast or when this room's
 * conversation is destroyed.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactSelectAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.SelectStatus;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.LocalContactSearchTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.GroupCreateTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.LocalContactAndRoomMemberQueryTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.RoomMemberAddTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.RoomMemberDeleteTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.task.TaskFinishListener;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SideBar;
import com.huawei.hae.mcloud.im.sdk.ui.widget.search.PhotoHorizontalScrollView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.search.SelectedAndSearchContainer;
import com.huawei.hae.mcloud.im.sdk.ui.widget.xlistview.XListView;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 构造多人聊天、邀请成员、删除成员，统一使用此Activity.
 *
 */
public class RoomMembersOperateActivity extends AbstractIMActivity implements XListView.IXListViewListener, PhotoHorizontalScrollView.onScrollItemStatueListener, AdapterView.OnItemClickListener {
    /**
     * Static, so one slot is shared by every instance and keeps its listener after this screen
     * finishes, until a setter replaces it.
     */
    private static FinishInterfaceListener finishInterfaceListeners;
    /**
     * Second static slot, fired right after the first one when confirm passes its checks.
     */
    private static FinishInterfaceListener finishInterfaceListenertwo;
    //多人聊天——构造群、添加群成员、删除群成员
    int mAction = 0;
    /**
     * Kept as "conference" for actions 0 and 2; actions 1 and 3 overwrite it from the intent and
     * action 4 from the private service list. It also picks the 200 or 500 member cap.
     */
    String mServiceName = "conference";
    /**
     * Read from the intent for actions 1 and 3; for actions 0, 2 and 4 it stays null until
     * createGroup builds it, so the initial local query gets null.
     */
    String mRoomName;

    SelectedAndSearchContainer selectedAndSearchContainer;
    TextView confirmView;
    private View divideLineView;
    SideBar sideBar;
    XListView mXListView;
    TextView searchContactFromNet;

    /**
     * Built lazily by showDialog on first use and reused after that.
     */
    Dialog mProgressDialog;
    //多人聊天复用通讯录页面引入的变量
    ContactSelectAdapter mAdapter;
    //用户新增成员的集合
    List<String> mSelectedList = new ArrayList<>();
    //已经在群聊里的  或者在群聊管理列表中  老成员的集合
    List<String> mOldRoomMemberList = new ArrayList<>();
    //排序之后的列表数据源
    List<ContactModel> mDisplayDataList = new ArrayList<>();
    //用来在接口调用时分别传递第1~N页
    int page = 1;
    /**
     * Set to true when a server search reports no further pages; only onLoadMore reads it.
     */
    boolean isFinish;
    View mFootView;
    /**
     * True once a server page has loaded; it makes handleSearchResult append pages after the first
     * and makes onLoadMore act. resetToLocalQuery clears it.
     */
    boolean isRequestFromNet;
    FinishBroadcastReceiver finishBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_room_member_choose);
        findViewById(R.id.navigation_divider).setVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.menu_text_select));
        // Must run before parseExtras, which uses divideLineView and mXListView that are assigned
        // here.
        initViews();
        //解析Activity通信携带的消息
        parseExtras();
        // queryContactsFromLocal comes after parseExtras because its task is built from mRoomName,
        // mServiceName and mAction.
        registerReceiver();
        //查询本地数据库通讯录
        queryContactsFromLocal();
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        // The side bar listener reads mAdapter and mXListView only when touched, so it can be set
        // up before the list exists.
        initSideBar();
        initTitleView();
        initContactListView();
    }

    /**
     * 初始化Header、SearchView，及触发条目勾选——预选的动作
     */
    private void initTitleView() {
        isshowBackButton(true);
        confirmView = (TextView) findViewById(R.id.action_tv);
        divideLineView = findViewById(R.id.is_show_divide_line);
        confirmView.setTextSize(16);
        confirmView.setVisibility(View.VISIBLE);
        selectedAndSearchContainer = (SelectedAndSearchContainer) findViewById(R.id.search_container);

        selectedAndSearchContainer.setSearchEditTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty key brings back the letter index and greys the footer prompt; a
                // non-empty key hides the index and highlights the prompt.
                if (TextUtils.isEmpty(s)) {
                    sideBar.setVisibility(View.VISIBLE);
                    searchContactFromNet.setTextColor(getResources().getColor(R.color.mcloud_im_tabbar_text_unselected));
                } else {
                    searchContactFromNet.setTextColor(getResources().getColor(R.color.mcloud_im_home_navigationbar_bg_color));
                    sideBar.setVisibility(View.INVISIBLE);
                }
                // Every key change drops back to local mode first, so page restarts at 1 and the
                // next result replaces the list instead of appending.
                resetToLocalQuery();
                doAfterSearchKeyChange(s.toString().trim());
                mAdapter.setSearchKey(s.toString().trim());
            }
        });
        selectedAndSearchContainer.setOnScrollItemStatueListener(this);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Example: a conference room with 198 old members and 3 new picks gives 201, which
                // is over 200, so the limit toast shows and onConfirm is not called.
                int oldSize = mOldRoomMemberList.size();
                int selectSize = mSelectedList.size();

                // The cap counts old members plus new picks: 200 for the conference service, 500
                // for any other. In action 0 the partner is in both lists, so it counts twice. The
                // static listeners fire only when onConfirm's own checks pass, and before any task
                // has finished.
                if (selectSize + oldSize <= ("conference".equals(mServiceName) ? 200 : 500)) {
                    onConfirm();
                    // onConfirm disables the confirm view only when its checks pass.
                    if (!confirmView.isEnabled()) {
                        if(finishInterfaceListeners!=null){
                            finishInterfaceListeners.finishInterface();
                        }
                        if (finishInterfaceListenertwo!=null)
                        {
                            finishInterfaceListenertwo.finishInterface();
                        }
                    }
                }else{

                    // The button stays enabled here, so the user can deselect people and try
                    // again.
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.qun_message_limite_mark), true);
                }

            }
        });
        // Runs before parseExtras, so mAction is still 0 and mSelectedList is empty; size comes
        // out as -1 and the button starts disabled until showChooseCount runs again.
        showChooseCount();
    }

    /**
     * 初始化滑动条
     */
    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no contact falls under the touched letter; otherwise
                // the header count is added because list positions include header rows.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mXListView.setSelection(position + mXListView.getHeaderViewsCount());
                }
            }
        });
    }

    private void initContactListView() {
        mXListView = (XListView) findViewById(R.id.listView);

        // Load-more stays on for server paging, but the XListView load footer is hidden by
        // removeFootView below and only shown again once a server search has a second page.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);

        // mFootView is the server-search entrance row, handled with
        // addFooterView/removeFooterView, separate from XListView's own load-more footer handled
        // with addFootView/removeFootView.
        mFootView = LayoutInflater.from(RoomMembersOperateActivity.this).inflate(R.layout.mcloud_im_search_contact_entrance, null);
        searchContactFromNet = (TextView) mFootView.findViewById(R.id.search_prompt);
        mXListView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        mXListView.addFooterView(mFootView);

        mAdapter = new ContactSelectAdapter(RoomMembersOperateActivity.this, mDisplayDataList);
        mXListView.setAdapter(mAdapter);
        mXListView.removeFootView();
    }

    /**
     * 对跳转时携带的信息做解析
     */
    private void parseExtras() {
        Intent intent = getIntent();
        //此处决定好了构造群还是邀请成员还是删除成员
        mAction = intent.getIntExtra("action", 0);
        switch (mAction) {
            case 0://从聊天会话界面里面来构造群，此时必定有待构造群的第一位群成员
                divideLineView.setVisibility(View.GONE);
                setHeaderTitle(R.string.mcloud_im_contact_build_multi_chat_title);
                // The partner goes into both lists: as an old member its row is shown
                // unselectable, and as a selection it is sent to GroupCreateTask and counted,
                // which showChooseCount offsets by one.
                String extraW3account = intent.getStringExtra("contact");
                mOldRoomMemberList.add(extraW3account);
                mSelectedList.add(extraW3account);
                break;
            case 1://群聊天界面里面的邀请成员，此时必定有roomName和serviceName
                divideLineView.setVisibility(View.GONE);
                setHeaderTitle(R.string.mcloud_im_add_group_member);
                mRoomName = intent.getStringExtra("roomName");
                mServiceName = intent.getStringExtra("serviceName");
                break;
            case 2://从首页创建群组
                divideLineView.setVisibility(View.VISIBLE);
                setHeaderTitle(R.string.mcloud_im_contact_build_multi_chat_title);
                break;
            case 3://删除群成员
                setHeaderTitle(R.string.mcloud_im_del_group_member);
                divideLineView.setVisibility(View.GONE);
                mRoomName = intent.getStringExtra("roomName");
                mServiceName = intent.getStringExtra("serviceName");
                break;
            case 4://单独服务构造群聊界面
                setHeaderTitle(R.string.build_private_room);
                // Uses the first entry of the private service list as the service for the new
                // room.
                mServiceName = MCloudIMApplicationHolder.getInstance().getPrivateServiceList().get(0);
                break;
            default:
                break;
        }
        // The view with id rl is shown only when building a group from the home screen.
        if (mAction != 2) {
            findViewById(R.id.rl).setVisibility(View.GONE);
        }
        if (mAction == 3) {
            // Removal works only on current members, so the server-search entrance is taken away
            // in that mode.
            mXListView.removeFooterView(mFootView);
        }
    }

    /**
     * 显示服务端搜索入口
     */
    private void displayServerSearchEntrance() {
        // Only called from the progress dialog's back handler, when the list came up empty.
        mXListView.addFooterView(mFootView);
    }


    /**
     * 点击跳转到群列表
     *
     * @param view
     */
    public void goToRoomList(View view) {
        Intent intent = new Intent(this, RoomListActivity.class);
        intent.putExtra("From", 1);
        startActivity(intent);
    }


    //******************************************search联系人********************************************************************************

    /**
     * 从本地数据库查询联系人数据
     */
    private void queryContactsFromLocal() {
        // The dialog is dismissed in the task callback once results are shown.
        showDialog();
        LocalContactAndRoomMemberQueryTask localContactAndRoomMemberQueryTask = new LocalContactAndRoomMemberQueryTask(mRoomName, mServiceName, mAction);
        localContactAndRoomMemberQueryTask.setContactAndRoomMemberQueryListener(new LocalContactAndRoomMemberQueryTask.contactAndRoomMemberQueryListener() {
            @Override
            public void onContactAndRoomMemberQueryFinish(List<Contact> contacts, List<String> mAlreadyAddList) {
                // Members are merged without duplicates before handleSearchResult runs, so
                // initContactSelectStatus already sees them as old members and marks them
                // unselectable.
                for (String account : mAlreadyAddList) {
                    if (!mOldRoomMemberList.contains(account)) {
                        mOldRoomMemberList.add(account);
                    }
                }
                handleSearchResult(contacts);
                dismissDialog();
            }
        });
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        localContactAndRoomMemberQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void resetToLocalQuery() {
        page = 1;
        // If the last results came from the server, the load-more footer is hidden and the
        // entrance footer is put back.
        if (isRequestFromNet) {
            mXListView.removeFootView();
            mXListView.addFooterView(mFootView);
            isRequestFromNet = false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //位置大于列表长度时，说明点击的是服务器搜索，也就是底部tip
        if (position <= mDisplayDataList.size()) {
            //监听用户勾选的位置pos,然后勾选
            changeSelectStatus(position);
        } else {
            String searchKey = selectedAndSearchContainer.getSearchKey();
            // An empty key makes the footer tap do nothing.
            if (!TextUtils.isEmpty(searchKey)) {
                // The entrance is removed while the server search runs; it comes back only if page
                // one fails.
                mXListView.removeFooterView(mFootView);
                searchContactFromServer(searchKey);
            }
        }
    }


    /**
     * 改变item选中状态
     *
     * @param position
     */
    private void changeSelectStatus(int position) {
        //列表第一个位置是头部，所以取position-1
        ContactModel contactModel = mDisplayDataList.get(position - 1);
        SelectStatus selectStatus = contactModel.getSelectStatus();
        // Old members ignore taps, so mSelectedList never gains or loses them through the list.
        if (selectStatus == SelectStatus.UNSELECTABLE) {
            return;
        }
        String w3account = contactModel.getContact().getW3account();
        switch (selectStatus) {
            case SELECTABLE:
                contactModel.setSelectStatus(SelectStatus.SELECTED);
                // The SELECTABLE state means the account is not already in the list, so taps
                // cannot add it twice.
                mSelectedList.add(w3account);
                break;
            case SELECTED:
                contactModel.setSelectStatus(SelectStatus.SELECTABLE);
                mSelectedList.remove(w3account);
                break;
            default:
                break;
        }
        // The rows are redrawn first, then the count label is updated from the changed selection.
        notifyListDataChanged();
        showChooseCount();
    }

    /**
     * 右上角展示已经勾选的个数信息
     */
    private void showChooseCount() {
        int size = mSelectedList.size();
        if (mAction == 0) {
            // Discounts the partner from the one-to-one chat; for example the partner plus two
            // taps gives size 3, shown as 2.
            size--;
        }
        // Confirm is enabled only when at least one contact is picked beyond the preset partner.
        setConfirmViewEnabled(size > 0);
        String title;
        if (size > 0) {
            title = getResources().getString(R.string.mcloud_im_muc_member_choose_done_title);
            confirmView.setTextColor(getResources().getColor(R.color.white));
        } else {
            title = getResources().getString(R.string.mcloud_im_find_friend_finish);
            confirmView.setTextColor(getResources().getColor(R.color.item_text_color_gray));
        }
        // The title resource is a format string that takes the count.
        confirmView.setText(String.format(title, size));
    }

    /**
     * Every call sets the text white; showChooseCount sets its own color afterwards, while
     * onConfirm and onOperateFail leave it white.
     */
    private void setConfirmViewEnabled(boolean b) {
        confirmView.setEnabled(b);
        confirmView.setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onItemDeleteByUser(Object tag) {
        // The tag is the account of the chip removed from the selected strip. If its row is not in
        // the current list, for example after filtering, only the selection entry is dropped.
        ContactModel contactModel = getContactModelByW3account(((String) tag));
        if (contactModel != null) {
            contactModel.setSelectStatus(SelectStatus.SELECTABLE);
        }
        mSelectedList.remove(tag);
        notifyListDataChanged();
        showChooseCount();
    }

    /**
     * 根据w3account获取列表contact
     *
     * @param w3account
     * @return
     */
    private ContactModel getContactModelByW3account(String w3account) {
        // Linear scan that returns the first row with that account, or null when the account is
        // not displayed.
        ContactModel ret = null;
        for (ContactModel contactModel : mDisplayDataList) {
            if (contactModel.getContact().getW3account().equals(w3account)) {
                ret = contactModel;
                break;
            }
        }
        return ret;
    }


    /**
     * 把Contact集合变换成ContactModel集合
     *
     * @param contactList
     * @return
     */
    private List<ContactModel> contactToContactModel(List<Contact> contactList) {
        List<ContactModel> mSortList = new ArrayList<ContactModel>();
        for (Contact contact : contactList) {
            //排除自己
            if (!MCloudIMApplicationHolder.getInstance().getLoginUser().equals(contact.getW3account())) {
                ContactModel sortModel = new ContactModel(contact);
                initContactSelectStatus(contact, sortModel);
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 初始化勾选按钮状态
     *
     * @param contact
     * @param sortModel
     */
    private void initContactSelectStatus(Contact contact, ContactModel sortModel) {
        String w3Account = contact.getW3account();
        //多人聊天增减成员，需要把老成员展示并以不可勾选的形式展现在通讯录中
        if (mOldRoomMemberList.contains(w3Account)) {
            sortModel.setSelectStatus(SelectStatus.UNSELECTABLE);
        } else if (mSelectedList.contains(w3Account)) {
            sortModel.setSelectStatus(SelectStatus.SELECTED);
        } else {
            sortModel.setSelectStatus(SelectStatus.SELECTABLE);
        }
    }

    /**
     * 输入框筛选
     *
     * @param searchStr
     */
    private void doAfterSearchKeyChange(String searchStr) {
        // The key arrives trimmed; a non-empty key filters locally and an empty one reloads the
        // full list behind the progress dialog.
        if (!TextUtils.isEmpty(searchStr)) {
            searchContactFromLocal(searchStr);
        } else {
            queryContactsFromLocal();
        }
    }

    private void searchContactFromLocal(String searchStr) {
        LocalContactSearchTask mLocalSearchTask = new LocalContactSearchTask(mAction);
        //移除成员------单独处理
        if (mAction == 3) {
            mLocalSearchTask.setRoomNameAndServiceName(mRoomName, mServiceName);
        }
        mLocalSearchTask.setRefreshViewListener(new IRefreshViewListener<List<Contact>>() {
            @Override
            public void onRefresh(List<Contact> result) {
                handleSearchResult(result);
            }

            @Override
            public void onError(String code, String msg) {
                handleSearchError(code, msg);
            }
        });
        // The key is passed as the task's execute argument.
        mLocalSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchStr);
    }

    /**
     * 根据关键字去网络查询联系人
     *
     * @param searchStr
     */
    private void searchContactFromServer(String searchStr) {
        // Only the first page shows the dialog; later pages rely on the list's load-more footer.
        if (page == 1) {
            showDialog();
        }
        try {

            // Requests pages of 20 contacts; page is the one being fetched and is advanced only
            // after a success.
            ContactApiFacade.getInstance().requestContactListFromNet(this, searchStr, 20, page, new IContactSearchEngine.ContactsSearchFinishListener() {
                @Override
                public void onSearchSuccess(List<Contact> results, int totalNumbers) {
                    // Set before handleSearchResult so that page 1 replaces the list and later
                    // pages are appended.
                    isRequestFromNet = true;
                    //更新UI
                    handleSearchResult(results);
                    // page still holds the page just loaded here. Example with 45 results: after
                    // page 1, 45 > 20 so page becomes 2 and the load footer appears; after page 2,
                    // 45 > 40 so page becomes 3; after page 3, 45 > 60 fails, so isFinish is set
                    // and the footer is removed.
                    if (totalNumbers > page * 20) {
                        page++;
                        if (page == 2) {
                            mXListView.addFootView();
                        }
                        isFinish = false;
                    } else {
                        isFinish = true;
                        mXListView.removeFootView();
                    }
                    stopLoadMore();
                    dismissDialog();
                    if (totalNumbers == 0 && mXListView.getAdapter().getCount() == 0) {
                        ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_xlistview_no_date);
                    }
                }

                @Override
                public void onSearchFail(Exception e) {
                    dismissDialog();
                    stopLoadMore();
                    // A failed first page puts the entrance back for a retry; page is not
                    // advanced, so load-more retries the same page.
                    if (page == 1) {
                        mXListView.addFooterView(mFootView);
                    }
                    ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_contact_failed_to_search);
                }
            });
        } catch (IMAccessException e) {
            // A synchronous access exception from the facade gets the same handling as an
            // asynchronous failure.
            LogTools.getInstance().e(TAG, "error: " + e.getMessage());
            dismissDialog();
            stopLoadMore();
            if (page == 1) {
                mXListView.addFooterView(mFootView);
            }
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_contact_failed_to_search);
        }
    }

    private void handleSearchResult(List<Contact> result) {
        // A null result is treated as empty, so in replace mode it clears the list.
        List<ContactModel> contactModels = contactToContactModel(result == null ? new ArrayList<Contact>() : result);
        // Local results always replace the list; server results replace it only on page 1 and are
        // appended after that.
        if (!isRequestFromNet || page == 1) {
            mDisplayDataList.clear();
        }
        if (contactModels != null && !contactModels.isEmpty()) {
            mDisplayDataList.addAll(contactModels);
        } else {
            // The empty-result toast only shows when a search key is present, so an empty full
            // contact list stays silent.
            if (!TextUtils.isEmpty(selectedAndSearchContainer.getSearchKey())) {
                ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_contact_search_empty);
            }
        }
        notifyListDataChanged();
    }

    private void handleSearchError(String code, String msg) {
        LogTools.getInstance().e(TAG, "   handleSearchError  code    " + code + "  msg  " + msg);
        // A message from the search task is preferred over the generic failure text.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(RoomMembersOperateActivity.this, msg);
        } else {
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_contact_failed_to_search);
        }
    }

    /**
     * 确认按钮的不同操作
     */
    private void onConfirm() {
        // The button is disabled before the task starts so repeat taps do nothing while it runs;
        // only onOperateFail enables it again.
        if (checkStatus()) {
            setConfirmViewEnabled(false);
            switch (mAction) {
                // All three build modes create a new group and differ only in the service and
                // preset members chosen in parseExtras.
                case 0:
                case 2:
                case 4:
                    createGroup();
                    break;
                case 1:
                    addGroupMembers();
                    break;
                case 3:
                    deleteRoomMembers();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加群成员
     */
    private void addGroupMembers() {
        // In invite mode mSelectedList holds only the new picks, since parseExtras adds no preset
        // entries for action 1.
        RoomMemberAddTask roomMemberAddTask = new RoomMemberAddTask(mRoomName, mServiceName, mSelectedList);
        roomMemberAddTask.setTaskFinishListener(new TaskFinishListener<Boolean>() {
            @Override
            public void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    // RESULT_OK tells the calling screen the membership changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onOperateFail();
                }
            }
        });
        roomMemberAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void createGroup() {
        MCloudIMApplicationHolder holder = MCloudIMApplicationHolder.getInstance();
        // The name is the current user followed by at most the first two selected accounts,
        // comma-joined: user "a" with picks b, c, d gives "a,b,c".
        mRoomName = holder.getCurrentLoginAuth().getCurrentUser();

        int groupSize = mSelectedList.size();
        if (groupSize <= 2) {
            for (int i = 0; i < groupSize; i++) {
                mRoomName = mRoomName + "," + mSelectedList.get(i);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                mRoomName = mRoomName + "," + mSelectedList.get(i);
            }
        }
        // Longer names are cut to their first 40 characters.
        if (mRoomName.length() > 40) {
            mRoomName = mRoomName.substring(0, 40);
        }
        GroupCreateTask groupCreateTask = new GroupCreateTask(mRoomName, mServiceName, mSelectedList);
        groupCreateTask.setTaskFinishListener(new TaskFinishListener<Room>() {
            @Override
            public void onPostExecute(Room room) {
                if (room != null) {
                    // On success the new room's chat opens and this picker closes.
                    ChatManageUtils.launchGroupRoom(RoomMembersOperateActivity.this, room, false);
                    finish();
                } else {
                    onOperateFail();
                }
            }
        });
        groupCreateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onOperateFail() {
        // Selections are kept, so the user can retry at once.
        setConfirmViewEnabled(true);
        ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.operate_fail);
    }

    /**
     * 删除群成员
     */
    private void deleteRoomMembers() {
        // In removal mode mSelectedList holds the members to remove.
        RoomMemberDeleteTask roomMemberDeleteTask = new RoomMemberDeleteTask(mRoomName, mServiceName, mSelectedList);
        roomMemberDeleteTask.setTaskFinishListener(new TaskFinishListener<Boolean>() {
            @Override
            public void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onOperateFail();
                }
            }
        });
        roomMemberDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean checkStatus() {
        // Checks run in order (empty selection, network, kicked user, XMPP login, size) and the
        // first failing one shows its toast.
        if (mSelectedList.size() == 0) {
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_muc_member_choose_tipsr);
            return false;
        }
        if (!NetWorkStateUtil.checkNetworkState(RoomMembersOperateActivity.this)) {
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_muc_room_create_fail);
            return false;
        }
        if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_muc_member_open_fail);
            return false;
        }
        if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
            ToastUtil.showToast(RoomMembersOperateActivity.this, R.string.mcloud_im_contact_action_fail_xmpp_not_connected);
            return false;
        }
        // Unlike the click handler, this cap counts only mSelectedList: 201 picks on "conference"
        // fail with "200" put into the message.
        int size = mSelectedList.size();
        if ("conference".equals(mServiceName)) {
            if (size > 200) {
                ToastUtil.showToast(RoomMembersOperateActivity.this, String.format(getString(R.string.mcloud_im_add_group_member_fail), "200"));
                return false;
            }
        } else {
            if (size > 500) {
                ToastUtil.showToast(RoomMembersOperateActivity.this, String.format(getString(R.string.mcloud_im_add_group_member_fail), "500"));
                return false;
            }
        }
        return true;
    }

    private void showDialog() {
        if (mProgressDialog == null) {
            // Back on the dialog with an empty list shows the server-search entrance, so the user
            // still has a way to search after cancelling the load.
            mProgressDialog = DialogUtils.buildProgressDialog(RoomMembersOperateActivity.this, new DialogUtils.OnBackPressedListener() {
                @Override
                public void backPressedListener() {
                    if (mAdapter.getCount() == 0) {
                        displayServerSearchEntrance();
                    }
                }
            });
        }
        mProgressDialog.show();
    }

    private void dismissDialog() {
        // Calling this when no dialog was built or it is already hidden does nothing.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Pull to refresh is turned off in initContactListView, so nothing calls for work here.
     */
    @Override
    public void onRefresh() {

    }

    private void stopLoadMore() {
        mXListView.stopLoadMore();
    }

    private void notifyListDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // In local mode load-more does nothing; in server mode it fetches the next page or, once
        // isFinish is set, hides the footer and says there is no more.
        if (isRequestFromNet) {
            if (!isFinish) {
                searchContactFromServer(selectedAndSearchContainer.getSearchKey());
            } else {
                mXListView.removeFootView();
                mXListView.stopLoadMore();
                ToastUtil.showToast(this, R.string.mcloud_im_xlistview_no_more_date);
            }
        }
    }

    public void onEventMainThread(ConversationDestroyEvent conversationDestroyEvent) {
        // getVo holds the destroyed conversation's id, compared by value with the id of this room
        // on this service.
        int conversationId = ConversationApiFacade.getInstance().getConversationId(ChatType.ROOM, mRoomName, mServiceName);
        //收到群的销毁事件就退出界面
        if (conversationDestroyEvent.getVo().intValue() == conversationId) {
            finish();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; LocalBroadcastManager delivers only
     * broadcasts sent inside this app process.
     */
    void registerReceiver() {
        finishBroadcastReceiver = new FinishBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.huawei.finish.activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, intentFilter);
    }

    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        // The receiver is removed before the superclass teardown so no finish broadcast reaches a
        // destroyed screen.
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Replaces any earlier listener; passing null clears the slot.
     */
    public static void setFinishInterfaceListener(FinishInterfaceListener listener) {
        finishInterfaceListeners = listener;
    }

    public static void setFinishInterfaceListenertwo(FinishInterfaceListener listener) {
        finishInterfaceListenertwo = listener;
    }
    /**
     * Fired from the confirm handler after onConfirm's checks pass, before the started task has
     * finished.
     */
    public interface FinishInterfaceListener{
        void finishInterface();
    }

    /**
     * Any broadcast matching the finish filter closes the screen, whatever extras it carries.
     */
    class FinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            RoomMembersOperateActivity.this.finish();
        }
    }
}
