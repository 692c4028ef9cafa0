/*
 * Backs a ViewPager that shows each model's path full screen, with one new PinchImageView per page
 * loaded through Glide. instantiateItem adds the view to the container and returns it as the page
 * key, so isViewFromObject compares by identity and destroyItem removes it directly. Each page's
 * click goes to the Context, which must implement View.OnClickListener.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.image.selector.view.PinchImageView;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 图片查看pagerAdapter
 */
public class ImagePreViewPagerAdapter extends PagerAdapter{ 
	private  Context mContext;
	private View.OnClickListener mListener;
	private List<AbstractModel> displayUrls;
	private LayoutInflater layoutInflater;
	private final ImageSize imageSize;
	private DisplayImageOptions options = ImageOptionsUtil.getDisplayImageOptions();


	/**
	 * The context cast throws ClassCastException unless the context implements
	 * View.OnClickListener. The list is kept by reference, so changes to it need
	 * notifyDataSetChanged on the pager.
	 */
	public ImagePreViewPagerAdapter(Context context,List<AbstractModel> urls,int picSize){
		this.mContext = context;
		this.displayUrls = urls;
		this.imageSize = new ImageSize(picSize, picSize);
		layoutInflater = LayoutInflater.from(context);
		mListener = (View.OnClickListener) context;
	}
 
	@Override 
	public int getCount() { 
		return displayUrls.size(); 
	}
 
 
	@Override 
	public void destroyItem(ViewGroup container, int position, Object object) { 
  
		container.removeView((View)object); 
	} 
 
 
	@Override 
	public boolean isViewFromObject(View view, Object object) { 
		return view == object; 
	} 
 
 
	@Override 
	public Object instantiateItem(ViewGroup container,int position){
		// A fresh view for each page; nothing is recycled, and destroyItem drops it.
		PinchImageView imageView = new PinchImageView(container.getContext());
		imageView.setBackgroundResource(R.color.black);
		imageView.setOnClickListener(mListener);
		// The path is passed to Glide as is.
		String url = displayUrls.get(position).getPath();
		Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_error_photo)
				.into(imageView);

		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;

	} 
}
