/*
 * Hook that fills the given view with an image from a name and URL.
 */
package com.dalletia.operating.loader;

import android.widget.ImageView;

public interface ImageLoader {

    public void loadImage(ImageView imageView, String resName, String imgUrl);

}
