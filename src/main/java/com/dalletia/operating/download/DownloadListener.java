package com.dalletia.operating.download;

import android.content.Context;

/**
 * Outcome of one DownloadHelper download.
 */
public interface DownloadListener {

    void onSuccess(Context context, String localPath);

    void onFailed(Throwable t);
}
