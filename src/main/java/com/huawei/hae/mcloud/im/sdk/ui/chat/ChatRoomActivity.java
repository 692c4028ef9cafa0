/*
 * Hosts one chat conversation. It reads a conversationId from the launching intent and looks up
 * its ChatModel. It then builds a fragment for the chat type: a PubsubChatFragment directly, or
 * the room or single fragment class supplied by CustomUIManager. It wires a ChatRoomPresenter to
 * that fragment and swaps it into the content view, and onNewIntent repeats the whole process.
 * While resumed, it follows the proximity sensor and headset broadcasts to move the shared
 * SpeexPlayer between speaker, earpiece and headset output, turning the screen off with a
 * proximity wake lock when the phone is near; onPause undoes all of this.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.gauss.recorder.SpeexPlayer;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.Config;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.EDMFileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.FileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.common.ChatRoomContract;
import com.huawei.hae.mcloud.im.sdk.ui.common.ChatRoomPresenter;
import com.huawei.hae.mcloud.im.sdk.ui.common.CustomUIManager;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.PubsubChatFragment;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatFragment;
import com.huawei.hwebgappstore.util.Log;

import java.lang.reflect.Constructor;

/**
 * 聊天v 界面 聊天主页面
 * 
 */
public class ChatRoomActivity extends AbstractIMActivity implements SensorEventListener {
	/**
	 * Recreated on each successful showFragment call, with the new fragment acting as its view.
	 */
	private   ChatRoomPresenter chatRoomPresenter;
	/**
	 * Set from the "conversationId" extra, or -1 when that key is absent. If the intent has no
	 * extras at all, it keeps its previous value, which is 0 before any intent is read.
	 */
	int conversationId;
	/**
	 * The first changed proximity reading is only recorded and switches nothing. Only
	 * onSensorChanged clears this flag, and no code here sets it back to true.
	 */
	private boolean isFirst=true;
	private SpeexPlayer speexPlayer;
	private SensorManager sensorManager;
	private Sensor mDistanceSensor;
	/**
	 * Readings equal to this value are ignored. It is reset to NaN in onPause; since NaN equals
	 * nothing, the next reading always counts as a change.
	 */
	private  float preDistance;
	private HeadsetReceiver receiver;
	/**
	 * Null whenever no lock is held. setScreenOff creates it and setScreenOn releases it and
	 * clears it.
	 */
	private PowerManager.WakeLock wakeLock;
	private CustomUIManager customUIManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		customUIManager=CustomUIManager.getInstance();
		showFragment();
		/**音频模式切换相关初始化*/
		speexPlayer =SpeexPlayer.getInstance(this);
		receiver = new HeadsetReceiver();
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		mDistanceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}


	/**
	 * 注册监听
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is paired with unregistration in onPause, so sensor and headset
		// handling run only while the activity is in the foreground.
		sensorManager.registerListener(this, mDistanceSensor, SensorManager.SENSOR_DELAY_NORMAL);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(receiver, filter);
	}

	/**
	 * 取消注册
	 */
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		// Releases any proximity wake lock so the screen is not left off after leaving the chat.
		setScreenOn();
		// Forget the last reading so the first reading after onResume is handled again.
		preDistance = Float.NaN;
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// showFragment reads getIntent(); without this call it would rebuild the fragment from the
		// old intent's extras.
		setIntent(intent);//这一行代码必须的
		showFragment();
	}

	private void showFragment() {
		if(!Config.checkIMDBFile(MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv(), MCloudIMApplicationHolder.getInstance().getLoginUser())){
			NotificationUtils.cancelCurrentNotify();
		}
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			// -1 is both the default and the sentinel that makes the activity finish below.
			conversationId = bundle1.getInt("conversationId", -1);
		}
		Log.d("conversationId = " + conversationId);
		if (conversationId == -1) {
			LogTools.getInstance().e(TAG," 聊天室的conversationId 为  -1 ");
			finish();
		} else {
			long start=System.currentTimeMillis();
			ChatModel mChatModel=ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId);
			Log.e("showFragment: "+(System.currentTimeMillis()-start) );
			if(mChatModel==null){
				Log.d("this conversationId mChatModel IN SDK cache is null");
				LogTools.getInstance().e(TAG," this conversationId mChatModel IN SDK cache is null");
				finish();
			}else {
				ChatType chatType = mChatModel.getConversation().getChatType();
				Log.d("chatType = " + chatType);
				Fragment fragment = null;
				// Only PUBSUB, ROOM and SINGLE produce a fragment; any other type leaves it null
				// and the activity finishes.
				switch (chatType){
					case PUBSUB:
						fragment = new PubsubChatFragment();
						break;
					case ROOM:
						Class<? extends RoomChatFragment> roomChatFragment = customUIManager.getRoomChatFragment();
						try {
							// The custom class needs a public no-argument constructor. If
							// construction fails, the exception is only logged, fragment stays
							// null, and the activity finishes.
							Constructor<? extends RoomChatFragment> roomChatFragmentConstructor = roomChatFragment.getConstructor();
							fragment = roomChatFragmentConstructor.newInstance();
						} catch (Exception e) {
							Log.d(e.getMessage());
						}
						break;
					case SINGLE:
						Class<? extends SingleChatFragment> singleChatFragment = customUIManager.getSingleChatFragment();
						try {
							Constructor<? extends SingleChatFragment> singleChatFragmentConstructor = singleChatFragment.getConstructor();
							fragment = singleChatFragmentConstructor.newInstance();
						} catch (Exception e) {
							Log.d(e.getMessage());
						}
						break;
				}

				if(fragment == null){
					finish();
				} else {
					// The fragment must implement ChatRoomContract.View, otherwise this cast
					// throws.
					chatRoomPresenter=new ChatRoomPresenter((ChatRoomContract.View) fragment,conversationId);
					Bundle bundle = new Bundle();
					bundle.putInt("conversationId", conversationId);

					String msgId = null;
					int membernum=0;
					boolean iscreateroom=false;
					// Absent extras fall back to null msgId, membernum 0 and iscreateroom false,
					// and these values are copied into the fragment's arguments either way.
					if (getIntent().getExtras() != null) {
						msgId = getIntent().getExtras().getString("chatModelQueryMsgID");
						membernum=getIntent().getExtras().getInt("membernum");
						iscreateroom=getIntent().getExtras().getBoolean("iscreateroom");
						Log.d("msgId = " + msgId+",membernum="+membernum+",iscreateroom="+iscreateroom);
					}
					bundle.putString("chatModelQueryMsgID", msgId);
					bundle.putInt("membernum", membernum);
					bundle.putBoolean("iscreateroom", iscreateroom);
					bundle.putSerializable("chatModel",mChatModel);
					fragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					// Tagged with the enum name, for example "ROOM". A later onNewIntent replaces
					// this fragment in the same container.
					fragmentTransaction.replace(android.R.id.content, fragment, chatType.name());
					fragmentTransaction.commit();
				}
			}
		}
	}

	public void onEventMainThread(ConversationDestroyEvent mConversationDestroyEvent) {
		// Finishes only when the destroyed conversation is the one shown here.
		if (mConversationDestroyEvent.getVo().intValue() == conversationId) {
			finish();
		}
	}

	@Override
	public void onEventMainThread(ConnectionStateEvent mConnectionStateEvent) {

	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, each time this activity is destroyed.
		FileDownloadManager.onDestroy();
		EDMFileDownloadManager.onDestroy();
		super.onDestroy();
	}

	private void setScreenOff() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A wake lock is created only on API 23 and up, or on API 21–22 when Build.BRAND does
			// not contain "Huawei". In every other case wakeLock stays null and the screen is not
			// turned off.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.contains("Huawei")) {
				wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
			}
		}
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	private void setScreenOn() {
		if (wakeLock != null) {
			// With reference counting off, a single release frees the lock however many times
			// acquire ran. Nulling it makes the next setScreenOff build a fresh lock.
			wakeLock.setReferenceCounted(false);
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance = event.values[0];
		//播放模式为1时 不走传感器
		if (speexPlayer.getCurrentMode() == 1) {
			return;
		}
		// 距离变化才进行处理
		if (preDistance == distance) {
			return;
		}
		// Only a reading equal to the sensor's maximum range counts as far. With a maximum of 5.0,
		// a reading of 5.0 is far and 0.0 is near.
		if (distance == mDistanceSensor.getMaximumRange()) {
			LogTools.getInstance().d(TAG,"远离距离感应器,传感器的值: " + distance);
		} else {
			LogTools.getInstance().d(TAG,"靠近距离感应器,传感器的值: " + distance);
		}

		if (isFirst) {
			isFirst = false;
		} else if (speexPlayer.isPlaying()) {
			if (distance == mDistanceSensor.getMaximumRange()) {
				//远离  扬声器模式
				setScreenOn();
				LogTools.getInstance().d(TAG,"点亮屏幕  切换到扬声器模式");
				// In manual mode the screen still toggles, but the audio route is left as the user
				// chose it.
				if (!speexPlayer.isManual()) {
					speexPlayer.changeToSpeakerMode();
				}
			} else {
				//靠近  听筒模式
				setScreenOff();
				LogTools.getInstance().d(TAG,"关闭屏幕  切换到听筒模式");
				if (!speexPlayer.isManual()) {
					speexPlayer.changeToEarpieceMode();
				}
			}
		}
		preDistance = distance;

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		LogTools.getInstance().d(TAG,"onAccuracyChanged " + accuracy);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// The key event is still passed to super, so the volume change itself goes ahead.
				speexPlayer.isNeedResetPlayMode(false);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	class HeadsetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			switch (action){
				case Intent.ACTION_HEADSET_PLUG:{
					// A missing "state" defaults to 0 and is treated as unplugged. Because
					// ACTION_HEADSET_PLUG is a sticky broadcast, registering in onResume delivers
					// the current state immediately.
					int state=intent.getIntExtra("state", 0);
					if(state==1){//耳机已插入
						LogTools.getInstance().d(TAG,"耳机已插入");
						/**降低音量 防止从扬声器模式切换到耳机模式瞬间声音过大 */
						speexPlayer.lowerVolume();
						speexPlayer.changeToHeadsetMode();
					}else if(state==0){
						//耳机已拔出
						/**恢复音量/音频继续播放 */
						speexPlayer.raiseVolume();
						speexPlayer.rePlay();
						if(speexPlayer.isPlaying()){
							LogTools.getInstance().d(TAG,"音乐恢复播放");
						}
					}
				}
				break;
				// Sent when output is about to leave the headset: playback pauses first, then
				// output is routed to the speaker.
				case AudioManager.ACTION_AUDIO_BECOMING_NOISY:{
					LogTools.getInstance().d(TAG,"耳机已拔出");
					speexPlayer.pause();//拔出耳机音频暂停
					if(speexPlayer.isPause()){
						LogTools.getInstance().d(TAG,"音乐已暂停");
					}
					speexPlayer.changeToSpeakerMode();
				}
				break;
			}
		}
	}
}
