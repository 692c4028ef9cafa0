package com.huawei.honorcircle.imfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactSearchActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactsActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.DialogMenu;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.imfragment.adapter.ChatConversationRecycleAdapter;
import com.huawei.honorcircle.imfragment.adapter.PopupMenuAdapter;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list screen. Data loads on pool threads, and every view update is routed back
 * through mHandler so it runs on the main thread.
 */
public class ChatListFragment extends ChatListAbstractIMFragment implements
        DialogMenu.MenuOnItemClickListener, View.OnClickListener,
        ChatConversationRecycleAdapter.OnRecyclerViewItemClickListener,
        ChatConversationRecycleAdapter.OnRecyclerViewItemLongClickListener {


    private Context context;
    private List<ChatModel> datas;
    private ChatConversationRecycleAdapter mAdapters;
    private int currentposition;


    private RecyclerView mListView;


    private PopupWindow mPopMenuWindow;
    private LayoutInflater inflater;
    private LinearLayout addPersonView;
    private RelativeLayout clickReconnection;
    private LinearLayout communicationView;
    private PopupMenuAdapter popupMenuAdapter;
    /**
     * 刷新消息界面的Handler
     */
    private static final int FLUSH_DATA_MESSAGE = 1;

    /**
     * 更新消息未读数的Handler
     */
    private static final int UPDATE_UNREAD_MESSAGE_NUMBER = 2;


    private static final int UPDATE_CONVERSATION_READ_STATUS = 3;


    /* 当前操作的消息数据实体 */
    private ChatModel mCurrentOperateChatModel;

    /* 弹出菜单对象 */
    private DialogMenu mDialogMenu;

    private IConversationApiFacade mConversationApiFacade = ConversationApiFacade.getInstance();


    /* 子View刷新handler */
    private ChatListMessageHandler mHandler;

    private LinearLayout noDataView;

    private TextView chatTitleView;
    private TextView nomessageView;
    private TextView sendMessageNoDataView;

    // 获取未读消息数的回调接口
    private UnreadMessagesNumberListener unreadMessagesNumberListener;

    /* 更新UI Message Handler  ： 防止内存泄露 */
    private static class ChatListMessageHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the fragment alive after it is
         * destroyed.
         */
        private WeakReference<ChatListFragment> reference;

        public ChatListMessageHandler(ChatListFragment fragment) {
            reference = new WeakReference<ChatListFragment>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped without touching
            // any view.
            ChatListFragment fragment = reference.get();
            if (fragment != null) {
                switch (msg.what) {
                    /* 刷新消息界面 */
                    case FLUSH_DATA_MESSAGE:
                        fragment.setupChatMessage();
                        break;
                    /* 更新消息未读数 */
                    case UPDATE_UNREAD_MESSAGE_NUMBER:
                        fragment.updateUnreadMessageNumber(msg.arg1);
                        break;
                    case UPDATE_CONVERSATION_READ_STATUS:
                        // arg1 is the adapter position captured when the row was clicked. It is
                        // not looked up again against the list shown now.
                        fragment.refreshItem(msg.arg1);
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Image loading is paused during drag and fling and resumes only once scrolling is idle.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    ImageLoader.getInstance().resume();
                    break;
                default:
                    ImageLoader.getInstance().pause();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };

    /*
     * 构造方法
     */
    public ChatListFragment() {

    }

    /**
     * With the no-argument constructor the listener stays null, and every unread-count callback
     * below is skipped.
     */
    public ChatListFragment(UnreadMessagesNumberListener unreadMessagesNumberListener) {
        this.unreadMessagesNumberListener = unreadMessagesNumberListener;
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // The stored context is later cast to MainActivity, so the host activity must be one.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        rootView = layoutInflater.inflate(R.layout.chat_lists_infor_layout, null);
        Log.d("Login IM User ***** ********** + "
                + MCloudIMApplicationHolder.getInstance().getLoginUser());
        return rootView;
    }


    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(R.id.chat_list_info_title);
        setTitleImmersePadding(titleLayout);
    }



    @Override
    public void initView() {
        /* 点击立即重连View */
        clickReconnection = (RelativeLayout) rootView.findViewById(R.id.chat_message_backgroud);
        /* 通讯录子View */
        communicationView = (LinearLayout) rootView.findViewById(R.id.chat_list_communication);
        /* 添加联系人子View */
        addPersonView = (LinearLayout) rootView.findViewById(R.id.chat_list_add_person);
        /* 没有数据子View */
        noDataView = (LinearLayout) rootView.findViewById(R.id.show_no_data_view);

        /*  获得最近联系人滚动控  */
        mListView = (RecyclerView) rootView.findViewById(R.id.chat_list_lv_conversation);

        chatTitleView = (TextView) rootView.findViewById(R.id.chat_lists_name);
        nomessageView = (TextView) rootView.findViewById(R.id.current_time_nomessage);
        sendMessageNoDataView = (TextView) rootView.findViewById(R.id.send_message_nodata);

        initHeader();
    }


    @Override
    public void initData() {

        // The handler must exist before flushDataMethod runs, because the background load posts to
        // it.
        mHandler = new ChatListMessageHandler(this);
        mListView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setHasFixedSize(true);
        // This list is replaced wholesale by the result of each background load.
        datas = new ArrayList<ChatModel>(15);
        mAdapters = new ChatConversationRecycleAdapter(context);
        mListView.setAdapter(mAdapters);
        mListView.addOnScrollListener(mScrollListener);
        flushDataMethod();
        getAllUnreadMessageNumberAsync();
        initPopupWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume");
        // onResume runs on every return to the fragment, and EventBus refuses a second
        // registration of the same subscriber.
        boolean isRegist = EventBus.getDefault().isRegistered(this);
        if (!isRegist) {
            EventBus.getDefault().register(this);
        }
        checkConnectionState();
        ((MainActivity) context).setMainMenuVisible(View.VISIBLE);
        ((MainActivity) context).setMainMenuSelected(3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationUtils.cancelCurrentNotify();
        // Unregistering happens only here, so events are still received while the fragment is
        // paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the conversations off the main thread. datas is assigned on the pool thread and read
     * on the main thread in setupChatMessage.
     */
    private void flushDataMethod() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 获取界面数据
                datas = mConversationApiFacade.getDisplayDatas();
                // Sent after the assignment, so the handler sees the new list.
                mHandler.sendEmptyMessage(FLUSH_DATA_MESSAGE);
            }
        });
    }

    /**
     * An empty result shows the no-data view instead of handing the list to the adapter.
     */
    private void setupChatMessage() {
        int contactRosterSize = datas.size();
        if (contactRosterSize != 0) {
            noDataView.setVisibility(View.GONE);
            mAdapters.setChatModels(datas);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    private void updateUnreadMessageNumber(int unreadNumber) {
        if (unreadMessagesNumberListener != null) {
            unreadMessagesNumberListener.addUnreadMessage(unreadNumber);
        }
    }


    @Override
    public void onItemClick(final ChatModel chatModel, final int position) {
        // 维护当前操作的消息
        mCurrentOperateChatModel = chatModel;
        Conversation conversation = mCurrentOperateChatModel.getConversation();
        // Conversations whose not-disturb value is 1 are not reported to the bottom badge.
        int notDisturb = mCurrentOperateChatModel.getConversation().getNotDisturb();
        if (notDisturb != 1) {
            int rosterUnReadNumber = conversation.getUnReadNum();
            // Zero unread messages, or no listener, reports nothing.
            if (rosterUnReadNumber != 0 && unreadMessagesNumberListener != null) {
                // 主界面上的底部显示可读的数字
                unreadMessagesNumberListener.unreadMessageNub(rosterUnReadNumber);
            }
        }
        // 启动消息发送界面
        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
        intent.putExtra("conversationId", mCurrentOperateChatModel.getConversation().getConversationId());
        context.startActivity(intent);

        // 清除未读消息
        updateConversationReadStatusAsync(chatModel, position);
    }


    /**
     * Marks the conversation read on a pool thread, then refreshes its row through the handler. It
     * runs after the chat room is launched, so the launch does not wait on it.
     */
    private void updateConversationReadStatusAsync(final ChatModel chatModel, final int position) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                mConversationApiFacade.updateConversationReadStatus(chatModel.getConversation()
                        .getConversationId(), true);
                long endTime = System.currentTimeMillis();
                Log.e("updateConversationReadStatus: " + (endTime - startTime));
                Message message = Message.obtain();
                message.what = UPDATE_CONVERSATION_READ_STATUS;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }


    private void refreshItem(int position) {
        mAdapters.notifyItemChanged(position);
    }


    @Override
    public void onItemLongClick(ChatModel chatModel, int position) {
        // The position at the long click; the delete action looks the chat up again.
        currentposition = position;
        mCurrentOperateChatModel = chatModel;
        showMenuDialog(mCurrentOperateChatModel);
    }


    @Override
    public void initListener() {
        communicationView.setOnClickListener(this);
        addPersonView.setOnClickListener(this);
        sendMessageNoDataView.setOnClickListener(this);
        mAdapters.setOnRecyclerViewItemClickListener(this);
        mAdapters.setOnRecyclerViewItemLongClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setMainMenuVisible(View.GONE);
    }

    /**
     * EventBus delivers this on the main thread. The total unread count is recomputed only when a
     * listener exists, but the list reloads on every event that needs a refresh.
     */
    public void onEventMainThread(IMEvent event) {
        if (mConversationApiFacade.isConversationNeedRefresh(event)) {
            if (unreadMessagesNumberListener != null) {
                getAllUnreadMessageNumberAsync();
            }
            refreshUIS();
        }
    }

    /**
     * 显示单聊消息菜单对话框
     */
    private void showMenuDialog(final ChatModel chatModel) {
        // One dialog is created and reused. Its items are cleared on each reuse so they do not
        // pile up.
        if (mDialogMenu == null) {
            mDialogMenu = new DialogMenu(getActivity(), R.style.mcloud_im_dialog_style);
            mDialogMenu.setOnItemClickListener(this);
        } else {
            mDialogMenu.clearMenuItems();
        }
        mDialogMenu.setCanceledOnTouchOutside(true);
        mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_delete));
        // A zero top time offers pinning; any other value offers unpinning.
        if (chatModel.getConversation().getSetTopTime() == 0) {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_top));
        } else {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_not_set_top));
        }
        // Zero unread offers "mark unread"; otherwise "mark read".
        if (chatModel.getConversation().getUnReadNum() == 0) {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_unreaded));
        } else {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_readed));
        }
        mDialogMenu.setTitle(chatModel.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh()));
        mDialogMenu.show();
    }


    @Override
    public void onMenuClick(DialogMenu.MenuInfo menuInfo) {
        // Acts on the conversation saved by the last long click.
        int conversationId = mCurrentOperateChatModel.getConversation().getConversationId();
        mDialogMenu.dismiss();
        if (menuInfo.id == R.string.mcloud_im_menu_set_top) {
            mConversationApiFacade.markConversationTop(conversationId, true);
        } else if (menuInfo.id == R.string.mcloud_im_menu_delete) {
            // The row of the long-clicked chat is removed where it is now; a reload since the long
            // click may have moved it.
            int position = mAdapters.getmChatModels().indexOf(mCurrentOperateChatModel);
            Log.d("currentposition = " + position);
            if (position != -1) {
                mAdapters.getmChatModels().remove(position);
                mAdapters.notifyItemRemoved(position);
            }
            mConversationApiFacade.deleteConversation(conversationId);

        } else if (menuInfo.id == R.string.mcloud_im_menu_not_set_top) {
            mConversationApiFacade.markConversationTop(conversationId, false);
        } else if (menuInfo.id == R.string.mcloud_im_menu_set_readed) {
            mConversationApiFacade.updateConversationReadStatus(conversationId, true);
        } else if (menuInfo.id == R.string.mcloud_im_menu_set_unreaded) {
            mConversationApiFacade.updateConversationReadStatus(conversationId, false);
        }
        // 更新消息界面和未读消息数
        getAllUnreadMessageNumberAsync();
        // Delete already removed its row above, so only the other actions trigger a full reload.
        if (menuInfo.id != R.string.mcloud_im_menu_delete) {
            flushDataMethod();
        }
    }

    /**
     * The result reaches the listener through the handler as UPDATE_UNREAD_MESSAGE_NUMBER. The
     * handler skips it when no listener is set.
     */
    private void getAllUnreadMessageNumberAsync() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mConversationApiFacade != null) {
                    int unreadNumber = mConversationApiFacade.getAllUnReadNum();
                    // 发送消息
                    Message message = Message.obtain();
                    message.what = UPDATE_UNREAD_MESSAGE_NUMBER;
                    message.arg1 = unreadNumber;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void refreshUIS() {
        // Events can arrive before initData has created the adapter; the reload is skipped then.
        if (mAdapters == null) {
            LogTools.getInstance().i("wwd", "mAdapter  null");
        } else {
            flushDataMethod();
        }
    }

    private void initPopupWindow() {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.mcloud_im_popup_menu, null);
        ListView mListView = (ListView) layout.findViewById(R.id.list);
        List<MenuItem> menuItems = new ArrayList<MenuItem>(15);
        menuItems.add(new MenuItem(R.string.mcloud_im_contact_build_multi_chat_title, R.drawable.mcloud_im_launch_chat));
        menuItems.add(new MenuItem(R.string.mcloud_im_contact_add_title, R.drawable.mcloud_im_add_friend));
        popupMenuAdapter = new PopupMenuAdapter(menuItems, getActivity(), 1);
        mListView.setAdapter(popupMenuAdapter);
        // The width of 160 dp is converted to pixels. Height wraps the two menu rows.
        mPopMenuWindow = new PopupWindow(layout, Utils.dip2px(getActivity(), 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopMenuWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the window on older
        // platform versions.
        mPopMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopMenuWindow.setOutsideTouchable(true);
    }

    private void showOrHidePopWindow(View v) {
        if (mPopMenuWindow != null) {
            if (mPopMenuWindow.isShowing()) {
                mPopMenuWindow.dismiss();
            } else {
                // The same button toggles the menu, dismissing it if it is already shown.
                mPopMenuWindow.showAsDropDown(v, 0, -10);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.chat_list_communication:
                goToContactsActivity();
                break;
            case R.id.chat_list_add_person:
                showOrHidePopWindow(v);
                // The adapter is given the window only after it has been shown or hidden.
                popupMenuAdapter.setmPopMenuWindow(mPopMenuWindow);
                break;
            case R.id.send_message_nodata:
                Intent searchIntent = new Intent(getActivity(), ContactSearchActivity.class);
                searchIntent.putExtra("action", "server_search");
                searchIntent.putExtra("isFirstLoginApp", "yes");
                getActivity().startActivity(searchIntent);
                break;

            default:
                break;
        }
    }

    private void goToContactsActivity() {
        getActivity().startActivity(new Intent().setClass(getActivity(), ContactsActivity.class));
    }

    @Override
    public void refreshViewText() {
        super.refreshViewText();
        chatTitleView.setText(getResources().getString(R.string.menu_chat));
        nomessageView.setText(getResources().getString(R.string.no_chat_message));
        sendMessageNoDataView.setText(getResources().getString(R.string.start_chat));
    }


    /**
     * 获取未读消息数
     */
    public interface UnreadMessagesNumberListener {
        /**
         * Receives the total unread count from getAllUnReadNum.
         */
        void addUnreadMessage(int numberFlag);

        /**
         * Receives one conversation's unread count when that conversation is opened.
         */
        void unreadMessageNub(int numberFlag);
    }
}
