/*
 * Shows a task remark in one of two modes: read-only display of an existing remark with its web
 * links made clickable, or an editor for writing a new remark. The constructor that is used picks
 * the mode. In edit mode, the text watcher caps the length, updates the remaining-count label, and
 * shows the top-bar finish button only for non-blank text. Tapping finish either posts the remark
 * to the server or passes it straight to the OnAddRemarkSuccess callback, depending on
 * addMarkType, and then navigates back. Text from the speech screen returns through onBackResume
 * and replaces the typed text.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.model.taskdetail.TaskAddRemarkAction;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRemarkFragment extends BaseFragment implements TextWatcher
{
    private TaskData data;

    /**
     * addMarkType keeps its default of -1, which equals OnAddRemarkSuccess.ADD_REMARK_NORMAL, so a
     * remark entered through this constructor is posted to the server on finish. A null data
     * leaves projectId and taskId null.
     */
    public TaskRemarkFragment(TaskData data, OnAddRemarkSuccess onAddRemarkSuccess)
    {
        this.data = data;
        remarkStatus = REMARK_STATUS_EDIT;
        if (null != this.data)
        {
            projectId = this.data.getProjectId();
            taskId = this.data.getTaskId();
        }
        this.onAddRemarkSuccess = onAddRemarkSuccess;
    }
    
    /**
     * addType selects the finish action. ADD_REMARK_NORMAL (-1) posts to the server.
     * ADD_REMARK_REJECT (1), ADD_REMARK__ACCEPT (0) and ADD_REMARK__FINISH (2) skip the request
     * and hand the text to the callback. Any other value makes finish only clear the click guard.
     */
    public TaskRemarkFragment(TaskData data, OnAddRemarkSuccess onAddRemarkSuccess, int addType)
    {
        this.data = data;
        this.addMarkType = addType;
        remarkStatus = REMARK_STATUS_EDIT;
        if (null != this.data)
        {
            projectId = this.data.getProjectId();
            taskId = this.data.getTaskId();
        }
        this.onAddRemarkSuccess = onAddRemarkSuccess;
    }

    /**
     * Display mode takes no callback and no ids; initListener installs the finish listener only in
     * edit mode, so this screen can only go back.
     */
    public TaskRemarkFragment(TaskRemarkData taskRemarkData)
    {
        this.taskRemarkData = taskRemarkData;
        remarkStatus = REMARK_STATUS_NORMAL;
    }

    private View taskRemarkView;
    private String projectId;
    private String taskId;
    private TaskRemarkData taskRemarkData;
    private OnAddRemarkSuccess onAddRemarkSuccess;
    /**
     * Holds the text as it stands after the length cap; only its length is read, to compute the
     * remaining count.
     */
    private CharSequence temp = "";
	/**
	 * Hard cap on remark characters, enforced in onTextChanged by cutting off anything past it.
	 */
	private static final int MAX_COUNT = 833; 
    private EditText remarkEdittv;
    private TextView remarkTextview;
    private Context context;
    /**
     * Created in onAttach; postAddRemark needs it, so the fragment must be attached before a
     * remark can be sent.
     */
    private UnitActionUtil unitActionUtil;
    /**
     * Set on the first accepted finish tap and reset only when the remark matches no add type;
     * after a send or callback the screen goes back, so it stays set.
     */
    private boolean isCurrentClick;
    private String remark;
    private static final int REMARK_STATUS_EDIT = 1;
    private static final int REMARK_STATUS_NORMAL = 0;
    private int remarkStatus = REMARK_STATUS_EDIT;
    private TextView remarkLeftNum;
    private LinearLayout voicelayout;
    private InputMethodManager inPutMM;
    private LinearLayout voiceoutLayout;
    private int addMarkType = -1;

    @Override
    public void onAttach(SCTFragmentActivity activity)
    {
        super.onAttach(activity);
        // Kept for the network check, toasts and preferences, and cast to MainActivity when
        // opening the speech screen.
        context = activity;
        unitActionUtil = new UnitActionUtil(context);
    }

    @Override
    public void initView()
    {
        // Uses taskRemarkView and inPutMM, both assigned in onCreateView, so that method must have
        // run first.
        remarkEdittv = ((EditText) taskRemarkView.findViewById(R.id.taskdetail_remark_edit));
        remarkTextview = ((TextView) taskRemarkView.findViewById(R.id.taskdetail_remark_textview));
        remarkLeftNum = ((TextView) taskRemarkView.findViewById(R.id.taskdetail_remark_leftcount_tv));

        voicelayout = ((LinearLayout) taskRemarkView.findViewById(R.id.taskdetail_remark_voice));
        voiceoutLayout = ((LinearLayout) taskRemarkView.findViewById(R.id.taskdetail_remark_voicelayout));

        if (remarkStatus == REMARK_STATUS_NORMAL)
        {
            voiceoutLayout.setVisibility(View.GONE);
            remarkEdittv.setVisibility(View.GONE);
            remarkTextview.setVisibility(View.VISIBLE);
            // Falls back to an empty string when there is no remark data or content, which also
            // stops initData from setting up links.
            remarkTextview.setText((null != taskRemarkData && null != taskRemarkData.getRemarkContent()) ? taskRemarkData
                .getRemarkContent().toString() : "");
        }
        else
        {
            remarkTextview.setVisibility(View.GONE);
            remarkEdittv.setVisibility(View.VISIBLE);

            // Focus is requested and the keyboard shown straight away, so the user can type as
            // soon as the editor opens.
            remarkEdittv.setFocusableInTouchMode(true);
            remarkEdittv.requestFocus();
            inPutMM.showSoftInput(remarkEdittv, 0);

            // The watcher is attached only in edit mode, so the count label and finish button are
            // never updated for a displayed remark.
            remarkEdittv.addTextChangedListener(this);
        }

    }

    @Override
    public void initData()
    {
        mCommonTopBar.setLeftTextView(getResources().getString(R.string.task_remarkfragment_title), getResources()
            .getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        // Link handling is set up only for a non-empty displayed remark; the null check covers a
        // text view that has not been looked up yet.
        if (remarkStatus == REMARK_STATUS_NORMAL && remarkTextview != null
            && !StringUtils.isEmpty(remarkTextview.getText().toString()))
        {
            setLinkClickIntercept(remarkTextview);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Only edit mode focuses the editor and opens the keyboard, so only it has a keyboard to
        // hide when the screen stops.
        if (remarkStatus == REMARK_STATUS_EDIT)
        {
            remarkEdittv.clearFocus();
            inPutMM.hideSoftInputFromWindow(remarkEdittv.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void initListener()
    {
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getManager().back();
            }
        });
        if (remarkStatus == REMARK_STATUS_EDIT)
        {
            // The finish button starts hidden; onTextChanged shows it once the text has a
            // non-whitespace character.
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
            mCommonTopBar.setRightOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Drops repeat taps while a send or callback is already under way.
                    if (isCurrentClick)
                    {
                        return;
                    }
                    if (!NetworkUtils.isConnectivityAvailable(context))
                    {
                        ToastUtils.show(context, getResources().getString(R.string.network_bad_tips), true);
                        return;
                    }
                    isCurrentClick = true;// 防止快速协点击，出现添加两条的bug
                    if (remarkStatus == REMARK_STATUS_NORMAL)
                    {
                        // normal type 调用
                        getManager().back();
                    }
                    else
                    {
                        // edittext type 调用
                        remark = remarkEdittv.getText().toString();
                        // Both checks also require non-blank text. With whitespace-only text
                        // neither matches, the guard is cleared and nothing is sent, although the
                        // button is normally hidden then.
                        if (isNormalRemarkType())
                        {
                            postAddRemark(OnAddRemarkSuccess.ADD_REMARK_NORMAL);
                        }
                        else if (isOtherAddMarkType())
                        {
                            performCallback();
                        }
                        else
                        {
                            isCurrentClick = false;
                        }
                    }

                }
            });
        }
        voicelayout.setOnClickListener(new BaseClickListener()
        {

            @Override
            public void onClick(View v, int trice)
            {
                goToXFSpeechFragment();
            }
        });
    }

    /**
     * Example: a remark of "  " trims to empty and gives false, whatever addMarkType holds.
     */
    private boolean isNormalRemarkType()
    {
        return !StringUtils.isEmpty(remark) && !StringUtils.isEmpty(remark.trim())
            && addMarkType == OnAddRemarkSuccess.ADD_REMARK_NORMAL;
    }

    /**
     * Calls the callback before going back and sends no server request; the caller decides what to
     * do with the text.
     */
    private void performCallback()
    {
        if (null != onAddRemarkSuccess)
        {
            onAddRemarkSuccess.onAddRemarkSuccessCallback(remark, addMarkType);
        }
        getManager().back();
    }

    private boolean isOtherAddMarkType()
    {
        return !StringUtils.isEmpty(remark)
            && !StringUtils.isEmpty(remark.trim())
            && (addMarkType == OnAddRemarkSuccess.ADD_REMARK_REJECT || addMarkType == OnAddRemarkSuccess.ADD_REMARK__ACCEPT || addMarkType == OnAddRemarkSuccess.ADD_REMARK__FINISH);
    }

    public void goToXFSpeechFragment()
    {
        // The cast requires the hosting activity to be MainActivity, or a ClassCastException is
        // thrown.
        XFSpeechFragment xfSpeechFragment = new XFSpeechFragment();
        ((MainActivity) context).replaceFragment(xfSpeechFragment, "XFSpeechFragment");
    }

    @Override
    public void onBackResume(int result, Bundle data)
    {
        super.onBackResume(result, data);

        // data is null when the returning screen supplies no bundle, and the key may be absent, so
        // both cases leave the text unchanged.
        if (null != data)
        {
            String speechContent = null;
            if (data.containsKey("speekResult"))
            {
                speechContent = data.getString("speekResult");
            }
            if (!StringUtils.isEmpty(speechContent))
            {
                // Replaces rather than appends the typed text; setText fires onTextChanged, so the
                // length cap and finish button apply to spoken text too.
                remarkEdittv.setText(speechContent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater)
    {
        taskRemarkView = layoutInflater.inflate(R.layout.taskdetail_remark_layout, null);
        // The input method manager is taken here because initView and onStop use it to show and
        // hide the keyboard.
        inPutMM = (InputMethodManager) taskRemarkView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return taskRemarkView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * 当输入字符个数发生变化时，动态显示还可以输入的字符数
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     *      int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Log.d("onTextChanged");
        // Calling setText inside the watcher re-enters this method with the shortened text, which
        // then takes the else branch. Example: pasting 840 characters keeps the first 833 and
        // moves the cursor to the end.
        if (s.length() > MAX_COUNT)
        {
            temp = s.subSequence(0, MAX_COUNT);
            remarkEdittv.setText(temp);
            remarkEdittv.setSelection(temp.length());
        }
        else
        {
            temp = s;
        }
        // Remaining = MAX_COUNT minus the kept length; at 833 characters the label shows 0.
        remarkLeftNum.setText(getResources().getString(R.string.forum_input_prompt, ""
            + String.valueOf(MAX_COUNT - temp.length())));

        // Reads the edit text again rather than s, so the button check sees the text after any
        // cut.
        tmpRemark = remarkEdittv.getText().toString();
        if (StringUtils.isEmpty(tmpRemark.trim()) && remarkStatus == REMARK_STATUS_EDIT)
        {
            mCommonTopBar.getRightLayout().setVisibility(View.GONE);
        }
        else if (!StringUtils.isEmpty(tmpRemark.trim()) && remarkStatus == REMARK_STATUS_EDIT)
        {
            mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
            mCommonTopBar.setRightTextView(
                false,
                0,
                R.string.newtask_finish,
                getResources().getColor(com.lantavel.view.R.color.white),
                R.dimen.defualt_textsize_2);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    private String tmpRemark = "";

    public interface OnAddRemarkSuccess
    {
        int ADD_REMARK_NORMAL = -1;
        int ADD_REMARK_REJECT = 1;
        int ADD_REMARK__ACCEPT = 0;
        int ADD_REMARK__FINISH = 2;

        void onAddRemarkSuccessCallback(String data, int addMarkType);
    }

    private void postAddRemark(final int tmpaddMarkType)
    {
        // Holds the single request parameter; the capacity of 15 only sizes the map.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("projectId", projectId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("remark", remark);
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            String languageId = "" + String.valueOf(SCTApplication.appLanguage);
            jsonObject.put("language", languageId);
        }
        catch (JSONException e)
        {
            Log.d(e.getMessage());
        }

        // The whole request body travels as one JSON string under a single key.
        map.put("requestParamaters", jsonObject.toString());

        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(context, map, 1);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo()
        {
            @Override
            public void doAfter(int doType, Object obj)
            {
                // The callback runs only when the action returns a non-null result, and only a
                // null result is logged as a failure; in every case the screen goes back.
                if (null != onAddRemarkSuccess && null != obj)
                {
                    onAddRemarkSuccess.onAddRemarkSuccessCallback(remark, tmpaddMarkType);
                }
                else if (null == obj)
                {
                    Log.d("postAddRemark failure");
                }
                getManager().back();
            }

        }, new HashMap<String, String>(15));
    }

    @Override
    public void setUmengPageTitle()
    {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_taskremark_fragment));
    }

    /**
     * Rebuilds the text so that only http and https links open through ClickURLSpan. Other links
     * lose their spans, and nothing changes when the text is not Spannable or holds no URLSpan.
     */
    private void setLinkClickIntercept(final TextView tv)
    {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        int uriLength = 0;
        CharSequence text = tv.getText();
        if (text instanceof Spannable)
        {
            uriLength = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, uriLength, URLSpan.class);
            if (urls.length == 0)
            {
                return;
            }
            // Turning off auto-linking before the text is set again keeps the platform from adding
            // its own link spans over the ones built here.
            tv.setAutoLinkMask(0);
            tv.setText(text);

            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // clearSpans removes every span from the copy, including non-http links, so only the
            // spans added below remain; positions are read from the original spans in sp.
            spannable.clearSpans();

            // Collects every http/https URL in text order, and each ClickURLSpan gets the same
            // list.
            LinkedList<String> myurls = new LinkedList<String>();
            for (URLSpan uri : urls)
            {
                if ((uri.getURL().indexOf("http://") == 0) || (uri.getURL().indexOf("https://") == 0))
                {
                    myurls.add(uri.getURL());
                }
            }

            // A second pass over the same spans, so each clickable span is built after the full
            // URL list exists.
            for (URLSpan uri : urls)
            {
                if ((uri.getURL().indexOf("http://") == 0) || (uri.getURL().indexOf("https://") == 0))
                {
                    ClickURLSpan myURLSpan = new ClickURLSpan(uri.getURL(), myurls);
                    spannable.setSpan(myURLSpan, sp.getSpanStart(uri), sp.getSpanEnd(uri),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Each kept link is colored blue, and updateDrawState removes the underline.
                    int color = Color.BLUE;
                    spannable.setSpan(new ForegroundColorSpan(color), sp.getSpanStart(uri), sp.getSpanEnd(uri),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }

            // Setting the rebuilt text makes the new spans clickable through the
            // LinkMovementMethod set at the start.
            tv.setText(spannable);
        }

    }

    /**
     * Opens its URL in a viewing activity when tapped, replacing the default URLSpan click
     * behavior.
     */
    private class ClickURLSpan extends ClickableSpan
    {

        private String mUrl;
        private LinkedList<String> mUrls;

        ClickURLSpan(String url, LinkedList<String> urls)
        {

            mUrl = url;
            mUrls = urls;
        }

        @Override
        public void onClick(View widget)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(mUrl);
            intent.setData(url);
            // The intent first names one browser activity explicitly. If that activity is missing,
            // the system chooses which app opens the link.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try
            {
                getActivity().startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // Clearing the component turns the intent back into an implicit view intent. If
                // that also finds no activity, the tap is only logged.
                intent.setComponent(null);
                try
                {
                    getActivity().startActivity(intent);
                }
                catch (ActivityNotFoundException ex)
                {
                    Log.d("no activity to open link");
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Draws the link in the paint's link color with no underline, so the links look
            // different from underlined default links.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
