/*
 * Compound row holding a start-date field and an end-date field. Tapping either one opens the
 * activity's shared date dialog, aimed at the matching TextView, and the getters return whatever
 * text those views now hold. The host context must be MainActivity, and its dateSelectDialog must
 * already be initialised.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.immc.honor.R;

public class DateSelectView extends LinearLayout {
    private Context context;

    private View projectStartTimeView;

    private View projectEndTimeView;

    private TextView searchStartTimeTex;

    private TextView searchEndTimeTex;

    public DateSelectView(Context context) {
        super(context);
        this.context = context;

        // initView() must run before initListener(), because the listeners are attached to the
        // views it finds.
        initView();
        initListener();
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initListener();
    }

    private void initView() {
        // The layout is inflated without a parent and then added as a child, so this LinearLayout
        // wraps it.
        View iView = LayoutInflater.from(context)
            .inflate(R.layout.task_search_date_layout, null);
        searchStartTimeTex = (TextView) iView
            .findViewById(R.id.project_search_start_time_tex);
        searchEndTimeTex = (TextView) iView
            .findViewById(R.id.project_search_end_time_tex);
        
        projectStartTimeView = iView
            .findViewById(R.id.project_search_start_time);
        projectEndTimeView = iView.findViewById(R.id.project_search_end_time);
        
        addView(iView);
    }

    private void initListener() {
        projectStartTimeView.setOnClickListener(onClickListener);
        projectEndTimeView.setOnClickListener(onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both tap targets share this listener, and the clicked view's id picks which text
            // view the dialog fills.
            switch (v.getId()) {
                case R.id.project_search_start_time:
                    ((MainActivity) context).dateSelectDialog
                        .showDialog(searchStartTimeTex);
                    break;
                case R.id.project_search_end_time:
                    ((MainActivity) context).dateSelectDialog
                        .showDialog(searchEndTimeTex);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 项目开始日期
     * 
     * @return
     */
    public String getStartDate() {
        // Empty before a date is picked or after it is cleared; otherwise the date text written by
        // the dialog.
        return searchStartTimeTex.getText().toString();
    }

    /**
     * 项目结束日期
     * 
     * @return
     */
    public String getEndDate() {
        return searchEndTimeTex.getText().toString();
    }

}
