/*
 * Base chat-room screen that shows one conversation's messages and keeps them current. It reads
 * its launch arguments, builds the header, list, pull-to-refresh and adapter, loads history, and
 * registers itself as the conversation's message observer. Observer callbacks can arrive off the
 * UI thread, so each is forwarded through runOnUiThread to a handle method that edits the data
 * manager's message list, which the adapter was handed, and then refreshes the adapter.
 * setPresenter must run before init, because the facade and data manager it supplies are used
 * throughout. The static Constants.INTERCEPTTOUCHEVENT flag switches the screen between normal
 * chat and a multi-select mode used for deleting messages.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.StringUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatDataManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.TransmitInfo;
import com.huawei.hae.mcloud.im.api.event.ChatEvent;
import com.huawei.hae.mcloud.im.api.event.NewMessageEvent;
import com.huawei.hae.mcloud.im.api.event.TalkerRefreshEvent;
import com.huawei.hae.mcloud.im.api.event.TransmitMsgEventAbstract;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TemporaryMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ChatApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageReceiveObserverApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.ChatMessageAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.OnMessageItemClickListener;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.lantavel.view.AutoHeightLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天页面基类Fragment
 *
 */
public abstract class AbstractCommonChatFragment extends AbstractIMFragment implements SwipeRefreshLayout.OnRefreshListener, IMessageObserver, OnMessageItemClickListener, AutoHeightLayout.OnOperateMoreListener, QueryHistoryMessageListener, ChatRoomContract.View {
    /**
     * Host activity, set in onAttach; used for UI-thread posting and resources, and isInvalid
     * treats null or finishing as a reason to drop observer callbacks.
     */
    protected Activity mContext;

    /* message begin */
    protected ChatMessageAdapter mAdapter;
    //是否有临时消息提示
    protected boolean hasTmpMsg;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /* header begin */
    //未读消息条
    protected TextView unReadMsgTV;
    // 提示 无免打扰信息
    protected ImageView noDisturb;

    protected TextView roomMemberCountTV;
    protected LinearLayout toDetailView;
    protected IconTextView chatManagerView;

    /**
     * Holds the message list, the loading and history flags and the saved scroll position;
     * assigned in setPresenter, so every use assumes setPresenter already ran.
     */
    protected ChatDataManager mChatDataManager;
    protected ChatApiFacade chatApiFacade;
    /**
     * Computed in showConfirmDialog from a dimension resource and shared by the dialog text and
     * both buttons.
     */
    private int dialogTextSize;

    protected ChatRoomContract.Presenter presenter;

    /**
     * Read from the "chatModel" argument and used by getChatModel only when the presenter returns
     * no model.
     */
    private ChatModel localChatModel;
    /**
     * Ids of messages picked in multi-select mode; onItemClick toggles them, changeToChatModel
     * clears them, and the confirm dialog passes them to the presenter for deletion.
     */
    protected List<String> selectedMessageList = new ArrayList<String>();
    private BaseDialog baseDialog;
    protected AutoHeightLayout autoHeightLayout;

    /**
     * Unread count captured from the arguments before onResume zeroes the conversation's count, so
     * the original value survives for isNeedDisplayUnReadMsgTip.
     */
    protected int oldUnReadNum;
    /**
     * Optional message id from the arguments; when present, initData loads messages after it
     * instead of the latest page.
     */
    private String messageId;
    private RefreshUIBroadcastReceiver refreshUIBroadcastReceiver;

    public boolean isCreateRoom = false;
    public int membernum = 0;

