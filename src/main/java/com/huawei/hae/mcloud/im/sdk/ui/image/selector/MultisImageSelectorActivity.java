/*
 * Hosts a multi-select image and video picker. It embeds a selector fragment limited by the
 * caller's max_select_count (default 9). As the fragment's Callback, it mirrors the fragment's
 * selection in resultList and originalUrls. Each selection change refreshes the top bar's send
 * button, which stays disabled while nothing is chosen. On send, the selected paths are split into
 * image and video lists and returned with the original paths in a RESULT_OK intent, while the left
 * button cancels.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.rt.businesscradle.CradleActivity;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.multi.image.selector.Callback;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.ImageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MultisImageSelectorActivity extends CradleActivity implements Callback {
	private MultisSelectorFragment multisSelectorFragment;
	private ArrayList<AbstractModel> resultList = new ArrayList<AbstractModel>();
	private CommonTopBar mCommonTopBar;
	private int mDefaultCount;
	private ArrayList<AbstractModel> originalUrls = new ArrayList<AbstractModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_default_multi);

		mDefaultCount = getIntent().getIntExtra(
				"max_select_count", 9);
		Bundle bundle = new Bundle();
		bundle.putInt("max_select_count", mDefaultCount);
		// The fragment is created only on first launch. After recreation the framework restores
		// it, so it is looked up by its container id instead of being added a second time.
		if (savedInstanceState == null) {
			multisSelectorFragment = (MultisSelectorFragment) Fragment.instantiate(this, MultisSelectorFragment.class.getName(), bundle);
			getFragmentManager().beginTransaction().add(
					R.id.image_grid, multisSelectorFragment).commit();
		} else {
			multisSelectorFragment = (MultisSelectorFragment) getFragmentManager().findFragmentById(R.id.image_grid);
		}

		initCommonTopBar();
		// Sets the initial disabled send state. This must come after initCommonTopBar because it
		// uses mCommonTopBar.
		updateSendButtonStatus();
	}

	private void initCommonTopBar() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.title_common_top_bar);
		mCommonTopBar.setLeftTextView(2,
						getResources().getString(R.string.im_image_video),
						getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.m18sp);
		mCommonTopBar.setRightTextView(0,
						getResources().getString(R.string.action_send),
						getResources().getColor(R.color.mcloud_message_send), R.dimen.m16sp);
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mCommonTopBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when the selection is empty. ImageModel entries go to
				// selected_url_list and every other model goes to selected_video_url_list, both in
				// selection order. original_result carries the paths from the last
				// onSelectedImageRest call.
				if (!resultList.isEmpty()) {
					Intent data = new Intent();
					ArrayList<String> pictureUrlList = new ArrayList<String>();
					ArrayList<String> videoUrlList = new ArrayList<String>();
					for (AbstractModel abstractModel : resultList) {
						if (abstractModel instanceof ImageModel) {
							pictureUrlList.add(abstractModel.getPath());
						} else {
							videoUrlList.add(abstractModel.getPath());
						}
					}

					data.putStringArrayListExtra("selected_url_list", pictureUrlList);
					//视频
					data.putStringArrayListExtra("selected_video_url_list", videoUrlList);// 存放视频url
					data.putStringArrayListExtra("original_result", getPathList(originalUrls));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	/**
	 * Maps models to their paths in iteration order. Null or empty input returns an empty list,
	 * never null.
	 */
	private ArrayList<String> getPathList(List<AbstractModel> selectedUrlsListAbstractModel) {
		ArrayList<String> list = new ArrayList<String>();
		if (selectedUrlsListAbstractModel == null || selectedUrlsListAbstractModel.size() == 0) {
			return list;
		}
		Iterator<AbstractModel> iter = selectedUrlsListAbstractModel.iterator();
		while (iter.hasNext()) {
			AbstractModel model = iter.next();
			list.add(model.getPath());
		}
		return list;
	}


	private void updateSendButtonStatus() {
		if (resultList.isEmpty()) {
			mCommonTopBar.setRightTextView(0,
					getResources().getString(R.string.action_send),
					getResources().getColor(R.color.mcloud_message_send), R.dimen.m16sp);
			mCommonTopBar.getRightLayout().setEnabled(false);
		} else {
			// With 3 of 9 selected, the label becomes the send string followed by "(3/9)". The
			// fixed locale keeps the number format the same whatever the device locale is.
			String doneText = String.format(Locale.CHINA, "%s(%d/%d)",
					getString(com.huawei.multi.image.selector.R.string.action_send),
					resultList.size(),
					mDefaultCount);
			mCommonTopBar.setRightTextView(0,
					doneText,
					getResources().getColor(R.color.white), R.dimen.m16sp);
			mCommonTopBar.getRightLayout().setEnabled(true);
		}
	}

	@Override
	public void onImageSelected(AbstractModel abstractModel) {
		resultList.add(abstractModel);
		updateSendButtonStatus();
	}

	@Override
	public void onImageUnselected(AbstractModel abstractModel) {
		// List.remove drops the first element equal to the model. If none matches, the list stays
		// the same, but the button is still refreshed.
		resultList.remove(abstractModel);
		updateSendButtonStatus();
	}

	@Override
	public void onSelectedImageRest(List<AbstractModel> selectedUrls, List<AbstractModel> originalUrls) {
		// Replaces both lists entirely with the fragment's snapshot instead of merging, so later
		// adds and removes start from this state.
		resultList.clear();
		resultList.addAll(selectedUrls);
		this.originalUrls.clear();
		this.originalUrls.addAll(originalUrls);
		updateSendButtonStatus();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the fragment's folder popup if it is open. Otherwise the activity
		// finishes without setting a result here.
		if (multisSelectorFragment.getFolderPopupWindowIsShowing()) {
			multisSelectorFragment.onBackKeyFolderPopupWindowDismissListener();
		} else {
			finish();
		}
	}

}
