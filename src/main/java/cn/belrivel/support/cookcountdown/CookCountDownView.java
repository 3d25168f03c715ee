/*
 * Cooking timer widget. Two wheels pick hours and minutes, and a start/pause button plus cancel
 * and close controls drive a CountDownContext state machine. Wheel changes push the chosen
 * duration into the context. The context reports back through this view's OnCountDownStateListener
 * methods, which switch between the time-selection panel and the running panel and pass prepare,
 * start and finish on to an optional outside listener. Tick and pause updates stay inside the
 * view. onDestroy stops the timer and releases the views.
 */
package cn.belrivel.support.cookcountdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ui.adapter.NumericWheelAdapter;
import cn.belrivel.util.TimeUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.OnWheelChangedListener;
import cn.belrivel.widget.WheelView;

/**
 * @description 自定义烹饪倒计时控件
 */
public class CookCountDownView extends LinearLayout
        implements CountDownContext.OnCountDownStateListener {

    /**
     * Wheel selections. Both stay 0 until a wheel moves, and a 0:00 selection blocks starting.
     */
    private int mHour = 0;

    private int mMinute = 0;
    private ViewHolder mViewHolder;
    private CountDownContext mCountDownContext;
    /**
     * Optional outside listener; it receives onPrepared, onStart and onFinish only.
     */
    private CountDownContext.OnCountDownStateListener mListener;

    public CookCountDownView(Context context) {
        this(context, null);
    }

    public CookCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and the timer are set up however the view is
     * created.
     */
    public CookCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, and it must exist before ViewHolder binds its
        // views by id.
        LayoutInflater.from(getContext()).inflate(R.layout.cooking_count_down, this);
        setOrientation(VERTICAL);
        mViewHolder = new ViewHolder(this);
        initWheelView();

        // Registering this view as the context's listener lets the state classes drive the UI.
        mCountDownContext = CountDownContext.newInstance();
        mCountDownContext.setOnCountDownStateListener(this);

        mViewHolder.mTvTimingSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrPauseCountDown();
            }
        });

        mViewHolder.mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDown();
            }
        });

        // Close and cancel both stop the timer and return to the prepare state.
        mViewHolder.mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDown();
            }
        });
    }

    private void initWheelView() {
        mViewHolder.mWvHour.setAdapter(new NumericWheelAdapter(0, 23));
        mViewHolder.mWvHour.setLabel(getContext().getString(R.string.hour));
        mViewHolder.mWvHour.setSelectTextColor(Color.parseColor("#292929"));
        mViewHolder.mWvHour.setUnSelectTextColor(Color.parseColor("#A8A8A8"));
        mViewHolder.mWvHour.setSelectTextSize(16);
        mViewHolder.mWvHour.setUnSelectTextSize(16);
        mViewHolder.mWvHour.setVisibleItems(7);
        mViewHolder.mWvHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mHour = newValue;
                // The duration is recomputed from both wheels on each change. The setter replaces
                // both the current and the total duration, so the next start runs the newly picked
                // time.
                mCountDownContext.setCountDownTimeInMilliSecond(TimeUtil.toMillisecond(mHour, mMinute));
            }
        });

        // Minutes show two digits and wrap around, while hours run 0..23 without wrapping.
        mViewHolder.mWvMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mViewHolder.mWvMinute.setLabel(getContext().getString(R.string.minute));
        mViewHolder.mWvMinute.setCyclic(true);
        mViewHolder.mWvMinute.setSelectTextColor(Color.parseColor("#292929"));
        mViewHolder.mWvMinute.setUnSelectTextColor(Color.parseColor("#A8A8A8"));
        mViewHolder.mWvMinute.setSelectTextSize(16);
        mViewHolder.mWvMinute.setUnSelectTextSize(16);
        mViewHolder.mWvMinute.setVisibleItems(7);
        mViewHolder.mWvMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mMinute = newValue;
                mCountDownContext.setCountDownTimeInMilliSecond(TimeUtil.toMillisecond(mHour, mMinute));
            }
        });
    }

    public void setListener(CountDownContext.OnCountDownStateListener listener) {
        mListener = listener;
    }

    public void stopCountDown() {
        mCountDownContext.performStopAction();
    }

    /**
     * The same button starts, pauses and resumes, depending on the context's current state. A 0:00
     * selection only shows a toast.
     */
    public void startOrPauseCountDown() {
        if (mHour == 0 && mMinute == 0) {
            ToastUtil.show(R.string.toast_select_time);
            return;
        }
        mCountDownContext.performStartAction();
    }

    @Override
    public void onStart() {
        if (mViewHolder != null) {
            mViewHolder.showSelectTimeView(false);
        }

        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void onPause() {
        // Pause only relabels the running panel, and outside listeners aren't told.
        if (mViewHolder != null) {
            mViewHolder.mTvTimingState.setText(R.string.is_pause);
            mViewHolder.mTvTimingSwitch.setText(getContext().getString(R.string.continue_timing));
        }
    }

    @Override
    public void onPrepared() {
        if (mViewHolder != null) {
            mViewHolder.showSelectTimeView(true);
        }

        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mViewHolder != null) {
            // Remaining milliseconds are cut to whole seconds before formatting; for example,
            // 65999 ms gives 65.
            mViewHolder.mTvCountDownTime.setText(TimeUtil.getLimitTime((int) (millisUntilFinished / 1000)));
        }
    }

    @Override
    public void onFinish() {
        // Finishing reuses onPrepared, so an outside listener sees onPrepared before onFinish.
        onPrepared();

        if (mListener != null) {
            mListener.onFinish();
        }
    }

    /**
     * Clears the outside listener, stops the timer without callbacks and releases the views. The
     * callbacks' null checks cover events that arrive afterwards. Call it only once, since a
     * second call dereferences the nulled holder.
     */
    public void onDestroy() {
        mListener = null;
        mCountDownContext.onDestroy();
        mViewHolder.unBind();
        mViewHolder = null;
    }

    /**
     * Holds the bound views of both panels: the wheel selection panel and the running panel.
     */
    static class ViewHolder {

        @BindView(R.id.mWvHour)
        WheelView mWvHour;
        @BindView(R.id.mWvMinute)
        WheelView mWvMinute;
        @BindView(R.id.mTvTimingState)
        TextView mTvTimingState;
        @BindView(R.id.ll_time_select)
        LinearLayout mLlTimeSelect;
        @BindView(R.id.mTvCountDownTime)
        TextView mTvCountDownTime;
        @BindView(R.id.ll_timing)
        LinearLayout mLlTiming;
        @BindView(R.id.mTvStartOrPause)
        TextView mTvTimingSwitch;
        @BindView(R.id.mTvCancel)
        TextView mTvCancel;
        @BindView(R.id.iv_close)
        ImageView mIvClose;

        private Unbinder unbinder;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Repeat calls do nothing once the unbinder is cleared.
         */
        public void unBind() {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        /**
         * true shows the wheel panel with start text and hides cancel. false shows the running
         * panel with pause text and cancel.
         */
        public void showSelectTimeView(boolean show) {
            mLlTimeSelect.setVisibility(show ? View.VISIBLE : View.GONE);
            mLlTiming.setVisibility(show ? View.GONE : View.VISIBLE);
            mTvTimingState.setText(show ? R.string.set_time : R.string.ticking);
            mTvTimingSwitch.setText(show ? R.string.start_timing : R.string.timing_pause);
            mTvCancel.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
