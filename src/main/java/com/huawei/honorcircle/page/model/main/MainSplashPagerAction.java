/*
 * Builds the paged intro screens shown at startup or from settings. After construction,
 * initSplashViewPager picks Chinese or English images and makes a plain image page for every id
 * but the last. getLastPage builds the last page according to fromTag. The method then sets the
 * adapter, starts auto scrolling and adds one indicator dot per image id, and this object listens
 * for page changes to move the enabled dot. On the startup variant, the last page's enter button
 * calls the OnGoToMainClickListener. That listener may be set before or after initSplashViewPager,
 * because it is read only at click time.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.adapter.ViewPagerAdapter;
import com.huawei.honorcircle.view.AutoScrollViewPager;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.view.BtnClickLayout;
import com.huawei.immc.honor.R;

import java.util.ArrayList;

public class MainSplashPagerAction implements
        ViewPager.OnPageChangeListener
{
    private View view;

    /**
     * Never assigned in this class, so it stays 0 and the first dot starts enabled.
     */
    private int topPageIndex;

    private Context context;
    private AutoScrollViewPager viewPager;
    private OnGoToMainClickListener onGoToMainClickListener;

    /**
     * This is static, so every instance shares it and each constructor overwrites it with the
     * current app language. Both the page images and the enter-button art follow it.
     */
    private static boolean isAppLangChinese = false;

    /**
     * Index of the dot that is currently enabled. It starts at 0 to match the dot that
     * initTopPointLayout enables.
     */
    private int pointPosition;

    //splash点的父容器
    private LinearLayout splashPointGroupLL;

    //是从启动Splash界面还是从设置界面跳转过来的
    private int fromTag;

    public static final int FROM_SPLASH = 0;//从启动Splash界面跳转过来的
    public static final int FROM_SETTING = 1;//从设置界面跳转过来的

	public MainSplashPagerAction(Context context, int fromTag, AutoScrollViewPager viewPager, LinearLayout splashPointGroupLL)
    {
        this.context = context;
        this.fromTag = fromTag;
        this.viewPager = viewPager;
        this.splashPointGroupLL = splashPointGroupLL;
        // 获得App的国家语言
        isAppLangChinese = AppUtils.isAppLanguageChinese(context);
        Log.d("Splash App Language Chinese=" + isAppLangChinese);
    }

    /**
     * Both arrays hold two ids, so the pager gets one plain image page followed by the last page.
     */
    private int[] getSplashDrawableIds()
    {
        int[] drawableIdsCN = { R.drawable.honor_splash_a_cn, R.drawable.honor_splash_b_cn };
        int[] drawableIdsEN = { R.drawable.honor_splash_a_en, R.drawable.honor_splash_b_en };
        return isAppLangChinese ? drawableIdsCN : drawableIdsEN;
    }
    public void initSplashViewPager()
    {
        ArrayList<View> pageViews = new ArrayList<View>(15);
        int[] drawableIds = getSplashDrawableIds();
        int pagerSize = drawableIds.length;
        for (int i = 0; i < pagerSize; i++)
        {
            // Only the last page is built by getLastPage. For a fromTag other than FROM_SPLASH or
            // FROM_SETTING it returns null and that page is left out.
            if (i != pagerSize - 1)
            {
                ImageView iv = new ImageView(context);
                iv.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                //用预防内存溢出的方式读取图片
                Bitmap splashBit = AppUtils.preventMemoryOverflow(context, drawableIds[i]);
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageBitmap(splashBit);
                pageViews.add(iv);
            }
            else
            {
                View lastPage = getLastPage(fromTag, drawableIds[i]);
                if (lastPage != null)
                {
                    pageViews.add(lastPage);
                }
            }
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews, context);
        viewPager.setAdapter(viewPagerAdapter);
        // 设置自动滚动速率
        viewPager.setAutoScrollDurationFactor(4);
        // 开启自动滚动
        viewPager.startAutoScroll();

        // 初始化最上方的点
        initTopPointLayout(pagerSize);
        // The listener is registered only after the dots have been added, so onPageSelected works
        // on the dot row just built.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Inflates a last page without a parent and fills its image from lastDrawableId. FROM_SPLASH
     * adds an enter button whose art follows the language. FROM_SETTING instead shows a version
     * line. Any other flag returns null.
     */
    private View getLastPage(int flag, int lastDrawableId)
    {
        View splashLastPager = null;
        if (flag == FROM_SPLASH)
        {
            splashLastPager = LayoutInflater.from(context).inflate(R.layout.splash_last_pager, null);
            // 用预防内存溢出的方式读取图片
            Bitmap splashBit = AppUtils.preventMemoryOverflow(context, lastDrawableId);
            ImageView threePIc = (ImageView) splashLastPager.findViewById(R.id.show_three_pic);
            threePIc.setImageBitmap(splashBit);
            BtnClickLayout clickToMainFragmentView = (BtnClickLayout) splashLastPager.findViewById(R.id.click_goto_mainactivity);
            ImageView gotoMainactivityIv = (ImageView) splashLastPager.findViewById(R.id.goto_mainactivity_iv);
            gotoMainactivityIv.setBackgroundResource(isAppLangChinese ? R.drawable.splash_bunner_a_enter_cn : R.drawable.splash_bunner_a_enter_en);
            clickToMainFragmentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // If no listener has been registered, the click does nothing.
                    if (onGoToMainClickListener != null)
                    {
                        onGoToMainClickListener.oNGoToMainClick();
                    }
                }
            });
        }
        else if (flag == FROM_SETTING)
        {
            splashLastPager = LayoutInflater.from(context).inflate(R.layout.setting_splash_last_pager, null);
            // 用预防内存溢出的方式读取图片
            Bitmap splashBit2 = AppUtils.preventMemoryOverflow(context, lastDrawableId);
            ImageView threePIc2 = (ImageView) splashLastPager.findViewById(R.id.show_three_pic);
            threePIc2.setImageBitmap(splashBit2);
            TextView versionText = (TextView) splashLastPager.findViewById(R.id.splash_current_versionname);
            // The version label and the version name from PhoneUtils are joined with four spaces.
            versionText.setText(context.getResources().getString(R.string.app_current_version) + "    " + PhoneUtils.getVersionName(context));
        }

        return splashLastPager;
    }

    /**
     * 初始化最上方的点
     */
    private void initTopPointLayout(int pagerSize)
    {
        // Old dots are removed first, so calling this again rebuilds the row rather than adding to
        // it.
        splashPointGroupLL.removeAllViews();
        // Sizes are in pixels: each dot is 18 by 18 with a 19-pixel left margin, and all dots
        // share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
        params.leftMargin = 19;
        for (int i = 0; i < pagerSize; i++)
        {
            View pointView = new View(context);
            pointView.setBackgroundResource(R.drawable.point_banner_background);
            pointView.setLayoutParams(params);
            if (i == topPageIndex)
            {
                pointView.setEnabled(true);

            }
            else
            {
                pointView.setEnabled(false);
            }
            splashPointGroupLL.addView(pointView);
        }
    }

    /**
     * Scroll progress and scroll state are not used; only onPageSelected updates the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
    @Override
    public void onPageSelected(int position)
    {
        // pointPosition tracks the enabled dot, so each page change disables only that one and
        // enables the new one.
        if (splashPointGroupLL.getChildCount() > pointPosition)
        {
            // For example, moving from page 0 to page 1 disables dot 0, enables dot 1, and stores
            // 1.
            splashPointGroupLL.getChildAt(pointPosition).setEnabled(false);
            splashPointGroupLL.getChildAt(position).setEnabled(true);
            pointPosition = position;
        }
    }

    /**
     * Callback for a click on the enter button of the FROM_SPLASH last page.
     */
    public interface OnGoToMainClickListener
    {
        void oNGoToMainClick();
    }

    public void setOnGoToMainClickListener(OnGoToMainClickListener onGoToMainClickListener)
    {
        this.onGoToMainClickListener = onGoToMainClickListener;
    }
}
