/*
 * Streams one material's file over HTTP into a temporary file, resuming from the bytes already on
 * disk. run inserts a database row, downloads, and on success renames the file and records
 * completion; every outcome becomes one listener call made under a lock on the listener.
 * executeDownload needs the URL and token the connect step stored on the shared TaskMaterialData,
 * sends a Range request when a partial file exists, accepts only 200 or 206, and copies the body
 * in 8 KB chunks. pause and cancel set a command that the copy loop checks before each read.
 */
package com.huawei.honorcircle.downloader.core;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.Constants;
import com.huawei.honorcircle.downloader.DownloadException;
import com.huawei.honorcircle.downloader.arch.DownloadTask;
import com.huawei.honorcircle.downloader.db.DataBaseManager;
import com.huawei.honorcircle.downloader.util.IOCloseUtils;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class DownloadTaskImpl implements DownloadTask {
    /**
     * Also the lock for each status change plus listener call, so progress, completion and error
     * reports from this task never overlap.
     */
    private final OnDownloadListener mOnDownloadListener;
    /**
     * Status read by the is* queries: 104 downloading, 105 complete, 106 paused, 107 canceled, 108
     * failed.
     */
    private volatile int mStatus;
    /**
     * Written by pause or cancel from another thread and polled by the copy loop; 0 means no
     * request, and each call overwrites the previous one.
     */
    private volatile int mCommand = 0;

    /**
     * Static, so shared by all instances; each constructor with a non-null context replaces it
     * with a per-user folder under the storage root, and getFile places every temporary file
     * there.
     */
    private static String downloadPath = "";
    private Context context;
    private TaskMaterialData taskMaterialData;
    private DataBaseManager dataBaseManager;

    /**
     * Starts at construction, so the first progress report waits until more than 500 ms have
     * passed since the task was built.
     */
    private long lastTime = System.currentTimeMillis();

    public DownloadTaskImpl(Context context, DataBaseManager dataBaseManager, TaskMaterialData taskMaterialData, OnDownloadListener onDownloadListener) {
        this.context = context;
        this.dataBaseManager = dataBaseManager;
        this.taskMaterialData = taskMaterialData;
        mOnDownloadListener = onDownloadListener;
        if (context != null) {
            String userName = PreferencesUtils.getString(context, "userName");
            downloadPath = SCTApplication.sdCardPath + "/HONORCIRCLE/" + userName + "/download";
        }
    }

    @Override
    public void cancel() {
        mCommand = 107;
    }

    @Override
    public void pause() {
        mCommand = 106;
    }

    @Override
    public boolean isDownloading() {
        return mStatus == 104;
    }

    @Override
    public boolean isComplete() {
        return mStatus == 105;
    }

    @Override
    public boolean isPaused() {
        return mStatus == 106;
    }

    @Override
    public boolean isCanceled() {
        return mStatus == 107;
    }

    @Override
    public boolean isFailed() {
        return mStatus == 108;
    }

    @Override
    public void run() {
        //设定下载线程优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The row is inserted before any network work, so the saves during transfer come after it.
        insertIntoDB(taskMaterialData);
        try {
            // Marked downloading before the transfer; if executeDownload throws,
            // handleDownloadException replaces this status.
            mStatus = 104;
            executeDownload();
            synchronized (mOnDownloadListener) {
                mStatus = 105;
                // Strips the .hw suffix from the finished file before completion is saved and
                // reported.
                setFile(taskMaterialData);
                taskMaterialData.setMaterialStatus(2);
                updateDB(taskMaterialData);
                mOnDownloadListener.onDownloadCompleted();
            }
        } catch (DownloadException e) {
            handleDownloadException(e);
        } catch (RuntimeException e) {
            // e.g. a file size that does not parse: reported as a failure like any other
            handleDownloadException(new DownloadException(108, e));
        }
    }

    private void handleDownloadException(DownloadException e) {
        // Picks the final status from the exception's code: 106 and 107 come from
        // checkPausedOrCanceled, 108 from transfer errors. Only a failure saves material status 3
        // here; a pause already saved status 1 before throwing.
        switch (e.getErrorCode()) {
            case 106:
                synchronized (mOnDownloadListener) {
                    mStatus = 106;
                    mOnDownloadListener.onDownloadPaused();
                }
                break;
            case 107:
                synchronized (mOnDownloadListener) {
                    mStatus = 107;
                    mOnDownloadListener.onDownloadCanceled();
                }
                break;
            case 108:
                synchronized (mOnDownloadListener) {
                    taskMaterialData.setMaterialStatus(3);
                    updateDB(taskMaterialData);
                    mStatus = 108;
                    mOnDownloadListener.onDownloadFailed(e);
                }
                break;
            default:
                // Any other code ends here, and this exception leaves run uncaught on the worker
                // thread.
                throw new IllegalArgumentException("Unknown state");
        }
    }

    private void executeDownload() throws DownloadException {
        URL url = null;
        try {
            // Requires the URL stored by the connect step; a malformed value fails as 108 before
            // any file is touched.
            url = new URL(taskMaterialData.getEdmFileDownloadUrl());
        } catch (MalformedURLException e) {
            throw new DownloadException(108, "Bad url.", e);
        }
        HttpURLConnection httpConnection = null;
        RandomAccessFile raf = null;
        try {
            //建立联接
            httpConnection = (HttpURLConnection) url.openConnection();
            //设置超时间为4秒
            httpConnection.setConnectTimeout(Constants.HTTP.CONNECT_TIME_OUT);
            httpConnection.setReadTimeout(Constants.HTTP.READ_TIME_OUT);
            //设置请求方法为GET
            httpConnection.setRequestMethod("GET");

            // Must run before getResponseCode, because it adds the Range header and request
            // properties can only be set before the request is sent; it also resets hasLoadsize to
            // the bytes already on disk.
            File file = getFile(httpConnection, taskMaterialData);
            long fileLength = 0;
            if (file.exists()) {
                fileLength = file.length();
            }
            // Opened for writing at the current end, e.g. a 1000-byte partial file is written from
            // offset 1000.
            raf = new RandomAccessFile(file, "rw");
            raf.seek(fileLength);
            //设定http header
            setHttpHeader(getHttpHeaders(taskMaterialData), httpConnection);
            // This call sends the request, so every header must already be set.
            final int responseCode = httpConnection.getResponseCode();
            // 206 continues a partial file; 200 sends the whole file, so it starts again from 0.
            if (responseCode != getResponseCode() && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(108, "UnSupported response code:" + responseCode);
            }
            // Example: 1000 bytes on disk and a Range sent, but the server replies 200; the file
            // is cut to 0, writing restarts at 0 and hasLoadsize becomes 0 before parseResponse
            // adds the full length.
            if (responseCode == getResponseCode() && fileLength > 0) {
                raf.setLength(0);
                raf.seek(0);
                taskMaterialData.setHasLoadsize(0);
            }
            transferData(httpConnection, raf);
        } catch (ProtocolException e) {
            throw new DownloadException(108, "Protocol error", e);
        } catch (IOException e) {
            throw new DownloadException(108, "IO error", e);
        } finally {
            // 断开连接
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (raf != null) {
                //关闭文件流
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.d(e.getMessage());
                }
            }
        }
    }

    private void setHttpHeader(Map<String, String> headers, URLConnection urlConnection) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    private void transferData(HttpURLConnection httpConnection, RandomAccessFile raf) throws DownloadException {
        InputStream inputStream = null;
        //解析http response
        parseResponse(httpConnection);
        try {
            //拿到InputStream
            try {
                inputStream = httpConnection.getInputStream();
            } catch (IOException e) {
                throw new DownloadException(108, "http get inputStream error", e);
            }
            transferData(inputStream, raf);
        } finally {
            try {
                IOCloseUtils.close(inputStream);
                IOCloseUtils.close(raf);
            } catch (IOException e) {
                Log.e(e.getMessage());
            }
        }
    }

    private void parseResponse(HttpURLConnection httpConnection) throws DownloadException {
        final long length;
        final String contentLengthHeader = httpConnection.getHeaderField("Content-Length");
        // Falls back to getContentLength when the header is missing, empty, 0 or -1.
        if (contentLengthHeader == null || TextUtils.isEmpty(contentLengthHeader) || contentLengthHeader.equals("0") || contentLengthHeader.equals("-1")) {
            length = httpConnection.getContentLength();
        } else {
            length = Long.parseLong(contentLengthHeader);
        }
        // The stored size changes only for a positive length; progress reports later parse that
        // stored size with Long.parseLong. A resumed (206) reply's length is only the rest after
        // the bytes already on disk; a 200 reply has set those back to 0.
        if (length > 0) {
            // Example: 1000 bytes already loaded and a 206 reply of 4000 bytes store a size of
            // 5000.
            long wholeLength = taskMaterialData.getHasLoadsize() + length;
            taskMaterialData.setFileSize(String.valueOf(wholeLength));
        }
    }

    private void transferData(InputStream inputStream, RandomAccessFile raf) throws DownloadException {
        byte[] data = new byte[8192];
        int len;
        while (true) {
            //检测是否暂停和取消
            checkPausedOrCanceled();
            //读取字节流
            try {
                len = inputStream.read(data);
                // End of stream is the only normal exit; run then treats the download as complete.
                if (len == -1) {
                    break;
                }
                //写入文件
                raf.write(data, 0, len);
                // Counts from the offset getFile set, so the total covers the whole file, not only
                // this response.
                taskMaterialData.setHasLoadsize(taskMaterialData.getHasLoadsize() + len);
                //进度回调
                synchronized (mOnDownloadListener) {
                    long curTime = System.currentTimeMillis();
                    // The database save and progress call happen only when more than 500 ms have
                    // passed since the last report; bytes written in between are counted and show
                    // up in the next report.
                    if ((curTime - lastTime) > 500) {
                        //更新数据库
                        updateDB(taskMaterialData);
                        mOnDownloadListener.onDownloadProgress(taskMaterialData.getHasLoadsize(), Long.parseLong(taskMaterialData.getFileSize()));
                        lastTime = curTime;
                    }
                }
            } catch (IOException e) {
                //更新数据库
                updateDB(taskMaterialData);
                throw new DownloadException(108, e);
            }
        }
    }

    private void checkPausedOrCanceled() throws DownloadException {
        // Cancel leaves the database untouched, while pause saves material status 1 before
        // throwing.
        if (mCommand == 107) {
            throw new DownloadException(107, "Download canceled!");
        } else if (mCommand == 106) {
            taskMaterialData.setMaterialStatus(1);
            updateDB(taskMaterialData);
            throw new DownloadException(106, "Download paused!");
        }
    }

    private void insertIntoDB(TaskMaterialData taskMaterialData) {
        if (dataBaseManager != null) {
            dataBaseManager.insert(taskMaterialData);
        }
    }

    private void updateDB(TaskMaterialData taskMaterialData) {
        if (dataBaseManager != null && taskMaterialData != null) {
            dataBaseManager.update(taskMaterialData);
        }
    }

    private int getResponseCode() {
        // The full-file code; executeDownload also accepts 206 for a resumed range.
        return HttpURLConnection.HTTP_OK;
    }

    private Map<String, String> getHttpHeaders(TaskMaterialData taskMaterialData) {
        Map<String, String> httpHeaders = new HashMap<String, String>();
        // Device identifier from PhoneUtils, the token stored by the connect step and a fixed
        // version value go on every request.
        httpHeaders.put("Hw-Imei-Number", PhoneUtils.getIMEI(context));
        httpHeaders.put("Edm-Token", taskMaterialData.getEdmAuthToken());
        httpHeaders.put("version", "V1");
        return httpHeaders;
    }

    private File getFile(HttpURLConnection httpURLConnection, TaskMaterialData taskMaterialData) throws IOException {
        Log.d("download, getFile, filePath=" + taskMaterialData.getFilePath());
        File file;
        long offset;
        // Temporary name is the file id and suffix plus .hw, which setFile strips after
        // completion.
        String tempDownloadFileName = taskMaterialData.getEdmFileId() + "." + taskMaterialData.getFileSuffix() + ".hw";
        file = new File(downloadPath, tempDownloadFileName);
        // The stored path is rebuilt from the current downloadPath each time, replacing any
        // earlier value.
        taskMaterialData.setFilePath(downloadPath + "/" + tempDownloadFileName);
        if (!file.exists()) {
            boolean isCreated = file.createNewFile();
            if (!isCreated) {
                Log.d("failed to create file.");
            }
            offset = 0;
        } else {
            if (file.exists()) {
                // The partial file's length becomes both the Range start and the resume offset,
                // e.g. 1000 bytes sends bytes=1000-.
                int fileLength = (int) file.length();
                Log.d("download fileLength =" + fileLength + ", loaded=" + taskMaterialData.getHasLoadsize());
                // 从已下载的长度处续传
                httpURLConnection.setRequestProperty("Range", "bytes=" + fileLength + "-");
                offset = fileLength;
            } else {
                offset = 0;
            }
        }
        Log.d("555 download, getFile, hasLoad=" + taskMaterialData.getHasLoadsize() + ",filePath=" + taskMaterialData.getFilePath() + ",offset=" + offset);
        // Overwrites any stored count with the on-disk size, so resuming follows the file, not the
        // database.
        taskMaterialData.setHasLoadsize((int) offset);
        return file;
    }

    /**
     * 重命名文件
     */
    private void setFile(TaskMaterialData taskMaterialData) {
        String filePath = taskMaterialData.getFilePath();
        File file = new File(filePath);
        // Cuts at the last .hw, e.g. a path ending in id.pdf.hw becomes id.pdf.
        String newFilePath = filePath.substring(0, filePath.lastIndexOf(".hw"));
        Log.d("download, setFile, filePath=" + filePath + ",newFilePath=" + newFilePath);
        File newFile = new File(newFilePath);
        boolean isRename = file.renameTo(newFile);
        // A failed rename is only logged; run still records completion.
        if (!isRename) {
            Log.d("download, failed to rename file.");
        }
    }
}
