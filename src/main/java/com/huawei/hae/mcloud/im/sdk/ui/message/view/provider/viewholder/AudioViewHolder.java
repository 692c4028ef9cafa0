/*
 * Caches the audio row's voiceLength text, the wifi image and its wifiParent container next to the
 * shared row views, so binding code skips repeated lookups.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class AudioViewHolder extends BaseViewHolder {
    public View wifiParent;
    public ImageView wifi;
    public TextView voiceLength;
    public AudioViewHolder(View view) {
        super(view);

        // Kept as a plain View, so long_view may be any widget type.
        wifiParent = view.findViewById(R.id.long_view);
        wifi = (ImageView) view.findViewById(R.id.view_wifi);
        voiceLength = (TextView) view.findViewById(R.id.voice_length);
    }
}
