/*
 * Flows children left to right in rows of a fixed 38 dp height. A row wraps when the next child
 * would pass the width given to setFixGridLayoutWidth(), and a 1 dp divider is drawn along the
 * bottom. onMeasure counts the rows, sets its own height to fit them, and resizes the ScrollView
 * given to setFixGridLayoutParent() to at most three rows. That ScrollView must be set, with
 * LinearLayout params, before the first measure. Vertical drags are tracked in dispatchTouchEvent
 * and applied with scrollTo once a parent view is set. Text children added with the TEXT_VIEW type
 * are cut short with an ellipsis when their estimated width passes the screen width.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

/**
 * 
 * <p>
 * 
 * 固定大小的小框范围内，自动排版，超出后自动换行，自动叠加控制滚动范围
 * 
 * </p>
 * 
 * <p>
 * 
 * setParentView：用于处理滚动事件并同步到父布局
 * 
 * setFixGridLayoutParent：通过固定高度加滚动来展现不超屏幕的效果
 * 
 * </p>
 */

public class FixGridLayout extends ViewGroup {

    /**
     * Holds the Y of the last touch event, so each move measures the step since the previous event
     * rather than since the press.
     */
    private float downY;

    private float moveY;

    public int getRows() {
        return rows;
    }

    // 分隔开几行
    private int rows = 1;

    private View parentView;

    protected Context mContext;

    private FixGrid_ViewType curViewType;

    /**
     * Raw pixels until setViewMargin converts a dp value. It pads the edges and separates cells
     * and rows.
     */
    protected int viewMargin = 15;

    // 最多显示三行时的高度
    private int fixGridLayoutMaxHeight;

    private int fixGridLayoutHeight;

    private int fixGridLayoutWidth;

    /**
     * Zero or negative: the content offset in pixels, applied to scrollTo with its sign flipped.
     */
    private int currentMoveY = 0;

    private ScrollView fixGridLayoutParent;

    public FixGridLayout(Context context) {
        super(context);
        mContext = context;
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setFixGridLayoutParent(ScrollView fixGridLayoutParent) {
        this.fixGridLayoutParent = fixGridLayoutParent;
    }

    public void setViewMargin(int viewMargin) {
        this.viewMargin = DisplayUtil.dip2px(mContext, viewMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = 1;
        int count = getChildCount();
        int allWidth = viewMargin;
        int allHeight = viewMargin;
        int pWidth = 0;
        int height = 0;
        if (mContext instanceof Activity) {
            // Outside an Activity the wrap width stays 0, so with a positive margin each child
            // after the first starts a new row.
            pWidth = fixGridLayoutWidth;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                    MeasureSpec.AT_MOST);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                    MeasureSpec.AT_MOST);
            child.measure(cellWidthSpec, cellHeightSpec);
            int width = child.getMeasuredWidth();
            // 固定行高
            height = DisplayUtil.dip2px(getContext(), 38);
            // Example: with a margin of 15, a wrap width of 300 and children 120 px wide, the
            // second child still fits (150 + 120 + 15 = 285). The third would need 285 + 120 + 15
            // = 420, so it starts row 2.
            if (i != 0 && allWidth + width + viewMargin > pWidth) {
                allHeight = allHeight + viewMargin + height;
                allWidth = viewMargin;
                row++;
            }
            allWidth = allWidth + viewMargin + width;
        }

        Log.d(getHeight() + "!!!!!!!!!!");

        rows = row;

        // Example: with a margin of 15, and 38 dp converting to 114 px, one row measures 15 + 114
        // + 15 = 144 px and the three-row cap is 3 × 129 + 15 = 402 px.
        fixGridLayoutMaxHeight = (0 + (viewMargin + height) * 3 + viewMargin);

        fixGridLayoutHeight = (0 + (viewMargin + height) * row + viewMargin);

        setMeasuredDimension(widthMeasureSpec, fixGridLayoutHeight);

        initScrollViewHeight();
    }

    private void initScrollViewHeight() {
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) fixGridLayoutParent
                .getLayoutParams();
        // Up to three rows the ScrollView matches the content height. Beyond that it stays at
        // three rows and the rest is reached by scrolling.
        if (fixGridLayoutHeight >= fixGridLayoutMaxHeight) {
            lp.height = fixGridLayoutMaxHeight;
        } else {
            lp.height = fixGridLayoutHeight;
        }
        fixGridLayoutParent.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int count = getChildCount();
        int allWidth = viewMargin;
        int allHeight = viewMargin;
        int pWidth = 0;
        if (mContext instanceof Activity) {
            pWidth = fixGridLayoutWidth;
        }

