/*
 * Binds ChooseMallAddressActivity's recycler field and its back, add and confirm click handlers to
 * views under a source view, and releases them in unbind. Each clickable view is kept in a field
 * so its listener can be removed; each lookup fails with the given description when the id is
 * missing.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class ChooseMallAddressActivity_ViewBinding implements Unbinder {
  private ChooseMallAddressActivity target;

  private View ivBackView;

  private View ivAddView;

  private View tvConfirmView;

  public ChooseMallAddressActivity_ViewBinding(ChooseMallAddressActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseMallAddressActivity_ViewBinding(final ChooseMallAddressActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    ivBackView = view;
    // The debouncing listener suppresses rapid repeated clicks on each button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onAdd'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseMallAddressActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the listeners drops their references back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
