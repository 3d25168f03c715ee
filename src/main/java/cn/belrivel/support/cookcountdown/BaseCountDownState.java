/*
 * Common base of the count-down states. Each state holds the shared CountDownContext and answers
 * both the start/pause button and the stop action.
 */
package cn.belrivel.support.cookcountdown;

/**
 *
 * 用于 {@link CookCountDownView} 倒计时
 * 主要定义三个状态： 准备状态、开始计时状态和暂停状态
 */
public abstract class BaseCountDownState {

    protected CountDownContext mCountDownContext;

    public BaseCountDownState(CountDownContext countDownContext) {
        mCountDownContext = countDownContext;
    }

    public abstract void performStartAction();

    public abstract void performStopAction();
}
