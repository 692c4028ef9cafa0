/*
 * Runs the camera preview and records short videos, handing the finished file's path back to the
 * host activity. The camera is opened when the views are built, freed in onPause and opened again
 * in onResume. Callbacks from the record button drive the flow: startRecordVideo builds a new
 * MediaRecorder in prepareVideoRecorder, unlocks the camera for it and starts it, and
 * stopRecordVideo or onCancelRecordVideo stop it. stopRecord always releases the recorder and
 * locks the camera again. fileName is the shared state: each prepare sets it, and it is later
 * either returned as "small_video_path" with RESULT_OK or deleted in the background.
 */
package com.huawei.hae.mcloud.im.sdk.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.BitmapUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.video.views.CameraPreview;
import com.huawei.hae.mcloud.im.sdk.ui.video.views.FocusImageView;
import com.huawei.hae.mcloud.im.sdk.ui.video.views.VideoRecordProgressView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.video.view.VideoRecordButton;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制Fragment
 */
public class VideoRecordFragment extends Fragment implements VideoRecordButton.onRecordVideoListener, CameraPreview.PreviewSizeDefineListener {
    private VideoRecordButton mRecordController;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private CameraPreview mPreview;
    private VideoRecordProgressView mVideoRecordProgressView;
    /**
     * The first preview size CameraPreview reports; once it is set, later reports are ignored, so
     * the preview is sized only once.
     */
    private Point point;
    private TextView promptCancelView;
    private TextView promptUpCancelView;
    private FocusImageView focusImageView;
    /**
     * Main-thread handler for the startup prompt timers; onDestroy clears every callback still
     * pending on it.
     */
    private Handler mHandler = new Handler();
    private String TAG = getClass().getSimpleName();
    /**
     * Path of the current recording. prepareVideoRecorder replaces it on each attempt, and
     * stopRecordVideo and deleteFile read it afterwards.
     */
    private String fileName;
    /**
     * True while double-tap zoom is on; each double tap flips it.
     */
    private boolean isZoomValues;
    private GestureDetector gestureDetector;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcloud_im_record_video, container, false);
        initViews(view);
        setListener();
        cancelPrompt();

        return view;
    }

    private void initViews(View view) {
        focusImageView = (FocusImageView) view.findViewById(R.id.prompt_image);
        promptCancelView = (TextView) view.findViewById(R.id.cancel_prompt);
        promptUpCancelView = (TextView) view.findViewById(R.id.shift_up_prompt);
        mVideoRecordProgressView = (VideoRecordProgressView) view.findViewById(R.id.record_progress);
        mRecordController = (VideoRecordButton) view.findViewById(R.id.record_controller);
        // May be null here. setCameraZoom then does nothing, and prepareVideoRecorder tries to
        // open the camera again.
        mCamera = Utils.getCameraInstance();
        mPreview = new CameraPreview(getActivity());
        mPreview.setCamera(mCamera);
        mPreview.setPreviewSizeDefineListener(this);
        FrameLayout preview = (FrameLayout) view.findViewById(R.id.camera_preview);
        preview.addView(mPreview);
    }

    private void setListener() {
        mVideoRecordProgressView.setMaxDuration(Constants.RECORD_TIME_MAX);
        mRecordController.setOnRecordVideoListener(this);
        // The listener reads gestureDetector only when a touch arrives, so the detector created
        // below is ready before any event can use it.
        mPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector = new GestureDetector(getActivity(), new SurfaceGestureListener());
    }

    private void cancelPrompt() {
        // Startup prompt timeline: at 500 ms the focus image starts a 900 ms animation, at 1500 ms
        // it is hidden, and at 2000 ms the shift-up hint is hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptUpCancelView.setVisibility(View.GONE);
            }
        }, 2000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusImageView.setImageResource(R.drawable.mcloud_im_focus_image);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.mcloud_im_focus_view_animal);
                animation.setDuration(900);
                focusImageView.startAnimation(animation);
            }
        }, 500);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusImageView.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * zoomValue is capped at the camera's getMaxZoom(); without a camera or zoom support nothing
     * changes. The preview is restarted after the parameters change.
     */
    public void setCameraZoom(int zoomValue) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Example: a request of 10 on a camera whose getMaxZoom is 5 sets zoom 5.
        parameters.setZoom(Math.min(zoomValue, parameters.getMaxZoom()));
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    @Override
    public void startRecordVideo() {
        mVideoRecordProgressView.setGreenColor();
        focusImageView.setVisibility(View.GONE);
        promptUpCancelView.setVisibility(View.GONE);
        // Hides the startup prompts and shrinks the button to 80% over 500 ms before the recorder
        // is built.
        mRecordController.animate().scaleX(0.8f).scaleY(0.8f).setDuration(500).start();
        if (startRecord()) {
            LogTools.getInstance().d(TAG, "开始录制成功");
        } else {
            LogTools.getInstance().d(TAG, "开始录制失败");
            // On failure the button is reset and the recorder is released, which also locks the
            // camera again for the preview.
            mRecordController.cancel();
            releaseMediaRecorder();
            Toast.makeText(getActivity(), R.string.mcloud_im_record_fail, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void stopRecordVideo(long videoLength) {
        LogTools.getInstance().d(TAG, "stopRecordVideo(long videoLength)");
        // stopRecord releases the recorder on every path. It returns false when there was no
        // recorder or stop threw, and the user is then told the recording was too short.
        if (stopRecord()) {
            LogTools.getInstance().d(TAG, "录制的视频文件   " + fileName + "  视频的时长 " + videoLength);
            mRecordController.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
            FragmentActivity activity = getActivity();
            // If the host is gone or already closing, the file is dropped and both the recorder
            // and the camera are freed, with no result set.
            if (activity == null || activity.isFinishing()) {
                deleteFile();
                releaseResource();
                return;
            }
            // The check uses <=, so a recording exactly RECORD_TIME_MIN long is also discarded and
            // the progress is reset to 0.
            if (videoLength <= Constants.RECORD_TIME_MIN) {//小于最小时长，提示时间太短，删除视频文件
                mVideoRecordProgressView.setCurrentProgress(0L);
                deleteFile();
                Toast.makeText(activity, R.string.mcloud_im_record_time_short, Toast.LENGTH_SHORT).show();
            } else {//发送到聊天界面
                LogTools.getInstance().d(TAG, "stopRecordVideo ");
                File videoFile = new File(fileName);
                // Only an existing regular file is sent back. Its path goes into the same intent
                // that started the activity, and the camera is freed before the activity finishes.
                if (videoFile.exists() && videoFile.isFile()) {
                    LogTools.getInstance().e(TAG, "  录制的视频文件 有效  并发送出去了  " + BitmapUtil.getFileSizeInM(videoFile) + "M");
                    Intent intent = activity.getIntent();
                    intent.putExtra("small_video_path", fileName);
                    activity.setResult(Activity.RESULT_OK, intent);
                    releaseResource();
                    activity.finish();
                } else {
                    LogTools.getInstance().e(TAG, "  录制的视频文件是无效的   ");
                    // With an invalid file nothing is returned and the screen stays open.
                    // stopRecord has already freed the recorder, so this call only locks the
                    // camera again.
                    releaseMediaRecorder();
                }
            }

        } else {
            Toast.makeText(getActivity(), R.string.mcloud_im_record_time_short, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPromptCancelRecordVideo() {
        showCancelPrompt(true);
    }

    @Override
    public void onPromptShiftUpCancelRecordVideo() {
        // Hides the cancel prompt, shows the shift-up prompt and sets its text.
        showCancelPrompt(false);
        promptUpCancelView.setText(R.string.mcloud_im_up_cancel);
    }

    @Override
    public void onCancelRecordVideo() {
        LogTools.getInstance().d(TAG, "onCancelRecordVideo");
        // The result of stopRecord is ignored: the file is deleted whether or not the stop
        // succeeded.
        stopRecord();
        deleteFile();
        promptCancelView.setVisibility(View.GONE);
        promptUpCancelView.setVisibility(View.GONE);
        mVideoRecordProgressView.setCurrentProgress(0L);
    }

    private void deleteFile() {
        // fileName is copied first, so if a later recording replaces it before the pool runs this
        // task, the task still deletes the discarded file. The result of delete is not checked.
        final String discardedFileName = fileName;
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LogTools.getInstance().d(TAG, "删除 无用的视频文件");
                File videoFile = new File(discardedFileName);
                videoFile.delete();
            }
        });
    }

    private boolean startRecord() {
        LogTools.getInstance().d(TAG, "startRecord");
        if (prepareVideoRecorder()) {
            try {
                // If start throws, the recorder is not released here; startRecordVideo releases it
                // after this method returns false.
                mMediaRecorder.start();
                return true;
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, "开始录制视频失败   " + e.getMessage());
            }
        } else {
            // prepare didn't work, release the recorder
            LogTools.getInstance().d(TAG, "prepareVideoRecorder  失败。。。。");
            releaseMediaRecorder();
        }
        return false;
    }

    @Override
    public void refreshRecordProgress(long recordVideoLength) {
        mVideoRecordProgressView.setCurrentProgress(recordVideoLength);
    }

    @Override
    public void onDrawWithCommonColor() {
        mVideoRecordProgressView.setGreenColor();
    }

    @Override
    public void onDrawWithSpecialColor() {
        mVideoRecordProgressView.setRedColor();
    }

    private void showCancelPrompt(boolean isShow) {
        // Exactly one of the two prompts is visible: true shows the cancel prompt, false shows the
        // shift-up prompt.
        promptCancelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        promptUpCancelView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    private boolean stopRecord() {
        LogTools.getInstance().d(TAG, "stopRecord");
        try {
            if (mMediaRecorder != null) {
                // Returns true only when a recorder exists and stop does not throw.
                mMediaRecorder.stop();
                return true;
            } else {
                LogTools.getInstance().e(TAG, "mMediaRecorder == null");
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "停止录制报错。。。。" + e.getMessage());
        } finally {
            // Runs on every path, including the successful return, so the recorder never outlives
            // a stop.
            releaseMediaRecorder();
        }
        return false;
    }


    private boolean prepareVideoRecorder() {
        // A new recorder is built for each recording and is released again by stopRecord or
        // releaseMediaRecorder.
        mMediaRecorder = new MediaRecorder();
        if (mCamera == null) {
            mCamera = Utils.getCameraInstance();
            LogTools.getInstance().e(TAG, "prepareVideoRecorder mCamera == null");
        }
        // MediaRecorder can use the camera only while it is unlocked; releaseMediaRecorder locks
        // it back for the preview.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);

        // Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        // The order matters to MediaRecorder: sources first, then the profile, the output file and
        // the preview surface, and prepare last.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The preview's rotation is stored as a hint, so the file plays in the same orientation as
        // the preview.
        mMediaRecorder.setOrientationHint(mPreview.getRevolveAngle());

        CamcorderProfile mProfile = null;
        try {
            // CIF is tried first. If that lookup throws, 480P with its video bit rate set to
            // 1250000 is used instead. Either way the frame size is then forced to 320x240.
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        } catch (Exception e) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            mProfile.videoBitRate = 1250000;
        }

        if (mProfile != null) {
            mProfile.videoFrameHeight = 240;
            mProfile.videoFrameWidth = 320;
            mMediaRecorder.setProfile(mProfile);
        }

        // Set output file
        fileName = Utils.getVideoSaveFile();
        // The path is kept in fileName so that a later stop can return the file or a cancel can
        // delete it.
        mMediaRecorder.setOutputFile(fileName);

        // Set the preview output
        Surface surface = mPreview.getHolder().getSurface();
        mMediaRecorder.setPreviewDisplay(surface);


        // Prepare configured MediaRecorder
        try {
            // Either kind of prepare failure releases the recorder and returns false. startRecord
            // then calls releaseMediaRecorder again, which skips the recorder because it is now
            // null and only locks the camera again.
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            LogTools.getInstance().e(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            LogTools.getInstance().e(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause freed the camera; it is opened again for the preview, the zoom and the next
        // recording.
        if (mCamera == null) {
            mCamera = Utils.getCameraInstance();
            // The preview gets the reopened camera, because onPause released and cleared the old
            // one.
            mPreview.setCamera(mCamera);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is freed whenever the fragment pauses, and onResume opens it again.
        releaseResource();
    }

    private void releaseResource() {
        LogTools.getInstance().d(TAG, "releaseResource");
        // The recorder goes first, so the camera is locked back before releaseCamera releases it.
        releaseMediaRecorder();      // if you are using MediaRecorder, release it first
        releaseCamera();
    }

    private void releaseMediaRecorder() {
        LogTools.getInstance().d(TAG, "releaseMediaRecorder");
        if (mMediaRecorder != null) {
            // reset clears the configuration before release, and the field is cleared so that a
            // repeated call skips this block.
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();           // lock camera for later use
        }
    }

    private void releaseCamera() {
        LogTools.getInstance().d(TAG, "releaseCamera");
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    @Override
    public void onPreviewSizeDefine(Point point) {
        // Only the first report is used. Example: with point (640, 480) and a display width of
        // 1080, the height is 640 * 1080 / 480 = 1440, so point.x is taken as the long side of a
        // portrait preview. Integer division drops any remainder.
        if (this.point == null) {
            this.point = point;
            LogTools.getInstance().d(TAG, "比例确定了。。。" + point.toString());
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int height = point.x * width / point.y;
            LogTools.getInstance().d(TAG, width + "  宽和高   " + height);
            if (mPreview != null) {
                ViewGroup.LayoutParams layoutParams = mPreview.getLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = width;
                params.height = height;
                mPreview.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending prompt runnables, so none of them touch the views or getActivity
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Tap coordinates are relative to the preview and are passed to
            // focusImageView.startFocus.
            focusImageView.startFocus(x, y);
            mPreview.invalidate();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the touch listener report the down event as handled, so the
            // preview keeps getting the rest of the gesture that taps and double taps depend on.
            return true;
        }


        /**
         * Double tap toggles between no zoom and zoom level 10. A device whose maximum zoom is
         * below 10 uses its maximum instead.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            mPreview.invalidate();

            if (isZoomValues) {
                setCameraZoom(0);
            } else {
                setCameraZoom(10);
            }
            // The flag flips even when setCameraZoom returned early because there was no camera or
            // no zoom support.
            isZoomValues = (!isZoomValues);
            return true;
        }
    }
}
