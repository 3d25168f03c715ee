/*
 * Queries the media store for images on a new background thread and hands the grouped result to
 * the callback on the main thread. query builds one leading folder with every photo and one folder
 * per bucket name in first-seen order, sharing the same Photo objects between them. Because rows
 * come newest first, each folder's cover is its newest picture. A failed query still yields a list
 * holding the all-pictures folder, possibly empty.
 */
package cn.belrivel.util.picker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.belrivel.model.Photo;
import cn.belrivel.model.PhotoDirectory;

/**
 * Reads the device's pictures, newest first, into folders: first one folder with all of them,
 * then one per album. The bundle's "SHOW_GIF" false leaves GIFs out. Reads off the main thread and
 * answers on it.
 */
public class PhotoLoader {

    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static void loadPhotos(final Context context, final Bundle args, final OnPhotosLoadedCallback callback) {
        // Only the application context reaches the thread, so the calling screen is not held while
        // the query runs.
        final Context appContext = context.getApplicationContext();
        // With no bundle GIFs are shown; the flag hides them only when set to false.
        final boolean showGif = args == null || args.getBoolean(EXTRA_SHOW_GIF, true);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<PhotoDirectory> directories = query(appContext, showGif);
            handler.post(() -> callback.onResultCallback(directories));
        }).start();
    }

    static List<PhotoDirectory> query(Context context, boolean showGif) {
        PhotoDirectory all = new PhotoDirectory();
        all.setName("所有图片");
        Map<String, PhotoDirectory> albums = new LinkedHashMap<>();
        // GIFs are excluded in the query itself, by MIME type, with the type passed as a selection
        // argument.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String path = cursor.getString(1);
                String bucket = cursor.getString(2);
                Photo photo = new Photo(id, path);
                all.getPhotos().add(photo);
                // A null bucket name becomes its own folder under the null key, named null.
                PhotoDirectory album = albums.get(bucket);
                if (album == null) {
                    album = new PhotoDirectory();
                    album.setName(bucket);
                    album.setCoverPath(path);
                    albums.put(bucket, album);
                }
                album.getPhotos().add(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!all.getPhotos().isEmpty()) {
            all.setCoverPath(all.getPhotos().get(0).getPath());
        }
        List<PhotoDirectory> directories = new ArrayList<>();
        directories.add(all);
        directories.addAll(albums.values());
        return directories;
    }
}
