/*
 * Shows one image full screen in a SmoothImageView built in code, animating from and back to the
 * on-screen rectangle passed in the intent. Back starts the exit transform, and finish runs only
 * when the view reports that transform complete.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SmoothImageView;

public class ImageInfoActivity extends AbstractIMActivity implements TransformStatusListener {

    private SmoothImageView imageView;

    private String localFilePath;

    private String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        localFilePath = getIntent().getStringExtra("localFilePath");

        imageView = new SmoothImageView(this);
        // Size and position of the source thumbnail; each defaults to 0 when its extra is absent.
        imageView.setOriginalInfo(
                getIntent().getIntExtra("width", 0),
                getIntent().getIntExtra("height", 0),
                getIntent().getIntExtra("locationX", 0),
                getIntent().getIntExtra("locationY", 0));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnTransformStatusListener(this);
        setContentView(imageView);

        // The action picks the loader: a local-file load, or a general load with portrait options.
        // Any other action leaves the view empty.
        if ("image_message".equals(action)) {
            ImageLoadUtils.displayLocalImage(localFilePath, imageView);
        } else if ("new_image_message".equals(action)) {
            ImageLoadUtils.displayImage(localFilePath, imageView, ImageLoadUtils.portraitOptions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Removes the system close animation so it does not play over the exit transform.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Closing waits for onTransformExitComplete.
        imageView.transformOut();
    }

    @Override
    public void onTransformExitComplete() {
        finish();
    }

    @Override
    public void onTransformEnterComplete() {

    }


}
