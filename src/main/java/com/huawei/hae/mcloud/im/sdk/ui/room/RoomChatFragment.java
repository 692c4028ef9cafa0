/*
 * Chat screen for a group room, built on AbstractChatFragment. It shows the member count beside
 * the title and disables input and management views when the room is not the user's. It reacts to
 * RoomEvents for the same room: membership, rename, refresh and remarks. Typing a single "@" or
 * full-width "＠" opens RoomMemberActivity, and the chosen nickname comes back through
 * onActivityResult to be inserted at the cursor. isCallSomeOne keeps the input panel from being
 * hidden until the next unconsumed touch ends. On creation it also checks on the thread pool
 * whether the member list is present locally, and requests it when it is not.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.CallMembersMsgUtil;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hwebgappstore.util.Log;
import com.lantavel.view.EmoticonsEditText;

import java.util.List;
import java.util.Map;

public class RoomChatFragment extends AbstractChatFragment{
    /**
     * Set by callMembers; while true, isNeedHideAutoView returns false. Cleared on an ACTION_UP
     * that the parent did not consume.
     */
    private boolean isCallSomeOne = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mcloud_im_chat_room,container,false);
        init();
        checkGroupMemberDownloadStatus();
        return rootView;
    }

    @Override
    protected boolean onTouch(MotionEvent event) {
        boolean touchEaten = super.onTouch(event);
        // Only touches the parent did not handle reset the flag.
        if(!touchEaten) {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                isCallSomeOne = false;
            }
        }
        return touchEaten;
    }

    @Override
    protected boolean isNeedHideAutoView() {
        if(isCallSomeOne) {
            return false;
        }
        return super.isNeedHideAutoView();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Emptying the field also drops the member cache in CallMembersMsgUtil.
        if(TextUtils.isEmpty(content)) {
            CallMembersMsgUtil.cleanMemberCache();
        }
    }

    @Override
    protected void onSendTextMessage(String content) {
        super.onSendTextMessage(content);
        // The cache is cleared only after the parent has handled the send.
        CallMembersMsgUtil.cleanMemberCache();
    }

    @Override
    public void callMembers(String nickName){
        isCallSomeOne = true;
        mEmoticonsKeyBoardBar.showSoftKeyboard();
        setInputText(nickName);
    }

    private void setInputText(String nickName) {
        EmoticonsEditText et = mEmoticonsKeyBoardBar.getEmoticonsEditText();
        StringBuilder exe = new StringBuilder();
        String temp = et.getText().toString();
        if(nickName.contains("deleteLastChat")) {
            exe.append(temp.substring(0,temp.length()-1));
        } else {
            int cursor = et.getSelectionStart();
            exe.append(temp.substring(0,cursor)).append(nickName).append(temp.substring(cursor,temp.length()));
        }
        mEmoticonsKeyBoardBar.setEditTextContent(exe.toString());
    }

    @Override
    protected void setHeader() {
        super.setHeader();
        roomMemberCountTV.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setHeaderTitle() {
        super.setHeaderTitle();
        // When creating a room the count comes from membernum; otherwise it comes from the Room's
        // getMembersNum.
        if(isCreateRoom) {
            setRoomMember(membernum);
        } else {
            int members = ((Room)presenter.getChatModel().getAbstractTalker()).getMembersNum();
            setRoomMember(members);
        }
    }

    private void setRoomMember(int size) {
        // For example, 5 members shows "(5)".
        roomMemberCountTV.setText("(" + size + ")");
    }

    private void checkGroupMemberDownloadStatus() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<Integer, List<RoomMember>> retMap = RoomChatManagerApiFacade.getInstance()
                            .queryGroupMemberList(presenter.getChatModel().getConversation().getRoomName(),
                            presenter.getChatModel().getConversation().getServiceName(), true);
                    // retCode ends as the last key the map iterates, and an empty map leaves 0.
                    // Any value of 0 or less triggers a server request for the member list.
                    int retCode = 0;
                    for (Integer key : retMap.keySet()) {
                        retCode = key;
                    }
                    if (retCode <= 0) {
                        RoomChatManagerApiFacade.getInstance().requestGroupMemberList(
                                presenter.getChatModel().getConversation().getRoomName(),
                                presenter.getChatModel().getConversation().getServiceName(), null);
                    }
                } catch (IMAccessException ie) {
                    // A failure is only logged; no retry or UI feedback follows.
                    Log.e(ie.getMessage());
                }
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        //判断群状态
        Room curRoom = (Room)presenter.getChatModel().getAbstractTalker();
        int isMyRoom = curRoom.getIsMyRoom();
        // A value of 0 disables the keyboard bar and hides both detail and management views.
        if(isMyRoom == 0){
            LogTools.getInstance().d(TAG, "不是我的群组。。。");
            onRoomInvalid();
        }
    }

    @Override
    protected String getChatManageViewResource() {
        return getActivity().getResources().getString(R.string.project_member_icon);
    }

    private void onRoomInvalid() {
        mEmoticonsKeyBoardBar.changeBottomViewStatus(false);
        toDetailView.setVisibility(View.GONE);
        chatManagerView.setVisibility(View.GONE);
    }

    public void onEventMainThread(RoomEvent event) {
        Room vo = event.getVo();
        if (null != vo) {
            String serviceName = vo.getServiceName();
            String roomName = vo.getRoomName();
            Room room = (Room) presenter.getChatModel().getAbstractTalker();
            // Events for other rooms are ignored; service and room names are both matched
            // case-insensitively.
            if (room.getServiceName().equalsIgnoreCase(serviceName) && room.getRoomName().equalsIgnoreCase(roomName)) {
                LogTools.getInstance().d(TAG, "onEventMainThread==" + event.getEventType());
                switch (event.getEventType()) {
                    case DELETE:
                        setChatManagerViewVisibility(false);
                        break;
                    case ADD:
                        setChatManagerViewVisibility(true);
                        break;
                    case REFRESH:
                        // REFRESH empties the loaded messages and list position, then reloads from
                        // local storage using getFirstMessageSendTime.
                        mChatDataManager.getMessages().clear();
                        clearListPosition();
                        queryMessageFromLocal(getFirstMessageSendTime());
                        break;
                    case RENAME:
                        String newName = vo.getNaturalName();
                        // An empty natural name falls back to the default room name string.
                        if(TextUtils.isEmpty(newName)) {
                            newName = getString(R.string.mcloud_im_default_room_name);
                        }
                        setTitle(newName);
                        break;
                    case ADD_MEMBER:
                    case DELETE_MEMBER:
                        Log.d("RoomChatFragment" + isCreateRoom);
                        // Picks the count source the same way setHeaderTitle does.
                        if(isCreateRoom) {
                            updateRoomMember(membernum);
                        } else {
                            int members = ((Room)getChatModel().getAbstractTalker()).getMembersNum();
                            updateRoomMember(members);
                        }
                        break;
                    //添加群备注事件
                    case UPDATE_GROUP_MEMBER_REMARKS:
                        mAdapter.notifyDataSetChanged();;
                        break;
                    default:
                            break;
                }
            }
        }

    }

    private void updateRoomMember(int members) {
        Log.d("RoomChatFragment updateRoomMember num = " + members);
        Room room = (Room) presenter.getChatModel().getAbstractTalker();
        // Writing the count into the Room keeps later setHeaderTitle calls, which read
        // getMembersNum, consistent.
        room.setMembersNum(members);
        setRoomMember(members);
    }

    private void setChatManagerViewVisibility(boolean isMyRoom){
        if(isMyRoom) {
            toDetailView.setVisibility(View.VISIBLE);
            chatManagerView.setVisibility(View.VISIBLE);
            mEmoticonsKeyBoardBar.changeBottomViewStatus(true);
            }else{
            onRoomInvalid();
        }
    }

    @Override
    protected void goToChatManagerActivity() {
        Intent roomManage = new Intent(mContext, CustomizeActivityManager.getInstance().getRoomChatManagerActivity());
        roomManage.putExtra("conversationId", mChatDataManager.getConversationId());
        // Uses request code 1; onActivityResult dispatches on resultCode, not on this code.
        startActivityForResult(roomManage, 1);
    }

    @Override
    public void onDestroy() {
        CallMembersMsgUtil.cleanMemberCache();
        super.onDestroy();
        isCreateRoom = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 增加对@的监听，打开群组成员列表
        if (count == 1) {
            CharSequence item = s.subSequence(start, start + count);
            String newString = item.toString();
            if (!TextUtils.isEmpty(newString)) {
                if ("@".equalsIgnoreCase(newString) || "＠".equalsIgnoreCase(newString)) {
                    mEmoticonsKeyBoardBar.hideAutoView();
                    // 调打开群组成员activity
                    getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, RoomMemberActivity.class);
                            intent.putExtra("roomName", presenter.getChatModel().getConversation().getRoomName());
                            intent.putExtra("serviceName", presenter.getChatModel().getConversation().getServiceName());
                            intent.putExtra("action", "callMember");
                            startActivityForResult(intent, 110);
                        }
                    }, 50);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resultcode 2 refreshes the header, the no-disturb state and the list when the returned
        // conversation id resolves to a chat model. Resultcode 3 closes the hosting activity.
        // Resultcode 110 inserts the returned nickname followed by a space.
        switch (resultCode) {
            case 2:{
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        // The looked-up model only gates the refresh; the header and no-disturb
                        // state still read the presenter's model.
                        ChatModel chatModel = ConversationApiFacade.getInstance().getChatModelByConversationId(bundle.getInt("conversationId"));
                        if(chatModel != null) {
                            setHeaderTitle();
                            displayNoDisturb(presenter.getChatModel()
                                    .getConversation().getNotDisturb() == 1);
                            notifyListDataChanged();
                        }
                    }
                }
                break;
            }
            case 3:
                getActivity().finish();
                break;
            case 110:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        String nickName = bundle.getString("nickName");
                        setInputText(nickName + " ");
                    }
                }
                break;
            default:
                break;
        }
    }
}
