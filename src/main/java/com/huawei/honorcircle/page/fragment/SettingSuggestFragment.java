/*
 * Runs a feedback screen with two pages in a ViewPager: page 0 collects a question (type 0) and
 * page 1 a piece of advice (type 1), and both share one optional contact field. The submit button
 * in the top bar is shown only while the privacy checkbox is ticked. Submitting checks the network
 * and non-blank text on the current page, then posts JSON through HttpsUtils with the type as
 * request code; callBack turns that code into a thank-you toast and leaves the screen once. One
 * TextWatcher caps both editors at 660 characters and keeps a per-page length, so switching pages
 * shows the right remaining count. Voice input opens XFSpeechFragment, and its result comes back
 * through onBackResume into the current page's editor.
 */
package com.huawei.honorcircle.page.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.adapter.SettingSuggestVpAdapter;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.PrivateAndLawLayout;
import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SettingSuggestFragment 意见反馈
 */
public class SettingSuggestFragment extends BaseFragment implements View.OnClickListener, NetWorkCallBack {
    /**
     * Set in onAttach and used for resources, the network check, preferences and the top bar
     * colours, so onAttach must run before initData.
     */
    private Context context;

    /**
     * 初始化变量
     */
    private View iView;

    /**
     * 初始化提交意见控件
     */
    private View iViewSuggest;

    /**
     * 初始化提交问题控件
     */
    private View iViewCallback;

    /**
     * 初始化ViewPager滑动控件
     */
    private ViewPager iViewPager;

    /**
     * 初始化输入反馈意见编辑控件
     */
    private EditText iSuggestEditText;

    /**
     * 初始化输入反馈问题编辑控件
     */
    private EditText iCallBackEditText;

    /**
     * 初是化反馈意见
     */
    private TextView suggestTextView;

    /**
     * 初始化反馈问题
     */
    private TextView callbackTextView;

    /**
     * 初始化集合
     */
    private ArrayList<View> iArrayList;

    private InputMethodManager inPutMM;

    private String accountString = "";

    /**
     * 控制隐藏底部Tab
     */
    private LinearLayout mainMenuLayout;

    /**
     * A new instance is made for every post in postFeedBack.
     */
    private HttpsUtils httpsUtils;

    /**
     * Path handed to HttpsUtils for each feedback post.
     */
    private final String FEEDBACK_URL = "honorcircle/home/createOpinion";

    // 点击语音输入的图标
    private IconTextView voiceView;

    // 语音输入入口图片
    private ImageView macImageView;

    // 点击androidback按钮判断
    private boolean isFirst;

    /**
     * Lets showNetMsg call back() only for the first server response, so repeated callbacks cannot
     * pop more than one screen.
     */
    private boolean isFirstPost;

    /**
     * Sent as the JSON "type" and also as the HttpsUtils request code, which callBack receives;
     * showNetMsg maps 0 to the question thank-you toast.
     */
    private final int FEEDBACK_TYPE_QUESTION = 0;

    /**
     * Maps to the advice thank-you toast in showNetMsg.
     */
    private final int FEEDBACK_TYPE_ADVICE = 1;

    /**
     * Length of the page 0 text, stored in afterTextChanged and read by onPageSelected to show the
     * remaining count.
     */
    private int backNumb;

    /**
     * Same as backNumb, but for the page 1 text.
     */
    private int suggestNumb;

    private TextView send_bt;

    private LinearLayout topbar_ll;

    private LinearLayout back_ll;

    /**
     * Shows how many of the 660 allowed characters remain on the current page.
     */
    private TextView suggest_input_text;

    /**
     * Contact field sent with either feedback type, untrimmed and possibly empty.
     */
    private EditText phone_email;

    /**
     * Its checkbox gates submission, both through setSubmitBtn and again inside the submit
     * listener.
     */
    private PrivateAndLawLayout private_law_suggest;

