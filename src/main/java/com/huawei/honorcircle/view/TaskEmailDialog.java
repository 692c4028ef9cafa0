/*
 * Dialog for picking email recipients for a project task and typing a remark of at most 833
 * characters. emailMemberList is the shared state: showDialog redraws it into fixGridLayout as one
 * name chip per member plus an add button, and the add button leaves for TaskAddPatnFragment,
 * whose listener feeds chosen members back into the same list. init must run before showDialog,
 * since it inflates the layout, finds the views and wires the listeners that the other methods
 * use. Deleting a chip or adding a member rebuilds the whole grid.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskAddPatnFragment;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class TaskEmailDialog extends BaseDialog {

    public EditText inputRemarkEdit;
    public Button cancleBtn;
    public Button passBtn;
    
    public boolean isShowTaskEmailDialog;
    
    protected int dialogWidth;
    
    private TextView taskEmailAddBtn;
    private View taskEmailTopEmpty;
    private FixGridLayout fixGridLayout;
    private Context context;
    private LayoutInflater inflater;
    
    private Handler handler;
    
    /**
     * Remark character limit enforced by remarkTextWatcher and shown as a remaining count.
     */
    private final int MAX_COUNT = 833;
    private CharSequence temp = "";
    public List<Partnerdata> emailMemberList;
    private TextView remarkLeftNum;  
    
    /**
     * When the list reaches this size the add button is hidden.
     */
    private int MAX_MEMBER_NUM = 20;
    /**
     * Set true when the dialog closes to open the member picker, so the caller can tell it should
     * be shown again afterwards.
     */
    public boolean isUpdataShowDialog = false;
    
    /**
     * Reused for each visit to the picker: cleared, then filled with the current members' user
     * IDs.
     */
    private List<String> curMemberLists = new ArrayList<String>(15);
    private String projectId;
    
    private ScrollView fixGridLayoutParent;

    public TaskEmailDialog(Activity context, String projectId) {
        super(context);
        this.context = context;
        this.projectId = projectId;
        
        emailMemberList = new ArrayList<Partnerdata>(15);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
    }
    
    /**
     * Builds the platform Dialog and sizes it to the screen width minus 60 px with wrapped height.
     * baseView is inflated only when still null, so calling init again reuses the same views and
     * entered text. The final width is passed to fixGridLayout so it can lay out chips within the
     * dialog.
     */
    @Override
    public void init() {
        mDialog = new Dialog(context, R.style.dialog);
        LayoutInflater in = LayoutInflater.from(context);
        if (baseView == null) {
            baseView = in.inflate(R.layout.task_email_dialog, null);
        }
        initView();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int pmWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                pmWidth - 60, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(baseView, layoutParams);
        mDialog.setCanceledOnTouchOutside(true);
        
        dialogWidth = layoutParams.width;
        fixGridLayout.setFixGridLayoutWidth(dialogWidth);
        
        initListener();
    }

    @Override
    public void initView() {
        inputRemarkEdit = (EditText) baseView.findViewById(R.id.edit_input_remark);
        cancleBtn = (Button) baseView.findViewById(R.id.btn_task_cancle);
        passBtn = (Button) baseView.findViewById(R.id.btn_task_pass);
        fixGridLayout = (FixGridLayout) baseView.findViewById(R.id.task_emial_fixgridlayout);
        taskEmailAddBtn = (TextView) baseView.findViewById(R.id.task_emial_dialog_add);
        taskEmailTopEmpty = baseView.findViewById(R.id.task_email_top_empty);
        remarkLeftNum = (TextView) baseView.findViewById(R.id.taskdetail_remark_leftcount_tv);
        fixGridLayoutParent = (ScrollView) baseView.findViewById(R.id.task_emial_fixgridlayout_parent);
        fixGridLayout.setFixGridLayoutParent(fixGridLayoutParent);
    }
    
    public int getDialogWidth(){
        return dialogWidth;
    }
    
    private void initListener(){
        taskEmailAddBtn.setOnClickListener(onClickListener);
        inputRemarkEdit.addTextChangedListener(remarkTextWatcher);
    }
    
    /**
     * Applies the member cap to an add button: at 20 or more members it is greyed, hidden and
     * unclickable; below that it is visible and wired to onClickListener. Example: removing one
     * chip from a full list of 20 brings the button back on the next rebuild.
     */
    private void setAddGrey(TextView addTextView){
        int count = emailMemberList.size();
        if (count >= MAX_MEMBER_NUM) {
            addTextView.setTextColor(context
                    .getResources().getColor(R.color.more_tint_gray));
            addTextView.setVisibility(View.GONE);
            addTextView.setOnClickListener(null);
        } else {
            addTextView.setTextColor(context
                    .getResources().getColor(R.color.menu_text_select));
            addTextView.setVisibility(View.VISIBLE);
            addTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * With no members only the empty placeholder shows; otherwise the grid and its scroll parent
     * are shown and rebuilt from scratch, so the views always match emailMemberList.
     */
    private void updateFixGridLayout(){

        if(ListUtils.isEmpty(emailMemberList)){
            taskEmailTopEmpty.setVisibility(View.VISIBLE);
            fixGridLayout.setVisibility(View.GONE);
            fixGridLayoutParent.setVisibility(View.GONE);
            
        }else{
            taskEmailTopEmpty.setVisibility(View.GONE);
            fixGridLayout.setVisibility(View.VISIBLE);
            fixGridLayoutParent.setVisibility(View.VISIBLE);
            
            fixGridLayout.removeAllViews();
            
            // A fresh add button is inflated for every rebuild and appended after the chips; it
            // carries the same id as taskEmailAddBtn, so the shared click handler treats both
            // alike.
            View addPartnerView = inflater.inflate(R.layout.task_email_add_view, null);
            TextView addTextView = (TextView) addPartnerView.findViewById(R.id.task_emial_dialog_add);
            
            for(final Partnerdata partnerdata : emailMemberList){
                View view = inflater.inflate(R.layout.task_email_dialog_item, null);
                TextView textView = (TextView) view.findViewById(R.id.parenter_name);
                TextView deleteTv = (TextView) view.findViewById(R.id.parenter_delete);
                textView.setText(partnerdata.getUserName());
                // Each delete removes its own member object from the list and rebuilds, which also
                // re-evaluates the add button's visibility.
                deleteTv.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        emailMemberList.remove(partnerdata);
                        updateFixGridLayout();
                    }});
                fixGridLayout.addView(view);
            }
            setAddGrey(addTextView);
            fixGridLayout.addView(addPartnerView);
        }
    }
    
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        isShowTaskEmailDialog = false;
    }
    
    /**
     * The grid is filled 300 ms after showing, through the handler created with the dialog, rather
     * than in the same call.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        isShowTaskEmailDialog = true;
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                updateFixGridLayout();
                
            }}, 300);
    }
    
    /*
     * 添加选择成员回调
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Passes the current member IDs to the picker in mode 3 with this project, registers the
        // listener that returns choices, and swaps in the picker fragment. dismissDialog clears
        // isShowTaskEmailDialog, so it is set back to true afterwards to keep the dialog marked as
        // in use while the picker is open.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_emial_dialog_add:
                    // Records a tracking event for the add action before opening the picker.
                    MobclickAgentUmeng.onEvent(mContext, 8000, 3000, 13);
                    curMemberLists.clear();
                    String dataUserId;
                    for (Partnerdata currentdata : emailMemberList) {
                        dataUserId = currentdata.getUserId();
                        curMemberLists.add(dataUserId);
                    }
                    TaskAddPatnFragment taskAddPatnFragment = new TaskAddPatnFragment(3, projectId,
                            curMemberLists);
                    taskAddPatnFragment.setTaskAddEmailMemberListener(taskAddEmailMemberListener);
                    ((MainActivity) context).getManager().replace(taskAddPatnFragment,
                            "taskAddPatnFragment");
                    dismissDialog();
                    isShowTaskEmailDialog = true;
                    isUpdataShowDialog = true;
                    break;
    
                default:
                    break;
            }
        }
    };
    
    /**
     * Receives each member chosen in the picker and appends it only if its user ID is not already
     * in the list, then rebuilds the grid.
     */
    private TaskAddPatnFragment.TaskAddEmailMemberListener taskAddEmailMemberListener = 
        new TaskAddPatnFragment.TaskAddEmailMemberListener(){

            @Override
            public void addEmailMember(Partnerdata partnerdata) {
                boolean isInSelect = isInList(partnerdata);
                if(!isInSelect){
                    emailMemberList.add(partnerdata);
                    updateFixGridLayout();
                }
            }};
    
    /**
     * Matches by user ID rather than by object, so a second Partnerdata with an existing ID is a
     * duplicate. The incoming partner's user ID must not be null, because equals is called on it;
     * an empty list returns false.
     */
    private boolean isInList(Partnerdata partnerdata){
        
        String userId = partnerdata.getUserId();
        if(!ListUtils.isEmpty(emailMemberList)){
            String memberUserId;
            for(Partnerdata member : emailMemberList){
                memberUserId = member.getUserId();
                if(userId.equals(memberUserId)){
                    return true;
                }
            }
        }
        return false;
    }
    
    private TextWatcher remarkTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }

        // Text over the limit is cut to its first 833 characters and put back with setText, which
        // re-enters this method with exactly 833 characters and takes the else branch; the cursor
        // moves to the end. Example: pasting up to 900 characters leaves 833 and a remaining count
        // of 0.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (s.length() > MAX_COUNT) {
                temp = s.subSequence(0, MAX_COUNT);
                inputRemarkEdit.setText(temp);
                inputRemarkEdit.setSelection(temp.length());
            } else {
                temp = s;
            }
            remarkLeftNum.setText(context.getResources().getString(R.string.forum_input_prompt,
                    ""+String.valueOf(MAX_COUNT - temp.length())));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
