/*
 * Single-chat screen that adds typing-state signalling, to and from the peer, on top of the shared
 * chat fragment. Local typing is announced only after the peer has sent ACTIVE. The first
 * keystroke sends ACTIVE and COMPOSING, and a runnable posted 5 s later on a dedicated looper
 * thread sends PAUSED. Incoming chat-state text messages are taken out in handleAddMessage and
 * change the title instead of entering the message list. onCreateView starts the looper and
 * onDestroyView sends GONE and quits it, so the two must stay paired.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatState;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.LooperThreadHandlerUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hwebgappstore.util.Log;

public class SingleChatFragment extends AbstractChatFragment  {


    /**
     * volatile because inputStateRunnable writes it on the looper thread while onTextChanged reads
     * it on the UI thread.
     */
    private volatile boolean isInputState;//是否输入状态

    /**
     * Set when the peer sends ACTIVE and cleared on the peer's GONE or when the view is destroyed.
     * Outgoing states from typing and GIF sends are sent only while it is set.
     */
    private boolean isCheckInputState;//是否检测输入状态

    private LooperThreadHandlerUtil inputStateLooper = new LooperThreadHandlerUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mcloud_im_chat_room, container, false);
        init();
        inputStateLooper.start();
        return rootView;
    }

    @Override
    protected void setEmoticonsKeyBoardBarListener() {
        mEmoticonsKeyBoardBar.setOnEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus resets the local typing flag and sends INACTIVE, so the next
                    // keystroke sends ACTIVE and COMPOSING again if the peer's ACTIVE has been
                    // received.
                    isInputState = false;
                    messageSenderApiFacade.sendChatState(ChatState.INACTIVE);
                }
            }
        });
        super.setEmoticonsKeyBoardBarListener();
    }

    @Override
    protected String getChatManageViewResource() {
        return getActivity().getResources().getString(R.string.project_pm_icon);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        /**
         * 先检测5秒未活动 close
         */
        if (isInputState) {
            // While already typing, each change posts the PAUSED runnable again, 5 s ahead.
            inputStateLooper.addDelayMillisRunnable(inputStateRunnable, 5000L);
        }
        // Example: after the peer's ACTIVE, typing "h" finds the flag false, so the first branch
        // is skipped, then ACTIVE and COMPOSING are sent and PAUSED is posted once. Typing "e" a
        // second later takes only the first branch. Once the runnable runs, the next keystroke
        // starts the cycle again.
        if (isCheckInputState && !isInputState) {
            isInputState = true;
            messageSenderApiFacade.sendChatState(ChatState.ACTIVE);
            messageSenderApiFacade.sendChatState(ChatState.COMPOSING);
            inputStateLooper.addDelayMillisRunnable(inputStateRunnable, 5000L);
        }
    }


    /**
     * 输入状态延迟结束
     */
    protected Runnable inputStateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the looper thread, which is why isInputState is volatile.
            isInputState = false;
            messageSenderApiFacade.sendChatState(ChatState.PAUSED);
        }
    };

    @Override
    protected void onSendLocalGifMessage(EmoticonBean emoticonBean) {
        // Sends COMPOSING without setting isInputState, so the next keystroke still sends ACTIVE
        // and COMPOSING.
        if (isCheckInputState) {
            messageSenderApiFacade.sendChatState(ChatState.COMPOSING);
            inputStateLooper.addDelayMillisRunnable(inputStateRunnable, 5000L);
        }
        super.onSendLocalGifMessage(emoticonBean);
    }

    @Override
    protected void goToChatManagerActivity() {
        Intent intent = new Intent(getActivity(), CustomizeActivityManager.getInstance().getSingleChatManagerActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("conversationId", mChatDataManager.getConversationId());
        intent.putExtras(bundle);
        // Started with request code 1; the result is handled by result code 2 below.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, not requestCode, and acts only on 2.
        switch (resultCode) {
            case 2:
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle != null) {
                    // getInt returns 0 when the key is missing.
                    int conversationid = bundle.getInt("conversationId");
                    ChatModel chatModelByConversationId = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationid);
                    if (chatModelByConversationId != null) {
                        // The looked-up model only acts as a gate; the no-disturb flag is read
                        // from the presenter's current model, where 1 means on.
                        displayNoDisturb(presenter.getChatModel().getConversation().getNotDisturb() == 1);
                    }

                }
                break;
        }

    }

    @Override
    protected void handleAddMessage(AbstractDisplayMessage message) {

        if (message instanceof TextMessage && ((TextMessage) message).isChatStateMessage()) {
            SingleMessage singleMessage = (SingleMessage) ((TextMessage) message).getMessage();
            showInputState(singleMessage);
        } else {
            super.handleAddMessage(message);
        }
    }

    /**
     * 显示对方正在输入
     *
     * @param message
     */
    protected void showInputState(SingleMessage message) {
        // The peer's ACTIVE is answered with ACTIVE only the first time. COMPOSING changes the
        // title only after that. PAUSED, INACTIVE and GONE restore the normal title.
        switch (message.getChatState()) {
            case ACTIVE:
                if (!isCheckInputState) {
                    sendInputState(ChatState.ACTIVE);
                }
                isCheckInputState = true;
                break;
            case COMPOSING:
                if (isCheckInputState) {
                    setTitle(mContext.getResources().getString(R.string.mcloud_im_chat_input_state));
                }
                break;
            case PAUSED:
            case INACTIVE:
                setTitle(getTitle());
                break;
            case GONE:
                setTitle(getTitle());
                isCheckInputState = false;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent from a pool thread before the looper is quit and the flags are reset.
        sendInputState(ChatState.GONE);
        isInputState = false;
        inputStateLooper.quit();
        isCheckInputState = false;
    }

    private void sendInputState(final ChatState state) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
            	// Logs how many milliseconds the send took.
            	long time = System.currentTimeMillis();
                messageSenderApiFacade.sendChatState(state);
                long time2 = System.currentTimeMillis();
                Log.e("sendInputGoneState: " + ((time2 - time)));
            }
        });


    }



}
