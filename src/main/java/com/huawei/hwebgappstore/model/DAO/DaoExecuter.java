/*
 * Runs DAO calls one at a time on a single background thread and reports results back through a
 * Handler. add() packs the target object, method name, callback, tag and arguments into a map,
 * appends it to the shared queue and wakes the thread. run() takes maps from the head of the
 * queue, finds the method by name with reflection, invokes it and posts the callback. The queue
 * lists are guarded by the instance lock, which both add() and the worker take. The Handler is
 * built when the singleton is constructed, so callbacks run on the thread that first calls
 * getNewInstance, and that thread needs a Looper.
 */
package com.huawei.hwebgappstore.model.DAO;

import android.os.Handler;

import com.huawei.hwebgappstore.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description DaoExecuter
 */
public final class DaoExecuter extends Thread
{
    
    /**
     * description DaoExecuterCallBack
     */
    public interface DaoExecuterCallBack
    {
        /**
         * 回调方法
         *
         * @param returnObject
         *            返回结果
         * @param tag
         *            回调方法类型
         */
        void onExecuterCallBack(Object returnObject, int tag);
        
        /**
         * 回调方法
         *
         * @param tag
         *            回调方法类型
         */
        void onExecuterCallBack(int tag);
    }
    
    /**
     * Single shared executor, created and started lazily by getNewInstance.
     */
    private static DaoExecuter daoExecuter = null;
    
    /**
     * Built during construction, so it binds to the Looper of the thread that first calls
     * getNewInstance; every callback is posted here.
     */
    private Handler handler = new Handler();
    
    /**
     * Pending task maps, oldest first; created on the first add() and only read or written under
     * the instance lock.
     */
    private List<Map<String, Object>> queue = null;
    
    private List<Map<String, Object>> queue_caches = null;
    
    /**
     * Returns the one executor, creating and starting its thread on the first call; later calls
     * return the same running thread.
     */
    public static DaoExecuter getNewInstance()
    {
        if (daoExecuter == null)
        {
            daoExecuter = new DaoExecuter();
            daoExecuter.start();
        }
        return daoExecuter;
    }
    
    private DaoExecuter()
    {
    }
    
