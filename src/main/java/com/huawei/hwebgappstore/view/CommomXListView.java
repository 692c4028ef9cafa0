package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the common pages, under the name that IExpandLayout uses.
 */
public class CommomXListView extends XListView {

    public CommomXListView(Context context) {
        super(context);
    }

    public CommomXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
