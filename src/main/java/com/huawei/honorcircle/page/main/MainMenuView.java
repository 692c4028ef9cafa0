package com.huawei.honorcircle.page.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.honorcircle.common.BaseFragmentActivity;
import com.huawei.honorcircle.imfragment.ChatListFragment;
import com.huawei.honorcircle.page.fragment.NotificationFragment;
import com.huawei.honorcircle.page.fragment.ProjectListFragment;
import com.huawei.honorcircle.page.fragment.SettingMainFragment;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragment;

import de.greenrobot.event.EventBus;

/**
 * The bottom bar of MainActivity: tab 0 projects, 1 notifications, 2 settings, 3 chat. A tap shows
 * the tab's page, kept in the fragment manager's cache under the tag that the pages use; the
 * notification tab carries the unread-message point, the chat tab the count of unread chat messages:
 * the chats' stored total from the start and at each IM event that refreshes them, and what its page reports.
 */
public class MainMenuView extends LinearLayout implements View.OnClickListener, ChatListFragment.UnreadMessagesNumberListener {
    static final String[] TAGS = {"ProjectListFragment", "NotificationFragment", "SettingMainFragment",
            "ChatListFragment"};
    private final TextView[] tabs = new TextView[4];
    private final TextView messagePoint;
    private final TextView chatPoint;
    private int chatUnread;
    private int selected = -1;

    public MainMenuView(Context context) {
        this(context, null);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.main_menu_view, this, true);
        tabs[0] = (TextView) findViewById(R.id.main_menu_project);
        tabs[1] = (TextView) findViewById(R.id.main_menu_notice);
        tabs[2] = (TextView) findViewById(R.id.main_menu_setting);
        tabs[3] = (TextView) findViewById(R.id.main_menu_chat);
        messagePoint = (TextView) findViewById(R.id.main_menu_message_point);
        chatPoint = (TextView) findViewById(R.id.main_menu_chat_point);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        setBottomMenuImage(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        if (index == selected || !(getContext() instanceof BaseFragmentActivity)) {
            return;
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) getContext();
        String tag = TAGS[index];
        if (activity.getManager().getQueue().cacheTags.contains(tag)) {
            activity.replaceToCacheFragment(tag);
        } else {
            activity.setCacheFragment(newTabFragment(index), tag);
        }
        setBottomMenuImage(index);
    }

    private SCTFragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new NotificationFragment();
            case 2:
                return new SettingMainFragment();
            case 3:
                return new ChatListFragment(this);
            default:
                return new ProjectListFragment();
        }
    }

    /** Marks tab fragmentTag (0..3) as the shown one. */
    public void setBottomMenuImage(int fragmentTag) {
        if (fragmentTag < 0 || fragmentTag >= tabs.length) {
            return;
        }
        selected = fragmentTag;
        int on = ContextCompat.getColor(getContext(), R.color.menu_text_select);
        int off = ContextCompat.getColor(getContext(), R.color.item_text_color_gray);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == fragmentTag ? on : off);
            tabs[i].setSelected(i == fragmentTag);
        }
    }

    public void setBottomMenuProject() {
        setBottomMenuImage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // The chats may be loaded already.
        onEventMainThread(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** The chats are loaded or an IM event refreshes them: the chat tab counts their unread messages. */
    public void onEventMainThread(IMEvent event) {
        if (event == null || ConversationApiFacade.getInstance().isConversationNeedRefresh(event)) {
            addUnreadMessage(ConversationApiFacade.getInstance().getAllUnReadNum());
        }
    }

    /** The unread count on the notification tab; 0 hides it. */
    public void showMessagePoint(int count) {
        showPoint(messagePoint, count);
    }

    /** The chat page's count of all unread chat messages. */
    @Override
    public void addUnreadMessage(int numberFlag) {
        chatUnread = numberFlag;
        showPoint(chatPoint, chatUnread);
    }

    /** A chat with that many unread messages was opened: they are read now. */
    @Override
    public void unreadMessageNub(int numberFlag) {
        chatUnread = Math.max(0, chatUnread - numberFlag);
        showPoint(chatPoint, chatUnread);
    }

    private static void showPoint(TextView point, int count) {
        if (count > 0) {
            point.setText(count > 99 ? "99+" : String.valueOf(count));
            point.setVisibility(VISIBLE);
        } else {
            point.setVisibility(GONE);
        }
    }

    /** Reloads the tab labels, after the app language changed. */
    public void setBottomTextView() {
        tabs[0].setText(R.string.menu_project);
        tabs[1].setText(R.string.menu_notice);
        tabs[2].setText(R.string.menu_setting);
        tabs[3].setText(R.string.menu_chat);
    }
}
