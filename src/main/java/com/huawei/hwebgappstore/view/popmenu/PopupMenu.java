/*
 * Builds a PopupWindow of text rows from the collected MenuItems the first time showAsDropDown
 * runs, and reuses that window on later calls. The setters only record options, so sizes,
 * animation and items changed after the first show do not reach the window. Dimming lowers the
 * whole activity window's alpha before showing, and the window's dismiss listener puts it back to
 * 1 however the menu closes. A click on a row dismisses the menu first and then calls the listener
 * with the item and its index.
 */
package com.huawei.hwebgappstore.view.popmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of text entries, set up by chained calls and shown under a view. A click on an
 * entry closes the menu and tells the listener which entry it was. With dimBackground(true) the
 * screen behind darkens while the menu shows.
 */
public class PopupMenu {

    /**
     * Window alpha while dimmed; the dismiss listener restores 1.
     */
    private static final float DIM_ALPHA = 0.7f;

    private final Activity activity;
    private final List<MenuItem> menuItems = new ArrayList<MenuItem>();
    /**
     * WRAP_CONTENT unless setWidth or setHeight got a positive pixel value; read only when the
     * window is first built.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean dimBackground;
    /**
     * When true, the window gets the fade style from resources; read only at the first build.
     */
    private boolean animationStyle = true;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Created by the first showAsDropDown and kept, so the rows built then stay for the life of
     * this menu.
     */
    private PopupWindow popupWindow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem, int menuItemPos);
    }

    public PopupMenu(Activity activity) {
        this.activity = activity;
    }

    /** The menu's height in pixels; 0 lets it take the height of its entries. */
    public PopupMenu setHeight(int height) {
        this.height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        return this;
    }

    /**
     * Zero or negative widths fall back to WRAP_CONTENT, as in setHeight.
     */
    public PopupMenu setWidth(int width) {
        this.width = width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        return this;
    }

    /** The entries have no icons; false is the only setting that the app uses. */
    public PopupMenu showIcon(boolean show) {
        return this;
    }

    public PopupMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public PopupMenu needAnimationStyle(boolean need) {
        this.animationStyle = need;
        return this;
    }

    public PopupMenu addMenuList(List<MenuItem> items) {
        // Appends, so repeated calls add to the list; items added after the first show are not
        // displayed, since the rows are built only once.
        menuItems.addAll(items);
        return this;
    }

    public PopupMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public PopupMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow == null) {
            // The last argument makes the window focusable, so it takes key events while shown.
            popupWindow = new PopupWindow(buildContent(), width, height, true);
            // An opaque white background; together with the outside-touchable flag below, this
            // lets a touch outside the menu close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            popupWindow.setOutsideTouchable(true);
            if (animationStyle) {
                popupWindow.setAnimationStyle(R.style.PopuwindowAnimationCenterFade);
            }
            // Restores full alpha on every dismissal, whether by a row click, an outside touch or
            // the back key, even when dimming was off.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
        // Checked on every show, so dimBackground can change between shows although the other
        // options can't.
        if (dimBackground) {
            setBackgroundAlpha(DIM_ALPHA);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void dismiss() {
        // Guard so that a click on a window already closing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View buildContent() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, used on all four sides of each row.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem item = menuItems.get(i);
            // Final copies let each click listener capture its own row's item and index; the index
            // counts items from every addMenuList call in order.
            final int position = i;
            TextView entry = new TextView(activity);
            entry.setText(item.getText());
            entry.setTextColor(0xFF333333);
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss before notifying, so the listener sees the menu closed and the
                    // activity alpha back at 1.
                    dismiss();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(item, position);
                    }
                }
            });
            layout.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    private void setBackgroundAlpha(float alpha) {
        // The alpha applies to the whole activity window, not just the area under the menu.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
