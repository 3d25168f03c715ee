/*
 * Fills the activity's title bar and bill list fields from its layout and clears them again.
 * WalletV2Activity.initView obtains this binding through ButterKnife.bind(this), and the
 * one-argument constructor searches the window's decor view. Each lookup fails if its id is
 * missing or the view has another type.
 */
package cn.belrivel.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class WalletV2Activity_ViewBinding implements Unbinder {
  private WalletV2Activity target;

  public WalletV2Activity_ViewBinding(WalletV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletV2Activity_ViewBinding(WalletV2Activity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerBillDetails = Utils.findRequiredViewAsType(source, R.id.mRecyclerBillDetails, "field 'mRecyclerBillDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WalletV2Activity target = this.target;
    // A second unbind throws, so the activity's fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerBillDetails = null;
  }
}
