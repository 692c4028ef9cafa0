/*
 * Runs the settings screen for one group chat, found by the "conversationId" intent extra, and
 * reports back to its caller through result codes. On startup it reads the room and service names,
 * fills in the name, member count and switch views, then loads members on a pool thread. That
 * thread posts REFRESH_UI with the locally stored list and then REQUEST_SERVICE, whose network
 * callbacks read the local store again. Room events, the app-switch event and the dialogs rename,
 * refresh, leave or disband the room. Leaving or disbanding returns result 3; a changed name or
 * do-not-disturb setting returns 2 on back.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.GroupUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.room.adapter.RoomMemberGridAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.widget.RoomMemberGridView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SettingView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class RoomChatManagerActivity extends AbstractIMActivity implements
        View.OnClickListener {

    /**
     * Request code for the member picker opened in add mode; onActivityResult handles it the same
     * way as the delete code.
     */
    private static final int REQUEST_ADD_MEMBER_CONTACT = 1001;

    private static final int REQUEST_DELETE_MEMBER_CONTACT = 2001;

    private static final int REQUEST_MODIFY_GROUP_NAME = 1;

    /**
     * Request code for the RoomMemberActivity opened with action "deleteMyself"; its result is
     * checked for the value 3.
     */
    private static final int GROUP_GRANT_OWNERSHIP = 11;

    /**
     * Handler message codes: REFRESH_UI carries a member list in obj, and REQUEST_SERVICE has no
     * payload and starts the network member request.
     */
    private static final int REFRESH_UI = 120;
    private static final int REQUEST_SERVICE = 110;

    /**
     * Both names start as placeholders and are replaced in processIntent from the conversation;
     * they key every member query, room event filter, leave and disband call.
     */
    private String mRoomName = "";
    private String mServiceName = "conference";

    private TextView groupMemberCountView;

    /**
     * Member count shown in the header, first taken from the room model in setupView and later
     * from the map key in queryGroupMembersFromLocal, which runs off the main thread.
     */
    private int roomMemberCount;

    private RoomMemberGridAdapter mAdapter;

    private RoomMemberGridView mGroupMemberGrid;

    private TextView naturalName;

    private RelativeLayout modifyRoomName;

    /**
     * Set when the name or do-not-disturb changes, so that onBackPressed returns result 2 with the
     * conversation id.
     */
    private boolean mUpdateGroupNameOrNotDisturb;
    /**
     * Created with this activity so posted messages reach refreshUI and
     * requestGroupMembersFromNetwork on the thread that built the handler.
     */
    private Handler mHandler = new UIHandler(this);

    private TextView mOptionButton;
    private TextView mDisbandButton;
    private int conversationId;

    private BaseDialog deleteDialog;

    private BaseDialog baseDialog;

    private Float dialogTextSize;

    private int dialogTextSizes;
    private BasePopupWindow popupWindow;
    private Context mContext;
    private View loadingView;
    private RelativeLayout isShowRenameView;
    private RelativeLayout showAdimneView;
    /**
     * Used only by the clear-history dialog, to delete the messages of this room.
     */
    private IRoomManager groupManager = RoomManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        // The views must exist before setupView runs, and setupView must run before setupAdapter,
        // which needs mGroupMemberGrid.
        setContentView(R.layout.mcloud_im_group_chat_manager);
        findViewById(R.id.navigation_divider).setVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.menu_text_select));
        processIntent();
        setupView();
        setupAdapter();
        queryGroupMembers();
        // The clear-history dialog is built once here and only shown later from onClick.
        initDropCacheDialog();

    }

    private void processIntent() {
        // -1 is the default when the extra is absent, and finishing is the only handling for that
        // case.
        conversationId = getIntent().getIntExtra("conversationId", -1);
        if (conversationId == -1) {
            finish();
        } else {
            Conversation conversation = getChatModel().getConversation();
            mRoomName = conversation.getRoomName();
            mServiceName = conversation.getServiceName();
            Log.d("RoomChatManagerActivity mRoomName = " + mRoomName + ",mServiceName = " + mServiceName + ",conversationId = " + conversationId);
        }

    }

    /**
     * Runs the local query off the main thread; the REQUEST_SERVICE message is sent after it, so
     * cached members show before the network request starts. An IMAccessException skips the
     * network step as well.
     */
    private void queryGroupMembers() {
        ThreadPoolManager.getInstance()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryGroupMembersFromLocal();
                            mHandler.sendEmptyMessage(REQUEST_SERVICE);
                        } catch (IMAccessException e) {
                            LogTools.getInstance().e(TAG, "queryGroupMembers.run: " + e.getMessage());
                        }

                    }
                });

    }

    private void requestGroupMembersFromNetwork() {
        requestMembersList(mRoomName, mServiceName);

    }

    /**
     * The facade returns a map from member count to member list, or null or empty when nothing is
     * stored, in which case no message is sent. The loop overwrites the count and payload for each
     * key, so with a single entry such as {12 -> list} the header gets 12 and the grid gets that
     * list; with several entries the last key iterated wins.
     */
    private void queryGroupMembersFromLocal() throws IMAccessException {
        Map<Integer, List<RoomMember>> localRoomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(mRoomName, mServiceName, true);
        if (localRoomMembers != null && localRoomMembers.size() > 0) {
            Message message = mHandler.obtainMessage();
            message.what = REFRESH_UI;

            Log.d("RoomChatManagerActivity queryGroupMembersFromLocal REFRESH_UI");
            for (int key : localRoomMembers.keySet()) {
                roomMemberCount = key;
                message.obj = localRoomMembers.get(key);
            }
            mHandler.sendMessage(message);
        }
    }

    /**
     * Success stores the server list size on the room model and then rereads the local store, so
     * the grid is always fed from local data. A failure only shows a toast.
     */
    private void requestMembersList(String roomName, String serviceName) {
        RoomChatManagerApiFacade.getInstance().requestGroupMemberList(roomName, serviceName, new IRoomManager.OnQueryRoomMembersFromNetworkListener() {
            @Override
            public void onSuccess(List<RoomMember> roomMemberList) {
                int size = roomMemberList.size();
                ((Room) getChatModel().getAbstractTalker()).setMembersNum(size);
                try {
                    queryGroupMembersFromLocal();
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
                }
            }

            @Override
            public void onQueryMemberInfoFinish() {
                // The second callback also rereads the local store, so member info that arrives
                // after the list refreshes the grid again.
                try {
                    queryGroupMembersFromLocal();
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFail(String failReason) {
                ToastUtil.showToast(RoomChatManagerActivity.this, getString(R.string.mcloud_im_group_get_group_member_fail));
            }
        });
    }

    /**
     * An empty list leaves the screen unchanged. The size is captured before any removal: with an
     * affiliation of 10 and exactly 39 members the last one is dropped from the grid, yet 39 is
     * still passed on, so the member-list row becomes visible because 39 > 38.
     */
    private void refreshUI(List<RoomMember> mRoomMemberList) {
        if (!mRoomMemberList.isEmpty()) {
            ChatModel chatModel = getChatModel();
            if (chatModel != null) {

                Room room=((Room) chatModel.getAbstractTalker());
                int roomsize = mRoomMemberList.size();
                if(room.getAffiliation()==10&&roomsize==40-1){
                    mRoomMemberList.remove(roomsize-1);
                }

                mAdapter.setDataList(mRoomMemberList);
                showGroupMember();
                showOptionButtonByRole(room, roomsize);
            }
        }
    }


    /**
     * Skipped while the count is 0, so the label and title keep their previous text until a
     * non-zero count is known.
     */
    private void showGroupMember() {
        ChatModel chatModel = getChatModel();
        if (chatModel != null && roomMemberCount != 0) {
            String str = String.format(getString(R.string.mcloud_im_group_number), "" + roomMemberCount);
            groupMemberCountView.setText(str);
                    /* 标题显示群组人数 */
            setHeaderTitle(roomMemberCount);
        }
    }

    /**
     * setChatTop and notDisturb are fields declared further down; they must be bound here before
     * setupListenerForView and refreshSelectStatus use them.
     */
    private void initView() {
        mDisbandButton = (TextView) findViewById(R.id.disband);
        setChatTop = (SettingView) findViewById(R.id.ck_settop);
        mOptionButton = (TextView) findViewById(R.id.del_and_exit);
        mGroupMemberGrid = (RoomMemberGridView) findViewById(R.id.group_grid);
        naturalName = (TextView) findViewById(R.id.tv_natural_name);
        notDisturb = (SettingView) findViewById(R.id.ck_setnotdisturb);
        groupMemberCountView = (TextView) findViewById(R.id.group_number);
        modifyRoomName = (RelativeLayout) findViewById(R.id.cm_menu_contact_name);
        isShowRenameView = (RelativeLayout) findViewById(R.id.name_code);
        isshowBackButton(true);
    }
    
    /**
     * Order matters: setupListenerForView binds showAdimneView, which showOptionButtonByRole
     * dereferences. A data size of 0 keeps the member-list row hidden until members load, and the
     * stored member count lets the header show before the query finishes.
     */
    private void setupView() {
        initView();
        setupListenerForView();
        refreshSelectStatus();

        Room room = (Room) getChatModel().getAbstractTalker();
        naturalName.setText(room.getNaturalName());
        showOptionButtonByRole(room, 0);
        roomMemberCount = room.getMembersNum();
        Log.d("RoomChatManagerActivity naturalName = " + room.getNaturalName() + ",roomMemberCount = " + roomMemberCount);
        showGroupMember();

    }

    private void setupListenerForView() {
        showAdimneView = (RelativeLayout) findViewById(R.id.group_number_parent);
        findViewById(R.id.clear_chat_record).setOnClickListener(this);
        setChatTop.setOnSwitchStateChangeListener(switchStateChangeListener);
        notDisturb.setOnSwitchStateChangeListener(switchStateChangeListener);
        modifyRoomName.setOnClickListener(this);
        findViewById(R.id.cm_menu_grant_owner).setOnClickListener(this);
        showAdimneView.setOnClickListener(this);

    }


    /**
     * Returning to the app rereads members from the network and resyncs both switches with the
     * stored conversation.
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent){
        requestGroupMembersFromNetwork();
        refreshSelectStatus();
    }

    /**
     * Closes the screen only when the destroyed conversation's value matches this screen's id.
     */
    public void onEventMainThread(ConversationDestroyEvent msgEvent) {
        if (msgEvent.getVo() == conversationId)
            finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // RoomMemberActivity takes a string action, unlike the chooser activity, which takes an
        // integer one.
        if (id == R.id.group_number_parent) {
            Intent intentParticipants = new Intent(this, RoomMemberActivity.class);
            intentParticipants.putExtra("roomName", mRoomName);
            intentParticipants.putExtra("serviceName", mServiceName);
            intentParticipants.putExtra("action", "listMember");
            startActivity(intentParticipants);

        } else if (id == R.id.cm_menu_contact_name) {
            // The current name in the UI language is passed so the rename dialog can skip an
            // unchanged value.
            String tempGroupName = getChatModel().getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh());
            onModifyGroupName(tempGroupName);

        }

        else if (id == R.id.cm_menu_grant_owner) {
            Intent intentParticipants;
            intentParticipants = new Intent(this, RoomMemberActivity.class);
            intentParticipants.putExtra("roomName", mRoomName);
            intentParticipants.putExtra("serviceName", mServiceName);
            intentParticipants.putExtra("action", "deleteMyself");
            // Result code GROUP_GRANT_OWNERSHIP brings the transfer result back to
            // onActivityResult.
            startActivityForResult(intentParticipants, GROUP_GRANT_OWNERSHIP);// 转让群组
        } else if (id == R.id.clear_chat_record) {
            deleteDialog.showDialog();
        }
    }


    @Override
    protected void setHeaderTitle(int groupNumber) {
        super.setHeaderTitle(String.format(getString(R.string.im_chat_message_title_qun), "" + groupNumber));
    }

    private void setupAdapter() {
        mAdapter = new RoomMemberGridAdapter(this);
        mGroupMemberGrid.setAdapter(mAdapter);
        mAdapter.setMemberOperationListener(new RoomMemberOperationListener());
    }


    /**
     * Routes grid actions: add and delete open the configurable member chooser with integer
     * actions 1 and 3, and tapping a member opens the contact detail screen with the member
     * converted to a contact.
     */
    private class RoomMemberOperationListener implements RoomMemberGridAdapter.IMemberOperationListener {

        @Override
        public void onDeleteMember() {
            Intent intentParticipants = new Intent(RoomChatManagerActivity.this, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
            intentParticipants.putExtra("roomName", mRoomName);
            intentParticipants.putExtra("serviceName", mServiceName);
            intentParticipants.putExtra("action", 3);
            startActivityForResult(intentParticipants, REQUEST_DELETE_MEMBER_CONTACT);
        }

        @Override
        public void onAddMember() {
            Intent intentParticipants = new Intent(RoomChatManagerActivity.this, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
            intentParticipants.putExtra("roomName", mRoomName);
            intentParticipants.putExtra("serviceName", mServiceName);
            intentParticipants.putExtra("action", 1);
            startActivityForResult(intentParticipants, REQUEST_ADD_MEMBER_CONTACT);
        }

        @Override
        public void onOpenMemberDetailInfo(RoomMember roomMember) {
            Intent intent = new Intent(RoomChatManagerActivity.this, CustomizeActivityManager.getInstance().getContactDetailActivity());
            intent.putExtra("contact", GroupUtil.translateGroupMemberToContact(roomMember));
            intent.putExtra("action", "local_search");
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_GROUP_NAME:
                    if (data != null) {
                        String groupName = data.getStringExtra("newGroupName");
                        if (!TextUtils.isEmpty(groupName)) {
                            // Only the model is updated here; the flag makes the caller receive
                            // result 2 on back.
                            mUpdateGroupNameOrNotDisturb = true;
                            ((Room) getChatModel().getAbstractTalker()).setNaturalName(groupName);
                        }
                    }
                    break;
                case GROUP_GRANT_OWNERSHIP:
                    if (data != null) {
                        // 0 is the default when the extra is missing, so only an explicit 3 shows
                        // the success toast.
                        int grantResult = data.getIntExtra("result", 0);
                        if (grantResult == 3) {
                            ToastUtil.showToast(this, R.string.mcloud_im_group_transfer_success);
                        }
                    }
                    break;
                case REQUEST_ADD_MEMBER_CONTACT:
                case REQUEST_DELETE_MEMBER_CONTACT:
                    // After adding or deleting members, only the local store is reread; no network
                    // request follows.
                    refreshRoomMember();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Same as queryGroupMembers but without the REQUEST_SERVICE follow-up.
     */
    private void refreshRoomMember() {
        ThreadPoolManager.getInstance()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryGroupMembersFromLocal();
                        } catch (IMAccessException e) {
                            LogTools.getInstance().e(TAG, "queryGroupMembers.run: " + e.getMessage());
                        }

                    }
                });

    }

    /**
     * Called for a RENAME room event; it updates the label and marks the change for the back
     * result.
     */
    public void onFreshGroupInfo(String newRoomName) {
        mUpdateGroupNameOrNotDisturb = true;
        naturalName.setText(newRoomName);
    }

    /**
     * Events for other rooms are dropped before dispatch. Membership and ownership changes refetch
     * from the network rather than trusting the event payload.
     */
    public void onEventMainThread(RoomEvent event) {
        LogTools.getInstance().e(TAG, "onEventMainThread====TYPE: " + event.getEventType());
        Room room = event.getVo();
        if (isGroupEventInvalid(room)) {
            return;
        }


        switch (event.getEventType()) {
            case RENAME:
                onFreshGroupInfo(room.getNaturalName());
                break;
            case DELETE:
                groupIsDeletedConfirm();
                break;
            case GRANT_OWNER:
            case ADD_MEMBER:
            case DELETE_MEMBER:
                requestGroupMembersFromNetwork();
                break;

            default:
                break;
        }
    }

    private boolean isGroupEventInvalid(Room room) {
        // Names are compared ignoring case, so "Room1" and "room1" on the same service count as
        // this room.
        return room == null || !room.getRoomName().equalsIgnoreCase(mRoomName)
                || !room.getServiceName().equalsIgnoreCase(mServiceName);
    }

    /**
     * The dialog's button ends the screen with result 3, the same as leaving or disbanding.
     */
    private void groupIsDeletedConfirm() {
        DialogUtils.showConfirmDialog(this, getString(R.string.mcloud_im_group_is_deleted_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExitRoomResult();
            }
        });
    }

    private void onModifyGroupName(final String tempGroupName) {
        DialogUtils.OnButtonClickListener<String> confirmListener = new DialogUtils.OnButtonClickListener<String>() {
            @Override
            public boolean onClick(String value) {
                // Returning false rejects blank input and names over 40 characters. Length is
                // checked before trimming, so 38 letters with 3 spaces around them (41) are
                // refused.
                if (TextUtils.isEmpty(value) || value.trim().equals("")) {
                    ToastUtil.showToast(RoomChatManagerActivity.this, R.string.mcloud_im_group_name_cannot_null);
                    return false;
                } else if (value.length() > 40) {
                    ToastUtil.showToast(RoomChatManagerActivity.this, RoomChatManagerActivity.this.getResources().getString(R.string.mcloud_im_remarks_mast_chat));
                    return false;
                } else if (tempGroupName == null || !(tempGroupName.equals(value) || value.trim().equals(tempGroupName))) {
                    // Without network the method still returns true, and no update task starts.
                    if (Utils.checkNetworkState(RoomChatManagerActivity.this)) {
                        // 起异步任务修改群名称
                        new RoomNameUpdateAsyncTask(RoomChatManagerActivity.this, ((Room) getChatModel().getAbstractTalker()).getServiceName(), getChatModel().getConversation().getRoomName(), value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return true;

                    }
                    return true;

                } else {
                    return true;
                }
            }
        };
        DialogUtils.showUpdateNameDialog(this, getString(R.string.mcloud_im_group_name), getChatModel().getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh()),
                confirmListener, null);
    }

    private void initDropCacheDialog() {
        dialogTextSize = getResources().getDimension(R.dimen.m6sp);
        deleteDialog = new BaseDialog(this);
        deleteDialog.init();
        deleteDialog.dissmissTitle();
        deleteDialog.setContentText(getResources().getString(R.string.mcloud_im_clear_group_chat_log));
        deleteDialog.setOkButton(getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears messages using the conversation's own room and service names rather than
                // the cached fields.
                groupManager.clearMessages(getChatModel().getConversation().getRoomName(), getChatModel().getConversation().getServiceName());
                deleteDialog.dismissDialog();
            }
        });
        deleteDialog.setCancleButton(getResources().getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismissDialog();
            }
        });
    }



    /**
     * Looked up by id on every call instead of being cached; refreshUI and showGroupMember check
     * the result for null.
     */
    private ChatModel getChatModel() {
        return ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId);
    }

    private void showOptionButtonByRole(Room room, int datasize) {
        // The views are looked up again and the click listeners replaced on every call, since this
        // runs both from setupView and from each refreshUI.
        mOptionButton = (TextView) findViewById(R.id.del_and_exit);
        mDisbandButton = (TextView) findViewById(R.id.disband);
        Log.d("RoomChatManagerActivity getAffiliation = " + room.getAffiliation());
        // An affiliation of 10 shows rename and disband and hides leave; any other value hides
        // rename and shows leave. In both branches the member-list row shows only above 38
        // members.
        if(room.getAffiliation()==10){
            if(datasize>38){
                showAdimneView.setVisibility(View.VISIBLE);
            }else{
                showAdimneView.setVisibility(View.GONE);
            }
            isShowRenameView.setVisibility(View.VISIBLE);
            mDisbandButton.setVisibility(View.VISIBLE);
            isShowGrantOwner(false);
            mOptionButton.setVisibility(View.GONE);
            mDisbandButton.setText(R.string.mcloud_im_group_disband_option);
            mDisbandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disband checks the network through Utils, while leave below uses
                    // NetWorkStateUtil.
                    if (Utils.checkNetworkState(RoomChatManagerActivity.this)) {
                        showDisbandDialog();

                    }
                }
            });
        } else {
            if(datasize>38){
                showAdimneView.setVisibility(View.VISIBLE);
            }else{
                showAdimneView.setVisibility(View.GONE);
            }
            isShowRenameView.setVisibility(View.GONE);
            mOptionButton.setVisibility(View.VISIBLE);
            mDisbandButton.setVisibility(View.GONE);
            mOptionButton.setText(R.string.mcloud_im_del_and_exit);
            isShowGrantOwner(false);
            mOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkStateUtil.checkNetworkState(RoomChatManagerActivity.this)) {
                        showExistDialog();
                    }
                }
            });


        }
    }

    // 控制转让群主入口的显示
    private void isShowGrantOwner(boolean result) {
        // Every call in this class passes false, so the ownership-transfer row stays hidden.
        findViewById(R.id.cm_menu_grant_owner).setVisibility(result ? View.VISIBLE : View.GONE);
    }

    /**
     * A new dialog is built on each tap and stored in baseDialog, which the disband dialog shares.
     * Connectivity is checked again on confirm, and the two names are passed in the order the task
     * reads them: params[0] room, params[1] service.
     */
    private void showExistDialog() {
        baseDialog = new BaseDialog(this);
        baseDialog.init();
        baseDialog.dissmissTitle();
        // The dimension comes in pixels and is converted to sp for the dialog's text size
        // argument.
        dialogTextSizes = DisplayUtil.px2sp(this, getResources().getDimension(R.dimen.m15sp));
        baseDialog.setContentText(getResources().getString(R.string.mcloud_im_group_exist_tips), getResources().getColor(R.color.item_text_color_dark), dialogTextSizes);
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources().getColor(R.color.menu_text_select), dialogTextSizes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
                if (!NetworkUtils.isConnectivityAvailable(RoomChatManagerActivity.this)) {
                    ToastUtils.show(RoomChatManagerActivity.this, getResources().getString(R.string.setting_network_bad), true);
                } else {
                    new DeleteAndExitGroupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomName, mServiceName);
                }
            }
        });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(R.color.menu_text_select), dialogTextSizes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();

            }
        });
        baseDialog.showDialog();
    }

    /**
     * Same structure as showExistDialog, but the confirm button runs DisbandRoomTask.
     */
    private void showDisbandDialog() {
        baseDialog = new BaseDialog(this);
        baseDialog.init();
        baseDialog.dissmissTitle();
        dialogTextSizes = DisplayUtil.px2sp(this, getResources().getDimension(R.dimen.m15sp));
        baseDialog.setContentText(getResources().getString(R.string.mcloud_im_group_disband_tips), getResources().getColor(R.color.item_text_color_dark), dialogTextSizes);
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources().getColor(R.color.menu_text_select), dialogTextSizes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
                if (!NetworkUtils.isConnectivityAvailable(RoomChatManagerActivity.this)) {
                    ToastUtils.show(RoomChatManagerActivity.this, getResources().getString(R.string.setting_network_bad), true);
                } else {
                    new DisbandRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomName, mServiceName);
                }
            }
        });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(R.color.menu_text_select), dialogTextSizes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();

            }
        });
        baseDialog.showDialog();
    }

    /**
     * Result 3 carries no intent; callers get only the code.
     */
    private void setExitRoomResult() {
        setResult(3);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not see it.
        if (mUpdateGroupNameOrNotDisturb) {
            Intent intent = new Intent();
            intent.putExtra("conversationId", conversationId);
            setResult(2, intent);
        }
        super.onBackPressed();
    }

    /**
     * Runs the disband call on a pool thread. An IMAccessException is logged and counts as
     * failure; on failure nothing is shown and the screen stays open.
     */
    class DisbandRoomTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String roomName = params[0];
            String serviceName = params[1];
            try {
                return RoomChatManagerApiFacade.getInstance().disbandRoom(roomName, serviceName);
            } catch (IMAccessException e) {
                Log.d(e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                setExitRoomResult();
            }
        }
    }

    /**
     * Mirrors DisbandRoomTask with quitRoom; only success closes the screen with result 3.
     */
    class DeleteAndExitGroupTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String roomName = params[0];
            String serviceName = params[1];
            try {
                return RoomChatManagerApiFacade.getInstance().quitRoom(roomName, serviceName);
            } catch (IMAccessException e) {
                Log.d(e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                setExitRoomResult();
            }
        }
    }


    /**
     * Builds a 100 by 100 dp popup around the default progress layout, inflated with the
     * application context stored in onCreate.
     */
    public void initPopuwindow() {
        loadingView = LayoutInflater.from(mContext).inflate(com.huawei.hwebgappstore.util.R.layout.progressbar_layout_default, null);
        popupWindow = new BasePopupWindow(this, loadingView, false, DisplayUtil.dip2px(mContext, 100), DisplayUtil.dip2px(mContext, 100));
    }




    private SettingView setChatTop;
    private SettingView notDisturb;

    /**
     * Pinned when the stored top time is positive; do-not-disturb only when the stored flag equals
     * 1, so any other value shows the switch off.
     */
    private void refreshSelectStatus() {
        setChatTop.setOn(getChatModel().getConversation().getSetTopTime() > 0);
        notDisturb.setOn(getChatModel().getConversation().getNotDisturb() == 1);
    }



    /**
     * Unlike setNotDisturb, pinning does not set the back-result flag, so the caller gets no
     * result 2 for it.
     */
    private void setTopChat(boolean isTopChat) {
        ConversationApiFacade.getInstance().markConversationTop(conversationId, isTopChat);
    }

    private void setNotDisturb(boolean isNotDisturb) {
        ConversationApiFacade.getInstance().changeChatNotDisturbStatus(conversationId, isNotDisturb);
        mUpdateGroupNameOrNotDisturb = true;
    }



    /**
     * Holds the activity weakly so a queued message does not keep a closed screen alive; if the
     * activity is gone, the message is dropped.
     */
    class UIHandler extends Handler {
        WeakReference<RoomChatManagerActivity> wr;

        public UIHandler(RoomChatManagerActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (wr == null) {
                return;
            }
            RoomChatManagerActivity activity = wr.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case REFRESH_UI: {
                    // The grid is made visible before the list is handed over, even if refreshUI
                    // later finds the list empty.
                    mGroupMemberGrid.setVisibility(View.VISIBLE);
                    List<RoomMember> mRoomMemberList = (List<RoomMember>) msg.obj;
                    activity.refreshUI(mRoomMemberList);
                    break;
                }
                case REQUEST_SERVICE:
                    activity.requestGroupMembersFromNetwork();
                    break;
                default: {
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * One listener serves both switches, which are registered in setupListenerForView, and tells
     * them apart by the view id passed in.
     */
    SwitchView.OnSwitchStateChangeListener switchStateChangeListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChange(int ID, boolean isChecked) {
            if (ID == R.id.ck_settop) {
                setTopChat(isChecked);
            } else if (ID == R.id.ck_setnotdisturb) {
                setNotDisturb(isChecked);
            }
        }
    };
}