    @Override
    public void run()
    {
        Method method;
        // The outer loop never ends: it drains the queue, then sleeps until add() notifies.
        while (true)
        {
            Map<String, Object> map = new HashMap<String, Object>(15);
            while (true)
            {
                // Only the queue access is locked; the DAO call below runs outside the lock, so
                // add() can keep enqueuing while a task executes.
                synchronized (this)
                {
                    if (queue == null || queue.size() <= 0)
                    {
                        break;
                    }
                    // cached tasks go back to the head of the queue first
                    if (queue_caches != null && queue_caches.size() > 0)
                    {
                        int size = queue_caches.size();
                        for (int i = 0; i < size; i++)
                        {
                            // Each pass takes the cache's first entry and inserts it at index 0,
                            // so the cache order is reversed at the queue head: a cache of [A, B]
                            // ends up as [B, A, ...].
                            queue.add(0, queue_caches.remove(0));
                        }
                        // Restarts the inner loop so the queue is checked again with the restored
                        // tasks at its head.
                        continue;
                    }
                    // FIFO order: the oldest task is taken from index 0.
                    map = queue.remove(0);
                }
                try
                {
                    Object dao = map.get("dao");
                    String methodName = (String)map.get("method");
                    Object[] param = (Object[])map.get("param");
                    final DaoExecuterCallBack callBack = (DaoExecuterCallBack)map.get("callBack");
                    final int tag = (Integer)map.get("tag");
                    // getDeclaredMethods lists only methods declared by the object's own class, so
                    // a method inherited from a superclass (for example findListByWhere on a
                    // DataInfoDao) is not matched, and the task finishes with no callback.
                    Class<?> clazz = dao.getClass();
                    Method[] methods = clazz.getDeclaredMethods();
                    for (Method method2 : methods)
                    {
                        // The first declared method with this name is used; with overloads, which
                        // one comes first depends on the order getDeclaredMethods returns, and
                        // that order is unspecified.
                        if (method2.getName().equals(methodName))
                        {
                            method = method2;
                            final Object returnObject;
                            // A null argument array comes only from an explicit null passed as the
                            // varargs; the method still runs, but no callback is posted. add()
                            // with no extra arguments gives an empty array, which goes to case 0
                            // instead.
                            if (param == null)
                            {
                                method.invoke(dao);
                                break;
                            }
                            else
                            {
                                // Arguments are spread by count up to five; a longer array is
                                // passed whole to the varargs invoke, which Java treats as the
                                // full argument list.
                                switch (param.length)
                                {
                                    case 0:
                                        returnObject = method.invoke(dao);
                                        break;
                                    case 1:
                                        returnObject = method.invoke(dao, param[0]);
                                        break;
                                    case 2:
                                        returnObject = method.invoke(dao, param[0], param[1]);
                                        break;
                                    case 3:
                                        returnObject = method.invoke(dao, param[0], param[1], param[2]);
                                        break;
                                    case 4:
                                        returnObject = method.invoke(dao, param[0], param[1], param[2], param[3]);
                                        break;
                                    case 5:
                                        returnObject = method.invoke(dao, param[0], param[1], param[2], param[3],
                                                param[4]);
                                        break;
                                    default:
                                        returnObject = method.invoke(dao, param);
                                        break;
                                }
                            }
                            // A zero delay still queues the runnable on the Handler's thread, so
                            // the callback runs there after the messages already queued, not on
                            // this worker.
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Void methods and methods that return null get the tag-only
                                    // callback.
                                    if (returnObject != null)
                                    {
                                        callBack.onExecuterCallBack(returnObject, tag);
                                    }
                                    else
                                    {
                                        callBack.onExecuterCallBack(tag);
                                    }
                                }
                            }, 0);
                            // Stops the search after the first match, so only one method is
                            // invoked per task.
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any reflection or DAO failure, including an exception thrown inside the
                    // invoked method, is logged and the task is dropped without a callback; the
                    // loop goes on to the next task.
                    Log.e(e.getMessage());
                }
            }
            synchronized (this)
            {
                try
                {
                    // The emptiness check and wait() share one lock with add(), so a notify sent
                    // after this check cannot be missed.
                    if (queue == null || queue.size() <= 0)
                    {
                        wait();
                    }
                }
                catch (InterruptedException e)
                {
                    Log.e(e.getMessage());
                }
            }
        }
    }
    
    /**
     * Enqueues a task for the worker. It throws when the queue already holds more than 10 entries,
     * so at most 11 tasks can be pending, and callers must handle the exception. The tag comes
     * back unchanged in the callback so callers can tell results apart.
     */
    public void add(Object dao, String methodName, DaoExecuterCallBack callBack, int tag, Object... param)
            throws Exception
    {
        synchronized (this)
        {
            if (queue == null)
            {
                queue = new ArrayList<Map<String, Object>>(15);
            }
            if (queue.size() > 10) throw new Exception("队列任务已满");
            Map<String, Object> map = new HashMap<String, Object>(15);
            map.put("dao", dao);
            map.put("method", methodName);
            map.put("callBack", callBack);
            map.put("param", param);
            map.put("tag", tag);
            int queueSize = queue.size();
            queue.add(map);
            if (queue.size() == queueSize)
            {
                if (queue_caches == null)
                {
                    queue_caches = new ArrayList<Map<String, Object>>(15);
                }
                queue_caches.add(map);
            }
            synchronized (this)
            {
                // Wakes the worker if it is waiting in run(); the lock is already held, so the
                // nested synchronized block simply re-enters it.
                notify();
            }
        }
    }
}
