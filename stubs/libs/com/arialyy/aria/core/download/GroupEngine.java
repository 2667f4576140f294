// Part of the replacement of the Aria download library (com.arialyy.aria 3.x names), written for
// this project from the app's calls: keeps the group records in a JSON file, downloads each group's
// files one after another over OkHttp on a background thread (two groups at a time) and delivers
// the events to the registered targets' generated proxies on the main looper.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.scheduler.SubTaskListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class GroupEngine {
    private static final String TAG = "Aria";
    /**
     * This limit is fixed here, while Aria takes the number of running tasks from its
     * configuration.
     */
    private static final int MAX_RUNNING = 2;

    private static final int EV_WAIT = 0, EV_PRE = 1, EV_START = 2, EV_RESUME = 3, EV_RUNNING = 4,
            EV_STOP = 5, EV_FAIL = 6, EV_COMPLETE = 7, EV_SUB_STOP = 8, EV_SUB_FAIL = 9;

    private static Context sContext;
    private static GroupEngine sInstance;

    private final File mFile;
    private final Gson mGson = new Gson();
    private final List<DownloadGroupEntity> mGroups = new ArrayList<>();
    private final Map<DownloadGroupEntity, Worker> mWorkers = new HashMap<>();
    private final Map<Object, Object[]> mListeners = new LinkedHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mPool = Executors.newFixedThreadPool(MAX_RUNNING, r -> {
        Thread t = new Thread(r, "aria-download");
        t.setDaemon(true);
        return t;
    });

    public static void init(Context context) {
        sContext = context;
    }

    static synchronized GroupEngine get() {
        if (sInstance == null) {
            sInstance = new GroupEngine(new File(sContext.getFilesDir(), "aria_groups.json"));
        }
        return sInstance;
    }

    private GroupEngine(File file) {
        mFile = file;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<DownloadGroupEntity> saved = mGson.fromJson(reader,
                    new TypeToken<List<DownloadGroupEntity>>() {
                    }.getType());
            if (saved != null) {
                for (DownloadGroupEntity entity : saved) {
                    // nothing runs in a new process: what ran or waited before is stopped now
                    if (entity.state == DownloadGroupEntity.STATE_WAIT
                            || entity.state == DownloadGroupEntity.STATE_RUNNING) {
                        entity.state = DownloadGroupEntity.STATE_STOP;
                    }
                    mGroups.add(entity);
                }
            }
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "task list unreadable, starting empty", e);
        }
    }

    private void save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mFile), "UTF-8")) {
            mGson.toJson(mGroups, writer);
        } catch (IOException e) {
            Log.w(TAG, "task list not saved", e);
        }
    }

    // ---- listeners -------------------------------------------------------------------------

    void register(Object target) {
        mListeners.put(target, new Object[]{
                proxy(target, "$$DownloadGroupListenerProxy"), proxy(target, "$$DGSubListenerProxy")});
    }

    void unRegister(Object target) {
        mListeners.remove(target);
    }

    private static Object proxy(Object target, String suffix) {
        try {
            Object proxy = Class.forName(target.getClass().getName() + suffix).newInstance();
            if (proxy instanceof NormalTaskListener) {
                ((NormalTaskListener<?>) proxy).setListener(target);
            } else {
                ((SubTaskListener<?, ?>) proxy).setListener(target);
            }
            return proxy;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void post(int event, DownloadGroupTask task, DownloadEntity sub, Exception e) {
        mMain.post(() -> dispatch(event, task, sub, e));
    }

    @SuppressWarnings("unchecked")
    private void dispatch(int event, DownloadGroupTask task, DownloadEntity sub, Exception e) {
        for (Object[] proxies : new ArrayList<>(mListeners.values())) {
            if (event == EV_SUB_STOP || event == EV_SUB_FAIL) {
                SubTaskListener<DownloadGroupTask, DownloadEntity> s =
                        (SubTaskListener<DownloadGroupTask, DownloadEntity>) proxies[1];
                if (s == null) {
                    continue;
                }
                if (event == EV_SUB_STOP) {
                    s.onSubTaskStop(task, sub);
                } else {
                    s.onSubTaskFail(task, sub, e);
                }
                continue;
            }
            NormalTaskListener<DownloadGroupTask> g = (NormalTaskListener<DownloadGroupTask>) proxies[0];
            if (g == null) {
                continue;
            }
            switch (event) {
                case EV_WAIT: g.onWait(task); break;
                case EV_PRE: g.onTaskPre(task); break;
                case EV_START: g.onTaskStart(task); break;
                case EV_RESUME: g.onTaskResume(task); break;
                case EV_RUNNING: g.onTaskRunning(task); break;
                case EV_STOP: g.onTaskStop(task); break;
                case EV_FAIL: g.onTaskFail(task, e); break;
                case EV_COMPLETE: g.onTaskComplete(task); break;
                default: break;
            }
        }
    }

    // ---- records ---------------------------------------------------------------------------

    synchronized List<DownloadGroupEntity> list() {
        return new ArrayList<>(mGroups);
    }

    synchronized DownloadGroupEntity find(List<String> urls) {
        for (DownloadGroupEntity entity : mGroups) {
            if (entity.urls.equals(urls)) {
                return entity;
            }
        }
        return null;
    }

    synchronized boolean contains(DownloadGroupEntity entity) {
        return mGroups.contains(entity);
    }

    synchronized boolean isRunning(DownloadGroupEntity entity) {
        return mWorkers.containsKey(entity);
    }

    synchronized DownloadGroupEntity create(List<String> urls, String alias, String dirPath) {
        DownloadGroupEntity entity = new DownloadGroupEntity();
        entity.alias = alias;
        entity.urls.addAll(urls);
        for (String url : urls) {
            DownloadEntity sub = new DownloadEntity();
            sub.url = url;
            // saved under the last path segment of the URL, as the app's PictureBookCheck looks it up
            sub.filePath = new File(dirPath, url.substring(url.lastIndexOf('/') + 1)).getPath();
            entity.subs.add(sub);
        }
        mGroups.add(entity);
        save();
        return entity;
    }

    // ---- commands --------------------------------------------------------------------------

    synchronized void start(DownloadGroupEntity entity) {
        if (mWorkers.containsKey(entity)) {
            return;
        }
        if (!mGroups.contains(entity)) {
            mGroups.add(entity);
        }
        boolean resume = entity.state == DownloadGroupEntity.STATE_STOP
                || entity.state == DownloadGroupEntity.STATE_FAIL;
        boolean queued = mWorkers.size() >= MAX_RUNNING;
        Worker worker = new Worker(entity, resume);
        mWorkers.put(entity, worker);
        entity.state = DownloadGroupEntity.STATE_WAIT;
        save();
        if (queued) {
            post(EV_WAIT, worker.task, null, null);
        }
        mPool.execute(worker);
    }

    synchronized void restart(DownloadGroupEntity entity) {
        Worker old = mWorkers.remove(entity);
        if (old != null) {
            old.silent = true;
            old.cancel();
        }
        for (DownloadEntity sub : entity.subs) {
            sub.complete = false;
            sub.currentProgress = 0;
            sub.fileSize = -1;
            new File(sub.filePath + ".part").delete();
        }
        entity.complete = false;
        entity.state = DownloadGroupEntity.STATE_NEW;
        start(entity);
    }

    synchronized void resetState(DownloadGroupEntity entity) {
        if (!mWorkers.containsKey(entity)) {
            entity.state = DownloadGroupEntity.STATE_NEW;
            save();
        }
    }

    synchronized void stop(DownloadGroupEntity entity) {
        Worker worker = mWorkers.get(entity);
        if (worker == null) {
            return;
        }
        worker.cancel();
        if (!worker.started) {
            // still queued: it will not run, report the stop now
            mWorkers.remove(entity);
            entity.state = DownloadGroupEntity.STATE_STOP;
            save();
            post(EV_STOP, worker.task, null, null);
        }
    }

    synchronized void stopAll() {
        for (DownloadGroupEntity entity : new ArrayList<>(mWorkers.keySet())) {
            stop(entity);
        }
    }

    synchronized void remove(DownloadGroupEntity entity) {
        Worker worker = mWorkers.remove(entity);
        if (worker != null) {
            worker.silent = true;
            worker.cancel();
        }
        mGroups.remove(entity);
        save();
    }

    // ---- the download thread ---------------------------------------------------------------

    private final class Worker implements Runnable {
        final DownloadGroupEntity entity;
        final DownloadGroupTask task;
        final boolean resume;
        volatile boolean started;
        volatile boolean stopped;
        volatile boolean silent;
        volatile Call call;
        long lastTick;

        Worker(DownloadGroupEntity entity, boolean resume) {
            this.entity = entity;
            this.task = new DownloadGroupTask(entity);
            this.resume = resume;
        }

        void cancel() {
            stopped = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            synchronized (GroupEngine.this) {
                if (stopped) {
                    return;
                }
                started = true;
                entity.state = DownloadGroupEntity.STATE_RUNNING;
                save();
            }
            post(EV_PRE, task, null, null);
            post(resume ? EV_RESUME : EV_START, task, null, null);
            DownloadEntity current = null;
            Exception error = null;
            try {
                // Files of a group download one after another here, while Aria runs several
                // sub-tasks of a group at once.
                for (DownloadEntity sub : entity.subs) {
                    if (sub.complete && new File(sub.filePath).exists()) {
                        continue;
                    }
                    current = sub;
                    sub.complete = false;
                    if (fetch(sub)) {
                        sub.complete = true;
                        synchronized (GroupEngine.this) {
                            save();
                        }
                        post(EV_RUNNING, task, null, null);
                    }
                    if (stopped) {
                        break;
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            int event;
            synchronized (GroupEngine.this) {
                if (silent) {
                    return;
                }
                if (mWorkers.get(entity) == this) {
                    mWorkers.remove(entity);
                }
                if (stopped) {
                    entity.state = DownloadGroupEntity.STATE_STOP;
                    event = EV_STOP;
                } else if (error != null) {
                    entity.state = DownloadGroupEntity.STATE_FAIL;
                    event = EV_FAIL;
                } else {
                    entity.state = DownloadGroupEntity.STATE_COMPLETE;
                    entity.complete = true;
                    event = EV_COMPLETE;
                }
                save();
            }
            if (event == EV_STOP && current != null && !current.complete) {
                post(EV_SUB_STOP, task, current, null);
            } else if (event == EV_FAIL) {
                Log.w(TAG, "group " + entity.alias + " failed", error);
                post(EV_SUB_FAIL, task, current, error);
            }
            post(event, task, null, error);
        }

        /** Downloads one file (resuming its .part file); false when stopped before the end. */
        private boolean fetch(DownloadEntity sub) throws IOException {
            File dest = new File(sub.filePath);
            File part = new File(sub.filePath + ".part");
            dest.getParentFile().mkdirs();
            long have = part.length();
            Request.Builder builder = new Request.Builder().url(sub.url);
            if (have > 0) {
                builder.header("Range", "bytes=" + have + "-");
            }
            Call c = mClient.newCall(builder.build());
            call = c;
            if (stopped) {
                return false;
            }
            try (Response response = c.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + sub.url);
                }
                if (response.code() != 206) {
                    have = 0;
                }
                long length = response.body().contentLength();
                sub.fileSize = length < 0 ? -1 : have + length;
                sub.currentProgress = have;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(part, have > 0)) {
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (stopped) {
                            return false;
                        }
                        out.write(buffer, 0, read);
                        sub.currentProgress += read;
                        long now = System.currentTimeMillis();
                        if (now - lastTick >= 1000) {
                            lastTick = now;
                            post(EV_RUNNING, task, null, null);
                        }
                    }
                }
            } catch (IOException e) {
                if (stopped) {
                    return false;
                }
                throw e;
            }
            if (dest.exists()) {
                dest.delete();
            }
            if (!part.renameTo(dest)) {
                throw new IOException("cannot move " + part + " to " + dest);
            }
            return true;
        }
    }
}
