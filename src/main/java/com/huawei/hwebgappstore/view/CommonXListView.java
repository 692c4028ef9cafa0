package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the expandable pages, under the name that IExpandLayout uses.
 */
public class CommonXListView extends XListView {

    public CommonXListView(Context context) {
        super(context);
    }

    public CommonXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
