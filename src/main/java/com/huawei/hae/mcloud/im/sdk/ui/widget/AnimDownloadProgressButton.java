/*
 * setProgress clamps the value to 0–100 and updates both the label and the fill; onDraw paints the
 * fill under the button's own drawing.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Download button that fills with its progress: "Download" at 0, the percent while loading and
 * "Done" at 100.
 */
public class AnimDownloadProgressButton extends Button {
    private final Paint paint = new Paint();
    private int progress;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x664CAF50);
        setProgress(0);
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and shows "Done", and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress == 0 ? "Download" : this.progress == 100 ? "Done" : this.progress + "%");
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the label sits on top; at 50, a 200 px wide button fills
        // 100 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
