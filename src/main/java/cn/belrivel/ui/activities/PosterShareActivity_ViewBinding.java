/*
 * Connects PosterShareActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each view by id under a root view and assigns it to the matching field.
 * unbind sets every field back to null and may run only once per binding object.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.view.RoundedImageView;
import cn.belrivel.widget.HorScaleImageView;
import cn.belrivel.widget.Tag.TagFlowLayout;
import cn.belrivel.widget.TitleBar;

public class PosterShareActivity_ViewBinding implements Unbinder {
  private PosterShareActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public PosterShareActivity_ViewBinding(PosterShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosterShareActivity_ViewBinding(PosterShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // field in its message.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", HorScaleImageView.class);
    target.mTvShareType = Utils.findRequiredViewAsType(source, R.id.tv_share_type, "field 'mTvShareType'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRecipeAuthor = Utils.findRequiredViewAsType(source, R.id.tv_recipe_author, "field 'mTvRecipeAuthor'", TextView.class);
    target.mTvRecipeDescription = Utils.findRequiredViewAsType(source, R.id.tv_recipe_description, "field 'mTvRecipeDescription'", TextView.class);
    target.mTvMaterialTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_title, "field 'mTvMaterialTitle'", TextView.class);
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'mTagFlowLayout'", TagFlowLayout.class);
    target.mIvShareImg = Utils.findRequiredViewAsType(source, R.id.iv_share_img, "field 'mIvShareImg'", ImageView.class);
    target.mIvShareAvatar = Utils.findRequiredViewAsType(source, R.id.iv_share_avatar, "field 'mIvShareAvatar'", RoundedImageView.class);
    target.mTvShareAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_share_author_name, "field 'mTvShareAuthorName'", TextView.class);
    target.mClPoster = Utils.findRequiredViewAsType(source, R.id.cl_poster, "field 'mClPoster'", ConstraintLayout.class);
    target.mRvShare = Utils.findRequiredViewAsType(source, R.id.mRvShare, "field 'mRvShare'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PosterShareActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields releases the activity from this binding.
    this.target = null;

    target.mIvCover = null;
    target.mTvShareType = null;
    target.mTvTitle = null;
    target.mTvRecipeAuthor = null;
    target.mTvRecipeDescription = null;
    target.mTvMaterialTitle = null;
    target.mTagFlowLayout = null;
    target.mIvShareImg = null;
    target.mIvShareAvatar = null;
    target.mTvShareAuthorName = null;
    target.mClPoster = null;
    target.mRvShare = null;
    target.mTitleBar = null;
  }
}
