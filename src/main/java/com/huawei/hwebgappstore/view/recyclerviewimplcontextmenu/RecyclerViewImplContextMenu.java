package com.huawei.hwebgappstore.view.recyclerviewimplcontextmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

/**
 * A RecyclerView whose rows can open a context menu, as a ListView's can: a long press on a row
 * (registerForContextMenu) hands the menu an AdapterView.AdapterContextMenuInfo with the row's
 * view, adapter position and item id.
 */
public class RecyclerViewImplContextMenu extends RecyclerView {

    private AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public RecyclerViewImplContextMenu(Context context) {
        super(context);
    }

    public RecyclerViewImplContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewImplContextMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        View row = findContainingItemView(originalView);
        if (row == null) {
            return false;
        }
        int position = getChildAdapterPosition(row);
        if (position == NO_POSITION) {
            return false;
        }
        contextMenuInfo = new AdapterView.AdapterContextMenuInfo(row, position, getChildItemId(row));
        return super.showContextMenuForChild(originalView);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }
}
