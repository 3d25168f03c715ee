/*
 * Running state. The start/pause button pauses, saving the remaining time and reporting onPause.
 * Stop returns to prepare with the full duration restored.
 */
package cn.belrivel.support.cookcountdown;

public class CookingCountDownStartState extends BaseCountDownState {

    public CookingCountDownStartState(CountDownContext countDownContext) {
        super(countDownContext);
    }

    @Override
    public void performStartAction() {
        mCountDownContext.setCurrentState(mCountDownContext.mPauseState);
        // pauseCountDown stores the last tick's remaining time as the duration the pause state
        // later resumes with.
        mCountDownContext.pauseCountDown();
        if (mCountDownContext.mOnCountDownStateListener != null) {
            mCountDownContext.mOnCountDownStateListener.onPause();
        }
    }

    @Override
    public void performStopAction() {
        mCountDownContext.setCurrentState(mCountDownContext.mPrepareState);
        mCountDownContext.cancelCountDown();
        if (mCountDownContext.mOnCountDownStateListener != null) {
            mCountDownContext.mOnCountDownStateListener.onPrepared();
        }
    }
}
