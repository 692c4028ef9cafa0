/*
 * Shows the address-book tab: a sorted contact list with a header row linking to group chats and
 * public accounts, an A–Z side bar for jumping, and an add menu in the title bar.
 * LocalContactQueryTask loads the full list off the main thread on first visibility, on app
 * switch, on reconnection and on bulk or refresh contact events. Single add, delete and update
 * events edit the adapter's list in place on the main thread. Both paths work on the list returned
 * by mAdapter.getDataList(), and the task refills that list rather than replacing it. Taps open
 * contact detail, long presses open a remarks dialog, and menu entries start search, member
 * selection or a QR scan whose result comes back through the scan callbacks.
 */
package com.huawei.hae.mcloud.im.sdk.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeOperateManager;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeScanListener;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMFragment;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactSearchActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactSetRemarksActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.ContactAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.PopupMenuAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.PubsubListActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomListActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通讯录
 */
public class ContactsFragment extends AbstractIMFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, QRCodeScanListener {

    private ListView contactListView;
    private ContactAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    private PopupWindow mPopMenuWindow;

    /**
     * Makes the visible-hint load run only once; later reloads come from events and reconnection.
     */
    private boolean isFirst = true;

    /**
     * Inflater for the popup menu, set in initPopupWindow; it is separate from mLayoutInflater,
     * which comes from onCreateView.
     */
    LayoutInflater inflater;

