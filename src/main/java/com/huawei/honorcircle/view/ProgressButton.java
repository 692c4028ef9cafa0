/*
 * Draws a horizontal bar as a rounded rectangle filled from the left in proportion to
 * progress/max, with a centred label whose colour flips where the fill edge crosses it.
 * setProgress stores the label, an optional second line and the value, then posts a redraw. onDraw
 * reads only these fields, so the other setters take effect at the next draw. The label is drawn
 * only when both the text field and the text given to setProgress are non-empty.
 */
package com.huawei.honorcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;

@SuppressLint("DrawAllocation")
public class ProgressButton extends View {
	private int progress = 0;
	private int backgroundColor;
	private int max = 100;
	private String text;
	private int foreground;
	private int textColor = -1;
	private float textSize = 10f;
	private RectF oval;
	private int corner = 5;
	private Paint  mBackgroundPaint;
	private Paint  mTextPaint;
	private Paint.FontMetrics fm;
	private Paint paint;
	private boolean isShowOneLine = true;
	private float progressPercent = 0.0f;
	private CharSequence mCurrentText;
	private CharSequence mCurrentSizeText;
	private int mTextColor;
	private int mTextCoverColor;
	private LinearGradient mProgressTextGradient;
	private boolean isRefreshPro = false;
	private OnProgressButtonClickListener buttonClickListener;

	public interface OnProgressButtonClickListener {
		void onClickListener();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		corner = DisplayUtil.dip2px(context, corner);
		// Attributes are read by their raw position in the R.styleable.ProgressButton array, not
		// by named index constants, so the mapping follows that array's order.
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
		backgroundColor = tArray.getInteger(0, -1);
		textColor = tArray.getInteger(2, -1);
		max = tArray.getInteger(3, 100);
		progress = tArray.getInteger(4, 0);
		text = tArray.getString(6);
		textSize = tArray.getDimension(5, 20);
		tArray.recycle();
		foreground = getResources().getColor(R.color.menu_text_select);	
		mTextCoverColor = getResources().getColor(com.lantavel.view.R.color.white);
		mTextColor = getResources().getColor(R.color.menu_text_select);

