/*
 * Runs a three-page home screen: a ViewPager whose adapter builds the conversation, contacts and
 * "me" fragments on demand and caches them by position, with a row of tab views kept in step with
 * the pager. Tab clicks move the pager, and the page-change listener calls selectTab to restyle
 * the titles, so both paths end in the same state. Other code can call setMessageUnRead to update
 * a tab's unread badge. Pressing back sends the user to the home screen instead of finishing, and
 * destruction cancels the current notification.
 */
package com.huawei.hae.mcloud.im.sdk.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

/**
 * 主页
 */
public class HomeFragmentActivity extends AbstractIMActivity {

    /**
     * Page indices; they follow the order of TAB_RESID and of the fragments built in getItem, so
     * all three must stay aligned.
     */
    public static final int TAB_CONVERSATION = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_ME = 2;
    public static final int MAX_TABS = 3;
    private final int[] TAB_RESID = {R.id.tab_conversation, R.id.tab_contacts, R.id.tab_me};

    private ViewPager mViewPager;
    private HomeFragmentAdapter mViewPageAdapter;
    /**
     * Fragments already built by the adapter, keyed by page index, so getItem hands back the same
     * instance for a position.
     */
    private SparseArray<Fragment> fragmentCaches;

    /**
     * 设置对应tab的消息提醒
     *
     * @param position tab 序号
     * @param count 未读数
     */
    public void setMessageUnRead(int position, int count) {
        View view = null;
        switch (position) {
            case TAB_CONVERSATION:
                view = findViewById(R.id.v_conversation_unread);
                break;
            case TAB_CONTACTS:
                view = findViewById(R.id.v_contacts_unread);
                break;
            case TAB_ME:
                view = findViewById(R.id.v_me_unread);
                break;
            default:
                break;
        }
        if (null != view) {
            // INVISIBLE rather than GONE, so the badge keeps its layout space whether or not a
            // count is shown.
            int visibility = count < 1 ? View.INVISIBLE : View.VISIBLE;
            if (visibility != view.getVisibility()) {
                view.setVisibility(visibility);
            }

            // Counts above 99 show "..." to keep the badge short: 150 gives "...", 7 gives "7",
            // and a zero count still writes "0" into the hidden view. The cast means each badge
            // view must be a TextView.
            if (count > 99) {
                ((TextView) view).setText("...");
            } else {
                ((TextView) view).setText(String.valueOf(count));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_home_activity);
        setupViews();
    }

    private void setupViews() {
        fragmentCaches = new SparseArray<Fragment>(MAX_TABS);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPageAdapter = new HomeFragmentAdapter(getFragmentManager());
        mViewPager.setAdapter(mViewPageAdapter);
        // With three pages, a limit of 3 keeps every page attached, so switching tabs does not
        // destroy and rebuild a fragment's views.
        mViewPager.setOffscreenPageLimit(MAX_TABS);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The listener only fires when the page changes, so the first tab is styled directly
        // before page 0 is shown.
        selectTab(TAB_CONVERSATION);
        mViewPager.setCurrentItem(TAB_CONVERSATION);
        mViewPageAdapter.notifyDataSetChanged();

        View.OnClickListener tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tabId = v.getId();
                if (tabId == R.id.tab_conversation) {
                    if(null != mViewPager) {
                        mViewPager.setCurrentItem(TAB_CONVERSATION, true);
                    }
                } else if (tabId == R.id.tab_contacts) {
                    mViewPager.setCurrentItem(TAB_CONTACTS, true);
                } else if (tabId == R.id.tab_me) {
                    mViewPager.setCurrentItem(TAB_ME, true);
                }
            }
        };


        // All tab views share one listener, which chooses the page from the clicked view's id.
        for (int res : TAB_RESID) {
            findViewById(res).setOnClickListener(tabClickListener);
        }

    }

    private class HomeFragmentAdapter extends FragmentPagerAdapter {

        public HomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for the position, and the cache keeps one instance per position within this
            // activity.
            Fragment fragment = fragmentCaches.get(position);
            if (null == fragment) {
                switch (position) {
                    case TAB_CONVERSATION:
                        fragment = new ConversationFragment();
                        break;
                    case TAB_CONTACTS:
                        fragment = new ContactsFragment();
                        break;
                    case TAB_ME:
                        fragment = new MeFragment();
                        break;
                    // Not reached while getCount returns MAX_TABS; any other position falls back
                    // to a conversation page.
                    default:
                        fragment = new ConversationFragment();
                        break;
                }
                fragmentCaches.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return MAX_TABS;
        }
    }

    /**
     * Disables the title of the selected tab and enables the other two, so the title's enabled
     * state marks the selection. An unknown index leaves all titles as they were.
     */
    private void selectTab(int tabIndex) {
        int resId = -1;
        switch (tabIndex) {
            case TAB_CONVERSATION:
                resId = R.id.tab_conversation;
                break;
            case TAB_CONTACTS:
                resId = R.id.tab_contacts;
                break;
            case TAB_ME:
                resId = R.id.tab_me;
                break;
            default:
                break;
        }

        if (resId != -1) {
            for (int res : TAB_RESID) {
                // Each tab view must contain a child with id tv_tab_title, or this call throws.
                findViewById(res).findViewById(R.id.tv_tab_title).setEnabled(resId != res);
            }
        }

    }

    @Override
    public void onBackPressed() {
        backDeskTop();
    }

    /**
     * <p> 功能描述：回到桌面 </p>
     */
    private void backDeskTop() {
        // Starts the launcher through a home intent instead of finishing, so this activity is left
        // in place behind it.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onDestroy() {
        NotificationUtils.cancelCurrentNotify();//取消通知栏
        super.onDestroy();
    }

    /**
     * 开启事件监听
     */
    @Override
    protected boolean isEventListener() {
        return true;
    }

    @Override
    public void accountKickerHandle() {
        // Passes kicked-account handling to the base class only when the conversation page is not
        // showing; on that page nothing happens here.
        if(mViewPager.getCurrentItem() != TAB_CONVERSATION) {
            super.accountKickerHandle();
        }
    }
}
