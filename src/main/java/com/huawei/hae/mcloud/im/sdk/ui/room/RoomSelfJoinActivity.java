/*
 * Landing page for joining a group from a scanned QR code. refresh reads the intent when the
 * device is online; a non-empty "scan_result" is shown as plain tip text, and otherwise "roomName"
 * and "serviceName" are used. If the local database already marks the room as joined, the activity
 * opens the conversation, unless the service belongs to another app. Otherwise room info and
 * members are fetched over the network, parsed on a pool thread and shown as a card with a join
 * button. joinRoom runs RoomSelfJoinTask, which checks the service, enters the room, stores the
 * room and its members, and opens ChatRoomActivity.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ParseUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomChatManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.network.IRoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hwebgappstore.util.Log;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描群二维码入群页面
 */

public class RoomSelfJoinActivity extends AbstractIMActivity{

    /**
     * Read from the intent only when scan_result is empty.
     */
    String serviceName;

    String roomName;

    TextView name;

    ImageView imageView;

    TextView memberCount;

    /**
     * Parsed from the network response with isMyRoom 0; the join button stays hidden until
     * refreshUi has filled it in.
     */
    Room room;

    /**
     * Members parsed from the response; the join task appends the current user and bulk-inserts
     * the whole list.
     */
    List<RoomMember> roomMembers;

