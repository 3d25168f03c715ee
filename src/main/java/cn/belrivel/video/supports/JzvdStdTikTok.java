/*
 * A feed-row video player that passes its seek-bar drag events on to one optional listener. Each
 * of the three overridden callbacks runs the player's own handling first, so the listener sees the
 * seek already applied; while no listener is set, nothing more happens.
 */
package cn.belrivel.video.supports;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The feed row's player that tells a listener when its seek bar is dragged, so that the row can
 * hide what covers the frame.
 */
public class JzvdStdTikTok extends BaseTikTokJzStd {

    /**
     * Null until setSeekListener is called; setting null again stops the forwarding.
     */
    private OnSeekChangeListener mSeekListener;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekListener(OnSeekChangeListener listener) {
        mSeekListener = listener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        if (mSeekListener != null) {
            mSeekListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (mSeekListener != null) {
            mSeekListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mSeekListener != null) {
            mSeekListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Mirrors the three SeekBar change callbacks and receives the same arguments the player got.
     */
    public interface OnSeekChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
}
