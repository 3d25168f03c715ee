/*
 * These tests drive ImageCompressManager end to end on real JPEG files under Robolectric, with
 * native graphics so that bitmaps are truly encoded and decoded. Each test writes an input file to
 * the app cache: a noise JPEG of a chosen size and quality, or a text file. It passes the file to
 * compress(), which starts compression and idles the main looper until a callback stores a result
 * string. The test then checks that string, either "ok <compressed path>" or "failed <error>", and
 * for the large photo also the file's byte size and pixel size.
 */
package com.brisafen.imagecompress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.brisafen.imagecompress.bean.Photo;
import com.brisafen.imagecompress.core.CompressConfig;
import com.brisafen.imagecompress.core.IImageCompress;
import com.brisafen.imagecompress.core.ImageCompressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Compressing a photo before it is shared, as the poster screen does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressTest {
    /**
     * Robolectric's application; its cache directory holds the input files that jpeg() writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void largePhotoIsSampledDownAndItsQualityLoweredUntilWithinMaxSize() throws Exception {
        // Noise at 3000×2000 and quality 100 starts far above the 150 KB limit, so both the
        // sampling and the quality loop have to run.
        File photo = jpeg(3000, 2000, 100);
        String result = compress(photo, 150 * 1024);
        assertTrue(result.startsWith("ok"));
        // Strips the three characters "ok " to leave the compressed path.
        File compressed = new File(result.substring(3));
        // A new output file is expected, not the input handed back.
        assertNotEquals(photo, compressed);
        assertTrue(compressed.length() <= 150 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeStream returns no bitmap but fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // 3000 px needs a sample of 4 to fit within 1280 px.
        assertEquals(750, options.outWidth);
        assertEquals(500, options.outHeight);
    }

    @Test
    public void photoWithinBothLimitsIsUsedAsItIs() throws Exception {
        // A small photo at quality 90 is under 800 KB and small on both sides, so the compress
        // path is the input path itself.
        File photo = jpeg(200, 100, 90);
        assertEquals("ok " + photo.getPath(), compress(photo, 800 * 1024));
    }

    @Test
    public void fileThatIsNoImageFails() throws Exception {
        // The .jpg name hides that the content can't be decoded, so only decoding can make it
        // fail.
        File text = new File(context.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        assertTrue(compress(text, 800 * 1024).startsWith("failed"));
    }

    private String compress(File file, int maxSize) throws InterruptedException {
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand back its result.
        final String[] result = new String[1];
        ImageCompressManager.builder(Collections.singletonList(new Photo(file.getPath())),
                new CompressConfig.Builder(context).maxSize(maxSize).create(),
                new IImageCompress.OnCompressResultCallback() {
                    @Override
                    public void onStart(IImageCompress compress) {
                    }

                    @Override
                    public void onCompressSuccess(List<Photo> data) {
                        result[0] = "ok " + data.get(0).getCompressPath();
                    }

                    @Override
                    public void onCompressFailed(List<Photo> data, String error) {
                        result[0] = "failed " + error;
                    }
                }).compress();
        // Each round sleeps 50 ms and then runs any tasks posted to the paused main looper, so
        // callbacks delivered there can fire. The loop stops at the first result or after 600
        // rounds, about 30 s.
        for (int i = 0; i < 600 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here instead of returning null.
        assertNotNull(result[0]);
        return result[0];
    }

    /**
     * A photo of coloured noise, which JPEG can't shrink much.
     */
    private File jpeg(int width, int height, int quality) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seed 1 gives the same pixels, and so the same file sizes, on every run.
        Random random = new Random(1);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // nextInt(0xFFFFFF) gives 0 to 0xFFFFFE for the RGB bits; ORing in 0xFF000000
                // makes each pixel opaque.
                row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            }
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
        // The name depends only on the size, so a second call with the same width and height
        // overwrites the file.
        File file = new File(context.getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file;
    }
}
