/*
 * Shows pubsub search results, each wrapped in a PubsubModel, with the search key highlighted in
 * the name and a subscribe or unsubscribe button. appendData wraps new results, appends them and
 * re-sorts the whole list by sort letter, and the section methods map rows to letter groups. One
 * shared click listener serves every button and finds its item through the Pubsub stored as the
 * button's tag. updateSubscribe copies a changed subscribe flag onto the matching row's Pubsub.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.PubsubModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PubsubSearchAdapter extends AbstractListAdapter<PubsubModel> {

    private String mSearchKey;

    private View.OnClickListener subscribeListener = null;

    public PubsubSearchAdapter(Context aContext, List<PubsubModel> aList) {
        super(aContext, aList);
    }

    /**
     * Char code of the first sort letter, or 0 outside the list; an empty sort letter would throw
     * from charAt(0).
     */
    public int getSectionForPosition(int pos) {
        if (pos >= 0 && pos < getCount()) {
            return (int) (getItem(pos).getSortLetter().charAt(0));
        }
        return 0;
    }

    /**
     * Linear scan for the first index whose uppercased first sort letter equals section, else
     * ListView.INVALID_POSITION.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return android.widget.ListView.INVALID_POSITION;
    }

    /**
     * Only stored; it affects rows drawn afterwards.
     */
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public void appendData(List<Pubsub> pubsubs) {
        if (pubsubs != null) {
            for (Pubsub pubsub : pubsubs) {
                addData(new PubsubModel(pubsub));
            }
            // Sorting after each batch keeps old and new results in one order rather than leaving
            // the batch at the end.
            sortListBySortLetter();
        }
    }

    /**
     * Matches by node id and updates only the first match. It does not call notifyDataSetChanged
     * itself, so the button text changes on the next redraw. The argument's node id must be
     * non-null because equals is called on it.
     */
    public void updateSubscribe(Pubsub pubsub) {
        if (pubsub != null) {
            for (int i = 0; i < getCount(); i++) {
                PubsubModel item = getItem(i);
                if (pubsub.getNodeId().equals(item.getPubsub().getNodeId())) {
                    item.getPubsub().setIsSubscribe(pubsub.getIsSubscribe());
                    break;
                }
            }
        }
    }

    private void sortListBySortLetter() {
        Collections.sort(this.getDataList(), new Comparator<PubsubModel>() {
            @Override
            public int compare(PubsubModel r1, PubsubModel r2) {
                String sort1 = r1.getSortLetter();
                String sort2 = r2.getSortLetter();
                // Items with an empty sort letter are placed after all other items.
                if (!TextUtils.isEmpty(sort1) && !TextUtils.isEmpty(sort2)) {
                    return sort1.compareTo(sort2);
                }
                // With sort1 empty and sort2 "B" this gives 1 - 0 = 1, placing r1 later; two empty
                // letters compare equal as 0.
                return (TextUtils.isEmpty(sort1) ? 1 : 0) - (TextUtils.isEmpty(sort2) ? 1 : 0);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PubsubModel itemEntry = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mcloud_im_pubsub_search_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tvSubscribe = (TextView) convertView.findViewById(R.id.tv_subscribe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //set name with search highlight
        if (TextUtils.isEmpty(mSearchKey)) {
            viewHolder.tvName.setText(itemEntry.getName());
        } else {
            // An empty or null key shows the plain name; otherwise HandleTextUtil builds the
            // highlighted text.
            viewHolder.tvName.setText(HandleTextUtil.getUpLightText(itemEntry.getName(), mSearchKey));
        }

        if (subscribeListener != null) {
            // The Pubsub is stored as the button tag so the single shared listener can tell which
            // account was clicked.
            viewHolder.tvSubscribe.setTag(itemEntry.getPubsub());
            viewHolder.tvSubscribe.setOnClickListener(subscribeListener);
        }
        // Subscribed accounts show the unsubscribe label and the others show the subscribe label.
        viewHolder.tvSubscribe.setText(itemEntry.getPubsub().getIsSubscribe() ? R.string.mcloud_im_pubsub_unsubscribe : R.string.mcloud_im_pubsub_subscribe);
        String nodeIcon = itemEntry.getPubsub().getNodeIcon();
        try {
            // A null icon is treated the same as an empty one.
            String imageUrl = URLDecoder.decode(nodeIcon == null ? "" : nodeIcon, "utf-8");
            // Decoding uses UTF-8; on an unsupported-encoding error the error is logged and no
            // image is loaded for this row.
            ImageLoadUtils.displayRoundImage(imageUrl, viewHolder.ivLogo);
        } catch (UnsupportedEncodingException ex) {
            LogTools.getInstance().e(PubsubSearchAdapter.class.getSimpleName(), ex.getMessage(), ex);
        }
        return convertView;
    }


    static final class ViewHolder {
        TextView tvName;
        ImageView ivLogo;
        TextView tvLetter;
        TextView tvSubscribe;
    }

    public View.OnClickListener getSubscribeListener() {
        return subscribeListener;
    }

    /**
     * Rows pick up the listener only when drawn after it is set; while it is null, no tag or
     * listener is assigned.
     */
    public void setSubscribeListener(View.OnClickListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }
}
