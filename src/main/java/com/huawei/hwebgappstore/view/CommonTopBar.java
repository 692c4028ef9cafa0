/*
 * Builds a three-section title bar (left, center, right) from the inflated common_topbar_layout
 * and lets callers fill each section with text labels, icon-font glyphs or arbitrary views. Public
 * setters build a child through the private getLeft/getRight/getImageView and getTextView
 * factories, may first remove the child at a given index, then insert the new child and adjust
 * margins so the outer children keep a 16dp gap. Construction adds a back-icon glyph and a
 * vertical divider to the left section, so left index 0 is that icon until the caller clears or
 * replaces it. Click listeners go either to the first left child or to a whole section container.
 */
package com.huawei.hwebgappstore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.R;

/**
 * 头部导航栏 
 */
@SuppressLint("InflateParams")
public class CommonTopBar extends LinearLayout{

	private LinearLayout topbarLayoutBag;
	/**
	 * Left section; child 0 is the one that setleftOnClickListener binds to.
	 */
	private LinearLayout leftLayout;
	private LinearLayout centerLayout;
	/**
	 * Right section; setViewRightMargin reads its first child to manage the spacing between
	 * right-side items.
	 */
	private LinearLayout rightLayout;
	//头部导航栏点击弹出popuwindow后遮住导航栏
	private TextView topLineShowPopu;
	//标题下郭线
	private FrameLayout topBarLine;
	
	private LayoutInflater inflater;
	/**
	 * Root of the inflated layout, added as this bar's only direct child in initView.
	 */
	private View iView;

	/**
	 * Context from the constructor, used for inflating, dip/px conversion and creating child
	 * views.
	 */
	private Context iContext;

	/**
	 * Programmatic constructor; the whole bar, back icon included, exists before any setter runs.
	 */
	public CommonTopBar(Context context) {
		super(context);
		iContext = context;
		initView();
	}

