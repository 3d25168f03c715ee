/*
 * Downloads one URL into the app's external Downloads folder through the system DownloadManager
 * and reports the outcome to an optional listener. download builds the request, registers a
 * receiver for completion broadcasts, enqueues the request and marks the URL as in progress. The
 * receiver then looks up the stored download id, records success or failure with
 * OpmDownloadManager, calls the listener and unregisters itself. The url, path and downloadId
 * fields are shared between download and the receiver. Set the listener before calling download.
 */
package com.dalletia.operating.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class DownloadHelper {
    private DownloadManager downloadManager;
    private BroadcastReceiver receiver;
    private DownloadListener listener;
    private Context context;
    /**
     * Set from enqueue. The receiver only queries this id, so a broadcast for any other download
     * still leads to a lookup of this one.
     */
    private long downloadId;
    private String url;
    private String name;
    /**
     * The absolute file path chosen in download. It is passed to the listener on success.
     */
    private String path;

    public DownloadHelper(Context context, String url) {
        // The file name is the last path segment of the URL, with any query string removed.
        this(context, url, getFileNameByUrl(url));
    }

    public DownloadHelper(Context context, String url, String name) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // If no row matches the id, the receiver gives up and unregisters without
                    // calling the listener.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            // The download is still in progress, so the receiver stays registered
                            // and waits for a later broadcast.
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                cursor.close();
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // Replaces the empty-path flag written when the download started
                                // with the finished file path.
                                OpmDownloadManager.getInstance().addDownloadFlag(url, path);
                                if (listener != null) {
                                    listener.onSuccess(context, path);
                                }
                                cursor.close();
                                context.unregisterReceiver(receiver);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                OpmDownloadManager.getInstance().removeDownloadFlag(url);
                                if (listener != null) {
                                    listener.onFailed(new Exception("下载失败"));
                                }
                                cursor.close();
                                context.unregisterReceiver(receiver);
                                break;
                        }
                    } else {
                        cursor.close();
                        context.unregisterReceiver(receiver);
                    }
                } catch (Exception e) {
                    // On any exception the receiver still tries to unregister. The
                    // IllegalArgumentException thrown when it is no longer registered is ignored.
                    e.printStackTrace();
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        };
        // Only the application context is kept, so the helper holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.name = name;
    }

    public DownloadHelper setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(false);//漫游网络是否可以下载

            //在通知栏中显示，下载完成后仍显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setTitle(name);
            request.setDescription("正在下载中......");
            request.setVisibleInDownloadsUi(true);

            //应用外部存储目录下的Download文件夹
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            request.setDestinationUri(Uri.fromFile(file));
            // path is stored before enqueuing so the receiver can report it on success.
            path = file.getAbsolutePath();
            // The DownloadManager is fetched once and then reused, including by the receiver's
            // query.
            if (downloadManager == null) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            if (downloadManager != null) {
                // Registering before enqueue means the receiver is already listening when a
                // completion broadcast arrives.
                context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                downloadId = downloadManager.enqueue(request);
            }
            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();

            // Marks the URL as downloading with an empty path. The receiver later replaces this
            // flag on success or removes it on failure.
            OpmDownloadManager.getInstance().addDownloadFlag(url, "");
        } catch (Exception e) {
            // A failure while building or enqueuing the request reaches the listener's onFailed
            // with the original exception.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    /**
     * Example: for "dl/app.apk?v=2", the text after the last slash is "app.apk?v=2", and cutting
     * at "?" leaves "app.apk". With no slash, lastIndexOf gives -1, so +1 starts at 0 and the
     * whole string is used.
     */
    private static final String getFileNameByUrl(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int location = fileName.contains("?") ? fileName.indexOf("?") : fileName.length();
        return fileName.substring(0, location);
    }
}
