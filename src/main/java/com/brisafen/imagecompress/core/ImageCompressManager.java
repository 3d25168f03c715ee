/*
 * compress reports onStart, then one worker thread compresses the photos in order, sets each
 * compress path and posts a single result to the main thread. Per photo, only the bounds are read
 * first, and the path is returned untouched when both limits hold. Otherwise a sampled bitmap is
 * decoded, its JPEG quality is lowered, and the bytes are written into the config's output
 * directory.
 */
package com.brisafen.imagecompress.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.brisafen.imagecompress.bean.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Compresses photos on a worker thread: first the picture is sampled down by powers of two until
 * its longest side is within maxPixel, then the JPEG quality steps down from 90 by 10 (to 10 at
 * the least) until the file is within maxSize. A photo already within both limits is used as it is.
 */
public class ImageCompressManager implements IImageCompress {
    private static final int START_QUALITY = 90;
    private static final int QUALITY_STEP = 10;

    private final List<Photo> photos;
    private final CompressConfig config;
    private final OnCompressResultCallback callback;
    /**
     * Bound to the main looper, so both result callbacks run on the UI thread whichever thread
     * called compress.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCompressManager(List<Photo> photos, CompressConfig config, OnCompressResultCallback callback) {
        this.photos = photos;
        this.config = config;
        this.callback = callback;
    }

    public static ImageCompressManager builder(List<Photo> photos, CompressConfig config, OnCompressResultCallback callback) {
        return new ImageCompressManager(photos, config, callback);
    }

    @Override
    public void compress() {
        if (callback != null) {
            callback.onStart(this);
        }
        new Thread(() -> {
            String error = null;
            // The first IOException ends the loop. Photos before it keep their new path, the
            // failing one and the rest keep their old one, and onCompressFailed gets the
            // exception's message.
            try {
                for (Photo photo : photos) {
                    photo.setCompressPath(compress(photo.getOriginalPath()));
                }
            } catch (IOException e) {
                error = e.getMessage();
            }
            // Copied into an effectively final local so the posted lambda can read it.
            final String result = error;
            mainHandler.post(() -> {
                // A null callback still runs the work; only the reporting is skipped.
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onCompressSuccess(photos);
                } else {
                    callback.onCompressFailed(photos, result);
                }
            });
        }, "image-compress").start();
    }

    private String compress(String path) throws IOException {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        // With inJustDecodeBounds set, no pixels load, and a file the decoder can't read leaves
        // non-positive sizes.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Both limits must hold to skip. For example, a 1000 px photo of 300 KB under the default
        // 200 KB limit is still recompressed.
        if (longSide <= config.getMaxPixel() && source.length() <= config.getMaxSize()) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(longSide, config.getMaxPixel());
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Stops at quality 10 even if the bytes are still too large, so the output can exceed
        // maxSize. At most nine encodes run: 90, 80, down to 10.
        while (out.size() > config.getMaxSize() && quality > QUALITY_STEP) {
            quality -= QUALITY_STEP;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bytes are already in out, so the bitmap is freed before the file write.
        bitmap.recycle();
        File dir = config.getOutputDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        // A millisecond prefix plus the source name without its extension, always ending in .jpg.
        // For example, IMG_1.png becomes <millis>_IMG_1.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target.getAbsolutePath();
    }

    /**
     * Opens a fresh stream per call, because the bounds pass and the pixel pass each consume one.
     * Try-with-resources closes it even when decoding throws.
     */
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The smallest power of two that brings longSide within maxPixel, e.g. 4000 px with 1280
     * gives 4.
     */
    static int sampleSize(int longSide, int maxPixel) {
        int sample = 1;
        // Integer division; sample stays 1 when longSide already fits.
        while (longSide / sample > maxPixel) {
            sample *= 2;
        }
        return sample;
    }
}
