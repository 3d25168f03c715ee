/*
 * Starts the system album picker or the camera through AvoidResultManager and turns the result
 * into a file path for the callback. An album pick is resolved to a path by
 * ImageTools.getFilePath. A camera result is read as the Bitmap in the "data" extra and written as
 * a JPEG into the app's cache directory. The callback is called only on success; cancelled, empty
 * or unreadable results end without a call.
 */
package cn.belrivel.widget.dialog.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.video.supports.ImageTools;

/**
 * Gets pictures from the system's gallery and camera; the camera's photo is saved in the app's
 * cache under the given name.
 */
public class SystemImagePickerStrategy implements IImagePickerStrategy {

    /**
     * These request codes go to AvoidResultManager; the result handlers below never check the code
     * they get back.
     */
    private static final int REQUEST_ALBUM = 3001;
    private static final int REQUEST_CAMERA = 3002;

    private final FragmentActivity mActivity;
    private final String mName;

    public SystemImagePickerStrategy(FragmentActivity activity, String name) {
        mActivity = activity;
        mName = name;
    }

    @Override
    public void obtainPictures(final PicturePickDialog.OnGetPictureCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        new AvoidResultManager(mActivity).startForResult(intent, REQUEST_ALBUM, new AvoidResultManager.OnResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Nothing is reported unless the result is RESULT_OK, an Intent came back and a
                // callback is set.
                if (resultCode == Activity.RESULT_OK && data != null && callback != null) {
                    String path = ImageTools.getFilePath(mActivity, data.getData());
                    // If ImageTools cannot resolve the URI to a path, no callback is made.
                    if (path != null) {
                        callback.onResult(path);
                    }
                }
            }
        });
    }

    @Override
    public void takePhotos(final PicturePickDialog.OnGetPictureCallback callback) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new AvoidResultManager(mActivity).startForResult(intent, REQUEST_CAMERA, new AvoidResultManager.OnResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null || callback == null) {
                    return;
                }
                // Without an output URI, the camera app returns only a small Bitmap in the "data"
                // extra; anything else found there is ignored.
                Object photo = data.getExtras().get("data");
                if (!(photo instanceof Bitmap)) {
                    return;
                }
                // The name plus the current time keeps the files apart; the name
                // "updateUserAvatar" gives updateUserAvatar_<millis>.jpg.
                File file = new File(mActivity.getCacheDir(), mName + "_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // The callback sits inside the try, so a failed write skips it. JPEG quality
                    // is 90 of 100, and try-with-resources closes the stream.
                    callback.onResult(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
