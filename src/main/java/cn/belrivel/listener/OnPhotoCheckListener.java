package cn.belrivel.listener;

public interface OnPhotoCheckListener {
}
