/*
 * Holds ButterKnife's view bindings for LeaderboardActivity: the constructor looks up the toolbar,
 * background image and grid by id and assigns them to the activity's fields, and unbind clears
 * those fields again.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  private LeaderboardActivity target;

  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    // When no source view is given, the lookup runs against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardActivity_ViewBinding(LeaderboardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLeaderboardBackground = Utils.findRequiredViewAsType(source, R.id.ivLeaderboardBackground, "field 'ivLeaderboardBackground'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeaderboardActivity target = this.target;
    // Clearing target marks this binding as released, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivLeaderboardBackground = null;
    target.recyclerView = null;
  }
}
