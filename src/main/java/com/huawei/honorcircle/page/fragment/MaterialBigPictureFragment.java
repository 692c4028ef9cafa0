/*
 * Shows media items in a swipeable full-screen pager and lets the user pick up to nine of them for
 * upload, with a separate "original picture" mark on each item. The constructor copies the
 * incoming lists. onCreateView must inflate parentView first, and initView must then look up the
 * widgets, because initData and initListener both use them. After that, onPageSelected keeps the
 * top-bar counter, both check boxes and the play button in step with the visible page. The
 * selection is returned to the previous screen in a Bundle, while original-picture marks are also
 * written into the shared ModelCacheUtils list as they change.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.adapter.MaterialBigPicViewPagerAdapter;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.util.ModelCacheUtils;
import com.huawei.honorcircle.view.HackyViewPager;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialBigPictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        MainActivity.OnFragmentBakeKeyLinersener, View.OnClickListener {

    /**
     * Format and unit suffixes used only by getPictureOriginSize to build the size label on the
     * original-picture box.
     */
    private static final String FORMAT_TWO_DECIMALS = "%.2f";
    private static final String UNIT_MEGABYTE_SUFFIX = "M";
    private static final String UNIT_KILOBYTE_SUFFIX = "k";
    private AbstractModel abstractModel;
    private ImageView btnPlay;
    /**
     * Items shown by the pager; every pager position indexes this list directly.
     */
    private List<AbstractModel> displayDataList = new ArrayList<AbstractModel>(15);
    private List<AbstractModel> displayDataListAll = new ArrayList<AbstractModel>(15);
    private int currentSelectPosition = 1;
    /**
     * Page last selected when flag is 1; it starts at 0 because that mode always opens on the
     * first item.
     */
    private int selectPosition = 0;
    private Context context;
    /**
     * Starting page when flag is 2, then overwritten by onPageSelected on every page change.
     */
    private int currentPosition;
    /**当前选中的条目*/
    private ArrayList<AbstractModel> selectedDataList = new ArrayList<>(15);
    private View parentView;
    private CheckBox selectBn;
    private String url;
    private ImageSize imageSize;
    private ViewPager mViewPager;
    /**
     * Mode: 1 opens at the first item with every incoming item preselected; 2 opens at
     * currentPosition with the passed paths preselected.
     */
    private int flag;
    private CheckBox originalBn;
    /**选中原图的条目*/
    private ArrayList<AbstractModel> originalList = new ArrayList<>(15);
    private Animation mShowAnim; // 显示动画
    private Animation mHideAnim; // 隐藏动画
    private Animation mFooterShow; // 显示动画
    private Animation mFooterHide; // 隐藏动画
    private View mTitle;
    private View mFooter;
    /**
     * Tracks whether the title and footer bars are currently shown, so each tap plays the opposite
     * animation.
     */
    private boolean isTitleShow = false;

    /**
     * With flag 1, the selection starts as a copy of all displayed items; otherwise it is the
     * separate paths list. originalList is a copy of the shared cache taken here, and later
     * toggles update both lists together.
     */
    public MaterialBigPictureFragment(List<AbstractModel> photoAlbums, ImageSize imageSize, Context context, int currentPosition, List<AbstractModel> paths, int flag) {
        displayDataList.clear();
        displayDataList.addAll(photoAlbums);
        if (flag == 1) {
            selectedDataList.addAll(photoAlbums);
        } else {
            selectedDataList.addAll(paths);
        }
        originalList.addAll(ModelCacheUtils.getOriginalLists());
        this.imageSize = imageSize;
        this.context = context;
        this.currentPosition = currentPosition;
        this.flag = flag;
    }

    @Override
    public void initView() {
        mViewPager = (HackyViewPager) parentView.findViewById(R.id.big_pic_vp);
        btnPlay = (ImageView) parentView.findViewById(R.id.btn_play);
        selectBn = (CheckBox) parentView.findViewById(R.id.select);
        originalBn = (CheckBox) parentView.findViewById(R.id.original);
    }

    @Override
    public void initData() {
        displayDataListAll.addAll(ModelCacheUtils.getSelectedDatas());
        // Right top-bar text is the upload label plus a count against the limit of nine, e.g.
        // three selected items give "(3/9)".
        String content = String.format(String.format(Locale.CHINA, "%s(%d/%d)", getResources().getString(R.string.upload), selectedDataList.size(), 9));
        mCommonTopBar.setRightTextView(0, content, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
        mViewPager.setAdapter(new MaterialBigPicViewPagerAdapter(context, displayDataList, this));
        mViewPager.setOnPageChangeListener(this);
        // In this mode the counter total comes from selectedDataList, which holds the same items
        // as displayDataList, so ten photos show "1/10".
        if (flag == 1) { // 从第一张开始显示
            mCommonTopBar.setLeftTextView(2, String.format(Locale.CHINA, "%d/%d", 1, selectedDataList.size()),
                    getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_min);
            mViewPager.setCurrentItem(0);
            abstractModel = displayDataList.get(0);
            url = abstractModel.getPath();
        }
        // currentPosition must be a valid index into displayDataList or get throws; position 4 of
        // 10 shows "5/10".
        if (flag == 2) { // 从点击的条目开始显示
            mCommonTopBar.setLeftTextView(2, String.format(Locale.CHINA, "%d/%d", currentPosition + 1, displayDataList.size()),
                    getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_min);
            mViewPager.setCurrentItem(currentPosition);
            abstractModel = displayDataList.get(currentPosition);
            url = abstractModel.getPath();
        }
        // If flag is neither 1 nor 2, abstractModel and url stay null, so both boxes are unchecked
        // and the play button is hidden.
        selectBn.setChecked(selectedDataList.contains(abstractModel));
        originalBn.setChecked(originalList.contains(abstractModel));
        String fileSuffix = null;
        if (!StringUtils.isEmpty(url)) {
            // The suffix is taken after the last dot, e.g. "clip.MP4" gives "MP4", which matches
            // case-insensitively and shows the play button.
            int startTypeIndex = url.lastIndexOf(".");
            if (startTypeIndex != -1) {
                fileSuffix = url.substring(startTypeIndex + 1);
            }
        }
        // && binds tighter than ||, so each pair checks for null before comparing one extension.
        if (fileSuffix != null && fileSuffix.equalsIgnoreCase("3gp") || fileSuffix != null && fileSuffix.equalsIgnoreCase("mp4") || fileSuffix != null && fileSuffix.equalsIgnoreCase("mov")) {
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            btnPlay.setVisibility(View.GONE);
        }
        initAnim();

    }

    private void initAnim() {
        mShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_enter);
        mHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_exit);
        mFooterShow = AnimationUtils.loadAnimation(getActivity(), R.anim.footer_enter);
        mFooterHide = AnimationUtils.loadAnimation(getActivity(), R.anim.footer_exit);
        mTitle = parentView.findViewById(R.id.title_bar_layout);
        mFooter = parentView.findViewById(R.id.footer);
        // The bars start visible, so the first tap hides them.
        isTitleShow = true;

    }

    @Override
    public void initListener() {
        ((MainActivity) context).setOnFragmentBackKeyLinersener(this);
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The back paths return the selection under "selectDataList"; the upload action
                // uses the key "pathsList" instead.
                bundle.putSerializable("selectDataList", selectedDataList);
                setBackBundle(bundle);
                getManager().back();
            }
        });
        //播放
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path makes the button do nothing; otherwise the video player replaces
                // this fragment.
                if (flag == 2) {
                    if (!TextUtils.isEmpty(displayDataList.get(currentPosition).getPath())) {
                        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment(displayDataList.get(currentPosition).getPath());
                        getManager().replace(videoPlayerFragment, "videoPlayerFragment");
                    }
                } else {
                    if (!TextUtils.isEmpty(displayDataList.get(selectPosition).getPath())) {
                        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment(displayDataList.get(selectPosition).getPath());
                        getManager().replace(videoPlayerFragment, "videoPlayerFragment");
                    }
                }
            }
        });
        //接收点击事件和执行业务逻辑
        originalBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(currentItem);
                // Toggles membership to match the CheckBox, which has already flipped its own
                // state before this listener runs, in this page's list and in ModelCacheUtils.
                if (originalList.contains(model)) {
                    originalList.remove(model);
                    ModelCacheUtils.getOriginalLists().remove(model);
                } else {
                    originalList.add(model);
                    ModelCacheUtils.getOriginalLists().add(model);
                }
                // Marking an unselected item as original also selects it when there is room.
                // performClick runs selectBn's own listener, so the limit and size checks still
                // apply.
                if (selectedDataList.size() < 9 && originalBn.isChecked() && !selectBn.isChecked()) {
                    selectBn.performClick();
                }
                // Refreshes the label so it shows the current item's file size when checked.
                updateOriginalButtonStatus(model.getPath());
            }
        });
        //接收点击事件和执行业务逻辑
        selectBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                AbstractModel model = displayDataList.get(currentItem);
                // The CheckBox has already flipped before this runs, so removing a selected item
                // matches its new unchecked state.
                if (selectedDataList.contains(model)) {
                    selectedDataList.remove(model);
                } else {

                    // At nine items the add is refused, and setChecked(false) undoes the box's own
                    // flip.
                    if (selectedDataList.size() == 9) {
                        selectBn.setChecked(false);
                        ToastUtils.show(context, context.getResources().getString(R.string.task_pic_photo_num),true);
                        return;
                    } else if (model.getSize() > 2147483648L) {
                        selectBn.setChecked(false);
                        ToastUtils.show(context, context.getResources().getString(R.string.max_size_upload_file),1);
                        return;
                    }
                    selectedDataList.add(model);
                }
                updateSendButtonStatus();
            }
        });
        // Nothing happens with an empty selection; otherwise the selection is returned under
        // "pathsList" before clearFowordFragment.
        mCommonTopBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDataList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pathsList", selectedDataList);
                    setBackBundle(bundle);
                    getManager().clearFowordFragment();
                }
            }
        });
        //初始化按钮状态
        AbstractModel model = null;
        // Chooses the same starting item as initData, so the boxes match the opening page.
        if (flag == 1) {
            model = displayDataList.get(0);
        }
        if (flag == 2) {
            model = displayDataList.get(currentPosition);
        }
        updateSendButtonStatus();
        selectBn.setChecked(selectedDataList.contains(model));
        originalBn.setChecked(originalList.contains(model));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        parentView = layoutInflater.inflate(R.layout.material_big_picture_layout, null);
        return parentView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
    }

    @Override
    public void onPageSelected(int position) {
        // Page index is zero-based, so position 0 of 7 shows "1/7".
        mCommonTopBar.setLeftTextView(2, String.format(Locale.CHINA, "%d/%d", position + 1, displayDataList.size()),
                getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_min);
        if (flag == 1) {
            // selectPosition is only tracked for flag 1, where the play button indexes
            // displayDataList with it; flag 2 plays from currentPosition instead.
            selectPosition = position;
        }
        currentPosition = position;
        // These locals shadow the fields, so abstractModel and url keep the values set in
        // initData.
        AbstractModel abstractModel = displayDataList.get(position);
        String url = abstractModel.getPath();
        selectBn.setChecked(selectedDataList.contains(abstractModel));
        originalBn.setChecked(originalList.contains(abstractModel));
        // Called after the boxes are set, so the label reflects the new page's checked state.
        updateOriginalButtonStatus(url);
        String fileSuffix = null;
        if (!StringUtils.isEmpty(url)) {
            int startTypeIndex = url.lastIndexOf(".");
            if (startTypeIndex != -1) {
                fileSuffix = url.substring(startTypeIndex + 1);
            }
        }
        // Same extension test as initData, applied to the newly selected page.
        if (fileSuffix != null && "3gp".equalsIgnoreCase(fileSuffix) || fileSuffix != null && "mp4".equalsIgnoreCase(fileSuffix) || fileSuffix != null && "mov".equalsIgnoreCase(fileSuffix)) {
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            btnPlay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ignore
    }


    /**
     * An empty selection greys out the label and disables the right layout; otherwise it shows the
     * count, e.g. "(2/9)".
     */
    private void updateSendButtonStatus() {
        if (selectedDataList.isEmpty()) {
            mCommonTopBar.setRightTextView(0, getResources().getString(R.string.upload), getResources().getColor(R.color.item_text_color_gray), R.dimen.defualt_textsize_2);
            mCommonTopBar.getRightLayout().setEnabled(false);
        } else {
            String content = String.format(String.format(Locale.CHINA, "%s(%d/%d)", getResources().getString(R.string.upload), selectedDataList.size(), 9));
            mCommonTopBar.setRightTextView(0, content, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_2);
            mCommonTopBar.getRightLayout().setEnabled(true);
        }
    }

    /**原图*/
    private void updateOriginalButtonStatus(String currentPicPath) {

        // A checked box shows the formatted size of the given file; an unchecked one shows the
        // plain label.
        if (originalBn.isChecked()) {
            originalBn.setText(String.format(getResources().getString(R.string.original_picture_and_size), getPictureOriginSize(currentPicPath)));
        } else {
            originalBn.setText(R.string.original_picture);
        }
    }

    /**获取图片原始大小*/
    private String getPictureOriginSize(String currentPicPath) {
        // File.length returns 0 for a missing file, which gives "0.00k". For example, 512000 bytes
        // becomes 500.00k, and 1572864 bytes (1536 KB) becomes 1.50M.
        File file = new File(currentPicPath);
        long fileSize = file.length();
        double sizeKB = (double) fileSize / (double) 1024;
        String sizefinally;
        if (sizeKB < 1024) {
            sizefinally = String.format(Locale.CHINA, FORMAT_TWO_DECIMALS, sizeKB) + UNIT_KILOBYTE_SUFFIX;
        } else {
            double sizeMB = sizeKB / (double) 1024;
            sizefinally = String.format(Locale.CHINA, FORMAT_TWO_DECIMALS, sizeMB) + UNIT_MEGABYTE_SUFFIX;
        }
        return sizefinally;
    }


    /**
     * Hardware back returns the same bundle as the top-bar left button.
     */
    @Override
    public void onFragmentBakeKeyLinersener() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectDataList", selectedDataList);
        setBackBundle(bundle);
        getManager().back();
    }

    /**
     *动画切换
     */

    private void toggleShowTitle() {
        // fillAfter keeps each bar at its animation's last frame, so hidden bars stay hidden
        // instead of snapping back.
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

    @Override
    public void onClick(View v) {
        toggleShowTitle();
    }
}
