/*
 * Shows one emoticon key as a picture in place of its text. insertAnimalFace looks the key up in
 * EmojiManager.mFaceMap. One resource gets a plain ImageSpan, and every other resource found is
 * decoded by transformToAnimalFace as an animated GifDrawable whose callback is this view. The
 * overridden invalidateDrawable, scheduleDrawable and unscheduleDrawable turn the GIF's frame
 * requests into redraws and queued runnables on this view, so the animation runs only through that
 * callback link.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;
import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class IMTextView extends TextView {
    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean insertAnimalFace(String str) {

        Map<String, Integer> data = EmojiManager.mFaceMap;
        Integer integer = data.get(str);
        boolean flag = false;
        // A key absent from the map leaves the current text untouched, and the method returns
        // false.
        if (integer != null) {
            if (integer == R.drawable.alatoy_4) {
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                ImageSpan span = new ImageSpan(this.getContext(), integer);
                builder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText replaces the whole text, so the view then holds only this one emoticon.
                this.setText(builder);
                flag = true;
            } else {
                this.setText(transformToAnimalFace(str, integer));
                flag = true;
            }
        }
        return flag;
    }


    public SpannableStringBuilder transformToAnimalFace(String str, int iconId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        GifDrawable gifFromAssets = null;
        try {
            gifFromAssets = new GifDrawable(this.getResources(), iconId);

            // Both sides of the bounds come from EmoticonsUtils.dip2px for 120, because an
            // ImageSpan sizes itself from its drawable's bounds.
            gifFromAssets.setBounds(0, 0, EmoticonsUtils.dip2px(this.getContext(), 120),
                    EmoticonsUtils.dip2px(this.getContext(), 120));

            gifFromAssets.setCallback(this);
            builder.setSpan(new ImageSpan(gifFromAssets), 0, str.length(), 0);
        } catch (IOException e) {
            LogTools.getInstance().e("IMTextView", "\u89e3\u6790  \u672c\u5730\u52a8\u6001\u8868\u60c5\u5931\u8d25", e);
        }
        return builder;
    }


    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Redraws the whole view on each GIF frame, whichever drawable asked.
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // GIF frame runnables go through this view's message queue, so removeCallbacks below can
        // cancel them. when is an uptime, so the delay is what remains of it.
        postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        removeCallbacks(what);
    }


}
