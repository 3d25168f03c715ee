/*
 * ArrayAdapter subclass that builds one set of Universal Image Loader display options on demand
 * and hands it to subclasses through getDisplayImageOptions, so every row shares the same
 * placeholder and caching settings.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import cn.belrivel.R;

/**
 * ArrayAdapter that also gives its rows the image loader's display options.
 */
public class BelrivelArrayAdapter<T> extends ArrayAdapter<T> {

    private DisplayImageOptions options;

    public BelrivelArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    /**
     * Builds the options on the first call and returns the same instance afterwards; the portrait
     * drawable is shown while loading, for an empty URI and on failure, and bitmaps are cached in
     * memory and on disk.
     */
    protected DisplayImageOptions getDisplayImageOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icons_portrait_f)
                    .showImageForEmptyUri(R.drawable.icons_portrait_f)
                    .showImageOnFail(R.drawable.icons_portrait_f)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }
        return options;
    }
}
