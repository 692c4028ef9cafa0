/*
 * Lets the user pick Chinese or English for the app and marks the choice with two icon rows.
 * onAttach keeps the application and host activity. initView finds the rows and records the icons'
 * original text colours. initData reads the saved choice and marks one row. A tap records the new
 * choice and re-marks the rows; saveLanguage then stores it, switches the resource locale and asks
 * the host MainActivity to refresh its bottom labels.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.model.persistence.SharedPreUtils;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.Locale;

public class SettingLanguageFragment extends BaseFragment {

	private static final String FIRST_SET_LANGUAGE = "first_set_language";
	private View settingLanguageView;
	private LinearLayout languageChineseLayout;
	private IconTextView languageChineseIconTv;
	private LinearLayout languageEnglishLayout;
	private IconTextView languageEnglishIconTv;
	/**
	 * Original icon colours captured in initView; cnLanguage and enLanguage put them back on
	 * whichever row is not chosen, so initView must run before either of them.
	 */
	private ColorStateList languageChineseIconColors;
	private ColorStateList languageEnglishIconColors;
	
	private Context context;
	private SCTApplication application;
	/**
	 * 0 means Chinese, 1 English and -1 no choice read yet; it is loaded from the sct_language
	 * preference, overwritten by taps, and compared with application.appLanguage in saveLanguage.
	 */
	private int currentLanguageCode = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater) {

		settingLanguageView = layoutInflater.inflate(
				R.layout.setting_language_fragment, null);
		return settingLanguageView;
	}

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		// initData and saveLanguage use the application and context kept here, so attachment must
		// come first; saveLanguage also needs context to be a MainActivity.
		application = (SCTApplication) activity.getApplication();
		context = activity;
	}

	@Override
	public void initView() {
		languageChineseLayout = (LinearLayout) settingLanguageView.findViewById(R.id.setting_language_chinese_layout);
		languageChineseIconTv  = (IconTextView) settingLanguageView.findViewById(R.id.setting_language_chinese_icon);
		
		languageEnglishLayout = (LinearLayout) settingLanguageView.findViewById(R.id.setting_language_english_layout);
		languageEnglishIconTv = (IconTextView) settingLanguageView.findViewById(R.id.setting_language_english_icon);
		languageChineseIconColors = languageChineseIconTv.getTextColors();
		languageEnglishIconColors = languageEnglishIconTv.getTextColors();
	}

	@Override
	public void initData() {
		mCommonTopBar.setLeftTextView(
				getResources().getString(R.string.setting_language),
				getResources().getColor(com.lantavel.view.R.color.white),
				R.dimen.topbar_left_text_size);
		Log.d("Language application.appLanguage="+application.appLanguage);
		checkLanguageStatus();
	}

	@Override
	public void initListener() {
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getManager().back();
			}
		});
		
		// Each row and its icon share one listener, so tapping either one gives the same result.
		languageChineseLayout.setOnClickListener(mOnClickListener);
		
		languageChineseIconTv.setOnClickListener(mOnClickListener);
		
		languageEnglishLayout.setOnClickListener(mOnClickListener);
		
		languageEnglishIconTv.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_language_chinese_layout:
			case R.id.setting_language_chinese_icon:
				// The row is marked first and then saved; saveLanguage does nothing if Chinese is
				// already the active app language, so tapping the current choice again only
				// redraws the icons.
				currentLanguageCode = 0;
				cnLanguage();
				saveLanguage();
				break;

			case R.id.setting_language_english_layout:
			case R.id.setting_language_english_icon:
				currentLanguageCode = 1;
				enLanguage();
				saveLanguage();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setUmengPageTitle() {
		super.setUmengPageTitle();
		setPageTitle(getResources().getString(R.string.pagetitle_language_fragment));
	}
	
	
	private void checkLanguageStatus() {
		// A stored -1 is handled below as no choice yet; any value other than -1, 0 or 1 leaves
		// both icons as they were laid out.
		currentLanguageCode = SharedPreUtils.getIntSettingFromPrefrence(application, "sct_language");
		//第一次进入，没有设置过语言的，系统语言是中文则选中中文，否则选中英文
		boolean language = AppUtils.isAppLanguageChinese(context.getApplicationContext());
		// appLanguage reflects the locale the resources use now, not the stored choice, and
		// saveLanguage later compares the tapped code against it.
		if (language) {
			application.appLanguage = 0;
		}else {
			application.appLanguage = 1;
		}
		Log.d("Language currentLanguageCode="+currentLanguageCode+",SCTApplication.appLanguage="+application.appLanguage);
		switch (currentLanguageCode) {
		case -1:
			// With no stored choice the device locale decides: for example, language zh marks
			// Chinese and any other language marks English.
			if (checkLanguage()) {//中文
				cnLanguage();
			}else {
				enLanguage();
			}
			break;

		case 0:
			cnLanguage();
			break;
		case 1:
			enLanguage();
			break;
		default:
			break;
		}
	}
	
	private void saveLanguage() {
		// Example: the app shows English (appLanguage 1) and the user taps Chinese (code 0). The
		// codes differ, so 0 is saved, the locale becomes simplified Chinese, appLanguage is
		// recomputed to 0 and the host redraws its labels. Tapping English in that same first
		// state changes nothing.
		if (application.appLanguage != currentLanguageCode) {
			
			SharedPreUtils.saveIntSettingToPrefrence(application, "sct_language", currentLanguageCode);
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			switch (currentLanguageCode) {
			case 0:
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 1:
				config.locale = Locale.US;
				break;
			default:
				break;
			}
			// This changes the host's shared Resources, so strings loaded after this point use the
			// new locale; text already on screen stays as it is until it is set again.
			resources.updateConfiguration(config, dm);
			// appLanguage is recomputed from the updated configuration so that the next call
			// compares against the language now in effect.
			boolean language = AppUtils.isAppLanguageChinese(context.getApplicationContext());
			if (language) {
				application.appLanguage = 0;
			}else {
				application.appLanguage = 1;
			}
			// A host of any other activity type makes this cast throw ClassCastException.
			MainActivity activity = (MainActivity) context;
			activity.setBottomTextView();
		}
	}
	
	private boolean checkLanguage() {
    	Locale locale = getActivity().getResources().getConfiguration().locale;
    	// Only the language part of the locale is checked, so zh_CN and zh_TW both count as
    	// Chinese.
    	boolean isChinese = locale.getLanguage().endsWith("zh");
    	return isChinese;
    }
	
	/**
	 * Shows the choose icon for Chinese in the highlight colour and resets English to the unchoose
	 * icon in its original colours; enLanguage does the same with the two rows swapped.
	 */
	private void cnLanguage(){
		languageChineseIconTv.setText(getResources().getString(R.string.relative_choose_icon));
		languageChineseIconTv.setTextColor(getResources().getColor(R.color.detailrejectbg));
		languageEnglishIconTv.setText(getResources().getString(R.string.relative_unchoose_icon));
		languageEnglishIconTv.setTextColor(languageEnglishIconColors);
	}
	
	private void enLanguage() {
		languageEnglishIconTv.setText(getResources().getString(R.string.relative_choose_icon));
		languageEnglishIconTv.setTextColor(getResources().getColor(R.color.detailrejectbg));
		languageChineseIconTv.setText(getResources().getString(R.string.relative_unchoose_icon));
		languageChineseIconTv.setTextColor(languageChineseIconColors);
	}
	
	@Override
	public void refreshViewText() {
		super.refreshViewText();
		mCommonTopBar.setLeftTextView(
				2,
				getResources().getString(R.string.setting_language),
				getResources().getColor(com.lantavel.view.R.color.white),
				R.dimen.topbar_left_text_size);
	}
	
	
}
