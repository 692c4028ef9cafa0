/*
 * Keeps a scrolling row of picture items, each tagged by the caller and removed when tapped.
 * addView inflates an item, loads its picture, appends it to the inner container and queues a
 * scroll to the right end. deleteView finds the first item with an equal tag and simulates a tap
 * on it. Tapping is the one removal path, so removals started by the user and by deleteView both
 * reach the listener's onItemDeleteByUser with the item's tag.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;

public class PhotoHorizontalScrollView extends HorizontalScrollView {

    /**
     * 保存xml布局的view
     */
    private LinearLayout container;

    private LayoutInflater layoutInflater;

    /**
     * Pending scroll-to-end task, or null once it has run; it is kept so that a newer add can
     * cancel an older one.
     */
    private Runnable scrollToEnd;

    private onScrollItemStatueListener onScrollItemStatueListener;


    public PhotoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_custom_horizontalscrollview, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * 添加控件
     */
    public void addView(Object tag, String picUrl) {

        // With no parent at inflate time, the item root's own layout attributes are not applied;
        // the container gives it default layout params when it is added.
        final View view = layoutInflater.inflate(R.layout.horizontalscrollview_item, null);
        view.setTag(tag);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is read before removal, so the listener still gets it after the view
                // leaves the container.
                Object obj = view.getTag();
                container.removeView(view);
                if (onScrollItemStatueListener != null) {
                    onScrollItemStatueListener.onItemDeleteByUser(obj);
                }
            }
        });
        container.addView(view);//添加View

        ImageView iv = (ImageView) view.findViewById(R.id.pic);
        ImageLoadUtils.displayImage(picUrl, iv,
                DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
        this.scrollToRight();

    }

    public void deleteView(Object tag) {
        View view;
        // A null tag matches nothing and is ignored.
        if (null != tag) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                view = container.getChildAt(i);
                if (tag.equals(view.getTag())) {
                    // 执行点击事件
                    view.performClick();
                    break;
                }
            }
        }

    }

    private void scrollToRight() {
        // Cancels an earlier queued scroll, so several quick adds lead to a single scroll.
        if (scrollToEnd != null)
            removeCallbacks(scrollToEnd);
        scrollToEnd = new Runnable() {
            public void run() {
                fullScroll(View.FOCUS_RIGHT);
                scrollToEnd = null;
            }
        };
        // Posted rather than run at once, so the scroll happens after the new item is laid out and
        // the row is wider.
        post(scrollToEnd);
    }


    public interface onScrollItemStatueListener {
        public void onItemDeleteByUser(Object obj);
    }


    public void setOnScrollItemStatueListener(PhotoHorizontalScrollView.onScrollItemStatueListener onScrollItemStatueListener) {
        this.onScrollItemStatueListener = onScrollItemStatueListener;
    }
}
