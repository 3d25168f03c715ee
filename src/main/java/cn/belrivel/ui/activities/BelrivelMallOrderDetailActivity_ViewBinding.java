/*
 * Looks up the order-detail views under the given root, stores them in the activity's fields, and
 * attaches debounced click listeners that call five of the activity's handler methods. The
 * constructor does all lookups in one pass. ButterKnife's required lookups throw when an id is
 * missing or has the wrong type, so every listed id must exist in the layout with the expected
 * class. unbind() reverses the work by clearing the activity's view fields and detaching the five
 * listeners, and a second call throws IllegalStateException.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

/**
 * Binds the views and click handlers of BelrivelMallOrderDetailActivity. Each instance can be unbound
 * only once.
 */
public class BelrivelMallOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind() sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private BelrivelMallOrderDetailActivity target;

  /**
   * Each of these five fields holds a view that has a click listener, kept only so unbind() can
   * detach it; each is assigned where its listener is attached.
   */
  private View view2131364320;

  private View view2131362591;

  private View view2131362666;

  private View view2131363413;

  private View view2131363412;

  public BelrivelMallOrderDetailActivity_ViewBinding(BelrivelMallOrderDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BelrivelMallOrderDetailActivity_ViewBinding(final BelrivelMallOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain field bindings: each call finds the view and casts it to the field's type in one step.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTvSpecial'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvReferencePrice = Utils.findRequiredViewAsType(source, R.id.tv_referencePrice, "field 'mTvReferencePrice'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mRlCashLayout = Utils.findRequiredViewAsType(source, R.id.rl_cash_layout, "field 'mRlCashLayout'", RelativeLayout.class);
    target.mTvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'mTvCash'", TextView.class);
    target.mRlCoinLayout = Utils.findRequiredViewAsType(source, R.id.rl_coin_layout, "field 'mRlCoinLayout'", RelativeLayout.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    // The cancel view is both a field and a click target, so it is found once with
    // findRequiredView, cast separately for the field, and the same View is kept in view2131364320
    // for unbind().
    view = Utils.findRequiredView(source, R.id.tv_order_cancel, "field 'mTvOrderCancel' and method 'onCancelOrder'");
    target.mTvOrderCancel = Utils.castView(view, R.id.tv_order_cancel, "field 'mTvOrderCancel'", TextView.class);
    view2131364320 = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable step has run on
    // the main thread, so a quick double tap calls onCancelOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelOrder();
      }
    });
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'mTvOrderNum'", TextView.class);
    // Back, service, order-policy and order-info have click handlers but no fields, so they are
    // not stored on the activity; the local variable is reused for each.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131362591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onService'");
    view2131362666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onService();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_policy, "method 'onShowOrderPolicyDialog'");
    view2131363413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowOrderPolicyDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_info, "method 'onShowOrderInfoDialog'");
    view2131363412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowOrderInfoDialog();
      }
    });
  }

  @Override
  public void unbind() {
    BelrivelMallOrderDetailActivity target = this.target;
    // The target doubles as the bound flag and is nulled right after this check, so a second
    // unbind() fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read as null, so activity code that runs after
    // unbind() must not use them.
    target.ivCover = null;
    target.mTvTitle = null;
    target.mTvSpecial = null;
    target.mTvPrice = null;
    target.mTvReferencePrice = null;
    target.mTvCount = null;
    target.mTvStatus = null;
    target.mTvPayType = null;
    target.mRlCashLayout = null;
    target.mTvCash = null;
    target.mRlCoinLayout = null;
    target.mTvCoin = null;
    target.mTvTime = null;
    target.mTvName = null;
    target.mTvMobile = null;
    target.mTvAddress = null;
    target.mTvOrderCancel = null;
    target.mTvOrderNum = null;

    // The stored field is the only handle left to each view, so the listener is removed before the
    // field is cleared; the anonymous listeners capture target, and removing them also drops that
    // reference.
    view2131364320.setOnClickListener(null);
    view2131364320 = null;
    view2131362591.setOnClickListener(null);
    view2131362591 = null;
    view2131362666.setOnClickListener(null);
    view2131362666 = null;
    view2131363413.setOnClickListener(null);
    view2131363413 = null;
    view2131363412.setOnClickListener(null);
    view2131363412 = null;
  }
}
