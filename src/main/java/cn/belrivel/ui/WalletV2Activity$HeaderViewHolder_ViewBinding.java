/*
 * Binds the wallet header's six TextViews into a WalletV2Activity.HeaderViewHolder and clears them
 * again later. ButterKnife.bind(holder, view) in the holder's constructor finds this class through
 * the holder's class name. The constructor then looks up each view by id in the inflated header
 * and casts it, failing if a view is absent or has another type, and unbind drops the references.
 */
package cn.belrivel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class WalletV2Activity$HeaderViewHolder_ViewBinding implements Unbinder {
  private WalletV2Activity.HeaderViewHolder target;

  public WalletV2Activity$HeaderViewHolder_ViewBinding(WalletV2Activity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.mTvBalance, "field 'mTvBalance'", TextView.class);
    target.mTvTitleBalance = Utils.findRequiredViewAsType(source, R.id.mTvTitleBalance, "field 'mTvTitleBalance'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.mTvIncome, "field 'mTvIncome'", TextView.class);
    target.mTvConfigPay = Utils.findRequiredViewAsType(source, R.id.mTvConfigPay, "field 'mTvConfigPay'", TextView.class);
    target.mTvUnderReview = Utils.findRequiredViewAsType(source, R.id.mTvUnderReview, "field 'mTvUnderReview'", TextView.class);
    target.mTvBankCardPassed = Utils.findRequiredViewAsType(source, R.id.mTvBankCardPassed, "field 'mTvBankCardPassed'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletV2Activity.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;
    target.mTvTitleBalance = null;
    target.mTvIncome = null;
    target.mTvConfigPay = null;
    target.mTvUnderReview = null;
    target.mTvBankCardPassed = null;
  }
}
