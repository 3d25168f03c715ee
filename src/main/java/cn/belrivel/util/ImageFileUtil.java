package cn.belrivel.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.belrivel.MyApplication;

/**
 * Image loading for the older screens: urls and server image ids through ImageUtil, the
 * universal-image-loader options they use, and the clearing of its caches.
 */
public class ImageFileUtil {

    public static void displayImage(String url, ImageView imageView) {
        cn.belrivel.util.ImageLoader.display(url, imageView);
    }

    /** The image with the server's size suffix (such as ".jpg!s4"). */
    public static void displayImage(String imageId, String suffix, ImageView imageView) {
        cn.belrivel.util.ImageLoader.displayWithSuffix(imageId, suffix, imageView);
    }

    public static void displayImage(String imageId, float width, ImageView imageView, boolean type) {
        loadImage(imageId, width, imageView, type);
    }

    /** The image at the size the width asks for; type picks the server's square (true) or plain sizes. */
    public static void loadImage(String imageId, float width, ImageView imageView, boolean type) {
        if (imageView != null) {
            ImageUtil.setWidgetNetImageWithSizeGlide(imageView.getContext(), imageId, width, imageView, type);
        }
    }

    /** The file path of a file uri, or of a content uri through its media data column; null when none is found. */
    public static String getFilePath(Uri uri, ContentResolver resolver) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static DisplayImageOptions getDisplayOptions() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(MyApplication.getInstance()));
        }
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void clearCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
