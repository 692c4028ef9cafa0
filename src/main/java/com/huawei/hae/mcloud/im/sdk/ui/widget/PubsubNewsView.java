/*
 * Renders a public-subscription news message as a vertical stack of inflated item rows and
 * forwards taps on them to a registered listener. setNewsData clears old rows, then uses a
 * single-item layout, with send date and description, for a one-entry list; otherwise it uses a
 * header layout for the first entry and a normal layout for each later one. Every row gets its
 * title and picture from setDisplayData and its handlers from setListener, which read the listener
 * field at event time, so the listener may be set before or after the data.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PubsubNewsView extends LinearLayout {

    private OnNewsClickListener onNewsClickListener;

    private PubsubNewsMessage newsMsg;

    private List<PubsubNewsItem> mNewsData;

    public PubsubNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * newsMsg and its item list must be non-null. An empty list takes the multi-item branch, loops
     * zero times and leaves the view empty.
     */
    public void setNewsData(PubsubNewsMessage newsMsg) {
        this.newsMsg = newsMsg;
        mNewsData = newsMsg.getPubsubNewsItemList();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Clearing first lets the same view be rebound to another message without the old rows
        // stacking above the new ones.
        if (getChildCount() > 0) {
            this.removeAllViews(); // 移除所有子元素
        }

        if (mNewsData.size() == 1) {
            // Inflated with a null parent, so the layout root's params are dropped and addView
            // gives the row LinearLayout defaults: full width and wrapped height in this vertical
            // layout.
            View view = layoutInflater.inflate(R.layout.mcloud_im_single_pubsub_news_item, null);
            final PubsubNewsItem pubsubNewsItem = mNewsData.get(0);
            addView(view);
            setListener(view, pubsubNewsItem);
            setDisplayData(view, pubsubNewsItem);
            setSingleNewsDisplayData(view, pubsubNewsItem);
        } else {
            int length = mNewsData.size();
            for (int i = 0; i < length; i++) {
                final PubsubNewsItem pubsubNewsItem = mNewsData.get(i);
                View view = null;
                // With three items, index 0 gets the header layout and indices 1 and 2 the normal
                // layout; none of them shows a time or description.
                if (i == 0) {
                    view = layoutInflater.inflate(R.layout.mcloud_im_header_news_item, null);
                } else {
                    view = layoutInflater.inflate(R.layout.mcloud_im_normal_news_item, null);
                }
                addView(view);
                setListener(view, pubsubNewsItem);
                setDisplayData(view, pubsubNewsItem);
            }
        }
    }

    private void setSingleNewsDisplayData(View view, PubsubNewsItem pubsubNewsItem) {
        TextView timeTv = (TextView) view.findViewById(R.id.tv_news_time);
        // The send date goes through a string and is parsed back in getDisplayTime, so its string
        // form must parse as a long, which is read as epoch milliseconds.
        timeTv.setText(getDisplayTime(String.valueOf(newsMsg.getMessage().getSendDate())));

        TextView descriptionTv = (TextView) view.findViewById(R.id.tv_description);
        String description = pubsubNewsItem.getDescription();
        // GONE rather than INVISIBLE, so an item without a description takes no space.
        if (TextUtils.isEmpty(description)) {
            descriptionTv.setVisibility(View.GONE);
        }
        else{
        	descriptionTv.setVisibility(View.VISIBLE);
        	descriptionTv.setText(description);
        }

    }

    private String getDisplayTime(String time) {
        // Two-digit year, month and day joined by dashes, in the default time zone; a non-numeric
        // string throws NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(Long.parseLong(time)));
    }

    /**
     * Each handler reads the listener field when the event fires, so a listener set later still
     * gets events from rows already built.
     */
    private void setListener(View view, final PubsubNewsItem pubsubNewsItem) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onNewsClickListener != null) {
                    onNewsClickListener.onPubsubNewsItemClick(pubsubNewsItem);
                }
            }
        });

        view.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (onNewsClickListener != null) {
                    onNewsClickListener.onPubsubNewsItemLongClick(view, pubsubNewsItem);
                    return true;
                }
                // Without a listener the long press is left unconsumed, so a click can still fire
                // on release.
                return false;
            }
        });
    }

    /**
     * All three row layouts must contain news_title and news_pic, since both are looked up and
     * used without a null check.
     */
    private void setDisplayData(View view, PubsubNewsItem pubsubNewsItem) {
        TextView titleTv = (TextView) view.findViewById(R.id.news_title);
        ImageView picIv = (ImageView) view.findViewById(R.id.news_pic);
        titleTv.setText(pubsubNewsItem.getTitle());
        String picUrl = pubsubNewsItem.getPicUrl();
        try {
            // The picture URL is percent-decoded as UTF-8 before loading, and the load uses
            // display options built from the pubsub image background colour.
            picUrl = URLDecoder.decode(picUrl, "UTF-8");
            ImageLoadUtils.displayImage(picUrl, picIv,
                    DisplayImageOptionsUtils.getDisplayImageOptions(R.color.mcloud_im_pubsub_image_bg));
        } catch (UnsupportedEncodingException e) {
            LogTools.getInstance().e("PubsubNewsView", "UnsupportedEncodingException", e);
        }
    }

    public void setOnNewsClickListener(OnNewsClickListener clickListener) {
        this.onNewsClickListener = clickListener;
    }

    /**
     * The long-click callback also receives the row view that was pressed.
     */
    public interface OnNewsClickListener {
        void onPubsubNewsItemClick(PubsubNewsItem newsItem);

        void onPubsubNewsItemLongClick(View view, PubsubNewsItem newsItem);
    }
}
