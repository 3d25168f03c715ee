/*
 * Shows a recipe and its related recipes as swipeable detail pages. initData reads the recipe id
 * from a deep-link URI or from the launch extras, then posts it to fetch related recipes. The
 * result builds the pager, and the launched recipe is always at index 0. Page changes feed
 * forward-swipe tracking and a process-wide visit counter that triggers interstitial ads.
 * TranslationEvents can play a one-off sideways peek of the pager, and back presses pass through
 * video fullscreen exit and a one-time collection prompt before the screen closes. EventBus
 * registration in initListener is paired with unregistration in onDestroy.
 */
package cn.belrivel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.ad.InterstitialAdHelper;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AboutOrOtherRecipe;
import cn.belrivel.bean.RecipeBean;
import cn.belrivel.event.TranslationEvent;
import cn.belrivel.fragment.RecipeDetailFragment;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.Config;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.dialog.CollectionHintDialog;
import cn.jzvd.JzvdStd;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRecipDetail extends NewBaseActivity {

    private static final String KEY_FROM = "from";
    private final int OFF_SCREEN_PAGE_LIMIT = 2;//预加载的页面数量

    /**
     * Peek animator, kept in a field so onStop can end it mid-run; it stays null until the first
     * TranslationEvent that passes isShowNextPageTip.
     */
    private ValueAnimator mTranslationAnimator;

    private ViewPager mViewPager;
    /**
     * Pager pages in adapter order, with index 0 holding the launched recipe. It is null until the
     * related-recipe request succeeds, which the null checks in isShowNextPageTip and
     * checkShowCollectionHintDialog rely on.
     */
    private List<RecipeDetailFragment> mFragments;
    private List<RecipeBean> mRecipeBeanLists;
    /**
     * Index of the last selected page, compared with the new one to detect a forward swipe.
     */
    private int prePosition = 0;
    /**
     * Null when the deep-link URI contains the marker but has no '=' part, and "" when the intent
     * has no extras.
     */
    private String mRecipeId;

    private AvoidResultManager mAvoidResultManager;

    private InterstitialAdHelper detailInterstitialAdHelper;

    private static final String SP_RECIPE_DETAIL_VISITED = "recipeDetailVisited";
    /**
     * Page indices already counted toward MyApplication.recipeDetailNum, so returning to a page
     * does not count it again.
     */
    private List<Integer> visitedList = new ArrayList<>();

    /**
     * Incremented on every TranslationEvent by isShowNextPageTip, whether or not the peek plays.
     */
    private int mFragmentLoadFinishCount;//viewPager加载的fragment页面数量

    private static final String KEY_IS_FROM_SEARCH = "isFromSearch";
    private boolean isFromSearch;//是否是从搜索结果页过来

    /**
     * Convenience overload that marks the launch as not coming from search.
     */
    public static void start(Context context, String id, String from) {
        start(context, id, from, false);
    }

    /**
     * @param isFromSearch 是否是从搜索页面来的
     */
    public static void start(Context context, String id, String from, boolean isFromSearch) {
        // The extras written here are read back by getRecipeId (_id), initViewPager (from) and
        // initData (search flag).
        Intent intent = new Intent(context, NewRecipDetail.class);
        intent.putExtra("_id", id);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_IS_FROM_SEARCH, isFromSearch);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recipe_details;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenUtil.translucentStatusBar(this);

        mViewPager = findViewById(R.id.mViewPager);
        // Created once here and exposed through getAvoidResultManager.
        mAvoidResultManager = new AvoidResultManager(this);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The search flag is read first because checkShowCollectionHintDialog picks the
        // search-specific prompt from it. The id must then be resolved before getAboutRecipeData
        // runs, since the request sends mRecipeId.
        isFromSearch = getIntent().getBooleanExtra(KEY_IS_FROM_SEARCH, false);

        //获取菜谱Id
        getRecipeId();

        //获取相关菜谱的数据
        getAboutRecipeData();

        TrackHelper.track("page_recipedetails_view");


        // onPageSelected calls this helper each time the global visit counter reaches a multiple
        // of three.
        detailInterstitialAdHelper = new InterstitialAdHelper.Builder()
                .activity(this)
                .lifecycle(getLifecycle())
                .maxNum(2)
                .adIndex(7723)
                .spKey(SP_RECIPE_DETAIL_VISITED)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts session and page tracking; onPause ends both.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName()); // 保证 onPageStart 与 onPageEnd 在同一个 Activity 里调用
    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }


    @Override
    protected void onStop() {
        super.onStop();

        // End the peek animation so the pager is back at its rest offset once the screen is hidden.
        if (mTranslationAnimator != null && mTranslationAnimator.isRunning()) {
            mTranslationAnimator.end();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity; unregistering afterwards stops further events from arriving.
        dismissCollectionHintDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // Order matters: the video player gets the first chance to consume back, then the one-time
        // collection prompt, and only then does the activity close.
        if (JzvdStd.backPress()) {
            //返回小图成功
            return;
        }

        if (checkShowCollectionHintDialog()) {
            return;
        }

        super.onBackPressed();
    }


    /*
    伪造跳页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerTranslation(final TranslationEvent event) {

        // Plays only when isShowNextPageTip passes, and that call also counts this event. The
        // pager scrolls from 0 out to one fifth of the first value from getAccurateScreenDpi and
        // back to 0 over 1.5 s. For example, 1080 gives a 216 px peek, which hints at the next
        // page without changing the current item.
        if (isShowNextPageTip()) {
            mTranslationAnimator = ValueAnimator.ofInt(0, ScreenUtil.getAccurateScreenDpi(this)[0] / 5, 0);
            mTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mViewPager != null) {
                        int scroll = (Integer) animation.getAnimatedValue();
                        mViewPager.setScrollX(scroll);
                    }
                }
            });
            mTranslationAnimator.setDuration(1500);
            mTranslationAnimator.start();
        }

    }


    /**
     * Called once the related request succeeds, with an empty list when there were none. It builds
     * one fragment per related recipe, flagging only the last as isLast, then inserts the launched
     * recipe at index 0. For example, three related recipes give [launched, r0, r1, r2(last)],
     * while none give just [launched(last)].
     */
    private void initViewPager(List<RecipeBean> beanLists) {
        final String from = getIntent().getStringExtra(KEY_FROM);

        mFragments = new ArrayList<>();

        for (int i = 0; i < beanLists.size(); i++) {
            boolean isLast = i == beanLists.size() - 1;
            mFragments.add(RecipeDetailFragment.newInstance(beanLists.get(i).getId(),
                    isLast, from));

        }

        //把传递过来的id也放入
        if (mFragments.size() > 0) {
            mFragments.add(0, RecipeDetailFragment.newInstance(mRecipeId, false, from));
        } else {
            mFragments.add(RecipeDetailFragment.newInstance(mRecipeId, true, from));
        }

        // The state adapter serves the prebuilt fragments by index, and mFragments is not modified
        // afterwards, so getCount stays fixed.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        //翻到后一页时统计
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Only a move to a higher index counts as a forward swipe.
                if (i > prePosition) {
                    TrackHelper.track("recipedetails_left_slide");
                }
                prePosition = i;

                // Each index counts once per activity, but MyApplication.recipeDetailNum is
                // global, so the ad cadence carries across screens. For example, with the counter
                // at 4, visiting two new pages makes it 6 and loads an interstitial.
                if (!visitedList.contains(i)) {
                    visitedList.add(i);
                    MyApplication.recipeDetailNum++;

                    if (MyApplication.recipeDetailNum > 0 && MyApplication.recipeDetailNum % 3 == 0) {
                        detailInterstitialAdHelper.loadInterstitialAd();
                    }
                }
            }
        });
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
    }


    /**
     * When the URI contains "ecookdetail", the id is the text between the first and second '=', so
     * a URI ending in id=123 gives "123". Otherwise the id comes from the _id extra, or is "" when
     * there are no extras. With no data the URI string is "null", which falls through to the
     * extras branch.
     */
    private void getRecipeId() {
        String url = String.valueOf(getIntent().getData());
        if (url.contains("ecookdetail")) {
            String[] str = url.split("=");
            if (str.length > 1) {
                mRecipeId = str[1];
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mRecipeId = (String) bundle.get("_id");
            } else {
                mRecipeId = "";
            }

        }
    }


    /**
     * Posts the recipe id to fetch related recipes and shows the loading view meanwhile. On
     * success the pager is always built, whether or not the list is empty. On failure it shows a
     * toast, hides loading and closes the screen, since there is nothing to page through.
     */
    private void getAboutRecipeData() {
        RequestParams params = new RequestParams();
        params.put("id", mRecipeId);

        String url = "http://api.app.example/public/getRecipeRelatedList.shtml";
        ApiUtil.post(this, url, params, new ApiCallBack<AboutOrOtherRecipe>(AboutOrOtherRecipe.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(AboutOrOtherRecipe bean) {
                dismissLoading();
                mRecipeBeanLists = bean.getList();

                if (mRecipeBeanLists == null || mRecipeBeanLists.size() == 0) {
                    initViewPager(new ArrayList<RecipeBean>());
                    return;
                }

                if (mRecipeBeanLists != null && mRecipeBeanLists.size() > 0) {
                    initViewPager(mRecipeBeanLists);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                finish();
            }
        });
    }


    /**
     * 是否显示划至下一页tip
     */
    private boolean isShowNextPageTip() {
        // Every call is counted, so the tip can show only on the second TranslationEvent. Even
        // then the pager must hold more than the launched recipe and the config must enable it,
        // and later events never qualify again.
        mFragmentLoadFinishCount++;
        return mFragments != null && mFragments.size() > 1 && mFragmentLoadFinishCount == 2 && Config.isRecipeDetailShowNextPageTip();
    }

    /**
     * Returns the manager created in initView; it is null before then.
     */
    public AvoidResultManager getAvoidResultManager() {
        return mAvoidResultManager;
    }

    private CollectionHintDialog collectionHintDialog;

    /**
     * 检查是否进行收藏提示弹窗
     */
    private boolean checkShowCollectionHintDialog() {
        // Prompts only when the current page's fragment has reported a read and is not yet
        // collected. A search launch checks the search flag first and falls back to the general
        // flag if the search prompt was already shown. Each flag is set before its prompt is
        // shown, so each prompt appears at most once per flag, and returning true makes
        // onBackPressed swallow this press.
        int currentItem = mViewPager.getCurrentItem();

        RecipeDetailFragment fragment;
        // Covers the case where the pager has not been built yet and mFragments is null.
        boolean isCurrentFragmentAvailable = mFragments != null && currentItem >= 0
                && currentItem < mFragments.size();
        if (isCurrentFragmentAvailable
                && (fragment = mFragments.get(currentItem)).isReportRead() && !fragment.isCollected()) {
            if (isFromSearch && !BelrivelUserManager.getInstance().isFromSearchCollectionHinted()) {
                BelrivelUserManager.getInstance().setFromSearchCollectionHinted(true);
                showCollectionHintDialog(fragment);
                return true;
            }
            if (!BelrivelUserManager.getInstance().isFromOtherCollectionHinted()) {
                BelrivelUserManager.getInstance().setFromOtherCollectionHinted(true);
                showCollectionHintDialog(fragment);
                return true;
            }
        }

        return false;
    }

    /**
     * 展示收藏弹窗
     */
    private void showCollectionHintDialog(final RecipeDetailFragment detailFragment) {
        // Any earlier dialog is dismissed first so only one is held. The useful button collects
        // the recipe and keeps the screen open, while the unuseful button and close both track the
        // choice and finish the activity, completing the back press the prompt intercepted.
        dismissCollectionHintDialog();
        collectionHintDialog = new CollectionHintDialog(this) {
            @Override
            protected void onUsefulClick() {
                if (detailFragment != null) {
                    detailFragment.cancelOrCollected(true);
                }
                trackCollectionHint("加入收藏");
            }

            @Override
            protected void onUnusefulClick() {
                trackCollectionHint("一般");
                finish();
            }

            @Override
            protected void onClose() {
                trackCollectionHint("退出");
                finish();
            }
        };
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width is the screen width minus 80 dp, so 1080 px at density 3 gives 840 px. Back
        // and outside touches cannot cancel the dialog, so the user must pick a button.
        collectionHintDialog.width((int) (displayMetrics.widthPixels - 80 * displayMetrics.density))
                .setCanceled(false)
                .setCanceledOnTouchOutsidable(false)
                .show();
    }

    private void trackCollectionHint(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("t", content);
        // The event name depends on the launch source, and the chosen button label is sent under
        // key t.
        TrackHelper.track(isFromSearch ? "search_recipeal_detail_show_sc_alert_click"
                : "recipeal_detail_show_sc_alert_click", map);
    }

    /**
     * Clears the field after dismissing, so a repeated call does nothing.
     */
    private void dismissCollectionHintDialog() {
        if (collectionHintDialog != null) {
            collectionHintDialog.dismiss();
            collectionHintDialog = null;
        }
    }

}
