/*
 * Shows the video recording screen only after the camera and microphone can be used. Creation
 * fades the screen in and checks both the CAMERA and RECORD_AUDIO permissions; if either is
 * missing, both are requested, and the listener takes the answer. Once access is granted,
 * openCamera opens the camera and releases it straight away as a probe, then either sets the
 * recording layout or closes the activity. Every exit goes through finish, which plays the
 * fade-out transition.
 */
package com.huawei.hae.mcloud.im.sdk.ui.video;

import android.Manifest;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;

/**
 * 视频录制Activity
 */
public class VideoRecordActivity extends AbstractIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Both permissions must already be held to skip the request; if only one is missing, both
        // are still requested together.
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) && PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            openCamera();
        } else {
            //申请摄像头权限
            requestCameraAndRecordAudioPermission();
        }
    }

    PermissionUtils.PermissionResultListener listener = new PermissionUtils.PermissionResultListener() {
        @Override
        public void onPermissionResult(int requestCode, boolean result) {
            LogTools.getInstance().d(TAG, "checkPermission----requestCode: " + requestCode + "   结果: " + result);
            // Only the answer to the request made in requestCameraAndRecordAudioPermission is
            // handled. This code must match the 1003 passed there, and a denial closes the
            // activity.
            if (requestCode == 1003) {
                if (result) {
                    openCamera();
                } else {
                    LogTools.getInstance().d(TAG, "checkPermission----5555555555");
                    finish();
                }
            }
        }
    };

    /**
     * 摄像头权限和录音权限
     */
    private void requestCameraAndRecordAudioPermission() {
        PermissionUtils.requestPermission(this, 1003,
                listener,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    private void openCamera(){
        // A null camera or null parameters is treated as missing access and closes the screen. In
        // both outcomes the camera is released at once, so this activity never keeps it open while
        // the layout is in use.
        Camera camera = Utils.getCameraInstance();
        try {
            if (camera == null || camera.getParameters() == null) {
                if (camera != null) {
                    camera.release();
                }
                LogTools.getInstance().e("VideoRecordActivity", "未授予开启摄像头的权限");
                finish();
            } else {
                camera.release();
                setContentView(R.layout.mcloud_im_activity_record_video);
            }
        } catch (Exception e) {
            camera.release();
            finish();
        }
    }


    @Override
    protected boolean isEventListener() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition also fades; onFinish takes a View only
        // so it can be bound as a click handler, and it goes through this same path.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onFinish(View view) {
        finish();
    }
}
