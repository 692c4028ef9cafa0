/*
 * Shows a group chat's member list in one of three modes taken from the launching intent: listing
 * members, picking a new owner before leaving the group, or picking a member to mention. onCreate
 * reads the extras, builds the list and starts a background read of the local member store. In
 * mention mode an empty store triggers a server request, and the store is read again once the
 * server answers. Every loaded or filtered list is posted as a REFRESH_UI message to UIHandler,
 * which rebuilds mRoomMembers on the main thread. Search text changes queue filter jobs on a
 * looper thread, and a filtered result is shown only if its key still matches that thread's
 * current key.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.GroupUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.CallMembersMsgUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.LooperThreadHandlerUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.room.adapter.RoomMemberListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群成员列表
 * 查询数据库，如果不存在数据，则去服务端拉去
 */
public class RoomMemberActivity extends AbstractIMActivity {

    /**
     * Message code that UIHandler routes to refreshUI; the list to show travels in Message.obj.
     */
    private static final int REFRESH_UI = 120;

    /**
     * Created during field initialisation, so it binds to the looper of the thread building the
     * activity; pool and looper threads hand their results to the UI through it.
     */
    private Handler mHandler = new UIHandler(this);
    /**
     * Backing list handed to the adapter; refreshUI and initData change its contents in place
     * rather than replacing the reference, so the adapter keeps seeing the same object.
     */
    private List<RoomMember> mRoomMembers = new ArrayList<RoomMember>();
    private ListView lv_group_member;
    /**
     * Entry mode from the "action" extra: "listMember", "deleteMyself" or "callMember".
     */
    private String action;
    private EditText searchET;
    private RoomMemberListAdapter mRoomAdapter;
    private InputMethodManager imm;
    /**
     * A non-empty search sets this false and an empty one sets it true, so a filtered list does
     * not overwrite the title, which in list mode shows the member count.
     */
    private boolean isRefreshTitle = true;
    private String mRoomName;
    private String mServiceName;
    /**
     * Runs search filter jobs; it is started in onCreate and quit in onDestroy.
     */
    private LooperThreadHandlerUtil childThreadLooper = new LooperThreadHandlerUtil();

    /**
     * Given to the progress dialog; its callback does nothing when back is pressed.
     */
    private DialogUtils.OnBackPressedListener backPressedListener = new DialogUtils.OnBackPressedListener() {
        @Override
        public void backPressedListener() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setAdapter and queryLocalMembers, which read action, mRoomName and
        // mServiceName.
        processIntent();
        setContentView(R.layout.mcloud_im_group_member_layout);
        initHeader();
        setupView();
        setAdapter();
        // Started before any text change can queue a job through doAfterSearchKeyChange.
        childThreadLooper.start();
        queryLocalMembers();
        showDialog();
    }

