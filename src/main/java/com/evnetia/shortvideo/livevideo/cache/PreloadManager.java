package com.evnetia.shortvideo.livevideo.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fetches the feed's videos ahead of time into ProxyVideoCacheManager's folder, so the next pages
 * start at once. Tasks are added as pages are bound, paused while the list scrolls and resumed
 * when it stops, for the pages ahead of the current one in the scroll direction.
 */
public class PreloadManager {

    /** How many pages ahead of the current one are fetched. */
    private static final int PRELOAD_LENGTH = 2;
    private static PreloadManager sPreloadManager;

    private final File mCacheDir;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** Video URL to its task. */
    private final Map<String, PreloadTask> mTasks = new LinkedHashMap<>();
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context.getApplicationContext());
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) sPreloadManager = new PreloadManager(context);
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String url, int position) {
        PreloadTask task = mTasks.get(url);
        if (task == null) {
            task = new PreloadTask(url);
            mTasks.put(url, task);
        }
        task.position = position;
        if (mIsStartPreload) task.start();
    }

    public synchronized void removePreloadTask(String url) {
        PreloadTask task = mTasks.remove(url);
        if (task != null) task.cancel();
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mTasks.values()) task.cancel();
        mTasks.clear();
    }

    /** Stops fetching the pages that are no longer ahead of position in the scroll direction. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mTasks.values()) {
            if (isReverseScroll ? task.position >= position : task.position <= position) task.cancel();
        }
    }

    /** Fetches the PRELOAD_LENGTH pages ahead of position in the scroll direction. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mTasks.values()) {
            int ahead = isReverseScroll ? position - task.position : task.position - position;
            if (ahead > 0 && ahead <= PRELOAD_LENGTH) task.start();
        }
    }

    /** The cached file when the whole video is there, else the URL itself. */
    public String getPlayUrl(String url) {
        if (url == null) return null;
        File file = cacheFile(url);
        return file.isFile() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        return new File(mCacheDir, Integer.toHexString(url.hashCode()) + ".video");
    }

    private class PreloadTask implements Runnable {
        final String url;
        int position;
        private Future<?> future;
        private volatile boolean cancelled;

        PreloadTask(String url) {
            this.url = url;
        }

        void start() {
            if ((future != null && !future.isDone()) || cacheFile(url).isFile()) return;
            cancelled = false;
            future = mExecutor.submit(this);
        }

        void cancel() {
            cancelled = true;
            if (future != null) future.cancel(false);
        }

        @Override
        public void run() {
            File target = cacheFile(url);
            File part = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
                if (!cancelled) part.renameTo(target);
            } catch (Exception e) {
                Log.d("PreloadManager", "preload failed: " + url + " " + e);
            } finally {
                if (connection != null) connection.disconnect();
                part.delete();
            }
        }
    }
}
