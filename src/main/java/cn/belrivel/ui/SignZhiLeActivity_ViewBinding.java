/*
 * Finds each view of SignZhiLeActivity by id, assigns it to the matching field, and clears those
 * fields again on unbind. The activity gets an instance from ButterKnife.bind and must call unbind
 * exactly once, since a second call throws.
 */
package cn.belrivel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class SignZhiLeActivity_ViewBinding implements Unbinder {
  private SignZhiLeActivity target;

  public SignZhiLeActivity_ViewBinding(SignZhiLeActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SignZhiLeActivity_ViewBinding(SignZhiLeActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.mEditName, "field 'mEditName'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.mEditPhone, "field 'mEditPhone'", EditText.class);
    target.mEditId = Utils.findRequiredViewAsType(source, R.id.mEditId, "field 'mEditId'", EditText.class);
    target.mEditBankCard = Utils.findRequiredViewAsType(source, R.id.mEditBankCard, "field 'mEditBankCard'", EditText.class);
    target.mEditBankPhone = Utils.findRequiredViewAsType(source, R.id.mEditBankPhone, "field 'mEditBankPhone'", EditText.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignZhiLeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail at the check above instead of touching a
    // released activity.
    this.target = null;

    target.mTitleBar = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mEditId = null;
    target.mEditBankCard = null;
    target.mEditBankPhone = null;
    target.ivEmpty = null;
  }
}
