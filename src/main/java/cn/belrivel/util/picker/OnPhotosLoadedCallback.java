package cn.belrivel.util.picker;

import java.util.List;

import cn.belrivel.model.PhotoDirectory;

/**
 * Receives the device's picture folders once PhotoLoader has read them.
 */
public interface OnPhotosLoadedCallback {
    void onResultCallback(List<PhotoDirectory> directories);
}
