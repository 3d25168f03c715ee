/*
 * Connects RecipeLeaderboardActivity's view fields to the views with matching ids and clears them
 * again. The constructors look up each id under a root view and assign the result to the field,
 * and unbind nulls the same nine fields. RecipeLeaderboardActivity gets this object from
 * ButterKnife.bind and calls unbind in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class RecipeLeaderboardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so that a second unbind can be detected.
   */
  private RecipeLeaderboardActivity target;

  public RecipeLeaderboardActivity_ViewBinding(RecipeLeaderboardActivity target) {
    // Uses the window's decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RecipeLeaderboardActivity_ViewBinding(RecipeLeaderboardActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type, naming the field in the message.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLeaderboardBackground = Utils.findRequiredViewAsType(source, R.id.ivLeaderboardBackground, "field 'ivLeaderboardBackground'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivMasking = Utils.findRequiredViewAsType(source, R.id.ivMasking, "field 'ivMasking'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeLeaderboardActivity target = this.target;
    // A second call fails here, so callers must unbind only once, as the activity does by setting
    // its Unbinder to null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views after destruction.
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.ivLeaderboardBackground = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.ivMasking = null;
  }
}