		mBackgroundPaint = new Paint();
		// 设置抗锯齿
		mBackgroundPaint.setAntiAlias(true);
		// 设置填充样式
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		// 设置宽度.
		mBackgroundPaint.setStrokeWidth(5);
		// 设置颜色.
		mBackgroundPaint.setColor(foreground);
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(textSize);
	    // Layer types exist only from API 11; on older versions the view keeps its default
	    // drawing.
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	        setLayerType(View.LAYER_TYPE_SOFTWARE, mTextPaint);
	      }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/* 圆角矩形 */
		if (progress <= corner) {
			mBackgroundPaint.setColor(foreground);
			oval = new RectF(0, corner-progress, getWidth() * progress / max,getHeight()-corner+progress);
			canvas.drawRoundRect(oval, progress,progress, mBackgroundPaint);
		} else {
			mBackgroundPaint.setColor(foreground);
			// The width is multiplied before dividing in int arithmetic so it does not truncate to
			// zero: width 300, progress 40 and max 100 give 120.
			oval = new RectF(0, 0, getWidth() * progress / max, getHeight());
			canvas.drawRoundRect(oval, corner,corner, mBackgroundPaint);
		}
		/* 需要显示在控件上面的文字 */
		if (!"".equals(text) && text != null) {
			// ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
			// vertically. With height 100, ascent -20 and descent 5, this baseline is 57.5, and
			// the two-line baselines below are 46.25 and 96.25.
			float textBaseline= (canvas.getHeight()/2-(mTextPaint.descent()/2+ mTextPaint.ascent()/2));
			float topTextBaseline = (canvas.getHeight()/2+(mTextPaint.descent()/4+ mTextPaint.ascent()/4));
			float bottomTextBaseline =(canvas.getHeight()+(mTextPaint.descent()/4+ mTextPaint.ascent()/4));
			if (mCurrentText != null
					&& (mCurrentText == null || !StringUtils.isEmpty(mCurrentText.toString()))){
				float mTextWidth = mTextPaint.measureText(mCurrentText.toString());
				float mCoverLength = (getMeasuredWidth() * progressPercent);
				float mTextLeft = ((getMeasuredWidth()) / 2)- (mTextWidth / 2);
				float mTextRight = ((getMeasuredWidth()) / 2)+ (mTextWidth / 2);
				// This gives how far the fill reaches into the text, as a share of the text's
				// width. Measured width 200, text width 80 and progressPercent 0.5 give cover 100,
				// left 60 and right 140, so 40/80 = 0.5.
				float mCoverTextLength = mTextWidth / 2f- getMeasuredWidth() / 2 + mCoverLength;
				float mTextProgress = mCoverTextLength / mTextWidth;

				if (mCoverLength <= mTextLeft) {
					mTextPaint.setShader(null);
					mTextPaint.setColor(mTextColor);
				} else if (mTextLeft < mCoverLength && mCoverLength <= mTextRight) {
					// The gradient spans exactly the text bounds, with stops only 0.001 apart, so
					// it acts as a hard split: cover colour left of the fill edge, normal colour
					// right of it.
					mProgressTextGradient = new LinearGradient(((getMeasuredWidth()) - mTextWidth) / 2, 0, ((getMeasuredWidth()) + mTextWidth) / 2, 0,
							new int[] { mTextCoverColor, mTextColor },
							new float[] { mTextProgress,mTextProgress + 0.001f }, Shader.TileMode.CLAMP);
					mTextPaint.setColor(mTextColor);
					mTextPaint.setShader(mProgressTextGradient);
				} else {
					mTextPaint.setShader(null);
					mTextPaint.setColor(mTextCoverColor);
				}
				if(isShowOneLine){
					canvas.drawText(mCurrentText.toString(), (getMeasuredWidth() - mTextWidth) / 2, textBaseline, mTextPaint);
				}else{
					canvas.drawText(mCurrentText.toString(),(getMeasuredWidth() - mTextWidth) / 2, topTextBaseline, mTextPaint);
					// The second line reuses the first line's x position, so it starts where the
					// first line starts instead of being centred on its own width.
					canvas.drawText((mCurrentSizeText!=null?mCurrentSizeText.toString():""),(getMeasuredWidth() - mTextWidth) / 2, bottomTextBaseline, mTextPaint);
				}
			}else{
				// Null or empty label text is reset to an empty string, and nothing is drawn.
				mCurrentText="";
			}
		}
	}

	public void setMax(int writeSize) {
		this.max = writeSize;
	}

	public void setText(String writeSize) {
		this.text = writeSize;
	}

	public void setForeground(int writeSize) {
		this.foreground = writeSize;
	}

	@Override
	public void setBackgroundColor(int writeSize) {
		this.backgroundColor = writeSize;
		super.setBackgroundColor(writeSize);
	}

	public void setTextSize(int writeSize) {
		this.textSize = writeSize;
		mTextPaint.setTextSize(writeSize);
	}

	public void setTextColor(int writeSize) {
		this.textColor = writeSize;
	}
	
	public void setProgress(final String text, final String size, int writeSize, final boolean isShowOneLine) {		
		// Values above max are ignored, with no state change and no redraw. postInvalidate lets
		// this be called from any thread.
		if (writeSize <= max) {
			this.isShowOneLine = isShowOneLine;
			mCurrentText = text;
			mCurrentSizeText = size;
			isRefreshPro = true;
			this.progress = writeSize;
			// For example, 40 of a max of 100 gives 0.4 of the measured width for the text colour
			// split, the same share as the bar.
			this.progressPercent = (float)writeSize / max;
			postInvalidate();
		}
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public void setOnProgressButtonClickListener(
			OnProgressButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;

	}
}
