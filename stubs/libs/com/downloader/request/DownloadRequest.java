// Stand-in for the PRDownloader library (com.downloader), which no registry serves here.
// One download: start() fetches the URL with HttpURLConnection on its own thread, writes it to a
// ".part" file that is renamed to dirPath/fileName once complete (so a failed download leaves no
// file behind), and posts start, progress, completion and error callbacks on the main looper.
// PRDownloader.cancel(id) stops it: the part file is removed and only onCancel is delivered after.
// The app never pauses a download, so the pause listener is only stored.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /**
     * The stub only stores this listener and never calls it, since it has no way to pause a
     * download; the library calls onPause when a download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id (never 0). */
    public int start(final OnDownloadListener listener) {
        final int id = NEXT_ID.getAndIncrement();
        RUNNING.put(id, this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
                RUNNING.remove(id);
            }
        }, "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    /** Called on the main thread; events already posted are dropped as they come due. */
    public static void cancel(int id) {
        DownloadRequest request = RUNNING.remove(id);
        if (request == null || request.cancelled) {
            return;
        }
        request.cancelled = true;
        if (request.onCancelListener != null) {
            request.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.onCancelListener.onCancel();
                }
            });
        }
    }

    private void download(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
        }
        File target = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                postError(listener, new Error(true, "HTTP " + status));
                return;
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dirPath);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            // A new FileOutputStream empties any earlier part file, so every start fetches from
            // byte zero, whereas the library can resume a paused download from where it stopped.
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                part.delete();
                return;
            }
            postProgress(done, total > 0 ? total : done);
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onDownloadComplete();
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            part.delete();
            postError(listener, new Error(false, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // The app divides by totalBytes, so progress is reported only once a size is known.
    private void postProgress(final long current, final long total) {
        if (onProgressListener == null || total <= 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressListener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    private void postError(final OnDownloadListener listener, final Error error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onError(error);
                }
            }
        });
    }
}
