/*
 * A voice-input page: the user taps the microphone, the recognizer listens, and its callbacks
 * drive a five-state UI through showStates. Accepted text goes back to the previous page in a
 * Bundle under "speekResult". onAttach sets the context and spinner animation, and initData
 * creates the shared recognizer through FxunSpeechCore; both must run before any tap or callback.
 * Result segments collect in mIatResults, keyed by their "sn" field, until the user rejects them.
 * The top-bar button and the back key both return an empty string.
 */
package com.huawei.honorcircle.page.xfyuyin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.util.RomUtils;
import com.huawei.honorcircle.view.XFSpeakingView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XFSpeechFragment extends BaseFragment implements View.OnClickListener, MainActivity.OnFragmentBakeKeyLinersener {

	private ImageView xfspeech_normal_iv, xfspeech_doing_iv, xfspeech_voice_iv;
	private View view = null;
	private FxunSpeechCore fxCore;
	private TextView xfspeech_result_tv, xfspeech_result_no_iv, xfspeech_result_yes_iv;
	private RelativeLayout xfspeech_bottom_rlayout, rl_dialog;
	private XFSpeakingView child = null;
	private SpeechRecognizer mIat;
	/**
	 * Holds the last non-empty joined result. It is reset to "" each time the microphone is
	 * tapped.
	 */
	private String speechResult = "";
	private Context context;
	/**
	 * Display states, read only by showStates.
	 */
	private static final int NORMAL = 1;
	private static final int SPEAKING = 2;
	private static final int RECOGNITION = 3;
	private static final int RESULT = 4;
	private static final int ERROR = 5;
	/**
	 * Last volume reported by onVolumeChanged, read when the speaking view is rebuilt.
	 */
	private int volume = 0;
	/**
	 * Set when listening starts and cleared on end of speech, error or result. The stop tap calls
	 * stopListening only while it is true.
	 */
	private boolean isListen = false;
	private Button bt_ok;

	private RotateAnimation ra;

	/**
	 * Insertion order is kept, so segments join in the order their first "sn" arrived. A repeated
	 * "sn" replaces its text without moving it.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>(15);

	/**
	 * 监听器
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Log.d("当前正在说话，音量大小：" + volume);
			isListen = true;
			XFSpeechFragment.this.volume = volume;
			// Each volume report goes through SPEAKING, which removes the previous indicator and
			// adds a new one sized to this volume.
			showStates(SPEAKING);
		}

		@Override
		public void onBeginOfSpeech() {
			Log.d("开始说话");
			isListen = true;
		}

		@Override
		public void onError(SpeechError error) {
			int code = error.getErrorCode();
			Log.d("onError code:" + code);
			isListen = false;
			Log.d(error.getPlainDescription(true));
			// The error layout is shown first; showXFErrorResult then sets text only for codes it
			// knows, and other codes leave the current text.
			showStates(ERROR);
			showXFErrorResult(code);

		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Log.d("结束说话");
			isListen = false;

			// Without connectivity, recognition is cancelled and the same message as code 10114 is
			// shown instead of the waiting state.
			if(NetworkUtils.isConnectivityAvailable(context)){
				showStates(RECOGNITION);
			}else{
				mIat.cancel();
				showStates(ERROR);
				showXFErrorResult(10114);

			}

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			Log.d("onEvent");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.e("onResult");

			// Listening stops on the first result callback, whether or not isLast is set.
			mIat.stopListening();

			xfspeech_voice_iv.setVisibility(View.GONE);

			String result = fxCore.parseIatResult(results.getResultString());
			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				// If parsing throws, sn stays null and the segment is stored under the null key.
				// optString yields "" when the field is absent.
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				Log.e(e.toString());
			}

			mIatResults.put(sn, result);

			StringBuffer resultBuffer = new StringBuffer();
			// For example, segments sn "1" → "你好" and sn "2" → "吗" join to "你好吗".
			for (String key : mIatResults.keySet()) {
				resultBuffer.append(mIatResults.get(key));
			}

			String resultString = resultBuffer.toString();
			// An empty join leaves speechResult as it was set at the start of listening.
			if (!StringUtils.isEmpty(resultString)) {
				speechResult = resultBuffer.toString();
			}

			isListen = false;

			showStates(RESULT);

		}

	};

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		context = activity;
		// Ten full turns about the view's centre over 20000 ms; a repeat count of -1 makes it loop
		// until cleared.
		ra = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(20000);
		ra.setRepeatCount(-1);

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.xfspeech_fragment, null);
		return view;
	}

	@Override
	public void initView() {
		xfspeech_result_tv = (TextView) view.findViewById(R.id.xfspeech_result_tv);
		xfspeech_normal_iv = (ImageView) view.findViewById(R.id.xfspeech_normal_iv);
		xfspeech_result_no_iv = (TextView) view.findViewById(R.id.xfspeech_result_no_iv);
		xfspeech_result_yes_iv = (TextView) view.findViewById(R.id.xfspeech_result_yes_iv);
		xfspeech_doing_iv = (ImageView) view.findViewById(R.id.xfspeech_doing_iv);
		xfspeech_voice_iv = (ImageView) view.findViewById(R.id.xfspeech_voice_iv);
		xfspeech_bottom_rlayout = (RelativeLayout) view.findViewById(R.id.xfspeech_bottom_rlayout);
		rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);

	}

	@Override
	public void initData() {
		mCommonTopBar.setLeftTextView(R.string.voice_recognize, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
		// The core gets the application context, and mIat is the same recognizer instance for the
		// rest of this fragment's life.
		fxCore = new FxunSpeechCore(application);
		fxCore.initRecognizer();
		mIat = fxCore.getspeechRecognizer();
		((MainActivity) context).setKeyBordInVisible();

		// May show the system permission prompt as soon as the page opens.
		checkRecordAudioPermission();
	}

	@Override
	public void initListener() {
		xfspeech_normal_iv.setOnClickListener(this);
		xfspeech_result_no_iv.setOnClickListener(this);
		xfspeech_result_yes_iv.setOnClickListener(this);
		xfspeech_doing_iv.setOnClickListener(this);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the MIUI permission centre on MIUI ROMs and the app's settings page
				// elsewhere, then hides the permission dialog.
				if(RomUtils.isMiui()){
					AppUtils.jumpToMiuiPermissionCenter(getActivity());
				}else{
					AppUtils.jumpToAppSettingPage(getActivity());
				}
				rl_dialog.setVisibility(View.GONE);
			}
		});
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Leaving from the top bar always returns an empty result.
				bundle.putString("speekResult", "");
				setBackBundle(bundle);
				getManager().back();
			}
		});
	}

	@Override
	public void onStart() {
		Log.d("xfspeechfragment-->onStart");
		super.onStart();
		((MainActivity) context).setKeyBordInVisible();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xfspeech_result_no_iv:
			// Rejecting drops all collected segments so the next session starts empty.
			mIatResults.clear();
			showStates(NORMAL);
			break;
		case R.id.xfspeech_result_yes_iv:
			Bundle bundle = new Bundle();
			// Accepting returns the current joined text.
			bundle.putString("speekResult", speechResult);
			setBackBundle(bundle);
			getManager().back();
			break;
		case R.id.xfspeech_normal_iv:
			// Listening starts in this same call whatever the permission check returns.
			checkRecordAudioPermission();
			speechResult = "";
			xfspeech_result_tv.setText(speechResult);
			isListen = true;
			mIat.startListening(recognizerListener);
			break;
		case R.id.xfspeech_doing_iv:
			// stopListening runs only if a session is still active.
			if (isListen) {
				isListen = false;
				mIat.stopListening();
			}

			// Same connectivity branch as onEndOfSpeech.
			if(NetworkUtils.isConnectivityAvailable(context)){
				showStates(RECOGNITION);
			}else{
				mIat.cancel();
				showStates(ERROR);
				showXFErrorResult(10114);

			}
			
			removeChild();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mIat is null if initData never ran. cancel runs before destroy to end any active
		// session.
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}

	/**
	 * 显示讯飞动画
	 */
	private void showStates(int showState) {
		// Every state change stops the spinner; only RECOGNITION starts it again.
		xfspeech_voice_iv.clearAnimation();
		switch (showState) {
		case NORMAL:
			showSpeechNormal();
			break;
		case SPEAKING:
			showSpeechSpeaking();
			break;
		case RECOGNITION:
			showSpeechRecognition();
			break;
		case RESULT:
			// RESULT and ERROR both take down the speaking indicator before changing the icons.
			removeChild();
			showSpeechResult();
			break;
		case ERROR:
			removeChild();
			xfspeech_voice_iv.setVisibility(View.GONE);
			xfspeech_doing_iv.setVisibility(View.GONE);
			xfspeech_normal_iv.setVisibility(View.VISIBLE);
			break;
		default:
			Log.d("Default Value");
			break;
		}
	}

	/**
	 * 语音识别中..图片和文字显示
	 */
	private void showSpeechRecognition() {
		xfspeech_result_tv.setGravity(Gravity.LEFT);
		xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.top_gray));
		xfspeech_result_tv.setText(context.getResources().getString(R.string.xfei_recognition_waiting));
		removeChild();
		xfspeech_doing_iv.setVisibility(View.GONE);
		xfspeech_voice_iv.setVisibility(View.VISIBLE);
		xfspeech_voice_iv.startAnimation(ra);
	}

	/**
	 * 正在说话动画
	 */
	private void showSpeechSpeaking() {
		removeChild();
		xfspeech_normal_iv.setVisibility(View.GONE);
		xfspeech_doing_iv.setVisibility(View.VISIBLE);
		// A new indicator is built on every call; the removeChild above keeps only one in the
		// layout.
		child = new XFSpeakingView(context);
		child.setVolume(volume);
		xfspeech_bottom_rlayout.addView(child);
	}

	/**
	 * 初始图片和文字
	 */
	private void showSpeechNormal() {
		xfspeech_result_no_iv.setVisibility(View.GONE);
		xfspeech_result_yes_iv.setVisibility(View.GONE);
		xfspeech_doing_iv.setVisibility(View.GONE);
		removeChild();
		xfspeech_normal_iv.setVisibility(View.VISIBLE);
		xfspeech_result_tv.setGravity(Gravity.CENTER);
		xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.xfei_result_red_color));
		xfspeech_result_tv.setText(getString(R.string.press_microphone));
	}

	/**
	 * 识别结果
	 */
	private void showSpeechResult() {
		xfspeech_result_tv.setGravity(Gravity.LEFT);
		xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.top_gray));
		String afterTrimStr = speechResult.trim();
		boolean isNull = "".equals(afterTrimStr);
		// Blank or whitespace-only text leaves the view showing whatever it showed before.
		if (!isNull) {
			xfspeech_result_tv.setText(speechResult);
		}

		xfspeech_voice_iv.setVisibility(View.GONE);
		xfspeech_doing_iv.setVisibility(View.GONE);
		xfspeech_result_no_iv.setVisibility(View.VISIBLE);
		xfspeech_result_yes_iv.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示讯飞返回错误结果
	 *
	 * @param errorCode
	 *            错误码
	 */
	protected void showXFErrorResult(int errorCode) {
		// 10114 and 20001 show the network message, 10118 shows the xfei_nospeak_respeak prompt,
		// and 20006 opens the dialog whose button leads to settings.
		switch (errorCode) {
		case 10114:
			xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.top_gray));
			xfspeech_result_tv.setText(getString(R.string.setting_network_bad));
			break;
		case 10118:
			xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.top_gray));
			xfspeech_result_tv.setText(getString(R.string.xfei_nospeak_respeak));

			break;
		case 20001:
			xfspeech_result_tv.setTextColor(context.getResources().getColor(R.color.top_gray));
			xfspeech_result_tv.setText(getString(R.string.setting_network_bad));
			break;
		case 20006:
			rl_dialog.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 移除显示动画的视图
	 */
	private void removeChild() {
		// child is null until the first speaking state, and it is still referenced after removal.
		if (child != null) {
			xfspeech_bottom_rlayout.removeView(child);
		}
	}

	@Override
	public void onFragmentBakeKeyLinersener() {
		// The hardware back key also returns an empty result.
		Bundle bundle = new Bundle();
		bundle.putString("speekResult", "");
		setBackBundle(bundle);
		getManager().back();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) context).setOnFragmentBackKeyLinersener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainActivity) context).setOnFragmentBackKeyLinersener(null);
	}

	@Override
	public void setUmengPageTitle() {
		super.setUmengPageTitle();
		setPageTitle(getActivity().getString(R.string.pagetitle_speech_fragment));
	}

	public static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 106;

	private boolean checkRecordAudioPermission() {
		// Runtime permissions apply from API 23. On older versions the method returns true without
		// checking.
		if (Build.VERSION.SDK_INT > 22) {
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				// Returns false right after asking, because the user's answer arrives
				// asynchronously.
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
				return false;
			}
		}

		return true;
	}
}
