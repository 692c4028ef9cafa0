/*
 * Renders pubsub accounts in a list grouped under letter headers, one row per Pubsub held by
 * AbstractListAdapter. For each row, getView asks getSectionForPosition for the row's section code
 * and getPositionForSection for the first row with that code, and only that first row shows the
 * catalog header. fillData appends items and redraws, so headers follow the current list order.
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
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PubsubAdapter extends AbstractListAdapter<Pubsub> {
    public PubsubAdapter(Context aContext, List<Pubsub> aList) {
        super(aContext, aList);
    }

    /**
     * Returns the char code of the first character of the item's letter, e.g. "B" gives 66, or 0
     * for a position outside the list. The letter must be non-empty, since charAt(0) throws on an
     * empty string.
     */
    public int getSectionForPosition(int pos) {
        if (pos >= 0 && pos < getCount()) {
            return (int) (getItem(pos).getLetter().charAt(0));
        }
        return 0;
    }

    /**
     * Scans from the top and returns the first index whose uppercased first letter equals section,
     * or ListView.INVALID_POSITION when none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return android.widget.ListView.INVALID_POSITION;
    }

    /**
     * A null list is ignored, and new items go after the existing ones without sorting.
     */
    public void fillData(List<Pubsub> pubsubs) {
        if (pubsubs != null) {
            getDataList().addAll(pubsubs);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pubsub itemEntry = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mcloud_im_pubsub_my_subscription_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tvCatelog = convertView.findViewById(R.id.ll_catelog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With letters A, A, B, row 2 has section 66 and getPositionForSection(66) is 2, so it
        // shows the header, while row 1 maps back to row 0 and hides it.
        int section = getSectionForPosition(position);
        boolean showHeader = (position == getPositionForSection(section));
        viewHolder.tvCatelog.setVisibility(!showHeader ? View.GONE : View.VISIBLE);
        if (showHeader) {
            viewHolder.tvLetter.setText(itemEntry.getLetter());
        }
        viewHolder.tvName.setText(itemEntry.getNodeName());
        // The default icon is set first so a recycled row drops the previous logo, and it stays
        // when the icon is empty or decoding fails.
        viewHolder.ivLogo.setImageResource(R.drawable.mcloud_im_contact_person_default_icon);
        String imageUrl = itemEntry.getNodeIcon();
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // The stored icon is URL-encoded and is decoded as UTF-8 before loading; an
                // unsupported-encoding error is only logged.
                imageUrl = URLDecoder.decode(imageUrl, "utf-8");
                ImageLoadUtils.displayRoundImage(imageUrl, viewHolder.ivLogo);
            } catch (UnsupportedEncodingException ex) {
                LogTools.getInstance().e(PubsubAdapter.class.getSimpleName(), ex.getMessage(), ex);
            }
        }
        return convertView;
    }


    static final class ViewHolder {
        TextView tvName;
        ImageView ivLogo;
        TextView tvLetter;
        View tvCatelog;
    }
}
