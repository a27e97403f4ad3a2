// Stand-in for the PRDownloader library (com.downloader), which no registry serves here.
// Bytes written so far and the size the server announced.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
