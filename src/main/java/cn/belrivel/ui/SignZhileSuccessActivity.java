/*
 * Shows a signing-success screen that closes itself after a five-second countdown, or earlier from
 * the back button or the jump text. initListener starts the timer, which updates the countdown
 * text on the main thread each second and finishes the activity when it completes. onDestroy
 * disposes the timer so a screen closed early gets no further ticks.
 */
package cn.belrivel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 *
 * 签约成功
 */

public class SignZhileSuccessActivity extends NewBaseActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mTvCountDown)
    TextView mTvCountDown;
    private Unbinder unbinder;
    private Disposable mTimerDisposable;
    private String format;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_zhile_success;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.sign_success));
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        // Must be read before the chain subscribes, because doOnSubscribe formats it immediately.
        format = getResources().getString(R.string.format_countdown_time_jump);
        // interval emits 0, 1, 2 and so on once a second, and take(5) stops after five, so the
        // text reads 5 on subscribe, then 4, 3, 2, 1, 0, and completion then finishes the screen.
        mTimerDisposable = Observable.interval(1 * 1000, TimeUnit.MILLISECONDS)
                .take(5)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the starting value at once, since the first tick only arrives
                        // after one second.
                        mTvCountDown.setText(String.format(format, 5));
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        finish();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvCountDown.setText(String.format(format, 5 - aLong - 1));
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
        // Disposing stops the interval, so completion can no longer call finish and no tick writes
        // to the text view after it has been unbound.
        if (mTimerDisposable!=null&&!mTimerDisposable.isDisposed()){
            mTimerDisposable.dispose();
        }
    }

    @OnClick(R.id.mTvJump)
    public void onJumpClicked() {
        finish();
    }
}
