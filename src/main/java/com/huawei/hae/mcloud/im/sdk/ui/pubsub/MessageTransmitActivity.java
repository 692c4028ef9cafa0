/*
 * Lets the user pick several recent conversations, contacts and group rooms as targets for
 * forwarding one message, with a search box that filters the list. On creation it reads the
 * payload from the launching intent and builds an expandable list. A pool thread then loads three
 * groups in turn: conversations (public-account ones skipped), contacts not already among them,
 * and rooms not already among them. Each group is appended to childModels and followed by a
 * QUERY_FINISH post, so the UI handler redraws as each group arrives. Typed text is filtered by
 * searchRunnable on a looper thread, which posts REFRESH_DATA with a filtered copy. The confirm
 * button opens a yes/no dialog; yes sends the payload to every selected target and finishes the
 * activity.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.TransmitInfo;
import com.huawei.hae.mcloud.im.api.event.TransmitMsgEventAbstract;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageSenderApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.LooperThreadHandlerUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter.ExpendableAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.model.ChatObjectModel;
import com.huawei.hae.mcloud.im.sdk.ui.widget.search.PhotoHorizontalScrollView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.search.SelectedAndSearchContainer;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息转发页面，多选，支持搜索功能
 */
public class MessageTransmitActivity extends AbstractIMActivity implements View.OnClickListener, PhotoHorizontalScrollView.onScrollItemStatueListener {

    private ExpandableListView expandableListView;
    private ExpendableAdapter mAdapter;
    /**
     * Set to the application context in initTitleView. onCreate calls that before queryFromLocal,
     * so the loader thread sees it when building picture URLs; the scroll listener also uses it to
     * reach the input method service.
     */
    private Context mContext;
    private TextView sureBtn;

    /**
     * These four are alternative payloads filled by parseParams. sendMessageToChat checks them in
     * field order and uses the first one present; mTransmitMessage is also overwritten with the
     * message each send returns.
     */
    private ImageMessage imageMessage;
    private String picLocalPath;
    private String pubsubCardMsgBody;
    private AbstractDisplayMessage mTransmitMessage;

    private SelectedAndSearchContainer selectedAndSearchContainer;
    /**
     * The forwarding confirmation dialog built by initDropCacheDialog and opened from the confirm
     * button.
     */
    private BaseDialog deleteDialog;
    private Float dialogTextSize;
    //handler更新UI
    private UIHandler mHandler = new UIHandler(this);
    /**
     * Holds one inner list per adapter group, appended by the loader in the order conversations,
     * contacts, rooms. Index i here must match adapter group i, because refreshUI and
     * searchRunnable both index it by group position.
     */
    private List<List<ChatObjectModel>> childModels = new ArrayList<List<ChatObjectModel>>();
    /**
     * A background looper thread that runs searchRunnable and keeps the current search string. It
     * is started in initExpandableListView and quit in onDestroy.
     */
    private LooperThreadHandlerUtil mainLooper = new LooperThreadHandlerUtil();
    private MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
    /**
     * Built once when the activity object is constructed, from the holder's context, login user
     * and language. It is only passed along when rendering a conversation's last-message text.
     */
    private AppEnvironment appEnvironment = AppEnvironment.getInstance(applicationHolder.getContext(), applicationHolder.getLoginUser(), applicationHolder.isZh());

	/**
	 * Holds the activity through a WeakReference so a queued message does not keep a destroyed
	 * activity reachable. Messages are dropped once the activity is gone or finishing.
	 */
	static class UIHandler extends Handler {
    	WeakReference<MessageTransmitActivity> wr;
    	public UIHandler(MessageTransmitActivity activity) {
            wr = new WeakReference<MessageTransmitActivity>(activity);
        }
		@Override
		public void handleMessage(Message msg) {
	        if (wr == null) {
	            return;
	        }
	        MessageTransmitActivity activity = wr.get();
	        if(activity != null && !activity.isFinishing()) {
	        	switch (msg.what) {
	        	// Redraws from the full, unfiltered childModels. It is posted after each loaded
	        	// group and when the search text is cleared.
	        	case QUERY_FINISH:
	        		activity.refreshUI();
	        		break;
                // Its obj is the per-group filtered list built by searchRunnable.
                case REFRESH_DATA:
                    @SuppressWarnings("unchecked")
                    List<List<ChatObjectModel>> models = (List<List<ChatObjectModel>>) msg.obj;
                    activity.refreshUI(models);
                    break;
	        	case FINISH_ACTIVITY:
                    activity.finishActivity();
                    break;
                default:
                    break;
				}
	        	super.handleMessage(msg);
	        }
		}
    };

