/*
 * Connects the title bar and the expandable RecyclerView of `NormalQuestionActivity`. It looks up
 * each view by id and writes it into the matching activity field. `unbind` clears those fields
 * again and can run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class NormalQuestionActivity_ViewBinding implements Unbinder {
  private NormalQuestionActivity target;

  public NormalQuestionActivity_ViewBinding(NormalQuestionActivity target) {
    // The window's decor view serves as the root that both ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public NormalQuestionActivity_ViewBinding(NormalQuestionActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerExpand = Utils.findRequiredViewAsType(source, R.id.mRecyclerExpand, "field 'mRecyclerExpand'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NormalQuestionActivity target = this.target;
    // A null target means the bindings were already cleared, so a second `unbind` throws instead
    // of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerExpand = null;
  }
}
