package com.huawei.honorcircle.page.model.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A zoomable picture (PhotoView's ImageView) that remembers the id of the document it shows, so a
 * finished download is drawn only into a view that still shows that document.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    private String mImageEdmDocId;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getmImageEdmDocId() {
        return mImageEdmDocId;
    }

    public void setmImageEdmDocId(String imageEdmDocId) {
        mImageEdmDocId = imageEdmDocId;
    }
}
