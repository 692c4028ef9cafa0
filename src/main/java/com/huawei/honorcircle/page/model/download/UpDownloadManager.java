/*
 * Keeps a process-wide upload queue: items being uploaded sit in a map keyed by EDM file id, and
 * items beyond the limit wait in an ordered list. uploadStart either parks an item on the waiting
 * list, or registers it as running and hands an UploadTask to a fixed five-thread pool. uploadStop
 * cancels a running request and then promotes the oldest waiting item through updateWaitList.
 * updateWaitList persists that item and passes it to the static IUploadCallBack rather than
 * starting it directly. The map, list, pool and callback are static and shared by the single
 * instance from getInstance.
 */
package com.huawei.honorcircle.page.model.download;

import android.content.Context;

import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UpDownloadManager {

    private static final int CORES = Runtime.getRuntime().availableProcessors();
    private static final int POOL_SIZE = 5;
    private static final int POOL_SIZE_MAX = 5;

    private Context context;
    private static IUploadCallBack iUploadCallBack;
    private FileDataBaseUtil dataBaseUtil;

    /**
     * Bounded to five queued runnables. With five pool threads, at most ten tasks can be held, and
     * a further execute call is rejected by the pool's default policy.
     */
    private static final BlockingQueue<Runnable> POOL_QUEUE_TASK = new LinkedBlockingQueue<Runnable>(5);

    private static final ThreadFactory TASK_FACTORY = new ThreadFactory() {
        // Thread names count up from 1, for example UploadTask #1, then UploadTask #2.
        private final AtomicInteger COUNT = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "UploadTask #" + COUNT.getAndIncrement());
        }
    };

    /**
     * Thread Pool for Upload
     */
    private static final ExecutorService UPLOAD_POOL_TASK = new ThreadPoolExecutor(POOL_SIZE_MAX, POOL_SIZE_MAX, 3,
            TimeUnit.SECONDS,POOL_QUEUE_TASK, TASK_FACTORY);

    /**
     * Upload HashMap cache
     */
    private static final ConcurrentHashMap<String, TaskMaterialData> TASK_UPLOADING = new ConcurrentHashMap<String, TaskMaterialData>();

    /**
     * Waiting items in arrival order; the head at index 0 is the next to be promoted. Compound
     * steps lock the list itself, as a synchronized list needs for check-then-remove and for
     * iteration.
     */
    private static final List<TaskMaterialData> TASK_UPLOAD_PREPARE = Collections.synchronizedList(new ArrayList<TaskMaterialData>(15));

    private static UpDownloadManager sManager;

    /**
     * Compared against the running map's size, not the pool's load; default 5.
     */
    private int maxTask = 5;

    public static void setiUploadCallBack(IUploadCallBack iUploadCallBacks) {
        iUploadCallBack = iUploadCallBacks;
    }

    private UpDownloadManager(Context context) {
        this.context = context;
        dataBaseUtil = new FileDataBaseUtil(context);
    }

    /**
     * Lazily creates the single instance. The Context from the first call is kept, and contexts
     * passed later are ignored.
     */
    public static UpDownloadManager getInstance(final Context c) {
        if (sManager == null) {
            sManager = new UpDownloadManager(c);
        }
        return sManager;
    }

    /**
     * The callback is stored only when this call creates the instance. If one already exists the
     * argument is ignored, and setiUploadCallBack has to be used instead.
     */
    public static UpDownloadManager getInstance(final Context c, IUploadCallBack iUploadCallBack) {
        if (sManager == null) {
            sManager = new UpDownloadManager(c);
            setiUploadCallBack(iUploadCallBack);
        }
        return sManager;
    }

    /**
     * Returns the shared instance so calls can be chained.
     */
    public UpDownloadManager setMaxTask(int MaxTask) {
        this.maxTask = MaxTask;
        return sManager;
    }

    public  void uploadStart(TaskMaterialData taskMaterialData) {

    }

    /**
     * With maxTask 5 and five entries already running, a sixth item is appended to the waiting
     * list and the listener gets onWaitList. Otherwise the item is registered under its EDM file
     * id before the task is queued, so isUploading sees it at once. A null item is ignored.
     */
    public void uploadStart(TaskMaterialData taskMaterialData, IUpDownloadListener listener) {
        if (null != taskMaterialData) {
            if (TASK_UPLOADING.size() >= maxTask) {
                TASK_UPLOAD_PREPARE.add(taskMaterialData);
                if (listener != null) {
                    listener.onWaitList();
                }
            } else {
                if (listener != null) {
                    listener.onPrepare();
                }
                TASK_UPLOADING.put(taskMaterialData.getEdmFileId(), taskMaterialData);
                UPLOAD_POOL_TASK.execute(new UploadTask(context, taskMaterialData, listener));
            }
        }
    }

    /**
     * Cancelling a tag that is not running does nothing, but the next waiting item is promoted
     * either way.
     */
    public void uploadStop(String tag) {
        Log.d("uploadStop, tag = " + tag);
        boolean isContains = TASK_UPLOADING.containsKey(tag);
        if (isContains) {
            EdmBizUtils.edmCancelRequest(tag);
        }
        updateWaitList();
    }
    public void updateWaitList() {
        TaskMaterialData tm = null;
        // Checking the size and removing under the list lock keeps two callers from taking the
        // same head item.
        synchronized (TASK_UPLOAD_PREPARE) {
            if (TASK_UPLOAD_PREPARE.size() != 0) {
                tm = TASK_UPLOAD_PREPARE.remove(0);
            }
        }
        // The promoted item is not put in the running map or executed here. It is marked
        // uploading, stored through the database helper and handed to the static callback, which
        // must have been set before this runs.
        if (tm != null) {
            tm.setMaterialStatus(UploadDownloadConstants.UploadStatus.STATUS_UPLOADING);
            tm.setMaterialLoadStatus(context.getResources().getString(R.string.upload_status));
            File file = new File(tm.getEdmPath());
            tm.setNeedAddAdapter(false);
            tm.setUploadFile(file);

            dataBaseUtil.prepareWaitMaterialData(tm);
            iUploadCallBack.uploadCallBack(tm);
        }
    }

    /**
     * Cancels each running request but leaves its entry in the running map, and does not touch the
     * waiting list.
     */
    public void uploadStopAll() {
        for (String key : TASK_UPLOADING.keySet()) {
            Log.d("test_upload, uploadStopAll, tag=" + key);
            EdmBizUtils.edmCancelRequest(key);
        }
    }

    /**
     * Starts the oldest waiting item with no listener, so its progress and result are not
     * reported. It is registered as running first, as uploadStart does.
     */
    public synchronized UpDownloadManager addUploadTask(TaskMaterialData taskMaterialData) {
        TaskMaterialData next = null;
        synchronized (TASK_UPLOAD_PREPARE) {
            if (!TASK_UPLOAD_PREPARE.isEmpty()) {
                next = TASK_UPLOAD_PREPARE.remove(0);
            }
        }
        if (next != null) {
            TASK_UPLOADING.put(next.getEdmFileId(), next);
            UPLOAD_POOL_TASK.execute(new UploadTask(context, next));
        }
        return sManager;
    }

    /**
     * Moves an item from running back to the end of the waiting list. The tag and the item are
     * taken separately, so the caller has to pass a matching pair.
     */
    public synchronized UpDownloadManager removeUploadTask(String tag, TaskMaterialData tmd) {
        TASK_UPLOADING.remove(tag);
        TASK_UPLOAD_PREPARE.add(tmd);
        return sManager;
    }

    public void removeUpLoadData(String tag) {
        TASK_UPLOADING.remove(tag);
    }
    /**
     * Forgets both registries without cancelling any request already in flight.
     */
    public void clearData() {
        TASK_UPLOADING.clear();
        TASK_UPLOAD_PREPARE.clear();
    }

    /**
     * Does a case-insensitive linear scan of the running keys: a tag of abc matches the key ABC.
     * An empty map gives false.
     */
    public boolean isUploading(String tag) {
        boolean result = false;
        for (Map.Entry<String, TaskMaterialData> entry : TASK_UPLOADING.entrySet()) {
            Log.d("555, isUploading, tag=" + tag + ",key=" + entry.getKey());
            result = tag.equalsIgnoreCase(entry.getKey());
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Iterates inside the list lock, because iterating a synchronized list without it can meet
     * concurrent changes.
     */
    public synchronized boolean isWaitToUpload(String tag) {
        boolean result = false;
        synchronized (TASK_UPLOAD_PREPARE) {
            for (TaskMaterialData tmd : TASK_UPLOAD_PREPARE) {
                Log.d("555, isWaitToUpload, tag=" + tag + ",edm Id=" + tmd.getEdmFileId());
                result = tag.equalsIgnoreCase(tmd.getEdmFileId());
                if (result) {
                    break;
                }
            }
        }
        return result;
    }
}
