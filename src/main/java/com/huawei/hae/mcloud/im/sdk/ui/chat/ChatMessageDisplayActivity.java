/*
 * Searches the text history of one conversation, a group room or a single chat, and shows matches
 * in a paged list that opens the chat at a tapped message. Each change to the search field posts a
 * first-page query to mLooper. Reaching the bottom of the list posts the next page. A query's
 * result map becomes HistoryMessageModel items that go through mHandler to UIHandler. UIHandler
 * stores the returned page numbers and then replaces or extends the adapter data. The conversation
 * is found through the intent's conversationId, and mLooper runs from onCreate until onDestroy.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.SingleChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.LooperThreadHandlerUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.ChatMessageDisplayAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMessageDisplayActivity extends AbstractIMActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes for UIHandler: REFRESH_UI replaces the adapter's list with a first-page
     * result, ADD_DATA_REFRESH_UI appends a further page.
     */
    private static final int REFRESH_UI = 10;
    private static final int ADD_DATA_REFRESH_UI = 20;
    private EditText searchMsgEdit;
    private ListView listView;
    private LooperThreadHandlerUtil mLooper = new LooperThreadHandlerUtil();
    private Handler mHandler = new UIHandler(this);
    private ChatMessageDisplayAdapter adapter;
    private View bottomView;
    private int conversationId; // 会话id
    private InputMethodManager imm;
    /**
     * Set when a page load is posted from the scroll listener, so that repeated idle events at the
     * bottom cannot queue a second load. It is cleared by refreshUI, addMsgAndRefreshUI or
     * postPageFailed.
     */
    private boolean loading = false;
    /**
     * Both page values are overwritten from each delivered result (msg.arg1 and msg.arg2). For
     * example, after page 1 of 3 is shown, the next bottom scroll raises currentPage to 2, and 2
     * <= 3 allows the query.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Kept up to date by onScroll and read when scrolling stops, so a load starts only if the last
     * row was visible.
     */
    private boolean isBottom = false;
    private String searchKey;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the keyboard, then uses the type of the row's talker to pick the group or single
        // chat screen, passing the message id of the tapped result.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (adapter.datas.get(position).getTalker() instanceof Room) {
            ChatManageUtils.launchGroupRoom(ChatMessageDisplayActivity.this,
                    (Room) (adapter.datas.get(position).getTalker()),
                    adapter.datas.get(position).getChatMessage().getMessage().getMessageId(),
                    false);
        } else if (adapter.datas.get(position).getTalker() instanceof Contact) {
            ChatManageUtils.launchSingleRoom(ChatMessageDisplayActivity.this,
                    (Contact) (adapter.datas.get(position).getTalker()),
                    adapter.datas.get(position).getChatMessage().getMessage().getMessageId(),
                    false);
        }

    }

    class SearchHistoryTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The runnables below query the text captured when they are posted, and skip it if the
            // field has changed by the time they run.
            searchKey = charSequence.toString().trim();
            // Captured so each posted runnable queries the text typed at posting time, not a later
            // value.
            final String key = searchKey;
            // Clearing the field empties the list and restores the hint without any query.
            if (TextUtils.isEmpty(searchKey)) {
                searchMsgEdit.setHint(
                        getResources().getString(R.string.mcloud_im_pubsub_relay_searchhint));
                adapter.updateMessage(new ArrayList<HistoryMessageModel>());
            } else {
                // The conversation's chat type picks which facade is searched. It is looked up
                // again on each keystroke.
                if (ChatType.ROOM == getChatModel().getConversation().getChatType()) {
                    mLooper.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (key.equals(searchKey)) {
                                queryRoomChatMessage(key);
                            }
                        }
                    }, searchKey);
                } else if (ChatType.SINGLE == getChatModel().getConversation().getChatType()) {
                    mLooper.addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (key.equals(searchKey)) {
                                querySingleChatMessage(key);
                            }
                        }
                    }, searchKey);
                }

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_chat_message_display_activity);
        setImmersiveMode();
        initView();
        processIntent();
        // mLooper is started after the views and conversationId are set up and is quit in
        // onDestroy, so queries are posted only while the activity is alive.
        mLooper.start();
    }

    private void initView() {
        searchMsgEdit = (EditText) findViewById(R.id.roster_edit);
        listView = (ListView) findViewById(R.id.list_view);
        searchMsgEdit.setHint(
                getResources().getString(R.string.mcloud_im_pubsub_relay_searchhint));
        searchMsgEdit.addTextChangedListener(new SearchHistoryTextWatcher());
        findViewById(R.id.iv_back).setOnClickListener(this);
        adapter = new ChatMessageDisplayAdapter(this);
        listView.setAdapter(adapter);
        bottomView = LayoutInflater.from(ChatMessageDisplayActivity.this).inflate(R.layout
                .mcloud_im_pubsub_history_info_bottom, null);
        listView.setOnScrollListener(scrollListener);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Returning false hides the keyboard on touch but leaves scrolling and item clicks to the
        // list.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        listView.setOnItemClickListener(this);
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // 当不滑动时
            if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                //加载更多功能的代码

                if (!loading) {
                    loading = true;
                    // The page number is raised before the bounds check. Past totalPage, only a
                    // toast is shown.
                    currentPage++;
                    if (currentPage <= totalPage) {
                        LogTools.getInstance().d(TAG, "currentPager===>" + currentPage);
                        final String key = searchKey;
                        // Page and key are fixed here, so the runnable asks for this exact page
                        // and is dropped if the search text has changed since.
                        final int page = currentPage;
                        if (ChatType.SINGLE == getChatModel().getConversation().getChatType()) {

                            mLooper.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (key.equals(searchKey)) {
                                        querySingleChatMsgByPage(key, page, ADD_DATA_REFRESH_UI);
                                    }
                                }
                            }, key);

                        } else if (ChatType.ROOM == getChatModel().getConversation().getChatType()) {
                            mLooper.addRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (key.equals(searchKey)) {
                                        queryRoomChatMsgByPage(key, page, ADD_DATA_REFRESH_UI);
                                    }
                                }
                            }, key);

                        }
                    } else {
                        ToastUtil.showToast(ChatMessageDisplayActivity.this, " last page");
                    }


                }
            }else {
                isBottom = false;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The bottom is reached when the visible window ends at the last item, e.g. first 5 +
            // visible 10 == total 15.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                isBottom = true;
            } else {
                isBottom = false;
            }
        }

    };


    /**
     * Holds the activity through a weak reference, so queued results do not keep a destroyed
     * activity alive. Messages arriving after it is collected are ignored.
     */
    public static class UIHandler extends Handler {
        private WeakReference<ChatMessageDisplayActivity> wr = null;

        public UIHandler(ChatMessageDisplayActivity activity) {
            wr = new WeakReference<ChatMessageDisplayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (wr != null) {
                ChatMessageDisplayActivity activity = wr.get();
                if (activity != null) {
                    // A null list is skipped, so page state is only updated together with data.
                    List<HistoryMessageModel> messageList = (List<HistoryMessageModel>) msg.obj;
                    if (messageList != null) {
                        // The page index and page count from the query result replace the
                        // activity's paging state before the list is updated.
                        activity.currentPage = msg.arg1;
                        activity.totalPage = msg.arg2;
                        switch (msg.what) {
                            case REFRESH_UI:
                                activity.refreshUI(messageList);
                                break;
                            case ADD_DATA_REFRESH_UI:
                                activity.addMsgAndRefreshUI(messageList);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with a new search's first page and allows further page loads.
     */
    public void refreshUI(List<HistoryMessageModel> historyMessageModels) {
        adapter.updateMessage(historyMessageModels);
        loading = false;
    }

    /**
     * Appends a later page below the rows already shown and allows the next load.
     */
    public void addMsgAndRefreshUI(List<HistoryMessageModel> historyMessageModels) {

        adapter.addMessage(historyMessageModels);
        loading = false;
    }

    private void processIntent() {
        // -1 when the intent carries no conversationId. getChatModel passes it on unchanged.
        conversationId = getIntent().getIntExtra("conversationId", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLooper.quit();
    }

    private void queryRoomChatMessage(String key) {
        // A room search always starts at page 1 and replaces the list.
        queryRoomChatMsgByPage(key, 1, REFRESH_UI);
    }

    /**
     * Also posted from the scroll listener, so page loads after the first run on the looper
     * thread like first-page searches.
     */
    private void queryRoomChatMsgByPage(String key, int currentPage, final int what) {
        Map<String, Object> messages = null;

        // Rooms are searched by room name and service name from the current conversation.
        messages =
                RoomChatManagerApiFacade.getInstance().queryGroupChatMessageWithRoomId(getChatModel().getConversation()
                        .getRoomName(), getChatModel().getConversation().getServiceName(), key, currentPage);

        if (messages != null) {
            sendHandleMessage(messages, what);
        } else {
            // A null result still has to reach the UI thread, so loading is cleared and a failed
            // append can be retried.
            postPageFailed(what);
        }

    }

    /**
     * search single chat message
     *
     * @param searchKey
     */
    private void querySingleChatMessage(String searchKey) {

        // Single chats are searched by the conversation's w3account.
        Map<String, Object> messages =
                SingleChatManagerApiFacade.getInstance().querySingleChatMessageWithW3account(getChatModel().getConversation().getW3account(),
                        searchKey, 0);

        if (messages != null) {
            sendHandleMessage(messages, REFRESH_UI);
        }

    }

    private void querySingleChatMsgByPage(String searchKey, int currentPage, final int what) {


        Map<String, Object> messages =
                SingleChatManagerApiFacade.getInstance().querySingleChatMessageWithW3account(getChatModel().getConversation().getW3account(),
                        searchKey, currentPage);

        if (messages != null) {
            sendHandleMessage(messages, what);
        } else {
            postPageFailed(what);
        }

    }

    /**
     * Runs on mHandler so paging state changes on the same thread as UIHandler. For an append, the
     * page increment is undone: a failed page 2 sets currentPage back to 1, and the next bottom
     * scroll asks for page 2 again.
     */
    private void postPageFailed(final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == ADD_DATA_REFRESH_UI) {
                    currentPage--;
                }
                loading = false;
            }
        });
    }


    /**
     * Converts a facade result map into HistoryMessageModel rows and hands them to UIHandler with
     * the page numbers. Each Integer entry must be present, since unboxing null throws
     * NullPointerException.
     */
    private void sendHandleMessage(Map<String, Object> messages, int what) {
        int totalMessage = (Integer) messages.get("SearchAmountKey");
        int pageIndex = (Integer) messages.get("SearchPageIndexKey");
        int pageCount = (Integer) messages.get("SearchPageSizeKey");
        // Each entry is later cast to TextMessage, so any other message subtype in this list
        // throws ClassCastException.
        List<AbstractDisplayMessage> textMessages = (List<AbstractDisplayMessage>) messages.get("SearchDataKey");
        String searchKey = (String) messages.get("SearchTextKey");

        LogTools.getInstance().d(TAG, "searchKey: " + searchKey + "  totalMessages: " + totalMessage
                + "  currentIndex: " + pageIndex + "  totalPage: " + pageCount
                + " textMessages: " + textMessages.size());
        HistoryMessageModel messageModel;
        List<HistoryMessageModel> messageModels = new ArrayList<HistoryMessageModel>();
        for (AbstractDisplayMessage chatMessage : textMessages) {
            messageModel = new HistoryMessageModel();
            messageModel.setChatMessage((TextMessage) chatMessage);
            // Every row gets the conversation's own talker, which onItemClick later uses to choose
            // the room or single chat screen.
            messageModel.setTalker(getChatModel().getAbstractTalker());
            messageModels.add(messageModel);
        }

        // arg1 carries the page index and arg2 the page count. UIHandler copies them into
        // currentPage and totalPage.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = messageModels;
        message.arg1 = pageIndex;
        message.arg2 = pageCount;
        mHandler.sendMessage(message);

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            finish();
        }

    }


    /**
     * Fetched from ConversationApiFacade on every call rather than cached, using the
     * conversationId read from the intent.
     */
    private ChatModel getChatModel() {
        return ConversationApiFacade.getInstance()
                .getChatModelByConversationId(conversationId);
    }

}
