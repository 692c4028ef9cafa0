/*
 * startFocus moves the view by its margins, restarts the animation and reschedules the one hide
 * runnable, so repeated taps move the same ring and keep it visible for a second after the last
 * tap.
 */
package com.huawei.hae.mcloud.im.sdk.ui.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

/**
 * The focus ring of the video recorder: startFocus shows it centred on the tapped point, plays the
 * focus animation, and hides it a second later.
 */
public class FocusImageView extends ImageView {
    private static final long SHOW_TIME = 1000;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        super(context);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocus(int x, int y) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // The margins are the point minus half the current size: an 80x80 ring tapped at (300,
            // 400) gets margins 260 and 360; before the first layout the size is 0. Only margin
            // layout params are moved.
            margins.leftMargin = x - getWidth() / 2;
            margins.topMargin = y - getHeight() / 2;
            setLayoutParams(margins);
        }
        setImageResource(R.drawable.mcloud_im_focus_image);
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.mcloud_im_focus_view_animal);
        startAnimation(animation);
        // Removing a pending hide first stops an earlier tap from hiding this one early.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_TIME);
    }
}
