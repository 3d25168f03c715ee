package cn.belrivel.video.supports;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;

import cn.belrivel.bean.UploadVideoInfo;

/**
 * Reads a local video before its upload: its size and dimensions, and a thumbnail.
 */
public class VideoUtils {

    private static final VideoUtils INSTANCE = new VideoUtils();

    public static VideoUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The size (bytes), duration (ms), width and height of the video file; null when the file
     * can't be read as a video.
     */
    public UploadVideoInfo getVideoInfo(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            UploadVideoInfo info = new UploadVideoInfo();
            info.setSize((int) new File(path).length());
            info.setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.setWidth(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.setHeight(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released already
            }
        }
    }

    /** A thumbnail of the video of the given kind (MediaStore.Images.Thumbnails MINI_KIND, FULL_SCREEN_KIND). */
    public Bitmap getVideoThumbnail(String path, int kind) {
        return createVideoThumbnail(path, kind);
    }

    public Bitmap createVideoThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
