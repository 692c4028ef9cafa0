/*
 * Adds the GIF view of a row layout to the shared time, portrait, sender and status views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

import pl.droidsonroids.gif.GifImageView;

public class ExtendGifViewHolder extends BaseViewHolder {
    public GifImageView gifView;
    public ImageView loading;

    public ExtendGifViewHolder(View view) {
        super(view);
        // The cast needs the giv id to be a GifImageView from the android-gif-drawable library.
        gifView = (GifImageView) view.findViewById(R.id.giv);

    }
}
