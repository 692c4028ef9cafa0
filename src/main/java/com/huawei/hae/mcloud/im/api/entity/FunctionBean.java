/*
 * Ties a drawable resource id, a string resource id and a click listener together, with no setters
 * after construction. The annotations let Android lint check that callers pass resources of the
 * right type.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

public class FunctionBean {
    private @DrawableRes
    int iconId;
    private @StringRes
    int funcNameId;
    private  View.OnClickListener onClickListener;

    public FunctionBean(@DrawableRes int iconId, @StringRes int funcNameId, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.funcNameId = funcNameId;
        this.onClickListener = onClickListener;
    }

    public int getFuncNameId() {
        return funcNameId;
    }

    public int getIconId() {
        return iconId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
