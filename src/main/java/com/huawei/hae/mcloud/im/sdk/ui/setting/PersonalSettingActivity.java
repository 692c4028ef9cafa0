/*
 * Shows and edits the signed-in user's notification, message-preview, sound, vibration and
 * ringtone settings, and offers logout and a bulk room dismissal button. onCreate builds the
 * views, then queryDataFromLocal reads the stored settings on a pool thread into the four flag
 * fields and musicTitle, and posts setView back to the UI thread. A switch change goes through
 * onSwitchStateChange, which saves it on a pool thread via saveSetting and updates the dependent
 * rows at once via showAndHintView. The ringtone row opens SettingSoundActivity for a result, and
 * onActivityResult stores the chosen title and URI.
 */
package com.huawei.hae.mcloud.im.sdk.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.SystemSetting;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.SettingApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SoundUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SettingView;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.huawei.hwebgappstore.util.Log;

import java.util.List;

/**
 * 个人设置
 * 
 */
public class PersonalSettingActivity extends AbstractIMActivity implements
		View.OnClickListener, SwitchView.OnSwitchStateChangeListener {
	/**
	 * REQUEST_CODE tags the ringtone picker launch, and RESULT_CODE is the code the picker must
	 * return for its choice to be accepted in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1001;
	private static final int RESULT_CODE = 1002;
	/**
	 * Flags default to on, so a switch shows on unless a stored row says otherwise. They are
	 * written on a pool thread and read by setView on the UI thread.
	 */
	private boolean mSoundFlag = true;
	private boolean mShakeFlag = true;
	private boolean mShowContentFlag = true;
	private boolean mNotificationFlag = true;

	/**
	 * Title of the chosen ringtone. When it is empty, the follow-system text is shown instead.
	 * musicUri is only set from the picker result.
	 */
	private String musicTitle;
	private String musicUri;
	private TextView mSelectSound;
	private SettingView mShowNotification;
	private SettingView mShowMsgContent;
	private SettingView mPlayShake;
	private SettingView mPlaySound;
	/**
	 * describe and mSoundShake are hidden together with the message-content switch when
	 * notifications are off.
	 */
	TextView describe;
	View mSoundShake;
	/**
	 * Created on the first showDialog call and reused across later dismissal runs.
	 */
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcloud_im_activity_personal_setting);
		setImmersiveMode();
		initTitleView();
		initView();
		// Loading runs after initView because setView, which is posted when the query finishes,
		// uses the view fields that initView assigns.
		queryDataFromLocal();
	}
	
	public void queryDataFromLocal() {
		ThreadPoolManager.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				// Settings are queried by this app's package name, and each row is matched by key
				// without regard to case.
				List<SystemSetting> list = SettingApiFacade.getInstance().querySystemSettings(MCloudIMApplicationHolder.getInstance()
						.getContext().getPackageName());
				for(SystemSetting systemSetting : list) {
					if("key_news".equalsIgnoreCase(systemSetting.getKey())) {
						mNotificationFlag = getBooleanValue(systemSetting.getValue());
					}
					else if("key_show".equalsIgnoreCase(systemSetting.getKey())) {
						mShowContentFlag = getBooleanValue(systemSetting.getValue());
					}
					else if("key_sound".equalsIgnoreCase(systemSetting.getKey())) {
						mSoundFlag = getBooleanValue(systemSetting.getValue());
					}
					else if("key_shake".equalsIgnoreCase(systemSetting.getKey())) {
						mShakeFlag = getBooleanValue(systemSetting.getValue());
					}
					else if("key_ringUri".equalsIgnoreCase(systemSetting.getKey())) {
						// For the ringtone row only the music name is kept; its URI is not read
						// here.
						musicTitle = systemSetting.getMusicName();
					}
					else {
						// Any other key sets the title to the follow-system text, so an
						// unrecognized row that comes later replaces a ringtone name read earlier.
						musicTitle = getString(R.string.mcloud_im_setting_ollowinf_system);
					}
				}
				// Views may only be touched on the UI thread, so setView is posted back rather
				// than called from this worker.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setView();
					}
				});
			}
		});
	}
	
	/**
	 * A missing value counts as on. null gives true and "true" gives true, while any other text,
	 * such as "TRUE", gives false.
	 */
	private boolean  getBooleanValue(String value) {
		return "true".equals(value) || value == null;
	}

	/**
	 * Runs DisbandRoomTask on the shared AsyncTask thread pool rather than the default serial
	 * executor. The View argument is not used.
	 */
	public void dismissRooms(View view) {
		new DisbandRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Shows a progress dialog, then for each locally stored room tries to dismiss it, falling back
	 * to leaving it, and closes the dialog when done.
	 */
	class DisbandRoomTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			RoomDBManager roomDBManager = RoomDBManager.getInstance(PersonalSettingActivity.this);
			List<Room> rooms = roomDBManager.queryAll();
			LogTools.getInstance().d(TAG, "总的群的数量   " + rooms.size());
			for (Room room : rooms) {
				String roomID = room.getRoomName();
				// A room with this exact name is skipped and left untouched.
				if("1435106036365grouproom".equals(roomID)){
					continue;
				}
				String serviceName = room.getServiceName();
				try {

					// Dismissal is tried first, and if it returns false the user leaves the room
					// instead. An IMAccessException from either call is logged, and the loop moves
					// on to the next room.
					boolean isDisband = RoomChatManagerApiFacade.getInstance()
							.disbandRoom(roomID, serviceName);
					if (isDisband) {
						LogTools.getInstance().d(TAG, "解散成功");
					} else {
						isDisband = RoomChatManagerApiFacade.getInstance().quitRoom(
								roomID, serviceName);
						LogTools.getInstance().d(TAG, isDisband ? "退出成功" : "退出失败");
					}
				} catch (IMAccessException e) {
					Log.d(e.getMessage());
				}
			}
			// The result is not used, because onPostExecute only closes the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissDialog();
		}

	}

	private void showDialog() {
		// One dialog instance serves every run of the task.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
		}
		dialog.show();
	}

	private void dismissDialog() {
		// Expects showDialog to have run first, which onPreExecute ensures for the task.
		dialog.dismiss();
	}

	/**
	 * Called with an AppSwitchEvent. It reloads the stored settings so the switches and rows
	 * reflect them again.
	 */
	public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
		queryDataFromLocal();
	}

	private View soundInfo;
	

	/**
	 * Applies the loaded flags to the four switches and to the dependent rows, in the same way a
	 * user toggle would. An empty musicTitle is shown as the follow-system text.
	 */
	private void setView() {
		mPlaySound.setOn(mSoundFlag);
		mPlayShake.setOn(mShakeFlag);
		mShowMsgContent.setOn(mShowContentFlag);
		mShowNotification.setOn(mNotificationFlag);
		showAndHintView(R.id.play_sound, mSoundFlag);
		showAndHintView(R.id.show_notification, mNotificationFlag);
		mSelectSound.setText((TextUtils.isEmpty(musicTitle)) ? getString(R.string.mcloud_im_setting_ollowinf_system)
				: musicTitle);
	}

	/**
	 *  初始化View 控件
	 */
	private void initView() {
		mSoundShake = findViewById(R.id.sound_shake);
		soundInfo = findViewById(R.id.rl_setting_sound_info);
		describe = (TextView)findViewById(R.id.describe_tv);
		String env = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv();
		View dismissBtn = findViewById(R.id.dismiss);
		// The dismissal button shows only when the login environment is exactly "uat". Any other
		// value, including null, hides it.
		if("uat".equals(env)){
			dismissBtn.setVisibility(View.VISIBLE);
		}else{
			dismissBtn.setVisibility(View.GONE);
		}
		mPlaySound = (SettingView) findViewById(R.id.play_sound);
		mPlayShake = (SettingView) findViewById(R.id.play_shake);
		mSelectSound = (TextView) findViewById(R.id.select_sound);
		mShowMsgContent = (SettingView) findViewById(R.id.show_msg_content);
		mShowNotification = (SettingView) findViewById(R.id.show_notification);
		// The activity listens to all four switches, and onSwitchStateChange tells them apart by
		// view id.
		mPlaySound.setOnSwitchStateChangeListener(this);
		mPlayShake.setOnSwitchStateChangeListener(this);
		mShowMsgContent.setOnSwitchStateChangeListener(this);
		mShowNotification.setOnSwitchStateChangeListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.rl_setting_sound_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.rl_setting_sound_info) {// 手机铃声
			// The picker always receives a title to mark as current, falling back to the
			// follow-system text.
			if(TextUtils.isEmpty(musicTitle)) {
				musicTitle = getString(R.string.mcloud_im_setting_ollowinf_system);
			}
			Intent intent = new Intent(PersonalSettingActivity.this, SettingSoundActivity.class);
			intent.putExtra("key_ringTone", musicTitle);
			startActivityForResult(intent, REQUEST_CODE);
		}else if (id == R.id.btn_logout) {
			showLogoutConfirm();
		} 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extras are read only when the picker answers with RESULT_CODE. Any other outcome, such
		// as pressing back, leaves the current choice unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			musicTitle = data.getStringExtra("key_ringTone");
			musicUri = data.getStringExtra("key_ringUri");
			// If either value is empty, a toast reports that there is no sound and nothing is
			// saved, although musicTitle already holds the returned value.
			if(TextUtils.isEmpty(musicTitle) || TextUtils.isEmpty(musicUri)) {
				ToastUtil.showToast(this, musicTitle + ":" + getString(R.string.mcloud_im_setting_no_sound));
			}
			else {
				mSelectSound.setText(musicTitle);
				// The ringtone is saved on a pool thread, and a failure is only logged.
				ThreadPoolManager.getInstance().submit(new Runnable() {
					
					@Override
					public void run() {
						try {
							SettingApiFacade.getInstance().saveSystemSettingRing(musicTitle, musicUri);
						} catch (IMAccessException e) {
							LogTools.getInstance().d(TAG, "error: " + e.getMessage());
						}
					}
				});
			}
		}
	}
	
	/**
	 * Sound off hides the ringtone row. Notifications off hides the description, the
	 * message-content switch and the sound/shake group. Any other id changes nothing.
	 */
	private void showAndHintView(int id, boolean flag) {
		 if(id == R.id.play_sound) {
			soundInfo.setVisibility(flag ? View.VISIBLE : View.GONE);
		} else if(id == R.id.show_notification) {
			describe.setVisibility(flag ? View.VISIBLE : View.GONE);
			mShowMsgContent.setVisibility(flag ? View.VISIBLE : View.GONE);
			mSoundShake.setVisibility(flag ? View.VISIBLE : View.GONE);
		} 
	}
	
	/**
	 * Maps a switch id to its stored key and writes the new state off the UI thread, while an
	 * unknown id writes nothing. The shake switch also calls SoundUtils.shake with the new state.
	 */
	public void saveSetting(final int id, final boolean isTrue) {
		ThreadPoolManager.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(id == R.id.show_notification) {
						SettingApiFacade.getInstance().saveSystemSetting("key_news", isTrue);
					} else if(id == R.id.show_msg_content) {
						SettingApiFacade.getInstance().saveSystemSetting("key_show", isTrue);
					} else if (id == R.id.play_sound) {
						SettingApiFacade.getInstance().saveSystemSetting("key_sound", isTrue);
					} else if (id == R.id.play_shake) {
						SettingApiFacade.getInstance().saveSystemSetting("key_shake", isTrue);
						SoundUtils.shake(PersonalSettingActivity.this, isTrue);
					}
				} catch (IMAccessException e) {
					LogTools.getInstance().d(TAG, "error: " + e.getMessage());
				}
			}
		});
	}


	@Override
	public void onSwitchStateChange(int id, boolean flag) {
		// The save is only queued here, but the visibility change happens right away on the UI
		// thread, before the write finishes.
		saveSetting(id, flag);
		showAndHintView(id, flag);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		initHeader();
		setHeaderTitle(getString(R.string.mcloud_im_setting));
		showBackButton(true);
	}

	/**
	 * 退出确认
	 */
	private void showLogoutConfirm() {
		String message = getString(R.string.mcloud_im_dialog_content_logout_tips);
		String btnName = getString(R.string.mcloud_im_logout_dialog_confirm);
		// On confirm, the current user is read and the extended emoji data is cleared, then logout
		// runs and opens the login screen.
		DialogUtils.showDialog(this, message, btnName, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String user = MCloudIMApplicationHolder.getInstance().getLoginUser();
                ExtendEmojiManager.getInstance().clear();
				LoginManager.INSTANCE.logoutAndGotoLoginActivity(user);
			}
		}, null);
	}

}