    /**
     * 赋值上下文
     */
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        // Caches the activity as context and its application cast to SCTApplication; the cast
        // fails if the host application is of another type.
        super.onAttach(activity);
        context = activity;
        application = (SCTApplication)activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        iView = layoutInflater.inflate(R.layout.setting_suggest_activity, null);
        // 初始化输入管理器
        inPutMM = (InputMethodManager)iView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 一定要设置，否则editText会随着button弹起
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return iView;
    }

    /**
     * mainMenuLayout is looked up in the activity rather than in iView because the bottom tab bar
     * lives outside this fragment's layout.
     */
    @Override
    public void initView() {
        // 初始化ViewPager
        iViewPager = (ViewPager)iView.findViewById(R.id.setting_suggest_vp);
        // 初始化提交意见
        suggestTextView = (TextView)iView.findViewById(R.id.setting_suggest_suggest_tv);
        // 初始化反馈问题
        callbackTextView = (TextView)iView.findViewById(R.id.setting_suggest_callback_tv);
        // 内容初始化底部菜单
        mainMenuLayout = (LinearLayout)getActivity().findViewById(R.id.main_menu_layout);
        // 初始化语音图标
        voiceView = (IconTextView)iView.findViewById(R.id.suggest_voice_tv);
        // 初始化语音输入入口图片
        macImageView = (ImageView)iView.findViewById(R.id.setting_mac_iv);
        send_bt = (TextView)iView.findViewById(R.id.send_bt);
        topbar_ll = (LinearLayout)iView.findViewById(R.id.topbar_ll);
        back_ll = (LinearLayout)iView.findViewById(R.id.back_ll);
        suggest_input_text = (TextView)iView.findViewById(R.id.suggest_input_text);
        phone_email = (EditText)iView.findViewById(R.id.phone_email);
        private_law_suggest = (PrivateAndLawLayout)iView.findViewById(R.id.private_law_suggest);
    }

    @Override
    public void initData() {
        // Both guards start true, so back navigation and the post-success back can each fire once
        // per screen.
        isFirst = true;
        isFirstPost = true;
        mCommonTopBar.setLeftTextView(R.string.setting_suggest, context.getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        // Hides submit until the privacy checkbox is ticked.
        setSubmitBtn(false);

        // 初始化提交意见控件
        iViewSuggest = LinearLayout.inflate(application, R.layout.setting_suggest_vp_items, null);
        // 初始化反馈问题控件
        iViewCallback = LinearLayout.inflate(application, R.layout.setting_suggest_vp_items, null);
        // 初始化反馈问题编辑控件
        iCallBackEditText = (EditText)iViewCallback.findViewById(R.id.setting_suggest_item_et);
        // 初始化反馈意见控件
        iSuggestEditText = (EditText)iViewSuggest.findViewById(R.id.setting_suggest_item_et);
        // Both pages inflate the same item layout and so share the editor id; only the hints tell
        // them apart.
        iCallBackEditText.setHint(R.string.setting_callback_hint);
        iSuggestEditText.setHint(R.string.setting_suggest_hint);

        iCallBackEditText.setHintTextColor(getResources().getColor(R.color.max_tint_gray));
        iSuggestEditText.setHintTextColor(getResources().getColor(R.color.max_tint_gray));

        // 初始化集合
        iArrayList = new ArrayList<View>(15);
        // Order matters: index 0 must be the question page, because every getCurrentItem() == 0
        // test in this class treats page 0 as the question editor and type 0.
        iArrayList.add(iViewCallback);
        iArrayList.add(iViewSuggest);

        // 初始化ViewPagerAdapter
        iViewPager.setAdapter(new SettingSuggestVpAdapter(iArrayList));
        iViewPager.setCurrentItem(0);

        // 初始化反馈问题字体颜色
        callbackTextView.setTextColor(getResources().getColor(R.color.menu_text_select));

        // Hides the app's bottom tab while this screen is shown; onBackResume hides it again after
        // voice input.
        mainMenuLayout.setVisibility(View.GONE);

        if (SCTParentApplication.getUser_2() != null) {
            accountString = SCTParentApplication.getUser_2().getValueSTR2();
        }

        // 默认弹起键盘
        iCallBackEditText.requestFocus();
        // Opens the keyboard on the question page, which is the page selected at start.
        inPutMM.showSoftInput(iCallBackEditText, 0);
    }

    @Override
    public void initListener() {
        suggestTextView.setOnClickListener(this);

        // Each tick or untick of the checkbox shows or hides the submit button.
        private_law_suggest.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSubmitBtn(private_law_suggest.getCheckBox().isChecked());
            }
        });

        back_ll.setOnClickListener(this);

        // The same watcher serves both editors and picks its target by the current page, so it
        // assumes text only changes on the visible page.
        iCallBackEditText.addTextChangedListener(postContentTextWatcher);
        iSuggestEditText.addTextChangedListener(postContentTextWatcher);

        topbar_ll.setOnClickListener(this);

        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirst) {
                    getManager().back();
                    isFirst = false;
                }
            }
        });

        // 联系方式获取焦点时弹出键盘
        phone_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inPutMM.showSoftInput(phone_email, 0);
                }
            }
        });

        callbackTextView.setOnClickListener(this);
        // 设置ViewPager的滑动监听
        iViewPager.setOnPageChangeListener(new VpChangeListener());
        // Hides the keyboard of whichever page is showing before leaving; isFirst keeps repeated
        // taps from calling back() twice.
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (iViewPager.getCurrentItem() == 0) {
                    inPutMM.hideSoftInputFromWindow(iCallBackEditText.getWindowToken(), 0);
                } else {
                    inPutMM.hideSoftInputFromWindow(iSuggestEditText.getWindowToken(), 0);
                }
                if (isFirst) {
                    getManager().back();
                    isFirst = false;
                }
            }
        });
        macImageView.setOnClickListener(this);
        // 初始化语音图标监听
        voiceView.setOnClickListener(this);
    }

    /**
     * 根据选项的选择改变右上角“提交”按钮是否可以操作
     * 
     * @param isCanSubmit 是否可以操作
     */
    private void setSubmitBtn(boolean isCanSubmit) {
        // Only the visible branch attaches onSubmitOnclickListener; the hidden branch clears it
        // and makes the layout unclickable, so a hidden button cannot submit.
        if (isCanSubmit) {
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.getRightLayout().setClickable(true);
            mCommonTopBar.setRightOnClickListener(onSubmitOnclickListener);
            mCommonTopBar.setRightTextView(false, 0, R.string.submit, context.getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_minimum);
        } else {
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            mCommonTopBar.setRightOnClickListener(null);
            mCommonTopBar.getRightLayout().setClickable(false);
            mCommonTopBar.setRightTextView(false, 0, R.string.submit, context.getResources().getColor(com.lantavel.view.R.color.white), R.dimen.defualt_textsize_minimum);
        }
    }

    /**
     * 右上角“提交”按钮的点击监听
     */
    private View.OnClickListener onSubmitOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Flow: checkbox ticked, then network available, then the current page picks the text
            // and type. Text that trims to empty, such as "   ", shows a toast and posts nothing;
            // otherwise the untrimmed text is sent.
            if (private_law_suggest.getCheckBox().isChecked()) {
                if (!NetworkUtils.isConnectivityAvailable(context)) {
                    ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
                } else if (iViewPager.getCurrentItem() == 0) {
                    inPutMM.hideSoftInputFromWindow(iCallBackEditText.getWindowToken(), 0);
                    String callBackString = iCallBackEditText.getText().toString();
                    if (callBackString != null && !"".equals(callBackString.trim())) {
                        postFeedBack(callBackString, phone_email.getText().toString(), FEEDBACK_TYPE_QUESTION);
                    } else {
                        ToastUtils.show(application, R.string.setting_advice_no_empty, true);
                    }
                } else {
                    inPutMM.hideSoftInputFromWindow(iSuggestEditText.getWindowToken(), 0);
                    String suggeString = iSuggestEditText.getText().toString();
                    if (suggeString != null && !"".equals(suggeString.trim())) {
                        postFeedBack(suggeString, phone_email.getText().toString(), FEEDBACK_TYPE_ADVICE);
                    } else {
                        ToastUtils.show(application, R.string.setting_advice_no_empty, true);
                    }
                }
            }
        }
    };

    /**
     * 监听容器中材料输入的数量
     */
    private TextWatcher postContentTextWatcher = new TextWatcher() {

        // Last accepted text, either the whole input or its first 660 characters.
        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("onTextChanged");
            // Pasting 700 characters cuts the text to its first 660 and puts the cursor at the
            // end; setText fires the watcher again with 660 characters, which takes the else
            // branch.
            if (s.length() > 660) {
                temp = s.subSequence(0, 660);
                // 截断当前页面的输入框
                EditText currentEditText = iViewPager.getCurrentItem() == 0 ? iCallBackEditText : iSuggestEditText;
                currentEditText.setText(temp);
                currentEditText.setSelection(temp.length());
            } else {
                temp = s;
            }

            // Remaining = 660 - temp length; 100 typed characters show 560, and a truncated input
            // shows 0.
            suggest_input_text.setText(getResources().getString(R.string.forum_input_prompt, "" + String.valueOf(660 - temp.length())));
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("afterTextChanged");
            // Stores the final length for whichever page is showing, so onPageSelected can restore
            // its count.
            if (iViewPager.getCurrentItem() == 0) {
                backNumb = s.length();
            } else {
                suggestNumb = s.length();
            }
        }
    };

    /**
     * 提交反馈
     */
    public void postFeedBack(String content, String contactInfo, int type) {
        // The JSON fields are serialised and sent as one string under the "requestParamaters" key.
        // The user id is read from preferences and the version from the package. Any exception is
        // only logged, so the user gets no message and callBack never runs.
        try {
            Map<String, String> typeMap = new HashMap<String, String>(15);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("content", content);
            jsonObject.put("contactInfo", contactInfo);
            jsonObject.put("version", PhoneUtils.getVersionName(getActivity()));
            jsonObject.put("type", String.valueOf(type));
            typeMap.put("requestParamaters", jsonObject.toString());

            // Passing type as the request code is how callBack later knows which thank-you text to
            // show.
            httpsUtils = new HttpsUtils(FEEDBACK_URL, this, getActivity(), type);
            httpsUtils.post(typeMap);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Back and top-bar taps share the isFirst guard; tab taps switch the page and hide the
        // keyboard; both voice controls open the speech screen.
        switch (v.getId()) {
            case R.id.back_ll :
            case R.id.topbar_ll :
                if (isFirst) {
                    getManager().back();
                    isFirst = false;
                }
                break;
            // 切换到反馈问题页面
            case R.id.setting_suggest_callback_tv :
                iViewPager.setCurrentItem(0, true);
                inPutMM.hideSoftInputFromWindow(iCallBackEditText.getWindowToken(), 0);
                break;
            // 切换到反馈意见页面
            case R.id.setting_suggest_suggest_tv :
                iViewPager.setCurrentItem(1, true);
                inPutMM.hideSoftInputFromWindow(iSuggestEditText.getWindowToken(), 0);
                break;
            case R.id.suggest_voice_tv :
            case R.id.setting_mac_iv :
                // The speech result returns through onBackResume under the "speekResult" key.
                XFSpeechFragment fragment = new XFSpeechFragment();
                ((MainActivity)getActivity()).replaceFragment(fragment, "XFSpeechFragment");
                break;
            default :
                break;

        }
    }

    @Override
    public void callBack(JSONObject data, int code) {
        // code is the request code given to HttpsUtils in postFeedBack, that is, the feedback
        // type.
        showNetMsg(data, code);
    }

    private void showNetMsg(JSONObject object, int tag) {
        switch (tag) {
            case 0 :
                ToastUtils.show(application, getResources().getString(R.string.setting_callback_tks), Toast.LENGTH_SHORT, true);
                break;
            case 1 :
                ToastUtils.show(application, getResources().getString(R.string.setting_suggest_tks), Toast.LENGTH_SHORT, true);
                break;
            default :
                break;
        }
        // Leaves the screen after the first response whatever its code; unknown codes show no
        // toast but still go back.
        if (isFirstPost) {
            getManager().back();
            isFirstPost = false;
        }
    }

    @Override
    public void callError(Throwable error, int code) {
    }

    /**
     * 监听ViewPager滑动浏览
     */
    private class VpChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the selected tab and shows the remaining count from the cached length of
            // that page, because the watcher only updates the counter while text changes.
            if (position == 0) {
                callbackTextView.setTextColor(getResources().getColor(R.color.menu_text_select));
                suggestTextView.setTextColor(getResources().getColor(R.color.more_tint_gray));
                suggest_input_text.setText(getResources().getString(R.string.forum_input_prompt, "" + String.valueOf(660 - backNumb)));
            } else {
                callbackTextView.setTextColor(getResources().getColor(R.color.more_tint_gray));
                suggestTextView.setTextColor(getResources().getColor(R.color.menu_text_select));
                suggest_input_text.setText(getResources().getString(R.string.forum_input_prompt, "" + String.valueOf(660 - suggestNumb)));
            }
        }
    }

    @Override
    public void onBackResume(int requestCode, Bundle dataBundle) {
        // The speech text replaces the whole content of the current page's editor, and the cursor
        // goes to its end. The setText also runs the shared watcher, which refreshes the counter
        // and applies the 660-character cap.
        super.onBackResume(requestCode, dataBundle);
        mainMenuLayout.setVisibility(View.GONE);
        String speekResult = dataBundle.getString("speekResult");
        if (iViewPager.getCurrentItem() == 0) {
            iCallBackEditText.setText(speekResult);
            iCallBackEditText.setSelection(speekResult.length());
            iCallBackEditText.setFocusableInTouchMode(true);
            iCallBackEditText.requestFocus();
            inPutMM.showSoftInput(iCallBackEditText, 0);
        } else {
            iSuggestEditText.setText(speekResult);
            iSuggestEditText.setSelection(speekResult.length());
            iSuggestEditText.setFocusableInTouchMode(true);
            iSuggestEditText.requestFocus();
            inPutMM.showSoftInput(iSuggestEditText, 0);
        }

    }

    @Override
    public void onDestroy() {
        // Restores the keyboard resize mode that onCreateView switched to pan for this screen.
        super.onDestroy();
        // 恢复窗口的软键盘模式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onResume() {
        // Starts the analytics page timer; onPause ends it under the same title, so the two must
        // stay paired.
        super.onResume();
        // 友盟页面统计：意见反馈
        String curPagetitle = getActivity().getResources().getString(R.string.pagetitle_common_advice);
        MobclickAgentUmeng.onPageStart(curPagetitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面统计：意见反馈
        String curPagetitle = getActivity().getResources().getString(R.string.pagetitle_common_advice);
        MobclickAgentUmeng.onPageEnd(curPagetitle);
    }

}
