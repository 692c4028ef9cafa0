package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with an XListViewFooter at its end, where loading more is shown.
 */
public class XListView extends ListView {

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFooterView(new XListViewFooter(context), null, false);
    }
}
