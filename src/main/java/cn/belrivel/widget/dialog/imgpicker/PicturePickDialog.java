package cn.belrivel.widget.dialog.imgpicker;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.belrivel.R;
import cn.belrivel.widget.dialog.BaseDialog;

/**
 * The bottom dialog to add a picture: take a photo, choose one from the album, or cancel. The
 * picture's file path goes to the callback.
 */
public class PicturePickDialog extends BaseDialog implements View.OnClickListener {

    private final IImagePickerStrategy mStrategy;
    private OnGetPictureCallback mCallback;

    /** The name marks the photos taken for this use (e.g. "updateUserAvatar"). */
    public PicturePickDialog(FragmentActivity activity, String name) {
        super(activity);
        setView(R.layout.dialog_picture_pick)
                .gravity(Gravity.BOTTOM)
                .width(mDisplayTool.getwScreen())
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mStrategy = new SystemImagePickerStrategy(activity, name);
    }

    @Override
    protected void initView() {
        getView(R.id.tv_take_photo).setOnClickListener(this);
        getView(R.id.tv_album).setOnClickListener(this);
        getView(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            mStrategy.takePhotos(mCallback);
        } else if (v.getId() == R.id.tv_album) {
            mStrategy.obtainPictures(mCallback);
        }
    }

    public void setOnGetPictureCallback(OnGetPictureCallback callback) {
        mCallback = callback;
    }

    public interface OnGetPictureCallback {
        void onResult(String picturePath);
    }
}
