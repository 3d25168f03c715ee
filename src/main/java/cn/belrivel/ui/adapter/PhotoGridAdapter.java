/*
 * Shows the current directory's photos as a RecyclerView grid for picking, building on
 * SelectableAdapter's photoDirectories, getCurrentPhotos and selection state. Each cell loads its
 * image with Glide at one third of the screen width, shows whether it is selected, and toggles
 * selection on tap unless an OnItemCheckListener refuses. Paths listed in mAlreadySelectImgPath
 * get an already-selected mark and have no click handlers. getSelectedPhotoPaths turns the
 * selection into path strings for the caller.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.listener.OnItemCheckListener;
import cn.belrivel.listener.OnPhotoClickListener;
import cn.belrivel.model.Photo;
import cn.belrivel.model.PhotoDirectory;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：图片选择adapter
 * </p>
 */
public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {

    /**
     * getItemViewType returns this for every position, so there is one cell type.
     */
    public static final int ITEM_TYPE_PHOTO = 101;

    private OnItemCheckListener onItemCheckListener = null;
    private OnPhotoClickListener onPhotoClickListener = null;

    private Context mContext;
    /**
     * Square decode size in pixels shared by every cell, computed once in the constructor.
     */
    private final int imageSize;
    private LayoutInflater inflater;
    /**
     * Paths that are shown as already selected and cannot be toggled; may be null.
     */
    private ArrayList<String> mAlreadySelectImgPath;

    public PhotoGridAdapter(Context mContext, List<PhotoDirectory> photoDirectories, ArrayList<String> mAlreadySelectImgPath) {
        this.photoDirectories = photoDirectories;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Integer division of the display width, e.g. 1080 / 3 = 360 and 1081 / 3 = 360, since the
        // remainder is dropped.
        imageSize = metrics.widthPixels / 3;
        this.mAlreadySelectImgPath = mAlreadySelectImgPath;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.picker_item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // This is always true, because getItemViewType returns ITEM_TYPE_PHOTO for every position.
        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            final Photo photo = getCurrentPhotos().get(position);
            // override makes Glide decode to imageSize square, and centerCrop fills that square;
            // thumbnail(0.5f) shows a half-size version first.
            Glide
                    .with(mContext)
                    .load(photo.getPath())
                    .centerCrop()
                    .dontAnimate()
                    .thumbnail(0.5f)
                    .override(imageSize, imageSize)
                    .placeholder(R.mipmap.picker_pic_default)
                    .error(R.drawable.picker_broken_image_black_48dp)
                    .into(holder.ivPhoto);
            // The state is captured at bind time and passed to OnItemCheck. After a toggle,
            // notifyItemChanged rebinds the cell, so the captured value is refreshed.
            final boolean isChecked = isSelected(photo);
            holder.vSelected.setSelected(isChecked);
            holder.ivPhoto.setSelected(isChecked);

            if (mAlreadySelectImgPath != null && mAlreadySelectImgPath.contains(photo.getPath())) {
                holder.mAlreadySelected.setVisibility(View.VISIBLE);
                holder.vSelected.setVisibility(View.GONE);
                // Listeners are cleared because a recycled holder may still carry the handlers set
                // when it last showed a selectable photo.
                holder.ivPhoto.setOnClickListener(null);
                holder.vSelected.setOnClickListener(null);
            } else {
                holder.mAlreadySelected.setVisibility(View.GONE);
                holder.vSelected.setVisibility(View.VISIBLE);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the photo first tells the photo listener, passing false, and
                        // this happens even if the check below then refuses the toggle.
                        if (onPhotoClickListener != null) {
                            onPhotoClickListener.onClick(view, position, false);
                        }
                        if (onItemCheckListener != null) {
                            // The listener gets the position, the photo, its current state and the
                            // current selection count; returning false leaves the selection
                            // unchanged.
                            if (!onItemCheckListener.OnItemCheck(position, photo, isChecked, getSelectedPhotos().size())) {
                                return;
                            }
                        }
                        toggleSelection(photo);
                        // Rebinds only this cell so its selected look and captured state match the
                        // new selection.
                        notifyItemChanged(position);
                    }
                });
                holder.vSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemCheckListener != null) {
                            if (!onItemCheckListener.OnItemCheck(position, photo, isChecked, getSelectedPhotos().size())) {
                                return;
                            }
                        }
                        toggleSelection(photo);
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 with no directories, so getCurrentPhotos is only called when at least one
        // directory exists.
        return photoDirectories == null || photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        // The capacity is set to the selection count; paths are added in selectedPhotos' iteration
        // order.
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());
        for (Photo photo : selectedPhotos) {
            selectedPhotoPaths.add(photo.getPath());
        }

        return selectedPhotoPaths;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private View vSelected;
        private View mAlreadySelected;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            mAlreadySelected = itemView.findViewById(R.id.iv_already_selected);
        }
    }
}
