/*
 * Queues and runs material downloads, with one DownloaderImpl per tag. download builds the
 * downloader, then either puts it in mDownloadingMap and starts it, or appends it to
 * mDownloadPrepare. A downloader that ends calls back onDestroyed, which frees its slot and starts
 * the oldest waiting one. init must come first: it creates the shared executor, the main-thread
 * delivery and the database that every downloader uses. Every public method that changes the two
 * collections is synchronized on the singleton.
 */
package com.huawei.honorcircle.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.honorcircle.downloader.arch.DownloadStatusDelivery;
import com.huawei.honorcircle.downloader.arch.Downloader;
import com.huawei.honorcircle.downloader.core.DownloadResponseImpl;
import com.huawei.honorcircle.downloader.core.DownloadStatusDeliveryImpl;
import com.huawei.honorcircle.downloader.core.DownloaderImpl;
import com.huawei.honorcircle.downloader.db.DataBaseManager;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.model.DO.CommonData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads EDM materials: at most DownloadConfiguration.maxThreadNum at once, keyed by tag; the
 * others wait in order and start as running ones end. Callbacks run on the main thread.
 */
public class DownloadManager implements Downloader.OnDownloaderDestroyedListener {
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Running downloaders by tag; the maxThreadNum limit is checked against its size.
     */
    private final ConcurrentHashMap<String, Downloader> mDownloadingMap = new ConcurrentHashMap<String, Downloader>();
    /**
     * Waiting downloaders in arrival order; onDestroyed takes index 0, so the first one queued is
     * the first one started.
     */
    private final List<Downloader> mDownloadPrepare = new CopyOnWriteArrayList<Downloader>();

    private Context mContext;
    private DownloadConfiguration mConfiguration;
    private ExecutorService mExecutor;
    private DownloadStatusDelivery mDelivery;
    private DataBaseManager mDataBaseManager;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call only changes the configuration.
     */
    public synchronized void init(Context context, DownloadConfiguration configuration) {
        mConfiguration = configuration;
        // mContext doubles as the initialised flag, and holding the application context keeps the
        // singleton from holding an activity.
        if (mContext == null) {
            mContext = context.getApplicationContext();
            mExecutor = Executors.newCachedThreadPool();
            mDelivery = new DownloadStatusDeliveryImpl(new Handler(Looper.getMainLooper()));
            mDataBaseManager = DataBaseManager.getInstance(mContext);
        }
    }

    /**
     * Starts (or queues) the material's download unless one with this tag is already there.
     */
    public synchronized void download(String tag, TaskMaterialData data, CallBack callBack) {
        if (mContext == null) {
            throw new IllegalStateException("DownloadManager.init has not been called");
        }
        // A tag that is already running or waiting is ignored, so a second call for the same
        // material adds no download and its callBack is never used.
        if (mDownloadingMap.containsKey(tag) || findPrepare(tag) != null) {
            return;
        }
        Downloader downloader = new DownloaderImpl(mContext, data, new DownloadResponseImpl(mDelivery, callBack),
                mExecutor, mDataBaseManager, tag, this);
        // Example with the default limit 3: three running downloads fill the map, so a fourth goes
        // to the queue and its callback gets status 100 through waitLoad.
        if (mDownloadingMap.size() < mConfiguration.getMaxThreadNum()) {
            mDownloadingMap.put(tag, downloader);
            downloader.start();
        } else {
            mDownloadPrepare.add(downloader);
            downloader.waitLoad();
        }
    }

    public synchronized void pause(String tag) {
        Downloader downloader = mDownloadingMap.get(tag);
        if (downloader == null) {
            // A waiting downloader is taken out of the queue before its pause, because pausing one
            // that never started reports and ends it at once, and it must not remain queued to be
            // started later.
            downloader = findPrepare(tag);
            mDownloadPrepare.remove(downloader);
        }
        if (downloader != null) {
            downloader.pause();
        }
    }

    public synchronized void cancel(String tag) {
        Downloader downloader = mDownloadingMap.get(tag);
        if (downloader == null) {
            downloader = findPrepare(tag);
            mDownloadPrepare.remove(downloader);
        }
        if (downloader != null) {
            downloader.cancel();
        }
    }

    public synchronized void pauseAll() {
        // The queue is emptied before any pause, so onDestroyed, which each ended downloader
        // calls, finds nothing left to start while everything is being paused.
        List<Downloader> waiting = new ArrayList<Downloader>(mDownloadPrepare);
        mDownloadPrepare.clear();
        for (Downloader downloader : waiting) {
            downloader.pause();
        }
        // Running downloaders stay in the map here; each one leaves it through onDestroyed once
        // its pause is reported.
        for (Downloader downloader : mDownloadingMap.values()) {
            downloader.pause();
        }
    }

    public synchronized void cancelAll() {
        // Same order as pauseAll; canceling a waiting downloader deletes its record and partial
        // file at once.
        List<Downloader> waiting = new ArrayList<Downloader>(mDownloadPrepare);
        mDownloadPrepare.clear();
        for (Downloader downloader : waiting) {
            downloader.cancel();
        }
        for (Downloader downloader : mDownloadingMap.values()) {
            downloader.cancel();
        }
    }

    /**
     * Stops every download (they can be resumed from their records) and forgets them.
     */
    public synchronized void clearData() {
        pauseAll();
        // The map is cleared without waiting for the pause reports. onDestroyed removes only the
        // exact tag–downloader pair, so a late report for a cleared entry changes nothing in the
        // map.
        mDownloadingMap.clear();
    }

    /**
     * The live map is returned, so changes made through it do not take the manager's lock.
     */
    public ConcurrentHashMap<String, Downloader> getDownloadingMap() {
        return mDownloadingMap;
    }

    public List<Downloader> getDownloadPrepare() {
        return mDownloadPrepare;
    }

    /**
     * The stored record of an unfinished download of the EDM file, or null.
     */
    public CommonData getDownloadingData(String edmFileId) {
        // Before init there is no database, so the result is null.
        if (mDataBaseManager == null) {
            return null;
        }
        List<CommonData> records = mDataBaseManager.getDownloadingDatas(edmFileId);
        // When several records match, only the first is used.
        return records == null || records.isEmpty() ? null : records.get(0);
    }

    /**
     * A download has ended: the next waiting one starts in its place.
     */
    @Override
    public synchronized void onDestroyed(String key, Downloader downloader) {
        // The two-argument remove drops the entry only while the tag still maps to this very
        // downloader, so a newer download that took the tag after clearData is left alone.
        mDownloadingMap.remove(key, downloader);
        // This runs on whichever thread ended the download. The lock keeps this size check and the
        // one in download from both taking the last free slot.
        if (!mDownloadPrepare.isEmpty() && mDownloadingMap.size() < mConfiguration.getMaxThreadNum()) {
            Downloader next = mDownloadPrepare.remove(0);
            mDownloadingMap.put(next.getTag(), next);
            next.start();
        }
    }

    /**
     * Linear scan by tag; it is called only from synchronized methods.
     */
    private Downloader findPrepare(String tag) {
        for (Downloader downloader : mDownloadPrepare) {
            if (downloader.getTag().equals(tag)) {
                return downloader;
            }
        }
        return null;
    }
}