    /**
     * Reads members from the local store on a pool thread. In callMember mode an empty result goes
     * to the server request instead; otherwise the list, even an empty one, is posted as
     * REFRESH_UI. An IMAccessException is logged and only closes the progress dialog, through a
     * post to the handler.
     */
    private void queryLocalMembers() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RoomMember> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, MCloudIMApplicationHolder.getInstance().isZh(), false);
                    // Example: zero stored members with action "CallMember" asks the server, while
                    // zero members in listMember mode shows an empty list.
                    if (localRoomMembers.size() == 0 && action.equalsIgnoreCase("callMember")) {
                        queryMembersFromService();
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.obj = localRoomMembers;
                        message.what = REFRESH_UI;
                        mHandler.sendMessage(message);
                    }
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server for the member list. Neither success callback uses the list handed to
     * onSuccess; both read the local store again and post that, so the screen shows stored data.
     */
    private void queryMembersFromService() {
        RoomChatManagerApiFacade.getInstance().requestGroupMemberList(mRoomName, mServiceName, new IRoomManager.OnQueryRoomMembersFromNetworkListener() {
            @Override
            public void onSuccess(List<RoomMember> roomMemberList) {

                try {
                    List<RoomMember> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, MCloudIMApplicationHolder.getInstance().isZh(), false);
                    Message message = mHandler.obtainMessage();
                    message.obj = localRoomMembers;
                    message.what = REFRESH_UI;
                    mHandler.sendMessage(message);

                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
                }
            }

            @Override
            public void onQueryMemberInfoFinish() {
                try {
                    List<RoomMember> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, MCloudIMApplicationHolder.getInstance().isZh(), false);
                    Message message = mHandler.obtainMessage();
                    message.obj = localRoomMembers;
                    message.what = REFRESH_UI;
                    mHandler.sendMessage(message);
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
                }

            }

            @Override
            public void onFail(String errorCode) {
                // Closes the progress dialog and shows a failure toast; no list is posted.
                dismissDialog();
                ToastUtil.showToast(RoomMemberActivity.this, getString(R.string.mcloud_im_group_get_group_member_fail));
            }
        });
    }

    /**
     * 应用切换事件，重新查询本地成员
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
        LogTools.getInstance().d(TAG, "==========appSwitchEvent: " + appSwitchEvent);
        // Reloads from the local store each time the event arrives; this path does not open the
        // progress dialog again.
        queryLocalMembers();
    }

    /**
     * 删除会话事件
     */
    public void onEventMainThread(ConversationDestroyEvent conversationDestroyEvent) {
        //如果被删除的会话就是这个会话，则关闭此页面
        int conversationId = ConversationApiFacade.getInstance().getConversationId(ChatType.ROOM, mRoomName, mServiceName);
        // The room's conversation id is looked up by chat type ROOM, room name and service name,
        // then compared with the destroyed conversation's id.
        if (conversationDestroyEvent.getVo().intValue() == conversationId) {
            finish();
        }
    }

    /**
     * Runs on the main thread from UIHandler. It copies the posted list into mRoomMembers, updates
     * the title when allowed, notifies the adapter, then lets initData drop the current user and
     * closes the progress dialog.
     */
    private void refreshUI(List<RoomMember> localRoomMembers) {
        mRoomMembers.clear();
        mRoomMembers.addAll(localRoomMembers);
        // False while a search key is active, so the title keeps its unfiltered value.
        if (isRefreshTitle) {
            setHeaderTitle();
        }

        mRoomAdapter.notifyDataSetChanged();
        initData();
        dismissDialog();
    }

    private void processIntent() {

        Intent intent = getIntent();
        if (null == intent) {
            finish();
        } else {
            Bundle extras = intent.getExtras();
            // Without extras, action, mRoomName and mServiceName stay null.
            if (null != extras) {
                action = extras.getString("action");
                mRoomName = extras.getString("roomName");
                mServiceName = extras.getString("serviceName");
            }
        }
    }

    /**
     * 选群主与@成员时，需要把自己的信息过滤掉
     */
    private void initData() {
        // Applies only in owner-pick and mention modes. It removes the first entry whose account
        // equals the logged-in user and stops there; for example, [A, me, B] becomes [A, B].
        if (action.equals("deleteMyself") || action.equals("callMember")) {
            Iterator<RoomMember> it = mRoomMembers.iterator();
            while (it.hasNext()) {
                RoomMember member = it.next();
                if (member.getW3account().equals(MCloudIMApplicationHolder.getInstance().getLoginUser())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Binds the adapter to mRoomMembers and picks the click handler from action; any other mode
     * gets no click handler. Any open progress dialog is closed at the end.
     */
    private void setAdapter() {
        mRoomAdapter = new RoomMemberListAdapter(getApplicationContext(), mRoomMembers);
        lv_group_member.setAdapter(mRoomAdapter);

        if (action.equals("listMember")) {  //查看群成员的入口
            lv_group_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(RoomMemberActivity.this, CustomizeActivityManager.getInstance().getContactDetailActivity());

                    // The position is looked up in mRoomMembers, the list the adapter was built
                    // on, and converted to a contact for the detail screen.
                    intent.putExtra("contact", GroupUtil.translateGroupMemberToContact(mRoomMembers.get(position)));
                    intent.putExtra("action", "local_search");
                    startActivity(intent);
                }
            });
        } else if (action.equals("deleteMyself")) {  //退出群的入口
            lv_group_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Hides the keyboard before the confirm dialog opens.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    final String name = mRoomMembers.get(position).getRemarksName();
                    // The remarks name goes into the dialog text; the account is what the
                    // ownership transfer uses.
                    showExistDialog(name, mRoomMembers.get(position).getW3account());

                }
            });
        } else if (action.equalsIgnoreCase("callMember")) {
            lv_group_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    final String w3account = mRoomMembers.get(position).getW3account();
                    String nickName = mRoomMembers.get(position).getRemarksName();
                    Intent intent = new Intent();
                    // A member not yet mentioned is added to CallMembersMsgUtil and their remarks
                    // name is returned. An already mentioned member returns the marker
                    // "deleteLastChat" instead.
                    if (!CallMembersMsgUtil.isCallMemberByW3account(w3account)) {
                        CallMembersMsgUtil.addMember(w3account, nickName);
                        intent.putExtra("nickName", nickName);
                    } else {
                        intent.putExtra("nickName", "deleteLastChat");
                    }
                    // Result code 110 carries the pick back to the caller before the activity
                    // closes.
                    setResult(110, intent);
                    finish();
                }
            });
        }
        dismissDialog();
    }


    /**
     * Puts the member's name into the tip text. Only the confirm button starts grantOwnerShip; the
     * second listener is null.
     */
    private void showExistDialog(String name, final String w3account) {
        String tips = String.format(getString(R.string.mcloud_im_group_new_owner_tips), name);
        DialogUtils.showConfirmDialog(this,
                getString(R.string.mcloud_im_common_dialog_title),
                tips,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        grantOwnerShip(w3account);
                    }
                },
                null);
    }

    private void grantOwnerShip(String w3account) {
        LogTools.getInstance().e(TAG, "grantOwnerShip1111: mRoomName: " + mRoomName + "   mServiceName: " + mServiceName);
        // The transfer runs in GrantOwnerShipAsyncTask, which is given this activity, the room,
        // the service and the chosen account.
        new GrantOwnerShipAsyncTask(this, mRoomName, mServiceName, w3account).execute();
    }

    /**
     * Returns the transfer result under the extra "result" with RESULT_OK, then closes.
     */
    public void setResultForGrantship(Integer result) {
        LogTools.getInstance().d(TAG, "result====" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);

        finish();
    }

    private void setupView() {
        setImmersiveMode();
        // Must be set before the scroll and click handlers use it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lv_group_member = (ListView) findViewById(R.id.lv_group_member);
        lv_group_member.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the keyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        searchET = (EditText) findViewById(R.id.et_search);
        searchET.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same trimmed key goes to the adapter and to the filter; for example, "  li "
                // becomes "li".
                mRoomAdapter.setSearchKey(s.toString().trim());
                doAfterSearchKeyChange(s.toString().trim());
            }
        });

        isshowBackButton(true);
        showDialog();
    }

    private Dialog mProgressDialog;

    /**
     * Each call builds and shows a new dialog and overwrites mProgressDialog, so dismissDialog
     * acts on the most recently built one.
     */
    private void showDialog() {
        mProgressDialog = DialogUtils.buildProgressDialog(this, backPressedListener);
        mProgressDialog.show();
    }


    private void dismissDialog() {
        // The null and isShowing checks let every path, onDestroy included, call this whether or
        // not a dialog is open.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Picks the title by mode: the member count in list mode, a fixed prompt in the other two, and
     * empty otherwise. With 8 members, "8" is formatted into the count string. Any exception is
     * logged and leaves the title empty.
     */
    protected void setHeaderTitle() {

        String title = "";
        try {
            if (action.equals("listMember")) {
                title = String.format(getString(R.string.mcloud_im_chat_number), "" + mRoomMembers.size());
            } else if (action.equals("deleteMyself")) {
                title = getString(R.string.mcloud_im_group_select_owner);

            } else if (action.equalsIgnoreCase("callMember")) {
                title = getString(R.string.mcloud_im_group_select_answer);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "setHeaderTitle " + e.getMessage());
        }
        super.setHeaderTitle(title);
    }

    /**
     * For a non-empty key it rereads the store and keeps matching members. For an empty key it
     * posts the full stored list and allows title refresh again. Each job is registered with
     * childThreadLooper together with its key.
     */
    private void doAfterSearchKeyChange(final String searchStr) {
        if (!TextUtils.isEmpty(searchStr)) {
            childThreadLooper.addRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<RoomMember> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, MCloudIMApplicationHolder.getInstance().isZh(), false);
                        List<RoomMember> newRoomMembers = new ArrayList<>();
                        for (RoomMember member : localRoomMembers) {
                            // A member matches if the account, remarks name or name contains the
                            // key, or if HandleTextUtil.getPinyin of the name's first character
                            // does. Null or empty names skip their checks, and String.contains is
                            // case-sensitive.
                            if (member.getW3account().contains(searchStr) || (member.getRemarksName() != null && member.getRemarksName().contains(searchStr)) || (member.getName() != null && member.getName().contains(searchStr)) || (member.getName() != null && !member.getName().isEmpty() && HandleTextUtil.getPinyin(member.getName().toCharArray()[0]).contains(searchStr))) {
                                newRoomMembers.add(member);
                            }
                        }
                        // The result is dropped when childThreadLooper's current key no longer
                        // equals this job's key, so an older filter cannot replace the list for a
                        // newer key.
                        if (searchStr.equals(childThreadLooper.getSearchStr())) {
                            LogTools.getInstance().d(TAG, "run=========2222: searchStr: " + searchStr + "  childThreadLooper.getSearchStr(): " + childThreadLooper.getSearchStr());
                            Message message = Message.obtain();
                            message.what = REFRESH_UI;
                            // Set before posting so that refreshUI skips the title for filtered
                            // results.
                            isRefreshTitle = false;
                            message.obj = newRoomMembers;
                            mHandler.sendMessage(message);
                        }
                    } catch (IMAccessException e) {
                        LogTools.getInstance().d(TAG, "errorMessage: " + e.getMessage());
                    }
                }
            }, searchStr);
        } else {
            childThreadLooper.addRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<RoomMember> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, MCloudIMApplicationHolder.getInstance().isZh(), false);
                        LogTools.getInstance().d(TAG, "run=========3333: searchStr: " + searchStr + "  childThreadLooper.getSearchStr(): " + childThreadLooper.getSearchStr());
                        Message message = Message.obtain();
                        message.what = REFRESH_UI;
                        // Set before posting so that the full list updates the title again.
                        isRefreshTitle = true;
                        message.obj = localRoomMembers;
                        mHandler.sendMessage(message);
                    } catch (IMAccessException e) {
                        LogTools.getInstance().d(TAG, "errorMessage: " + e.getMessage());
                    }
                }
            }, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard from the focused view when the screen is paused.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the search looper thread so that no further filter jobs run.
        childThreadLooper.quit();
        dismissDialog();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep it reachable; a message
     * arriving after the activity is collected is dropped.
     */
    static class UIHandler extends Handler {

        WeakReference<RoomMemberActivity> wr = null;

        public UIHandler(RoomMemberActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (wr == null) {
                return;
            }
            RoomMemberActivity activity = wr.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_UI:
                    // Unchecked cast: every REFRESH_UI sender in this class puts a
                    // List<RoomMember> in obj.
                    activity.refreshUI((List<RoomMember>) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
