/*
 * Runs downloads as a process-wide singleton. Tasks are persisted through DownloadDatabaseOpt, and
 * unfinished ones are reloaded when the instance is built. New downloads go onto a waiting list. A
 * worker thread started by start() moves them one at a time into a fixed-size thread pool. Task
 * state callbacks go to per-task DownloadListeners, always posted to the main looper, while data
 * changes are written to the database. setMaxTask must come before the first getInstance, and
 * nothing queued runs until start() is called.
 */
package com.jaltatia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import log.Logger;

import threading.ThreadUtils;

public class DownloadManager {

    public static final int MSG_DOWNLOAD_START = 0x0300;
    public static final int MSG_DOWNLOAD_PAUSED = 0x0301;
    public static final int MSG_DOWNLOAD_ERROR = 0x0302;
    public static final int MSG_DOWNLOAD_UPDATE = 0x0303;
    public static final int MSG_DOWNLOAD_FINISH = 0x0304;

    /**
     * Read only by the constructor. Values outside 1–10 fall back to 3 there, though setMaxTask
     * already rejects them.
     */
    private static int maxTask = 3;
    private static volatile DownloadManager instance;
    /**
     * Static, so ids stay strictly increasing across every download call in the process.
     */
    private static final AtomicLong lastTaskId = new AtomicLong();
    private final CopyOnWriteArrayList<DownloadTask> downloadTasks;
    private final List<DownloadTask> waitingTasks;
    private ExecutorService executor;
    private Thread workerThread;
    private DownloadDatabaseOpt databaseOpt;
    private boolean running;
    private ConcurrentHashMap<Long, DownloadListener> listeners;
    //监听器统一放在UI线程调用
    private Handler mainHandler;

