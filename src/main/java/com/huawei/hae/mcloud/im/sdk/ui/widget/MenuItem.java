/*
 * Holds the data for one ListDialog row: a string resource id for its label, an optional drawable
 * resource id and an optional click listener. The fields are set only through the constructors and
 * read through getters, so an item cannot change after it is created.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class MenuItem {

    public interface onMenuItemClickListener {
        void onMenuItemClick();
    }

    private int stringId;
    private int drawableId;

    /**
     * The listener stays null with this constructor, so ListDialog skips the callback and only
     * dismisses.
     */
    public MenuItem(@StringRes int stringId, @DrawableRes int drawableId) {
        this.stringId = stringId;
        this.drawableId = drawableId;
    }

    public MenuItem(@StringRes int stringId, @DrawableRes int drawableId, onMenuItemClickListener onMenuItemClickListener) {
        this.stringId = stringId;
        this.drawableId = drawableId;
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * drawableId keeps its default of 0 with this constructor.
     */
    public MenuItem(@StringRes int stringId, onMenuItemClickListener onMenuItemClickListener) {
        this.stringId = stringId;
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getStringId() {
        return stringId;
    }

    private onMenuItemClickListener onMenuItemClickListener;

    public onMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }
}
