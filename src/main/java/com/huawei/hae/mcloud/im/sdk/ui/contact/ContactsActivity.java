/*
 * Shows the locally stored contacts as a sorted, letter-indexed list with a header entry for
 * groups, a search bar and a popup menu for starting a multi-person chat or adding friends.
 * LocalContactQueryTask loads the contacts off the main thread, converts and sorts them, and
 * replaces the contents of the adapter's own data list. ContactEvent handling edits that same list
 * in place, finding contacts by account compared ignoring case, or starts a full reload for BULK
 * and REFRESH. List positions include the header view, so the click and side-bar code shifts
 * indexes by the header count. The rounded group icon bitmap is created in onCreate and recycled
 * in onDestroy.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.ContactAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.PopupMenuAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomListActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SideBar;
import com.huawei.hae.mcloud.im.sdk.util.ImageUtil;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人界面
 */
public class ContactsActivity extends AbstractIMActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private CommonTopBar contactsactivity_topbar;

    private LayoutInflater mLayoutInflater;

    private ListView contactListView;

    private ContactAdapter mAdapter;

    private PopupWindow mPopMenuWindow;
    private RelativeLayout place_rel_search;
    private ImageView contacts_activity_qun_icon;
    private Bitmap roundBitmap;


    /**
     * Opens the remark editor for the given contact, passed as the "contact" extra that
     * ContactSetRemarksActivity reads.
     */
    DialogUtils.OnButtonClickListener confirmListener = new DialogUtils.OnButtonClickListener<Contact>() {
        @Override
        public boolean onClick(final Contact contact) {
            Intent goIntent = new Intent(ContactsActivity.this, ContactSetRemarksActivity.class);
            goIntent.putExtra("contact", contact);
            startActivity(goIntent);
            return false;
        }

    };

    /**
     * Does nothing until the adapter exists; otherwise it applies one event to the adapter's data
     * list and refreshes the view.
     */
    public void onEventMainThread(ContactEvent event) {
        if (mAdapter != null) {
            Contact contact = event.getVo();
            LogTools.getInstance().i(TAG, "getEventType()====" + event.getEventType() + "contact=====" + contact);
            List<ContactModel> displayDataList = mAdapter.getDataList();
            switch (event.getEventType()) {
                case ADD:
                    // A contact already in the list is not added twice; a new one is appended and
                    // the whole list is re-sorted so it lands in letter order.
                    int index = getAffectLocation(contact);
                    if (index == -1) {
                        ContactModel item = new ContactModel(contact);
                        displayDataList.add(item);
                        Utils.sortContactModel(displayDataList);
                    }
                    break;
                case DELETE:
                    index = getAffectLocation(contact);
                    // DELETE and UPDATE do nothing when the contact is not found.
                    if (index != -1)
                        displayDataList.remove(index);
                    break;

                case UPDATE:
                    index = getAffectLocation(contact);
                    if (index != -1)
                        displayDataList.set(index, new ContactModel(contact));
                    break;

                // BULK and REFRESH both reload everything through LocalContactQueryTask, whose
                // onPostExecute notifies the adapter.
                case BULK:
                    LocalContactQueryTask asyncTask = new LocalContactQueryTask();
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case REFRESH:
                    asyncTask = new LocalContactQueryTask();
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                default:
                    break;
            }
            // BULK skips this notify because the task notifies when it finishes; REFRESH notifies
            // now with the old data and again when the task finishes.
            if (EntityEventType.BULK != event.getEventType()) {
                mAdapter.notifyDataSetChanged();
            }

        }


    }

    /**
     * Linear scan that returns the index of the first item whose account matches ignoring case, or
     * -1 if none does.
     */
    private int getAffectLocation(Contact contact) {
        List<ContactModel> contactModels = mAdapter.getDataList();
        int count = contactModels.size();
        for (int i = 0; i < count; i++) {
            if (contactModels.get(i).getContact().getW3account().equalsIgnoreCase(contact.getW3account())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_contacts_activity);
        //沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.menu_text_select));
        initViews();
        // initViews runs first so the adapter exists when the query result arrives.
        queryContactsFromLocal();
    }

    public void initViews() {
        initTitleView();
        initContactListView();
        initSideBar();
    }

    private void initContactListView() {
        contactListView = (ListView) findViewById(R.id.country_lvcountry);
        // The header holds the group entry, whose click goes to onClick, and the group icon.
        View headerView = mLayoutInflater.from(this).inflate(R.layout.mcloud_im_contact_list_header_view, null);
        headerView.findViewById(R.id.tv_group).setOnClickListener(this);
        contacts_activity_qun_icon = (ImageView) headerView.findViewById(R.id.contacts_activity_qun_icon);
        // 将图片加载成bitmap图片
        Bitmap bitmap = ImageUtil.drawableToBitmap(contacts_activity_qun_icon.getDrawable());
        //处理成圆角bitmap
        roundBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 16.0f);
        contacts_activity_qun_icon.setImageBitmap(roundBitmap);
        bitmap.recycle();
        // The header is added before setAdapter, which older Android versions require.
        contactListView.addHeaderView(headerView);
        contactListView.setOnItemClickListener(this);
        contactListView.setOnItemLongClickListener(this);
        // Starts empty; the load task and contact events fill this list later.
        mAdapter = new ContactAdapter(this, new ArrayList<ContactModel>());
        contactListView.setAdapter(mAdapter);
    }

    private void initTitleView(){
        contactsactivity_topbar = (CommonTopBar) findViewById(R.id.contactsactivity_topbar);
        contactsactivity_topbar.setLeftTextView(getString(R.string.mcloud_im_home_tab_contacts), getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.topbar_left_text_size);
        // Right button toggles the popup menu; left button closes the activity.
        contactsactivity_topbar.setRightTextView(true, 0, R.string.add_icon, getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.top_bar_screen);
        contactsactivity_topbar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contactsactivity_topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHidePopWindow(view);
            }
        });
        place_rel_search = (RelativeLayout) findViewById(R.id.place_rel_search);
        place_rel_search.setOnClickListener(this);
    }

    /**
     * 查询本地联系人
     */
    public void queryContactsFromLocal() {
        LocalContactQueryTask asyncTask = new LocalContactQueryTask();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 初始化右侧字母索引栏
     */
    private void initSideBar() {
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adapter positions exclude the header, ListView positions include it.
                    contactListView.setSelection(position + contactListView.getHeaderViewsCount());
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        // The group entry opens the room list; the search bar opens a local search marked as not a
        // first login; any other view does nothing.
        if (id == R.id.tv_group) {
            intent = new Intent(this, RoomListActivity.class);
        } else if (id == R.id.place_rel_search) {
            intent = new Intent(ContactsActivity.this, ContactSearchActivity.class);
            intent.putExtra("action", "local_search");
            intent.putExtra("isFirstLoginApp", "no");
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 跳转到联系人详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = contactListView.getHeaderViewsCount();
        // Taps on header rows are ignored here; the group entry has its own listener.
        if (position < headerCount) {
            return;
        }
        Intent intent = new Intent(ContactsActivity.this, ContactDetailActivity.class);
        intent.putExtra("action", "local_search");
        // With one header, list position 3 maps to adapter item 2.
        int index = position - headerCount;
        intent.putExtra("contact", mAdapter.getItem(index).getContact());
        ContactsActivity.this.startActivity(intent);
        return;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }

    /**
     * 显示或者隐藏popWindow
     */
    private void showOrHidePopWindow(View view) {
        // The popup is built on first use and reused after that; each tap toggles it.
        if (mPopMenuWindow == null) {
            initPopupWindow();
        }
        if (mPopMenuWindow != null) {
            if (mPopMenuWindow.isShowing()) {
                mPopMenuWindow.dismiss();
            } else {
                // Shown below the anchor, shifted 10 pixels upward.
                mPopMenuWindow.showAsDropDown(view, 0, -10);
            }
        }
    }


    LayoutInflater inflater;

    private void initPopupWindow() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.mcloud_im_popup_menu, null);
        //设置ListView适配器
        ListView lv_menu = (ListView) menuView.findViewById(R.id.list);

        // 准备MenuItem, ListView数据源
        List<MenuItem> listMenuItems = new ArrayList<MenuItem>();
        // 发起聊天
        listMenuItems.add(new MenuItem(R.string.mcloud_im_contact_build_multi_chat_title, R.drawable.mcloud_im_launch_chat,
                new MenuItem.onMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick() {
                        goToGroupChatActivity();
                    }
                }));

        listMenuItems.add(new MenuItem(R.string.mcloud_im_contact_add_title, R.drawable.mcloud_im_add_friend,
                new MenuItem.onMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick() {
                        goToAddFriendsActivity();
                    }
                }));

        PopupMenuAdapter popupMenuAdapter = new PopupMenuAdapter(listMenuItems, this);
        lv_menu.setAdapter(popupMenuAdapter);
        final PopupMenuAdapter finalPopupMenuAdapter = popupMenuAdapter;

        //设置ListView的监听器
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs the chosen item's action, then closes the menu.
                MenuItem menuItem = finalPopupMenuAdapter.getItem(position);
                menuItem.getOnMenuItemClickListener().onMenuItemClick();
                mPopMenuWindow.dismiss();
            }
        });
        //创建PopupWindow
        mPopMenuWindow = new PopupWindow(menuView, Utils.dip2px(this, 160.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //为了使监听可以使用
        mPopMenuWindow.setFocusable(true);

        //设置PopupWindow的背景
        mPopMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        //为了使点击屏幕其他任何位置可以使其消失
        mPopMenuWindow.setOutsideTouchable(true);

    }

    private void goToAddFriendsActivity() {
        Intent intent = new Intent(ContactsActivity.this, ContactSearchActivity.class);
        intent.putExtra("action", "server_search");
        startActivity(intent);
    }

    private void goToGroupChatActivity() {
        // The member picker class comes from CustomizeActivityManager, and the action is passed as
        // the int 2, unlike the string actions used elsewhere.
        Intent intent = new Intent(this, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
        intent.putExtra("action", 2);
        startActivity(intent);
    }

    private void goToCreateWorkGroup() {
        Intent intent = new Intent(this, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
        // Same member picker, with the int action 4.
        intent.putExtra("action", 4);
        startActivity(intent);

    }
    @Override
    public void onStop() {
        // The popup is closed whenever the activity stops, so it is hidden when the user returns.
        if (mPopMenuWindow != null) {
            mPopMenuWindow.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // roundBitmap is set in onCreate through initContactListView, so it exists by now.
        roundBitmap.recycle();
    }

    class LocalContactQueryTask extends AsyncTask<Void, Void, List<ContactModel>> {

        @Override
        protected List<ContactModel> doInBackground(Void... params) {
            List<Contact> localContacts = null;
            try {
                localContacts = ContactApiFacade.getInstance().queryContactList();
            } catch (IMAccessException e) {
                // On failure, the error is logged and null is returned so the current list is
                // kept.
                LogTools.getInstance().e(TAG, e.getMessage(), e);
                return null;
            }
            List<ContactModel> contacts = Utils.contactToContactModel(localContacts);
            Utils.sortContactModel(contacts);

            return contacts;
        }

        @Override
        protected void onPostExecute(List<ContactModel> result) {
            super.onPostExecute(result);
            // A null result from a failed query leaves the current list as it is.
            if (result != null && mAdapter != null && mAdapter.getDataList() != null) {
                // The adapter's own list is cleared and refilled instead of replaced, so
                // onEventMainThread and getAffectLocation keep working on the same list.
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
