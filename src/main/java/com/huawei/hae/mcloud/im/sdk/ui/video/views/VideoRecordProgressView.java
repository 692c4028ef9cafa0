package com.huawei.hae.mcloud.im.sdk.ui.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under the video recorder: it shrinks from both ends towards the middle as the recording
 * nears its maximum length; green while recording, red while the finger is up to cancel.
 */
public class VideoRecordProgressView extends View {
    private static final int GREEN = 0xFF4CAF50;
    private static final int RED = 0xFFE53935;
    private final Paint paint = new Paint();
    private int maxDuration = 1;
    private long currentProgress;

    public VideoRecordProgressView(Context context) {
        this(context, null);
    }

    public VideoRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(GREEN);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = Math.max(1, maxDuration);
    }

    /** @param progress milliseconds recorded so far */
    public void setCurrentProgress(long progress) {
        currentProgress = Math.max(0, Math.min(progress, maxDuration));
        invalidate();
    }

    public void setGreenColor() {
        paint.setColor(GREEN);
        invalidate();
    }

    public void setRedColor() {
        paint.setColor(RED);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentProgress == 0) {
            return;
        }
        float half = getWidth() / 2f * (1 - currentProgress / (float) maxDuration);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}
