/*
 * Settings screen for a single chat, identified by the "conversationId" intent extra. onCreate
 * builds the clear-history dialog first. parseData then loads the chat model's talker as a Contact
 * and closes the screen when none is found. Otherwise it binds the views, listeners and contact.
 * The switches write set-top and do-not-disturb through the conversation facade. Confirming the
 * dialog clears messages on the thread pool and posts a CLEARMESSAGE ChatEvent. The
 * onEventMainThread handlers refresh the switches, close on conversation destruction, or reload
 * the contact. Going back returns the conversation id with result code 2.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ChatEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.TalkerRefreshEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.SingleChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomMembersOperateActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SettingView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import de.greenrobot.event.EventBus;

/**
 * 单聊管理
 */

public class SingleChatManagerActivity extends AbstractIMActivity implements View.OnClickListener {

    private TextView mName;
    private ImageView icon;
    private SettingView setChatTop;
    private SettingView setNotDisturb;
    private int conversationId;
    private Contact mContact;
    private BaseDialog deleteDialog;
    private Float dialogTextSize;

    /**
     * One listener serves both switches and picks the action by the switch's view id.
     */
    SwitchView.OnSwitchStateChangeListener switchStateChangeListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChange(int id, boolean isOpen) {
            if (id == R.id.ck_settop) {
                changeSetChatTopStatus(isOpen);
            } else if (id == R.id.ck_setnotdisturb) {
                changeChatNotDisturbStatus(isOpen);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_single_chat_manager);
        findViewById(R.id.navigation_divider).setVisibility(View.GONE);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.menu_text_select));
        // The dialog is built before parseData sets the click listeners that open it.
        initDropCacheDialog();
        parseData();
    }

    private void parseData() {
        if (getIntent() != null) {
            // A missing extra gives -1, which is then used as the id for the chat model lookup.
            conversationId = getIntent().getIntExtra("conversationId", -1);
            mContact = (Contact) getChatModel().getAbstractTalker();
        }
        // Returning before initView leaves the view fields unset, so nothing else may run on this
        // path.
        if (getIntent() == null || mContact == null) {
            finish();
            return;
        }

        // Order matters: setViewListener and initContact use the views that initView looks up.
        initView();
        setViewListener();
        initContact(mContact);
    }

    /**
     * Looked up on every call, so each handler sees the manager's current model rather than a
     * cached one.
     */
    private ChatModel getChatModel() {
        return ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
    }


    private void setViewListener() {
        icon.setOnClickListener(this);
        findViewById(R.id.cm_menu_addmore).setOnClickListener(this);
        findViewById(R.id.cm_menu_clearhistroy).setOnClickListener(this);
        setChatTop.setOnSwitchStateChangeListener(switchStateChangeListener);
        setNotDisturb.setOnSwitchStateChangeListener(switchStateChangeListener);
    }

    private void initView() {
        isshowBackButton(true);
        setHeaderTitle(getString(R.string.im_chat_message_title_single));
        setChatTop = (SettingView) findViewById(R.id.ck_settop);
        setNotDisturb = (SettingView) findViewById(R.id.ck_setnotdisturb);

        icon = (ImageView) findViewById(R.id.icon);
        mName = (TextView) findViewById(R.id.name);
        // refreshCheckBox needs both switch fields set, so it runs only after they are found.
        refreshCheckBox();
    }

    public void onEventMainThread(AppSwitchEvent event) {
        refreshCheckBox();
    }

    public void onEventMainThread(ConversationDestroyEvent event) {
        // Only the destruction of this screen's own conversation closes it.
        if (event.getVo() == conversationId) {
            finish();
        }
    }

    public void onEventMainThread(TalkerRefreshEvent event) {
        mContact = (Contact) getChatModel().getAbstractTalker();
        initContact(mContact);
    }

    private void refreshCheckBox() {
        // Set-top is on for any set-top time above zero (a time of 0 means off). Do-not-disturb is
        // on only when the flag equals 1.
        setChatTop.setOn(getChatModel().getConversation().getSetTopTime() > 0);
        setNotDisturb.setOn(getChatModel().getConversation().getNotDisturb() == 1);
    }

    private void changeSetChatTopStatus(boolean b) {
        // Only writes through the facade; the switch keeps its user-set state until
        // refreshCheckBox re-reads the conversation.
        ConversationApiFacade.getInstance().markConversationTop(conversationId, b);
    }

    private void changeChatNotDisturbStatus(boolean b) {
        IConversationApiFacade dataManager = ConversationApiFacade.getInstance();
        dataManager.changeChatNotDisturbStatus(conversationId, b);
    }

    private void clearChatAllMessage() {
        // The clear runs on the thread pool, off the main thread. The event is posted from that
        // worker thread, and greenrobot EventBus delivers it to onEventMainThread subscribers on
        // the main thread.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean flag = SingleChatManagerApiFacade.getInstance().clearChatAllMessage(conversationId);
                    // The refresh event is posted only when the facade reports success; an
                    // IMAccessException is just logged.
                    if (flag) {
                        ChatEvent chatViewRefreshEvent = new ChatEvent();
                        chatViewRefreshEvent.setEventType(EntityEventType.CLEARMESSAGE);
                        EventBus.getDefault().post(chatViewRefreshEvent);
                    }
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, "run: " + e.getMessage());
                }
            }
        });
    }

    private void changeSingleToGroup() {
        Intent intent = new Intent(this, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
        // Action 0 and the contact's w3account are passed to the member chooser.
        intent.putExtra("action", 0);
        intent.putExtra("contact", mContact.getW3account());
        startActivity(intent);
    }

    private void gotoContactDetailActivity() {
        Intent intent = new Intent(this, CustomizeActivityManager.getInstance().getContactDetailActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", mContact);
        intent.putExtras(bundle);
        intent.putExtra("action", "local_search");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.icon) {
            gotoContactDetailActivity();
        } else if (view.getId() == R.id.cm_menu_addmore) {
            changeSingleToGroup();
            RoomMembersOperateActivity action = new RoomMembersOperateActivity();
            action.setFinishInterfaceListener(new RoomMembersOperateActivity.FinishInterfaceListener() {
                @Override
                public void finishInterface() {
                    finish();
                }
            });
        } else if (view.getId() == R.id.cm_menu_clearhistroy) {
            // History is not cleared here; clearing happens only from the dialog's OK button.
            deleteDialog.showDialog();
        } else if (view.getId() == R.id.mcloud_im_common_dialog_btn_confirm) {
            clearChatAllMessage();
        }
    }


    private void initDropCacheDialog() {
        dialogTextSize = getResources().getDimension(R.dimen.m6sp);
        deleteDialog = new BaseDialog(this);
        deleteDialog.init();
        deleteDialog.dissmissTitle();
        deleteDialog.setContentText(getResources().getString(R.string.mcloud_im_common_dialog_content));
        // OK clears first and then dismisses; cancel only dismisses.
        deleteDialog.setOkButton(getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChatAllMessage();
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


    private void initContact(Contact contact) {
        // The display name's language follows the application's isZh flag.
        String name = contact.getName(MCloudIMApplicationHolder.getInstance().isZh());
        ChatManageUtils.setContactIcon(contact.getW3account(), icon);
        mName.setText(name);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("conversationId", conversationId);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the conversation id with code 2.
        setResult(2, data);
        super.onBackPressed();
    }
}
