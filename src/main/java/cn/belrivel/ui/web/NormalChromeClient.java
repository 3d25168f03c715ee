/*
 * Lets pages in a WebView pick image files by starting a system content picker from the host
 * activity and passing the chosen URIs back to the page. Single-URI requests arrive through the
 * openFileChooser overloads and multi-URI requests through onShowFileChooser, each storing its
 * callback in its own field. The host activity must forward its results to onActivityResult, which
 * answers whichever callback is pending and then clears it. The activity is held weakly, and
 * requests are dropped while it is gone.
 */
package cn.belrivel.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class NormalChromeClient extends WebChromeClient {
    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
    /**
     * Same value as Activity.RESULT_OK.
     */
    private static final int RESULT_OK = -1;

    private WeakReference<Activity> weakReference;

    public NormalChromeClient(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    private ValueCallback<Uri> mUploadFile;

    /**
     * The accept type and capture arguments are ignored; every overload opens the same image
     * picker.
     */
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback);
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        mUploadFile = valueCallback;
        Intent cameraIntent = createCameraIntent();
        weakReference.get().startActivityForResult(Intent.createChooser(cameraIntent, "Image Browser"), REQUEST_UPLOAD_FILE_CODE);
    }

    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        if (weakReference == null || weakReference.get() == null) {
            // Returning true tells the WebView that this client will answer the callback.
            return true;
        }
        mFilePathCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        weakReference.get().startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_UPLOAD_FILE_CODE);
        return true;
    }

    private Intent createCameraIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code returns without calling either callback. A cancelled
        // one answers the pending callback with no data.
        if (requestCode != REQUEST_UPLOAD_FILE_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            data = null;
        }
        Uri uri = data == null ? null : data.getData();
        if (mFilePathCallback != null) {
            Uri[] results = null;
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, when present, replaces any list built from the clip data, leaving
                // a single URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // A null array answers the page with no files, which is what a cancelled or empty
            // result gives; the callback is cleared so it is answered only once.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (mUploadFile != null) {
            mUploadFile.onReceiveValue(uri);
            mUploadFile = null;
        }
    }
}
