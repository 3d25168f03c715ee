/*
 * Owns the count-down timer and the current state, and forwards start and stop requests to that
 * state. The state then calls back into startCountDown, pauseCountDown or cancelCountDown and
 * notifies the listener. Two durations are kept: the user's total and the one the next timer run
 * uses. The total is copied back on stop, on finish, and on destroy after a timer has run. The
 * context is itself a state object, built with a null context.
 */
package cn.belrivel.support.cookcountdown;

import android.os.CountDownTimer;

public class CountDownContext extends BaseCountDownState {
    /**
     * Each state is created once and bound to this context, and setCurrentState compares against
     * mPrepareState by identity.
     */
    BaseCountDownState mPrepareState = new CookingCountDownPrepareState(this);
    BaseCountDownState mStartState = new CookingCountDownStartState(this);
    BaseCountDownState mPauseState = new CookingCountDownPauseState(this);
    OnCountDownStateListener mOnCountDownStateListener;
    private CountDownTimer mTimer;
    /**
     * Remaining time reported by the latest tick, read when pausing.
     */
    private long mMillisUntilFinished;
    /**
     * 倒计时精度，以毫秒为单位
     */
    private static final long COUNT_DOWN_INTERVAL = 60; // 60ms
    /**
     * Duration for the next timer run: the full total, or the remainder after a pause.
     */
    private long mCountDownTimeInMilliSecond;
    // The chosen full duration, used again whenever the context returns to prepare.
    private long mTotalCountDownTimeInMilliSecond;
    //当前状态
    private BaseCountDownState mCurrentState = mPrepareState;

    private CountDownContext() {
        super(null);
    }

    public static CountDownContext newInstance() {
        return new CountDownContext();
    }

    /**
     * Switching to prepare restores the full duration, and other states keep the current value.
     */
    public void setCurrentState(BaseCountDownState currentState) {
        this.mCurrentState = currentState;
        if (currentState == mPrepareState) {
            mCountDownTimeInMilliSecond = mTotalCountDownTimeInMilliSecond;
        }
    }

    @Override
    public void performStartAction() {
        mCurrentState.performStartAction();
    }

    @Override
    public void performStopAction() {
        mCurrentState.performStopAction();
    }

    /**
     * 设置总计时时长（毫秒）
     */
    public void setCountDownTimeInMilliSecond(long millisUntilFinished) {
        mCountDownTimeInMilliSecond = millisUntilFinished;
        mTotalCountDownTimeInMilliSecond = millisUntilFinished;
    }

    public void startCountDown() {
        // Any earlier timer is cancelled first so two timers never tick at once. Ticks then arrive
        // about every 60 ms.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(mCountDownTimeInMilliSecond, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisUntilFinished = millisUntilFinished;
                if (mOnCountDownStateListener != null) {
                    mOnCountDownStateListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // On a natural finish the state is reset directly rather than through
                // setCurrentState, with the same effect of restoring the full duration.
                mCurrentState = mPrepareState;
                mCountDownTimeInMilliSecond = mTotalCountDownTimeInMilliSecond;
                if (mOnCountDownStateListener != null) {
                    mOnCountDownStateListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancelCountDown() {
        if (mTimer != null) mTimer.cancel();
    }

    public void pauseCountDown() {
        if (mTimer != null) mTimer.cancel();
        // The remaining time becomes the resumed run's duration. For example, 10 min paused
        // after 3 leaves about 7.
        mCountDownTimeInMilliSecond = mMillisUntilFinished;
    }

    public void setOnCountDownStateListener(OnCountDownStateListener countDownStateListener) {
        mOnCountDownStateListener = countDownStateListener;
    }

    /**
     * Resets state and duration only if a timer was ever created, and tells no listener.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mCurrentState = mPrepareState;
            mCountDownTimeInMilliSecond = mTotalCountDownTimeInMilliSecond;
        }
    }

    public interface OnCountDownStateListener {
        /**
         * 准备倒计时时
         */
        void onPrepared();

        /**
         * 开始倒计时
         */
        void onStart();

        /**
         * 暂停倒计时
         */
        void onPause();

        /**
         * 正在倒计时
         */
        void onTick(long millisUntilFinished);

        /**
         * 倒计时结束
         */
        void onFinish();
    }
}
