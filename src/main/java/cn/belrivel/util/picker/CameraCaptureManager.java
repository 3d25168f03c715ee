/*
 * Prepares a camera capture into a new file and keeps its path so the result can be found after
 * the camera returns. createCaptureIntent must run first, since it sets the path that
 * getCurrentPhotoPath, notifyGallery and saveInstanceState read. The owning screen calls
 * saveInstanceState and restoreInstanceState from its own lifecycle, so a recreated screen still
 * knows the file, then calls notifyGallery once the photo exists.
 */
package cn.belrivel.util.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera intent that writes a new photo into the app's pictures folder, shared through the
 * app's file provider; the photo's path survives the screen's recreation and the gallery is told
 * of it once taken.
 */
public class CameraCaptureManager {

    private static final String KEY_PHOTO_PATH = "camera_capture_photo_path";

    private final Context context;
    private String currentPhotoPath;

    public CameraCaptureManager(Context context) {
        this.context = context;
    }

    public Intent createCaptureIntent() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Throws when external storage gives no folder or the missing folder cannot be created;
        // mkdirs runs only if it is absent.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no pictures folder");
        }
        // Names are JPEG_ plus the yyyyMMdd_HHmmss time, so two captures within the same second
        // get the same name.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        Uri uri;
        try {
            // A file outside the provider's configured paths makes getUriForFile throw
            // IllegalArgumentException, which is rethrown as IOException so callers handle one
            // type.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".opm.fileprovider", photo);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        // The path is stored only after the URI is built, so a failed call keeps the previous
        // path.
        currentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void notifyGallery() {
        if (currentPhotoPath != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(currentPhotoPath)));
            context.sendBroadcast(intent);
        }
    }

    public void saveInstanceState(Bundle outState) {
        if (outState != null && currentPhotoPath != null) {
            outState.putString(KEY_PHOTO_PATH, currentPhotoPath);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PHOTO_PATH)) {
            currentPhotoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }
}
