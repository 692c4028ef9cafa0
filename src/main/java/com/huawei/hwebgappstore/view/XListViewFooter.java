/*
 * Builds a centred horizontal row in code, with no layout file: a spinner and a hint text,
 * switched between four states through setState. The constructor derives every size from one
 * padding of 12 density-independent pixels and starts the row in the normal state. Only the
 * loading state shows the spinner; every other state hides it and shows its own text.
 */
package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.R;

/**
 * The footer row of a list that loads more: a hint in the normal and ready states, a spinner
 * while loading, and a notice when there is nothing more.
 */
public class XListViewFooter extends LinearLayout {

    /**
     * State codes passed to setState; any value other than 1, 2 or 3 shows the normal hint.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private final ProgressBar progressBar;
    private final TextView hintView;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 12 dp in pixels, rounded down by the cast: on a density of 3.0 this is 36 px, so the
        // spinner below is 72 px square.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // The spinner's side is twice the padding, 24 dp.
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        addView(hintView);
        // Sets the first hint and hides the spinner, so a new footer never shows empty text.
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // Visibility is set apart from the text, so any change out of loading also hides a spinner
        // left from it.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                hintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                hintView.setText(R.string.xlistview_footer_hint_loading);
                break;
            case STATE_NO_MORE:
                hintView.setText(R.string.mcloud_im_xlistview_no_more_date);
                break;
            // The normal state and any unknown code share this hint.
            default:
                hintView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }
}
