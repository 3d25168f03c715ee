package cn.belrivel.ui;

/**
 * The large photo of an image id ("_id"): the newer screens' name for ViewPhoto, which does
 * that work.
 */
public class PhotoViewActivity extends ViewPhoto {
}
