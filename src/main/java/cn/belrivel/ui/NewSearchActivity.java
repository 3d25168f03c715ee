/*
 * Hosts the recipe search screen and wires up its ads. The layout, with or without a course
 * section, comes from a launch extra. initData tracks the entry source and builds the ad helpers.
 * Search results reach this activity as SearchRecipeEvents on the main thread: a successful search
 * requests an interstitial, and a mask click requests a rewarded ad whose completion removes the
 * current mask through the search SDK. EventBus registration in initListener is paired with
 * unregistration in onDestroy.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import cn.belrivel.R;
import cn.belrivel.ad.InterstitialAdHelper;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.event.SearchRecipeEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.recipesearch.RecipeSearchSdk;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSearchActivity extends NewBaseActivity {
    private static final String KEY_IS_NEED_COURSE = "isNeedCourse";

    private FrameLayout flContainer;

    private MaskRewordAdHelper maskRewordAdHelper;
    private InterstitialAdHelper searchResultInterstitialAdHelper;//搜索结果页插屏广告

    private BaseBannerAdStrategy bannerAdStrategy;//banner广告
    private static final String SP_SEARCH_RESULT = "searchResult";//广告次数限制
    private static final String KEY_FROM = "key_from";

    public static void start(Context context, String fromType, boolean isNeedCourse) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        intent.putExtra(KEY_IS_NEED_COURSE, isNeedCourse);
        intent.putExtra(KEY_FROM, fromType);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        // A missing extra counts as false, which gives the recipe-only layout.
        return getIntent().getBooleanExtra(KEY_IS_NEED_COURSE, false) ?
                R.layout.activity_search_with_course : R.layout.activity_search_only_recipe;
    }

    @Override
    protected void initView() {
        // This may be null if the chosen layout lacks the id, so initAd checks it before creating
        // the banner.
        flContainer = findViewById(R.id.flContainer);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        String from = getIntent().getStringExtra(KEY_FROM);
        // The page view is tracked only when a source was passed, and the source is sent under key
        // name.
        if (from != null) {
            Map<String, String> map = new HashMap<>(1);
            map.put("name", from);
            TrackHelper.track("page_search_view", map);
        }

        initAd();
    }


    @Override
    protected void onDestroy() {
        // The banner exists only when ads were needed at setup, hence the null check.
        if (bannerAdStrategy != null) {
            bannerAdStrategy.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRecipeEvent(SearchRecipeEvent event) {
        // Events are compared by identity, and any other value is ignored. The helper null checks
        // cover events that arrive before initAd has built the helpers.
        if (SearchRecipeEvent.SEARCH_SUCCESS == event) {
            if (searchResultInterstitialAdHelper != null) {
                searchResultInterstitialAdHelper.loadInterstitialAd();
            }
        } else if (SearchRecipeEvent.MASK_CLICK == event) {
            if (maskRewordAdHelper != null) {
                maskRewordAdHelper.loadAd("YOUR_AD_ID");
            }
        }
    }

    private void initAd() {
        // When the rewarded ad finishes, the search SDK's current mask is removed.
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {
            @Override
            public void onMaskFinish() {
                RecipeSearchSdk.getInstance().removeCurrMask();
            }
        });

        searchResultInterstitialAdHelper = new InterstitialAdHelper.Builder()
                .activity(this)
                .lifecycle(getLifecycle())
                .maxNum(1)
                .adIndex(7722)
                .spKey(SP_SEARCH_RESULT)
                .build();

        // The null check stops a second banner from being created if initAd runs again. The
        // container is hidden when the ad closes or fails to load, so no empty space remains.
        if (bannerAdStrategy == null && flContainer != null) {
            if (BelrivelUserManager.getInstance().isNeedLoadAd()) {
                bannerAdStrategy = AdManger.getBannerAd(this, flContainer, 1);
                bannerAdStrategy.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
                    @Override
                    public void onAdClose() {
                        flContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoadFailed(String errorMsg) {
                        flContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoadSuccess() {

                    }

                    @Override
                    public void onClick() {

                    }
                });

                bannerAdStrategy.loadAd();
            }
        }
    }

}
