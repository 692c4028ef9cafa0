/*
 * Shows one contact's details and lets the user call them, chat with them, or add or remove them
 * as a contact. onCreate binds the views, reads the Contact from the launching intent, refreshes
 * it from the local store on a pool thread, and fetches it from the network when an "action" extra
 * is present; every result is rendered by initView on the main thread. The single add/delete
 * button follows the volatile isContactAdded flag. That flag is set by a local-find task, which is
 * re-run on app-switch events and on contact events for the same account. Add and delete run as
 * AsyncTasks that report through ActionRefreshListener. After a successful add, a background loop
 * re-checks the flag and reports through changeTitleHandler.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.ContactAddAsyncTask;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.ContactDeleteAsyncTask;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.ContactLocalFindAsyncTask;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.io.Serializable;
import java.util.Timer;

public class ContactDetailActivity extends AbstractIMActivity {
    private CommonTopBar contactdetail_topbar;
    private ImageView contact_img;
    private TextView contact_name;
    private TextView contact_platform;
    private LinearLayout phone_lin;
    private TextView contact_telephone;
    private TextView contact_email;
    private Button detail_send_message;
    private Button add_contact_list;

    /**
     * Set from the intent extra, replaced by a non-null local lookup result, and replaced again by
     * every contact that initView accepts. It stays null when the intent carries no "contact"
     * extra.
     */
    private Contact currentContact;
    /**
     * Holds the intent's "action" extra. updateContact only fetches from the network when this is
     * non-null.
     */
    private String fromPage;
    private BaseDialog baseDialog;
    // 字号
    private int dialogTextSize;

    /**
     * Volatile because listener callbacks write it while the polling thread started by checkIsAdd
     * reads it.
     */
    private volatile boolean isContactAdded;
    /**
     * These three tags tell each ActionRefreshListener which task it is reporting for, and so
     * which branch of onRefresh and onError applies.
     */
    private final String ACTION_DELETE = "delete";
    private final String ACTION_CHECK = "check";
    private final String ACTION_ADD = "addFunctionContainer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before getExtraData, because the check it starts ends in
        // showActionImage, which touches add_contact_list. Both queries below read currentContact,
        // so they must run after getExtraData.
        setContentView(R.layout.mcloud_im_contact_detail_layout);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.menu_text_select));
        initViews();
        getExtraData();

        getStaffByLocal();
        updateContact();
    }

    public void initViews() {
        contactdetail_topbar = (CommonTopBar) findViewById(R.id.contactdetail_topbar);
        contact_img = (ImageView) findViewById(R.id.contact_img);
        contact_name = (TextView) findViewById(R.id.contact_name);
        contact_platform = (TextView) findViewById(R.id.contact_platform);
        contact_telephone = (TextView) findViewById(R.id.contact_telephone);
        contact_email = (TextView) findViewById(R.id.contact_email);
        detail_send_message = (Button) findViewById(R.id.detail_send_message);
        add_contact_list = (Button) findViewById(R.id.add_contact_list);
        phone_lin = (LinearLayout) findViewById(R.id.phone_lin);

        contactdetail_topbar.setLeftTextView(getString(R.string.mcloud_im_chat_manage_title),
            getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.topbar_left_text_size);

        contactdetail_topbar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One shared listener serves all three views and dispatches on the view id.
        phone_lin.setOnClickListener(clickListener);
        detail_send_message.setOnClickListener(clickListener);
        add_contact_list.setOnClickListener(clickListener);
    }

    /**
     * Re-runs the local added-check whenever an app-switch event arrives, so the button reflects
     * changes made elsewhere.
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
        LogTools.getInstance().i(TAG, "==========appSwitchEvent: " + appSwitchEvent);
        checkContactIsAdded();
    }

    // 收到联系人变化消息
    public void onEventMainThread(ContactEvent event) {
        Contact contact = event.getVo();
        // Events with no contact, or for a different account, are ignored. Only a matching account
        // triggers a re-check.
        if (contact != null && currentContact.getW3account().equals(contact.getW3account())) {
            checkContactIsAdded();
        }
    }

    private void getExtraData() {
        Intent intent = getIntent();
        // When the "contact" extra is missing, none of the fields below are set, and the action
        // extra is not read either.
        Serializable obj = intent.getSerializableExtra("contact");
        if (obj != null) {
            currentContact = (Contact)obj;
            LogTools.getInstance().i(TAG, "getExtraData.currentUser: " + currentContact.getW3account());
            Log
                .d(currentContact.getW3account() + "" + currentContact.getName(MCloudIMApplicationHolder.getInstance().isZh()) + "en=" + currentContact.getNameEn()
                    + "ch=" + currentContact.getNameZh());
            fromPage = intent.getStringExtra("action");
            checkContactIsAdded();
        }
    }

    // 第1步
    private void getStaffByLocal() {
        ThreadPoolManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                // Drops this pool thread to background priority so the lookup does not compete
                // with UI work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    // Looks the contact up locally by account. A null result leaves the intent's
                    // copy in place.
                    Contact contact =
                        ContactApiFacade.getInstance().queryContactInfo(currentContact.getW3account());
                    if (contact != null) {
                        Log
                            .d(contact.getW3account() + "" + contact.getName(MCloudIMApplicationHolder.getInstance().isZh()) + "en=" + contact.getNameEn()
                                + "ch=" + contact.getNameZh());
                        currentContact = contact;
                    }
                    // initView touches views, so it is posted to the main looper. The same post is
                    // made in the catch block, so the screen still renders the intent's copy when
                    // the lookup throws.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            initView(currentContact);

                        }
                    });
                } catch (IMAccessException e) {
                    Log.d("run: " + e.getMessage());
                    LogTools.getInstance().e(TAG, "run: " + e.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            initView(currentContact);
                        }
                    });
                }
            }
        });
    }

    // 第2步
    public void updateContact() {
        if (currentContact != null) {
            Log.d(currentContact.getW3account() + "" + currentContact.getEmail() + currentContact.getTelephone());
            // The network refresh only runs when the screen was opened with an "action" extra. Its
            // result arrives in refreshListener.
            if (fromPage != null) {
                Log.d(currentContact.getW3account() + "" + currentContact.getEmail() + currentContact.getTelephone());

                ContactApiFacade.getInstance().getStaffFromNet(this, currentContact.getW3account(), refreshListener,
                    true);
            }
        }
    }

    private IRefreshViewListener refreshListener = new IRefreshViewListener<Contact>() {
        @Override
        public void onRefresh(Contact vo) {
            Log
                .d(vo.getW3account() + "" + vo.getName(MCloudIMApplicationHolder.getInstance().isZh()) + "en=" + vo.getNameEn()
                    + "ch=" + vo.getNameZh());
            // Copies the note name from the contact already shown onto the fetched one before
            // rendering it, so the network result keeps it.
            vo.setNoteName(currentContact.getNoteName());
            initView(vo);
        }

        @Override
        public void onError(String code, String error) {
            Log.d(error.toString());
            LogTools.getInstance().e(TAG, error.toString());
            // On a network error the screen is re-rendered from the contact it already holds.
            initView(currentContact);
        }

    };

    /**
     * The parameter shadows the field. A contact with no account is rejected outright; any other
     * contact becomes the current one before its fields are drawn.
     */
    private void initView(Contact currentContact) {
        if (currentContact == null || currentContact.getW3account() == null)
            return;
        this.currentContact = currentContact;

        if (currentContact != null) {
            ChatManageUtils.setContactIcon(currentContact.getW3account(), contact_img);

            // The name combines the display name, four spaces and the account. For example,
            // display name "Li" and account "l001" give "Li    l001". The English-name fallback
            // only applies when this combined string equals the account, ignoring case. The
            // account alone is used when the result is empty.
            String name =
                currentContact.getName(MCloudIMApplicationHolder.getInstance().isZh()) + "    "
                    + currentContact.getW3account();
            Log.d("name 中文= " + name);
            if (name == null || TextUtils.isEmpty(name) || name.equalsIgnoreCase(currentContact.getW3account())) {
                name = currentContact.getNameEn();
                Log.d("name 中文= " + name);
            }

            if (name == null || TextUtils.isEmpty(name)) {
                name = currentContact.getW3account();
            }
            contact_name.setText(name);

            String department = currentContact.getDepartment();
            // An empty department leaves the view's existing text unchanged.
            if (!TextUtils.isEmpty(department)) {
                contact_platform.setText(department);
            }

            String email = currentContact.getEmail();
            // TextUtils.isEmpty(null) is true, so this condition reduces to email != null. An
            // empty but non-null email is still written to the view.
            if (!TextUtils.isEmpty(email) || email != null) {
                contact_email.setText(email);
            }
            String telephone = currentContact.getTelephone();
            // Both an empty value and the literal text "null" count as no phone. In that case the
            // view is cleared and hidden, which also makes the phone row's click do nothing.
            if (!TextUtils.isEmpty(telephone) && !"null".equals(telephone)) {
                contact_telephone.setVisibility(View.VISIBLE);
                contact_telephone.setText(telephone);
            } else {
                contact_telephone.setText("");
                contact_telephone.setVisibility(View.GONE);
            }
            // Restyles the add/delete button to match the current isContactAdded value.
            showActionImage();

            // Viewing one's own profile hides both buttons. Nothing in this class makes them
            // visible again.
            if (currentContact.getW3account()
                .equalsIgnoreCase(MCloudIMApplicationHolder.getInstance().getLoginUser())) {
                detail_send_message.setVisibility(View.GONE);
                add_contact_list.setVisibility(View.GONE);
            }
        }

    }

    private void showActionImage() {
        // Assumes the button's background is a GradientDrawable. Changing its fill and stroke
        // restyles the button in place.
        GradientDrawable bgShape = (GradientDrawable)add_contact_list.getBackground();
        // When not added, the button reads "add" with a white fill and a coloured stroke. When
        // added, it reads "delete" with the delete colour fill, a transparent stroke and white
        // text.
        if (!isContactAdded) {
            add_contact_list.setText(getString(R.string.im_member_addto_contact));
            bgShape.setStroke((int)getResources().getDimension(R.dimen.m1),
                getResources().getColor(R.color.mcloud_im_contactdetail_addmember_stroke));
            bgShape.setColor(getResources().getColor(R.color.white));
            add_contact_list
                .setTextColor(getResources().getColor(R.color.mcloud_im_messagelist_naturalname_textcolor));
        } else {
            add_contact_list.setText(getString(R.string.mcloud_im_contact_action_delete_btn));
            bgShape.setColor(getResources().getColor(R.color.mcloud_im_contactdetail_delete_color));
            bgShape.setStroke((int)getResources().getDimension(R.dimen.m1),
                getResources().getColor(R.color.transparent));
            add_contact_list.setTextColor(getResources().getColor(R.color.white));
        }

        if (currentContact != null && currentContact.getW3account()
            .equalsIgnoreCase(MCloudIMApplicationHolder.getInstance().getLoginUser())) {
            add_contact_list.setVisibility(View.GONE);
        }
    }

    // 拨打电话
    private void startCall(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            //startActivity() 该方法的作用是Activity跳转到手机的拨号程序;直接弹出了拨打电话页面；
            startActivity(intent);
        }
    }

    public void showDeleteDialog() {
        // A new dialog is built each time and kept in the field so both button handlers can
        // dismiss it.
        baseDialog = new BaseDialog(this);
        baseDialog.init();
        baseDialog.dissmissTitle();
        // getDimension returns pixels as a float; this int value is used for the content text and
        // both buttons.
        dialogTextSize = (int)getResources().getDimension(R.dimen.m6sp);
        baseDialog.setContentText(getResources().getString(R.string.mcloud_im_bool_delete_friend),
            getResources().getColor(R.color.more_tint_gray), dialogTextSize);
        //设置确定按钮名称，字号等信息
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm),
            getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the delete starts, so a second tap cannot
                    // queue another delete.
                    baseDialog.dismissDialog();
                    //点击确定按钮操作
                    deleteContact();
                }
            });
        //设置取消按钮名称，字号和点击事件
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel),
            getResources().getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseDialog.dismissDialog();
                }
            });
        baseDialog.showDialog();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.phone_lin) {
                // The number is read from the displayed text view, which holds an empty string
                // when no phone was shown.
                startCall(contact_telephone.getText().toString());
            } else if (id == R.id.email_tv) {

            } else if (id == R.id.detail_send_message) {
                startChat();
            } else if (id == R.id.add_contact_list) {
                // The guards run in a fixed order: network first, then the kicked state, then the
                // XMPP login. Only when all three pass does the current flag choose between the
                // delete confirmation and an immediate add.
                if (!NetWorkStateUtil.checkNetworkState(v.getContext())) {
                    ToastUtils.show(ContactDetailActivity.this, R.string.mcloud_im_network_error, true);
                } else if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
                    ToastUtils.show(ContactDetailActivity.this, R.string.mcloud_im_muc_member_open_fail, true);
                } else if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
                    ToastUtils.show(ContactDetailActivity.this, R.string.mcloud_im_contact_action_fail_xmpp_not_connected, true);
                } else {
                    if (isContactAdded) {
                        showDeleteDialog();
                    } else {
                        addContact();
                    }
                }
            }
        }
    };

    private void startChat() {
        if (currentContact != null) {
            ChatManageUtils.launchSingleRoom(this, currentContact, false);
        } else {
            // Without a contact no chat is opened; the toast text is a fixed literal.
            ToastUtils.show(this, "contact为null", true);
        }
    }

    /**
     * 删除联系人
     */
    private void deleteContact() {
        // Both buttons stay disabled until ActionRefreshListener reports the outcome.
        detail_send_message.setEnabled(false);
        add_contact_list.setEnabled(false);
        ContactDeleteAsyncTask deleteTask = new ContactDeleteAsyncTask(new ActionRefreshListener(ACTION_DELETE), currentContact);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addContact() {
        // The relation id is reset to 0 on the contact object handed to the add task, before the
        // buttons are disabled.
        currentContact.setContactRelationId(0);
        add_contact_list.setEnabled(false);
        detail_send_message.setEnabled(false);
        ContactAddAsyncTask addTask = new ContactAddAsyncTask(new ActionRefreshListener(ACTION_ADD), currentContact);
        addTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 判断联系人是否已经添加
     */
    private void checkContactIsAdded() {
        // This runs asynchronously and returns before the flag changes. isContactAdded is only
        // updated later, in the listener's ACTION_CHECK branch.
        ContactLocalFindAsyncTask findTask = new ContactLocalFindAsyncTask(new ActionRefreshListener(ACTION_CHECK));
        findTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentContact.getW3account());
    }

    private class ActionRefreshListener implements IRefreshViewListener<Boolean> {
        private String action;

        ActionRefreshListener(String action) {
            this.action = action;
        }

        @Override
        public void onRefresh(Boolean param) {
            // A successful add does not re-enable the buttons here; message 3 starts the polling,
            // and handler cases 1 or 2 re-enable them. A successful delete clears the flag and
            // closes the screen. A check result just stores the flag. A false result from add or
            // delete reaches the last branch and re-enables the buttons.
            if (action.equals(ACTION_ADD) && param) {
                changeTitleHandler.sendEmptyMessage(3);
            } else if (action.equals(ACTION_DELETE) && param) {
                detail_send_message.setEnabled(true);
                add_contact_list.setEnabled(true);
                isContactAdded = false;
                ToastUtils.show(ContactDetailActivity.this, getString(R.string.mcloud_im_contact_delete_success), true);
                finish();
                Log.d("ACTION_DELETE isContactAdded=" + isContactAdded);
            } else if (action.equals(ACTION_CHECK)) {
                isContactAdded = param;
                Log.d("ACTION_CHECK isContactAdded=" + isContactAdded);
            } else if (!param) {
                detail_send_message.setEnabled(true);
                add_contact_list.setEnabled(true);
            }
            // Runs after every branch, so the button always matches the flag, even after finish
            // has been called.
            showActionImage();
        }

        @Override
        public void onError(String code, String errInfo) {
            // Check failures are dropped silently: buttons and flag stay as they were.
            if (action.equals(ACTION_CHECK)) {
                return;
            }
            add_contact_list.setEnabled(true);
            detail_send_message.setEnabled(true);
            // One error handler serves add and delete; check errors are ignored. The toast is picked
            // from the current state: not added means the add failed, added means the delete failed.
            if (!isContactAdded) {
                ToastUtils.show(ContactDetailActivity.this, getString(R.string.mcloud_im_contact_add_fail), true);
            } else if (isContactAdded) {
                ToastUtils.show(ContactDetailActivity.this, getString(R.string.mcloud_im_contact_del_friend), true);

            }
        }
    }

    /**
     * 添加联系人之后主动查询数据库是否已经保存到联系人表中
     * 最多查询5次，每500毫秒一次
     */

    private Handler changeTitleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 means the add was confirmed, 2 means polling gave up, 3 starts
            // polling, and 4 marks one miss and only logs. Cases 1 and 2 reset the counter and
            // re-enable the buttons. The handler uses the looper of the thread that created the
            // activity.
            switch (msg.what) {
                case 1:
                    Log.d("1recycleTimes=" + recycleTimes);
                    // The counter is reset so that a later add starts polling from zero again.
                    recycleTimes = 0;
                    detail_send_message.setEnabled(true);
                    add_contact_list.setEnabled(true);
                    ToastUtils.show(ContactDetailActivity.this, getString(R.string.mcloud_im_contact_add_success), true);

                    break;

                case 2:
                    Log.d("2recycleTimes=" + recycleTimes);
                    recycleTimes = 0;
                    detail_send_message.setEnabled(true);
                    add_contact_list.setEnabled(true);
                    ToastUtils.show(ContactDetailActivity.this, getString(R.string.mcloud_im_contact_add_fail), true);
                    break;

                case 3:
                    Log.d("3recycleTimes=" + recycleTimes);
                    checkIsAdd();
                    break;

                case 4:
                    Log.d("3recycleTimes=" + recycleTimes);
                    break;

            }
        }
    };

    final Timer mTimer = new Timer();
    /**
     * Counts missed polls. It is written by the polling thread and read and reset by the handler,
     * hence volatile.
     */
    private volatile int recycleTimes = 0;

    /**
     * Each pass starts a new local check, then reads the flag as it stands, which reflects earlier
     * checks rather than this one. If the contact never shows up, the passes set recycleTimes to 1
     * through 5. The fifth pass sends message 2 and breaks, so the loop sleeps four times, about
     * 2000 ms in total.
     */
    public void checkIsAdd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    checkContactIsAdded();
                    if (isContactAdded) {
                        changeTitleHandler.sendEmptyMessage(1);
                        return;
                    } else {
                        recycleTimes++;
                        changeTitleHandler.sendEmptyMessage(4);
                        // An exact equality test: the counter starts at 0 after each reset, and
                        // the loop stops once five misses are reached.
                        if (recycleTimes == 5) {
                            changeTitleHandler.sendEmptyMessage(2);
                            break;
                        }

                        try {
                            // The 500 ms pause gives the previous check's task time to update the
                            // flag. An interrupt is only logged, and polling continues.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Log.d(e.getMessage());
                        }
                    }
                }
            }
        }).start();

    }
}
