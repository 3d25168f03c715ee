package cn.belrivel.ui;

import android.net.Uri;
import android.webkit.ValueCallback;

/** ShopWebView's page title goes to the title bar and the shared commodity; a page's file field picks an image. */
class ShopWebChromeClient extends WebChromeClientImpl {
	private final ShopWebView activity;

	ShopWebChromeClient(ShopWebView activity) {
		super(activity.webViewTitle, activity.commodityPo);
		this.activity = activity;
	}

	/** Called by the web view for a file field: the image picked goes back through onActivityResult. */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		activity.mUploadFile = uploadFile;
		activity.startActivityForResult(activity.createCameraIntent(), ShopWebView.REQUEST_UPLOAD_FILE_CODE);
	}
}
