/*
 * Idle state before timing. Start runs a timer for the full chosen duration and moves to the start
 * state. Stop stays in prepare and reports onPrepared again.
 */
package cn.belrivel.support.cookcountdown;

class CookingCountDownPrepareState extends BaseCountDownState {

    public CookingCountDownPrepareState(CountDownContext countDownContext) {
        super(countDownContext);
    }

    @Override
    public void performStartAction() {
        mCountDownContext.setCurrentState(mCountDownContext.mStartState);
        mCountDownContext.startCountDown();
        if (mCountDownContext.mOnCountDownStateListener != null) {
            mCountDownContext.mOnCountDownStateListener.onStart();
        }
    }

    @Override
    public void performStopAction() {
        // Entering prepare restores the full duration before the timer is cancelled.
        mCountDownContext.setCurrentState(mCountDownContext.mPrepareState);
        mCountDownContext.cancelCountDown();
        if (mCountDownContext.mOnCountDownStateListener != null) {
            mCountDownContext.mOnCountDownStateListener.onPrepared();
        }
    }
}
