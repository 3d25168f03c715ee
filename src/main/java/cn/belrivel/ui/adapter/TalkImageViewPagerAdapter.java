/*
 * Pages a list of image strings in a ViewPager, building one ImageView per page, loading its image
 * through ImageUtil and passing taps and long presses to listeners the caller sets. The object
 * returned to the pager is the view itself, so isViewFromObject can match by identity and
 * destroyItem can remove that view from the container.
 */
package cn.belrivel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.belrivel.R;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.util.ImageUtil;

import java.util.List;

public class TalkImageViewPagerAdapter extends PagerAdapter {
    private final List<String> imageList;

    public TalkImageViewPagerAdapter(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_talk_more_pic_image, null);
        // The item listener is read when the tap happens, so it may be set after pages exist; the
        // position passed on is the one captured when this page was built.
        imageView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        // The long-press listener is copied when the page is built, so pages made before
        // setOnItemLongClickListener keep the earlier value.
        imageView.setOnLongClickListener(onLongClickListener);
        ImageUtil.setWidgetNetImage(container.getContext(), imageList.get(position), ".jpg!m480", imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View.OnLongClickListener onLongClickListener;

    public void setOnItemLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
