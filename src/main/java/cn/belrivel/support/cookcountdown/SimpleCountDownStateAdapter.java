/*
 * No-op implementation of every count-down callback, for listeners that override only some of
 * them, such as those passed to CookCountDownView.setListener.
 */
package cn.belrivel.support.cookcountdown;

public class SimpleCountDownStateAdapter implements CountDownContext.OnCountDownStateListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
