/*
 * Shows and edits the result of one task: an actual amount, a result description and a money
 * figure derived as amount times unit price times coefficient. initData loads the stored values
 * through a type-1 ResultRequestAction, doAfterObject caches the price inputs, and showText fills
 * both the read-only TextViews and the editors. While the user edits, OnTextChangeListener
 * recomputes the money and records per-view change flags in changMap. Any true flag reveals the
 * finish button, whose click checks the money against the total price and submits through a type-2
 * action. isInit keeps the initial filling from counting as edits, and leaving asks for
 * confirmation only while a change is pending.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.resultrequest.ResultRequestAction;
import com.huawei.honorcircle.page.model.resultrequest.ResultRequestData;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.util.DialogUtils;
import com.huawei.honorcircle.view.ScrollEdittext;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.ClearEditText;
import com.huawei.hwebgappstore.view.ClearEditTextSearch;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the amount field's text changes, focus changes on both editors,
 * clicks on the display views and the activity's back key.
 */
public class ResultRequestFragment extends BaseFragment implements ClearEditText.OnTextChangeListener,
        View.OnFocusChangeListener, View.OnClickListener, MainActivity.OnFragmentBakeKeyLinersener {

	public static final int RESPONSIBILITY_MEMBER_TYPE = 4;

	// 任务描述字数最大长度
	private static final int PROJECT_REMARK_INPUT_MAX_LENGTH = 1000;
	/** 标记那些TextView变化过 */
	private Map<Integer, Boolean> changMap = new HashMap<Integer, Boolean>(15);
	/** 输入剩余的数量 */
	private TextView result_leftcount_tv;
	/** 任务描述输入框 */
	private ScrollEdittext resultDescriptionET;
	/** 结果数量显示框 */
	private TextView result_request_num_tv;
	/** 结果数量输入框 */
	private ClearEditTextSearch result_request_num_editext;
	/** 结果描述显示框 */
	private TextView request_result_desc_tv;
	private LinearLayout result_request_lin;
	private FrameLayout result_request_lin_parent;
	/** 语音的布局 */
	private LinearLayout result_request_voice;
	/** 通过数量*单价*系数得来 */
	private TextView result_request_money_tv;
	/** 结果币种 */
	private TextView result_request_currence;
	private LinearLayout result_can_input;
	private Context context;
	private View rootView;
	private View rightView;

	private BaseDialog iBaseChangeDialog;

	private UnitActionUtil unitActionUtil;
	private String loginUserId;

	private int dialogTextSize;
	/** 旧的任务描述 */
	private String oldKPT = "";
	private LinearLayout rightView_lin;
	private DecimalFormat dformat;
	/**
	 * True until the first load finishes. While true, OnTextChangeListener neither shows the
	 * computed money nor records change flags, so text set by showText is not treated as a user
	 * edit.
	 */
	private boolean isInit = true;
	/**
	 * Set once by the constructor. When false, taps on the display views never switch to the
	 * editors and showText leaves the editors unfilled.
	 */
	private boolean isCanEdit = false;
	private SCTFragmentActivity activity;

	/**
	 * Unit price, total price and coefficient come from the loaded data in doAfterObject; until
	 * then they are empty, so no money is computed.
	 */
	private String unitPrice = "";

	/**
	 * Upper bound that isOverRange compares the computed money against before a submit.
	 */
	private String mTotalPrice = "";

    /**
     * Third factor of the money product; doAfterObject replaces an empty value with "1".
     */
    private String mCoefficient = "";

	/**
	 * Only stores the arguments; views and data are set up later in initView and initData.
	 */
	public ResultRequestFragment(String taskId, String currentNodeId,boolean canEdit,boolean canShowMoney){
		this.taskId = taskId;
		this.currentNodeId = currentNodeId;
		
		this.isCanEdit = canEdit;
		this.canShowMoney = canShowMoney;
	}
	
	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.activity = activity;
		unitActionUtil = new UnitActionUtil(context);
		/** 设置最多保留2位小数 */
		dformat = (DecimalFormat)NumberFormat.getInstance();
        dformat.setMaximumFractionDigits(2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.result_request_fragment, null);
		return rootView;
	}

	@Override
	public void initView() {
		rightView = LayoutInflater.from(getActivity()).inflate(R.layout.newtask_detail_topbar_rightlayout, null);
		result_request_lin = (LinearLayout)rootView.findViewById(R.id.result_request_lin);
		result_request_num_editext = (ClearEditTextSearch)rootView.findViewById(R.id.result_request_num_editext);
		resultDescriptionET = (ScrollEdittext)rootView.findViewById(R.id.request_result_desc_edit);
		request_result_desc_tv = (TextView)rootView.findViewById(R.id.request_result_desc_tv);
		request_result_desc_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		result_request_currence = (TextView)rootView.findViewById(R.id.result_request_currence);
		result_leftcount_tv = (TextView)rootView.findViewById(R.id.result_leftcount_tv);
		result_request_num_tv = (TextView)rootView.findViewById(R.id.result_request_num_tv);
		result_request_money_tv = (TextView)rootView.findViewById(R.id.result_request_money_tv);
		result_can_input = (LinearLayout)rootView.findViewById(R.id.result_can_input);
		result_request_voice = (LinearLayout)rootView.findViewById(R.id.result_request_voice);
		// The top bar shows a title and the custom right layout; its edit entry is hidden, and its
		// finish button starts hidden until a change is recorded.
		mCommonTopBar.setLeftTextView(R.string.task_result_request_detaild, getResources()
		        .getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
		mCommonTopBar.setRightViewLayout(0, rightView);
		mCommonTopBar.getRightLayout().setPadding(0, 0, 0, 0);
		rightView.findViewById(R.id.newtask_detail_edit_layout).setVisibility(View.GONE);
		result_request_lin_parent = (FrameLayout)rightView.findViewById(R.id.newtask_detail_topabr_rightlayout);
		result_request_lin_parent.setVisibility(View.VISIBLE);
		rightView_lin = (LinearLayout)rightView.findViewById(R.id.newtask_detail_finish_layout);
		rightView_lin.setVisibility(View.GONE);
		result_request_currence = (TextView)rootView.findViewById(R.id.result_request_currency_tv);
		// The clear icon appears only when the amount field gains focus with text in it; long
		// amounts are cut with an ellipsis.
		result_request_num_editext.setClearIconVisible(false);
		result_request_num_editext.setEllipsize(TextUtils.TruncateAt.END);
		result_request_num_tv.setOnClickListener(this);
		result_request_money_tv.setOnClickListener(this);
		request_result_desc_tv.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The user id read here is what the submit request sends; the load request reads it again
		// itself.
		loginUserId = PreferencesUtils.getString(context, "userId");
		result_request_num_editext.setLimit(true);
		httpGetResultRequest();
	}

	@Override
	public void initListener() {
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainActivity)context).setKeyBordInVisible();
				Log.d("result_request_topBar onclick");
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					Log.d(e.getMessage());
				}
				showGpChangeDialog();
			}
		});
		result_request_num_editext.setOnTextChangeListener(this);
		resultDescriptionET.addTextChangedListener(taskDescTextWatcher);
		resultDescriptionET.setOnFocusChangeListener(this);
		result_request_num_editext.setOnFocusChangeListener(this);
		// Finish button, visible only while checkIsCanEdit is true.
		rightView_lin.setOnClickListener(new BaseClickListener() {

			@Override
			public void onClick(View v, int trice) {
				if (!NetworkUtils.isConnectivityAvailable(context)) {
					ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
				}
				else {
					// Submission stops here when the computed money exceeds the total price; for
					// example, 150 against a total of 100 shows the over-range toast.
					if (isOverRange(curTmpMoney, mTotalPrice)) {
						ToastUtils.show(context, getResources().getString(R.string.actual_money_over_range), true);
						return;
					}
					// An empty amount clears the displayed money; curTmpMoney is also empty then,
					// so the request sends an empty actualMoney.
					if (result_request_num_editext.getText() == null
							|| StringUtils.isBlank(result_request_num_editext.getText().toString())) {
						result_request_money_tv.setText("");
					}
					// curTmpMoney is first expanded from any scientific notation and then given a
					// decimal part, so "6" becomes "6.00". An empty value becomes null in
					// getRealNum and is sent as an empty string.
					httpSubResultRequest(getDecimalString(getRealNum(curTmpMoney)));
				}
			}
		});
		result_request_lin.setOnClickListener(this);
		result_request_voice.setOnClickListener(this);
	}

	/**
	 * Compares the two amounts as BigDecimal and treats an empty string as zero. An unparsable
	 * value leaves the result true, which blocks the submit. With an empty total, any positive
	 * money counts as over range, while an equal value such as 100 against 100 does not.
	 */
	private boolean isOverRange(String curTmpMoney, String mTotalPrice) {
		boolean isOveRange = true;
		try {
			BigDecimal curMoney;
			BigDecimal totalMoney;
			if (TextUtils.isEmpty(curTmpMoney)) {
				curMoney = new BigDecimal(0);
			}
			else {
				curMoney = new BigDecimal(curTmpMoney);
			}
			if (TextUtils.isEmpty(mTotalPrice)) {
				totalMoney = new BigDecimal(0);
			}
			else {
				totalMoney = new BigDecimal(mTotalPrice);
			}

			isOveRange = curMoney.compareTo(totalMoney) > 0;
		}
		catch (Exception e) {
			return isOveRange;
		}
		return isOveRange;
	}

	/** 科学计数会变成正常的值 */
	public String getRealNum(String str) {
		// BigDecimal("1.5E+3").toPlainString() gives "1500". Null, empty or unparsable input
		// throws inside the try, and the method returns null.
		String value = null;
		try {
			BigDecimal db1 = new BigDecimal(str);
			value = db1.toPlainString();
		}
		catch (Exception e) {
			Log.d(e.toString());
		}
		return value;
	}

	/**
	 * Receives the bundle handed back when a later fragment returns. A non-empty "speekResult"
	 * string replaces the description, which runs taskDescTextWatcher and marks the description as
	 * changed when it differs from oldKPT.
	 */
	@Override
	public void onBackResume(int requestCode, Bundle data) {
		super.onBackResume(requestCode, data);
		if (data != null) {
			String speechContent = null;
			if (data.containsKey("speekResult")) {
				speechContent = data.getString("speekResult");
				Log.d("speechContent = " + speechContent);
			}
			if (!TextUtils.isEmpty(speechContent)) {
				resultDescriptionET.setText(speechContent);
			}
		}
	}

	/**
	 * Called for both editors: the amount field through ClearEditText's listener and the
	 * description through taskDescTextWatcher, with id telling them apart. Only the amount id
	 * recomputes curTmpMoney. Once isInit is false, every id stores its isChange flag in changMap
	 * and toggles the finish button from the combined flags.
	 */
	@Override
	public void OnTextChangeListener(int id, boolean isChange, CharSequence s) {
		Log.d("id = " + id + "isChange = " + isChange);
		if (id == R.id.result_request_num_editext) {
			BigDecimal num_temp1;
			BigDecimal money;
			BigDecimal nitPrice;
            BigDecimal coefficient;
			String num_temp = result_request_num_editext.getText() + "";
			// Example: amount "3", unit price "2.5" and coefficient "1" give 7.5, so curTmpMoney
			// becomes "7.5". A value BigDecimal cannot parse, including an empty coefficient,
			// leaves it empty.
			if(num_temp!=null&&unitPrice!=null&&!TextUtils.isEmpty(num_temp)&&!TextUtils.isEmpty(unitPrice)){
				try {
					num_temp1 = new BigDecimal(num_temp);
					nitPrice = new BigDecimal(unitPrice);
	                coefficient = new BigDecimal(mCoefficient);
					money = num_temp1.multiply(nitPrice).multiply(coefficient);
					Log.d("num_temp1 = " + num_temp1 + ",nitPrice = " + nitPrice + ",money = "
							+ money);
					curTmpMoney = "" + money;
				}
				catch (NumberFormatException e) {
					Log.d(e.toString());
					curTmpMoney = "";
				}
			}else{
				curTmpMoney = "";
			}

			// Without permission the money is masked whatever the amount. With permission it is
			// shown only after initialisation, because during loading setCanShowMoney shows the
			// stored money instead.
			if (!canShowMoney) {
				result_request_money_tv.setText("******");
			}else{
				
				if (!isInit) {
					showTextStr(result_request_money_tv, getDecimalString(getRealNum(curTmpMoney)));
				}
			}
		
			// An empty amount text or an empty unit price clears the money text, overriding the
			// mask set above.
			if(String.valueOf(s)==null||TextUtils.isEmpty(String.valueOf(s))||unitPrice==null||TextUtils.isEmpty(unitPrice)){
				result_request_money_tv.setText("");
			}
			
		}
		if (isInit == false) {
			changMap.put(id, isChange);
			if (checkIsCanEdit()) {
				rightView_lin.setVisibility(View.VISIBLE);
			}
			else {
				rightView_lin.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When the amount field gains focus with text, its clear icon and the money line are shown.
	 * Any focus change on the description editor, gained or lost, shows result_can_input.
	 */
	@Override
	public void onFocusChange(View view, boolean b) {
		switch (view.getId()) {
		case R.id.result_request_num_editext:
			if (b) {
				if (!TextUtils.isEmpty(result_request_num_editext.getText().toString())) {
					result_request_num_editext.setClearIconVisible(true);
				}
				result_request_money_tv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.request_result_desc_edit:
			result_can_input.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private String taskId;
	private String currentNodeId;
	private boolean canShowMoney;
	/**
	 * Latest computed money as a plain BigDecimal string, or empty when it cannot be computed; the
	 * finish click sends it.
	 */
	private String curTmpMoney = null;
	/**
	 * Switches each field between read-only and edit mode. Tapping the amount text opens the
	 * amount editor and returns the description to its TextView with the current text copied over;
	 * tapping the description area or its text does the reverse. The keyboard is hidden first if
	 * it is already showing, then the target editor takes focus and the keyboard is shown. These
	 * switches need isCanEdit, but the voice button opens the speech fragment in any case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_request_num_tv:
			if (isCanEdit) {
				result_request_num_editext.setVisibility(View.VISIBLE);
				result_request_num_editext.setCursorVisible(true);
				result_request_num_tv.setVisibility(View.GONE);
				result_request_lin.setVisibility(View.VISIBLE);
				resultDescriptionET.setVisibility(View.GONE);
				request_result_desc_tv.setVisibility(View.VISIBLE);
				request_result_desc_tv.setText(resultDescriptionET.getText().toString());
				// The cursor goes to the end of the existing amount.
				result_request_num_editext.setSelection(result_request_num_editext.getText()
						.length());
				if (((MainActivity) context).isSoftShowing()) {
					((MainActivity) context).setKeyBordInVisible();
				}
				result_request_num_editext.requestFocus();
				((MainActivity) context).setKeyBordVisible();
			}
			break;
		case R.id.result_request_lin:
			if (isCanEdit) {
				resultDescriptionET.setVisibility(View.VISIBLE);
				resultDescriptionET.setClickable(true);
				resultDescriptionET.setCursorVisible(true);
				request_result_desc_tv.setVisibility(View.GONE);
				result_request_num_editext.setVisibility(View.GONE);
				result_request_num_tv.setVisibility(View.VISIBLE);
				showTextStr(result_request_num_tv, result_request_num_editext.getText()
						.toString());
				resultDescriptionET.setSelection(resultDescriptionET.getText().length());
				if (((MainActivity) context).isSoftShowing()) {
					((MainActivity) context).setKeyBordInVisible();
				}
				resultDescriptionET.requestFocus();
				((MainActivity) context).setKeyBordVisible();
			}
			break;
		case R.id.request_result_desc_tv:
			if (isCanEdit) {
				resultDescriptionET.setVisibility(View.VISIBLE);
				resultDescriptionET.setClickable(true);
				resultDescriptionET.setCursorVisible(true);
				request_result_desc_tv.setVisibility(View.GONE);
				result_request_num_editext.setVisibility(View.GONE);
				result_request_num_tv.setVisibility(View.VISIBLE);
				showTextStr(result_request_num_tv, result_request_num_editext.getText()
						.toString());
				resultDescriptionET.setSelection(resultDescriptionET.getText().length());
				if (((MainActivity) context).isSoftShowing()) {
					((MainActivity) context).setKeyBordInVisible();
				}
				resultDescriptionET.requestFocus();
				((MainActivity) context).setKeyBordVisible();
			}
			break;
		case R.id.result_request_voice:
			resultDescriptionET.setVisibility(View.VISIBLE);
			request_result_desc_tv.setVisibility(View.GONE);
			
			goToXfSpeechFragment();
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces this fragment with the speech input screen through MainActivity.
	 */
	private void goToXfSpeechFragment(){
		XFSpeechFragment fragment = new XFSpeechFragment();
		((MainActivity)context).replaceFragment(fragment, "XFSpeechFragment");
	}
	/**
	 * Caps the description at PROJECT_REMARK_INPUT_MAX_LENGTH characters. Longer text is cut to
	 * the first 1000, set back and the cursor moved to its end, which fires this watcher again
	 * with the cut text. The label then shows how many characters remain, so 240 typed leaves 760.
	 * The change flag is true only while the text differs from oldKPT.
	 */
	private TextWatcher taskDescTextWatcher = new TextWatcher() {

		// 任务描述
		private CharSequence temp = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > PROJECT_REMARK_INPUT_MAX_LENGTH) {
				temp = s.subSequence(0, PROJECT_REMARK_INPUT_MAX_LENGTH);
				resultDescriptionET.setText(temp);
				resultDescriptionET.setSelection(temp.length());
			}
			else {
				temp = s;
			}
			result_leftcount_tv.setText(getResources().getString(R.string.forum_input_prompt,
					PROJECT_REMARK_INPUT_MAX_LENGTH - temp.length() + ""));
			if (String.valueOf(s).equals(oldKPT)) {
				OnTextChangeListener(resultDescriptionET.getId(), false, s);
			}
			else {
				OnTextChangeListener(resultDescriptionET.getId(), true, s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Sends task id, user id and app language as one JSON string under "requestParamaters" with
	 * request type 1. A non-null result goes to doAfterObject. A null result clears the baselines
	 * and ends initialisation, so later edits count as changes.
	 */
	public void httpGetResultRequest() {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("taskId", taskId);
			jsonObject.put("loginUserId", PreferencesUtils.getString(context,
					"userId"));
			jsonObject.put("language", "" + SCTApplication.appLanguage);
		}
		catch (JSONException e1) {
			Log.d(e1.getMessage());
		}

		// jsonObject is created before any put, so it is non-null here even if a put failed.
		map.put("requestParamaters", jsonObject.toString());
		ResultRequestAction resultRequestAction = new ResultRequestAction(context, map,
				1, false);

		unitActionUtil.doAction(resultRequestAction, new IAfterUnitActionDo() {
			@Override
			public void doAfter(int code, Object resultData) {
				if (resultData != null) {
					doAfterObject(code, resultData);
				}
				else {
					result_request_num_editext.setOldStr("");
					oldKPT = "";
					isInit = false;
				}
			}
		}, new HashMap<String, String>(15));

	}

	/**
	 * Submits amount, money and description with request type 2 and reads the result object as a
	 * Boolean success flag. On success the fragment returns to read-only mode, makes the submitted
	 * texts the new baselines and resets every change flag, so the finish button stays hidden
	 * until the next edit. A null result shows the failure toast; false only hides the keyboard.
	 */
	public void httpSubResultRequest(String actualMoney) {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("taskId", taskId);
			jsonObject.put("actualAmount", result_request_num_editext.getText().toString());
			// A null money, from an empty or unparsable amount, is sent as an empty string.
			if (actualMoney == null) {
				jsonObject.put("actualMoney", "");
			}
			else {
				jsonObject.put("actualMoney", actualMoney);
			}
			jsonObject.put("actualKPI", resultDescriptionET.getText().toString());
			jsonObject.put("loginUserId", loginUserId);
			jsonObject.put("language", "" + SCTApplication.appLanguage);
		}
		catch (JSONException e) {
			Log.d(e.getMessage());
		}

		map.put("requestParamaters", jsonObject.toString());
		ResultRequestAction resultRequestAction = new ResultRequestAction(context, map,
				2, true);
		unitActionUtil.doAction(resultRequestAction, new IAfterUnitActionDo() {
			@Override
			public void doAfter(int code, Object object) {
				Log.d("");
				if (object != null) {
					boolean isSd = (Boolean)object;
					Log.d("isSd(ucuccess=" + isSd);
					((MainActivity) context).setKeyBordInVisible();
					if (isSd) {
						rightView_lin.setVisibility(View.GONE);
						showTextStr(result_request_num_tv, "" + result_request_num_editext.getText());
						result_request_money_tv.setVisibility(View.VISIBLE);
						result_request_money_tv.setVisibility(View.VISIBLE);
						result_request_num_tv.setVisibility(View.VISIBLE);
						result_request_num_editext.setVisibility(View.GONE);
						// New baselines, so later edits are compared with what was just submitted.
						result_request_num_editext.setOldStr(result_request_num_editext.getText()
								.toString());
						oldKPT = resultDescriptionET.getText().toString();
						rootView.requestFocus();
						result_request_num_editext.setClearIconVisible(false);
						resultDescriptionET.clearFocus();

						resultDescriptionET.setVisibility(View.GONE);
						request_result_desc_tv.setVisibility(View.VISIBLE);
						request_result_desc_tv.setText(resultDescriptionET.getText().toString());
						((MainActivity) context).setKeyBordInVisible();
						setEditStatus(false);
					}
				}
				else {
					Log.d("Fail");
					ToastUtils.show(context,
							context.getResources().getString(R.string.result_request_fail), true);
				}
			}
		}, new HashMap<String, String>(15));

	}

	/**
	 * dialog 创建
	 */
	private void showGpChangeDialog() {
		// With any pending change, the user confirms leaving in a dialog whose confirm button goes
		// back; otherwise the fragment goes back at once.
		if (checkIsCanEdit()) {
			DialogUtils.showConfirmDialog(getActivity(), R.string.newtask_detail_gpchange_title,
					R.string.newtask_detail_gpchange_tips, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getManager().back();
						}
					});
		}
		else {
			getManager().back();
		}
	}

	/**
	 * True as soon as one stored flag is true. An empty map, as before any edit after loading,
	 * gives false.
	 */
	private boolean checkIsCanEdit() {
		boolean result = false;
		Set<Integer> ins = changMap.keySet();
		for (Integer key : ins) {
			if (changMap.get(key)) {
				result = true;
				break;
			}
			else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 设置标示为编辑状态
	 * 
	 * @param isEdit
	 */
	private void setEditStatus(boolean isEdit) {
		// Overwrites only the keys already recorded; called with false after a submit, so no flag
		// remains true.
		Set<Integer> ins = changMap.keySet();
		for (Integer key : ins) {
			changMap.put(key, isEdit);
		}
	}

	/**
	 * Hides the soft keyboard using the decor view's window token, and does nothing when the
	 * window has no decor view.
	 */
	private void hideInputMethodManager() {
		Log.d("hideInputMethodManager");
		SCTFragmentActivity activity = getActivity();
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			activity = getActivity();
			Context context = this.context;
			InputMethodManager imm = ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			boolean isActive = imm.isActive();
			Log.d("hideInputMethodManager, isActive=" + isActive);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Only request type 1, the load, is handled here. An empty coefficient defaults to "1", so the
	 * money product keeps amount times unit price.
	 */
	private void doAfterObject(int requestType, Object resultData) {
		if (requestType == 1) {
			ResultRequestData resultRequestData = (ResultRequestData)resultData;

			unitPrice = resultRequestData.getUnitPrice();

			mTotalPrice = resultRequestData.getTotalPrice();

            mCoefficient = TextUtils.isEmpty(resultRequestData.getCoefficient()) ? "1" : resultRequestData.getCoefficient();
			showText(resultRequestData, isCanEdit, canShowMoney);

		}
	}

	/**
	 * Fills the read-only views first. In edit mode it also fills the editors, stores the loaded
	 * values as baselines, then runs OnTextChangeListener once to compute curTmpMoney. isInit is
	 * still true throughout, so neither the editor text nor that call records a change, and it is
	 * cleared only after the money is shown.
	 */
	private void showText(ResultRequestData resultRequestData, boolean isCanEdit, boolean isShowMoney) {
		showTextStr(result_request_num_tv, "" + resultRequestData.getActualAmount());
		result_request_currence.setText("" + resultRequestData.getCurrency());
		request_result_desc_tv.setText("" + resultRequestData.getActualKPI());
		if (isCanEdit) {
			result_request_num_editext.setText("" + resultRequestData.getActualAmount());
			resultDescriptionET.setText("" + resultRequestData.getActualKPI());
			oldKPT = "" + resultRequestData.getActualKPI();
			result_request_num_editext.setOldStr("" + resultRequestData.getActualAmount());
			OnTextChangeListener(result_request_num_editext.getId(), false, null);
		} 
		setCanShowMoney(isShowMoney,resultRequestData);
		isInit = false;
	}

	/** 没权限的设置为* */
	private void setCanShowMoney(boolean canShowMoney, ResultRequestData resultRequestData) {
		// Money is shown only when unit price and actual amount are both present. Without
		// permission it is masked; with permission the stored actual money is shown with a decimal
		// part, so "80" appears as "80.00".
		if(resultRequestData.getUnitPrice()!=null&&!TextUtils.isEmpty(resultRequestData.getUnitPrice())
				&&resultRequestData.getActualAmount()!=null&&!TextUtils.isEmpty(resultRequestData.getActualAmount())){
			if (!canShowMoney) {
				result_request_money_tv.setText("******");
			}else{
				if(resultRequestData.getActualMoney()!=null&&!TextUtils.isEmpty(resultRequestData.getActualMoney())){
					Log.d("getActualMoney = "+resultRequestData.getActualMoney());
					showTextStr(result_request_money_tv, getDecimalString(resultRequestData.getActualMoney()));
				}
			}
		}else{
			result_request_money_tv.setText("");
		}
	

	}

	/**
	 * Adds ".00" only when the number has no point, so "12" becomes "12.00" and "7.5" stays "7.5".
	 * Null or empty input returns null.
	 */
	private String getDecimalString(String num) {
		String result = null;
		if (num != null && !TextUtils.isEmpty(num)) {
			if (num.indexOf(".") == -1) {
				result = num + ".00";
			}else{
				result = num;
			}
		}
		return result;
	}

	/**
	 * Texts longer than 25 characters keep their first 25 plus "..."; null or empty text clears
	 * the view.
	 */
	private void showTextStr(TextView textView, String showText) {
		if (!TextUtils.isEmpty(showText)) {
			if (showText.length() > 25) {
				textView.setText(showText.substring(0, 25) + "...");
			}
			else {
				textView.setText(showText);
			}
		}
		else {
			textView.setText("");
		}
	}

	/**
	 * Registers this fragment with MainActivity as back-key listener while it is resumed; onPause
	 * removes it again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
	}

	/**
	 * Setting isInit back to true stops this instance from recording change flags after destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideInputMethodManager();
		isInit = true;
	}

	/**
	 * Back-key handling hides the keyboard, waits up to 100 ms on the calling thread if the
	 * keyboard still shows, then confirms or goes back like the top-bar back button.
	 */
	@Override
	public void onFragmentBakeKeyLinersener() {
		((MainActivity) context).setKeyBordInVisible();
		if (((MainActivity) context).isSoftShowing()) {
			Object lock = new Object();
			try {
				synchronized (lock) {
					lock.wait(100);
				}
			}
			catch (InterruptedException e) {
				Log.d(e.getMessage());
			}
		}
		showGpChangeDialog();
	}
}
