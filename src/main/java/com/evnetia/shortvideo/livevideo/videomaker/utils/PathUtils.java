package com.evnetia.shortvideo.livevideo.videomaker.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders for downloaded sounds and recorded clips, beside the app's saved-video folder.
 */
public class PathUtils {

    /** The folder sounds are downloaded to, created when missing. */
    public static String getAudioSavedDirPath() {
        return dir(Environment.DIRECTORY_MUSIC, "ShortVideo");
    }

    /** A new file path for a clip recorded now. */
    public static String getRecordVideoPath() {
        return dir(Environment.DIRECTORY_MOVIES, "ShortVideo" + File.separator + "record")
                + File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
    }

    private static String dir(String type, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
