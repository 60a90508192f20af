/*
 * A thread pool that can be resized at run time. When it shrinks, it empties its waiting tasks and
 * invokes the caller's callback so the caller's work items return to pending. The drain runs while
 * holding the base class's private main lock, reached by reflection. lock and unlock must be
 * called in pairs around it.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.debug.Debug;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPoolExecutor extends ThreadPoolExecutor
{
    /**
     * Submissions beyond the pool and queue capacity throw RejectedExecutionException.
     */
    private final static RejectedExecutionHandler defaultHandler =
            new AbortPolicy();

    /**
     * Holds the last drained list; setThreadsNumber clears it at once, so within this class it is
     * empty after each drain and never blocks the next one.
     */
    List<Runnable> drainedQueue;

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                    long keepAliveTime, TimeUnit unit,
                                    BlockingQueue<Runnable> workQueue)
    {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, defaultHandler);
    }

    public List<Runnable> drainQueue(){
        Debug.info();

        List<Runnable> tasks = new ArrayList<Runnable>();
        BlockingQueue<Runnable> q = super.getQueue();
        // drainTo may leave elements behind for some queue types, so the loop removes the rest one
        // at a time through the iterator.
        q.drainTo(tasks);
        while (!q.isEmpty()) {
            Iterator<Runnable> itr = q.iterator();
            try {
                if (itr.hasNext()) {
                    Runnable r = itr.next();
                    if (q.remove(r)) {
                        tasks.add(r);
                    }
                }
            }
            catch (ConcurrentModificationException e) {
                // simply have not removed all the tasks/runnables from the queue, so keep trying
            }
        }

        return tasks;
    }

    private Field getMainLock() throws NoSuchFieldException {
        Debug.info();
        // Reads the private field "mainLock" declared by ThreadPoolExecutor; throws
        // NoSuchFieldException if the runtime class has no such field.
        Field f = ThreadPoolExecutor.class.getDeclaredField("mainLock");
        f.setAccessible(true);

        return f;
    }

    public void lock(){
        Debug.info();
        try {
            Field lock = getMainLock();
            Class<?> cls = lock.getType();
            Method m = cls.getDeclaredMethod("lock");
            // Calls lock() on the field's value for this executor; any reflection failure is only
            // printed, and the lock is then not taken.
            m.invoke(lock.get(this));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void unlock(){
        Debug.info();
        try {
            Field lock = getMainLock();
            lock.setAccessible(true);
            Class<?> cls = lock.getType();
            Method m = cls.getDeclaredMethod("unlock");
            m.invoke(lock.get(this));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resizing sets core and max to the same value; max is first raised to at least core, so the
     * pair never holds core above max.
     */
    public void setThreadsNumber(int threadsNumber, ThreadPoolManager.ResetDownloadQueueStatus resetDownloadQueueStatus)
    {
        Debug.info("trying to set core pool and max pool to : "+threadsNumber+" threads");

        // True when growing: with a pool of 4 threads, asking for 6 gives true; asking for 3 gives
        // false, and the queued tasks are dropped below.
        boolean noThreadsAreCurrentlyWorking = threadsNumber > super.getPoolSize();

        // With core 4, asking for 2 gives max 4, then core 2, then max 2; asking for 6 gives max
        // 6, core 6, max 6.
        super.setMaximumPoolSize(Math.max(threadsNumber, super.getCorePoolSize()));
        super.setCorePoolSize(threadsNumber);
        super.setMaximumPoolSize(threadsNumber);

        if (!noThreadsAreCurrentlyWorking && (drainedQueue == null || drainedQueue.size() == 0))
        {
            lock();
            drainedQueue = drainQueue();
            // Drained tasks are discarded, not rerun; the callback lets the owner set its items
            // back to pending so they are fetched again.
            drainedQueue.clear();
            if (resetDownloadQueueStatus != null)
            {
                resetDownloadQueueStatus.resetToPending();
            }
            unlock();
        }
    }
}