    private DownloadManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        // The same count is used as core and maximum pool size. With maxTask 5, at most five tasks
        // run at once and the rest wait in the pool's queue.
        int taskCount = maxTask <= 0 || maxTask > 10 ? 3 : maxTask;
        executor = ThreadUtils.INSTANCE.createThreadPool(taskCount, taskCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), "DownloadManager",
                new ThreadPoolExecutor.AbortPolicy());
        databaseOpt = new DownloadDatabaseOpt(context);
        // Restored tasks are not put on waitingTasks. They stay idle until restartTask or a
        // matching download call queues them.
        downloadTasks = new CopyOnWriteArrayList<>(databaseOpt.getDownloadTasks(false));
        listeners = new ConcurrentHashMap<>();
        Log.i("DownloadManager", "mDownloadTasks : " + downloadTasks);
        waitingTasks = new ArrayList<>();

        // Attaching the shared listener lets restored tasks report progress to listeners and write
        // state changes to the database.
        for (DownloadTask task : downloadTasks) {
            task.setOnTaskListener(taskListener);
        }
    }

    /**
     * Double-checked locking on a volatile field. Only the context from the first call is used, to
     * open the database.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Example: setMaxTask(0) or setMaxTask(11) throws. Any call made after getInstance throws,
     * even with a valid value.
     */
    public static void setMaxTask(int maxTask) throws DownloadException {
        if (instance != null) {
            throw new DownloadException("Set max task fail! Please set before getInstance!");
        }
        if (maxTask <= 10 && maxTask >= 1) {
            DownloadManager.maxTask = maxTask;
        } else {
            throw new DownloadException("Set max task fail! MaxTask Should be 1-10!");
        }
    }

    public static class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }

    /**
     * Each callback looks up the listener when the event fires, so an event for a task with no
     * listener is dropped. Only onDataChange runs on the caller's thread, because it writes to the
     * database directly.
     */
    private DownloadTask.TaskListener taskListener = new DownloadTask.TaskListener() {
        @Override
        public void onPause(final long taskId) {
            final DownloadListener listener = listeners.get(taskId);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskPause(taskId);
                    }
                });
            }
        }

        @Override
        public void onError(final long taskId, final int state) {
            final DownloadListener listener = listeners.get(taskId);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskError(taskId, state);
                    }
                });
            }
        }

        @Override
        public void onUpdate(final long taskId, final int progress) {
            final DownloadListener listener = listeners.get(taskId);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(taskId, progress);
                    }
                });
            }
        }

        @Override
        public void onStart(final long taskId) {
            final DownloadListener listener = listeners.get(taskId);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The task and its progress are read when the posted runnable runs on the
                        // main thread. If the task was removed before then, onTaskStart is
                        // skipped.
                        DownloadTask task = getDownloadTask(taskId);
                        if (task != null) {
                            listener.onTaskStart(taskId, task.getProgress());
                        }
                    }
                });
            }
        }

        @Override
        public void onFinish(final long taskId) {
            final DownloadListener listener = listeners.get(taskId);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskFinish(taskId);
                    }
                });
            }
        }

        @Override
        public void onDataChange(DownloadTask task, boolean isFinish) {
            Log.i("DownloadManager", "onDataChange : " + isFinish);
            databaseOpt.editDownloadTast(task, isFinish);
        }
    };

    /**
     * Like every download overload, this takes a fresh id. If addOrUpdateTask matches an existing
     * task, that task's id is returned instead.
     */
    public long download(final String url, final String path, final boolean decompress) {
        long taskId = nextTaskId();
        DownloadTask task = new DownloadTask(url, path, taskId, 0L, decompress);
        return addOrUpdateTask(task);
    }

    /**
     * download task
     *
     * @param url  url
     * @param path save path
     */
    public long download(final String url, final String path) {
        long taskId = nextTaskId();
        DownloadTask task = new DownloadTask(url, path, taskId, 0L, false);
        return addOrUpdateTask(task);
    }

    public long download(final String url, final String path, final DownloadListener listener) {
        long taskId = nextTaskId();
        // The listener must be registered under the new id before addOrUpdateTask, which moves it
        // to the existing task's id on a match.
        listeners.put(taskId, listener);
        DownloadTask task = new DownloadTask(url, path, taskId, 0L, false);
        return addOrUpdateTask(task);
    }

    public long download(final String url, final String path, final boolean decompress, final DownloadListener listener) {
        long taskId = nextTaskId();
        listeners.put(taskId, listener);
        DownloadTask task = new DownloadTask(url, path, taskId, 0L, decompress);
        return addOrUpdateTask(task);
    }

    /**
     * The id is the current time in milliseconds, raised past the last id when needed. Example:
     * two calls in the same millisecond 1000 get 1000 and 1001. The compare-and-set loop retries
     * if another thread changed lastTaskId between the read and the write.
     */
    private static long nextTaskId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastTaskId.get();
            long next = Math.max(now, last + 1);
            if (lastTaskId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * @param task download task info
     * @return task id
     */
    private long addOrUpdateTask(final DownloadTask task) {
        // indexOf matches using DownloadTask.equals. On a match the new task's id is discarded and
        // the existing task is updated, saved and requeued. Example: new id 1001 matching task 900
        // returns 900, and the listener moves from 1001 to 900.
        int index = downloadTasks.indexOf(task);
        if (index != -1) {
            DownloadTask local = downloadTasks.get(index);
            local.updateTask(task);
            // The new task's constructor has deleted the file at path, so a finished task is run
            // again.
            if (local.isFinish()) {
                local.setPause();
            }
            DownloadListener listener = listeners.get(task.getTaskId());
            if (listener != null) {
                listeners.put(local.getTaskId(), listener);
                listeners.remove(task.getTaskId());
            }
            databaseOpt.editDownloadTast(local, local.isFinish());
            // Only a paused or failed task is queued again. A task that is downloading or already
            // waiting is left alone.
            resumeTask(local);
            return local.getTaskId();
        } else {
            // A new task is saved as unfinished before it becomes visible in downloadTasks and
            // waitingTasks.
            task.setOnTaskListener(taskListener);
            databaseOpt.editDownloadTast(task, false);
            downloadTasks.add(task);
            setTaskWaiting(task);
            return task.getTaskId();
        }
    }

    /**
     * Unknown ids are ignored here and in restartTask and stopTask.
     */
    public void removeTask(long taskId) {
        DownloadTask task = getDownloadTask(taskId);
        if (task != null) {
            deleteTask(task);
        }
    }

    public void restartTask(long taskId) {
        DownloadTask task = getDownloadTask(taskId);
        if (task != null) {
            resumeTask(task);
        }
    }

    public void stopTask(long taskId) {
        DownloadTask task = getDownloadTask(taskId);
        if (task != null) {
            stopDownloadTask(task);
        }
    }

    @Nullable
    public DownloadTask getDownloadTask(long taskId) {
        for (DownloadTask task : downloadTasks) {
            if (task.getTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    public List<Long> getDownloadTaskIdList() {
        List<Long> taskIdList = new ArrayList<>();
        for (DownloadTask task : downloadTasks) {
            taskIdList.add(task.getTaskId());
        }
        return taskIdList;
    }

    /**
     * Reads finished tasks from the database, not from memory, because finished tasks are never
     * loaded into downloadTasks.
     */
    public List<DownloadTask> getFinishTasks() {
        return databaseOpt.getDownloadTasks(true);
    }

    /**
     * Starts a new worker only when none is running, so calling stop and then start creates a
     * fresh thread.
     */
    public void start() {
        if (!running) {
            startWorkerThread();
        }
    }

    public void stopAllTask() {
        if (downloadTasks != null) {
            for (DownloadTask task : downloadTasks) {
                stopDownloadTask(task);
            }
        }
    }

    /**
     * Unlike stopAllTask, this also ends the worker. The interrupt cuts its sleep short, and the
     * loop then sees running false and exits.
     */
    public void stop() {
        running = false;
        if (workerThread != null) {
            workerThread.interrupt();
        }
        if (downloadTasks != null) {
            for (DownloadTask task : downloadTasks) {
                stopDownloadTask(task);
            }
        }
    }

    private void startWorkerThread() {
        Log.i("DownloadManager", "manager is going to start");
        running = true;
        workerThread = new Thread() {
            @Override
            public void run() {
                Log.i("DownloadManager", "manager started!");
                // Each pass submits at most one waiting task and then sleeps a second. Five queued
                // tasks therefore take about five seconds to all reach the pool.
                while (running) {
                    synchronized (waitingTasks) {
                        if (!waitingTasks.isEmpty()) {
                            try {
                                // The task is removed from the list before execute is called, so a
                                // task the pool rejects is logged and not retried.
                                executor.execute(waitingTasks.remove(0));
                            } catch (Exception e) {
                                Logger.e("DownloadManager", e.toString());
                            }
                        }
                    }
                    if (!running) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.e("DownloadManager", ex.toString());
                    }
                }
                Log.i("DownloadManager", "manager stop!");
            }
        };
        workerThread.start();
    }

    /**
     * @param task download task
     */
    private void setTaskWaiting(final DownloadTask task) {
        // The contains check keeps a task from being queued twice when it is resumed again.
        task.setWaiting();
        synchronized (waitingTasks) {
            if (!waitingTasks.contains(task)) {
                waitingTasks.add(task);
            }
        }
        final DownloadListener listener = listeners.get(task.getTaskId());
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTaskWaiting(task.getTaskId());
                }
            });
        }
    }

    /**
     * Marks the task removed, then drops it from memory, the queue, the database and the listener
     * map.
     */
    private void deleteTask(final DownloadTask task) {
        task.setRemove();
        downloadTasks.remove(task);
        synchronized (waitingTasks) {
            waitingTasks.remove(task);
        }
        databaseOpt.removeTask(task.getTaskId());
        listeners.remove(task.getTaskId());
    }

    private void resumeTask(DownloadTask task) {
        if (task.isPause() || task.isError()) {
            setTaskWaiting(task);
        }
    }

    /**
     * A downloading task is marked stopping. A waiting task is paused only if it is still on
     * waitingTasks. If the worker has already handed it to the pool, nothing changes here. Tasks
     * in any other state are ignored.
     */
    private void stopDownloadTask(final DownloadTask task) {
        final DownloadListener listener = listeners.get(task.getTaskId());
        // downloading -> stopping
        if (task.isDownloading()) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskStopping(task.getTaskId());
                    }
                });
            }
            task.setStopping();
        } else if (task.isWaiting()) {
            synchronized (waitingTasks) {
                if (waitingTasks.remove(task)) {
                    task.setPause();
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTaskPause(task.getTaskId());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Replaces any listener for this id. It also works for tasks restored from the database, which
     * start with no listener.
     */
    public void setOnDownloadListener(final DownloadListener listener, final long taskId) {
        listeners.put(taskId, listener);
    }

    /**
     * Every method of this interface is called through mainHandler, so it runs on the main thread.
     */
    public interface DownloadListener {
        void onTaskStart(long taskId, int progress);

        void onProgressUpdate(long taskId, int progress);

        void onTaskStopping(long taskId);


        void onTaskFinish(long taskId);

        void onTaskPause(long taskId);

        void onTaskError(long taskId, int state);

        void onTaskWaiting(long taskId);
    }
}
