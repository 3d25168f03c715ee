/*
 * Finds each @BindView field of BelrivelMallMissionFragment in the source view, casts it to the
 * declared type, and connects the coin-count view's click to showCoinRecord through a debouncing
 * listener. ButterKnife.bind in the fragment's initView creates this object, and unbind in
 * onDestroyView reverses it by nulling every field and removing the click listener. A second
 * unbind throws IllegalStateException, which is why the fragment sets its unbinder to null after
 * the first call.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class BelrivelMallMissionFragment_ViewBinding implements Unbinder {
    private BelrivelMallMissionFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View coinNumView;

    public BelrivelMallMissionFragment_ViewBinding(final BelrivelMallMissionFragment target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing from the layout; the description string
        // names the field in that error.
        target.mRvSignIn = Utils.findRequiredViewAsType(source, R.id.mRvSignIn, "field 'mRvSignIn'", RecyclerView.class);
        View view;
        // One lookup provides both the mTvCookCoinNum field and the view for the showCoinRecord
        // click handler.
        coinNumView = view = Utils.findRequiredView(source, R.id.mTvCookCoinNum, "field 'mTvCookCoinNum' and method 'showCoinRecord'");
        target.mTvCookCoinNum = Utils.castView(view, R.id.mTvCookCoinNum, "field 'mTvCookCoinNum'", TextView.class);
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps runs
        // showCoinRecord once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showCoinRecord();
            }
        });
        target.mCbSignInRemind = Utils.findRequiredViewAsType(source, R.id.mCbSignInRemind, "field 'mCbSignInRemind'", CheckBox.class);
        target.mTvSignInDay = Utils.findRequiredViewAsType(source, R.id.mTvSignInDay, "field 'mTvSignInDay'", TextView.class);
        target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.mTvSignIn, "field 'mTvSignIn'", TextView.class);
        target.mTvSignInTip = Utils.findRequiredViewAsType(source, R.id.mTvSignInTip, "field 'mTvSignInTip'", TextView.class);
        target.mRlSignInInfo = Utils.findRequiredViewAsType(source, R.id.rl_sign_in_info, "field 'mRlSignInInfo'", RelativeLayout.class);
        target.mRvDailyTask = Utils.findRequiredViewAsType(source, R.id.mRvDailyTask, "field 'mRvDailyTask'", RecyclerView.class);
        target.tvDailyTask = Utils.findRequiredViewAsType(source, R.id.tvDailyTask, "field 'tvDailyTask'", TextView.class);
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.mFlAd, "field 'mFlAd'", FrameLayout.class);
        target.mRootScrollVew = Utils.findRequiredViewAsType(source, R.id.mRootScrollVew, "field 'mRootScrollVew'", NestedScrollView.class);
        target.ivImageBelrivelShop = Utils.findRequiredViewAsType(source, R.id.ivImageBelrivelShop, "field 'ivImageBelrivelShop'", ImageView.class);
    }

    @Override
    public void unbind() {
        BelrivelMallMissionFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSignIn = null;
        target.mTvCookCoinNum = null;
        target.mCbSignInRemind = null;
        target.mTvSignInDay = null;
        target.mTvSignIn = null;
        target.mTvSignInTip = null;
        target.mRlSignInInfo = null;
        target.mRvDailyTask = null;
        target.tvDailyTask = null;
        target.mFlAd = null;
        target.mRootScrollVew = null;
        target.ivImageBelrivelShop = null;

        // Removing the listener drops the anonymous listener's reference to the fragment along
        // with the view.
        coinNumView.setOnClickListener(null);
        coinNumView = null;

    }
}