    /**
     * When non-empty, this replaces the room card as the page's tip text.
     */
    private String scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The View argument is not used, so null is passed.
        refresh(null);
    }

    public void refresh(View view) {
        // Offline shows the no-network layout and skips reading the intent entirely.
        if (NetWorkStateUtil.isConn(this)) {
            parseIntent();
            if (TextUtils.isEmpty(scanResult)) {
                setContentView(R.layout.mcloud_im_activity_self_join_room);
                setImmersiveMode();
                initView();
                // The room card, join button and tip stay hidden until refreshUi shows them.
                changeUI(false);
                fetchRoomInfo();
            }else {
                onTip(scanResult);
            }
        }else {
            setContentView(R.layout.mcloud_im_activity_self_join_room_no_network);
            setImmersiveMode();
        }
        // The header is set up after whichever layout was applied, because setContentView replaces
        // the earlier views.
        initHeader();
       showBackButton(true);
        findViewById(R.id.tv_title).setVisibility(View.GONE);

    }

    /**
     * True only when the service is not "conference" and is missing from this app's private
     * service list: "conference" gives false, and an unlisted "abc" gives true.
     */
    private boolean isOtherAppPrivateRoom( ){
        boolean flag = false;
        if(!"conference".equals(serviceName)) {
            List<String> mPrivateServiceName = MultipleAppUtils.getInstance().getPrivateServiceNameList(this);
            if(!mPrivateServiceName.contains(serviceName)){
                flag = true;
            }
        }
        return flag;
    }


    private void initView() {
        name = (TextView) findViewById(R.id.name);
        imageView = (ImageView) findViewById(R.id.iv_portrait);
        memberCount = (TextView) findViewById(R.id.room_member_count);
    }


    /**
     * Shows or hides the four card views together.
     */
    private void changeUI(boolean show) {
        findViewById(R.id.content).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.line).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.tip).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.joinRoom_button).setVisibility(show ? View.VISIBLE : View.GONE);

    }


    private void fetchRoomInfo() {
        Room localRoom = RoomDBManager.getInstance(this).query(roomName, serviceName);
        // isMyRoom 1 means the user already joined, so no network fetch is made.
        if (localRoom != null && localRoom.getIsMyRoom() == 1) {
            if(isOtherAppPrivateRoom()){
                onTip(getResources().getString(R.string.use_other_app_open));
            }else{
                goToConversation(localRoom);
            }
        } else {
            IRoomNetWorkEngine roomNetWorkEngine = new RoomNetWorkEngine();
            roomNetWorkEngine.getRoomInfoWithRoomMembers(this, roomName, serviceName, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    // Parsing runs on a pool thread, so every UI change afterwards is posted back
                    // through runOnUiThread.
                    ThreadPoolManager.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                room = ParseUtil.parseRoom(response);
                                // Marked as not joined; the join task flips this to 1 on success.
                                room.setIsMyRoom(0);
                                roomMembers = ParseUtil.parseRoomMember(response, room);
                                refreshUi();
                            } catch (JSONException e) {
                                Log.e(e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A response that fails to parse is treated the same as a
                                        // missing room.
                                        onTip(getResources().getString(R.string.room_not_exist));
                                    }
                                });
                            }
                        }
                    });


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error shows the same room_not_exist tip as a parse failure.
                    onTip(getResources().getString(R.string.room_not_exist));
                }
            });
        }
    }

    private void onTip(String  tip) {
        // Replaces the whole layout, so the header has to be initialized again on the new views.
        setContentView(R.layout.mcloud_im_activity_tip);
        setImmersiveMode();
        initHeader();
        TextView textView = (TextView) findViewById(R.id.tip);
        textView.setText(tip);
        showBackButton(true);
    }

    private void goToConversation(Room room) {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        // launchChat supplies the conversation id, and finish keeps Back from returning to this
        // page.
        intent.putExtra("conversationId", ClientChatModelManager.getInstance().launchChat(room));
        startActivity(intent);
        finish();
    }

    private void refreshUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeUI(true);
                ImageLoadUtils.displayImage(room.getPicUrl(RoomSelfJoinActivity.this, UrlUtils.isUniportal()), imageView,DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
                name.setText(room.getNaturalName());
                // The member count is converted to a string and put into the resource's format.
                memberCount.setText(String.format(Locale.getDefault(), getResources().getString(R.string.mcloud_im_pubsub_relay_groupmembers), room.getMembersNum() + ""));
                if (room.getIsMyRoom() == 1) {
                    goToConversation(room);
                }
            }
        });
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Room keys are read only when there is no scan result; otherwise the fields keep their
        // earlier values.
        scanResult = intent.getStringExtra("scan_result");
        if(TextUtils.isEmpty(scanResult)){
            roomName = intent.getStringExtra("roomName");
            serviceName = intent.getStringExtra("serviceName");
        }

    }

    /**
     * Reads room, which refreshUi has already set by the time the button is visible.
     */
    public void joinRoom(View view) {
        new RoomSelfJoinTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void tip(@StringRes int tipStringId) {
        Toast.makeText(this, tipStringId, Toast.LENGTH_SHORT).show();
    }


    /**
     * 扫描群组二维码加入群聊
     */
    class RoomSelfJoinTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Returns -1 when the service is not allowed, 0 when entering fails and 1 on success;
         * onPostExecute maps these to two toasts or the conversation.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            int result ;
            String serviceName = room.getServiceName();
            // Same service rule as isOtherAppPrivateRoom, but it uses the holder's private service
            // list; an empty or null service name also yields -1.
            if (!"conference".equals(serviceName)) {
                List<String> mPrivateServiceName = MCloudIMApplicationHolder.getInstance().getPrivateServiceList();
                if (TextUtils.isEmpty(serviceName) || (!mPrivateServiceName.contains(serviceName))) {
                    return -1;
                }
            }
            // Blocking request to join the room by oneself.
            boolean is = RoomChatManagerProxy.getInstance().enterRoomBySelf(room.getRoomName(), serviceName);
            if (is) {
                LogTools.getInstance().e(TAG, "入群成功");
                Context applicationContext = MCloudIMApplicationHolder.getInstance().getApplicationContext();
                String currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
                room.setIsMyRoom(1);
                // The join time comes from the server clock and is shared by the room and the new
                // member row.
                room.setJoinTime(MCloudIMApplicationHolder.getInstance().getServerTime());
                RoomMember roomMember = new RoomMember();
                roomMember.setRoomName(room.getRoomName());
                roomMember.setServiceName(serviceName);
                roomMember.setW3account(currentUser);
                // The current user is recorded as a plain member.
                roomMember.setUserType("member");
                roomMember.setJoinTime(room.getJoinTime());
                roomMembers.add(roomMember);
                // The count includes the user just added: five parsed members become six.
                room.setMembersNum(roomMembers.size());
                RoomDBManager.getInstance(applicationContext).insert(room);
                RoomMemberDBManager.getInstance(applicationContext).bulkInsert(roomMembers);

                int id = ClientChatModelManager.getInstance().getConversationId(room);
                ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(id);
                if (chatModel != null) {
                    chatModel.setAbstractTalker(room);
                    // For an existing conversation, the talker is replaced with the updated room
                    // and the clear time is set to the join time.
                    chatModel.getConversation().setClearTime(roomMember.getJoinTime());
                }
                result =  1;
            } else {
                LogTools.getInstance().e(TAG, "入群失败");
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case -1:
                    tip(R.string.enter_room_no_permission);
                    break;
                case 0:
                    tip(R.string.enter_room_fail);
                    break;
                case 1:
                    // Success leaves this page through goToConversation, which also finishes the
                    // activity.
                    goToConversation(room);
                    break;
                default:
                    break;

            }
        }
    }
}
