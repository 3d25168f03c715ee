package cn.belrivel.video.supports;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The player of one row of the full-screen video feed.
 */
public class BaseTikTokJzStd extends JzvdStd {

    public BaseTikTokJzStd(Context context) {
        super(context);
    }

    public BaseTikTokJzStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
