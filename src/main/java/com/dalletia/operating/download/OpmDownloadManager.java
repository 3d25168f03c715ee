package com.dalletia.operating.download;

import android.text.TextUtils;

import com.dalletia.operating.response.MaterialResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the apk downloads of this process by url: "" while one runs, the file's path once it
 * has finished.
 */
public class OpmDownloadManager {
    private static final OpmDownloadManager instance = new OpmDownloadManager();
    private final Map<String, String> downloads = new HashMap<>();

    private OpmDownloadManager() {
    }

    public static OpmDownloadManager getInstance() {
        return instance;
    }

    /**
     * null when the material's apk is not downloaded (or its file is gone), "" while it downloads,
     * else the local path.
     */
    public synchronized String getLocalApk(MaterialResult material) {
        String url = material.getSkipLinks();
        String path = downloads.get(url);
        if (path == null || TextUtils.isEmpty(path)) {
            return path;
        }
        if (!new File(path).exists()) {
            downloads.remove(url);
            return null;
        }
        return path;
    }

    public synchronized void addDownloadFlag(String url, String path) {
        downloads.put(url, path);
    }

    public synchronized void removeDownloadFlag(String url) {
        downloads.remove(url);
    }
}