        Log.d(getHeight() + "!!!!!!!!!!");

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // 固定行高
            int height = DisplayUtil.dip2px(getContext(), 38);

            // Uses the same wrap rule as onMeasure, so the rows placed here match the rows counted
            // there.
            if (i != 0 && allWidth + width + viewMargin > pWidth) {
                allHeight = allHeight + viewMargin + height;
                allWidth = viewMargin;
            }
            child.layout(allWidth, allHeight, allWidth + width, allHeight
                    + height);

            allWidth = allWidth + viewMargin + width;
        }

        Log.d(getHeight() + "!!!!!!!!!!");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    /**
     * 绘制横分隔线
     * */
    public void drawLine(Canvas canvas) {

        Paint paint = new Paint();

        paint.setColor(mContext.getResources().getColor(R.color.max_tint_gray));

        int strokeWidth = DisplayUtil.dip2px(mContext, 1);

        paint.setStrokeWidth(strokeWidth);

        // The line sits one stroke width above the bottom edge so the whole stroke falls inside
        // the view.
        canvas.drawLine(0, getHeight() - strokeWidth, getWidth(), getHeight()
                - strokeWidth, paint);
    }

    /**
     * Clears drag tracking and returns the content to the top.
     */
    public void resetTouch() {
        downY = 0;
        moveY = 0;
        currentMoveY = 0;
        scrollTo(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first. Only ACTION_UP returns their result; every other action
        // reports handled, so the rest of the gesture keeps arriving here.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            moveY = ev.getY() - downY;
            downY = ev.getY();

            // A step is skipped when dragging down while already at the top, or when dragging up
            // once the parent's height minus the offset covers this view.
            if (parentView != null
                    &&

                    // 既不能移动过顶
                    !(currentMoveY >= 0 && moveY > 0)

                    // 也不能移动过低
                    && !(parentView.getHeight() - currentMoveY >= getHeight() && moveY < 0)

            ) {

                currentMoveY += moveY;
                Log.d("move" + currentMoveY);
                // Clamps the offset to the range from -getHeight() to 0. Example: an offset of -20
                // plus a 50 px downward step gives 30, which is pulled back to 0.
                if (currentMoveY > 0) {
                    currentMoveY = 0;
                }

                if (currentMoveY < -getHeight()) {
                    currentMoveY = -getHeight();
                }

                scrollTo(0, -currentMoveY);

            }

            break;

        case MotionEvent.ACTION_UP:
            return handled;

        default:
            break;
        }

        return true;
    }

    public void setParentView(View view) {
        this.parentView = view;
    }

    public void addView(View child, FixGrid_ViewType type) {
        this.curViewType = type;
        addView(child);
    }

    @Override
    public void addView(View childOutLayer) {
        if (curViewType == null) {
            super.addView(childOutLayer);
        } else {
            if (curViewType.equals(FixGrid_ViewType.TEXT_VIEW)) {
                // 动态修改控件文字内容
                int screenWidth = DisplayUtil.getDisplay((Activity) mContext)[0];
                TextView textview = (TextView) childOutLayer
                        .findViewById(R.id.panding_text);
                // 单个文字大小
                int singleCharSizePx = (int) ((textview.getTextSize() * 3) / 5);
                // 自身大小
                int textviewSizePx = textview.getText().length()
                        * singleCharSizePx;
                String textStr = textview.getText().toString();
                String textReal = textStr;
                if (textviewSizePx > screenWidth) {
                    int length = textview.getText().length();
                    for (int i = 0; i < length; i++) {
                        // Example: with 24 px characters, a 1080 px screen and a margin of 15, the
                        // limit is 1080 - 18 = 1062. The first i past it is 45, so 45 characters
                        // are kept before the ellipsis.
                        if (i * singleCharSizePx > screenWidth - viewMargin * 2
                                * 3 / 5) {
                            // 超出可用宽度时截断文字
                            textReal = textStr.substring(0, i);
                            break;
                        }
                    }

                    textReal = textReal + "...";
                    textview.setText(textReal);
                }
            }

            super.addView(childOutLayer);
        }
    }

    public int getFixGridLayoutWidth() {
        return fixGridLayoutWidth;
    }

    public void setFixGridLayoutWidth(int fixGridLayoutWidth) {
        this.fixGridLayoutWidth = fixGridLayoutWidth;
    }

    public int getFixGridLayoutHeight() {
        return fixGridLayoutHeight;
    }

    public int getFixGridLayoutMaxHeight() {
        return fixGridLayoutMaxHeight;
    }

    public enum FixGrid_ViewType {
        TEXT_VIEW;
    }

}
