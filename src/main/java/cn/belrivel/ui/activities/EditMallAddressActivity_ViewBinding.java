/*
 * Wires an EditMallAddressActivity's views to its fields and click handlers, and undoes that
 * wiring. The constructor looks up three EditText and three TextView fields. It then attaches
 * debounced click listeners to five clickable views, which call the activity's save, back and
 * province, city and area chooser methods. It keeps those five views in fields so that unbind can
 * detach their listeners. unbind clears the activity's fields and the listeners, and it works only
 * once: a second call throws IllegalStateException.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class EditMallAddressActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind call is
   * detected.
   */
  private EditMallAddressActivity target;

  /**
   * This and the other view fields below are kept only so that unbind can remove the click
   * listeners set in the constructor.
   */
  private View saveView;

  private View backView;

  private View provinceView;

  private View cityView;

  private View areaView;

  /**
   * Looks views up from the window's decor view, so the activity's content view must already be
   * set when this constructor runs.
   */
  public EditMallAddressActivity_ViewBinding(EditMallAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditMallAddressActivity_ViewBinding(final EditMallAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted description goes into the error message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveAddress'");
    saveView = view;
    // DebouncingOnClickListener merges rapid repeated taps into one doClick, so a quick double tap
    // calls onSaveAddress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_province, "method 'onChooseProvince'");
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseProvince();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'onChooseCity'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onChooseArea'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseArea();
      }
    });
  }

  @Override
  public void unbind() {
    EditMallAddressActivity target = this.target;
    // The target is null only after a previous unbind, so a double unbind fails loudly instead of
    // touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etAddress = null;
    target.etMobile = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that reference the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    areaView.setOnClickListener(null);
    areaView = null;
  }
}
