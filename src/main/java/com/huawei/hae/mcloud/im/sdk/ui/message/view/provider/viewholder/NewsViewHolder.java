/*
 * Holds a news row's title, description, picture, origin and background views next to the shared
 * views, each found once by id when the holder is built.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class NewsViewHolder extends BaseViewHolder {

    public TextView newsDescribe;
    public TextView title;
    public TextView msgOrigin;
    public ImageView newsPic;

    public View newsBackground;
    public NewsViewHolder(View view) {
        super(view);
        // Left uncast as a View, so news_bac may be any widget type here, unlike the LinearLayout
        // cast in NewsVideoViewHolder.
        newsBackground = view.findViewById(R.id.news_bac);
        title = (TextView) view.findViewById(R.id.news_title);
        newsPic = (ImageView) view.findViewById(R.id.news_pic);
        newsDescribe = (TextView) view.findViewById(R.id.news_describe);
        msgOrigin = (TextView) view.findViewById(R.id.msg_origin);

    }
}
