/*
 * Connects a PublishTalkActivity to its layout. The constructor finds each required view under a
 * root view, stores most of them in the activity's fields, and attaches debounced click listeners
 * that call onRelateRecipe, onFinish, onPublishTalk and onAtSomeOne. The four clicked views are
 * also kept here so that unbind, allowed only once, can detach their listeners and clear the
 * fields.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class PublishTalkActivity_ViewBinding implements Unbinder {
    private PublishTalkActivity target;

    /**
     * Kept only so unbind can remove their listeners; ivBack, tvPublish and mTvAtSomeOne have no
     * field on the activity.
     */
    private View rlRelativeRecipeView;
    private View ivBackView;
    private View tvPublishView;
    private View mTvAtSomeOneView;

    public PublishTalkActivity_ViewBinding(PublishTalkActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public PublishTalkActivity_ViewBinding(final PublishTalkActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view is of
        // another class, so a mismatched layout fails here rather than later.
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.mEtContent, "field 'mEtContent'", EditText.class);
        target.mRvImgGallery = Utils.findRequiredViewAsType(source, R.id.mRvImgGallery, "field 'mRvImgGallery'", RecyclerView.class);
        target.mTvRelateRecipe = Utils.findRequiredViewAsType(source, R.id.mTvRelateRecipe, "field 'mTvRelateRecipe'", TextView.class);
        View view;
        // rlRelativeRecipe is both a field and a click target, so it is found once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.rlRelativeRecipe, "field 'rlRelativeRecipe' and method 'onRelateRecipe'");
        target.rlRelativeRecipe = Utils.castView(view, R.id.rlRelativeRecipe, "field 'rlRelativeRecipe'", RelativeLayout.class);
        rlRelativeRecipeView = view;
        // The debouncing listener ignores taps that arrive before it re-enables itself on the main
        // thread, so a double tap runs onRelateRecipe once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelateRecipe();
            }
        });
        target.mRlShareContent = Utils.findRequiredViewAsType(source, R.id.mRlShareContent, "field 'mRlShareContent'", RelativeLayout.class);
        target.mIvShareImg = Utils.findRequiredViewAsType(source, R.id.mIvShareImg, "field 'mIvShareImg'", ImageView.class);
        target.mIvShareTitle = Utils.findRequiredViewAsType(source, R.id.mIvShareTitle, "field 'mIvShareTitle'", TextView.class);
        target.mIvShareDesc = Utils.findRequiredViewAsType(source, R.id.mIvShareDesc, "field 'mIvShareDesc'", TextView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPublish, "method 'onPublishTalk'");
        tvPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPublishTalk();
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvAtSomeOne, "method 'onAtSomeOne'");
        mTvAtSomeOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAtSomeOne();
            }
        });
    }

    @Override
    public void unbind() {
        PublishTalkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw rather than clear the views again.
        this.target = null;
        target.mEtContent = null;
        target.mRvImgGallery = null;
        target.mTvRelateRecipe = null;
        target.rlRelativeRecipe = null;
        target.mRlShareContent = null;
        target.mIvShareImg = null;
        target.mIvShareTitle = null;
        target.mIvShareDesc = null;
        target.mLine = null;
        target.mTitle = null;

        // Each listener captured the activity, so removing it drops the view's reference to the
        // destroyed activity.
        rlRelativeRecipeView.setOnClickListener(null);
        rlRelativeRecipeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
        mTvAtSomeOneView.setOnClickListener(null);
        mTvAtSomeOneView = null;
    }
}
