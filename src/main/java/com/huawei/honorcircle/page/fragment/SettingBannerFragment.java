/*
 * Displays an auto-scrolling banner pager with a row of indicator dots. onCreateView inflates the
 * view and initView finds the pager and dot container. initData then hands both to
 * MainSplashPagerAction, which builds the pages, so initView must run before initData.
 */
package com.huawei.honorcircle.page.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.honorcircle.page.model.main.MainSplashPagerAction;
import com.huawei.honorcircle.view.AutoScrollViewPager;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;

/**
 * banner页
 */
public class SettingBannerFragment extends BaseFragment {

	private View view;
	// 引导页
	private AutoScrollViewPager viewPager;
	// 引导页点的容器
	private LinearLayout splashPointGroupLL;
	private Context context;
	/**
	 * Bitmaps listed here are recycled in onDestroy; null entries and bitmaps already recycled are
	 * skipped.
	 */
	private ArrayList<Bitmap> tmpBitmaps = new ArrayList<Bitmap>(15);

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		view = layoutInflater
				.inflate(R.layout.splash_banner_activity, null);
		return view;
	}

	@Override
	public void initView() {
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.splash_viewpager);
		splashPointGroupLL = (LinearLayout) view
				.findViewById(R.id.splash_point_group_ll);
	}

	@Override
	public void initData() {
		initSplashViewPager();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		int size = tmpBitmaps.size();
		for (int i = 0; i < size; i++) {
			Bitmap tmpBitmap = tmpBitmaps.get(i);
			if (null != tmpBitmap && !tmpBitmap.isRecycled()) {
				tmpBitmap.recycle();
			}
		}
	}

	/**
	 * 初始化引导页面的ViewPager
	 */
	@SuppressLint("InflateParams")
	private void initSplashViewPager() {
		// Uses the context stored in onAttach, so the fragment must be attached before initData
		// runs.
		MainSplashPagerAction mainSplashPagerAction = new MainSplashPagerAction(context, 1, viewPager, splashPointGroupLL);
		mainSplashPagerAction.initSplashViewPager();
	}
}
