/*
 * Keeps one shared loader for local image files: loadImage tags the view with the path and shows a
 * cached bitmap at once, otherwise it queues a decode on the fixed pool. The pool thread decodes
 * with a power-of-two sample, caches the result and posts it to the main thread, where the view's
 * tag is checked again before the bitmap is set.
 */
package cn.belrivel.util.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.belrivel.util.ImageUtil;

/**
 * Shows local pictures in image views, scaled down to the view, from a memory cache or from a
 * pool of threads that takes the newest (LIFO) or oldest (FIFO) request first. Web addresses go to
 * ImageUtil. A view that was given another path meanwhile keeps that one.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        // The cache may hold an eighth of the heap limit, counted in kilobytes like sizeOf; a 256
        // MB limit gives 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        // For LIFO, take and poll read the deque's tail while the executor still offers to the
        // tail, so the newest request runs next.
        BlockingQueue<Runnable> queue = type == Type.LIFO ? new LinkedBlockingDeque<Runnable>() {
            @Override
            public Runnable take() throws InterruptedException {
                return takeLast();
            }

            @Override
            public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
                return pollLast(timeout, unit);
            }
        } : new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * Only the first call's count and type are used; later calls get the existing loader whatever
     * they pass.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            ImageUtil.displayImage(imageView.getContext(), path, imageView);
            return;
        }
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The larger of the view's width and a third of the screen, so an unmeasured view of width
        // 0 on a 1080 px screen still asks for 360.
        final int width = Math.max(imageView.getWidth(), imageView.getResources().getDisplayMetrics().widthPixels / 3);
        executor.execute(() -> {
            final Bitmap bitmap = decode(path, width);
            if (bitmap == null) {
                return;
            }
            cache.put(path, bitmap);
            handler.post(() -> {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap decode(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the width still reaches the request; width 4000 with
        // request 360 gives 8, a 500 px wide bitmap.
        while (options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