    /**
     * These are the what codes dispatched by UIHandler. REQUEST_CODE is only matched in
     * onActivityResult.
     */
    private static final int QUERY_FINISH = 1;
    private static final int REFRESH_DATA = 5;
    private static final int REQUEST_CODE = 10;
    private static final int FINISH_ACTIVITY = 0x14;


    /**
     * Runs on the mainLooper thread. For each adapter group it keeps the models whose index string
     * contains the current search string. For example, search "li" keeps "lisi" but drops "wang".
     * A group with no match is still added as an empty list, so positions stay aligned with the
     * adapter's groups.
     */
    Runnable searchRunnable = new Runnable() {

        public void run() {

            List<List<ChatObjectModel>> models = new ArrayList<List<ChatObjectModel>>();
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                List<ChatObjectModel> list = new ArrayList<ChatObjectModel>();
                for (ChatObjectModel model : childModels.get(i)) {
                    if (model.getIndexStr().contains(mainLooper.getSearchStr())) {
                        list.add(model);
                    }
                }
                models.add(list);
            }

            // The result goes back through mHandler because only the main thread may touch the
            // list view and adapter.
            Message message = mHandler.obtainMessage();
            message.what = REFRESH_DATA;
            message.obj = models;
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. parseParams fills the payload before any send, initTitleView sets
        // mContext before the loader thread reads it, and initExpandableListView creates mAdapter
        // before the loader's first QUERY_FINISH is handled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_activity_message_transmit);
        findViewById(R.id.navigation_divider).setVisibility(View.GONE);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.menu_text_select));
        parseParams();
        initTitleView();
        isshowBackButton(true);
        initExpandableListView();
        queryFromLocal();
        initDropCacheDialog();
    }

    /**
     * Expands only the first group that has entries and collapses the rest. For example, group
     * sizes 0, 3, 5 leave group 1 open and groups 0 and 2 closed. Every index below the adapter's
     * group count must already exist in childModels.
     */
    public void refreshUI() {

        boolean isExpandGroup = true;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (childModels.get(i).size() > 0 && isExpandGroup) {
                expandableListView.expandGroup(i);
                isExpandGroup = false;
            } else {
                expandableListView.collapseGroup(i);
            }
        }

        mAdapter.setData(childModels);
    }

    /**
     * Unlike the no-argument version, this opens every group that has a match, so all search hits
     * are visible at once. groupExpandListener does not collapse other groups while a search
     * string is set.
     */
    public void refreshUI(List<List<ChatObjectModel>> models) {

        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (models.get(i).size() > 0) {
                expandableListView.expandGroup(i);
            } else {
                expandableListView.collapseGroup(i);
            }
        }

        mAdapter.setData(models);
    }

    /**
     * Reached through the FINISH_ACTIVITY message posted by sendMessageToChat.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * All local queries run on a pool thread. Each finished group is posted to the UI separately,
     * so conversations can show before contacts and rooms are loaded.
     */
    private void queryFromLocal() {

        ThreadPoolManager.getInstance().submit(new Runnable() {

            public void run() {
                //查询会话列表
                List<ChatModel> chatModels = ConversationApiFacade.getInstance().getDisplayDatas();

                List<ChatObjectModel> chatModelList = new ArrayList<ChatObjectModel>();

                for (ChatModel chatModel : chatModels) {

                    ChatObjectModel model = new ChatObjectModel();
                    //单聊
                    if (chatModel.getConversation().getChatType() == ChatType.SINGLE) {
                        model.setCommonName(chatModel.getConversation().getW3account());
                        model.setDepartmentName(MCloudIMApplicationHolder.getInstance().isZh() ? ((Contact) chatModel.getAbstractTalker()).getDepartment() : ((Contact) chatModel.getAbstractTalker()).getDepartmentEn());
                    } else if (chatModel.getConversation().getChatType() == ChatType.ROOM) {
                        //群聊
                        model.setCommonName(chatModel.getConversation().getRoomName());
                        model.setServiceName(chatModel.getConversation().getServiceName());
                        model.setMumber(((Room) chatModel.getAbstractTalker()).getMembersNum());
                    } else if (chatModel.getConversation().getChatType() == ChatType.PUBSUB) {
                        //公众号会话不加入列表
                        continue;
                    }

                    model.setUrl(chatModel.getAbstractTalker().getPicUrl(mContext, UrlUtils.isUniportal()));
                    AbstractMessage lastMessage = chatModel.getAbstractMessage();
                    // Starts as an empty string so toString below still works when the
                    // conversation has no last message.
                    CharSequence messageDisplayBody = "";
                    if (lastMessage != null) {
                        messageDisplayBody = ConversationApiFacade.getInstance().getLastMessageDisplayBody(chatModel.getAbstractMessage(), appEnvironment);
                    }
                    model.setLastMsg(messageDisplayBody.toString());
                    model.setChatName(chatModel.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh()));
                    model.setChatType(chatModel.getConversation().getChatType());
                    model.setTalker(chatModel.getAbstractTalker());
                    chatModelList.add(model);
                }

                // Added before the contact and room queries because the duplicate checks below
                // compare against chatModelList.
                childModels.add(chatModelList);

                Message mes0 = Message.obtain(mHandler);
                mes0.what = QUERY_FINISH;
                mes0.sendToTarget();

                List<ChatObjectModel> contactModels = new ArrayList<ChatObjectModel>();

                //查询联系人
                try {

                    List<Contact> localContacts = ContactApiFacade.getInstance().queryContactList();

                    for (Contact contact : localContacts) {
                        ChatObjectModel model = new ChatObjectModel();
                        model.setUrl(contact.getPicUrl(mContext, UrlUtils.isUniportal()));
                        model.setCommonName(contact.getW3account());
                        model.setChatName(contact.getName(MCloudIMApplicationHolder.getInstance().isZh()));
                        model.setDepartmentName(MCloudIMApplicationHolder.getInstance().isZh() ? contact.getDepartment() : contact.getDepartmentEn());
                        model.setChatType(ChatType.SINGLE);
                        model.setTalker(contact);
                        // This check uses ChatObjectModel equality. A contact that already appears
                        // as a conversation is listed only once, in the first group.
                        if (!chatModelList.contains(model)) {//之前已经查询到的会话不在加入到联系人列表
                            contactModels.add(model);
                        }
                    }
                } catch (IMAccessException e) {
                    // After a failed query the list is still added, empty or partial, so
                    // childModels still ends up with one entry per group.
                    LogTools.getInstance().e(TAG, e.getMessage(), e);
                }

                childModels.add(contactModels);

                Message mes1 = Message.obtain(mHandler);
                mes1.what = QUERY_FINISH;
                mes1.sendToTarget();


                List<ChatObjectModel> roomModels = new ArrayList<ChatObjectModel>();

                List<Room> rooms;
                try { //查询群列表
                    rooms = RoomChatManagerApiFacade.getInstance().queryGroupList();
                    // A null room list is treated like an empty one.
                    if (rooms != null) {
                        for (Room room : rooms) {
                            ChatObjectModel model = new ChatObjectModel();
                            model.setUrl(room.getPicUrl(mContext, UrlUtils.isUniportal()));
                            model.setCommonName(room.getRoomName());
                            model.setServiceName(room.getServiceName());
                            model.setChatName(room.getNaturalName());
                            model.setChatType(ChatType.ROOM);
                            model.setMumber(room.getMembersNum());
                            model.setTalker(room);
                            if (!chatModelList.contains(model)) {//之前已经查询到的会话不在加入到Room列表
                                roomModels.add(model);
                            }
                        }
                    }
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, e.getMessage(), e);
                }

                childModels.add(roomModels);

                Message mes2 = Message.obtain(mHandler);
                mes2.what = QUERY_FINISH;
                mes2.sendToTarget();
            }
        });

    }

    /**
     * Shows the back arrow, sets the title, hides the right-hand title button and stores the
     * application context in mContext.
     */
    private void initTitleView() {
        View backView = findViewById(R.id.message_chat_goback);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getResources().getString(R.string.mcloud_im_msg_transmit_title));

        View rightButtonView = findViewById(R.id.right);
        rightButtonView.setVisibility(View.GONE);
        mContext = getApplicationContext();
    }

    /**
     * 初始化ExpandableListView
     */
    private void initExpandableListView() {
        // Started before the search watcher is attached, so addRunnable always has a running
        // thread to post to.
        mainLooper.start();
        sureBtn = (TextView) findViewById(R.id.select_model_btn);
        sureBtn.setVisibility(View.VISIBLE);
        sureBtn.setOnClickListener(this);

        expandableListView = (ExpandableListView) findViewById(R.id.listView);
        mAdapter = new ExpendableAdapter(this);
        expandableListView.setAdapter(mAdapter);

        // Both add and remove callbacks pass the adapter's new selection count, which refreshes
        // the confirm button's label.
        mAdapter.setOnClickListener(new ExpendableAdapter.OnClickListener() {

            @Override
            public void onAddChatListener(int alreadyAddCount, ChatObjectModel model) {
                showBtn(alreadyAddCount);
            }

            @Override
            public void onDeleteChatListener(int alreadyAddCount, ChatObjectModel model) {
                showBtn(alreadyAddCount);
            }
        });

        //滚动列表的时候隐藏键盘
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        expandableListView.setOnGroupExpandListener(groupExpandListener);
        selectedAndSearchContainer = (SelectedAndSearchContainer) findViewById(R.id.search_container);
        selectedAndSearchContainer.setSearchEditTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text schedules searchRunnable with that text. Empty text cancels any
                // pending search and restores the full list through QUERY_FINISH.
                if (!TextUtils.isEmpty(s)) {
                    mainLooper.addRunnable(searchRunnable, s.toString());
                } else {
                    mainLooper.removeRunnable();
                    Message message = mHandler.obtainMessage();
                    message.what = QUERY_FINISH;
                    mHandler.sendMessage(message);
                }
            }
        });
        selectedAndSearchContainer.setOnScrollItemStatueListener(this);
    }

    /**
     * Gives accordion behaviour, one group open at a time, only while no search string is set.
     * During a search, refreshUI(models) may keep several groups open.
     */
    ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            if (TextUtils.isEmpty(mainLooper.getSearchStr())) {
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        }
    };

    @Override
    public void onItemDeleteByUser(Object tag) {
        if (tag instanceof ChatObjectModel && mAdapter.getAlreadyAddModels().contains(tag)) {
            mAdapter.getAlreadyAddModels().remove(tag);
            mAdapter.notifyDataSetChanged();
        }
        showBtn(mAdapter.getAlreadyAddModels().size());
    }

    /**
     * A count of 3 produces the confirm string followed by " (3)". A count of 0 or less shows the
     * bare string. Both branches set the same text colour.
     */
    private void showBtn(int alreadyAddCount) {
        String btnText = getResources().getString(R.string.mcloud_im_confirm);
        if (alreadyAddCount > 0) {
            sureBtn.setText(btnText + " (" + alreadyAddCount + ")");
            sureBtn.setTextColor(getResources().getColor(R.color.mcloud_im_sure_btn_textcolor));
        } else {
            sureBtn.setTextColor(getResources().getColor(R.color.mcloud_im_sure_btn_textcolor));
            sureBtn.setText(btnText);
        }
    }

    /**
     * Reads the payload extras under fixed keys. Extras that are absent stay null, which
     * sendMessageToChat treats as "not this payload".
     */
    private void parseParams() {
        Intent intent = getIntent();
        picLocalPath = intent.getStringExtra("pic_path");
        pubsubCardMsgBody = intent.getStringExtra("pubsub_card_msg_body");
        imageMessage = (ImageMessage) intent.getSerializableExtra("image_message");
        mTransmitMessage = (AbstractDisplayMessage) intent.getSerializableExtra("msg_fromwork");
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.message_chat_goback == id) {
            finish();
        } else if (id == R.id.mcloud_im_common_dialog_btn_confirm) {
        } else if (R.id.select_model_btn == id) {
            // The dialog only opens when at least one target is selected.
            if (mAdapter.getAlreadyAddModels().size() > 0) {
                deleteDialog.showDialog();
            }
        }
    }

    /**
     * Runs on the main thread from the dialog's yes button. The selection is copied first so the
     * loop works on a snapshot. FINISH_ACTIVITY is only queued, so the finish runs after every
     * send in this method has been issued.
     */
    private void sendMessageToChat() {

        List<ChatObjectModel> models = new ArrayList<ChatObjectModel>();
        models.addAll(mAdapter.getAlreadyAddModels());
        mHandler.sendEmptyMessage(FINISH_ACTIVITY);
        for (ChatObjectModel model : models) {
            // Each target gets its own sender bound to that talker's conversation id.
            int conversationId = ConversationApiFacade.getInstance().getConversationId(model.getTalker());
            MessageSenderApiFacade messageSenderApiFacade = new MessageSenderApiFacade(conversationId);
            if (imageMessage != null) {
                AbstractMessage message = imageMessage.getMessage();
                mTransmitMessage = messageSenderApiFacade.sendImageMessage(message.getBody(), message.getRawBody());
            } else if (!TextUtils.isEmpty(picLocalPath)) {
                mTransmitMessage = messageSenderApiFacade.sendImageMessage(picLocalPath);
            } else if (!TextUtils.isEmpty(pubsubCardMsgBody)) {
                mTransmitMessage = messageSenderApiFacade.sendPubsubCardMessage(pubsubCardMsgBody);
            } else if (mTransmitMessage != null) {
                // Forwarding an existing message keeps mTransmitMessage unchanged, so the same
                // message is forwarded to every target.
                messageSenderApiFacade.transmitMessage(mTransmitMessage);
            } else {
                // With no payload at all, the target is skipped and its last message is not
                // updated.
                continue;
            }
            // Updates the conversation's last-message record with the message just produced, or
            // with the forwarded one.
            ClientChatModelManager.getInstance().updateLastMessageOnMessageTransmit(mTransmitMessage.getMessage());
        }
    }

    private void showDialog() {
        String fail = getString(R.string.mcloud_im_msg_relay_issend);
        DialogUtils.showDialog(this, fail, getString(R.string.mcloud_im_confirm), this, null);
    }

    /**
     * Turns a forwarding result event into a success or failure toast. An event without its info
     * object is ignored.
     */
    public void onEventMainThread(TransmitMsgEventAbstract event) {
        if(event == null || event.getVo() == null) {
            return;
        }
        TransmitInfo vo = event.getVo();
        String prompt = null;
        if(vo.isSucess()){
            prompt = getResources().getString(R.string.mcloud_im_msg_send_sucess);
        } else {
            prompt = getResources().getString(R.string.mcloud_im_msg_send_fail);
        }
        ToastUtil.showToast(this, prompt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        childModels.clear();
        mAdapter.mAlreadyAddModels.clear();
        mAdapter.groups.clear();
        mAdapter.childs.clear();
        mainLooper.quit();
    }

    /**
     * Yes dismisses the dialog and then sends to the selected targets. No only dismisses it,
     * keeping the selection for another try.
     */
    private void initDropCacheDialog() {
        dialogTextSize = getResources().getDimension(R.dimen.m6sp);
        deleteDialog = new BaseDialog(this);
        deleteDialog.init();
        deleteDialog.dissmissTitle();
        deleteDialog.setContentText(getResources().getString(R.string.mcloud_im_msg_relay_issend));
        deleteDialog.setOkButton(getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismissDialog();
                //发送转发消息
                sendMessageToChat();
            }
        });

        deleteDialog.setCancleButton(getResources().getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismissDialog();
            }
        });
    }
}
