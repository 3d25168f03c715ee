package com.brisafen.imagecompress.core;

import com.brisafen.imagecompress.bean.Photo;

import java.util.List;

/**
 * One compression job over a list of photos.
 */
public interface IImageCompress {

    void compress();

    interface OnCompressResultCallback {
        /**
         * Called on the caller's thread as the job starts.
         */
        void onStart(IImageCompress compress);

        /**
         * Called on the main thread; each photo's compress path is set.
         */
        void onCompressSuccess(List<Photo> data);

        void onCompressFailed(List<Photo> data, String error);
    }
}
