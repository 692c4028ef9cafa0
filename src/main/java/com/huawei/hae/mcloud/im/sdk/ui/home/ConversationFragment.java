/*
 * Shows the conversation tab: a list of chats taken from the conversation facade's display data.
 * The list is reset when the facade says an IM event needs it, and after each long-press menu
 * action. A long press stores the chosen ChatModel in mCurrentOperateChatModel and opens a reused
 * menu dialog. onMenuClick then applies delete, pin or read-state changes to that stored
 * conversation, so the long press must come first. After each refresh the total unread count is
 * posted to HomeFragmentActivity for index 0.
 */
package com.huawei.hae.mcloud.im.sdk.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMFragment;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.ConversationAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.widget.DialogMenu;

/**
 * Description: 会话 1. 群聊 2. 单聊 3. 公众号
 */
public class ConversationFragment extends AbstractIMFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogMenu.MenuOnItemClickListener {

    private DialogMenu mDialogMenu;
    private ChatModel mCurrentOperateChatModel;

    private IConversationApiFacade mConversationApiFacade = ConversationApiFacade.getInstance();
    private ConversationAdapter mAdapter;

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mcloud_im_conversation, null);
        setImmersiveMode();
        initHeader();
        setHeader();
        initUI();
        return rootView;
    }

    private void setHeader() {
        displayBackButton(false);
        setTitle(R.string.mcloud_im_home_tab_conversation);
    }

    private void initUI() {
        ListView mListView = (ListView) findViewById(R.id.lv_conversation);
        mAdapter = new ConversationAdapter(getActivity());
        // The adapter gets its first models from the facade, and refreshUI resets them the same
        // way.
        mAdapter.setChatModels(mConversationApiFacade.getDisplayDatas());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkConnectionState();
        // Redraws from the data the adapter already holds, then republishes the unread total so it
        // is current each time the tab resumes.
        mAdapter.notifyDataSetChanged();

        setMessageUnRead(0, getAllUnReadNum());
    }

    private int getAllUnReadNum() {
        return mConversationApiFacade.getAllUnReadNum();
    }

    /**
     * 接收EventBus发布的数据回话刷新事件
     *
     * @param imEvent
     */
    public void onEventMainThread(IMEvent imEvent) {
        // The facade decides for each event; events it rejects leave the list as it is.
        if (mConversationApiFacade.isConversationNeedRefresh(imEvent)) {
            refreshUI();
        }
    }

    public void setMessageUnRead(final int index, final int num) {
        // Posting to the main looper lets callers on any thread use this. The activity is checked
        // inside run() because the fragment may be detached by the time it runs, and only
        // HomeFragmentActivity receives the count.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && activity instanceof HomeFragmentActivity) {
                    ((HomeFragmentActivity) activity).setMessageUnRead(index, num);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored as on a long press; the chat screen receives only the conversation id.
        mCurrentOperateChatModel = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
        intent.putExtra("conversationId", mCurrentOperateChatModel.getConversation().
                getConversationId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        mCurrentOperateChatModel = (ChatModel) parent.getItemAtPosition(position);
        if (mCurrentOperateChatModel != null) {
            showMenuDialog(mCurrentOperateChatModel);
        }

        //返回为true之后才能拦截item的click事件
        return true;
    }

    /**
     * 创建会话列表长按操作菜单
     */
    private void showMenuDialog(ChatModel chatModel) {
        // The dialog is built once, with this fragment as its listener. Later calls clear its
        // items and rebuild them for the pressed chat, always starting with delete.
        if (mDialogMenu == null) {
            mDialogMenu = new DialogMenu(getActivity(), R.style.mcloud_im_dialog_style);
            mDialogMenu.setOnItemClickListener(this);
        } else {
            mDialogMenu.clearMenuItems();
        }

        mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_delete));

        // A set-top time of 0 offers pinning, and any other value offers unpinning. The unread
        // count works the same way: 0 offers mark-unread, and any other count offers mark-read.
        if (0 == chatModel.getConversation().getSetTopTime()) {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_top));
        } else {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_not_set_top));
        }

        if (0 == chatModel.getConversation().getUnReadNum()) {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_unreaded));
        } else {
            mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_set_readed));
        }

        // The title is the talker's name in the language chosen by isZh().
        mDialogMenu.setTitle(chatModel.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh()));
        mDialogMenu.show();
    }

    @Override
    public void onMenuClick(DialogMenu.MenuInfo menuInfo) {
        // Menu entries are identified by their string resource ids, so each branch must match an
        // id added in showMenuDialog. Any other id changes nothing but still refreshes and
        // dismisses.
        int conversationId = mCurrentOperateChatModel.getConversation().getConversationId();
        if (menuInfo.id == R.string.mcloud_im_menu_set_top) {
            mConversationApiFacade.markConversationTop(conversationId, true);
        } else if (menuInfo.id == R.string.mcloud_im_menu_delete) {
            mConversationApiFacade.deleteConversation(conversationId);
        } else if (menuInfo.id == R.string.mcloud_im_menu_not_set_top) {
            mConversationApiFacade.markConversationTop(conversationId, false);
        } else if (menuInfo.id == R.string.mcloud_im_menu_set_readed) {
            mConversationApiFacade.updateConversationReadStatus(conversationId, true);
        } else if (menuInfo.id == R.string.mcloud_im_menu_set_unreaded) {
            mConversationApiFacade.updateConversationReadStatus(conversationId, false);
        }

        refreshUI();
        mDialogMenu.dismiss();
    }

    /**
     * Does nothing until initUI has created the adapter, for example when an event arrives before
     * the view exists.
     */
    private void refreshUI() {
        if (mAdapter != null) {
            mAdapter.setChatModels(mConversationApiFacade.getDisplayDatas());
            setMessageUnRead(0, getAllUnReadNum());
        }
    }
}
