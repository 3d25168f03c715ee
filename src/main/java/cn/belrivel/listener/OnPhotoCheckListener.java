/*
 * Reports a photo's checked state at a position, with the selected count.
 */
package cn.belrivel.listener;

import cn.belrivel.model.Photo;

public interface OnPhotoCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
