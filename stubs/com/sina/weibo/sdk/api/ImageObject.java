// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo client is found, so nothing is shared.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImageObject() {
        return bitmap;
    }
}
