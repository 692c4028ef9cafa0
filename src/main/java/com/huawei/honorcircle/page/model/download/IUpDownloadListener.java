/*
 * Callback contract for transfer events: preparation, waiting in a queue, byte progress,
 * cancellation, failure and a typed success result.
 */
package com.huawei.honorcircle.page.model.download;

import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;

public interface IUpDownloadListener<T> {
    void onProgress(long currentSize, long totalSize, String corvertId);

    void onPrepare();

    void onCancel(EdmErrorData errorData);

    void onError(EdmErrorData errorData);

    void onSuccess(T t);

    void onWaitList();
}
