package com.evnetia.shortvideo.livevideo.apputils;

import java.util.Locale;

/** File helpers. */
public final class FileUtils {

    private static final double BYTES_PER_MB = 1024d * 1024d;

    private FileUtils() {
    }

    /**
     * Download progress as "current/total" in megabytes with one decimal, for example
     * 1258291 of 3565158 bytes gives "1.2 MB/3.4 MB".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    private static String getBytesToMBString(long bytes) {
        return String.format(Locale.ENGLISH, "%.1f MB", bytes / BYTES_PER_MB);
    }
}