	/**
	 * XML constructor; attrs go to LinearLayout only and no custom attributes are read here.
	 */
	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		iContext = context;
		initView();
	}

	private void initView() {
		// The inflated root fills this bar in both dimensions.
		LinearLayout.LayoutParams iLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inflater = LayoutInflater.from(iContext);
		// Inflated with a null parent, so the root's own XML layout params are not applied;
		// addView below supplies iLayoutParams instead.
		iView = inflater.inflate(R.layout.common_topbar_layout, null);

		topbarLayoutBag = (LinearLayout) iView.findViewById(R.id.topbar_ll_bag);
		leftLayout = (LinearLayout) iView.findViewById(R.id.topbar_leftlayout_ll);
		rightLayout = (LinearLayout) iView.findViewById(R.id.topbar_rightlayout_ll);
		centerLayout = (LinearLayout) iView.findViewById(R.id.topbar_centerlayout_ll);
		topLineShowPopu = (TextView) iView.findViewById(R.id.topbar_show_popuwindow_view);
		
		topBarLine= (FrameLayout) iView.findViewById(R.id.topbar_line_layout);
		
		addView(iView, iLayoutParams);
		
		// Default left content is the back icon followed by a divider, giving leftLayout children
		// at index 0 and 1.
		setLeftImageView(R.string.topbar_back_icon);
	}

	/**
	 * Removes the child only when index is below the child count; an index equal to the count
	 * skips removal, so the caller's following addView(view, index) appends at the end.
	 */
	private void removeChildViewIndex(int childindex, ViewGroup pg) {
		int count = pg.getChildCount();
		if (childindex < count) {
			pg.removeViewAt(childindex);
		}
	}

	/**
	 * Adds a 16dp left margin only while the section is still empty, i.e. when view is about to
	 * become the first child, so callers must run it before addView. Missing layout params are
	 * replaced by WRAP_CONTENT ones so the margin can be stored.
	 */
	private void setViewLeftMargin(ViewGroup pg, View view) {
		int count = pg.getChildCount();
		if (count == 0) {
			LinearLayout.LayoutParams lp = (LayoutParams) view
					.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			lp.leftMargin = DisplayUtil.dip2px(iContext,
					16);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * With an empty section the incoming view gets a 16dp right margin; otherwise the existing
	 * first child's right margin is set to 0. Its one caller runs it after addView, so there the
	 * section is never empty and the effect is to zero child 0's right margin.
	 */
	private void setViewRightMargin(ViewGroup pg, View view) {
		int count = pg.getChildCount();

		LinearLayout.LayoutParams lp = (LayoutParams) view
				.getLayoutParams();

		if (count == 0) {
			lp.rightMargin =DisplayUtil.dip2px(iContext, 16);
			view.setLayoutParams(lp);
		} else {
			View iView = pg.getChildAt(0);
			LinearLayout.LayoutParams firstLp = (LayoutParams) iView
					.getLayoutParams();
			firstLp.rightMargin = 0;
			iView.setLayoutParams(firstLp);
		}
	}

	/**
	 * When the right section holds more than one child, gives child 0 a 16dp right margin to space
	 * it from the views after it; with zero or one child nothing changes.
	 */
	private void setViewRightMargin(ViewGroup pg) {
		int count = pg.getChildCount();
		if (count > 1) {
			View iView = pg.getChildAt(0);
			LinearLayout.LayoutParams lp = (LayoutParams) iView
					.getLayoutParams();
			lp.rightMargin =DisplayUtil.dip2px(iContext, 16);
			iView.setLayoutParams(lp);
		}

	}

	/**
	 * 设置导航栏左边的文本
	 * @param Stringid
	 */
	public void setLeftTextView(int Stringid) {
		// White text at topbar_left_text_size, appended after the existing children, so by default
		// it follows the back icon and divider.
		View view = getLeftTextView(Stringid, getResources().getColor(R.color.white), R.dimen.topbar_left_text_size);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view);
	}
	
	/**
	 * 在index位置上替换原来的标题
	 * param index 要替换的标题所在的位置
	 * param id 文字ID
	 */
	public void setLeftTextView(int index, int Stringid) {

		// Replaces the child at index; color 0 and size 0 select the white, 30px defaults of
		// getTextView, and no left margin is applied.
		removeChildViewIndex(index, leftLayout);
		View view = getLeftTextView(Stringid, 0, 0);
		leftLayout.addView(view, index);
	}
	

	/**
	 * 
	 * @param Stringid
	 * @param color 传颜色值，如：#00aa66
	 * @param textSize
	 */
	public void setLeftTextView(int Stringid, int color, int textSize) {

		View view = getLeftTextView(Stringid, color, textSize);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view);
	}

	
	/**
	 * 设置左边的一根竖线
	 */
	private void setLeftViewLine(){
		// The divider is 1dp wide and 22dp tall, centered vertically, with an 18dp gap before
		// whatever follows it.
		int iLineWidth =  DisplayUtil.dip2px(iContext, 1);
		int iLineHeight  = DisplayUtil.dip2px(iContext, 22);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iLineWidth, iLineHeight);
		lp.rightMargin =DisplayUtil.dip2px(iContext, 18);
		lp.gravity = Gravity.CENTER_VERTICAL;

		View iLineView = new View(iContext);
		iLineView.setLayoutParams(lp);
		iLineView.setBackgroundColor(iContext.getResources().getColor(R.color.white));
		// In initView the back icon is already present, so this divider gets no extra left margin
		// there.
		setViewLeftMargin(leftLayout,iLineView);
		leftLayout.addView(iLineView);
		
	}
	
	
	
	/**
	 * 在index位置上添加一个文本标题
	 * 
	 * @param index
	 * @param Stringid
	 * @param color
	 * @param textSize
	 */
	public void setLeftTextView(int index, int Stringid, int color, int textSize) {
		// The left margin is added only if the section is empty after the removal, e.g. index 0 on
		// a section that held zero or one child.
		removeChildViewIndex(index, leftLayout);
		View view = getLeftTextView(Stringid, color, textSize);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view, index);
	}

	/**
	 * 设置头部左边的字符串,默认index=0
	 * @param Stringid
	 */
	public void setLeftTextView(String Stringid) {

		// Goes through the String getLeftTextView, which also reserves a 180px right margin after
		// the label.
		View view = getLeftTextView(Stringid, getResources().getColor(R.color.white), R.dimen.topbar_left_text_size);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view);
	}

	
	/**
	 * 在index位置加一个字符串
	 * @param index 要设置的位置
	 * @param Stringid 字符串
	 */
	public void setLeftTextView(int index, String Stringid) {

		removeChildViewIndex(index, leftLayout);
		// Color 0 and size 0 pick white text at 30px.
		View view = getLeftTextView(Stringid, 0,0);
		setViewLeftMargin(leftLayout,view);
		leftLayout.addView(view,index);
	}
	
	
	/**
	 * 
	 * @param Stringid
	 * @param color
	 * @param textSize
	 */
	public void setLeftTextView(String Stringid, int color, int textSize) {

		View view = getLeftTextView(Stringid, color, textSize);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view);
	}

	/**
	 * 在头部左边的index位置加一个字符串
	 * @param index
	 * @param Stringid
	 * @param color
	 * @param textSize
	 */
	public void setLeftTextView(int index, String Stringid, int color, int textSize) {

		removeChildViewIndex(index, leftLayout);
		View view = getLeftTextView(Stringid, color, textSize);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view,index);
	}


	/**
	 * 设置左边的图标
	 * @param drawableid
	 */
	public void setLeftImageView(int drawableid) {
		// Appends the icon at default size, then a divider; on an empty section the icon becomes
		// child 0, so setleftOnClickListener binds to it.
		View view = getLeftImageView(drawableid, 0, 0);
		leftLayout.addView(view);
		/*******标题栏有返回按钮时候加一条竖线*************/
		setLeftViewLine();
	}
	
	/**
	 * 设置左边的图标没有竖线
	 * @param drawableid 传icon资源id , font里面
	 */
	public void setLeftImageViewNoLine(int drawableid) {
		// Like setLeftImageView(int) but without the divider and without a left margin.
		View view = getLeftImageView(drawableid, 0, 0);
		leftLayout.addView(view);
	}
	
	/**
	 * 设置第一个图标位置为返回小图标,图标id默认
	 */
	public void setLeftImageViewNoLine() {
		// All left children are cleared first, leaving a single back icon at index 0 with no
		// divider.
		leftLayout.removeAllViews();
		View view = getLeftImageView(R.string.topbar_back_icon, 0, 0);
		leftLayout.addView(view);
	}

	/**
	 * 设置导航栏左边的图标
	 * @param index 图标位置
	 * @param  drawableid font图片id
	 */
	public void setLeftImageView(int index, int drawableid) {
		removeChildViewIndex(index, leftLayout);
		// Replaces the child at index with a default-size glyph; no divider is added and margins
		// are untouched.
		leftLayout.addView(getLeftImageView(drawableid, 0, 0), index);
	}

	/**
	 * 设置左边图标
	 * @param drawableid  icon 传iconfont资源id
	 * @param width
	 * @param height
	 */
	public void setLeftImageView(int drawableid, int width, int height) {
		// width and height take effect only when both are non-zero; otherwise the glyph keeps its
		// XML size.
		View view = getLeftImageView(drawableid, width, height);
		setViewLeftMargin(leftLayout, view);
		leftLayout.addView(view);

	}
	
	/**
	 * 在第index图标位置添加宽高
	 * @param index
	 * @param drawableid
	 * @param width
	 * @param height
	 */
	public void setLeftImageView(int index, int drawableid, int width,
			int height) {
		removeChildViewIndex(index, leftLayout);
		leftLayout.addView(getLeftImageView(drawableid, width, height), index);

	}

	/**
	 * 
	 * @param Stringid
	 * 设置右边字符串，默认index=0
	 */
	public void setRightTextView(int Stringid) {
		// Appended with the white 30px defaults, then the right-side spacing is recomputed.
		View view = getRightTextView(Stringid, 0, 0);
		rightLayout.addView(view);
		setViewRightMargin(rightLayout);
	}

	public void setRightTextView(int index, int Stringid) {
		removeChildViewIndex(index, rightLayout);
		View view = getRightTextView(Stringid, 0, 0);
		rightLayout.addView(view, index);
		setViewRightMargin(rightLayout);
	}

	public void setRightTextView(int Stringid, int color, int textSize) {
		View view = getRightTextView(Stringid, color, textSize);
		rightLayout.addView(view);
		setViewRightMargin(rightLayout);
	}

	/**
	 *  设置右边字符串，默认index=0
	 * @param Stringid
	 * @param color
	 * @param textSize
	 */
	public void setRightTextView(String Stringid, int color, int textSize) {
		View view = getRightTextView(Stringid, color, textSize);
		rightLayout.addView(view);
		setViewRightMargin(rightLayout);
	}

	/**
	 * 
	 * @param index 要替换的位置
	 * @param Stringid 字符串Id
	 * @param color 所要设置的字的颜色
	 * @param textSize 字体大小
	 */
	public void setRightTextView(boolean isFontText, int index, int Stringid,
			int color, int textSize) {
		// When isFontText is true the text is drawn with IconTextView, so Stringid may name an
		// icon-font glyph. Color 0 falls back to topbar_left_text_color.
		removeChildViewIndex(index, rightLayout);
		
		View view = getRightTextView(isFontText, Stringid, color, textSize);
		rightLayout.addView(view, index);
		setViewRightMargin(rightLayout);
	}

	/**
	 * 在右边方index处添加一个字符串
	 * @param index
	 * @param Stringid
	 * @param color
	 * @param textSize
	 */
	public void setRightTextView(int index, String Stringid, int color,
			int textSize) {
		removeChildViewIndex(index, rightLayout);
		View view = getRightTextView(Stringid, color, textSize);
		rightLayout.addView(view, index);
		// Uses the two-argument margin helper, unlike the other right-side text setters.
		setViewRightMargin(rightLayout,view);
	}

	/**
	 * 在右边显示icon图标
	 * @param drawableid
	 */
	public void setRightImageView(int drawableid) {
		View view = getRightImageView(drawableid, 0, 0);
		rightLayout.addView(view);
		setViewRightMargin(rightLayout);
	}
	
	/**
	 * 设置导航栏右边字体icon颜色
	 * @param drawableid
	 * @param width
	 * @param height
	 * @param textcolor
	 * @param textsize
	 */
	public void setRightImageViewIcon(int drawableid, int width, int height,int textcolor,int textsize){
		
		// Built directly rather than through getImageView: the given width and height are always
		// applied, padding is zero, and textcolor and textsize are a color resource id and a dimen
		// resource id.
		IconTextView iconTextView=new IconTextView(iContext);
		iconTextView.setLayoutParams(new LayoutParams(width, height));
		iconTextView.setGravity(Gravity.CENTER);
		iconTextView.setPadding(0, 0, 0, 0);
		iconTextView.setText(drawableid);
		iconTextView.setTextSize(DisplayUtil.px2sp(iContext, iContext.getResources().getDimension(textsize)));
		iconTextView.setTextColor(iContext.getResources().getColor(textcolor));
		rightLayout.addView(iconTextView);
		setViewRightMargin(rightLayout);
	}

	/**
	 * 在index出显示右边图标
	 * @param index
	 * @param drawableid
	 */
	public void setRightImageView(int index, int drawableid) {
		// Unlike the other right-side image setters, no margin adjustment follows the insert.
		removeChildViewIndex(index, rightLayout);
		rightLayout.addView(getRightImageView(drawableid, 0, 0), index);
	}

	/**
	 * 设置宽和高
	 * @param drawableid 图标id
	 * @param width 所要显示图标的宽度
	 * @param height 所要显示图标的高度
	 */
	public void setRightImageView(int drawableid, int width, int height) {
		View view = getRightImageView(drawableid, width, height);
		rightLayout.addView(view);
		setViewRightMargin(rightLayout);

	}

	/**
	 * 在第index位置上添加图标
	 *@param index
	 * @param drawableid
	 * @param width
	 * @param height
	 */
	public void setRightImageView(int index, int drawableid, int width,
			int height) {
		removeChildViewIndex(index, rightLayout);
		rightLayout.addView(getRightImageView(drawableid, width, height), index);
		setViewRightMargin(rightLayout);
	}
	
	/**
	 * 设置导航栏右边的View
	 * @param index  默认0
	 * @param view 要添加的view
	 */
	public void setRightViewLayout(int index, View view) {
		removeChildViewIndex(index, rightLayout);
		// Fresh params replace any already on view: it wraps its width, fills the section height,
		// has no right margin, and no spacing pass runs.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.rightMargin = 0;
		rightLayout.addView(view, index, layoutParams);
	}

	/**
	 * 清空导航栏右边的view
	 */
	public void setRightViewNull() {
		rightLayout.removeAllViews();
	}

	public void setLeftViewNull(){
		leftLayout.removeAllViews();
	}
	/**
	 * 设置中部的布局
	 * @param view
	 */
	public void setCenterViewLayout(View view) {
		// The center section holds one view at a time; previous content is removed first.
		centerLayout.removeAllViews();
		centerLayout.addView(view);

	}
	/**
	 * 
	 * @param Stringid
	 * @param color
	 * @param textSize
	 * @return
	 */
	private View getLeftTextView(int Stringid, int color, int textSize) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Left text fills the section height and is centered vertically within it.
		lp.gravity = Gravity.CENTER_VERTICAL;
		View view = getTextView(Stringid, color, textSize);
		view.setLayoutParams(lp);
		return view;
	}

	private View getLeftTextView(String Stringid, int color, int textSize) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// String labels keep a 180px gap on their right; the int-resource variant sets no such
		// margin.
		lp.setMargins(0, 0, 180, 0);
		View view = getTextView(Stringid, color, textSize);
		view.setLayoutParams(lp);
		return view;
	}

	private View getRightTextView(boolean isFontText,int Stringid, int color, int textSize) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		View view = getTextView(isFontText,Stringid, color, textSize);
		view.setLayoutParams(lp);
		return view;
	}
	
	private View getRightTextView(int Stringid, int color, int textSize) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		View view = getTextView(Stringid, color, textSize);
		view.setLayoutParams(lp);
		return view;
	}

	private View getRightTextView(String Stringid, int color, int textSize) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		View view = getTextView(Stringid, color, textSize);
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 设置头部显示的文字
	 * @param Stringid
	 * @param color
	 * @param textSize
	 * @return
	 */
	private TextView getTextView(int Stringid, int color, int textSize) {
		// Resolves the string resource and delegates, so int and String callers share one styling
		// path.
		String string = getResources().getString(Stringid);
		return getTextView(string, color, textSize);
	}

	private TextView getTextView(boolean isFontText, int Stringid,
			int color, int textSize) {
		String string = getResources().getString(Stringid);
		return getTextView(isFontText,string, color, textSize);
	}

	/**
	 * color is a color value, and 0 means white, so transparent black cannot be
	 * chosen. textSize is a dimension resource id, and 0 means 30px. Pixel sizes go through px2sp
	 * because setTextSize(float) takes sp.
	 */
	private TextView getTextView(String string, int color, int textSize) {

		TextView textView = new TextView(iContext);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		// Single line with an end ellipsis, so a long title is truncated instead of wrapping.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(string);
		
		if(color == 0){
			
			textView.setTextColor(this.getResources().getColor(R.color.white));
		}else{
			textView.setTextColor(color);
		}
		
		if(textSize == 0){
			
			// 30 is a pixel value; after px2sp the text still renders at 30px on any screen
			// density.
			textView.setTextSize(DisplayUtil.px2sp(iContext, 30));
		}else{
			
			textView.setTextSize(DisplayUtil.px2sp(iContext, this.getResources()
					.getDimension(textSize)));
		}

		return textView;

	}

	/**
	 * This matches the plain overload, except that isFontText picks IconTextView and color 0 falls
	 * back to topbar_left_text_color instead of white.
	 */
	private TextView getTextView(boolean isFontText, String string,
			int color, int textSize) {

		TextView textView;
		if(isFontText){
			// IconTextView renders the string as an icon-font glyph instead of plain text.
			textView  = new IconTextView(iContext);
		}else{
			textView = new TextView(iContext);
		}
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(string);
		if(color == 0){
			
			textView.setTextColor(this.getResources().getColor(R.color.topbar_left_text_color));
		}else{
			textView.setTextColor(color);
		}
		
		if(textSize == 0){
			
			textView.setTextSize(DisplayUtil.px2sp(iContext, 30));
		}else{
			textView.setTextSize(DisplayUtil.px2sp(iContext, this.getResources()
					.getDimension(textSize)));
		}

		return textView;

	}
	/**
	 * @param drawableid 传入icon ，传iconfont中的资源id
	 * @param width
	 * @param height
	 * @return
	 */
	private View getImageView(int drawableid, int width, int height) {
		// Each call inflates a fresh common_topbar_image_layout, so every icon is its own view
		// tree.
		LayoutInflater inflater = LayoutInflater.from(iContext);
		View  view = inflater.inflate(R.layout.common_topbar_image_layout, null);
		View  imageLayout = view.findViewById(R.id.topbar_image_layout);
		LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT
				, LayoutParams.MATCH_PARENT);
		lpLayout.gravity = Gravity.CENTER;
		
		// The wrapper's XML params are replaced so it wraps its width, fills the section height
		// and centers itself.
		imageLayout.setLayoutParams(lpLayout);
		IconTextView image = (IconTextView) view.findViewById(R.id.topbar_image);
		// drawableid is a string resource holding an icon-font glyph, drawn as text by
		// IconTextView.
		image.setText(getResources().getString(drawableid));
		LinearLayout.LayoutParams lp = (LayoutParams) image.getLayoutParams();
		// Both sizes must be non-zero to override, e.g. (48, 0) keeps the XML size. The params are
		// changed in place before the view is attached, so the new size is used at its first
		// layout.
		if (width != 0 && height != 0) {
			lp.width = width;
			lp.height = height;
			
		}
		
		return view;
	}
	
	private View getLeftImageView(int drawableid, int width, int height) {
		
		return getImageView(drawableid, width, height);
	
		
	}

	private View  getRightImageView(int drawableid, int width, int height){
		
		View  view = getImageView(drawableid, width,height);
		View imageLayout = view.findViewById(R.id.topbar_image_layout);
		// Right icons drop the wrapper's XML padding; left icons keep it.
		imageLayout.setPadding(0, 0, 0, 0);
		return view;
	}
	
	
	/**
	 * 设置标题栏的下面一条线的显示与隐藏 
	 * @param isVisible==true 显示
	 * isVisible==false 隐藏
	 */
	public void setTopBarLineVisible(boolean isVisible){
		if(isVisible){
			
			topBarLine.setVisibility(View.VISIBLE);
		}else {
			topBarLine.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 获取头部最底下的线条layput
	 * @return
	 */
	public FrameLayout getTopBarLineLayout(){
		return topBarLine;
	}
	
	/**
	 * 返回事件
	 * 
	 * @param ocl
	 */
	public void setleftOnClickListener(OnClickListener ocl) {
		
		// Binds only child 0, by default the back icon; an empty left section gets no listener.
		int count = leftLayout.getChildCount();
		if (count > 0) {
			leftLayout.getChildAt(0).setOnClickListener(ocl);
		}
	}

	/**
	 * 设置中间文本框 onclicklitener
	 * 
	 * @param ocl
	 */
	public void setCenterTextClickListener(OnClickListener ocl) {

		// The listener sits on the center container, not on the view placed inside it.
		centerLayout.setOnClickListener(ocl);

	}
	
	/**
	 * 设置右边按钮事件这种方法不加间距
	 * @param ocl
	 */
	public void setRightOnClickListener(OnClickListener ocl) {
		
		// One listener on the whole right container covers every right-side child.
		rightLayout.setOnClickListener(ocl);
	}

	/**
	 * These getters expose the section containers, letting callers add views without the margin
	 * handling above.
	 */
	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public LinearLayout getLeftLayout() {
		return leftLayout;
	}

	public LinearLayout getCenterLayout() {
		return centerLayout;
	}
}
