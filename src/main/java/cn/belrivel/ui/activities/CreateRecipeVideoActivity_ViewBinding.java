/*
 * Looks up thirteen views of CreateRecipeVideoActivity from one root and stores them in its
 * fields, with no click handlers, and unbind nulls every one of those fields. Views wanted as a
 * plain View are stored without a cast, and the others are checked against the stated class. A
 * missing id or a wrong type fails at bind time rather than later.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.jzvd.JzvdStd;

public class CreateRecipeVideoActivity_ViewBinding implements Unbinder {
    private CreateRecipeVideoActivity target;

    public CreateRecipeVideoActivity_ViewBinding(CreateRecipeVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateRecipeVideoActivity_ViewBinding(CreateRecipeVideoActivity target, View source) {
        this.target = target;

        // Field names do not follow the ids: mAddVideoLayout is the mIvCover_video image and
        // mAddImgLayout is mIvCover, so match by id when editing the layout.
        target.mAddVideoLayout = Utils.findRequiredViewAsType(source, R.id.mIvCover_video, "field 'mAddVideoLayout'", ImageView.class);
        target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.btn_addvideos, "field 'mAddBtn'", ImageView.class);
        target.mPlayTips = Utils.findRequiredView(source, R.id.play_tips, "field 'mPlayTips'");
        target.mClose = Utils.findRequiredView(source, R.id.btn_close, "field 'mClose'");
        target.mAddVideoMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mAddVideoMask'");
        target.mAddImgLayout = Utils.findRequiredViewAsType(source, R.id.mIvCover, "field 'mAddImgLayout'", ImageView.class);
        target.mAddImgBtnLayout = Utils.findRequiredView(source, R.id.btn_cover_layout, "field 'mAddImgBtnLayout'");
        target.mTvPublishRecipe = Utils.findRequiredViewAsType(source, R.id.mTvPublishRecipe, "field 'mTvPublishRecipe'", Button.class);
        target.mEtRecipeName = Utils.findRequiredViewAsType(source, R.id.mEtRecipeName, "field 'mEtRecipeName'", EditText.class);
        target.mEtRecipeIntro = Utils.findRequiredViewAsType(source, R.id.mEtRecipeIntro, "field 'mEtRecipeIntro'", EditText.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'mTvSave'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        // The video player field is bound as JzvdStd, so the layout element with this id must be
        // that player class or a subclass of it.
        target.rlVideoLayout = Utils.findRequiredViewAsType(source, R.id.rlVideoLayout, "field 'rlVideoLayout'", JzvdStd.class);
    }

    @Override
    public void unbind() {
        CreateRecipeVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind hits the null check above and
        // throws instead of running again.
        this.target = null;

        target.mAddVideoLayout = null;
        target.mAddBtn = null;
        target.mPlayTips = null;
        target.mClose = null;
        target.mAddVideoMask = null;
        target.mAddImgLayout = null;
        target.mAddImgBtnLayout = null;
        target.mTvPublishRecipe = null;
        target.mEtRecipeName = null;
        target.mEtRecipeIntro = null;
        target.mTvSave = null;
        target.mIvBack = null;
        target.rlVideoLayout = null;
    }
}
