package cn.belrivel.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * A grid of picked images (their paths) over one cell layout: CommonAdapter for image paths.
 */
public abstract class ImageGridAdapter extends CommonAdapter<String> {

    public ImageGridAdapter(Context context, List<String> imagePaths, int layoutId) {
        super(context, imagePaths, layoutId);
    }
}
