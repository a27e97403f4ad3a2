package com.evnetia.shortvideo.livevideo.videomaker.utils;

import android.media.MediaScannerConnection;

import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;

/**
 * Hands a saved file to the media scanner, so the gallery and music apps list it.
 */
public class MediaScannerUtil {

    private MediaScannerUtil() {
    }

    /** Scans one file path with the application context; the type is guessed from its extension. */
    public static void scan(String path) {
        MediaScannerConnection.scanFile(MSApplication.getInstance(null), new String[]{path}, null, null);
    }
}
