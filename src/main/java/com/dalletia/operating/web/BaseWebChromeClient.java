/*
 * WebChromeClient that hides its BaseWebActivity's loading bar once a page finishes and shows
 * HTML5 video full screen. When the WebView offers a custom view, the video's FrameLayout is moved
 * into the full-screen container and the WebView container is hidden; hiding reverses this and
 * clears the saved view and callback. A VideoView inside the custom view reports its playback
 * events here, so finishing playback also leaves full screen. An optional
 * ToggledFullscreenCallback hears each toggle and every page title, and the activity is held
 * through a weak reference.
 */
package com.dalletia.operating.web;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BaseWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // Both containers are set only by the three-argument constructor; with the one-argument
    // constructor they stay null and every full-screen request is ignored.
    private View mWebViewContainer;
    private ViewGroup mFullScreenContainer;

    // True from a handled onShowCustomView until the next onHideCustomView that gets past its
    // guard.
    private boolean isVideoFullscreen;
    private FrameLayout videoViewContainer;
    // Created only by the three-argument constructor; otherwise the default loading view of
    // WebChromeClient is used.
    private ProgressBar loadingView;

    private WeakReference<BaseWebActivity> activityWeakReference;

    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    // WebView reports progress from 0 to 100.
    private static final int LOAD_FINISH = 100;//进度100 代表加载完成

    public BaseWebChromeClient(View mWebViewContainer, ViewGroup mFullScreenContainer, BaseWebActivity activity) {
        this.mWebViewContainer = mWebViewContainer;
        this.mFullScreenContainer = mFullScreenContainer;
        this.isVideoFullscreen = false;

        this.activityWeakReference = new WeakReference<>(activity);
        loadingView = new ProgressBar(activity);
    }

    public BaseWebChromeClient(BaseWebActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the final progress value hides the loading bar, and only while the activity is
        // still reachable; the dismiss is posted to its UI thread.
        if (newProgress == LOAD_FINISH && (activityWeakReference != null && activityWeakReference.get() != null)) {
            activityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityWeakReference.get().dismissLoading();
                }
            });
        }
        super.onProgressChanged(view, newProgress);
    }

    public interface ToggledFullscreenCallback {
        /**
         * 是否全屏
         */
        void toggledFullscreen(boolean fullscreen);

        /**
         * 获取这个的标题
         */
        void getTitle(String title);
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * 设置全屏切换回调
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mWebViewContainer == null || mFullScreenContainer == null) {
            return;
        }
        // Only FrameLayout custom views are handled; any other view is ignored, and its callback
        // is neither stored nor invoked.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child is read before the frame is moved, so a VideoView inside can be
            // given this client as its listener.
            View focusedChild = frameLayout.getFocusedChild();

            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            // INVISIBLE rather than GONE keeps the WebView container's place in the layout while
            // the video covers it.
            mWebViewContainer.setVisibility(View.INVISIBLE);
            mFullScreenContainer.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenContainer.setVisibility(View.VISIBLE);

            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Deprecated
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // The flag makes a repeated hide, e.g. onCompletion after the user has already left full
        // screen, do nothing.
        if (mWebViewContainer == null || mFullScreenContainer == null || !this.isVideoFullscreen) {
            return;
        }

        mFullScreenContainer.setVisibility(View.INVISIBLE);
        mFullScreenContainer.removeView(videoViewContainer);

        mWebViewContainer.setVisibility(View.VISIBLE);

        // onCustomViewHidden is skipped when the callback's class name contains ".chromium.", so
        // only other callback implementations are told the view was hidden.
        if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
            videoViewCallback.onCustomViewHidden();
        }

        isVideoFullscreen = false;
        videoViewContainer = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Made visible each time it is requested because onPrepared hides it once the video is
        // ready.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles are passed through the full-screen callback, so whoever listens for toggles also
        // receives every page title.
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.getTitle(title);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Finishing playback leaves full screen automatically.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion,
        // which leaves full screen.
        return false;
    }

    // Lets a back press exit full-screen video first; returns true when the press was used for
    // that.
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }
}
