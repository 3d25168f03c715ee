package com.belrivel.recipesearch.util;

import android.widget.ImageView;

import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.callback.ReshCallback;

public class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * Images load through the host's loader; without the host's callback none loads.
     */
    public static void loadImage(ImageView imageView, String url) {
        ReshCallback callback = RecipeSearchSdk.getInstance().getReshCallBack();
        if (callback != null) {
            callback.onImageLoader(imageView, url);
        }
    }
}
