/*
 * Puts the row of selected pictures and the search field on one line, with the row growing as
 * items are added. When SearchEditText reports that it has shrunk to its minimum, the row is
 * capped to the screen width minus the field's width and this view's side margins. When items are
 * later removed below the count recorded at that cap, the row goes back to wrapping its content. A
 * hierarchy listener on the row's inner container also hides the field's search icon once the
 * first item appears and restores it when the last one goes. Callers add and remove items, listen
 * for removals and read the search text through the delegating methods.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;

public class SelectedAndSearchContainer extends LinearLayout {

    String TAG = this.getClass().getSimpleName();

    /**
     * 输入框
     */
    SearchEditText searchEditText;

    /**
     * 选中成员
     */
    PhotoHorizontalScrollView photoHorizontalScrollView;

    private LinearLayout container;

    /**
     * margin值
     */
    int margin;

    /**
     * Number of items in the row when its width was last capped; it is 0 before any cap, so no
     * removal before a cap can trigger the WRAP_CONTENT reset.
     */
    private int childCount;


    public SelectedAndSearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_selected_search, this);
        searchEditText = (SearchEditText) findViewById(R.id.search);
        photoHorizontalScrollView = (PhotoHorizontalScrollView) findViewById(R.id.scrollView);
        // This is the same container the row appends items to, so the hierarchy listener below
        // sees every add and remove.
        container = (LinearLayout) photoHorizontalScrollView.findViewById(R.id.container);
        searchEditText.setOnEditTextWidthChangedListener(new SearchEditText.onSearchEditTextWidthChangedListener() {
            @Override
            public void onWidthReachMin(int currentEditTextWidth) {

                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 屏幕的总宽度
                int containerWidth = dm.widthPixels;
                LogTools.getInstance().d(TAG, "widthPixels  " + containerWidth + "  " + currentEditTextWidth);

                LayoutParams layoutParams = (LayoutParams) photoHorizontalScrollView.getLayoutParams();
                // Example: widthPixels 1080, a current field width of 160 and a margin of 40 give
                // the row 880 pixels, which keeps the field at its present width. Screen width is
                // used rather than this view's width, so the result holds only when this view
                // spans the screen.
                layoutParams.width = containerWidth - currentEditTextWidth - margin;

                // Recording the count at cap time lets a later removal tell that the row has
                // shrunk since the cap.
                childCount = container.getChildCount();

                photoHorizontalScrollView.setLayoutParams(layoutParams);
            }
        });

        container.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                                                   @Override
                                                   public void onChildViewAdded(View parent, View child) {
                                                       // 添加一个控件的时候
                                                       if (container.getChildCount() == 1) {
                                                           // Clears both the relative (start/end) and the
                                                           // absolute (left/right) drawables, so the icon goes
                                                           // whichever way it was set.
                                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                               searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                                           }
                                                           searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                       }
                                                   }

                                                   @Override
                                                   public void onChildViewRemoved(View parent, View child) {
                                                       // 删除一个控件的时候
                                                       Drawable searchIcon;
                                                       int childCountLocal = container.getChildCount();
                                                       // With no items left, the search icon returns at the
                                                       // left with a compound padding from Utils.dip2px for
                                                       // 5.
                                                       if (childCountLocal == 0) {// 全部删除了
                                                           searchIcon = getResources().getDrawable(R.drawable.mcloud_im_small_search);
                                                           searchEditText.setCompoundDrawablePadding(Utils.dip2px(getContext(), 5));
                                                           searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
                                                       } else if (childCountLocal < childCount) {// 删除了一个
                                                           LayoutParams layoutParams = (LayoutParams) photoHorizontalScrollView.getLayoutParams();
                                                           layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                           photoHorizontalScrollView.setLayoutParams(layoutParams);
                                                       }
                                                   }
                                               }

        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent must supply LinearLayout.LayoutParams or a subclass; otherwise this cast
        // throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        // 整个container左右margin之和
        this.margin = layoutParams.leftMargin + layoutParams.rightMargin;
    }

    public void addView(Object tag, String picUrl) {
        photoHorizontalScrollView.addView(tag, picUrl);
    }

    public void deleteView(Object tag) {
        photoHorizontalScrollView.deleteView(tag);
    }

    public void setSearchEditTextChangedListener(TextWatcher textWatcher) {
        // Adds a watcher rather than replacing one, so repeated calls stack watchers.
        this.searchEditText.addTextChangedListener(textWatcher);
    }

    public String getSearchKey() {
        // Leading and trailing whitespace is trimmed, so a field holding only spaces yields an
        // empty key.
        return searchEditText.getText().toString().trim();
    }


    public void setOnScrollItemStatueListener(PhotoHorizontalScrollView.onScrollItemStatueListener onScrollItemStatueListener) {
        photoHorizontalScrollView.setOnScrollItemStatueListener(onScrollItemStatueListener);
    }
}
