/*
 * Pages through a list of image URLs as zoomable views in a ViewPager. The constructor builds one
 * PhotoView per URL up front, starts its image load and attaches a tap handler, so the pager only
 * re-parents these views and never creates new ones. Taps report to the click listener with
 * position 0. Long presses report the page position, but only on pages instantiated after
 * setOnItemLongClickListener has been called.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.belrivel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewAdapter extends PagerAdapter {
    /**
     * One view per URL, in URL order; its size is the page count.
     */
    private List<ImageView> imgList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ImagePreviewAdapter(Context context, List<String> imgUrls) {
        for (String imgUrl : imgUrls) {
            final ImageView ivImg = new PhotoView(context);
            ivImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtil.setWidgetNetImage(context, imgUrl, ".jpg!m720", ivImg);
            imgList.add(ivImg);
            PhotoViewAttacher attacher = new PhotoViewAttacher(ivImg);
            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // The position passed here is always 0, so the click listener cannot tell the
                    // pages apart.
                    onItemClickListener.onItemClick(view, 0);
                }
            });
            attacher.update();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = imgList.get(position);
        // 先判断是否已经有父容器,如果有就移除原有的view,防止重复显示
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        container.addView(imageView);
        // The long-click handler is attached when a page is instantiated, so a page already on
        // screen gets the listener only after it is instantiated again.
        if (onItemLongClickListener != null) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(imageView, position);
                    return true;
                }
            });
        }
        return imageView;
    }

    /**
     * Views stay in imgList and are not removed from the container here; instantiateItem detaches
     * a view from its old parent before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
