package cn.belrivel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps as JPEG bytes (for share thumbnails) and photos turned upright by their EXIF orientation.
 */
public class ImageDeal {

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * A photo taken on its side is saved upright as a copy in the image folder, whose path is
     * returned; an upright photo, or one that can't be read, keeps its own path.
     */
    public static String rotateImageFileByExif(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File dir = new File(FileTool.url);
            dir.mkdirs();
            File out = new File(dir, "rotate_" + new File(path).getName());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out.getPath();
        } catch (Exception e) {
            return path;
        }
    }
}
