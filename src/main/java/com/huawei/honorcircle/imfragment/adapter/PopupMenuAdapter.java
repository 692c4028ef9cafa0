/*
 * Backs a popup menu whose row views are built by the IM SDK's popup adapter helper, while clicks
 * are handled here. A click is routed by position: position 0 opens the SDK's configured member
 * chooser and any other position opens contact search. After the activity starts, the popup
 * window, if one was set through setmPopMenuWindow, is dismissed.
 */
package com.huawei.honorcircle.imfragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactSearchActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;

import java.util.List;

/**
 * The chat list's "+" menu. Its rows act themselves: the first starts a group chat (the member
 * chooser, action 2), the second adds a contact (ContactSearchActivity, server search); then the
 * window is dismissed.
 */
public class PopupMenuAdapter extends BaseAdapter {
    private static final int ACTION_NEW_GROUP = 2;
    private final List<MenuItem> items;
    private final Activity activity;
    /** The menu kind; 1 is the chat list's. */
    private final int type;
    /**
     * May be null; taps then still start the activity but leave the menu open.
     */
    private PopupWindow mPopMenuWindow;

    public PopupMenuAdapter(List<MenuItem> items, Activity activity, int type) {
        this.items = items;
        this.activity = activity;
        this.type = type;
    }

    public void setmPopMenuWindow(PopupWindow popMenuWindow) {
        mPopMenuWindow = popMenuWindow;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = com.huawei.hae.mcloud.im.sdk.ui.home.adapter.PopupMenuAdapter.bindMenuRow(activity, getItem(position), convertView);
        // The listener is set on every getView call, including for recycled rows, so a reused row
        // reports its current position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return row;
    }

    private void onItemClick(int position) {
        Intent intent;
        // Only index 0 is special: every other position, not just 1, goes to contact search.
        if (position == 0) {
            intent = new Intent(activity, CustomizeActivityManager.getInstance().getChooseMucMembersActivity());
            // The "action" key carries an int here and a String in the other branch.
            intent.putExtra("action", ACTION_NEW_GROUP);
        } else {
            intent = new Intent(activity, ContactSearchActivity.class);
            intent.putExtra("action", "server_search");
        }
        activity.startActivity(intent);
        if (mPopMenuWindow != null) {
            mPopMenuWindow.dismiss();
        }
    }
}
