package com.huawei.hae.mcloud.im.sdk.ui.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;

import java.util.List;

/**
 * Rows of a "+" popup menu: each MenuItem's icon and text. Clicks are handled by the list's
 * owner.
 */
public class PopupMenuAdapter extends AbstractListAdapter<MenuItem> {

    public PopupMenuAdapter(List<MenuItem> items, Context context) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindMenuRow(getContext(), getItem(position), convertView);
    }

    /** A row of icon and text for the item, reusing convertView when it is one. */
    public static TextView bindMenuRow(Context context, MenuItem item, View convertView) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(pad);
        row.setTextColor(0xFF333333);
        row.setText(item.getStringId());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getDrawableId(), 0, 0, 0);
        return row;
    }
}
