/*
 * Creates ImageView pages on demand: instantiateItem builds a page and loads its image, and
 * destroyItem removes it, so only the pages the ViewPager keeps alive exist. The click listener is
 * read at tap time, so it can be set after pages exist.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import cn.belrivel.util.ImageLoader;

/**
 * Banner pages, one image each. With more than one image the pages go round without end: page p
 * shows image p % size, and a tap hands that index on.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageIds;
    private OnItemClickListener onItemClickListener;

    public BannerAdapter(Context context, List<String> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** MarkActivity's name for setOnItemClickListener. */
    public void setClickCallback(OnItemClickListener clickCallback) {
        setOnItemClickListener(clickCallback);
    }

    @Override
    public int getCount() {
        // With Integer.MAX_VALUE pages the loop seems endless. One image gives one page and an
        // empty list gives none, so the modulo below never runs with a size of 0.
        return imageIds.size() > 1 ? Integer.MAX_VALUE : imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView that instantiateItem returns, hence the identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 images, page 7 shows image 7 % 3 = 1, and a tap reports 1, not 7.
        final int index = position % imageIds.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.display(imageIds.get(index), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
