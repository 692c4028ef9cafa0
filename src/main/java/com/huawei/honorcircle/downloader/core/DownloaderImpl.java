/*
 * Drives one material through two executor tasks. start reports "started" and runs the connect
 * step, and that step's onConnected creates and runs the transfer task. Pause and cancel are
 * recorded in mCommand and passed to whichever task exists. Every ending path reports to the
 * DownloadResponse and then calls onDestroy, which tells the manager once so it can start the next
 * queued download. Callbacks arrive on executor threads, hence the volatile fields.
 */
package com.huawei.honorcircle.downloader.core;

import android.content.Context;

import com.huawei.honorcircle.downloader.DownloadException;
import com.huawei.honorcircle.downloader.arch.ConnectTask;
import com.huawei.honorcircle.downloader.arch.DownloadResponse;
import com.huawei.honorcircle.downloader.arch.DownloadTask;
import com.huawei.honorcircle.downloader.arch.Downloader;
import com.huawei.honorcircle.downloader.db.DataBaseManager;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * One material's download: ConnectTaskImpl gets its URL and token, then DownloadTaskImpl moves the
 * bytes; each step is reported to the DownloadResponse, and the end (completed, paused, canceled
 * or failed) to the manager through OnDownloaderDestroyedListener.
 */
public class DownloaderImpl implements Downloader, ConnectTask.OnConnectListener, DownloadTask.OnDownloadListener {
    private final Context mContext;
    private final TaskMaterialData mData;
    private final DownloadResponse mResponse;
    private final Executor mExecutor;
    private final DataBaseManager mDataBaseManager;
    private final String mTag;
    private final OnDownloaderDestroyedListener mListener;

    private ConnectTask mConnectTask;
    /**
     * Null until the connect step succeeds; pause and cancel read it from other threads.
     */
    private volatile DownloadTask mDownloadTask;
    /**
     * 106 or 107 once pause or cancel is asked; the connect step may still answer after that.
     */
    private volatile int mCommand;
    /**
     * True from start until onDestroy. A queued downloader that was never started has it false,
     * which is how pause and cancel know to end it themselves.
     */
    private volatile boolean mRunning;
    /**
     * Makes sure the manager hears about this downloader's end only once.
     */
    private volatile boolean mDestroyed;

    public DownloaderImpl(Context context, TaskMaterialData data, DownloadResponse response, Executor executor,
            DataBaseManager dataBaseManager, String tag, OnDownloaderDestroyedListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mResponse = response;
        this.mExecutor = executor;
        this.mDataBaseManager = dataBaseManager;
        this.mTag = tag;
        this.mListener = listener;
    }

    @Override
    public void start() {
        // Set before the connect task is queued, so a pause that arrives meanwhile is left to
        // onConnected, which reports it once.
        mRunning = true;
        mResponse.onStarted();
        mConnectTask = new ConnectTaskImpl(mContext, mData, this);
        mExecutor.execute(mConnectTask);
    }

    /**
     * Stops at the next read; a download that has not started yet is reported paused at once.
     */
    @Override
    public void pause() {
        mCommand = 106;
        if (mDownloadTask != null) {
            mDownloadTask.pause();
        } else if (!mRunning) {
            onDownloadPaused();
        }
    }

    @Override
    public void cancel() {
        mCommand = 107;
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        } else if (!mRunning) {
            onDownloadCanceled();
        }
    }

    @Override
    public void waitLoad() {
        mResponse.onWaited();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void onDestroy() {
        // The flag is checked and set under this object's lock, so two ending reports cannot both
        // reach the listener.
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
            mRunning = false;
        }
        // The listener is called after the lock is released. This object's lock is therefore never
        // held while waiting for the manager's lock, which the manager's pause and cancel hold
        // while they end downloaders.
        mListener.onDestroyed(mTag, this);
    }

    @Override
    public void onConnected() {
        // A pause or cancel asked for during the connect step is honoured here: the download is
        // reported ended and no transfer task is created.
        if (mCommand == 106) {
            onDownloadPaused();
        } else if (mCommand == 107) {
            onDownloadCanceled();
        } else {
            mResponse.onConnected(false);
            mDownloadTask = new DownloadTaskImpl(mContext, mDataBaseManager, mData, this);
            // Checked again after the task is assigned. A pause that came in between saw no task
            // and only set mCommand, so it is passed on before the task runs.
            if (mCommand == 106) {
                mDownloadTask.pause();
            } else if (mCommand == 107) {
                mDownloadTask.cancel();
            }
            mExecutor.execute(mDownloadTask);
        }
    }

    @Override
    public void onConnectFailed(EdmErrorData errorData) {
        mResponse.onConnectFailed(new DownloadException(108, errorData == null ? "connect failed" : errorData.getErrorMsg()));
        onDestroy();
    }

    @Override
    public void onDownloadProgress(long finished, long length) {
        // Example: 2500 of 10000 bytes gives 2500*100/10000 = 25. Multiplying before dividing
        // keeps the result exact, and a zero or unknown length gives 0 instead of a division by
        // zero.
        int percent = length > 0 ? (int) (finished * 100 / length) : 0;
        mData.setLoadPercentInt(percent);
        mResponse.onDownloadProgress(finished, length, percent);
    }

    @Override
    public void onDownloadCompleted() {
        mResponse.onDownloadCompleted();
        onDestroy();
    }

    @Override
    public void onDownloadPaused() {
        mResponse.onDownloadPaused();
        onDestroy();
    }

    /**
     * A canceled download leaves nothing behind: its record and its partial file go.
     */
    @Override
    public void onDownloadCanceled() {
        if (mDataBaseManager != null) {
            mDataBaseManager.delete(mData.getEdmFileId());
        }
        if (mData.getFilePath() != null) {
            new File(mData.getFilePath()).delete();
        }
        mResponse.onDownloadCanceled();
        onDestroy();
    }

    @Override
    public void onDownloadFailed(DownloadException de) {
        mResponse.onDownloadFailed(de);
        onDestroy();
    }
}
