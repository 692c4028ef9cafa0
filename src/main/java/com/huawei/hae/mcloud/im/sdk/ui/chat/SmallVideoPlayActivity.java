/*
 * Full-screen player for a short video whose path comes in the "new_video_extras" extra; a missing
 * or empty path closes the activity at once. initView must run before processIntent because it
 * looks up the view that processIntent hands the path to. Every exit goes through finish, which
 * applies a fade transition.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.video.view.SingleVideoPlayView;

/**
 * 短视频播放Activity
 */
public class SmallVideoPlayActivity extends Activity {
    private SingleVideoPlayView singleVideoPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_small_video_activity);



        initView();
        processIntent();

    }


    private void processIntent() {
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("new_video_extras");
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        singleVideoPlayView.setVideoPath(videoPath);

    }

    private void initView() {
        /**
         * 页面背景设为黑色
         */
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.black));
        WindowManager localWindowManager = getWindowManager();
        int width = localWindowManager.getDefaultDisplay().getWidth();
        // A 3:4 height from the screen width. Example: 1080 gives 360 * 4 = 1440; 1000 gives 333 *
        // 4 = 1332, because the integer division rounds down first.
        int height = width / 3 * 4;
        singleVideoPlayView = (SingleVideoPlayView) findViewById(R.id.surface_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) singleVideoPlayView.getLayoutParams();
        layoutParams.height = height;
        singleVideoPlayView.setLayoutParams(layoutParams);

        /**
         * 点击视频关闭页面
         */
        singleVideoPlayView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch event, including the first down, closes the page.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                finish();
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Also applies when processIntent finishes because the path is empty.
        overridePendingTransition(R.anim.mcloud_im_activity_fade_in, R.anim.mcloud_im_activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
