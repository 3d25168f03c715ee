/*
 * Connects the activity's annotated fields and click handlers to its layout views. The constructor
 * looks up each required view by id, assigns it to the activity field, and attaches debouncing
 * click listeners that call the activity's four handler methods. The clickable views are kept in
 * fields so unbind can detach their listeners. Unbind nulls the fields, clears the listeners, and
 * may run only once per instance.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.NumberPickerView;

public class MallOrderCreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private MallOrderCreateActivity target;

  private View addAddressView;
  private View confirmView;
  private View chooseAddressView;
  private View backView;

  public MallOrderCreateActivity_ViewBinding(MallOrderCreateActivity target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public MallOrderCreateActivity_ViewBinding(MallOrderCreateActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the required lookup throw instead of
    // leaving the field null.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'tvSpecial'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvReferencePrice = Utils.findRequiredViewAsType(source, R.id.tv_referencePrice, "field 'tvReferencePrice'", TextView.class);
    target.numberPickerView = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'numberPickerView'", NumberPickerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'tvPriceDesc'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'tvAddAddress' and method 'OnAddAddress'");
    target.tvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    addAddressView = view;
    // The debouncing listener ignores extra clicks that arrive before it resets, so rapid taps do
    // not repeat a handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAddAddress();
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'OnConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnConfirm();
      }
    });
    // The choose-address and back views get only a listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_choose_address, "method 'OnChooseAddress'");
    chooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnChooseAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinish'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    MallOrderCreateActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches repeated calls.
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvSpecial = null;
    target.tvPrice = null;
    target.tvReferencePrice = null;
    target.numberPickerView = null;
    target.tvTotalPrice = null;
    target.tvPriceDesc = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.tvAddAddress = null;
    target.llAddress = null;
    target.tvConfirm = null;

    // Removing each listener drops the view's link back to the activity before the reference is
    // cleared.
    addAddressView.setOnClickListener(null);
    addAddressView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    chooseAddressView.setOnClickListener(null);
    chooseAddressView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
