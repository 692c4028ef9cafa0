/*
 * Lists the device's ringtone names, marks the chosen one, plays each ringtone when tapped, and on
 * the header's finish button returns a name and Uri to the caller with result code 1002. The
 * initial choice comes from the "key_ringTone" extra. music_title is shared by the adapter's
 * check-mark logic and the click handler. saveTv is assigned in initHeaderView and used by
 * setHeader and setHeaderListener.
 */
package com.huawei.hae.mcloud.im.sdk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SoundUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：个人设置里面的铃声选择
 */

public class SettingSoundActivity extends AbstractIMActivity implements AdapterView.OnItemClickListener{

	private List<String> mList = new ArrayList<String>();
	private TextView saveTv;
	private static final int RESULT_CODE = 1002;
	private String music_title;
	private String music_uri;
	/**
	 * Set by any row tap; until then the finish button returns the system default sound rather
	 * than the title passed in.
	 */
	private boolean isClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcloud_im_activity_setting_sound);
		setImmersiveMode();
		initHeader();
		setHeader();
		extraInitParams();
		SoundAdapter mAdapter = new SoundAdapter(this);
		ListView mListView = (ListView)findViewById(R.id.lv_setting);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The list is filled after the adapter is attached, so notifyDataSetChanged is needed for
		// the rows to appear.
		mList.addAll(SoundUtils.getRingtoneNames(this));
		mAdapter.notifyDataSetChanged();
	}

	private void extraInitParams() {
		music_title = getIntent().getStringExtra("key_ringTone");
	}

	private void setHeader() {
		saveTv.setText(R.string.mcloud_im_setting_sound_finish);
		setHeaderTitle(R.string.mcloud_im_setting);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		saveTv = (TextView) findViewById(R.id.right_function);
	}

	@Override
	protected void setHeaderListener() {
		super.setHeaderListener();
		saveTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent only carries the result through setResult; it is never started.
				Intent intent = new Intent(SettingSoundActivity.this,PersonalSettingActivity.class);
				// Without a tap, the follow-system label and the default system sound are returned
				// even if a ringtone title came in through the intent.
				if(isClick){
					intent.putExtra("key_ringTone", music_title);
					intent.putExtra("key_ringUri", music_uri);
				}else{
					intent.putExtra("key_ringTone", getString(R.string.mcloud_im_setting_ollowinf_system));
					intent.putExtra("key_ringUri", SoundUtils.getDefaultSystemSound(SettingSoundActivity.this));
				}
				setResult(RESULT_CODE,intent);
				finish();
			} 
		});
	}

	public class SoundAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		SoundAdapter(Context mCtn) {
			mInflater = LayoutInflater.from(mCtn);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mcloud_im_setting_sound_item, null);
				mViewHolder.tv = (TextView) convertView.findViewById(R.id.setting_item_tv);
				mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.setting_item_image);
				convertView.setTag(mViewHolder);
			}else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tv.setText(mList.get(position));
			// Every branch sets visibility, which recycled rows need; an empty or null title marks
			// row 0, otherwise only an exact name match is marked. Example: title "Bell" with list
			// ["Default","Bell"] shows the mark on row 1 only.
			if(TextUtils.isEmpty(music_title) && position == 0){
				mViewHolder.imageView.setVisibility(View.VISIBLE);
			}
			else if(music_title != null){
				if(music_title.equals(mList.get(position))){
					mViewHolder.imageView.setVisibility(View.VISIBLE);
				}else{
					mViewHolder.imageView.setVisibility(View.GONE);
				}
			}else{
				mViewHolder.imageView.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		class ViewHolder{
			TextView tv;
			ImageView imageView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 每次点击 获取每首歌的名字和路径
		isClick = true;
		// Only on-screen rows are children, so their marks are cleared here; off-screen rows get
		// the right mark from getView because music_title is updated below.
		int count = parent.getChildCount();
		for (int i=0;i<count;i++){
			View currentView = parent.getChildAt(i);
			((ImageView)currentView.findViewById(R.id.setting_item_image)).setVisibility(View.GONE);
		}
		((ImageView) view.findViewById(R.id.setting_item_image)).setVisibility(View.VISIBLE);
		music_title = mList.get(position);
		// The same position indexes both the name list and the Uri list from SoundUtils, so the
		// two are expected in the same order; a null Uri leaves music_uri at its previous value.
		List<Uri> listUri= SoundUtils.getRingtoneUris(this);
		Uri uri = listUri.get(position);
		if(uri!= null){
			music_uri =uri.toString();
		}
		// Plays the tapped ringtone, looked up by its title, as a preview.
		SoundUtils.playMusic(this,music_title);
		
	}
}