    /**
     * The remarks dialog passes in the long-pressed contact, and this listener opens the remarks
     * editor with it under the "contact" extra.
     */
    DialogUtils.OnButtonClickListener confirmListener = new DialogUtils.OnButtonClickListener<Contact>() {
        @Override
        public boolean onClick(Contact contact) {
            // 跳转到修改备注名界面
            Intent intent = new Intent(getActivity(), ContactSetRemarksActivity.class);
            intent.putExtra("contact", contact);
            startActivity(intent);
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so initContactListView can inflate the list header later, during initViews.
        mLayoutInflater = inflater;
        rootView = inflater.inflate(R.layout.mcloud_im_contacts, container, false);
        setImmersiveMode();
        initViews();
        return rootView;
    }

    private void initViews() {
        initHeader();
        setHeader();
        // initContactListView creates mAdapter, which the side bar listener reads on each touch
        // and the event handlers check before editing.
        initContactListView();
        initSideBar();
    }

    /**
     * The left title button opens contact search in local mode, and the right one toggles the add
     * menu.
     */
    protected void setHeaderListener() {
        super.setHeaderListener();
        functionLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
                intent.putExtra("action", "local_search");
                startActivity(intent);
            }
        });

        functionRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrHidePopWindow(v);
            }
        });
    }

    private void setHeader() {
        functionLeft.setVisibility(View.VISIBLE);
        functionRight.setVisibility(View.VISIBLE);
        functionLeft.setImageResource(R.drawable.mcloud_im_common_select_search_btn);
        functionRight.setImageResource(R.drawable.mcloud_im_common_select_add_btn);
        setTitle(R.string.mcloud_im_home_tab_contacts);
        displayBackButton(false);
    }

    /**
     * Handles one contact change on the main thread and does nothing until onCreateView has
     * created the adapter.
     */
    public void onEventMainThread(ContactEvent event) {
        if (mAdapter != null) {
            Contact contact = event.getVo();
            LogTools.getInstance().d(TAG, "getEventType()====" + event.getEventType() + "contact=====" + contact);
            List<ContactModel> displayDataList = mAdapter.getDataList();
            int location = -1;
            switch (event.getEventType()) {
                case ADD:
                    // ADD appends only when no entry has the same account, so a repeated event
                    // does not duplicate the contact. It then re-sorts the whole list so the new
                    // entry lands in its letter group.
                    location = getAffectLocation(contact);
                    if (location == -1) {
                        ContactModel contactModel = new ContactModel(contact);
                        displayDataList.add(contactModel);
                        Utils.sortContactModel(displayDataList);
                    }
                    break;
                case DELETE:
                    location = getAffectLocation(contact);
                    if (location != -1) {
                        displayDataList.remove(location);
                    }
                    break;
                case UPDATE:
                    location = getAffectLocation(contact);
                    if (location != -1) {
                        // UPDATE replaces the model at the same index and does not re-sort.
                        displayDataList.set(location, new ContactModel(contact));
                    }
                    break;
                case BULK:
                // BULK and REFRESH reload everything asynchronously; the task's onPostExecute
                // notifies the adapter itself.
                case REFRESH:
                    LocalContactQueryTask task = new LocalContactQueryTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                default:
                    break;
            }
            // Every event type except BULK notifies at once. For REFRESH this redraws the current
            // list before the reload arrives; for ADD, DELETE and UPDATE it shows the in-place
            // edit.
            if (EntityEventType.BULK != event.getEventType()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An app switch triggers a full reload without checking for the view; onPostExecute skips the
     * update if mAdapter is still null.
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
        LocalContactQueryTask task = new LocalContactQueryTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Linear scan that compares w3account case-insensitively and returns the first matching index,
     * or -1 if none match. For example, an incoming "ABC" matches a stored "abc".
     */
    private int getAffectLocation(Contact contact) {
        List<ContactModel> displayDataList = mAdapter.getDataList();
        int size = displayDataList.size();
        for (int i = 0; i < size; i++) {
            if (displayDataList.get(i).getContact().getW3account().equalsIgnoreCase(contact.getW3account())) {
                return i;
            }
        }
        return -1;
    }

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
                    // Adapter positions leave out the header row, but ListView positions count it.
                    // With one header and the first "B" contact at adapter position 5, the list
                    // selects row 6.
                    contactListView.setSelection(position + contactListView.getHeaderViewsCount());
                }
            }
        });
    }

    private void initContactListView() {
        contactListView = (ListView) findViewById(R.id.country_lvcountry);

        // Header row with the group chat and public account links, whose clicks go to this
        // fragment's onClick.
        View header = mLayoutInflater.inflate(R.layout.mcloud_im_contact_list_header_view, null);
        header.findViewById(R.id.tv_group).setOnClickListener(this);
        header.findViewById(R.id.tv_pubsub).setOnClickListener(this);
        contactListView.addHeaderView(header);

        contactListView.setOnItemClickListener(this);
        contactListView.setOnItemLongClickListener(this);

        // Starts with an empty list; contents arrive from LocalContactQueryTask once the tab is
        // first shown.
        mAdapter = new ContactAdapter(getActivity(), new ArrayList<ContactModel>());
        contactListView.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads contacts lazily, only the first time the tab becomes visible to the user.
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            LocalContactQueryTask task = new LocalContactQueryTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for any other view id, so nothing is started.
        Intent intent = null;
        int resourceId = v.getId();
        if (resourceId == R.id.tv_group) {
            // 跳转到群聊界面
            intent = new Intent(getActivity(), RoomListActivity.class);
        } else if (resourceId == R.id.tv_pubsub) {
            // 跳转到公共号界面
            intent = new Intent(getActivity(), PubsubListActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int headerCount = contactListView.getHeaderViewsCount();
        // Taps on the header row are ignored here, because the header's own buttons handle them.
        if (position >= headerCount) {
            // The target comes from CustomizeActivityManager, so a host can substitute its own
            // contact detail screen.
            Intent intent = new Intent(getActivity(), CustomizeActivityManager.getInstance().getContactDetailActivity());
            intent.putExtra("action", "local_search");
            // Subtracting the header count maps to the adapter index: with one header, ListView
            // position 3 gives adapter item 2.
            intent.putExtra("contact", mAdapter.getItem(position - headerCount).getContact());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Holds the header count, used to skip header rows and to offset the index as in
        // onItemClick.
        int firstVisiblePosition = contactListView.getHeaderViewsCount();
        if (position >= firstVisiblePosition) {
            Contact contact = mAdapter.getItem(position - firstVisiblePosition).getContact();
            DialogUtils.showRemarksNameDialog(getActivity(), getResources().getString(R.string.mcloud_im_set_remarks), contact, confirmListener);
        }
        // Returns true even for the header, so the long press is consumed and no click follows.
        return true;
    }

    @Override
    public void showOnXmppReconnection() {
        super.showOnXmppReconnection();
        // Reloads the whole list after the base class reports the XMPP connection is back.
        LocalContactQueryTask task = new LocalContactQueryTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 去添加好友页面
     */
    private void goToAddFriendsActivity() {
        Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
        intent.putExtra("action", "server_search");
        getActivity().startActivity(intent);
    }

    /**
     * 去添加多聊界面
     */
    private void goToGroupChatActivity() {
        Intent intent = new Intent(getActivity(), CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
        // The member-selection screen comes from CustomizeActivityManager; the action value (2
        // here, 4 in goToCreateWorkGroup) tells it which flow to run.
        intent.putExtra("action", 2);
        getActivity().startActivity(intent);
    }

    /**
     * 创建私有群
     */
    private void goToCreateWorkGroup() {
        Intent intent = new Intent(getActivity(), CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
        intent.putExtra("action", 4);
        getActivity().startActivity(intent);
    }

    /**
     * The menu is built once and then reused. The private-group entry appears only when the
     * private service list is non-null and non-empty.
     */
    private void initPopupWindow() {
        // 获取自定义布局文件的视图
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.mcloud_im_popup_menu,
                null);

        ListView listView = (ListView) popupLayout.findViewById(R.id.list);

        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.string.mcloud_im_contact_add_title, R.drawable.mcloud_im_add_friend,
                new MenuItem.onMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick() {
                        goToAddFriendsActivity();
                    }
                }));
        menuItems.add(new MenuItem(R.string.mcloud_im_contact_build_multi_chat_title, R.drawable.mcloud_im_launch_chat, new MenuItem.onMenuItemClickListener() {

            @Override
            public void onMenuItemClick() {
                goToGroupChatActivity();
            }
        }));
        menuItems.add(new MenuItem(R.string.scan, R.drawable.mcloud_im_scan, new MenuItem.onMenuItemClickListener() {

            @Override
            public void onMenuItemClick() {
                scanQRCode();
            }
        }));

        List<String> privateServiceList = MCloudIMApplicationHolder.getInstance()
                .getPrivateServiceList();

        if (privateServiceList != null && !privateServiceList.isEmpty()) {
            menuItems.add(new MenuItem(R.string.build_private_room, R.drawable.mcloud_im_launch_chat, new MenuItem.onMenuItemClickListener() {

                @Override
                public void onMenuItemClick() {
                    goToCreateWorkGroup();
                }
            }));
        }

        final PopupMenuAdapter popupMenuAdapter = new PopupMenuAdapter(
                menuItems, getActivity());

        listView.setAdapter(popupMenuAdapter);

        // Runs the tapped entry's action, then closes the menu.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = popupMenuAdapter.getItem(position);
                item.getOnMenuItemClickListener().onMenuItemClick();
                mPopMenuWindow.dismiss();
            }
        });

        // The menu is 160 dp wide, converted to pixels for this screen, and its height wraps the
        // entries; the last argument makes it focusable.
        mPopMenuWindow = new PopupWindow(popupLayout,
                Utils.dip2px(getActivity(), 160), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // 设置PopupWindow是可聚集的
        mPopMenuWindow.setFocusable(true);
        // A transparent background, together with outside touch, lets a tap outside the menu
        // dismiss it.
        mPopMenuWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        mPopMenuWindow.setOutsideTouchable(true);
    }

    private void scanQRCode() {
        QRCodeOperateManager.getInstance().scanBarcode(getActivity(), this);
    }

    private void showOrHidePopWindow(View v) {
        // The window is built on first use.
        if (mPopMenuWindow == null) {
            initPopupWindow();
        }
        if (mPopMenuWindow != null) {
            // A second tap on the add button closes an open menu. Otherwise the menu opens below
            // the button, shifted up 25 pixels.
            if (mPopMenuWindow.isShowing()) {
                mPopMenuWindow.dismiss();
            } else {
                // 设置显示PopupWindow
                mPopMenuWindow.showAsDropDown(v, 0, -25);
            }
        }
    }

    @Override
    public void onStop() {
        // Closes the menu when the fragment stops, so it is not left open over another screen.
        if (mPopMenuWindow != null) {
            mPopMenuWindow.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onScanSuccess(String result) {
        // The scanned text goes to Utils.handleScanResult together with the host activity.
        Utils.handleScanResult(result, getActivity());
    }

    @Override
    public void onScanFail() {
        Toast.makeText(getActivity(), R.string.scan_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Non-static inner task, so it can reach mAdapter. doInBackground queries and sorts off the
     * main thread, and onPostExecute applies the result on it.
     */
    class LocalContactQueryTask extends AsyncTask<Void, Void, List<ContactModel>> {

        @Override
        protected List<ContactModel> doInBackground(Void... params) {

            List<Contact> contactList = null;
            try {
                // If the query fails, the error is logged and null is returned so the current
                // list is kept.
                contactList = ContactApiFacade.getInstance().queryContactList();
            } catch (IMAccessException e) {
                LogTools.getInstance().e(TAG, e.getMessage(), e);
                return null;
            }

            List<ContactModel> contactModelList = Utils.contactToContactModel(contactList);
            // 根据a-z进行排序
            Utils.sortContactModel(contactModelList);
            return contactModelList;
        }

        @Override
        protected void onPostExecute(List<ContactModel> contactModelList) {
            super.onPostExecute(contactModelList);

            // Skips the update when the query failed (null) or the view was never created.
            // Clearing and refilling keeps the same list object that the event handlers edit.
            if (contactModelList != null && mAdapter != null && mAdapter.getDataList() != null) {
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(contactModelList);
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
