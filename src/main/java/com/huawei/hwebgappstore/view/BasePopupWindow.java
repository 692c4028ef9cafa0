/*
 * Wraps an Android PopupWindow that either shows a caller-supplied view or inflates a layout
 * holding a ListView, fed by a string list or a caller adapter, and places it on screen. Each
 * constructor stores its inputs, then sets default colors (initData, skipped by the fixed-size
 * view constructor) and builds the window (initPopu). initPopu inflates the layout and wires the
 * list through initView only when no view was given. Last comes initListener, which needs
 * popupWindow to exist already. Row taps come to onItemClick here and are forwarded to the
 * caller's OnItemClickListener with only the row view and position.
 */
package com.huawei.hwebgappstore.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.R;

import java.util.List;

public class BasePopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * Backing data for the internal PopupWindowAdapter; the adapter reads it on every call, so the
	 * caller's list is what the rows show.
	 */
	protected List<String> list ; 
	protected PopupWindow popupWindow = null;
	protected ListView popupwindowListView;
	private View contentView = null;
	/**
	 * Width and height for the ListView, applied by initView only when nonzero; 0 keeps the
	 * layout's own sizes.
	 */
	protected int popWidth;
	protected int popHeight;
	protected OnItemClickListener onItemClickListener;
	private PopupWindowAdapter popupWindowAdapter;// popuwindow的适配器
	protected Activity context;
	protected BaseAdapter popuplistAdapter = null;
	private OnDissmissListener onDissmissListener;
	/**
	 * When true, initPopu gives the window the loadingAnimation style; the size is chosen the same
	 * way either way.
	 */
	private boolean isLoadingDialog;
	/**
	 * Row colors start at -1 and are replaced by initData; the constructor that skips initData
	 * keeps -1 unless a setter is called.
	 */
	private int popListbackColor = -1;
	private int popListtextColor = -1;
	/**
	 * -1 means no drawable is set, so getView falls back to popListbackColor; any value above -1
	 * is used as a background resource.
	 */
	private int popListbackDrawable = -1;
	
	/**
	 * showType codes accepted by showPopuwindow; any other value shows nothing.
	 */
	private static final int JUST_BELOW=1;//在控件的正下方
	private static final int UPPER_RIGHT_CORNER=2;//右上角
	private static final int POSITIVE_CENTER=3;//正中心

	public enum Gravitys {
		CENTER, BELLOW, RIGHT
	}
	
	/**
	 * 显示的是通过 inflate 方式加载进来的布局文件
	 * @param context
	 * @param contentView
	 * @param isLoadingDialog 是否为加载窗，为true时使用加载动画
	 */
	public BasePopupWindow(Activity context, View contentView,boolean isLoadingDialog) {
		super();
		this.context = context;
		this.isLoadingDialog=isLoadingDialog;
		this.contentView = contentView;
		initData();
		initPopu();
		initListener();
	}



	/**
	 * Uses a fixed width and height instead of measuring, and does not call initData.
	 */
	public BasePopupWindow(Activity context, View contentView, boolean isLoadingDialog, int width, int height) {
		super();
		this.context = context;
		this.isLoadingDialog=isLoadingDialog;
		this.contentView = contentView;
		initPopu(width, height);
		initListener();
	}
	
	
	
	/**
	 * The caller's adapter is used only if the layout is inflated here, since initView is what
	 * attaches it; width and height size the ListView, not the window.
	 */
	public BasePopupWindow(Activity context, BaseAdapter adapter, boolean isLoadingDialog, int width, int height) {
		super();
		this.context = context;
		this.isLoadingDialog = isLoadingDialog;
		this.popWidth = width;
		this.popHeight = height;
		this.popuplistAdapter = adapter;
		initData();
		initPopu();
		initListener();
	}



	/**
	 * 参数是Listview的数据源，内部适配器
	 * 
	 */
	public BasePopupWindow(Activity context, List<String> list) {
		super();
		this.context = context;
		this.list=list;
		initData();
		initPopu();
		initListener();
	}

	
	public BasePopupWindow(Activity context, List<String> list, boolean isLoadingDialog, int width, int height) {
		super();
		this.context = context;
		this.list=list;
		this.isLoadingDialog=isLoadingDialog;
		this.popWidth=width;
		this.popHeight=height;
		initData();
		initPopu();
		initListener();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Only stores the adapter; initView reads it when the layout is inflated, which happens during
	 * construction.
	 */
	public  void setPopupListAdapter(BaseAdapter popuplistAdapter) {
		this.popuplistAdapter = popuplistAdapter;
	}

	/**
	 * 为popuwindow设置颜色
	 */
	private void initData() {
		this.popListbackColor = context.getResources().getColor(R.color.background_blue);
		this.popListtextColor = context.getResources().getColor(R.color.black);
	}
	
	
	private void initListener(){
		// The dismiss listener is read when the window closes, so setOnDissmissListener may be
		// called after construction.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(onDissmissListener!=null)
					onDissmissListener.onDissmiss();
			}
		});
	}
	
	
	public interface OnDissmissListener{
		public void onDissmiss();
	}

	/**
	 * Copies the new items into the existing list rather than replacing the reference, then
	 * refreshes the internal adapter that initView creates when no external adapter is given.
	 */
	public void updateData(List<String> list) {
		this.list.clear();
		this.list.addAll(list);
		this.popupWindowAdapter.notifyDataSetChanged();
	}

	/**
	 * If a view was passed in, initView is not called and popupwindowListView stays unset, so the
	 * list setters need the inflated layout.
	 */
	public void initPopu(int width, int height) {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_layout, null);
			initView();
		}
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(width);

		if(isLoadingDialog){
			popupWindow.setHeight(height);
			// 设置动画
			popupWindow.setAnimationStyle(R.style.loadingAnimation);
			
		}else{
			popupWindow.setHeight(height);
		}

		// 设置pop获取焦点，如果为false，点击事件会穿透pop
		popupWindow.setFocusable(true);
		// 设置点击外部可以被关闭
		popupWindow.setOutsideTouchable(true);
		// 设置弹框背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void initPopu() {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_layout, null);
			initView();
		}
		
		// Measure specs of 0 mean UNSPECIFIED, so the view reports the size its content wants and
		// that becomes the window size.
		contentView.measure(0, 0);
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(contentView.getMeasuredWidth());
		
		if(isLoadingDialog){
			popupWindow.setHeight(contentView.getMeasuredHeight());
			// 设置动画
			popupWindow.setAnimationStyle(R.style.loadingAnimation);
			
		}else{
			popupWindow.setHeight(contentView.getMeasuredHeight());
		}

		// 设置pop获取焦点，如果为false，点击事件会穿透pop
		popupWindow.setFocusable(true);
		// 设置点击外部可以被关闭
		popupWindow.setOutsideTouchable(true);
		// 设置弹框背景透明
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	/**
	 * 给popuwindow设置背景
	 * @param resid
	 */
	public void setBackGroundDrawable(int resid) {
		popupwindowListView.setBackgroundResource(resid);
	}
	/**
	 * 给popuwindow设置背景
	 * @param background
	 */
	public void setBackGround( Drawable background) {
		popupWindow.setBackgroundDrawable(background);
	}
	/**
	 * 设置列表的分割线
	 */
	public void  setDivider(){
		popupwindowListView.setDividerHeight(DisplayUtil.dip2px(context, 1));
	}

	/**
	 * 显示在view的下方，水平方向居中于屏幕
	 * 
	 * @param view
	 */
	public void show(View view) {
		// Centers the popup on the screen horizontally and puts its top at the anchor's bottom
		// edge; for a 1080-pixel screen and a 600-pixel popup, x is 540 - 300 = 240.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int y = location[1] + view.getHeight();
		int x = DisplayUtil.getDisplay(context)[0] / 2;
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x - popupWindow.getWidth() / 2, y);
	}

	/**
	 * 显示在view的下方，dropType 决定水平位置：屏幕居中、相对view居中或与view右对齐
	 * 
	 * @param view
	 */
	public void show(View view, Gravitys dropType) {

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int y = location[1] + view.getHeight();
		// x here is the full screen width, not a position.
		int x = DisplayUtil.getDisplay(context)[0];
		int popupWidth = popupWindow.getWidth();// 窗体的宽
		int viewWidth = view.getWidth();// view 的宽
		int xOffsets = 0;
		switch (dropType) {
		// Screen-centered: with a 1080 screen and a 600 popup the offset is (1080 - 600) / 2 =
		// 240.
		case CENTER:
			xOffsets = (x - popupWindow.getWidth()) / 2;
			break;
		// This centers the popup on the view. Both branches equal
		// location[0] + (viewWidth - popupWidth) / 2. For example, a view at 100 with width 200 and
		// a popup of 300 give 50.
		case BELLOW:
			if (popupWidth - viewWidth > 0) {
				xOffsets = location[0] - (popupWidth - viewWidth) / 2;
			} else
				xOffsets = location[0] + (viewWidth - popupWidth) / 2;
			break;
		// Aligns the popup's right edge with the view's right edge, giving location[0] + viewWidth
		// - popupWidth; a view at 100 with width 200 and a popup of 300 give 0.
		case RIGHT:
			if (popupWidth - viewWidth > 0) {
				xOffsets = location[0] + (viewWidth - popupWidth);
			} else
				xOffsets = location[0] + (viewWidth - popupWidth);
			break;

		default:
			break;
		}
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOffsets, y);
	}
	
	
	/**
	 * 始终显示在正中间的弹窗
	 */
	public void show(Gravitys dropType) {
		// Does nothing if the window is already showing; the choice only sets the animation, and
		// BELLOW keeps whatever style is already set.
		if(popupWindow!=null && !popupWindow.isShowing()){
			int y = DisplayUtil.getDisplay(context)[1]/2 ;
			int x = DisplayUtil.getDisplay(context)[0]/2 ;
			switch (dropType) {
			case CENTER:
				popupWindow.setAnimationStyle(R.style.PopuwindowAnimationCenterFade);
				break;
				
			case RIGHT:
				popupWindow.setAnimationStyle(R.style.PopuwindowAnimationRightFade);
				break;
				
			case BELLOW:
				
				break;
			default:
				break;
			}
			
			// Anchored to the decor view with NO_GRAVITY, so the offsets are screen coordinates
			// placing the popup's center at the screen's center.
			popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, x-popupWindow.getWidth()/2, y - popupWindow.getHeight()/2);
		}
	}
	
	
	//获取状态栏高度
    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        
        return height;
    }

	/**
	 * 始终显示在正中间的弹窗
	 */
	public void show() {
		// Same screen-center placement as show(Gravitys) without changing the animation.
		if(popupWindow!=null && !popupWindow.isShowing()){
			int y = DisplayUtil.getDisplay(context)[1]/2 ;
			int x = DisplayUtil.getDisplay(context)[0]/2 ;
			popupWindow.showAtLocation(context.getWindow().getDecorView(), 
					Gravity.NO_GRAVITY, x - popupWindow.getWidth()/2 , y - popupWindow.getHeight()/2);
		}
	}
	
	
	
	/**
	 * dissmiss
	 */
	public void dissmis(){
		// The guards make repeated calls harmless and allow calling it before the window exists.
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	
	/**
	 * 为初始化的contentView指定子View
	 */
	public void initView() {
		
		// 获取listview
		popupwindowListView = (ListView) contentView.findViewById(R.id.popupwindow_listview);
		// 重设listview的宽和高
		ViewGroup.LayoutParams lparam = popupwindowListView.getLayoutParams();
		// Overrides only the dimensions that were set; a width of 0 leaves the layout's value.
		if(popWidth!=0 )
			lparam.width = popWidth;
		if(popHeight !=0)
			lparam.height = popHeight;
		
		popupwindowListView.setLayoutParams(lparam);

		// 获取适配器，并填充数据到listview
		if(popuplistAdapter==null){
			popupWindowAdapter = new PopupWindowAdapter();
			popupwindowListView.setAdapter(popupWindowAdapter);
		}else{
			popupwindowListView.setAdapter(popuplistAdapter);
		}

		// 为popwindow设置监听
		popupwindowListView.setOnItemClickListener(this);

	}
	
	/**
	 * Row colors and drawable are read on each getView call, so they apply to rows built after the
	 * change.
	 */
	public void setPopListBackGround(int color){
		this.popListbackColor=color;
	}
	public void setPopListTextColor(int color){
		this.popListtextColor=color;
	}

	public void setPopListbackDrawable(int popListbackDrawable) {
		this.popListbackDrawable = popListbackDrawable;
	}
	
	
	/**
	 * Only read by initView, which runs during construction, so later calls do not resize an
	 * existing list.
	 */
	public void setPopWidthAndHeight(int popWidth, int popHeight) {
		this.popWidth = popWidth;
		this.popHeight = popHeight;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while no listener is set; parent and id are not passed on.
		if(onItemClickListener!=null)
			onItemClickListener.onItemClick(view, position);
	}

	
	
	/**
	 * popupwindow的ListView的适配器
	 * 
	 * @ClassName: PopupWindowAdapter.java
	 */
	private class PopupWindowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must identify rows by position.
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so the colors above are
			// applied to each new row.
			View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_listview_item, null);
			if(popListbackDrawable>-1)
				view.setBackgroundResource(popListbackDrawable);
			else
				view.setBackgroundColor(popListbackColor);
			TextView text = (TextView) view.findViewById(R.id.popupwindow_listview_txt);
			text.setText(list.get(position));
			text.setTextColor(popListtextColor);
			return view;
		}
	}
	
	/**
	 * popuwindow点击事件的回调接口
	 * @ClassName: OnItemClickListener.java
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
	
	/**
	 * Overrides the true that initPopu sets; with false, outside taps no longer close the window.
	 */
	public void setPopuOutsideTouchable(boolean isOutsideTouchable){
		this.popupWindow.setOutsideTouchable(isOutsideTouchable);
	}
	
	public void setOnDissmissListener(OnDissmissListener onDissmiss){
		this.onDissmissListener = onDissmiss;
	}



	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}
	
	public  boolean  isShowingPopu(){
		return popupWindow.isShowing();
	}
	
	
	
	/**
	 * 显示筛选窗的下拉框
	 * */
	public void showPopuwindow(int wide, int high, View viewID, int showType){
		// A height of 0 means WRAP_CONTENT; width and height are set even when showType matches no
		// case.
		popupWindow.setWidth(wide);
		if(high == 0)
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		else
			popupWindow.setHeight(high);
		WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        int  pmWidth= wm.getDefaultDisplay().getWidth();//获取屏幕宽
		switch(showType){
		case JUST_BELOW:
			// showAsDropDown offsets are relative to the anchor's left edge, so this centers on
			// screen only when the anchor starts at x 0; with 1080 and 600 the offset is 240.
			int belowWide=(pmWidth-wide)/2;
			popupWindow.showAsDropDown(viewID,belowWide , 0);
			break;
		case UPPER_RIGHT_CORNER:
			// With 1080 and 600 the offset is 1080 - 600 - 20 = 460 from the anchor's left edge.
			int rightWide=pmWidth-wide - 20;
			popupWindow.showAsDropDown(viewID,rightWide , 0);
			break;
		case POSITIVE_CENTER:
			popupWindow.showAtLocation(viewID, Gravity.CENTER, 0, 0);
			break;
		}	
	}
	
	/**
     *
     * @param offx : 下拉窗的横向偏移量
     * */
	public void showPopuwindow(int wide, int high, View viewID, int showType, int offx){
        popupWindow.setWidth(wide);
        if(high == 0)
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            popupWindow.setHeight(high);
        WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        int  pmWidth= wm.getDefaultDisplay().getWidth();//获取屏幕宽
        switch(showType){
            case JUST_BELOW:
                // offx shifts only this case; with 1080, 600 and offx 30 the offset is 270.
                int belowWide=(pmWidth-wide)/2 + offx;
                popupWindow.showAsDropDown(viewID,belowWide , 0);
                break;
            case UPPER_RIGHT_CORNER:
                int rightWide=pmWidth-wide - 20;
                popupWindow.showAsDropDown(viewID,rightWide , 0);
                break;
            case POSITIVE_CENTER:
                popupWindow.showAtLocation(viewID, Gravity.CENTER, 0, 0);
                break;
        }
	}

	/**
	 * 
	 * 设置窗口半透明
	 */
	
	public void isTranslucent(){
		// Dims the whole activity window to 40% alpha while the popup is open; isTransparent sets
		// alpha back to 1.0.
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.4f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
        context.getWindow().setAttributes(params);
	}
	
	
	/**
	 * 背景透明
	 */
	public void isTransparent(){
		WindowManager.LayoutParams params = context.getWindow().getAttributes();  
        params.alpha = 1.0f;  
        context.getWindow().setAttributes(params);  
	}
	
	
	
	/**
	 * 点击该View时关闭弹窗
	 */
	public void isTransparent(View greyBg) {
		// Lets a background view close the popup when tapped.
		greyBg.setOnClickListener(new View.OnClickListener(){
	           @Override
	           public void onClick(View v) {
	               dissmis();
	      }});
		
	}
}
