/*
 * Binds the nine views of a CookCountDownView.ViewHolder from an inflated layout and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor creates this binding.
 */
package cn.belrivel.support.cookcountdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.WheelView;

public class CookCountDownView$ViewHolder_ViewBinding implements Unbinder {
  private CookCountDownView.ViewHolder target;

  /**
   * Each lookup fails with an exception if the id is missing or the view has another type. The
   * quoted field name only labels that error.
   */
  public CookCountDownView$ViewHolder_ViewBinding(CookCountDownView.ViewHolder target,
      View source) {
    this.target = target;

    target.mWvHour = Utils.findRequiredViewAsType(source, R.id.mWvHour, "field 'mWvHour'", WheelView.class);
    target.mWvMinute = Utils.findRequiredViewAsType(source, R.id.mWvMinute, "field 'mWvMinute'", WheelView.class);
    target.mTvTimingState = Utils.findRequiredViewAsType(source, R.id.mTvTimingState, "field 'mTvTimingState'", TextView.class);
    // Resource ids and field names don't always match: ll_time_select fills mLlTimeSelect, and
    // mTvStartOrPause fills mTvTimingSwitch.
    target.mLlTimeSelect = Utils.findRequiredViewAsType(source, R.id.ll_time_select, "field 'mLlTimeSelect'", LinearLayout.class);
    target.mTvCountDownTime = Utils.findRequiredViewAsType(source, R.id.mTvCountDownTime, "field 'mTvCountDownTime'", TextView.class);
    target.mLlTiming = Utils.findRequiredViewAsType(source, R.id.ll_timing, "field 'mLlTiming'", LinearLayout.class);
    target.mTvTimingSwitch = Utils.findRequiredViewAsType(source, R.id.mTvStartOrPause, "field 'mTvTimingSwitch'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.mTvCancel, "field 'mTvCancel'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    CookCountDownView.ViewHolder target = this.target;
    // Unbinding twice is an error, because the first call clears target and the second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views.
    target.mWvHour = null;
    target.mWvMinute = null;
    target.mTvTimingState = null;
    target.mLlTimeSelect = null;
    target.mTvCountDownTime = null;
    target.mLlTiming = null;
    target.mTvTimingSwitch = null;
    target.mTvCancel = null;
    target.mIvClose = null;
  }
}
