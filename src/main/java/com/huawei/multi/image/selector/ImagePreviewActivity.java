/*
 * Full-screen pager that previews images and videos taken from ModelCacheUtils and lets the user
 * toggle, for each page, whether the item is selected and whether it is sent as an original.
 * parseIntent fills the shown, selected and original lists, initView binds the views, and
 * setListenersAndContent wires the pager and buttons; this order matters because each step reads
 * what the one before it set. The select, original and page-change handlers keep the checkboxes,
 * title and send label in step with selectedDataList and originalList. Send returns path lists as
 * Intent extras, while the back key and back button write both lists back into ModelCacheUtils.
 */
package com.huawei.multi.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.multi.image.selector.adapter.ImagePreviewAdapter;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.ImageModel;
import com.huawei.multi.image.selector.bean.VideoModel;
import com.huawei.multi.image.selector.utils.ImageSelectConstants;
import com.huawei.multi.image.selector.utils.ModelCacheUtils;
import com.huawei.multi.image.selector.view.PreViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片预览 Activity
 */

public class ImagePreviewActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, computed as an int and then cast to long; a video whose
     * getSize() is above this cannot be selected.
     */
    public static final long MAX_VIDEO_SIZE = (long) (1024 * 1024 * 5);
    /**
     * 当前展示图片的列表
     */
    private List<AbstractModel> displayDataList = new ArrayList<>();
    /**
     * 原图列表。用于选中原图的集合
     */
    private ArrayList<AbstractModel> originalList = new ArrayList<>();
    /**
     * 最终选择的图片列表集合
     */
    private ArrayList<AbstractModel> selectedDataList = new ArrayList<>();

    private PreViewPager mViewPager;
    private Button sendBn;
    private CheckBox selectBn;
    private CheckBox originalBn;
    private TextView title;
    private TextView videoSize;
    private ImageView playBtn;
    /**
     * Upper bound on the size of selectedDataList, read from max_select_count with a default of 9;
     * the send label also shows it.
     */
    private int maxCount;
    /**
     * Page to open at, read from current_location; later handlers read the live page from
     * mViewPager instead.
     */
    private int currentPosition;
    /**
     * Number of pages, set when the adapter is attached; it is the denominator of the title.
     */
    private int totalCount;
    /**
     * One of PREVIEW, SHOT or SELECT. It decides where the lists come from, whether the select box
     * is hidden, and when send is enabled.
     */
    private int mode;
    /**
     * Passed to ImagePreviewAdapter; read from picSize with a default of 480.
     */
    int picSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same fade pair that finish() applies on close.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.image_preview);
        parseIntent();
        initView();
        setListenersAndContent();
    }


    /**
     * 解析传递过来的 Intent
     */
    private void parseIntent() {
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max_select_count", 9);
        picSize = intent.getIntExtra("picSize", 480);
        mode = intent.getIntExtra("preview_mode", ImageSelectConstants.PREVIEW);
        // In PREVIEW and SHOT the pages are the already selected items, so every page starts
        // selected; in SELECT the pages come from the display cache. Any other mode leaves all
        // three lists empty.
        switch (mode) {
            case ImageSelectConstants.PREVIEW:
            case ImageSelectConstants.SHOT:
                displayDataList.addAll(ModelCacheUtils.getSelectedDatas());
                originalList.addAll(ModelCacheUtils.getOriginalLists());
                selectedDataList.addAll(displayDataList);
                break;
            case ImageSelectConstants.SELECT:
                originalList.addAll(ModelCacheUtils.getOriginalLists());
                selectedDataList.addAll(ModelCacheUtils.getSelectedDatas());
                displayDataList.addAll(ModelCacheUtils.getDisplayDatas());
                break;
            default:
                break;
        }
        // Not range-checked here, yet setListenersAndContent indexes displayDataList with it.
        currentPosition = intent.getIntExtra("current_location", 0);
    }

    /**
     * findViewById 加载所有视图
     */
    private void initView() {
        sendBn = (Button) findViewById(R.id.send);
        playBtn = (ImageView) findViewById(R.id.btn_play);
        title = (TextView) findViewById(R.id.title);
        videoSize = (TextView) findViewById(R.id.video_size);
        mViewPager = (PreViewPager) findViewById(R.id.vp);
        selectBn = (CheckBox) findViewById(R.id.select);
        originalBn = (CheckBox) findViewById(R.id.original);
    }


    /**
     * 设置监听器及布局内容。
     */
    private void setListenersAndContent() {
        sendBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendModelsMsg();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, getResultIntent());
                ImagePreviewActivity.this.finish();
            }
        });
        // Assigned before the listener and setCurrentItem, because setCurrentItem can fire
        // onPageSelected, and that calls changeTitle, which reads totalCount.
        totalCount = displayDataList.size();
        mViewPager.setAdapter(new ImagePreviewAdapter(this, displayDataList, picSize));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPosition);
        if (ImageSelectConstants.SHOT == mode) {
            // 模式 3 下隐藏选择按钮
            selectBn.setVisibility(View.GONE);
        }
        selectBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the page currently shown, not the page the activity opened at.
                int position = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(position);

                // Membership is decided by AbstractModel equality; unselecting an item leaves it
                // in originalList.
                if (selectedDataList.contains(model)) {
                    selectedDataList.remove(model);
                } else {
                    // The limit checked here is max_select_count. The click has already toggled the
                    // checkbox, so each refusal unchecks it again.
                    if (selectedDataList.size() >= maxCount) {
                        selectBn.setChecked(false);
                        Toast.makeText(ImagePreviewActivity.this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (model instanceof VideoModel && model.getSize() > MAX_VIDEO_SIZE) {
                        selectBn.setChecked(false);
                        Toast.makeText(ImagePreviewActivity.this,
                                getResources().getString(R.string.mcloud_im_max_video_size), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selectedDataList.add(model);
                    }
                }
                // Reached only after a real change, since both refusals return before it.
                updateSendButtonStatus();
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(currentItem);
                // Only videos start the player; hideAndShow hides this button on image pages.
                if (model instanceof VideoModel) {
                    Intent intent = new Intent(ImagePreviewActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("new_video_extras", model.getPath());
                    startActivity(intent);
                    overridePendingTransition(R.anim.mcloud_im_activity_fade_in, R.anim.mcloud_im_activity_fade_out);
                }
            }
        });

        // 计算 original 按钮状态
        originalBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(currentPosition);
                // The original flag toggles on its own, apart from selection. The click has
                // already flipped the checkbox, so originalBn.isChecked() below reads the new
                // state.
                if (originalList.contains(model)) {
                    originalList.remove(model);
                } else {
                    originalList.add(model);
                }

                // Checking original also selects the item through performClick, which runs the
                // select listener with its count and size checks. It is skipped when max_select_count are already
                // selected or the item is already selected.
                if (selectedDataList.size() < maxCount && originalBn.isChecked() && !selectBn.isChecked()) {
                    selectBn.performClick();
                }

                // Runs after the toggle, so the label shows the size when checked and the plain
                // text when unchecked.
                updateOriginalButtonStatus(model.getPath());
            }
        });

        // Sets the state for the opening page. The title counts from 1, and displayDataList must
        // hold an item at current_location for the lookup below.
        changeTitle(currentPosition + 1);
        updateSendButtonStatus();
        // 默认选中状态
        AbstractModel model = displayDataList.get(currentPosition);
        selectBn.setChecked(selectedDataList.contains(model));
        originalBn.setChecked(originalList.contains(model));
        // Shows the play button and size for a video, or the original checkbox for an image.
        hideAndShow(model);
    }

    /**
     * 点击发送回传数据
     */
    private void sendModelsMsg() {
        Intent intent = new Intent();
        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> videoPaths = new ArrayList<>();
        // Every item that is not an ImageModel goes to the video list, and the paths keep the
        // order in which items were selected.
        for (AbstractModel model : selectedDataList) {
            if (model instanceof ImageModel) {
                imagePaths.add(model.getPath());
            } else {
                videoPaths.add(model.getPath());
            }
        }
        intent.putStringArrayListExtra("selected_url_list", imagePaths);
        intent.putStringArrayListExtra("selected_video_url_list", videoPaths);
        // Original paths are sent for every item in originalList, whether or not that item is
        // still selected.
        intent.putStringArrayListExtra("original_result", getPathList(originalList));

        // is_send marks this result as a send; the back paths return an Intent with no extras.
        intent.putExtra("is_send", true);
        setResult(RESULT_OK, intent);
        ImagePreviewActivity.this.finish();
    }

    /**
     * 此方法会在滑动的时候被调用
     *
     * @param position             当前页卡的位置。滑动过程中为滑动开始之前的位置
     * @param positionOffset       当前页滑动的偏移率。从（0，0）到（1，0）表示当前页切换到下一页的过程
     * @param positionOffsetPixels 表示当前页偏移的绝对像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing.
    }


    /**
     * 请注意，这个方法被调用的唯一时间就是当最终的页面已经稳定
     *
     * @param position 当前被选中的页卡的位置
     */
    @Override
    public void onPageSelected(int position) {
        changeTitle(position + 1);
        // Relabels the original box for the new page; hideAndShow then resets both checkboxes from
        // the lists.
        AbstractModel model = displayDataList.get(position);
        updateOriginalButtonStatus(model.getPath());
        hideAndShow(model);
    }

    /**
     * 视频隐藏/现实
     *
     * @param model
     */
    private void hideAndShow(AbstractModel model) {
        // Check states are rebuilt from the lists for the shown item on each call, so they reflect
        // selectedDataList and originalList rather than the previous page.
        selectBn.setChecked(selectedDataList.contains(model));
        originalBn.setChecked(originalList.contains(model));
        if (model instanceof VideoModel) {
            playBtn.setVisibility(View.VISIBLE);
            videoSize.setVisibility(View.VISIBLE);
            // Videos have no original option; their size goes into videoSize instead.
            originalBn.setVisibility(View.GONE);
            videoSize.setText(String.format(getResources().getString(R.string.original_video_and_size), getPictureOriginSize(model.getPath())));
        } else {
            playBtn.setVisibility(View.GONE);
            videoSize.setVisibility(View.GONE);
            originalBn.setVisibility(View.VISIBLE);
            // Called after setChecked above, so the label matches the restored state.
            updateOriginalButtonStatus(model.getPath());
            LogTools.getInstance().d("TAG", "========string: " + originalBn.getText().toString());
        }
    }

    /**
     * 此方法会在滑动过程中被调用
     *
     * @param state 关于页卡状态的三个不同的常量：SCORLL_STATE_IDLE，SCROLL_STATE＿DRAGGING 和SCROLL_STATE＿SETTLING。当它处于被滑动、拖动或者停止状态时为SCROLL_STATE＿DRAGGING。当它的下一页被选中，或者一个页被用来恢复到当前的内容时，则为SCROLL_STATE＿SETTLING。SCROLL_STATE＿IDLE为其他情况。
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing.
    }

    /**
     * 更改标题具体内容
     *
     * @param currentPosition 当前图片位置
     */
    private void changeTitle(int currentPosition) {
        // Takes a 1-based index: page 0 of 5 shows 1/5.
        title.setText(String.format(Locale.CHINA, "%d/%d", currentPosition, totalCount));
    }

    /**
     * 更新原始按钮状态
     *
     * @param currentPicPath 当前阅览的图片地址
     */
    private void updateOriginalButtonStatus(String currentPicPath) {
        // The label follows the current checked state, so callers must set that state first.
        if (originalBn.isChecked()) {
            originalBn.setText(String.format(getResources().getString(R.string.original_picture_and_size), getPictureOriginSize(currentPicPath)));
        } else {
            originalBn.setText(R.string.original_picture);
        }
    }

    /**
     * 获取图片展示的原图大小
     *
     * @param currentPicPath 当前阅览的图片地址
     * @return 原始图片大小
     */
    private String getPictureOriginSize(String currentPicPath) {
        File file = new File(currentPicPath);
        // The value is in KB. For example, 1,572,864 bytes gives 1536.0, which
        // reaches 1024, so the text is "1.50M". A missing file has length 0, giving "0.00K".
        double fileSize = file.length() / 1024.0;
        String format;
        if (fileSize < 1024) {
            format = String.format(Locale.CHINA, "%.2f", fileSize) + "K";
        } else {
            fileSize = fileSize / 1024.0;
            format = String.format(Locale.CHINA, "%.2f", fileSize) + "M";
        }
        return format;
    }

    /**
     * 更新完成按钮
     */
    private void updateSendButtonStatus() {
        // In SHOT mode send stays enabled even when nothing is selected, and the label shows no
        // count.
        if (mode == ImageSelectConstants.SHOT) {
            sendBn.setText(R.string.action_send);
            sendBn.setEnabled(true);
        } else if (selectedDataList.isEmpty()) {
            sendBn.setText(R.string.action_send);
            sendBn.setEnabled(false);
        } else {
            // For example, 3 selected with a limit of 9 shows the action_send text followed by
            // (3/9).
            sendBn.setText(String.format(Locale.CHINA, "%s(%d/%d)", getString(R.string.action_send), selectedDataList.size(), maxCount));
            sendBn.setEnabled(true);
        }
    }

    /**
     * 重写点击返回事件，回传最新的已选择列表
     */
    @Override
    public void onBackPressed() {
        // Stores the lists in ModelCacheUtils before finishing, the same way the back button does.
        setResult(RESULT_OK, getResultIntent());
        super.onBackPressed();
    }

    private Intent getResultIntent() {
        Intent intent = new Intent();
        // Clears the cache, then stores the selected and original lists with an empty display
        // list. The returned Intent has no extras, so the results travel through ModelCacheUtils.
        ModelCacheUtils.clearModels();
        ModelCacheUtils.addAllModels(new ArrayList<AbstractModel>(), selectedDataList, originalList);
        return intent;
    }

    /**
     * get path list
     *
     * @param models model list
     * @return path list
     */
    private ArrayList<String> getPathList(List<AbstractModel> models) {
        ArrayList<String> strings = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (models != null && !models.isEmpty()) {
            for (AbstractModel model : models) {
                strings.add(model.getPath());
            }
        }
        return strings;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade on every finish, which covers send, the back key and the back button.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
