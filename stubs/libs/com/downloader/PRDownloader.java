// Stand-in for the PRDownloader library (com.downloader), which no registry serves here.
// PRDownloader.download(url, dirPath, fileName).build() gives a request; its start() fetches the
// URL into dirPath/fileName for real on a background thread and reports on the main looper.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Cancels the download with this id: its listener then hears onCancel and nothing more. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
