/*
 * Binds MeHomePageActivity's profile views to its fields and sends clicks to its handlers, using
 * ButterKnife's lookup helpers. The constructor looks up each view under a root view, stores most
 * of them on the target and attaches debounced click listeners. Eight clicked views are also kept
 * here so that unbind can detach their listeners later. unbind clears the target's view fields and
 * those listeners, and it may run only once per binding, because a second call finds target null
 * and throws.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.UserAvatarView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class MeHomePageActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind nulls it, so a null value marks
     * the binding as already unbound.
     */
    private MeHomePageActivity target;

    /**
     * References to each clickable view, kept so unbind can remove its listener. The back,
     * attention-list and fans-list views are reached only through these fields, since the activity
     * has no field for them.
     */
    private View mItvModifyView;
    private View mItvAttentionView;
    private View mIvMemberView;
    private View mIvUserAvatarView;
    private View mIvCreateRecipeView;
    private View ivBackView;
    private View llAttentionView;
    private View llFansView;

    /**
     * Uses the window's decor view as the lookup root, so the content view must already be set;
     * otherwise the required lookups fail.
     */
    public MeHomePageActivity_ViewBinding(MeHomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MeHomePageActivity_ViewBinding(final MeHomePageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, and
        // castView then checks the widget class. A change to either the id or the widget type
        // therefore fails here at bind time, not later as a null or cast error.
        view = Utils.findRequiredView(source, R.id.mItvModify, "field 'mItvModify' and method 'onModifyPersonalInformation'");
        target.mItvModify = Utils.castView(view, R.id.mItvModify, "field 'mItvModify'", ImageTextView.class);
        mItvModifyView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so the
        // handler runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onModifyPersonalInformation();
            }
        });
        view = Utils.findRequiredView(source, R.id.mItvAttention, "field 'mItvAttention' and method 'onAttention'");
        target.mItvAttention = Utils.castView(view, R.id.mItvAttention, "field 'mItvAttention'", ImageTextView.class);
        mItvAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAttention();
            }
        });
        // Display-only views are fetched and type-checked in one call. They get no listener and no
        // local reference, because unbind only has to null the activity fields.
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
        target.mTvSpeciality = Utils.findRequiredViewAsType(source, R.id.tv_speciality, "field 'mTvSpeciality'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'mTvFans'", TextView.class);
        target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'mTvAttention'", TextView.class);
        target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'mIvGender'", ImageView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'mTvLevel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMember, "field 'mIvMember' and method 'onShowVipMsg'");
        target.mIvMember = Utils.castView(view, R.id.ivMember, "field 'mIvMember'", ImageView.class);
        mIvMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowVipMsg();
            }
        });
        // The layout id is mIvAvatar while the activity field is mIvUserAvatar. The lookup and the
        // cast must use the same id.
        view = Utils.findRequiredView(source, R.id.mIvAvatar, "field 'mIvUserAvatar' and method 'showLargeAvatarImage'");
        target.mIvUserAvatar = Utils.castView(view, R.id.mIvAvatar, "field 'mIvUserAvatar'", UserAvatarView.class);
        mIvUserAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showLargeAvatarImage();
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mTitleBar'", Toolbar.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_create_recipe, "field 'mIvCreateRecipe' and method 'onCreateRecipe'");
        target.mIvCreateRecipe = Utils.castView(view, R.id.iv_create_recipe, "field 'mIvCreateRecipe'", TextView.class);
        mIvCreateRecipeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateRecipe();
            }
        });
        // This view only triggers a handler and the activity has no field for it, so the
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.llAttention, "method 'onShowAttentionList'");
        llAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowAttentionList();
            }
        });
        view = Utils.findRequiredView(source, R.id.llFans, "method 'onShowFansList'");
        llFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowFansList();
            }
        });
    }

    @Override
    public void unbind() {
        MeHomePageActivity target = this.target;
        // Without this check a second call would reach the listener fields, which are already
        // null. The check turns that case into an explicit error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field on the activity, so the activity no longer holds these views
        // after unbinding.
        target.mItvModify = null;
        target.mItvAttention = null;
        target.mSlidingTabLayout = null;
        target.mAppBarLayout = null;
        target.mViewPager = null;
        target.mTvAuthor = null;
        target.mTvSpeciality = null;
        target.mTvFans = null;
        target.mTvAttention = null;
        target.mTvIntroduction = null;
        target.mIvGender = null;
        target.mTvLevel = null;
        target.mIvMember = null;
        target.mIvUserAvatar = null;
        target.mTitleBar = null;
        target.mConstraintLayout = null;
        target.mIvCreateRecipe = null;

        // Listeners are cleared before the references are dropped, because each anonymous listener
        // captures the activity.
        mItvModifyView.setOnClickListener(null);
        mItvModifyView = null;
        mItvAttentionView.setOnClickListener(null);
        mItvAttentionView = null;
        mIvMemberView.setOnClickListener(null);
        mIvMemberView = null;
        mIvUserAvatarView.setOnClickListener(null);
        mIvUserAvatarView = null;
        mIvCreateRecipeView.setOnClickListener(null);
        mIvCreateRecipeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llAttentionView.setOnClickListener(null);
        llAttentionView = null;
        llFansView.setOnClickListener(null);
        llFansView = null;
    }
}
