/*
 * Wraps the standard player view so outside code can follow playback. Each overridden state or
 * completion callback runs the base class first and then forwards the same event to one optional
 * listener, and startVideo forwards as onVideoStart. All control visibility changes pass through
 * the overridden setAllControlsVisiblity, so a flag can force every control except the loading
 * indicator to stay hidden. The listener field is read on each event, so setting it later takes
 * effect from the next event; with no listener the events only update the player.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class BelriVelJzvdStd extends JzvdStd {

    /**
     * When true, setAllControlsVisiblity replaces every requested visibility except the loading
     * indicator's with GONE.
     */
    private boolean goneAllControllerUi = false;

    public BelriVelJzvdStd(Context context) {
        super(context);
    }

    public BelriVelJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateNormal() {
        // The base class updates its own state and UI before the listener hears the event, so a
        // listener that queries the player sees the new state.
        super.onStateNormal();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStateNormal();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStatePreparing();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStatePlaying();
        }
    }
    @Override
    public void onStatePause() {
        super.onStatePause();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStatePause();
        }
    }
    @Override
    public void onStateError() {
        super.onStateError();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onStateAutoComplete();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onCompletion();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (cookJzvdStdListener!=null){
            cookJzvdStdListener.onVideoStart();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        // Only loadingPro passes through, so buffering can still show while the rest stays hidden;
        // a request of all VISIBLE becomes (GONE, GONE, GONE, VISIBLE, GONE, GONE, GONE).
        if (goneAllControllerUi) {
            super.setAllControlsVisiblity(GONE, GONE, GONE, loadingPro, GONE, GONE, GONE);
        } else {
            super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        }
    }

    /**
     * Returns false both when not on Wi-Fi and when the connectivity check throws; the exception
     * is only printed.
     */
    public boolean isWifi() {
        try {
            return JZUtils.isWifiConnected(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 隐藏所有播放UI
     */
    public void setGoneAllControllerUi(boolean goneAllControllerUi) {
        this.goneAllControllerUi = goneAllControllerUi;
        // Hides everything at once, including the loading indicator, since this call passes GONE
        // for it too. Passing false shows nothing again by itself; it only lets the next
        // visibility request from the base class through unchanged.
        if (goneAllControllerUi) {
            setAllControlsVisiblity(GONE, GONE, GONE, GONE, GONE, GONE, GONE);
        }
    }

    /**
     * At most one listener; setting another replaces it, and null stops forwarding.
     */
    private BelriVelJzvdStdListener cookJzvdStdListener;

    public void setCookJzvdStdListener(BelriVelJzvdStdListener cookJzvdStdListener) {
        this.cookJzvdStdListener = cookJzvdStdListener;
    }

    public interface BelriVelJzvdStdListener{

        void onVideoStart();

        /**
         * 初始化、开始加载
         */
        void onStatePreparing();

        /**
         * 播放中
         */
        void onStatePlaying();

        /**
         * 暂停
         */
        void onStatePause();

        /**
         * 普通状态，停止播放，初始状态
         */
        void onStateNormal();

        /**
         * 播放错误
         */
        void onStateError();

        /**
         * 播放完成
         */
        void onStateAutoComplete();

        /**
         * 播放完成回调
         */
        void onCompletion();
    }
    /**
     * Gives every callback an empty body, so a caller can subclass it and override only the events
     * it needs.
     */
    public static class SimpleBelriVelJzvdStdListener implements BelriVelJzvdStdListener{

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onStatePreparing() {

        }

        @Override
        public void onStatePlaying() {

        }

        @Override
        public void onStatePause() {

        }

        @Override
        public void onStateNormal() {

        }

        @Override
        public void onStateError() {

        }

        @Override
        public void onStateAutoComplete() {

        }

        @Override
        public void onCompletion() {

        }
    }
}
