/*
 * Shows a group's QR code card and lets the user forward or save it. onCreate inflates the layout,
 * finds the views and then reads "conversationId" from the intent; a missing id finishes the
 * activity. Otherwise the room is loaded from its chat model and a background query checks the
 * members-only attribute. A members-only room gets a no-permission tip instead of a code; any
 * other room gets a QR code generated through QRCodeOperateManager, which reports back to
 * onSuccess or onFail. The header's right button opens a menu whose tasks snapshot the card and
 * write it as a PNG. Every task shares one spinner and registers itself in tasks so onDestroy can
 * cancel it.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeCreateListener;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeCreateParameter;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeOperateManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomChatManagerProxy;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.MessageTransmitActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.ListDialog;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 群二维码名片Activity
 */

public class RoomQrCodeActivity extends AbstractIMActivity implements QRCodeCreateListener {

    /**
     * Set from the intent extra; -1 means the extra was missing, and parseIntent then finishes the
     * activity.
     */
    int conversationId;

    /**
     * Cast from the chat model's talker in parseIntent, before any task starts; the tasks read its
     * room and service names.
     */
    Room room;

    TextView name; //群名称

    ImageView portrait; // 群头像

    ImageView qrCode; // 二维码

    ImageView progress; //进度

    /**
     * Inflated on the first startLoading and reused afterwards; stopLoading only cancels it once
     * it exists.
     */
    AnimatorSet animatorSet; //动画集
       
    /**
     * Built once on the first showDialog and reused on later taps.
     */
    ListDialog listDialog; //列表弹出框
    
    /**
     * Looked up lazily by getQRCodeBitmap, which also enables its drawing cache.
     */
    RelativeLayout saveBitmapView; //需要转为bitmap的视图

