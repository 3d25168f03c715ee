/*
 * Lets the user pick an image from the camera or the gallery through a full-screen popup, then
 * compresses and uploads it. Each choice starts an activity for result with CAMERA_REQUEST or
 * SELECT_PHOTO_IN_PHONE. uploadImageing handles the camera output file and selectImage takes the
 * returned Intent. Both paths read the fixed file upload.jpg under FileTool.url into the shared
 * fileInput field, then call uploading. uploading sends the image on a background thread, stores
 * the returned id in UploadImagePo, clears its running flag, and notifies a thread waiting on that
 * object.
 */
package cn.belrivel.util.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.UploadImagePo;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.TopWindowButton;

import java.io.File;
import java.io.FileInputStream;

/**
 * 类说明：上传图片工具类
 * 类名：UploadImage
 * 包名：cn.belrivel.util.upload
 *
 */
public class UploadImage {
	
	private TopWindowButton topwindowButton;
	
	private LayoutInflater mLayoutInflater;
	private PopupWindow mPopupWindow;
	
	public static int CAMERA_REQUEST = 3113,
	SELECT_PHOTO_IN_PHONE = 17512;
	
	private Activity ac;
	
	public UploadImage(Activity ac) {
		this.topwindowButton=new TopWindowButton(ac);
		this.ac=ac;
		mLayoutInflater = (LayoutInflater)ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	
	/**
	 * The popup is rebuilt on each call. Showing it is posted to cameraimageView so it runs after
	 * that view is attached. The activity must contain a view with that id, otherwise findViewById
	 * returns null.
	 */
	public void showTopWindow(){
		inintPhotoTopWindow();
		this.ac.findViewById(R.id.cameraimageView).post(new Runnable(){
			public void run(){
				mPopupWindow.showAtLocation((View) ac.findViewById(R.id.cameraimageView), Gravity.CENTER, 0,0);
				mPopupWindow.update();
			}
		});
	}
	/**
	 * 照相和本地相片的选择顶部的window
	 */
	private void inintPhotoTopWindow() {
		// 加载popupWindow的布局文件
		mPopupWindow = null;
		View topWindow = mLayoutInflater.inflate(R.layout.popwindows_frame,
				null);
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		// The popup matches its parent in both directions, and true makes it focusable.
		mPopupWindow = new PopupWindow(topWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		// Touches outside the popup do not dismiss it, so only the camera, album and cancel
		// buttons close it.
		mPopupWindow.setOutsideTouchable(false);
		Button camerabutton = this.topwindowButton.initBlueButton(topWindow,
				frameLayout, "照相机");
		camerabutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The popup is dismissed before the picker or camera is launched.
				mPopupWindow.dismiss();
				useCamera();
			}
		});
		Button popphotobutton = this.topwindowButton.initBlueButton(topWindow,
				frameLayout, "本地相册");
		popphotobutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectPhotoInPhone();// 相册选择
			}
		}); 
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
	}
	/**
	 * 使用照相机时
	 */
	private void useCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The directory is created so the camera can write upload.jpg. The FileProvider authority
		// is the package name plus ".opm.fileprovider", and it must match a provider declared for
		// the app.
		File outDir = new File(FileTool.url);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		String strFileName = FileTool.url + "/" + "upload.jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(ac, ac.getPackageName() + ".opm.fileprovider", new File(strFileName)));
		ac.startActivityForResult(intent, CAMERA_REQUEST);
	}

	/**
	 * 选择本机相册上传,调用图片选择功能
	 */
	private void selectPhotoInPhone() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The request code lets the result handler tell a gallery pick from a camera shot.
		ac.startActivityForResult(intent, SELECT_PHOTO_IN_PHONE);
	}
	
	
	/**
	 * 上传图片的过程
	 * */
	
	private FileInputStream fileInput;
	
	public void uploadImageing(UploadImagePo ui){
		ContentResolver resolver = ac.getContentResolver();
		try {
			// This reads the same upload.jpg path that useCamera gave the camera as its output.
			String strFileName = FileTool.url + "/" + "upload.jpg";
			File outFile = new File(strFileName);
			Uri originalUri = Uri.fromFile(outFile);
			/**
			 * 压缩照相上传的图片
			 * */
			
			WeiboPhotoTools weiboPhotoTools=new WeiboPhotoTools();
			weiboPhotoTools.reSetImage(originalUri, resolver);
			// The stream is opened after reSetImage, so the upload sends the processed file. Any
			// exception is only printed: uploading is not reached and ui is left unchanged.
			fileInput = (FileInputStream) resolver
					.openInputStream(Uri.parse(originalUri.toString()));
			uploading(ui);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从相册中选择
	 * */
	public void selectImage(Intent intent,UploadImagePo ui){
		ContentResolver resolver = ac.getContentResolver();
		try {
			Uri uri = intent.getData();
			WeiboPhotoTools weiboPhotoTools=new WeiboPhotoTools();
			// The picked Uri goes to reSetImage, but the upload then reads upload.jpg. It relies
			// on reSetImage leaving the processed image there.
			weiboPhotoTools.reSetImage(uri, resolver);
			String strFileName = FileTool.url + "/" + "upload.jpg";
			File outFile = new File(strFileName);
			Uri originalUri = Uri.fromFile(outFile);
			fileInput = (FileInputStream) resolver
					.openInputStream(Uri.parse(originalUri.toString()));
			uploading(ui);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在后台线程上传图片，完成后通知等待在ui上的线程
	 * */
	private void uploading(final UploadImagePo ui){
		new Thread(){
			@Override
			public void run() {
				new Thread(){
					@Override
					public void run() {
						// Holding ui's monitor is required for ui.notify(), which would otherwise
						// throw IllegalMonitorStateException.
						synchronized (ui) {
							try{
								Api api=new Api();
								String imageid=api.uploadFile("android", fileInput, Constant.UPLOADURL,ac);
								ui.setImageid(imageid);
							}catch (Exception e) {
								// A failure is reported on the UI thread because a Toast needs the
								// main looper. In that case imageid keeps its previous value.
								ac.runOnUiThread(new Runnable() {
									public void run() {
										showToast("网络异常，请重试");
									}
								});
								e.printStackTrace();
							}
							// The running flag is cleared and the waiter notified after success
							// and after failure alike.
							ui.setRunning(false);
							ui.notify();//释放
							try {
								// Any exception from dismissing the popup is swallowed.
								mPopupWindow.dismiss();
							} catch (Exception e) {
							}
						}
					}}.start();
			};
		}.start();
	}
	
	private View inflateView(int resource) {
		return mLayoutInflater.inflate(resource, null);
	}
	
	/** 吐司内容 */
	public void showToast(String message) {
		// Uses the custom toast layout with its R.id.content text. It must run on a thread with a
		// Looper, which is why the upload thread posts to the UI thread.
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(ac);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
