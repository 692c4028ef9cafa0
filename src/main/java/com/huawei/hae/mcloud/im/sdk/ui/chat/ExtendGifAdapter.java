/*
 * Lists extended emoji categories, and each row shows a localized name, a preview image and a
 * download button that reflects the category's stored download progress. getView reuses rows
 * through a ViewHolder kept in the row's tag and tags the button with the category's emoticon ID.
 * On click it hands the category to an ExtendEmojiDownloadTask. Progress and network-error
 * callbacks reach the button through a weakly held listener. That listener compares the button's
 * tag with the ID it captured at click time, so a recycled row never shows another category's
 * download.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ExtendEmojiDownloadTask;
import com.huawei.hae.mcloud.im.sdk.ui.widget.AnimDownloadProgressButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 扩展表情分类列表适配器
 *
 */
class ExtendGifAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before the first setEmojiCategories call.
     */
    private List<EmojiCategory> mEmojiCategories = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, then redraws. The list must not be null,
     * because getCount calls size on it.
     */
    void setEmojiCategories(List<EmojiCategory> emojiCategories) {
        this.mEmojiCategories = emojiCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEmojiCategories.size();
    }

    @Override
    public EmojiCategory getItem(int position) {
        return mEmojiCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates only when no recycled row is given. A recycled row keeps its old holder and
        // button listener until they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mcloud_im_extendgif_item, viewGroup, false);
        }

        viewHolder = getViewHolder(convertView);

        final EmojiCategory emojiCategory = getItem(position);
        // Uses the Chinese name when the app runs in Chinese and the English name otherwise.
        viewHolder.nameTv.setText(MCloudIMApplicationHolder.getInstance().isZh() ?
                emojiCategory.getEmoticonCN() : emojiCategory.getEmoticonEN());

        // The preview is the category's "default.png", fetched through the download URL built from
        // its emoticon ID.
        String downloadGifUrl = Constants.getDownloadGifUrl(convertView.getContext(), emojiCategory.getEmoticonID(), "default.png");
        ImageLoadUtils.displayImage(downloadGifUrl, viewHolder.picIv, null);
        viewHolder.downloadStatus.setProgress(emojiCategory.getDownloadProgress());
        // A category whose download is running stays disabled, so a rebind allows no second download.
        viewHolder.downloadStatus.setEnabled(emojiCategory.getDownloadProgress() <= 0
                || emojiCategory.getDownloadProgress() >= 100);
        // Must be set before any click, because the listener created in onClick reads this tag as
        // the category it belongs to.
        viewHolder.downloadStatus.setTag(emojiCategory.getEmoticonID());
        viewHolder.downloadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the progress check, so a click on a finished
                // category (progress 100) leaves the button disabled and starts nothing.
                viewHolder.downloadStatus.setEnabled(false);
                if (emojiCategory.getDownloadProgress() != 100) { // 没下载好
                    ExtendEmojiDownloadTask mExtendEmojiDownloadTask = new ExtendEmojiDownloadTask(viewGroup.getContext().getApplicationContext());
                    // Creates a new task per click. The listener holds the button rather than the
                    // holder, so callbacks follow that exact view.
                    mExtendEmojiDownloadTask.downloadNewFaces(emojiCategory, new MyExtendFaceDownloadListener(viewHolder.downloadStatus));
                }
            }
        });

        return convertView;
    }

    private ViewHolder getViewHolder(View convertView) {
        Object tag = convertView.getTag();
        // The holder constructor stores itself in the tag, so each inflated row builds its holder
        // once.
        return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(convertView);
    }

    static class ViewHolder {
        ImageView picIv;

        TextView nameTv;

        AnimDownloadProgressButton downloadStatus;

        ViewHolder(View v) {
            picIv = (ImageView) v.findViewById(R.id.emoji_pic);
            nameTv = (TextView) v.findViewById(R.id.emoji_name);
            downloadStatus = (AnimDownloadProgressButton) v.findViewById(R.id.download_status);
            v.setTag(this);
        }

    }


    private static class MyExtendFaceDownloadListener implements ExtendEmojiDownloadTask.ExtendFaceDownloadListener {
        /**
         * Held weakly, so a pending download does not keep the row's view alive after the list
         * goes away. Callbacks are skipped once the view is collected.
         */
        private WeakReference<AnimDownloadProgressButton> weakReference;

        /**
         * Category the button showed when the download started; callbacks are dropped once the
         * recycled button shows another category.
         */
        private final Object boundTag;

        MyExtendFaceDownloadListener(AnimDownloadProgressButton animDownloadProgressButton) {
            weakReference = new WeakReference<>(animDownloadProgressButton);
            boundTag = animDownloadProgressButton.getTag();
        }

        private boolean isStillBound(AnimDownloadProgressButton button) {
            Object tag = button.getTag();
            // Compares tags safely when either is null. A download started for ID "A" whose button
            // now carries "B" is ignored, and two null tags count as a match.
            return boundTag == null ? tag == null : boundTag.equals(tag);
        }

        @Override
        public void onDownload(String emoticonID, final int progress) {
            final AnimDownloadProgressButton animDownloadProgressButton = weakReference.get();
            if (animDownloadProgressButton != null && isStillBound(animDownloadProgressButton)) {
                // Progress is applied through post, so the view is updated on its own thread
                // whatever thread reports it.
                animDownloadProgressButton.post(new Runnable() {
                    @Override
                    public void run() {
                        animDownloadProgressButton.setProgress(progress);
                    }
                });
            }
        }

        @Override
        public void onNetError() {
            final AnimDownloadProgressButton animDownloadProgressButton = weakReference.get();
            if (animDownloadProgressButton != null && isStillBound(animDownloadProgressButton)) {
                // Re-enabled directly so the user can retry; only the toast goes through post.
                animDownloadProgressButton.setEnabled(true);
                animDownloadProgressButton.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(animDownloadProgressButton.getContext(), R.string.mcloud_im_network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
