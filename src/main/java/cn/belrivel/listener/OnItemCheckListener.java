package cn.belrivel.listener;

import cn.belrivel.model.Photo;

/**
 * Implementers return false to refuse a check change, as documented below.
 */
public interface OnItemCheckListener {

    /**
     * 选中
     * @param position 选中项的位置
     * @param photo 选中项
     * @param isCheck 是否为选中，false为取消
     * @param currentCount 当前选中的图片
     * @return true为可选中，false为不能选中
     */
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int currentCount);
}