    /**
     * Registered in onStart and unregistered in onStop through LocalBroadcastManager; any
     * broadcast matching its filter switches the screen to multi-select mode.
     */
    class RefreshUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeToOperateMoreMode();
        }
    }

    protected void displayNoDisturb(boolean display) {
        // INVISIBLE rather than GONE, so the icon's space stays reserved in the header.
        noDisturb.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPresenter(ChatRoomContract.Presenter presenter) {
        // The facade and data manager are taken from the presenter here; init, the callbacks and
        // the lifecycle methods all dereference them.
        this.presenter = presenter;
        this.chatApiFacade = presenter.getChatApiFacade();
        this.mChatDataManager = presenter.getChatDataManager();
    }

    protected void initRootView() {
        // The root view must hold focus for its key listener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean keyEvent = false;
                // Back is consumed only in multi-select mode, where it returns to chat mode;
                // otherwise false lets normal back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && Constants.INTERCEPTTOUCHEVENT) {
                    changeToChatModel();
                    keyEvent = true;
                }
                return keyEvent;
            }
        });
    }

    protected void queryMessageFromLocal(Long time) {
        // Loading is set before the query so handleAddMessage ignores pushed messages while the
        // list is still empty; onQueryHistoryMessageFinish clears it when results arrive.
        mChatDataManager.setLoading(true);
        chatApiFacade.queryHistoryMsgFromLocal(time, this);
    }

    protected void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_conversation);
        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        // Items are laid out from the top, so the first load has to jump to the bottom explicitly
        // with skipToBottom.
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    protected void init() {
        // Arguments are read first because initData needs messageId, the UI and adapter are built
        // before any data arrives, and the observer is registered last, once its callbacks have an
        // adapter to refresh.
        initParameter();
        initRootView();
        initUI();
        initData(messageId);
        registerMessageMonitor(mChatDataManager.getConversationId(), this);
    }

    private void initParameter() {
        // getArguments must be non-null here; a missing model or conversation leaves oldUnReadNum
        // at 0.
        Bundle arguments = getArguments();
        localChatModel = (ChatModel) arguments.getSerializable("chatModel");
        if (null != localChatModel && null != localChatModel.getConversation()) {
            oldUnReadNum = localChatModel.getConversation().getUnReadNum();
        }
        messageId = arguments.getString("chatModelQueryMsgID");
        // Bundle returns 0 and false when these keys are absent.
        membernum = getArguments().getInt("membernum");
        isCreateRoom = getArguments().getBoolean("iscreateroom");
        Log.d("AbstractChatFragment init isCreateRoom = " + isCreateRoom);

    }

    protected void initData(String messageId) {
        // A null or empty id loads the page before the first message's send time; otherwise the
        // presenter loads from that id and reports back through the pre and post callbacks.
        if (TextUtils.isEmpty(messageId)) {
            queryMessageFromLocal(getFirstMessageSendTime());
        } else {
            presenter.queryMessagesFromLocalAfterMessageId(messageId);
        }
    }

    protected void initUI() {
        // The RecyclerView is looked up first, since the touch listener and initAdapter both use
        // it; initHeader must also run before setHeader fills the header views.
        initRecyclerView();
        setRecyclerViewListener();
        initHeader();
        setHeader();
        setImmersiveMode();
        initSwipeRefreshLayout();
        setChatRoomBackground(rootView);
        initAdapter();
        displayBackButton(true, 0);
        initChatBottomInputView();
    }

    protected abstract void initChatBottomInputView();

    @Override
    public void onAddMessage(final AbstractDisplayMessage message) {
        // May run on any thread; nothing happens once the activity is gone or finishing.
        if (isInvalid()) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAddMessage(message);
            }
        });
    }

    protected void handleAddMessage(AbstractDisplayMessage message) {
        // While the first load is running and the list is empty, an incoming message is dropped
        // rather than queued.
        List<AbstractDisplayMessage> messages = mChatDataManager.getMessages();
        if (messages.isEmpty() && mChatDataManager.isLoading()) {
            LogTools.getInstance().d(TAG, "屏蔽 下发速度较快的消息");
        } else {
            // A message already in the list is replaced in place; a new one is appended at the
            // end.
            int msgPosition = presenter.getMsgPosition(message);
            if (msgPosition != -1) {
                messages.set(msgPosition, message);
                notifyListDataChanged();
            } else {
                messages.add(message);
                notifyListDataChanged();
                // When history is not being browsed, the list always follows new messages to the
                // bottom.
                if (!mChatDataManager.isLoadHistory()) {
                    scrollToListBottom();
                } else {
                    // While browsing history, only a message whose content type name does not end
                    // with FROM pulls the view down; for the others the view stays put and the
                    // displayNewMsgCount hook is called.
                    if (!message.getMessage().getContentType().name().endsWith("FROM")) {
                        scrollToListBottom();
                    } else {
                        //显示未读条
                        displayNewMsgCount();
                    }
                }
            }
        }
    }

    /**
     * True when no activity is attached or it is finishing.
     */
    private boolean isInvalid() {
        return mContext == null || mContext.isFinishing();
    }

    /**
     * Empty hook; subclasses override it to show a count of new messages while the user reads
     * history.
     */
    protected void displayNewMsgCount() {
    }

    protected void notifyListDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected void handleRemoveMessage(AbstractDisplayMessage message) {
        // Nothing happens when the presenter cannot find the message (position -1).
        int deletePosition = presenter.getMsgPosition(message);
        if (deletePosition != -1) {
            mChatDataManager.getMessages().remove(deletePosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveMessage(final AbstractDisplayMessage message) {
        if (isInvalid()) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleRemoveMessage(message);
            }
        });
    }

    protected void handleUpdateMessage(AbstractDisplayMessage message) {
        // Example: with five messages, a resent message at index 2 is removed and appended, lands
        // at index 4, and the list scrolls down; an update at index 4 is set in place and also
        // scrolls.
        int updatePosition = presenter.getMsgPosition(message);
        if (updatePosition != -1) {
            // isLast is measured before the list changes, so it describes where the message was.
            boolean isLast = updatePosition == mAdapter.getItemCount() - 1;
            //判断消息是不是始终停留在最后一条
            if (!isLast && message.isResend()) {
                mChatDataManager.getMessages().remove(updatePosition);
                mChatDataManager.getMessages().add(message);
            } else {
                mChatDataManager.getMessages().set(updatePosition, message);
            }
            mAdapter.notifyDataSetChanged();
            // Scrolls when a resent message was moved to the end, or when the updated item is the
            // last one.
            if ((!isLast && message.isResend()) || updatePosition == mAdapter.getItemCount() - 1) {
                scrollToListBottom();
            }
        }
    }

    @Override
    public void onUpdateMessageStatus(final AbstractDisplayMessage message) {
        if (isInvalid()) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUpdateMessage(message);
            }
        });
    }

    @Override
    public void onAddOfflineMessages(final List<AbstractDisplayMessage> abstractDisplayMessages, final boolean isFirst) {
        if (isInvalid()) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The presenter merges the batch into the list; the view then jumps without
                // animation so the newest message shows.
                presenter.onAddOfflineMessage(abstractDisplayMessages, isFirst);
                mAdapter.notifyDataSetChanged();
                skipToBottom();
            }
        });
    }

    protected boolean isNeedDisplayUnReadMsgTip() {
        // Example: 10 unread gives true, 9 gives false.
        return oldUnReadNum > 9;
    }

    protected abstract String getChatManageViewResource();

    protected abstract boolean isNeedHideAutoView();

    @Override
    public void callMembers(String s) {

    }

    /**
     * 历史消息查询完成：更新是否需要从网络查询以及查询是否结束的状态，
     * 必要时插入未读消息分割线，再刷新列表并关闭刷新状态。
     */
    @Override
    public void onQueryHistoryMessageFinish(List<AbstractDisplayMessage> historyMessages, int remainMessageCount) {
        // A network query that reports zero remaining marks history as finished; any other result
        // turns on network querying for the next refresh.
        if (mChatDataManager.isNeedQueryFromNetWork() && remainMessageCount == 0) {
            mChatDataManager.setQueryHistoryMsgOver(true);//查询结束
        } else {
            mChatDataManager.setNeedQueryFromNetWork(true);
            // A conversation whose clear time is above zero is treated as having no more history,
            // even though network querying was just turned on.
            Long clearTime = getChatModel().getConversation().getClearTime();
            if (clearTime > 0l) {
                mChatDataManager.setQueryHistoryMsgOver(true);//查询结束
            } else {
                mChatDataManager.setQueryHistoryMsgOver(false);
            }
        }
        int mAdapterCount = mAdapter.getItemCount();
        // Saves the current view only when items exist; the index is the number of loaded messages
        // because prepending moves the old first item there, e.g. 20 loaded puts it at index 20.
        if (mAdapterCount > 0) {
            saveListPosition(historyMessages.size());
        }
        // Reversed before the unread search and the prepend, so the divider position found below
        // matches the order that ends up displayed.
        Collections.reverse(historyMessages); //list先进行倒序

        // 添加开始未读消息分割线  从所有的历史消息中检索，查看是否有需要分割的未读消息
        if (!TextUtils.isEmpty(mChatDataManager.getFirstUnReadMsgId())) {
            // The divider gets the send date of the first unread message and is inserted just
            // before it, which shifts that message one place down.
            int position = Utils.getPosition(historyMessages, mChatDataManager.getFirstUnReadMsgId());
            if (position != -1) {
                TemporaryMessage temporaryMessage = presenter.structureTemporaryMessage(historyMessages.get(position).getMessage().getSendDate());
                historyMessages.add(position, temporaryMessage);
                hasTmpMsg = true;
            }
        }
        // History goes in front of the messages already shown.
        mChatDataManager.getMessages().addAll(0, historyMessages);

        notifyListDataChanged();
        // Later pages restore the saved scroll position; the first page, with an empty adapter,
        // jumps to the bottom.
        if (mAdapterCount > 0) {
            restoreListPosition();
        } else {
            skipToBottom();
        }
        // Loading is cleared and the spinner stopped only after the list is updated, which also
        // re-enables handleAddMessage for an empty list.
        mChatDataManager.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    protected void setRecyclerViewListener() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true from onTouch consumes the touch, which happens only when the
                // input panel is being hidden.
                return AbstractCommonChatFragment.this.onTouch(event);
            }
        });

    }

    @Override
    public boolean onItemClick(String id) {
        // Toggles the id, so it never appears twice; the return value is the new selected state,
        // e.g. clicking an already selected id removes it and returns false.
        boolean contains = selectedMessageList.contains(id);
        if (contains) {
            selectedMessageList.remove(id);
        } else {
            selectedMessageList.add(id);
        }
        // The bottom panel shows the size of the updated selection.
        autoHeightLayout.displaySelectMessageCount(selectedMessageList.size());
        return !contains;
    }

    @Override
    public boolean onItemTouch(String id, MotionEvent event) {
        return onTouch(event);
    }

    protected boolean onTouch(MotionEvent event) {
        // Subclasses decide through isNeedHideAutoView whether a touch on the list should close
        // the input panel.
        boolean needHideAutoView = isNeedHideAutoView();
        if (needHideAutoView) {
            autoHeightLayout.hideAutoView();
        }
        return needHideAutoView;
    }

    protected Handler getUIHandler() {
        // A new main-looper handler on each call; posting puts the scroll after the current UI
        // pass, so it runs after notifyDataSetChanged.
        return new Handler(Looper.getMainLooper());
    }

    protected void setHeaderTitle() {
        setTitle(getTitle());
    }

    protected String getTitle() {
        // The talker's name in the language chosen by isZh.
        return getChatModel().getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh());
    }

    @Override
    public void onRefresh() {
        // Once network querying is on, a refresh goes to the network only while logged in and
        // history is not finished; otherwise the spinner stops at once. Before that, a refresh
        // reads the next local page.
        if (mChatDataManager.isNeedQueryFromNetWork()) {
            //当有网并且没有查询结束才继续从网络查询
            if (isLoginSuccess() && !mChatDataManager.isQueryHistoryMsgOver()) {
                mChatDataManager.setLoading(true);
                //当网络下拉刷新时,从收到的第一条消息的时间为起点
                chatApiFacade.queryHistoryMsgFromNetWork(getFirstMessageSendTime(), this);
            } else {
                //无网络或者查询结束
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            queryMessageFromLocal(getFirstMessageSendTime());
        }
    }

    protected ChatModel getChatModel() {
        // Prefers the presenter's model and falls back to the one from the arguments.
        ChatModel chatModel = presenter.getChatModel();
        if (chatModel == null) {
            chatModel = localChatModel;
        }
        return chatModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle());
        checkConnectionState();
        // Zeroes the in-memory unread count for this conversation; oldUnReadNum already holds the
        // earlier value.
        getChatModel().getConversation().setUnReadNum(0);
        //设置当前聊天会话
        bindCurrentChatActivity(getChatModel().getConversation().getConversationId());
        NotificationUtils.cancelNotifyByConversationId(String.valueOf(mChatDataManager.getConversationId()));
    }

    @Override
    public void onPause() {
        super.onPause();
        //重置当前聊天会话
        unBindCurrentChatActivity();
        // chatApiFacade.onPause receives the data manager and runs on the shared thread pool, off
        // the UI thread.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                chatApiFacade.onPause(mChatDataManager);
            }
        });
    }

    protected void setHeader() {
        displayBackButton(true);
        // The member count stays hidden while the detail link and manage icon are shown; the icon
        // text comes from the subclass.
        roomMemberCountTV.setVisibility(View.GONE);
        toDetailView.setVisibility(View.VISIBLE);
        chatManagerView.setVisibility(View.VISIBLE);
        chatManagerView.setText(getChatManageViewResource());
        setHeaderTitle();
        // Only a notDisturb value of 1 shows the icon; any other value hides it.
        displayNoDisturb(getChatModel().getConversation().getNotDisturb() == 1);
    }

    protected abstract void goToChatManagerActivity();

    @Override
    public boolean getSelectedState(String id) {
        return selectedMessageList.contains(id);
    }

    @Override
    public void onOperateDelete() {
        // With nothing selected, no dialog is shown.
        if (!selectedMessageList.isEmpty()) {
            showConfirmDialog();
        }
    }

    protected void showConfirmDialog() {
        // A new dialog is built on each call; the field holds the latest one so both click
        // handlers can dismiss it.
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.dissmissTitle();
        dialogTextSize = (int) getResources().getDimension(R.dimen.m6sp);
        baseDialog.setContentText(getResources().getString(R.string.sure_delete), getResources().getColor(R.color.more_tint_gray), dialogTextSize);
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getActivity().getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
                // The presenter deletes the selected ids; onAfterDeleteMessages, when called,
                // returns the screen to chat mode and clears the selection.
                presenter.deleteMessages(selectedMessageList);
            }
        });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
            }
        });
        baseDialog.showDialog();
    }

    protected void refreshUnReadMsg() {
        // Skipped in multi-select mode, where this text view serves as the cancel button.
        if (!Constants.INTERCEPTTOUCHEVENT) {
            int unReadMsg = ConversationApiFacade.getInstance().getAllUnReadNum();
            if (unReadMsg > 0) {
                unReadMsgTV.setVisibility(View.VISIBLE);
                // Counts unread across all conversations, e.g. 150 shows "(99+)" and 5 shows
                // "(5)".
                unReadMsgTV.setText(unReadMsg > 99 ? "(99+)" : "(" + String.valueOf(unReadMsg) + ")");
            } else {
                unReadMsgTV.setVisibility(View.GONE);
            }
        }

    }

    protected void clearAllMessage() {
        // Does nothing when the list or the adapter does not exist yet.
        if (mChatDataManager.getMessages() != null && mAdapter != null) {
            mChatDataManager.getMessages().clear();
            notifyListDataChanged();
        }
    }

    protected void initSwipeRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swip);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.mcloud_im_chat_room_swipe_refresh_bg));
        swipeRefreshLayout.setColorSchemeResources(R.color.mcloud_im_chat_room_swipe_refresh_color);
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 初始化广播接收者
        refreshUIBroadcastReceiver = new RefreshUIBroadcastReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("com.huawei.refresh.ui");
        // 注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshUIBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 反注册广播
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshUIBroadcastReceiver);
    }

    protected void initAdapter() {
        mAdapter = new ChatMessageAdapter();
        mAdapter.setOnMessageItemClickListener(this);
        List<AbstractDisplayMessage> displayMessages = mChatDataManager.getMessages();
        Log.e(displayMessages.size() + "");
        // The adapter is given the data manager's list, so the handle methods change the list and
        // then only need to notify it.
        mAdapter.setDisplayMessages(mChatDataManager.getMessages());
        recyclerView.setAdapter(mAdapter);
    }

    protected void restoreListPosition() {
        // -1 in either saved value means no position was saved; the offset adds 30dp to the saved
        // top distance, e.g. a top of -40px on a 2x screen becomes an offset of 20px.
        if (mChatDataManager.getSavedIndex() != -1 && mChatDataManager.getSaveTopDistance() != -1) {
            linearLayoutManager.scrollToPositionWithOffset(mChatDataManager.getSavedIndex(), mChatDataManager.getSaveTopDistance() + EmoticonsUtils.dip2px(mContext, 30));
        }
    }

    protected void saveListPosition(int index) {
        //保存当前第一个可见Item的位置及其顶部距离
        mChatDataManager.setSavedIndex(index);
        // Child 0 is the first attached row; with no rows the distance is saved as 0.
        View v = recyclerView.getChildAt(0);
        mChatDataManager.setSaveTopDistance(v != null ? v.getTop() : 0);
    }

    protected void clearListPosition() {
        mChatDataManager.clearListPosition();
    }

    protected long getFirstMessageSendTime() {
        return mChatDataManager.getFirstMessageSendTime();
    }

    protected void scrollToListBottom() {
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Animated scroll; clearing loadHistory makes later new messages follow the bottom
                // again.
                mChatDataManager.setLoadHistory(false);
                recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    protected void skipToBottom() {
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Same as scrollToListBottom but jumps without animation, as used for first loads
                // and offline batches.
                mChatDataManager.setLoadHistory(false);
                recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    protected void changeToOperateMoreMode() {
        // Sets the shared flag that the back key, refreshUnReadMsg and onDestroyView check.
        Constants.INTERCEPTTOUCHEVENT = true;
        ivBacks.setVisibility(View.GONE);
        toDetailView.setVisibility(View.GONE);
        chatManagerView.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        // The unread text view is reused as a cancel button that returns to chat mode.
        unReadMsgTV.setVisibility(View.VISIBLE);
        unReadMsgTV.setText(R.string.mcloud_im_me_btn_cancel);
        unReadMsgTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeToChatModel();
            }
        });
        // 刷新聊天消息列表
        notifyListDataChanged();
    }

    protected void changeToChatModel() {
        // The flag is cleared before refreshUnReadMsg, because that method only acts when the flag
        // is false.
        Constants.INTERCEPTTOUCHEVENT = false;
        selectedMessageList.clear();
        ivBacks.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        toDetailView.setVisibility(View.VISIBLE);
        chatManagerView.setVisibility(View.VISIBLE);
        refreshUnReadMsg();
        // Removes the cancel handler so the restored unread text does nothing when tapped.
        unReadMsgTV.setOnClickListener(null);
        // 刷新聊天消息列表
        notifyListDataChanged();
    }

    @Override
    protected void initHeaderView() {
        // The parent finds its header views first; these lookups add the chat-specific ones.
        super.initHeaderView();
        unReadMsgTV = (TextView) rootView.findViewById(R.id.tv_unreadMsg);
        noDisturb = (ImageView) rootView.findViewById(R.id.iv_no_disturb);
        toDetailView = (LinearLayout) rootView.findViewById(R.id.todetail_rightlayout);
        chatManagerView = (IconTextView) rootView.findViewById(R.id.iv_details);
        roomMemberCountTV = (TextView) rootView.findViewById(R.id.room_member_count);
    }

    @Override
    protected void setHeaderListener() {
        super.setHeaderListener();
        // Tapping the right-hand area opens the subclass's management screen.
        toDetailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToChatManagerActivity();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured here because the fragment's callbacks use this activity as their context.
        this.mContext = activity;
    }

    protected void setChatRoomBackground(View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.mcloud_im_chatroom_bg);
        // An empty name keeps the layout's own background; a name with no matching drawable falls
        // back to a color.
        String bgName = getString(R.string.mcloud_im_chatroom_backgroundimage);
        if (StringUtils.isNotEmpty(bgName)) {
            int resID = getResources().getIdentifier(bgName, "drawable", mContext.getApplicationInfo().packageName);
            if (resID != 0) {
                layout.setBackgroundResource(resID);
            } else {
                layout.setBackgroundResource(R.color.mcloud_im_chatroom_backgroundcolor);
            }
        }
    }

    public void onEventMainThread(TransmitMsgEventAbstract event) {
        // Shows a success or failure toast for a forwarded message; null events or payloads are
        // ignored.
        if (event != null && event.getVo() != null) {
            TransmitInfo vo = event.getVo();
            String prompt;
            if (vo.isSucess()) {
                prompt = getResources().getString(R.string.mcloud_im_msg_send_sucess);
            } else {
                prompt = getResources().getString(R.string.mcloud_im_msg_send_fail);
            }
            ToastUtil.showToast(mContext, prompt);
        }
    }

    public void onEventMainThread(NewMessageEvent newMessageEvent) {
        AbstractDisplayMessage displayMessage = newMessageEvent.getVo();
        int conversationId = displayMessage.getMessage().getConversationId();
        // Only messages from other conversations refresh the unread count; this conversation's
        // messages reach the list through the observer.
        if (conversationId != getChatModel().getConversation().getConversationId()) {
            refreshUnReadMsg();
        }
    }

    public void onEventMainThread(TalkerRefreshEvent talkerRefreshEvent) {
        String key = talkerRefreshEvent.getVo();
        // Retitles the header only when the refreshed talker's key matches this chat, ignoring
        // case.
        if (getChatModel().getAbstractTalker().getKey().equalsIgnoreCase(key)) {
            setHeaderTitle();
        }
    }

    public void onEventMainThread(ChatEvent event) {
        switch (event.getEventType()) {
            // A clear event empties the list and an error event stops the refresh spinner; other
            // types are ignored.
            case CLEARMESSAGE:
                clearAllMessage();
                break;
            case ERROR:
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    protected void bindCurrentChatActivity(Integer conversationId) {
        NotificationUtils.setCurrentConversationId(String.valueOf(conversationId));
    }

    protected void unBindCurrentChatActivity() {
        NotificationUtils.setCurrentConversationId(null);
    }

    protected boolean isFromNotifyBar() {
        // True only when the extra is exactly "from_notifyBar".
        String from_notifyBar = getActivity().getIntent().getStringExtra("from_notifyBar");
        return !TextUtils.isEmpty(from_notifyBar) && "from_notifyBar".equals(from_notifyBar);
    }

    protected void registerMessageMonitor(Integer conversationId, IMessageObserver messageObserver) {
        // Registers the observer for this conversation id; onDestroyView undoes it with the same
        // id.
        MessageReceiveObserverApiFacade.getInstance().registerMessageObserver(conversationId, messageObserver);
    }

    protected void unRegisterMessageMonitor(Integer conversationId) {
        MessageReceiveObserverApiFacade.getInstance().unregisterMessageObserver(conversationId);
    }

    @Override
    public Activity getActivityContext() {
        return mContext;
    }

    @Override
    public void onAfterDeleteMessages(int deleteMsgCount) {
        // Deletion ends multi-select mode, which also clears the selection.
        changeToChatModel();
    }

    @Override
    public void onPreQueryMessagesFromLocalAfterMessageId() {
        // Sets loading so messages pushed during this query are ignored while the list is empty.
        mChatDataManager.setLoading(true);
    }

    @Override
    public void onPostQueryMessagesFromLocalAfterMessageId(List<AbstractDisplayMessage> historyMessages) {
        // A non-empty result replaces the whole list; an empty or null one leaves it, but loading
        // is cleared either way.
        if (historyMessages != null && !historyMessages.isEmpty()) {
            mChatDataManager.getMessages().clear();
            mChatDataManager.getMessages().addAll(0, historyMessages);
            notifyListDataChanged();
        }
        mChatDataManager.setLoading(false);
    }

    @Override
    public void onMessageClick(Object object) {

    }

    @Override
    public void onUnReadMsgQueryFinish(List<AbstractDisplayMessage> unReadMessages) {

    }

    @Override
    public void onRefreshEmoji() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the static mode flag so the next chat screen starts in normal mode, then empties
        // the list and removes the observer registered in init.
        Constants.INTERCEPTTOUCHEVENT = false;
        mChatDataManager.getMessages().clear();
        unRegisterMessageMonitor(mChatDataManager.getConversationId());
    }

}
