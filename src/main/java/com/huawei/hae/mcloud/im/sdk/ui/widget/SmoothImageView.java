/*
 * Full-screen photo viewer that animates an image from its thumbnail's rectangle to a centred fit
 * and back, fading a black backdrop in and out. setOriginalInfo records the thumbnail rectangle
 * and enables zoom mode; once the view is laid out with a drawable, onGlobalLayout computes start
 * and end geometry into TransformInformation and starts the enter animator. Both animators write
 * interpolated scale, rectangle and alpha into shared fields that onDraw reads, drawing the
 * clipped image by hand while alpha is below 255 and handing over to PhotoView once fully opaque.
 * A tap calls transformOut, which plays the exit animation or, lacking geometry, reports exit
 * completion at once.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.TransformStatusListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看View，支持进入/退出的缩放动画
 */
public class SmoothImageView extends PhotoView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Backdrop alpha from 0 to 255; 255 also tells onDraw to hand drawing back to PhotoView.
     */
    private int mBgAlpha = 0;
    private Paint mPaint;
    private TransformInformation mTransformInformation;
    private LocationInfo startLocation;
    private Matrix mSmoothMatrix;
    /**
     * Intrinsic drawable size in pixels, captured once in onGlobalLayout and used by getBmpMatrix
     * on every frame.
     */
    private float dw;
    private float dh;
    private TransformStatusListener mTransformStatusListener;
    /**
     * Set only by setOriginalInfo and never cleared; while false the view draws as a plain
     * PhotoView.
     */
    private boolean isZoom = false;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SmoothImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initData();
    }

    private void initData() {
        mSmoothMatrix = new Matrix();
        // 设置背景透明度
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);

        // Taps inside and outside the photo both start the exit.
        setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            public void onOutsidePhotoTap() {
                transformOut();
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                transformOut();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach. It is removed once the enter animation has started, or on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The y location is moved up by the status bar height: locationY 300 with a 72px bar gives top
     * 228. Zoom is enabled only when left, top, width and height are all non-zero, so a thumbnail
     * at x 0 opens and closes without animation.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        startLocation = new LocationInfo();
        startLocation.left = locationX;
        startLocation.top = locationY - Utils.getStatusBarHeight(getContext());
        startLocation.width = width;
        startLocation.height = height;
        if (startLocation.left != 0 && startLocation.top != 0 && startLocation.width != 0
                && startLocation.height != 0) {
            isZoom = true;
        }
    }

    public void transformOut() {
        LogTools.getInstance().d("SmoothImageView===", "===this.finish：");
        // mTransformInformation stays null when zoom was never enabled or onGlobalLayout has not
        // yet found a drawable, so there is no geometry to animate back to.
        if (mTransformInformation == null) {
            if (mTransformStatusListener != null) {
                mTransformStatusListener.onTransformExitComplete();
            }
        } else {
            getImageExitAnimator().start();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (isZoom) {
        	Drawable drawable = getDrawable();
    		// Returning while still registered lets a later layout pass retry once a drawable is
    		// present; a non-null mTransformInformation means the enter animation is already set
    		// up.
    		if (drawable == null || mTransformInformation != null) {
                return;
            }
           
            // 初始化View大小的时候的相关数据
            mTransformInformation = new TransformInformation();
            
            dw = drawable.getIntrinsicWidth();
            dh = drawable.getIntrinsicHeight();

            // startScale covers the thumbnail like centre-crop: a 400x200 image in a 100x100
            // thumbnail gives max(0.25, 0.5) = 0.5. endScale fits the whole image: in a 1080x1920
            // view it gives min(2.7, 9.6) = 2.7, a 1080x540 result.
            mTransformInformation.startScale = Math.max(startLocation.width * 1f / dw, startLocation.height * 1f / dh);
            // 计算缩放的最大比例值
            float mScale = Math.min(getWidth() * 1f / dw, getHeight() * 1f / dh);
            mTransformInformation.endScale = mScale;
            mTransformInformation.endRect = new LocationInfo();
            // 累计缩放之后的宽高值
            float vw = dw * mScale;
            float vh = dh * mScale;

            // Centres the fitted image; in the example endRect is left 0, top (1920 - 540) / 2 =
            // 690.
            mTransformInformation.endRect.left = (getWidth() - vw) / 2;
            mTransformInformation.endRect.top = (getHeight() - vh) / 2;
            mTransformInformation.endRect.width = vw;
            mTransformInformation.endRect.height = vh;

            mTransformInformation.rect = new LocationInfo();

            getImageEnterAnimator().start();

            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Scales the image by the current animated scale and centres it in the current rect. At the
     * first enter frame in the example the image is 200x100 inside a 100x100 rect, so it is
     * shifted by -50 horizontally and the clip in onDraw crops its sides.
     */
    private void getBmpMatrix() {
        mSmoothMatrix.setScale(mTransformInformation.animalScale, mTransformInformation.animalScale);
        mSmoothMatrix.postTranslate(
                (mTransformInformation.rect.width - mTransformInformation.animalScale * dw) / 2,
                (mTransformInformation.rect.height - mTransformInformation.animalScale * dh) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isZoom) {
            super.onDraw(canvas); // PhotoView源码
            return;
        } else {
        	Drawable drawable = getDrawable();
        	if (drawable == null) {
        		return;
        	}
            // 动画效果
            if (mBgAlpha == 255) {
                // Full opacity means the enter animation has ended or the exit has not yet faded,
                // so PhotoView draws over the black fill and its own zoom and pan apply.
                mPaint.setAlpha(mBgAlpha);
                canvas.drawPaint(mPaint);
                super.onDraw(canvas); // PhotoView源码
                return;
            }

            // This path reads mTransformInformation, which onGlobalLayout creates. The canvas is
            // saved so the translate, clip and matrix affect only this drawable and are undone by
            // restoreToCount.
            mPaint.setAlpha(mBgAlpha); // 设置透明度
            canvas.drawPaint(mPaint); // 画背景色
            // save
            int sc = canvas.save();

            getBmpMatrix();
            // 将画布对到给定的位置，这里是偏左和偏上像素
            canvas.translate(mTransformInformation.rect.left, mTransformInformation.rect.top);
            // 剪裁需要显示图片的大小
            canvas.clipRect(0, 0, mTransformInformation.rect.width, mTransformInformation.rect.height);

            canvas.concat(mSmoothMatrix);

            drawable.draw(canvas); // 将对到canvas上的drawable 画

            canvas.restoreToCount(sc);
        }
    }

    /**
     * Each call builds a new animator whose start values are read at once from
     * mTransformInformation and startLocation, so both must already be filled in.
     */
    public ValueAnimator getImageEnterAnimator() {
        ValueAnimator instance = getCommonValueAnimator();
        setEnterAnimationValues(instance);
        setAnimatorListener(instance);
        instance.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTransformStatusListener != null) {
                    mTransformStatusListener.onTransformEnterComplete();
                }
            }
        });
        return instance;
    }

    public ValueAnimator getImageExitAnimator() {
        ValueAnimator instance = getCommonValueAnimator();
        setExitAnimationValues(instance);
        setAnimatorListener(instance);
        instance.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTransformStatusListener != null) {
                    mTransformStatusListener.onTransformExitComplete();
                }
            }
        });
        return instance;
    }

    private void setAnimatorListener(ValueAnimator instance) {
        instance.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public synchronized void onAnimationUpdate(ValueAnimator animation) {
                // These property names must match those set in
                // setEnterAnimationValues/setExitAnimationValues. An unknown name returns null and
                // unboxing throws.
                mTransformInformation.animalScale = (Float) animation.getAnimatedValue("animalScale");
                mTransformInformation.rect.left = (Float) animation.getAnimatedValue("left");
                mTransformInformation.rect.top = (Float) animation.getAnimatedValue("top");
                mTransformInformation.rect.width = (Float) animation.getAnimatedValue("width");
                mTransformInformation.rect.height = (Float) animation.getAnimatedValue("height");
                mBgAlpha = (Integer) animation.getAnimatedValue("alpha");
                invalidate();
            }
        });
    }

    private ValueAnimator getCommonValueAnimator() {
        ValueAnimator instance = new ValueAnimator();
        // 150 ms with ease-in and ease-out, shared by the enter and exit animators.
        instance.setDuration(150);
        instance.setInterpolator(new AccelerateDecelerateInterpolator());
        return instance;
    }

    private void setExitAnimationValues(ValueAnimator instance) {
        // Mirror of the enter values: from the fitted end rectangle and scale back to the
        // thumbnail, with the backdrop fading from 255 to 0.
        PropertyValuesHolder scaleBegin = PropertyValuesHolder.ofFloat("animalScale", mTransformInformation.endScale,
                mTransformInformation.startScale);
        PropertyValuesHolder leftBegin = PropertyValuesHolder.ofFloat("left", mTransformInformation.endRect.left,
                startLocation.left);
        PropertyValuesHolder topBegin = PropertyValuesHolder.ofFloat("top", mTransformInformation.endRect.top,
                startLocation.top);
        PropertyValuesHolder widthBegin = PropertyValuesHolder.ofFloat("width", mTransformInformation.endRect.width,
                startLocation.width);
        PropertyValuesHolder heightBegin = PropertyValuesHolder.ofFloat("height", mTransformInformation.endRect.height,
                startLocation.height);
        PropertyValuesHolder alphaBegin = PropertyValuesHolder.ofInt("alpha", 255, 0);
        instance.setValues(scaleBegin, leftBegin, topBegin, widthBegin, heightBegin, alphaBegin);
    }

    private void setEnterAnimationValues(ValueAnimator instance) {
        PropertyValuesHolder scaleBegin = PropertyValuesHolder.ofFloat("animalScale", mTransformInformation.startScale,
                mTransformInformation.endScale);
        PropertyValuesHolder leftBegin = PropertyValuesHolder.ofFloat("left", startLocation.left,
                mTransformInformation.endRect.left);
        PropertyValuesHolder topBegin = PropertyValuesHolder.ofFloat("top", startLocation.top,
                mTransformInformation.endRect.top);
        PropertyValuesHolder widthBegin = PropertyValuesHolder.ofFloat("width", startLocation.width,
                mTransformInformation.endRect.width);
        PropertyValuesHolder heightBegin = PropertyValuesHolder.ofFloat("height", startLocation.height,
                mTransformInformation.endRect.height);
        PropertyValuesHolder alphaBegin = PropertyValuesHolder.ofInt("alpha", 0, 255);
        instance.setValues(scaleBegin, leftBegin, topBegin, widthBegin, heightBegin, alphaBegin);
    }

    private class LocationInfo {
        float left;
        float top;
        float width;
        float height;
    }

    private class TransformInformation {
        /**
         * Scales are multipliers on intrinsic image pixels; animalScale and rect hold the current
         * frame, endRect the fitted target.
         */
        float startScale;
        float endScale;
        float animalScale;
        LocationInfo rect = new LocationInfo();
        LocationInfo endRect;
    }
    
    public void setOnTransformStatusListener(TransformStatusListener transformStatusListener) {
        mTransformStatusListener = transformStatusListener;
    }
}
