/*
 * Shows one card per MenuSecondClass, and each card holds a nested list of its sub-kinds drawn by
 * HomeRecipeKindContentGridAdapter. The card whose name equals the fragment's recommend constant
 * uses a vertical list and hosts the banner ad view. Every other card uses a two-column grid with
 * a white rounded background, and its ad slot is emptied. The banner is created and loaded once in
 * the constructor, only when the user manager reports that ads are needed and the context is an
 * Activity; release destroys the ad strategy.
 */
package cn.belrivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.util.ADSuyiViewUtil;
import cn.belrivel.R;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.fragment.HomeRecipeKindFragment;
import cn.belrivel.manager.BelrivelUserManager;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeRecipeKindContentAdapter extends BaseQuickAdapter<MenuSecondClass, BaseViewHolder> {

    /**
     * Holds the banner view; it stays null when ads are off or the context is not an Activity, and
     * convert then empties the recommended card's ad slot.
     */
    private FrameLayout bannerContainer;
    private BaseBannerAdStrategy bannerAdStrategy;

    public HomeRecipeKindContentAdapter(Context context) {
        super(R.layout.item_kind_grid);
        initBannerAd(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuSecondClass item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        RecyclerView rvKindGrid = helper.getView(R.id.rvKindGrid);
        CardView cdContainer = helper.getView(R.id.cdContainer);
        String name = item.getName();
        tvTitle.setText(name);
        // Layout manager, background and ad slot are set again on each bind because a holder can
        // be recycled between the recommended card and a grid card.
        if (HomeRecipeKindFragment.RECOMMEND_RECIPE_KIND.equals(name)) {
            rvKindGrid.setLayoutManager(new LinearLayoutManager(this.mContext));
            rvKindGrid.setBackgroundColor(0xFFF2F2F2);
            if (bannerContainer != null) {
                ADSuyiViewUtil.addAdViewToAdContainer(cdContainer, bannerContainer);
            }else {
                cdContainer.removeAllViews();
            }
        } else {
            // Grid cards empty the slot so that a recycled holder that last showed the recommended
            // card does not keep the banner.
            cdContainer.removeAllViews();
            rvKindGrid.setLayoutManager(new GridLayoutManager(this.mContext, 2));
            rvKindGrid.setBackgroundResource(R.drawable.shape_white_radius8);
        }
        rvKindGrid.setNestedScrollingEnabled(false);
        // A fresh grid adapter is built from the item's own list on each bind, so the nested list
        // always matches the card it is bound to.
        HomeRecipeKindContentGridAdapter gridAdapter = new HomeRecipeKindContentGridAdapter(item.getList());
        rvKindGrid.setAdapter(gridAdapter);
    }

    /**
     * A second call does nothing because the strategy is set to null after destroy;
     * bannerContainer itself is kept.
     */
    public void release(){
        if (bannerAdStrategy != null) {
            bannerAdStrategy.destroy();
            bannerAdStrategy = null;
        }
    }

    private void initBannerAd(Context context) {
        boolean needLoadAd = BelrivelUserManager.getInstance().isNeedLoadAd();
        // getBannerAd takes an Activity, so any other Context skips the ad entirely.
        if (needLoadAd && context instanceof Activity) {
            bannerContainer = new FrameLayout(context);
            bannerAdStrategy = AdManger.getBannerAd((Activity) context, bannerContainer, 2);
            bannerAdStrategy.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
                @Override
                public void onClick() {

                }

                @Override
                public void onAdLoadSuccess() {

                }

                @Override
                public void onAdLoadFailed(String s) {
                    // On a failed load, and likewise on close, the container is hidden but stays
                    // in the card, so the card simply shows no banner.
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdClose() {
                    bannerContainer.setVisibility(View.GONE);
                }
            });
            bannerAdStrategy.loadAd();
        }
    }
}
