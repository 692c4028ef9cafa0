/*
 * Moves download status events onto the thread behind an Android Handler. post wraps each
 * DownloadStatus in a runnable and hands it to an Executor whose execute just calls handler.post,
 * so callbacks run in posting order on that handler's looper instead of on the download worker.
 * The runnable then maps the numeric status to one CallBack method.
 */
package com.huawei.honorcircle.downloader.core;

import android.os.Handler;

import com.huawei.honorcircle.downloader.CallBack;
import com.huawei.honorcircle.downloader.DownloadException;
import com.huawei.honorcircle.downloader.arch.DownloadStatus;
import com.huawei.honorcircle.downloader.arch.DownloadStatusDelivery;

import java.util.concurrent.Executor;

public class DownloadStatusDeliveryImpl implements DownloadStatusDelivery {
    private Executor mDownloadStatusPoster;

    public DownloadStatusDeliveryImpl(final Handler handler) {
        mDownloadStatusPoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void post(DownloadStatus downloadStatus) {
        mDownloadStatusPoster.execute(new DownloadStatusDeliveryRunnable(downloadStatus));
    }

    private static class DownloadStatusDeliveryRunnable implements Runnable {
        private final DownloadStatus mDownloadStatus;
        private final CallBack mCallBack;

        public DownloadStatusDeliveryRunnable(DownloadStatus downloadStatus) {
            mDownloadStatus = downloadStatus;
            // The callback is read when the event is posted, not when it runs on the handler
            // thread.
            mCallBack = mDownloadStatus.getCallBack();
        }

        @Override
        public void run() {
            // Codes not listed produce no call. 101 and 102 both map to onStarted, so a connecting
            // phase reaches the callback as a start.
            switch (mDownloadStatus.getStatus()) {
                case 100:
                    mCallBack.onWaited();
                    break;
                case 101:
                    mCallBack.onStarted();
                    break;
                case 102:
                    mCallBack.onStarted();
                    break;
                case 103:
                    // Length and range support are taken from the status object as it is when the
                    // runnable runs.
                    mCallBack.onConnected(mDownloadStatus.getLength(), mDownloadStatus.isAcceptRanges());
                    break;
                case 104:
                    mCallBack.onProgress(mDownloadStatus.getFinished(), mDownloadStatus.getLength(), mDownloadStatus.getPercent());
                    break;
                case 106:
                    mCallBack.onDownloadPaused();
                    break;
                case 108:
                    // Expects the stored exception to be a DownloadException; any other type fails
                    // the cast on the handler thread.
                    mCallBack.onFailed(((DownloadException) mDownloadStatus.getException()));
                    break;
                case 107:
                    mCallBack.onDownloadCanceled();
                    break;
                case 105:
                    mCallBack.onCompleted();
                    break;
            }
        }
    }
}
