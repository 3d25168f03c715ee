/*
 * Paused state. Start resumes from the remaining time saved at pause and reports onStart. Stop
 * returns to prepare, cancels the timer and reports onPrepared.
 */
package cn.belrivel.support.cookcountdown;

public class CookingCountDownPauseState extends BaseCountDownState {

    public CookingCountDownPauseState(CountDownContext countDownContext) {
        super(countDownContext);
    }

    @Override
    public void performStartAction() {
        // The state is switched before the timer starts, so the context is already in the start
        // state by the first tick.
        mCountDownContext.setCurrentState(mCountDownContext.mStartState);
        mCountDownContext.startCountDown();
        if (mCountDownContext.mOnCountDownStateListener != null) {
            mCountDownContext.mOnCountDownStateListener.onStart();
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
