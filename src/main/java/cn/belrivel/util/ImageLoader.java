package cn.belrivel.util;

import android.widget.ImageView;

/**
 * Shows server images by id (or full url) in image views, through ImageUtil.
 */
public class ImageLoader {

    public static void display(String imageId, ImageView imageView) {
        if (imageView != null) {
            ImageUtil.displayImage(imageView.getContext(), ImageUtil.getImageUrl(imageId), imageView);
        }
    }

    /** The suffix (such as ".jpg!m720") picks the server's size of the image. */
    public static void displayWithSuffix(String imageId, String suffix, ImageView imageView) {
        if (imageView != null) {
            ImageUtil.setWidgetNetImage(imageView.getContext(), imageId, suffix, imageView);
        }
    }

    public static void display(String imageId, String suffix, ImageView imageView) {
        displayWithSuffix(imageId, suffix, imageView);
    }

    public static void load(String imageId, String suffix, ImageView imageView) {
        displayWithSuffix(imageId, suffix, imageView);
    }
}
