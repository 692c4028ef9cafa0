/*
 * Shows a comment dialog whose text is capped at CRITICISM_INPUT_ALLCOUNT characters, with a
 * remaining-count label and a send button that reacts only while the text is non-empty. Sending
 * hands the trimmed text to the TaskCriticismFragment given to the constructor, clears the field
 * and dismisses. The voice button flags the parent, swaps in XFSpeechFragment and dismisses. The
 * parent pushes text back through the UpdataSoftbodyData callbacks, which write into the field and
 * so run the same watcher. mContext comes from onAttach and must be set before the watcher or the
 * click handlers run.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskCriticismFragment;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.immc.honor.R;

public class ReplyDialogFragment extends DialogFragment implements TaskCriticismFragment.UpdataSoftbodyData {

	private View sendCriticismShowView;
	private LinearLayout voiceInputCriticismView;
	private TextView showCriticismNumberView;
	private TextView showSendCriticismView;
	public EditText editTextCriticismContentView;
	private Context mContext;
	private TaskCriticismFragment parentObject;
	/**
	 * This one cap is shared by the truncation in onTextChanged and the remaining count in
	 * afterTextChanged.
	 */
	private int CRITICISM_INPUT_ALLCOUNT = 300;

	public ReplyDialogFragment() {
		super();
	}

	/**
	 * The send and voice paths use parentObject, so the dialog needs this constructor for them;
	 * the no-argument constructor leaves it null.
	 */
	public ReplyDialogFragment(TaskCriticismFragment parentObject) {
		super();
		this.parentObject = parentObject;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Window features have to be requested before the dialog's content is installed, which is
		// why this comes before inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		sendCriticismShowView = inflater.inflate(R.layout.keybody_show_criticism_box_layout, container);// 输入评语表格
		editTextCriticismContentView = (EditText) sendCriticismShowView.findViewById(R.id.input_criticism_context_view);
		showCriticismNumberView = (TextView) sendCriticismShowView.findViewById(R.id.show_input_text_number);
		voiceInputCriticismView = (LinearLayout) sendCriticismShowView.findViewById(R.id.voice_input_criticism_context);
		showSendCriticismView = (TextView) sendCriticismShowView.findViewById(R.id.criticism_show_send_butotn);
		initListener();
		return sendCriticismShowView;
	}

	/**
	 * 初始化监听器事件
	 */
	private void initListener() {
		voiceInputCriticismView.setOnClickListener(baseClickListener);
		editTextCriticismContentView.addTextChangedListener(textWatcherListener);
		sendCriticismShowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A touch inside the root's on-screen bounds dismisses the dialog. The listener
				// returns false, so the touch is not consumed.
				boolean isInViewRange = inRangeOfView(sendCriticismShowView, event);
				if (isInViewRange) {
					dismiss();
				}
				return false;
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * 方法功能说明:弹出评语提示信息
	 */
	public void showDialog() {
		// mContext is only set in onAttach, so before that the parent's activity is used; the
		// host must be a MainActivity or this cast fails.
		Context hostContext = mContext != null ? mContext : parentObject.getActivity();
		show(((MainActivity) hostContext).getFragmentManager(), "tag");
	}

	/**
	 * 方法功能说明:隐藏评语提示信息
	 */
	public void dismissDialog() {
		dismiss();
	}

	/**
	 * 方法功能说明:获取根布局
	 */
	public View getParentView() {
		return sendCriticismShowView;
	}

	private TextWatcher textWatcherListener = new TextWatcher() {
		private CharSequence temp = "";
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Pasting 320 characters keeps the first 300. setText re-enters this watcher with
			// length 300, which takes the else branch, and the cursor then moves to the new end.
			if (s.length() > CRITICISM_INPUT_ALLCOUNT) {
				temp = s.subSequence(0, CRITICISM_INPUT_ALLCOUNT);
				editTextCriticismContentView.setText(temp);
				editTextCriticismContentView.setSelection(temp.length());
			} else {
				temp = s;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		};

		public void afterTextChanged(Editable s) {
			final int inputstrlength = temp.length();
			// The remaining count is the cap minus the kept length: 120 characters shows 180.
			showCriticismNumberView.setText(mContext.getResources().getString(R.string.forum_input_prompt, ""+ String.valueOf((CRITICISM_INPUT_ALLCOUNT-temp.length()))));
			// When the text is empty, the click listener is removed, so taps on send do nothing.
			// Each non-empty change also re-focuses the field in touch mode.
			if (inputstrlength != 0) {
				showSendCriticismView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.criticism_send_box_color));
				showSendCriticismView.setTextColor(mContext.getResources().getColor(R.color.deepskyblue));
				showSendCriticismView.setOnClickListener(baseClickListener);
				editTextCriticismContentView.setFocusableInTouchMode(true);
				editTextCriticismContentView.requestFocus();
			} else {
				showSendCriticismView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.criticism_box_color));
				showSendCriticismView.setTextColor(mContext.getResources().getColor(R.color.head_border_color));
				showSendCriticismView.setOnClickListener(null);
			}
		};
	};

	private BaseClickListener baseClickListener = new BaseClickListener() {
		@Override
		public void onClick(View v, int trice) {
			int clickTag = v.getId();
			switch (clickTag) {
			case R.id.voice_input_criticism_context:
				// Sets the parent's isVoiceBack flag before the speech fragment replaces the
				// current one. The cast needs the host activity to be a MainActivity.
				if (parentObject != null) {
					parentObject.isVoiceBack = true;
				}
				XFSpeechFragment fragmentBegin = new XFSpeechFragment();
				((MainActivity) mContext).replaceFragment(fragmentBegin,"XFSpeechFragmentcsmss");
				dismiss();
				break;
			case R.id.criticism_show_send_butotn:
				if (editTextCriticismContentView != null) {
					String forumContent = editTextCriticismContentView.getText().toString().trim();
					parentObject.commitCriticismData(forumContent);
					// Clearing the field runs the watcher, which resets the count to the full cap
					// and detaches the send listener before dismissing.
					editTextCriticismContentView.setText("");
					dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void updataCommiteData() {
		// The field is null until onCreateView has run, so updates that arrive earlier are
		// dropped.
		if (null != editTextCriticismContentView) {
			editTextCriticismContentView.setText(parentObject.criticisContent);
			editTextCriticismContentView.setSelection(parentObject.criticisContent.length());
		}
	}

	@Override
	public void updateVoiceData(String dataStr) {
		if (null != editTextCriticismContentView) {
			editTextCriticismContentView.setText(dataStr);
			editTextCriticismContentView.setSelection(dataStr.length());
		}
	}

	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Edges count as inside. With the view at (100, 200) and sized 400 by 300, the raw point
		// (500, 500) is inside and (501, 500) is outside.
		if (ev.getRawX() < x
				|| ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y
				|| ev.getRawY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

}
