/*
 * Runs the chat screen for one pubsub conversation, taking the pubsub from the chat model's talker
 * and driving a PubsubInputBar at the bottom. Typed text goes to the pubsub text-message API along
 * with the node id and conversation id. A menu item either opens its URL in WebViewActivity or
 * sends a command, and the command's reply is added to the message list. Clicked news items open
 * the same web view. The manager screen is started for a result, and a -100 result closes the
 * hosting activity.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.sdk.facade.impl.PubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractCommonChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse.PubsubResponseParse;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubCommandTask;
import com.lantavel.PubsubInputBar;
import com.lantavel.view.AutoHeightLayout;

import java.util.List;

public class PubsubChatFragment extends AbstractCommonChatFragment implements PubsubInputBar.OnPubsubInputBarListener {

    /**
     * Only initChatBottomInputView assigns this, so every method that touches the bar relies on
     * that hook having run first.
     */
    private PubsubInputBar pubsubInputBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cast to AutoHeightLayout next, so the layout's root must be one.
        // changeBottomBar runs after init() because it needs pubsubInputBar.
        rootView = inflater.inflate(R.layout.mcloud_im_pubsub_chat_room, container, false);
        autoHeightLayout = (AutoHeightLayout)rootView;
        init();
        changeBottomBar();
        return rootView;
    }


    /**
     * Parses the menu text stored on the pubsub and switches the input bar to menu mode. With a
     * null or empty list the switch happens at once. With items it is posted to the UI handler 500
     * ms later, so it runs after onCreateView has returned.
     */
    private void changeBottomBar(){
        // The cast assumes the talker is a Pubsub; any other talker type throws
        // ClassCastException.
        final Pubsub pubsub = (Pubsub)getChatModel().getAbstractTalker();
        final List<PubsubMenu> pubsubMenuList = PubsubResponseParse.parsePubsubMenuList(pubsub.getMenu());
        if(pubsubMenuList == null || pubsubMenuList.isEmpty()){
            pubsubInputBar.changeToMenuMode(pubsubMenuList);
        }else{
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pubsubInputBar.changeToMenuMode(pubsubMenuList);
                }
            }, 500);
        }
    }

    @Override
    protected void initChatBottomInputView() {
        // This fragment handles both the send and menu callbacks and the more-operations callback.
        pubsubInputBar = (PubsubInputBar)rootView.findViewById(R.id.input_bar);
        pubsubInputBar.setOnPubsubInputBarListener(this);
        pubsubInputBar.setOnOperateMoreListener(this);
    }

    @Override
    protected String getChatManageViewResource() {
        return getActivity().getResources().getString(R.string.project_member_icon);
    }

    @Override
    protected void changeToOperateMoreMode() {
        super.changeToOperateMoreMode();
        pubsubInputBar.changeToMoreFunctionModel();
    }

    @Override
    protected void changeToChatModel() {
        super.changeToChatModel();
        pubsubInputBar.changeToChatModel();
    }

    @Override
    protected void goToChatManagerActivity() {
        // Request code 0 is the value onActivityResult matches to close the chat after the manager
        // screen returns.
        Intent intent = new Intent(mContext, PubsubChatManagerActivity.class);
        intent.putExtra("conversationId", getChatModel().getConversation().getConversationId());
        intent.putExtra("pubsub", getChatModel().getAbstractTalker());
        startActivityForResult(intent, 0);
    }

    @Override
    protected boolean isNeedHideAutoView() {
        return pubsubInputBar.isNeedHideAutoView();
    }

    @Override
    public void onMessageClick(Object object) {
        if (object instanceof PubsubNewsItem) {
            launchPubsubNewsDetails((PubsubNewsItem)object, (Pubsub)getChatModel().getAbstractTalker());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -100 is returned by the manager activity when the pubsub is not subscribed
        if(requestCode == 0 &&  resultCode == -100){
            mContext.finish();
        }
    }

    /**
     * Opens WebViewActivity with action "pubsub_webview" and the item and pubsub as extras. It is
     * used both for clicked news messages and for "url" menu items, where a new item carries only
     * the link.
     */
    private void launchPubsubNewsDetails(PubsubNewsItem item, Pubsub pubsub) {
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), WebViewActivity.class);
        intent.putExtra("news", item);
        intent.setAction("pubsub_webview");
        intent.putExtra("pubsub", pubsub);
        startActivity(intent);
    }


    @Override
    public void onSend(String content) {
        ChatModel chatModel = getChatModel();
        String nodeId = ((Pubsub)chatModel.getAbstractTalker()).getNodeId();
        int conversationId = chatModel.getConversation().getConversationId();
        PubsubManagerApiFacade.getInstance().sendPubsubTextMessage(content, nodeId, conversationId);
    }

    @Override
    public void onClickMenu(PubsubMenu menuItem) {
        final Pubsub mPubsub = (Pubsub)getChatModel().getAbstractTalker();
        // Only the cmdType values "url" and "command" are acted on; any other type does nothing.
        if (menuItem.getCmdType().equals("url")) {
            PubsubNewsItem item = new PubsubNewsItem();
            item.setLink(menuItem.getCmdParam());
            launchPubsubNewsDetails(item, mPubsub);
        } else if (menuItem.getCmdType().equals("command")) {
            // The reply to the command comes back through this callback and is appended to the
            // chat with onAddMessage.
            PubsubManagerApiFacade.getInstance().sendPubsubCommand(mPubsub.getNodeId(), menuItem.getCmdParam(), new PubsubCommandTask.MessageNotifyCallback() {
                @Override
                public void notifyReceiveMessage(AbstractDisplayMessage pubMsg) {
                    onAddMessage(pubMsg);
                }

                @Override
                public void notifyReceiveError() {

                }
            });
        }
    }

    @Override
    public void onSoftWindowPop() {
        // Scrolls to the newest message when the soft keyboard opens, so the latest message stays
        // in view.
        skipToBottom();
    }
}
