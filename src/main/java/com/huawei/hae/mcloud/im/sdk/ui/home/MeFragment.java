/*
 * Shows the signed-in user's profile and lets them replace their portrait. Profile data comes from
 * two sources: a cached contact is read from the local database on the thread pool and posted to
 * UIHandler, and a network request fills the views directly and writes the fresh contact back to
 * the database. A portrait tap passes checkState and opens the picture selector. onActivityResult
 * then decodes the chosen image on a worker thread into mBitmap and posts UPLOAD_PIC, so
 * uploadPortrait runs on the handler's thread. The upload callbacks dismiss the shared progress
 * dialog, drop cached images for the old portrait URL and show the new bitmap.
 */
package com.huawei.hae.mcloud.im.sdk.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.UIFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.SettingApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.BitmapUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.setting.impl.PortraitUploadUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMFragment;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.sdk.ui.setting.PersonalSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * <p> "我" 主页面 </p>
 */
public class MeFragment extends AbstractIMFragment {

    /**
     * Message codes handled by UIHandler; SELECT_IMAGE_RESULT_CODE is instead the request code
     * given to the picture selector and checked in onActivityResult.
     */
    private static final int MSG_NOTIFY_DETAIL = 1;

    private static final int SELECT_IMAGE_RESULT_CODE = 4;

    private static final int UPLOAD_PIC = 4;

    private static final int UPLOAD_PIC_ERROR = 3;

    /**
     * 显示用户名
     */
    private TextView currentUser;

    /**
     * 显示用户W3账号
     */
    private TextView w3Account;

    /**
     * 显示用户所属组织
     */
    private TextView organizationTv;

    /**
     * 显示用户手机号
     */
    private TextView phoneTv;

    /**
     * 显示用户邮编号
     */
    private TextView postalTv;

    /**
     * 显示用户邮箱号
     */
    private TextView emailTv;

    /**
     * 显示用户地址
     */
    private TextView addressTv;

    /**
     * 进入个人设置
     */
    private ImageView personalSetting;

    /**
     * 显示用户头像
     */
    private ImageView ivPortrait;

    /**
     * 处理handler消息的handler处理类
     */
    private UIHandler mHandler = new UIHandler(this);

    /**
     * Portrait URL of the login user, captured by getProfile; after a successful upload its disk
     * cache entry is removed so the old image is not shown again.
     */
    private String imageUrl;

    private Dialog mProgressDialog;

    /**
     * Written by the worker in onActivityResult and read in uploadPortrait; the UPLOAD_PIC message
     * is sent only after the write.
     */
    private Bitmap mBitmap;

    /**
     * 进度框返回时取消头像上传请求
     */
    private DialogUtils.OnBackPressedListener backPressedListener = new DialogUtils.OnBackPressedListener() {

        @Override
        public void backPressedListener() {
            // Pressing back while the progress dialog is showing cancels the pending portrait
            // upload request.
            PortraitUploadUtil.cancelNetWorkRequest();
        }
    };

    @Override
    public void onEventMainThread(ConnectionStateEvent loginConflictEvent) {
        super.onEventMainThread(loginConflictEvent);

        // After an automatic reconnect, the portrait and both profile sources are loaded again.
        if (ConnectionStateEventType.XMPP_AUTO_LOGIN_SUCCESS == loginConflictEvent.getLoginEventType()) {
            getProfile();
            showUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mcloud_im_me, null);
        initUI();
        getProfile();
        showUserInfo();
        return rootView;
    }

    /**
     * A refresh event rereads only the local database, not the network.
     */
    public void onEventMainThread(ContactEvent event) {
        if (event != null && event.getEventType().equals(EntityEventType.REFRESH)) {
            initContactFromDB();
        }
    }

    private void showUserInfo() {
        // Nothing loads without a login user from the base fragment; the name is set first so it
        // shows before either lookup finishes.
        if (!TextUtils.isEmpty(loginUser)) {
            currentUser.setText(loginUser);
            initContactFromDB();
            initContactFromNet();
        }
    }

