/*
 * Shows four task status counters (doing, pending audit, pending review, complete), each with a
 * label, a number and a clickable area. Only the XML constructor reads the orientation attribute,
 * inflates one of two layouts from it, looks up the child views and wires the clicks; the other
 * two constructors leave an empty frame. A tap on an area becomes a status code from 2 to 5 and
 * goes to the item click listener, if one is set. Callers fill the numbers with
 * setTopTaskStatusView and switch colours between normal and grey with setStatusGrey.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

/**
 * @Title:  TopTaskStatusView.java
 * @Description: 我的任务 完成中 完成前 待评审 已完成
 */

public class TopTaskStatusView extends FrameLayout {

    /**
     * Clickable areas; their ids are what the click handler switches on.
     */
    private View taskDoingView;
    private View taskPendingAuditView;
    private View taskPendingReviewView;
    private View taskCompleteView;

    private TextView taskDoingViewTex;
    private TextView taskPendingAuditViewTex;
    private TextView taskPendingReviewViewTex;
    private TextView taskCompleteViewTex;

    /**
     * Count fields filled by setTopTaskStatusView and recoloured with the labels.
     */
    private TextView taskDoingViewNum;
    private TextView taskPendingAuditViewNum;
    private TextView taskPendingReviewViewNum;
    private TextView taskCompleteViewNum;

    private Context context;
    private View parentView;

    private TopStatusItemClickListener topStatusItemClickListener;

    /**
     * Maps each area to a status code: doing 2, pending audit 3, pending review 4, complete 5.
     * TaskScreenView gives the same codes to its doing, pending acceptance, re-checked and
     * completed items.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_tree_state_doing:
                    replaceToTaskSearchResultFragment(2);
                    break;
                case R.id.task_tree_state_pendingaudit:
                    replaceToTaskSearchResultFragment(3);
                    break;
                case R.id.task_tree_state_pendingreview:
                    replaceToTaskSearchResultFragment(4);
                    break;
                case R.id.task_tree_state_complete:
                    replaceToTaskSearchResultFragment(5);
                    break;
                default:
                    Log.d("default");
                    break;
            }
        }
    };

    /**
     * Layout choice: 0 selects the horizontal layout, any other value the child list layout.
     */
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Builds no content: no layout is inflated and the child view fields stay null, so the setters
     * that touch them need an instance made by the two-argument constructor.
     */
    public TopTaskStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopTaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();

        // Uses the TopTaskStatusView styleable with no default style or style resource; the array
        // is recycled right after its one value is taken.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.TopTaskStatusView, 0, 0);
        // Reads styleable index 0, default 0. It must be read before onCreateView, which picks the
        // layout from it. Calling setOrientation afterwards does not re-inflate.
        orientation = ta.getInteger(0, 0);
        ta.recycle();

        // Inflate, look up, then wire: initView needs parentView, and initListener needs the views
        // initView found.
        onCreateView(context);
        initView();
        initListener();
    }

    /**
     * Like the three-argument constructor, this leaves an empty frame with no click wiring.
     */
    public TopTaskStatusView(Context context) {
        super(context);
    }

    /**
     * Stores the context and adds the inflated layout as the frame's only child, using the frame's
     * default layout params because it was inflated without a parent.
     */
    private void onCreateView(Context context) {
        this.context = context;
        // orientation 0: horizontal layout, otherwise the child list layout
        if (orientation == 0) {
            parentView = LayoutInflater.from(context).inflate(R.layout.task_top_status_ho, null);
        } else {
            parentView = LayoutInflater.from(context).inflate(R.layout.task_child_list_topstatus, null);
        }
        addView(parentView);

    }

    /**
     * Both layouts must contain every id looked up here, since the results are used without null
     * checks.
     */
    private void initView() {
        taskDoingView = parentView.findViewById(R.id.task_tree_state_doing);
        taskPendingAuditView = parentView.findViewById(R.id.task_tree_state_pendingaudit);
        taskPendingReviewView = parentView.findViewById(R.id.task_tree_state_pendingreview);
        taskCompleteView = parentView.findViewById(R.id.task_tree_state_complete);

        taskDoingViewTex = (TextView) parentView.findViewById(R.id.task_tree_state_doing_tex);
        taskPendingAuditViewTex = (TextView) parentView.findViewById(R.id.task_tree_state_pendingaudit_tex);
        taskPendingReviewViewTex = (TextView) parentView.findViewById(R.id.task_tree_state_pendingreview_tex);
        taskCompleteViewTex = (TextView) parentView.findViewById(R.id.task_tree_state_complete_tex);

        taskDoingViewNum = (TextView) parentView.findViewById(R.id.task_tree_state_doing_num);
        taskPendingAuditViewNum = (TextView) parentView.findViewById(R.id.task_tree_state_pendingaudit_num);
        taskPendingReviewViewNum = (TextView) parentView.findViewById(R.id.task_tree_state_pendingreview_num);
        taskCompleteViewNum = (TextView) parentView.findViewById(R.id.task_tree_state_complete_num);
    }

    private void initListener() {
        taskDoingView.setOnClickListener(onClickListener);
        taskPendingAuditView.setOnClickListener(onClickListener);
        taskPendingReviewView.setOnClickListener(onClickListener);
        taskCompleteView.setOnClickListener(onClickListener);
    }

    /**
     * Forwards the code only when a listener is set; otherwise the tap does nothing.
     */
    private void replaceToTaskSearchResultFragment(int statuCode) {
        if (this.topStatusItemClickListener != null) {
            this.topStatusItemClickListener.topStatusItemClick(statuCode);
        }
    }

    /**
     * Copies four counts: processing to doing, waitAcceptance to pending audit, waitRecheck to
     * pending review, and completed to complete. The argument must not be null.
     */
    public void setTopTaskStatusView(AllTaskStatuObject allTaskStatuObject) {
        taskDoingViewNum.setText(allTaskStatuObject.getProcessing());
        taskPendingAuditViewNum.setText(allTaskStatuObject.getWaitAcceptance());
        taskPendingReviewViewNum.setText(allTaskStatuObject.getWaitRecheck());
        taskCompleteViewNum.setText(allTaskStatuObject.getCompleted());
    }

    /**
     * Grey mode paints labels and numbers in one border colour; normal mode uses separate colours
     * for labels and numbers. Counts and click handling are unchanged either way.
     */
    public void setStatusGrey(boolean isGrey) {
        if (isGrey) {
            setTextColor(getResources().getColor(R.color.head_border_color),
                    getResources().getColor(R.color.head_border_color));
        } else {
            setTextColor(getResources().getColor(R.color.top_task_status),
                    getResources().getColor(R.color.round_rect_solid_color));
        }

    }

    /**
     * One colour for all four labels, another for all four numbers.
     */
    private void setTextColor(int textColor, int numberColor) {
        taskDoingViewTex.setTextColor(textColor);
        taskPendingAuditViewTex.setTextColor(textColor);
        taskPendingReviewViewTex.setTextColor(textColor);
        taskCompleteViewTex.setTextColor(textColor);

        taskDoingViewNum.setTextColor(numberColor);
        taskPendingAuditViewNum.setTextColor(numberColor);
        taskPendingReviewViewNum.setTextColor(numberColor);
        taskCompleteViewNum.setTextColor(numberColor);
    }

    public interface TopStatusItemClickListener {
        void topStatusItemClick(int statuCode);
    }

    public void setTopStatusItemClickListener(TopStatusItemClickListener topStatusItemClickListener) {
        this.topStatusItemClickListener = topStatusItemClickListener;
    }

}
