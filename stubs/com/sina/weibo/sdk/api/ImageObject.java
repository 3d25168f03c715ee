// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo client is found, so nothing is shared.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    /** No Weibo client takes the share here: the image goes nowhere. */
    public void setImageObject(Bitmap bitmap) {
    }
}
