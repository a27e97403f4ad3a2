package com.evnetia.shortvideo.livevideo.cache;

import android.content.Context;

import java.io.File;

/**
 * Where PreloadManager keeps the videos it fetched ahead of time: a folder in the app's cache.
 */
public class ProxyVideoCacheManager {

    private ProxyVideoCacheManager() {
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        if (!dir.isDirectory()) dir.mkdirs();
        return dir;
    }

    /** Deletes every cached video. */
    public static void clearAllCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) return;
        for (File f : files) f.delete();
    }
}
