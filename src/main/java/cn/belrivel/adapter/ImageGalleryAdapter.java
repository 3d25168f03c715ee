/*
 * Shows a grid of chosen image paths followed by an add tile, and keeps a parallel list of those
 * paths. Rows of type 0 are images bound from a path, each with a close button that removes the
 * row. The type 1 row is the shared add-tile bean, which calls OnResultCallback.onAddImage when
 * tapped. addImage and removeImage edit the adapter's data directly and send matching item
 * notifications. Each takes the tile out or puts it back so that it sits last and appears only
 * while fewer than the maximum number of images are held.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.ImageGalleryBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图片使用中的图片列表，添加图片adapter
 */
public class ImageGalleryAdapter extends BaseMultiItemQuickAdapter<ImageGalleryBean, BaseViewHolder> {

    /**
     * 添加图片默认最多选中9张
     */
    private static final int MAX_COUNT = 9;

    /**
     * Single sentinel for the add tile; the same instance is put back each time so that
     * lastIndexOf, remove and contains can find it.
     */
    private ImageGalleryBean mAddImageBean = new ImageGalleryBean(true);

    private OnResultCallback mOnResultCallback;

    /**
     * Upper bound on image rows; once it is reached, the add tile is left out.
     */
    private int mMaxCount = MAX_COUNT;

    /**
     * Paths in the order they were added, kept alongside the image rows and returned by
     * getImagePathList.
     */
    private ArrayList<String> imgPathList = new ArrayList<>();

    public ImageGalleryAdapter(List<String> imgPathList, int maxCount) {
        super(null);
        addItemType(0, R.layout.adapter_gallery_img);
        addItemType(1, R.layout.adapter_gallery_add_view);
        mMaxCount = maxCount;
        addImage(imgPathList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageGalleryBean item) {
        if (helper.getItemViewType() == 0) {
            ImageView ivImage = helper.getView(R.id.iv_img);
            ImageUtil.displayImage(mContext, item.getImgPath(), ivImage);
            helper.getView(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier removals shift the
                    // position this row was bound at. A row already removed, still animating
                    // out, has no position left and is not removed again.
                    int position = helper.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        removeImage(position);
                    }
                }
            });
        } else if (helper.getItemViewType() == 1) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnResultCallback != null){
                        mOnResultCallback.onAddImage();
                    }
                }
            });
        }
    }

    /**
     * 添加文件
     * @param imgPathList
     */
    public void addImage(List<String> imgPathList) {
        if (imgPathList == null || imgPathList.size() == 0) {
            return;
        }
        int count = 0;
        // New rows start at the add tile's current index, or at the end of the list when no tile
        // is shown, for example 0 for a fresh adapter.
        int indexAdd = mData.lastIndexOf(mAddImageBean);
        if (indexAdd == -1) {
            indexAdd = mData.size();
        }
        ImageGalleryBean galleryBean;
        mData.remove(mAddImageBean);
        for (String imgPath : imgPathList) {
            galleryBean = new ImageGalleryBean(imgPath);
            mData.add(galleryBean);
            this.imgPathList.add(imgPath);
            count++;
        }
        // The tile was removed above, so the size here counts images only; with a maximum of 9,
        // nine images leave no tile.
        if (mData.size() < mMaxCount) {
            mData.add(mAddImageBean);
            count++;
        }
        // The first new image takes the add tile's place; the rest are inserted after it.
        notifyItemChanged(indexAdd);
        // Example: with 2 images and the tile, adding 3 gives indexAdd 2 and count 4 including the
        // new tile, so row 2 changes and 3 rows are inserted from row 3, for 6 rows in all.
        notifyItemRangeInserted(indexAdd + 1, count - 1);
    }

    /**
     * 移除图片
     *
     * @param position
     */
    private void removeImage(int position) {
        ImageGalleryBean item = mData.get(position);
        // The path is removed by value, so when paths repeat the first matching entry goes.
        this.imgPathList.remove(item.getImgPath());
        mData.remove(position);
        notifyItemRemoved(position);
        // Removing an image from a full list frees a slot, so the add tile returns at the end.
        if (!mData.contains(mAddImageBean)) {
            mData.add(mAddImageBean);
            notifyItemInserted(mData.size() - 1);
        }
    }

    /**
     * 获得已选中图片数量
     *
     * @return
     */
    public int getSelectImageCount() {
        int length = mData.size();
        // The count excludes the tile row.
        if (mData.contains(mAddImageBean)) {
            length--;
        }
        return length;
    }

    public ArrayList<String> getImagePathList() {
        return imgPathList;
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        mOnResultCallback = onResultCallback;
    }

    public interface OnResultCallback{

        /**
         * 添加图片
         */
        void onAddImage();
    }

}