    private void initContactFromDB() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; only a found contact is posted, so a missing row
                // leaves the views untouched and shows no failure toast.
                Contact staff = ContactDBManager.getInstance(MeFragment.this.getActivity()).query(loginUser);
                if (staff != null) {
                    mHandler.obtainMessage(MSG_NOTIFY_DETAIL, staff).sendToTarget();
                }
            }
        });
    }

    private void initContactFromNet() {
        IRefreshViewListener<Contact> mContactListener = new IRefreshViewListener<Contact>() {

            @Override
            public void onRefresh(final Contact staff) {
                // The account is set from loginUser before display and storage, so both the name
                // and account views show the login user and the stored contact carries that
                // account.
                staff.setW3account(loginUser);
                showUserInfo(staff);
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Only the database write goes to the thread pool; the views were already
                        // updated from the same object on the calling thread.
                        ContactDBManager.getInstance(MeFragment.this.getActivity()).insert(staff);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorDes) {
                LogTools.getInstance().e(TAG, errorCode + "    " + errorDes);
            }

        };
        ContactApiFacade.getInstance().getStaffFromNet(getActivity().getApplicationContext(), loginUser, mContactListener, true);
    }

    /**
     * 初始化相关 UI
     */
    private void initUI() {
        emailTv = (TextView) findViewById(R.id.email_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        postalTv = (TextView) findViewById(R.id.postal_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        currentUser = (TextView) findViewById(R.id.name_tv);
        w3Account = (TextView) findViewById(R.id.tv_w3account);
        organizationTv = (TextView) findViewById(R.id.organization_tv);
        personalSetting = (ImageView) findViewById(R.id.iv_personal_setting);
        personalSetting.setOnClickListener(clickListener);
        findViewById(R.id.iv_portrait).setOnClickListener(clickListener);
        // The dialog is built once and reused for every upload; a back press on it triggers
        // backPressedListener.
        mProgressDialog = DialogUtils.buildProgressDialog(getActivity(),backPressedListener);
    }

    /**
     * 显示用户详细信息
     *
     * @param contact 员工信息
     */
    private void showUserInfo(Contact contact) {
        if (contact != null) {
            // The name view shows the account, replacing the value the no-argument showUserInfo
            // set from loginUser.
            currentUser.setText(contact.getW3account());
            w3Account.setText(contact.getW3account());
            organizationTv.setText(contact.getDepartment());
            emailTv.setText(contact.getEmail());
            phoneTv.setText(contact.getTelephone());
            postalTv.setText(contact.getZipCode());
            addressTv.setText(contact.getAddress());
        } else {
            // A null contact shows a failure toast and leaves the earlier field values in place.
            ToastUtil.showToast(getActivity(), R.string.mcloud_im_me_failed_to_request_data);
        }
    }

    private void getProfile() {
        // Also binds ivPortrait, which the upload success callback later writes, so this must run
        // before any upload.
        ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
        // Reads the login user from the holder at this moment rather than using the inherited
        // field.
        String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        imageUrl = MCloudIMApplicationHolder.getInstance().getContactInfoGetter().getContactPortraitUrl(getActivity().getApplicationContext(), loginUser);
        ChatManageUtils.setContactIcon(loginUser, ivPortrait);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_portrait) {
                // checkState shows its own toast when it returns false, so nothing more is needed
                // here.
                if (checkState()) {
                    selectPictureToUpload();
                }
            } else if (i == R.id.iv_personal_setting) {
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
            }
        }
    };

    /**
     * 弹出选择头像的框架
     */
    private void selectPictureToUpload() {
        UIFacade.getInstance().openPictureSelectActivity(SELECT_IMAGE_RESULT_CODE, this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the picture selector's result is handled; null data means nothing was picked, and
        // the method returns before the super call.
        if (requestCode == SELECT_IMAGE_RESULT_CODE) {
            if (data == null) {
                return;
            }
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    Uri mImageCaptureUri = data.getData();
                    try {
                        if (mImageCaptureUri != null) {
                            // A Uri result is decoded through the activity; otherwise the image is
                            // taken from the intent's extras.
                            mBitmap = BitmapUtil.getBitmapFromUri(MeFragment.this.getActivity(), mImageCaptureUri);
                        } else {
                            mBitmap = BitmapUtil.getBitmapFromExtras(data);
                        }

                        // The upload goes back through the handler instead of starting on this
                        // worker thread.
                        mHandler.sendEmptyMessage(UPLOAD_PIC);

                    } catch (Exception e) {
                        mProgressDialog.dismiss();
                        LogTools.getInstance().e(TAG, e.getMessage(), e);
                        mHandler.sendEmptyMessage(UPLOAD_PIC_ERROR);
                    }
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * <p> 功能描述：执行上传图片 </p>
     */
    public void uploadPortrait() {
        // The dialog is dismissed by the upload callbacks in onSuccess and onFailed, or here when
        // the upload cannot start.
        mProgressDialog.show();
        // Without a decoded bitmap the dialog is dismissed and the case is only logged, with no
        // toast.
        if (mBitmap != null) {
            try {
                uploadPortrait(mBitmap);
            } catch (UnsupportedEncodingException e) {
                mProgressDialog.dismiss();
                LogTools.getInstance().e(TAG, e.getMessage(), e);
                mHandler.sendEmptyMessage(UPLOAD_PIC_ERROR);
            }
        } else {
            mProgressDialog.dismiss();
            LogTools.getInstance().e(TAG, "The arguments must not be null.");
        }
    }

    /**
     * <p> 功能描述：上传图片网络请求 </p>
     *
     * @param bitmap 图片
     */
    private void uploadPortrait(final Bitmap bitmap) throws UnsupportedEncodingException {
        SettingApiFacade.getInstance().uploadPortrait(bitmap, new IResultCallback() {

            @Override
            public void onSuccess() {
                // The old portrait is removed from the disk cache and the whole memory cache is
                // cleared, so later image loads fetch fresh copies; both steps are skipped when no
                // URL was known.
                if(!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().getDiskCache().remove(imageUrl);
                    ImageLoader.getInstance().getMemoryCache().clear();
                }
                mProgressDialog.dismiss();
                ivPortrait.setImageBitmap(bitmap);
                ToastUtil.showToast(getActivity(), R.string.mcloud_im_me_succeed_upload_portrait);
            }

            @Override
            public void onFailed(String responseCode) {
                mProgressDialog.dismiss();
                // A specific server message is shown as it is; an empty code or the literal
                // "failure" falls back to the generic failure text, so "failure" gives the generic
                // toast.
                if (!TextUtils.isEmpty(responseCode) && !"failure".equals(responseCode)) {
                    ToastUtil.showToast(getActivity(), responseCode);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.mcloud_im_me_failed_upload_portrait);
                }
            }
        });
    }

    /**
     * <p> 功能描述：进行上传头像前的3个判断 </p>
     *
     * @return 是否可以上传
     */
    private boolean checkState() {
        // Checks run in the order network, kicked, XMPP login; the first one that fails shows its
        // toast and the method returns false.
        boolean checkResult = false;
        // 判断当前是否有网络
        if (NetWorkStateUtil.checkNetworkState(getActivity())) {
            if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
                ToastUtil.showToast(getActivity(), R.string.mcloud_im_muc_member_open_fail);
            } else if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
                ToastUtil.showToast(getActivity(), R.string.mcloud_im_contact_action_fail_xmpp_not_connected);
            } else {
                checkResult = true;
            }
        } else {
            ToastUtil.showToast(getActivity(), R.string.mcloud_im_muc_room_create_fail);
        }
        return checkResult;
    }

    /**
     * Created with the default constructor during field initialisation, so it runs on the looper
     * of the thread that builds the fragment; view updates from worker threads pass through it.
     */
    static class UIHandler extends Handler {

        /**
         * Weak reference, so pending messages do not keep a destroyed fragment reachable.
         */
        WeakReference<MeFragment> fragmentRef = null;

        public UIHandler(MeFragment fragment) {

            fragmentRef = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null)
                return;

            MeFragment meFragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or detached are dropped.
            if (meFragment == null || meFragment.isDetached()) {
                return;
            }
            switch (msg.what) {
                case MSG_NOTIFY_DETAIL:
                    meFragment.showUserInfo((Contact) msg.obj);
                    break;
                case UPLOAD_PIC:
                    meFragment.uploadPortrait();
                    break;
                case UPLOAD_PIC_ERROR:
                    ToastUtil.showToast(meFragment.getActivity(), R.string.mcloud_im_me_failed_upload_portrait);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
