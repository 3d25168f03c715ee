/*
 * Defines two picture sources, picking existing images or taking photos, each reporting through
 * PicturePickDialog's callback.
 */
package cn.belrivel.widget.dialog.imgpicker;

public interface IImagePickerStrategy {
    /**
     *  获取图片
     */
    void obtainPictures(PicturePickDialog.OnGetPictureCallback getPictureCallback);

    /**
     *   拍照
     */
    void takePhotos(PicturePickDialog.OnGetPictureCallback getPictureCallback);
}
