package cn.belrivel.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The home banner's pages: the pages of BannerAdapter.
 */
public class ImagePagerAdapter extends BannerAdapter {

    public ImagePagerAdapter(Context context, List<String> images) {
        super(context, images);
    }
}
