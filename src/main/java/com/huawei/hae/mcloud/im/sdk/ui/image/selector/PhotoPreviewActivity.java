/*
 * Full-screen pager that previews media models taken from ModelCacheUtils and lets the user mark
 * each one as selected and as "original" before sending or going back. parseIntent fills three
 * lists from the cache according to preview_mode, setListenersAndContent builds the pager and
 * wires the check boxes, and onPageSelected and hideAndShow bring the boxes and labels in line
 * with whichever item is current. Sending returns the chosen paths as result extras, while back or
 * the left top-bar button writes the selected and original lists back into ModelCacheUtils and
 * returns an intent with no extras. onCreate must fill the lists before the adapter is built and
 * find the views before listeners are attached; initAnim runs last.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.ui.image.selector.adapter.ImagePreViewPagerAdapter;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.ImageModel;
import com.huawei.multi.image.selector.bean.VideoModel;
import com.huawei.multi.image.selector.utils.ModelCacheUtils;
import com.huawei.multi.image.selector.view.PreViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * preview Activity
 * Show the picture
 *
 */
public class PhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PreViewPager mViewPager;
    private CheckBox selectBn;
    private CheckBox originalBn;
    /**
     * video play button
     */
    private ImageView playBtn;

    private int maxCount;
    /**
     * Target picture size handed to the pager adapter; defaults to 480 when the intent lacks it.
     */
    int picSize;
    /**
     * Modes 1 and 3 preview the cached selection, mode 2 previews the separate cached display
     * list; mode 3 also hides the select box and keeps sending enabled with no items selected.
     */
    private int mode;

    /**
     * data to display
     */
    private List<AbstractModel> displayDataList = new ArrayList<AbstractModel>();
    /**
     * models marked to be sent as original
     */
    private ArrayList<AbstractModel> originalList = new ArrayList<AbstractModel>();
    /**
     * models that has select by the user
     */
    private ArrayList<AbstractModel> selectedDataList = new ArrayList<AbstractModel>();

    private CommonTopBar mCommonTopBar;
    private int currentPosition;
    private int totalCount;
    /**
     * 5 * 1024 * 1024 = 5,242,880, compared against model.getSize() when selecting any model,
     * image or video alike.
     */
    public static final long MAX_VIDEO_SIZE = 5 * 1024 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.photo_preview);

        // init data
        parseIntent();
        initView();
        setListenersAndContent();
        initAnim();

    }

    /**
     * parse Input Parameters
     */
    private void parseIntent() {
        Intent data = getIntent();
        // max select count
        maxCount = data.getIntExtra("max_select_count", 9);
        picSize = data.getIntExtra("picSize", 480);
        mode = data.getIntExtra("preview_mode", 1);

        // In modes 1 and 3 the selected list is copied from the display list, so every shown item
        // starts out selected; any other mode leaves all three lists empty.
        switch (mode) {
            case 1:
            case 3: {
                displayDataList.addAll(ModelCacheUtils.getSelectedDatas());
                originalList.addAll(ModelCacheUtils.getOriginalLists());
                selectedDataList.addAll(displayDataList);
                break;
            }
            case 2: {
                originalList.addAll(ModelCacheUtils.getOriginalLists());
                selectedDataList.addAll(ModelCacheUtils.getSelectedDatas());
                displayDataList.addAll(ModelCacheUtils.getDisplayDatas());
                break;
            }
            default:
                break;
        }
        // current show location
        currentPosition = data.getIntExtra("current_location", 0);
    }

    /**
     * init View
     */
    private void initView() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.title_common_top_bar);
        playBtn = (ImageView) findViewById(R.id.btn_play);
        mViewPager = (PreViewPager) findViewById(R.id.vp);
        selectBn = (CheckBox) findViewById(R.id.select);
        originalBn = (CheckBox) findViewById(R.id.original);

    }

    /**
     * set Listeners and Content
     */
    private void setListenersAndContent() {
        mCommonTopBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendModelsMsg();
            }
        });
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, getResultIntent());
                PhotoPreviewActivity.this.finish();
            }
        });
        // Fixed at creation and used as the denominator of the page title.
        totalCount = displayDataList.size();
        // image ViewPager
        mViewPager.setAdapter(new ImagePreViewPagerAdapter(this, displayDataList, picSize));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPosition);
        // Mode 3 hides the select box, so items can no longer be toggled in or out of the
        // selection from here.
        if (3 == mode) {
            selectBn.setVisibility(View.GONE);
        }
        selectBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The CheckBox has already flipped its own checked state before this listener
                // runs, so every rejected add below resets it to false by hand.
                int position = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(position);

                // if the current picture is already selected, remove it
                if (selectedDataList.contains(model)) {
                    selectedDataList.remove(model);
                } else {
                    // if the selected data amount reaches maxCount,don't allowed to add others
                    if (selectedDataList.size() >= maxCount) {
                        selectBn.setChecked(false);
                        Toast.makeText(PhotoPreviewActivity.this, R.string.im_msg_amount_limit, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (model.getSize() > MAX_VIDEO_SIZE) {
                        // when the file is larger than 5M, don't allow it to be selected
                        selectBn.setChecked(false);
                        Toast.makeText(PhotoPreviewActivity.this, getResources().getString(R.string.im_max_video_size), Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        selectedDataList.add(model);
                    }
                }
                // Refreshes the send label, such as "(4/9)", after any change to the selection.
                updateSendButtonStatus();

            }
        });
        // play button
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(position);
                // Only VideoModel items start the player; the path is passed under the key
                // VideoPlayActivity reads.
                if (model instanceof VideoModel) {
                    Intent intent = new Intent(PhotoPreviewActivity.this, VideoPlayActivity.class);
                    intent.putExtra("new_video_extras", model.getPath());
                    PhotoPreviewActivity.this.startActivity(intent);
                    PhotoPreviewActivity.this.overridePendingTransition(com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_in,
                            com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_out);
                }
            }
        });
        originalBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int position = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(position);

                // The original mark is toggled by list membership, independent of what the box
                // currently shows.
                if (originalList.contains(model)) {
                    originalList.remove(model);
                } else {
                    originalList.add(model);
                }
                // Marking an item original also selects it by simulating a tap on the select box,
                // which applies the same count and size checks; when the selection is already full
                // the item becomes original without being selected.
                if (selectedDataList.size() < maxCount && originalBn.isChecked()) {
                    if (!selectBn.isChecked()) {
                        selectBn.performClick();
                    }
                }
                // Re-labels the box with the item's file size when checked, or the plain label
                // when not.
                updateOriginalButtonStatus(model.getPath());
            }
        });
        // The page-change listener only fires on later page changes, so the first item's title,
        // send label and boxes are set up here directly.
        changeTitle(currentPosition + 1);
        updateSendButtonStatus();
        AbstractModel model = displayDataList.get(currentPosition);
        selectBn.setChecked(selectedDataList.contains(model));
        originalBn.setChecked(originalList.contains(model));
        hideAndShow(model);

    }

    /**
     * send the selected data
     */
    private void sendModelsMsg() {
        // Splits the selection into image paths and paths of every other model type, which are
        // reported as videos, then finishes with is_send true so the caller can tell a send from a
        // back press.
        Intent data = new Intent();

        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String> videoPath = new ArrayList<String>();

        for (AbstractModel model : selectedDataList) {
            if (model instanceof ImageModel) {
                result.add(model.getPath());
            } else {
                videoPath.add(model.getPath());
            }
        }

        // set result
        data.putStringArrayListExtra("selected_url_list", result);
        data.putStringArrayListExtra("selected_video_url_list", videoPath);
        data.putStringArrayListExtra("original_result", getPathList(originalList));
        data.putExtra("is_send", true);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // set title
        changeTitle(position + 1);

        // original data
        AbstractModel model = displayDataList.get(position);
        // hideAndShow calls this again after resetting the boxes to the new item's state, so the
        // final label matches the shown item.
        updateOriginalButtonStatus(model.getPath());
        hideAndShow(model);

    }

    /**
     * hide or show the play button
     */
    private void hideAndShow(AbstractModel model) {
        // Checked states follow list membership, so moving to another page shows that item's own
        // marks.
        selectBn.setChecked(selectedDataList.contains(model));
        originalBn.setChecked(originalList.contains(model));
        // video
        if (model instanceof VideoModel) {
            // Both branches keep the original box visible and refresh its label; only the play
            // button depends on the model being a video.
            playBtn.setVisibility(View.VISIBLE);
            originalBn.setVisibility(View.VISIBLE);
            updateOriginalButtonStatus(model.getPath());
        } else {
            playBtn.setVisibility(View.GONE);
            originalBn.setVisibility(View.VISIBLE);
            updateOriginalButtonStatus(model.getPath());
            LogTools.getInstance().d("TAG", "========string: " + originalBn.getText().toString());
        }
    }

    /**
     * set title content
     */
    private void changeTitle(int count) {
        // Shows position over total, for example "3/12"; Locale.CHINA fixes the digit format
        // regardless of the device locale.
        mCommonTopBar.setLeftTextView(2, String.format(Locale.CHINA, "%d/%d", count, totalCount), getResources().getColor(R.color.mcloud_im_button_normal), R.dimen.m16sp);
    }

    /**
     * update the views states of original button
     * we use Checkbox instead
     *
     * @param originalPicPath the current picture original path
     */
    private void updateOriginalButtonStatus(String originalPicPath) {
        // The size is only read from disk while the box is checked.
        if (originalBn.isChecked()) {
            originalBn.setText(String.format(getResources().getString(com.huawei.multi.image.selector.R.string.original_picture_and_size), getPictureOriginSize(originalPicPath)));
        } else {
            originalBn.setText(com.huawei.multi.image.selector.R.string.original_picture);
        }
    }

    /**
     * get current picture original size
     *
     * @param originalPicPath the current picture original path
     * @return current picture original size with unit M/K
     */
    private String getPictureOriginSize(String originalPicPath) {
        // Converts bytes to kilobytes and switches to megabytes at 1024 K: 512,000 bytes gives
        // "500.00K", 1,572,864 bytes gives 1536 K and so "1.50M"; a missing file has length 0 and
        // yields "0.00K".
        File file = new File(originalPicPath);
        double currentSize = file.length() / 1024.0;
        String size;
        if (currentSize < 1024) {
            size = String.format(Locale.CHINA, "%.2f", currentSize) + "K";
        } else {
            currentSize = currentSize / 1024.0;
            size = String.format(Locale.CHINA, "%.2f", currentSize) + "M";
        }
        return size;
    }

    /**
     * update Send button Status by select data amount
     */
    private void updateSendButtonStatus() {
        // Mode 3 always shows the count and stays enabled; other modes disable the send area and
        // show the plain literal label while nothing is selected.
        if (mode == 3) {
            String content = String.format(Locale.CHINA, "%s(%d/%d)", getResources().getString(com.huawei.multi.image.selector.R.string.action_send), selectedDataList.size(), maxCount);
            mCommonTopBar.setRightTextView(0, content, getResources().getColor(R.color.mcloud_im_button_normal), R.dimen.m16sp);
            mCommonTopBar.getRightLayout().setEnabled(true);
        } else {
            if (selectedDataList.isEmpty()) {
                mCommonTopBar.setRightTextView(0, "发送", getResources().getColor(R.color.mcloud_message_send), R.dimen.m16sp);
                mCommonTopBar.getRightLayout().setEnabled(false);
            } else {
                String content = String.format(Locale.CHINA, "%s(%d/%d)", getResources().getString(com.huawei.multi.image.selector.R.string.action_send), selectedDataList.size(), maxCount);
                mCommonTopBar.setRightTextView(0, content, getResources().getColor(R.color.mcloud_im_button_normal), R.dimen.m16sp);
                mCommonTopBar.getRightLayout().setEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // callback the original data
        setResult(RESULT_OK, getResultIntent());
        super.onBackPressed();
    }

    /**
     * add original data to cache and get result Intent
     */
    private Intent getResultIntent() {
        // The returned intent carries no extras; the caller instead reads the cache, which is
        // cleared and refilled with an empty display list plus the current selected and original
        // lists.
        Intent intent = new Intent();
        ModelCacheUtils.clearModels();
        ModelCacheUtils.addAllModels(new ArrayList<AbstractModel>(), selectedDataList, originalList);
        return intent;
    }

    /**
     * transform AbstractModel to String path
     *
     * @param dataList ArrayList<AbstractModel>
     * @return ArrayList<String> original data path
     */
    private ArrayList<String> getPathList(final List<AbstractModel> dataList) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // A null or empty input yields an empty list rather than null.
        if (null != dataList && !dataList.isEmpty()) {
            for (AbstractModel model : dataList) {
                arrayList.add(model.getPath());
            }
        }

        return arrayList;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, so sending, back and the top-bar button all leave with the
        // same fade.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Tracks whether the title and footer are currently shown; toggleShowTitle flips it on each
     * call.
     */
    private boolean isTitleShow;
    private Animation mShowAnim;
    private Animation mHideAnim;
    private Animation mFooterShow;
    private Animation mFooterHide;
    private View mTitle;
    private View mFooter;

    /**
     * init animation
     */
    private void initAnim() {
        mShowAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        mHideAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        mFooterShow = AnimationUtils.loadAnimation(this, R.anim.footer_enter);
        mFooterHide = AnimationUtils.loadAnimation(this, R.anim.footer_exit);
        // Title and footer views are looked up here rather than in initView, so initAnim must run
        // before any toggle.
        mTitle = findViewById(R.id.title_layout);
        mFooter = findViewById(R.id.footer);
        isTitleShow = true;
    }

    @Override
    public void onClick(View view) {
        toggleShowTitle();
    }

    /**
     * toggle show title
     */
    private void toggleShowTitle() {
        // fillAfter keeps each animation's last frame, so the bars stay hidden or shown afterwards
        // because their visibility itself is never changed.
        if (isTitleShow) {
            mTitle.startAnimation(mHideAnim);
            mFooter.startAnimation(mFooterHide);
            mHideAnim.setFillAfter(true);
            mFooterHide.setFillAfter(true);
            isTitleShow = false;
        } else {
            mTitle.startAnimation(mShowAnim);
            mFooter.startAnimation(mFooterShow);
            mShowAnim.setFillAfter(true);
            mFooterShow.setFillAfter(true);
            isTitleShow = true;
        }
    }
}