    /**
     * Each task adds itself in onPreExecute and is never removed, so the list grows with every
     * forward or save while the activity lives.
     */
    ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<>(); //已启动的后台任务
       
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before parseIntent because parseIntent writes into name and portrait.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_activity_room_qr_code);
        setImmersiveMode();
        initView();
        parseIntent();
    }


    public void showDialog() {
        if (null == listDialog) {
            listDialog = new ListDialog(this);
            ArrayList<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new MenuItem(R.string.mcloud_im_menu_forwark, new MenuItem.onMenuItemClickListener() {
                @Override
                public void onMenuItemClick() {
                    // The snapshot is taken on the UI thread when the item is tapped, and only the
                    // finished bitmap goes to the background task.
                    new QRCodeTransmitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getQRCodeBitmap());
                }
            }));
            menuItems.add(new MenuItem(R.string.save_pic, new MenuItem.onMenuItemClickListener() {
                @Override
                public void onMenuItemClick() {
                    new PicSaveToGalleryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getQRCodeBitmap());
                }
            }));
            listDialog.setMenuItems(menuItems);
        }
        listDialog.show();
    }

    /**
     * Captures the whole qr_code_parent layout, not only the code image, through its drawing cache
     * and returns a bitmap made from that cache.
     */
    private Bitmap getQRCodeBitmap() {
        if (null == saveBitmapView) {
                saveBitmapView = (RelativeLayout) findViewById(R.id.qr_code_parent);
                saveBitmapView.setDrawingCacheEnabled(true);
        }
        return Bitmap.createBitmap(saveBitmapView.getDrawingCache());
    }



    private static String getSelfSavePath(String fileName) {
        LoginAuth loginAuth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
        AppEnvironment appEnvironment = MCloudIMApplicationHolder.getInstance().getAppEnvironment();
        // The file name is appended directly to the picture directory for the current login and
        // app environment.
        return FileUtil.getPicDir(appEnvironment, loginAuth) + fileName;
    }

    private String getFileName() {
        // Example: room "r1", service "conference", time 12345 gives "r1_conference_12345.png";
        // the millisecond stamp stops repeated saves from overwriting each other.
        return room.getRoomName() + "_" + room.getServiceName() + "_" + System.currentTimeMillis() + ".png";
    }

    private void initView() {
        initHeadTitle();
        name = (TextView) findViewById(R.id.name);
        qrCode = (ImageView) findViewById(R.id.qr_code);
        progress = (ImageView) findViewById(R.id.progress);
        portrait = (ImageView) findViewById(R.id.iv_portrait);
    }

    private void initHeadTitle() {
        initHeader();
        setHeader();
    }

    @Override
    protected void setHeaderListener() {
        super.setHeaderListener();
        // functionRight comes from the base header; here it opens the forward/save menu.
        functionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void setHeader() {
        setHeaderTitle(R.string.group_qr_code_card);
        showBackButton(true);
        // The left function button is hidden and the right one shows the "more" icon that opens
        // the menu.
        functionLeft.setVisibility(View.GONE);
        functionRight.setVisibility(View.VISIBLE);
        functionRight.setImageResource(R.drawable.mcloud_im_more);
    }

        private void parseIntent() {
        conversationId = getIntent().getIntExtra("conversationId", -1);
        if (conversationId == -1) {
            finish();
        } else {
            ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
            // The talker must be a Room, because it is cast to Room two lines later.
            String picUri =  chatModel.getAbstractTalker().getPicUrl(this, UrlUtils.isUniportal());
            ImageLoadUtils.displayImage(picUri, portrait,DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
            room = (Room) chatModel.getAbstractTalker();
            name.setText(room.getNaturalName());
            // This task starts the spinner; its result decides whether a code is generated at all.
            new RoomMembersOnlyAttributeQueryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 当群是memberonly，不再生成群二维码
     */
    private void onCannotCreateQRCode() {
        stopLoading();
        // Hiding the menu button keeps forward and save out of reach when no code exists.
        functionRight.setVisibility(View.GONE);
        LogTools.getInstance().e(TAG, "这个群是memberonly的，不能分享二维码");
        name.setVisibility(View.GONE);
        portrait.setVisibility(View.GONE);
        findViewById(R.id.qr_parent).setVisibility(View.GONE);
        findViewById(R.id.no_permission_tip).setVisibility(View.VISIBLE);
    }

    private void createQRCode() {
        // The code is sized to the image view's current width and drawn in black.
        QRCodeCreateParameter parameter = new QRCodeCreateParameter(getQRCodeContent(), qrCode.getWidth(), Color.BLACK);
        // Passing this makes onSuccess or onFail receive the result, and each of them stops the
        // spinner.
        QRCodeOperateManager.getInstance().createBarcode(parameter, this);
    }



    private String getQRCodeContent() {
        // "%1s" sets a minimum width of one rather than an argument position, so the two arguments
        // fill in order: room "r1" and service "conference" give
        // "...?roomId=r1&serviceName=conference".
        String content = "McloudIM://GroupQRCode/ios/?roomId=%1s&serviceName=%2s";
        return String.format(Locale.getDefault(), content, room.getRoomName(), room.getServiceName());
    }


    @Override
    protected void onDestroy() {
        stopLoading();
        for (AsyncTask<?, ?, ?> task : tasks) {
            // cancel(true) also interrupts a task that is already running, so no finished task
            // touches the destroyed activity.
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onFail(String reason) {
        stopLoading();
        // The reason text comes straight from the generator and is shown as a toast.
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        stopLoading();
        qrCode.setImageBitmap(bitmap);
    }

    private void startLoading() {
        if (null == animatorSet)
            animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.progress_rotation);
        progress.setVisibility(View.VISIBLE);
        // The target is set on every start, so the reused animator always drives the progress
        // view.
        animatorSet.setTarget(progress);
        animatorSet.start();
    }


    private void stopLoading() {
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        // Safe to call before the animator exists; it still hides the progress view.
        progress.setVisibility(View.GONE);
    }

    /**
     * 查询群是否memberonly，是则返回true
     */
    class RoomMembersOnlyAttributeQueryTask extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            tasks.add(this);
            startLoading();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs a blocking query for the room's members-only attribute on the thread pool.
            return RoomChatManagerProxy.getInstance().queryMembersOnlyAttribute(room.getRoomName(), room.getServiceName());
        }

        @Override
        protected void onPostExecute(Boolean isMemberOnly) {
            // The spinner started in onPreExecute is stopped by onCannotCreateQRCode here, or
            // later by the generator's onSuccess or onFail.
            if (isMemberOnly) {
                onCannotCreateQRCode();
            } else {
                createQRCode();
            }
        }
    }

    /**
     * 群组二维码转发给好友
     */
    class QRCodeTransmitTask extends AsyncTask<Bitmap,Void,String> {

        @Override
        protected void onPreExecute() {
            tasks.add(this);
            startLoading();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            String path = null;
            try {
                // Any exception is logged and leaves path null, which onPostExecute reports as a
                // forward failure.
                path = FileUtil.saveQrCode(bitmap, getSelfSavePath(getFileName()));
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            stopLoading();
            // A non-empty path opens MessageTransmitActivity with the image under "pic_path"; a
            // null or empty path shows transmit_fail.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(RoomQrCodeActivity.this, MessageTransmitActivity.class);
                intent.putExtra("pic_path", path);
                startActivity(intent);
            } else {
                Toast.makeText(RoomQrCodeActivity.this,R.string.transmit_fail,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 二维码图片存入图库
     */
    class PicSaveToGalleryTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            tasks.add(this);
            startLoading();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            String galleryPath = null;
            try {
                galleryPath = FileUtil.getSaveGalleyPath(getFileName());
                FileUtil.saveQrCode(bitmap, galleryPath);
                // Notifies the gallery about the new file so the image becomes visible there.
                FileUtil.notificationGalleryUpdate(new File(galleryPath), RoomQrCodeActivity.this);
            } catch (Exception e) {
                Log.d(e.getMessage());
                // galleryPath is assigned before saving, so it is cleared here to keep a failed
                // save from being reported as success.
                galleryPath = null;
            }
            return galleryPath;
        }
        @Override
        protected void onPostExecute(String path) {
            stopLoading();
            // Success is judged only by a non-empty path.
            if (!TextUtils.isEmpty(path)) {
                Toast.makeText(RoomQrCodeActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(RoomQrCodeActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
