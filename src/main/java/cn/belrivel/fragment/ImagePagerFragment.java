/*
 * Shows the given photo paths in a black ViewPager whose pages are plain ImageViews made on
 * demand. newInstance packs the paths, the start index and the tapped cell's screen position and
 * size into the arguments, and every later step reads them back from there. On first creation the
 * pager starts scaled down and moved onto that cell, then animates to full screen.
 * runExitAnimation reverses this, using the pager's measured size.
 */
package cn.belrivel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.model.Photo;
import cn.belrivel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size preview of the picker's photos, opened at the tapped one. It grows out of the tapped
 * cell (its screen location and size) and shrinks back into it in runExitAnimation.
 */
public class ImagePagerFragment extends Fragment {

    private static final String ARG_PATHS = "PATHS";
    private static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    private static final String ARG_THUMBNAIL_LEFT = "THUMBNAIL_LEFT";
    private static final String ARG_THUMBNAIL_TOP = "THUMBNAIL_TOP";
    private static final String ARG_THUMBNAIL_WIDTH = "THUMBNAIL_WIDTH";
    private static final String ARG_THUMBNAIL_HEIGHT = "THUMBNAIL_HEIGHT";
    /**
     * In milliseconds; shared by the enter and exit animations.
     */
    private static final long ANIM_DURATION = 200;

    private ViewPager viewPager;

    /**
     * Only the paths go into the arguments. screenLocation must hold at least x and y, as filled
     * by getLocationOnScreen.
     */
    public static ImagePagerFragment newInstance(List<Photo> photos, int currentItem, int[] screenLocation, int thumbnailWidth, int thumbnailHeight) {
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        args.putInt(ARG_THUMBNAIL_LEFT, screenLocation[0]);
        args.putInt(ARG_THUMBNAIL_TOP, screenLocation[1]);
        args.putInt(ARG_THUMBNAIL_WIDTH, thumbnailWidth);
        args.putInt(ARG_THUMBNAIL_HEIGHT, thumbnailHeight);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments from newInstance; without them getArguments() is null and this
        // line throws.
        final List<String> paths = getArguments().getStringArrayList(ARG_PATHS);
        viewPager = new ViewPager(getActivity());
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                ImageUtil.displayImage(container.getContext(), (Object) paths.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes each page the pager no longer keeps, so views don't pile up as the user
                // swipes.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so there are pages to move to.
        viewPager.setCurrentItem(getArguments().getInt(ARG_CURRENT_ITEM));
        // Runs only on first creation; a fragment restored after a configuration change appears at
        // full size.
        if (savedInstanceState == null) {
            runEnterAnimation();
        }
        return viewPager;
    }

    private void runEnterAnimation() {
        // Pivot at the top-left corner, so scaling shrinks toward the origin and the translation
        // alone places that corner on the cell.
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        // The pager has no laid-out size yet, so the screen's pixel size stands in for it. A
        // 360×360 cell on a 1080×1920 screen gives scaleX 0.333 and scaleY 0.1875.
        float scaleX = getArguments().getInt(ARG_THUMBNAIL_WIDTH) / (float) getResources().getDisplayMetrics().widthPixels;
        float scaleY = getArguments().getInt(ARG_THUMBNAIL_HEIGHT) / (float) getResources().getDisplayMetrics().heightPixels;
        viewPager.setScaleX(scaleX);
        viewPager.setScaleY(scaleY);
        viewPager.setTranslationX(getArguments().getInt(ARG_THUMBNAIL_LEFT));
        viewPager.setTranslationY(getArguments().getInt(ARG_THUMBNAIL_TOP));
        // Grows back to scale 1 with no offset over 200 ms.
        viewPager.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1).translationX(0).translationY(0);
    }

    /** Shrinks the pager back into the tapped cell, then runs endAction (the caller pops it). */
    public void runExitAnimation(final Runnable endAction) {
        // Uses the pager's real size now that it is laid out. A zero width or height would give an
        // infinite or NaN scale, so 0 is used instead; endAction runs when the shrink finishes.
        float scaleX = getArguments().getInt(ARG_THUMBNAIL_WIDTH) / (float) viewPager.getWidth();
        float scaleY = getArguments().getInt(ARG_THUMBNAIL_HEIGHT) / (float) viewPager.getHeight();
        viewPager.animate().setDuration(ANIM_DURATION)
                .scaleX(viewPager.getWidth() == 0 ? 0 : scaleX)
                .scaleY(viewPager.getHeight() == 0 ? 0 : scaleY)
                .translationX(getArguments().getInt(ARG_THUMBNAIL_LEFT))
                .translationY(getArguments().getInt(ARG_THUMBNAIL_TOP))
                .withEndAction(endAction);
    }
}
