/*
 * Connects the pay success screen's annotated fields and click handlers to its views. The
 * constructor looks up four text views and two clickable views by id and attaches a listener to
 * each clickable view. unbind reverses this by nulling the fields and removing the listeners. The
 * one-argument constructor searches the activity's decor view.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class MallOrderPaySuccessActivity_ViewBinding implements Unbinder {
  private MallOrderPaySuccessActivity target;

  /**
   * These are kept only so unbind can detach the listeners later.
   */
  private View viewJumpDetail;
  private View viewJumpHome;

  public MallOrderPaySuccessActivity_ViewBinding(MallOrderPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallOrderPaySuccessActivity_ViewBinding(final MallOrderPaySuccessActivity target,
                                                 View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method name in the message if the view is missing
    // or has the wrong type.
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvCoinPlus = Utils.findRequiredViewAsType(source, R.id.tv_coin_plus, "field 'tvCoinPlus'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jump_detail, "method 'onJumpDetail'");
    viewJumpDetail = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump_home, "method 'onJumpHome'");
    viewJumpHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpHome();
      }
    });
  }

  @Override
  public void unbind() {
    MallOrderPaySuccessActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCash = null;
    target.tvCoin = null;
    target.tvCoinPlus = null;
    target.tvOrderNum = null;

    // Removing the listeners drops their references to the activity.
    viewJumpDetail.setOnClickListener(null);
    viewJumpDetail = null;
    viewJumpHome.setOnClickListener(null);
    viewJumpHome = null;
  }
}
