/*
 * Shows details and settings for one pubsub, opened with a conversation id, a serialized Pubsub,
 * or both. The screen has the name, intro and portrait, a subscribe/unsubscribe button, a
 * message-push switch, and entries for history and recommending to friends. Subscribe and
 * unsubscribe go through PubsubManagerApiFacade behind a progress dialog. On success they update
 * the local Pubsub and the conversation's cached chat model, set the activity result to 100 or
 * -100, and finish. Subscribing also opens the pubsub chat room. The push switch calls open or
 * close push on the shared thread pool. The onEventMainThread handlers refresh the switch after an
 * app switch and close the screen when its conversation is destroyed.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.PubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PubsubChatManagerActivity extends AbstractIMActivity implements View.OnClickListener {

    /**
     * -1 means no conversation. It stays -1 when the intent has no such extra, and
     * setMessageReceiverStatus and updateSubscribeButton then skip the chat model lookup.
     */
    private int conversationId = -1;
    /**
     * The pubsub shown here. Its subscribe flag is changed locally on success and copied into the
     * conversation's chat model.
     */
    private Pubsub mPubsub;

    private Button subscribeButton;
    private SwitchView messageReceiverBtn;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseParams must come before initView, because setHeader reads mPubsub. initView must
        // come before setListener and fillUI, because both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_pubsub_node_detail);
        setImmersiveMode();
        parseParams();
        initView();
        setListener();
        fillUI();
    }

    private void initView() {
        initHeader();
        setHeader();
        subscribeButton = (Button) findViewById(R.id.btn_goto);
        messageReceiverBtn = (SwitchView) findViewById(R.id.switch_btn);
    }

    private void setHeader() {
        showBackButton(true);
        setHeaderTitle(mPubsub.getNodeName());
    }

    private void setListener() {
        findViewById(R.id.tv_history).setOnClickListener(this);
        findViewById(R.id.tv_recommand).setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        messageReceiverBtn.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(int viewId, boolean isOn) {
                if (isOn) {
                    doReceiveMessage();
                } else {
                    doUnReceiveMessage();
                }
            }
        });

    }

    /**
     * When only the conversation id is given, the pubsub is taken from the talker of that
     * conversation's chat model.
     */
    private void parseParams() {
        Intent intent = getIntent();
        conversationId = intent.getIntExtra("conversationId", -1);
        mPubsub = (Pubsub) intent.getSerializableExtra("pubsub");
        if(conversationId != -1 && mPubsub == null){
            mPubsub = (Pubsub)getChatModel().getAbstractTalker();
        }
    }

    /**
     * Fills the static fields, then the button label and switch state. The receive-message row is
     * hidden only when attentionAll is 0 and the user is not subscribed. For example, attentionAll
     * 0 while unsubscribed gives GONE, and attentionAll 1 keeps the row whatever the subscription.
     */
    private void fillUI() {
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvIntro = (TextView) findViewById(R.id.tv_intro);
        ImageView ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
        tvName.setText(mPubsub.getNodeName());
        tvIntro.setText(mPubsub.getDescription());
        updateSubscribeButton();
        setMessageReceiverStatus();
        if (mPubsub.getAttentionAll() == 0 && !mPubsub.getIsSubscribe()) {
            findViewById(R.id.receiverMessageLayout).setVisibility(View.GONE);
        }
        // The portrait URL comes from the pubsub using the current isUniportal flag, and the
        // display options are the ones chosen for the PUBSUB chat type.
        ImageLoader.getInstance().displayImage(mPubsub.getPicUrl(this, UrlUtils.isUniportal()), ivPortrait,
                DisplayImageOptionsUtils.getDisplayImageOptionsByChatType(ChatType.PUBSUB));
    }

    /**
     * Re-reads the conversation's not-disturb flag after an app switch, so the switch matches the
     * stored state.
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
        LogTools.getInstance().d(TAG, "==========appSwitchEvent: "+appSwitchEvent);
        setMessageReceiverStatus();
    }

    public void onEventMainThread(ConversationDestroyEvent conversationDestroyEvent) {
        // Closes only when the destroyed conversation's id equals this screen's conversationId.
        if (conversationDestroyEvent.getVo().intValue() == conversationId) {
            finish();
        }
    }

    /**
     * The switch is on exactly when notDisturb is 0, so notDisturb 1 shows it off. Without a
     * conversation it always shows off.
     */
    private void setMessageReceiverStatus() {
        if(conversationId == -1){
            messageReceiverBtn.setOn(false);
        }else{
            messageReceiverBtn.setOn(getChatModel().getConversation()
                    .getNotDisturb() == 0);
        }
    }

    /**
     * Sets the label from the current subscribe flag and copies that flag into the cached chat
     * model's Pubsub, if one exists. It then sets the result to 100 when subscribed and -100 when
     * not. Because fillUI calls this too, a result is in place from the moment the screen opens.
     */
    private void updateSubscribeButton() {
        subscribeButton.setText(mPubsub.getIsSubscribe() ? R.string.mcloud_im_pubsub_unsubscribe
                : R.string.mcloud_im_pubsub_subscribe);
        if(conversationId != -1){
            ChatModel chatModel = ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId);
            if(chatModel != null){
                boolean status = mPubsub.getIsSubscribe();
                ((Pubsub)chatModel.getAbstractTalker()).setIsSubscribe(status);
            }
        }
        setResult(mPubsub.getIsSubscribe()?100:-100);
    }

    /**
     * 跳转订阅号历史通知
     */
    private void goToHistoryMessagePage() {
        Intent intent = new Intent(PubsubChatManagerActivity.this, PubsubHistoryInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pubsub", mPubsub);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_history) {
            goToHistoryMessagePage();
        } else if (viewId == R.id.btn_goto) {
            changeSubscribeStatus();
        } else if (viewId == R.id.tv_recommand) {
            pushToFriends();
        }

    }
    /**
     * Unsubscribing asks for confirmation first through showConfigDialog, while subscribing calls
     * the API straight away behind the progress dialog.
     */
    private void changeSubscribeStatus() {
        if (mPubsub.getIsSubscribe()) {
            showConfigDialog(mPubsub.getNodeName());
        } else {
            showDialog();
            PubsubManagerApiFacade.getInstance().addSubscribeWithNodeId(mPubsub, new IResultCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                    mPubsub.setIsSubscribe(true);
                    updateSubscribeButton();
                    // The third argument is passed as false. This screen finishes right after, so
                    // the chat room replaces it.
                    ChatManageUtils.launchPubsubRoom(PubsubChatManagerActivity.this, mPubsub, false);
                    PubsubChatManagerActivity.this.finish();
                }

                @Override
                public void onFailed(String failError) {
                    dismissDialog();
                    ToastUtil.showToast(PubsubChatManagerActivity.this, failError);
                }
            });
        }
    }

    /**
     * A single progress dialog is built lazily on first use and reused for every later request.
     */
    private void showDialog(){
        if (mDialog == null) {
            mDialog = DialogUtils.buildProgressDialog(this);
        }
        mDialog.show();
    }

    private void dismissDialog(){
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void showConfigDialog(String pubsubName) {
        // The node name is wrapped in double quotes before it is formatted into the confirmation
        // text.
        String pubsubContent = String.format(getString(R.string.mcloud_im_contextmenu_item_content_text), "\"" + pubsubName + "\"");
        String btnSureName = getString(R.string.mcloud_im_contextmenu_item_unsubscribe_text);
        DialogUtils.showDialog(this, pubsubContent, btnSureName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSubscribePubsub();
            }
        }, null);
    }

    /**
     * On success this clears the subscribe flag, and updateSubscribeButton sets -100, so the chat
     * fragment that started this screen also closes. On failure the dialog is dismissed and the
     * returned error text is toasted, and local state is left as it was.
     */
    private void cancelSubscribePubsub() {
        showDialog();
        PubsubManagerApiFacade.getInstance().cancelSubscribeWithNodeId(mPubsub.getNodeId(), new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
                mPubsub.setIsSubscribe(false);
                updateSubscribeButton();
                PubsubChatManagerActivity.this.finish();
            }

            @Override
            public void onFailed(String failError) {
               dismissDialog();
               ToastUtil.showToast(PubsubChatManagerActivity.this, failError);
            }
        });
    }

    /**
     * Builds a card message body from the pubsub and opens the customizable forward screen with
     * it. An empty body opens nothing.
     */
    private void pushToFriends(){
        String content = Utils.createPubsubCardMsgBody(mPubsub);
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(mActivity, CustomizeActivityManager.getInstance().getMessageTransmitActivity());
            intent.putExtra("pubsub_card_msg_body", content);
            startActivity(intent);
        }
    }

    private void doUnReceiveMessage(){
        // The push-setting request runs on the shared thread pool. A failure toast is posted
        // through runOnUiThread so it shows on the UI thread whichever thread calls onFailed. An
        // IMAccessException is logged, and the switch is reset and a failure toast shown.
        ThreadPoolManager.getInstance().submit(
                new Runnable() {

                    public void run() {
                        try {
                            PubsubManagerApiFacade.getInstance().closePubsubMessagePush(mPubsub.getNodeId(), conversationId, new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed(String failError) {
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            ToastUtil.showToast(PubsubChatManagerActivity.this, getString(R.string.mcloud_im_group_exit_failed));
                                        }
                                    });
                                }
                            });
                        } catch (IMAccessException e) {
                            LogTools.getInstance().e(TAG,"run: "+e.getMessage());
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    messageReceiverBtn.setOn(true);
                                    ToastUtil.showToast(PubsubChatManagerActivity.this, getString(R.string.mcloud_im_group_exit_failed));
                                }
                            });
                        }
                    }

                });
    }

    /**
     * Mirrors doUnReceiveMessage for turning push on. An IMAccessException sets the switch back to
     * off and shows a toast. A failure reported through onFailed only shows the toast and leaves
     * the switch on.
     */
    private void doReceiveMessage(){
        ThreadPoolManager.getInstance().submit(
                new Runnable() {

                    public void run() {
                        try {
                            PubsubManagerApiFacade.getInstance().openPubsubMessagePush(mPubsub.getNodeId(), conversationId, new IResultCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(String failError) {
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            ToastUtil.showToast(PubsubChatManagerActivity.this, getString(R.string.mcloud_im_group_exit_failed));
                                        }
                                    });
                                }
                            });
                        } catch (IMAccessException e) {
                            LogTools.getInstance().e(TAG,"run: "+e.getMessage());
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    messageReceiverBtn.setOn(false);
                                    ToastUtil.showToast(PubsubChatManagerActivity.this, getString(R.string.mcloud_im_group_exit_failed));
                                }
                            });
                        }
                    }

                });
    }

    /**
     * Looks up the chat model again on each call rather than caching it, so callers see the
     * facade's current model for conversationId.
     */
    private ChatModel getChatModel(){
        return ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId);
    }
}
