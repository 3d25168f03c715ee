package cn.belrivel.util;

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
        if (imageView != null) {
            ImageUtil.displayImage(imageView.getContext(), ImageUtil.getImageUrl(url), imageView);
        }
    }

    /** The image at the size the width asks for; type picks the server's square (true) or plain sizes. */
    public static void loadImage(String imageId, float width, ImageView imageView, boolean type) {
        if (imageView != null) {
            ImageUtil.setWidgetNetImageWithSizeGlide(imageView.getContext(), imageId, width, imageView, type);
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
