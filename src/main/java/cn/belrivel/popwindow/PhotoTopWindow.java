/*
 * Offers a full-screen popup with two ways to get a photo, the camera or the gallery. Each choice
 * closes the popup and starts an activity for result on the host activity. The host's
 * onActivityResult must tell the two apart by request code: 1 for the camera and 2 for the
 * gallery. A camera capture is written to a fixed file under FileTool.url, which is shared through
 * a FileProvider URI.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.util.FileTool;
import cn.belrivel.view.TopWindowButton;

import java.io.File;

public class PhotoTopWindow {
	private PopupWindow mPopupWindow;
	private Activity activity;
	private TopWindowButton topwindowButton;
	private final int CAMERA_REQUEST = 1; // 拍照标识
	private final int SELECT_PHOTO_IN_PHONE = 2; // 本地申请
	private int viewId;
	private LayoutInflater inflater;
	
	public PhotoTopWindow(Activity activity,int viewId){
		this.activity=activity;
		topwindowButton=new TopWindowButton(activity);
		this.viewId=viewId;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	public void showTopWindow(){
		inintPhotoTopWindow();
		// Centres the popup using the view id given to the constructor, which must exist in the
		// activity's layout.
		mPopupWindow.showAtLocation((View) activity.findViewById(viewId), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}
	
	private void inintPhotoTopWindow() {
        mPopupWindow = null;
        View topWindow = inflater.inflate(R.layout.popwindows_frame, null);
        LinearLayout frameLayout=(LinearLayout) topWindow.findViewById(R.id.frameLayout);
        // Focusable, full-screen and transparent, the same setup the other popups in this package
        // use.
        mPopupWindow = new PopupWindow(topWindow, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(false);
        Button camerabutton=topwindowButton.initBlueButton(topWindow,frameLayout, "照相机");
        camerabutton.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
            	 // Each button closes the popup before it launches the next screen.
            	 mPopupWindow.dismiss();
                 useCamera();
             }
        });
        
        Button popphotobutton=topwindowButton.initBlueButton(topWindow, frameLayout,"本地相册");
        popphotobutton.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		mPopupWindow.dismiss();
                selectPhotoInPhone();
            }
        	
        });
        topWindow.findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
            
        });
    }
	
	/**
	 * Any app that can return a content item of an image type may answer. The chosen image comes
	 * back in the result intent's data.
	 */
	private void selectPhotoInPhone() {
		Intent intent = new Intent();
		intent.setType("image/*"); // 开启Pictures画面Type设定为image
		intent.setAction(Intent.ACTION_GET_CONTENT); // 使用Intent.ACTION_GET_CONTENT这个Action
		activity.startActivityForResult(intent, SELECT_PHOTO_IN_PHONE); // 取得相片后返回本画面
	}
	
	private void useCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output folder is created if it is missing, so the file named below has a directory
		// to go in.
		File outDir = new File(FileTool.url);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		// The fixed name means each capture overwrites the last one. The result handler has to
		// read the image from this path, because with EXTRA_OUTPUT the camera writes to the given
		// URI.
		String strFileName =  FileTool.url+"/"+"upload" + ".jpg";
		// The authority must match the FileProvider declared for this package, or getUriForFile
		// throws IllegalArgumentException.
		Uri uriImage = FileProvider.getUriForFile(activity, activity.getPackageName() + ".opm.fileprovider", new File(strFileName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT,  uriImage);
		activity.startActivityForResult(intent, CAMERA_REQUEST);
	}
	
}
