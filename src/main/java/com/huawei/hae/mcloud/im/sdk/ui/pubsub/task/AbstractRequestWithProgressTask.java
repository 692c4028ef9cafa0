/*
 * An AsyncTask base class that shows a progress dialog while a subclass's request runs on a
 * background thread. The dialog is built in the constructor, shown in onPreExecute when the
 * hosting Activity is still alive, and dismissed in onPostExecute. Subclasses supply only request
 * and get its result or, on IMAccessException, null.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;

/**
 * 执行请求队列请求数据时，出现进度条
 *
 */
@SuppressLint("NewApi")
public abstract class AbstractRequestWithProgressTask<T, M>
        extends AsyncTask<T, Integer, M> {

    private Context mContext;

    protected Dialog mProgressDialog;

    /**
     * The dialog is created right away from the given context, so the context must be able to host
     * a dialog even if the task never executes.
     */
    public AbstractRequestWithProgressTask(Context context, DialogUtils.OnBackPressedListener backpressedListener) {
        mContext = context;
        mProgressDialog = DialogUtils.buildProgressDialog(mContext, backpressedListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is shown only for an Activity that is not finishing, and on API 17 and later
        // only if it is also not destroyed, since isDestroyed exists only from that level. A
        // non-Activity context runs the task without a dialog. The show calls are wrapped so that
        // a window failure is logged instead of crashing.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (!((Activity) mContext).isDestroyed()) {
                    try {
                        mProgressDialog.show();
                    } catch (Exception e) {
                        LogTools.getInstance().e(AbstractRequestWithProgressTask.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            } else {
                try {
                    mProgressDialog.show();
                } catch (Exception e) {
                    LogTools.getInstance().e(AbstractRequestWithProgressTask.class.getSimpleName(), e.getMessage(), e);
                }
            }
        }
    }

    @Override
    protected M doInBackground(T... params) {
        M m = null;
        try {
            // An IMAccessException is swallowed and becomes a null result; any other exception
            // still propagates.
            m = request(params);
        } catch (IMAccessException e) {
        }
        return m;
    }

    /**
     * Subclasses that override this must call super so the dialog is dismissed.
     */
    @Override
    protected void onPostExecute(M result) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // 界面已销毁但未处于finishing状态时，不再执行后续处理
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !((Activity) mContext).isDestroyed()) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the background thread with the arguments given to execute.
     */
    abstract protected M request(T... params) throws IMAccessException;
}
