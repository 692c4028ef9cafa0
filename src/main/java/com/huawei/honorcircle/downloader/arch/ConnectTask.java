package com.huawei.honorcircle.downloader.arch;

import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;

/**
 * Gets what a download needs before the transfer (the file's URL and token).
 */
public interface ConnectTask extends Runnable {

    interface OnConnectListener {
        void onConnected();

        void onConnectFailed(EdmErrorData errorData);
    }

    void pause();

    void cancel();

    boolean isConnecting();

    boolean isConnected();

    boolean isPaused();

    boolean isFailed();

    boolean isCanceled();
}
