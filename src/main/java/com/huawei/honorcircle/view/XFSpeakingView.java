/*
 * Draws a voice level indicator: an inner ring whose thickness and radius grow with the volume,
 * plus a thin outer ring once the volume is loud enough. setVolume only stores the value, so
 * callers must invalidate the view for a new level to show.
 */
package com.huawei.honorcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.immc.honor.R;

/**
 * @Title:  XFSpeakingView.java
 * @Description: 讯飞语比指示View
 */

public class XFSpeakingView extends View {
    private int volume;
    private Context context;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public XFSpeakingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public XFSpeakingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XFSpeakingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF0000);
        int ringWidth = DisplayUtil.dip2px(context, 0.5f);
        // The centre sits mid-width and above the bottom edge by the bottom padding dimension plus
        // half the list item height.
        float cx = (this.getWidth() / 2f - 0.5f);
        float cyTemp = getResources().getDimension(R.dimen.xfei_views_paddingbottom)
                + getResources().getDimension(R.dimen.default_list_item_height) / 2;
        float cy = this.getHeight() - cyTemp - 0.5f;
        // Volume times 5 dp; for example, volume 8 gives 40 dp, the first integer level past the
        // 37 dp threshold below.
        float radius = DisplayUtil.dip2px(context, (getVolume() * 5f));
        paint.setStrokeWidth(ringWidth);
        // outer ring only once the volume exceeds the inner circle's base radius
        if (radius > DisplayUtil.dip2px(context, 37f)) {
            canvas.drawCircle(cx, cy, radius, paint);
        }

        Paint inPaint = new Paint(Paint.DITHER_FLAG);
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.STROKE);
        inPaint.setColor(context.getResources().getColor(R.color.xfei_inpaint));
        // Stroke is volume times 1.5 dp, and the radius is 37 plus volume / 2 dp with integer
        // division, so volume 5 gives 39 dp. At volume 0 the stroke width is 0, which Paint draws
        // as a hairline.
        float houdu = (getVolume() * 1.5f);
        inPaint.setStrokeWidth(DisplayUtil.dip2px(context, houdu));
        float innerRadiusDp = 37 + (getVolume() / 2);
        float innerRadius = DisplayUtil.dip2px(context, innerRadiusDp);
        canvas.drawCircle(cx, cy, innerRadius, inPaint);

    }
}
