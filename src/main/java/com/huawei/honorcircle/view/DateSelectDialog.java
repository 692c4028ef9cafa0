/*
 * Shows a calendar picker in a dialog and writes the chosen date into whichever TextView the
 * caller passes to showDialog(TextView). init() inflates the layout, binds the calendar and the
 * clear label, sizes the content to the screen width minus 200 pixels, and wires both listeners.
 * It must run before either showDialog overload, which does nothing while mDialog is null. Picking
 * a day fills the target with the formatted date and closes the dialog; the clear label empties
 * the target and closes it.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.immc.honor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class DateSelectDialog {

    private View baseView;
    private Dialog mDialog;
    private Activity mContext;
    private TextView showTimeTextView;

    public MaterialCalendarView calendarView;
    private TextView clearDateTex;

    /**
     * Takes a View visibility constant such as View.GONE, and needs init() to have bound
     * clearDateTex first.
     */
    public void setClearDateVisibility(int tag) {
        clearDateTex.setVisibility(tag);
    }

    public DateSelectDialog(Activity context) {
        this.mContext = context;
    }

    public void init() {
        mDialog = new Dialog(mContext, R.style.dialog);
        LayoutInflater in = LayoutInflater.from(mContext);
        baseView = in.inflate(R.layout.calendarview_layout, null);
        initView();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int pmWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            pmWidth - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(baseView, layoutParams);
        mDialog.setCanceledOnTouchOutside(true);
        
        // The listener reads the showTimeTextView field when a day is picked, so it writes to the
        // view from the most recent showDialog(TextView) call.
        calendarView
            .setOnDateChangedListener(new OnDateSelectedListener() {

                @Override
                public void onDateSelected(
                        @NonNull MaterialCalendarView widget,
                        @NonNull CalendarDay date, boolean selected) {
                    showTimeTextView.setText(TimeUtils
                        .stringToDateDetail(date.getDate()));
                    dismissDialog();
                }
            });
        clearDateTex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check covers a dialog opened through showDialog() before any target
                // view was given.
                if (showTimeTextView != null) {
                    showTimeTextView.setText("");
                }
                dismissDialog();
            }
        });
    }

    public void initView() {
        calendarView = (MaterialCalendarView) baseView
            .findViewById(R.id.calendarView);
        clearDateTex = (TextView) baseView
            .findViewById(R.id.calendar_clear_tex);
    }

    public void dismissDialog() {
        mDialog.cancel();
    }

    public void showDialog(TextView showTimeTextView) {
        this.showTimeTextView = showTimeTextView;
        // If the dialog is already showing, the call only stores the new target view and does not
        // re-seed the calendar.
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
            String showTime = showTimeTextView.getText().toString();
            // A blank field starts the calendar on today. Otherwise the field's text is parsed
            // back with TimeUtils.stringToDate, and that date is both shown and selected.
            if (StringUtils.isBlank(showTime)) {
                calendarView.setCurrentDate(TimeUtils.stringToDate(TimeUtils
                    .getCurrentTimeInString()));
                
                calendarView.setSelectedDate(TimeUtils.stringToDate(TimeUtils
                    .getCurrentTimeInString()));
            } else {
                calendarView.setCurrentDate(TimeUtils
                    .stringToDate(showTimeTextView.getText().toString()));
                calendarView.setSelectedDate(TimeUtils
                    .stringToDate(showTimeTextView.getText().toString()));
            }

        }
    }

    /**
     * Opens without changing the target view or the calendar's selection.
     */
    public void showDialog() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
