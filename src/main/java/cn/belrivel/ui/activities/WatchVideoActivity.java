/*
 * Plays a video given by the "url" intent extra in a VideoView whose MediaController is hidden.
 * onCreate binds the views and the close button, and initView then starts playback. The loading
 * view is hidden once the player is prepared, the close button is shown with a toast when playback
 * completes, and playback is stopped in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.belrivel.R;
import cn.belrivel.util.ToastUtil;

/**
 * 播放视频
 */
public class WatchVideoActivity extends Activity {
    private VideoView PlayVideo;
    private ImageButton close_video;
    private View LoadingView;
    private String VideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_video);

        close_video = findViewById(R.id.close_video);
        PlayVideo = findViewById(R.id.PlayVideo);
        LoadingView = findViewById(R.id.LoadingView);
        // The screen width in pixels is written as the height in the player's existing FrameLayout
        // params object.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = width;

        FrameLayout.LayoutParams fl_param = (FrameLayout.LayoutParams) PlayVideo.getLayoutParams();
        fl_param.height = height;

        close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // The URL is read from the "url" extra and parsed into a Uri before the listeners are
        // attached and playback starts.
        VideoUrl = bundle.getString("url");
        Uri uri = Uri.parse(VideoUrl);
        MediaController mediaController = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear over the video.
        mediaController.setVisibility(View.GONE);
        PlayVideo.setMediaController(mediaController);
        PlayVideo.setOnCompletionListener(new MyPlayerOnCompletionListener());
        PlayVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LoadingView.setVisibility(View.GONE);
            }
        });
        PlayVideo.setVideoURI(uri);
        PlayVideo.start();
    }


    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The close button is made visible again when playback ends, alongside a completion
            // toast.
            close_video.setVisibility(View.VISIBLE);
            ToastUtil.show("播放完成");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback to release the player when the activity is destroyed.
        if (PlayVideo != null) {
            PlayVideo.stopPlayback();
        }
    }
}
