/*
 * Full-screen photo view. onCreate reads the photo id from the "_id" extra and starts
 * PhotoLoadThread behind a progress indicator. It then asks the shared ImageLoader to display a
 * version of the image picked by screen width. Taps and long presses go to listener objects.
 */
package cn.belrivel.ui;

import android.os.Bundle;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.ToastHandler;

import com.lotuseed.android.Lotuseed;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ViewPhoto extends BelrivelActivity {
	ImageView photoView;
	String photoId;
	ImageSize imageSize;

	private ActivityHelper dialogHelper;

	ActivityHelper2 imageSaver;

	ToastHandler loadingHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.viewphoto);

		dialogHelper = new ActivityHelper(this);
		loadingHelper = new ToastHandler(dialogHelper);

		imageSaver = new ActivityHelper2(this);

		photoView = (ImageView) findViewById(R.id.photoview);

		photoView.setOnClickListener(new PhotoClickListener(this));

		photoView.setOnLongClickListener(new PhotoLongClickListener(this));

		photoId = (String) getIntent().getExtras().get("_id");

		loadPhoto();

		showImage();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
		Lotuseed.onPause(this);
	}

	private void loadPhoto() {
		showProgress(this);

		Thread loadPhotoThread = new PhotoLoadThread(this);

		loadPhotoThread.start();
	}

	private void showImage() {
		// The URL is IMAGE_URL, then the id, then ".jpg", then a suffix chosen by screen width.
		String imageUrl = ApiUrls.IMAGE_URL + photoId + ".jpg";

		AppPrefs prefs = new AppPrefs();

		int width = prefs.getScreenWidth(this);

		String widthParam = "!m4";

		// A width of 320 or less picks "!m4", 321 to 639 picks "!m2", and 640 or more picks "!m3";
		// for example, 480 gives "!m2".
		if (width <= 320) {
			widthParam = "!m4";
		} else if (width < 640) {
			widthParam = "!m2";
		} else {
			widthParam = "!m3";
		}

		imageUrl = imageUrl + widthParam;

		ImageLoader.getInstance().displayImage(imageUrl, photoView,
				this.getDisplayImageOptions());
	}

}
