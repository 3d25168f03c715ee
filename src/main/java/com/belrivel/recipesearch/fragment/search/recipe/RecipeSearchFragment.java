/*
 * Runs a recipe search screen with three pages of child result lists, each built with a different
 * order type, plus a row of cooking-type filter chips and a feedback entry. search stores the
 * search type and keyword, and while the base class's uiPrepare flag is set it clears and
 * refetches the cooking types and then calls searchRecipe. searchRecipe has every child start the
 * search with the checked filter and flags only the page currently shown. Child scroll callbacks
 * reveal the feedback entry, and submitting feedback moves from the input dialog to a loading
 * dialog and then to a toast or a success dialog. The checkbox state is saved under SP_IS_HEN_BAN
 * and pushed to all children, and the SDK mask-removal registration made in initData lasts until
 * onDestroyView.
 */
package com.belrivel.recipesearch.fragment.search.recipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.adapter.CookingTypeAdapter;
import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.api.search.SearchApi;
import com.belrivel.recipesearch.callback.OnRemoveCurrMaskListener;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.OrderType;
import com.belrivel.recipesearch.fragment.search.BaseSearchFragment;
import com.belrivel.recipesearch.http.BaseResult;
import com.belrivel.recipesearch.http.BaseSubscriber;
import com.belrivel.recipesearch.util.SPUtil;
import com.belrivel.recipesearch.util.ToastUtil;
import com.belrivel.recipesearch.widget.dialog.FeedBackDialog;
import com.belrivel.recipesearch.widget.dialog.FeedBackSuccessDialog;
import com.belrivel.recipesearch.widget.dialog.LoadingDialog;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the scroll listener for its children and as the SDK's mask-removal listener, so both
 * kinds of event are routed through here to the tabs in fragmentList.
 */
@SuppressWarnings("FieldCanBeLocal")
public class RecipeSearchFragment extends BaseSearchFragment implements RecipeSearchChildFragment.OnScrollListener, OnRemoveCurrMaskListener {
    /**
     * Preference key for the checkbox state; initData reads it with a default of true when nothing
     * has been stored.
     */
    private static final String SP_IS_HEN_BAN = "isHenBan";

    private SlidingTabLayout slidingTabLayout;
    private CheckBox cbUiState;
    private ViewPager viewPager;
    /**
     * Backs the pager adapter: list order sets the tab titles and the page index that searchRecipe
     * compares with the pager's current item.
     */
    private final List<Tab> fragmentList = new ArrayList<>();
    private View llFeedBack;
    private RecyclerView rvCookingType;
    /**
     * Its checked data goes into every child search, so any change to the selection has to be
     * followed by searchRecipe to take effect.
     */
    private final CookingTypeAdapter cookingTypeAdapter = new CookingTypeAdapter();

    /**
     * Both stay null until search is first called, and searchRecipe does nothing while either is
     * null.
     */
    private SearchType searchType;
    private String keyword;

    /**
     * Each dialog field holds at most one live dialog: the show methods dismiss the previous one
     * first, and the dismiss methods null the field, so onDestroyView can call them without
     * checks.
     */
    private FeedBackDialog feedBackDialog;
    private FeedBackSuccessDialog feedBackSuccessDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected int contentView() {
        return R.layout.resh_fragment_recipe_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        cbUiState = findViewById(R.id.cbUiState);
        viewPager = findViewById(R.id.viewPager);
        llFeedBack = findViewById(R.id.llFeedBack);
        rvCookingType = findViewById(R.id.rvCookingType);
        rvCookingType.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvCookingType.setAdapter(cookingTypeAdapter);
        // Stays hidden until a material search returns at least one cooking type.
        rvCookingType.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        cookingTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a chip changes getCheckData, so the search is rerun on every page with
                // the new filter.
                cookingTypeAdapter.selectPosition(position);
                searchRecipe();
                RecipeSearchSdk.getInstance().onTrack(activity, TrackConfig.SEARCH_SC_TAB_SWITCH_CLICK, null);
            }
        });

        llFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedBackDialog();
                RecipeSearchSdk.getInstance().onTrack(activity, TrackConfig.SEARCH_FEEDBACK_CLICK, keyword);
            }
        });
    }

    @Override
    protected void initData() {
        boolean isHenBan = SPUtil.getBoolean(SP_IS_HEN_BAN, true);
        // Set before the listener is attached, so restoring the saved state does not save it
        // again, push it to the children or send a track event.
        cbUiState.setChecked(isHenBan);
        cbUiState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.putBoolean(SP_IS_HEN_BAN, isChecked);
                changHenShuBan(isChecked);
                RecipeSearchSdk.getInstance().onTrack(activity, TrackConfig.SEARCH_HS_SWITCH_BTN_CLICK, isChecked ? activity.getString(R.string.resh_hengban) : activity.getString(R.string.resh_shuban));
            }
        });

        // Cleared so that a repeat call to initData does not append a second set of tabs.
        fragmentList.clear();
        // Each new child starts in the saved layout; children the pager already holds are reused.
        // The order of the adds below is the tab index that searchRecipe compares with the current page.
        RecipeSearchChildFragment fragment1 = findOrCreateChild(0, isHenBan, OrderType.ZONG_HE);
        fragment1.setOnScrollListener(this);
        RecipeSearchChildFragment fragment2 = findOrCreateChild(1, isHenBan, OrderType.COLLECT_NUM);
        fragment2.setOnScrollListener(this);
        RecipeSearchChildFragment fragment3 = findOrCreateChild(2, isHenBan, OrderType.ENJOY_NUM);
        fragment3.setOnScrollListener(this);
        fragmentList.add(new Tab(fragment1, getString(R.string.resh_zonghe)));
        fragmentList.add(new Tab(fragment2, getString(R.string.resh_collect_most)));
        fragmentList.add(new Tab(fragment3, getString(R.string.resh_view_most)));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentList.get(position).getTitle();
            }
        });
        // With three tabs the limit is 2, so no page is destroyed on swiping, and every child
        // keeps its view for the calls this fragment fans out to all tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        slidingTabLayout.setViewPager(viewPager);
        // Paired with the unregister call in onDestroyView.
        RecipeSearchSdk.getInstance().registerOnRemoveCurrMaskListener(this);
    }

    @Override
    public void search(@NonNull SearchType searchType, @NonNull String keyword) {
        this.searchType = searchType;
        this.keyword = keyword;
        // When the view is not prepared, only the type and keyword are kept and nothing is fetched
        // or searched.
        if (uiPrepare) {
            // Any exception from the refresh is printed and swallowed rather than thrown to the
            // caller.
            try {
                resetCookingTypeData(searchType, keyword);
                searchRecipe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // The feedback entry appears once a child reports a scroll of 20 or more; smaller offsets
        // never hide it, only searchRecipe does.
        if (scrollY >= 20) {
            // The visibility check makes the show event fire once per reveal, not on every scroll
            // callback.
            if (llFeedBack != null && llFeedBack.getVisibility() != View.VISIBLE) {
                llFeedBack.setVisibility(View.VISIBLE);
                ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                if (reshCallBack != null) {
                    reshCallBack.onTrack(activity, TrackConfig.SEARCH_FEEDBACK_SHOW, null);
                }
            }
        }
    }

    @Override
    public void onRemoveCurrMask() {
        try {
            // A throw from any child ends the loop, so later children are not visited; the error
            // is only printed.
            for (Tab tab : fragmentList) {
                tab.fragment.removeMask();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first so the SDK stops calling onRemoveCurrMask while the children's views
        // are going away; open dialogs are then closed before the base teardown.
        RecipeSearchSdk.getInstance().unregisterOnRemoveCurrMaskListener(this);
        dismissFeedBackDialog();
        dismissLoadingDialog();
        dismissFeedBackSuccessDialog();
        super.onDestroyView();
    }

    private void searchRecipe() {
        if (uiPrepare && searchType != null && keyword != null) {
            // Hidden on every new search; onScroll shows it again after a scroll of at least 20.
            llFeedBack.setVisibility(View.GONE);
            int currentItem = viewPager.getCurrentItem();
            // Every page searches, not only the visible one; the last argument is true only at the
            // current index, e.g. with page 1 showing only the COLLECT_NUM child gets true.
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).getFragment().startSearch(
                        searchType,
                        keyword,
                        cookingTypeAdapter.getCheckData(),
                        currentItem == i
                );
            }
        }
    }

    private void resetCookingTypeData(@NonNull SearchType searchType, @NonNull String keyword) {
        if (uiPrepare) {
            // Hiding and clearing first means that for non-material searches the row stays hidden
            // and the filter is empty.
            rvCookingType.setVisibility(View.GONE);
            cookingTypeAdapter.reset();
            if (SearchType.MATERIAL == searchType) {
                // The result arrives asynchronously: search has already called searchRecipe with
                // the emptied filter, and filling the chips here does not rerun the search.
                SearchApi.getCookingType(keyword, new BaseSubscriber<List<String>>(getLifecycle()) {
                    @Override
                    public void onSuccess(BaseResult<List<String>> result) {
                        List<String> data = result.getData();
                        // A null list is treated as empty, which leaves the row hidden.
                        if (data == null) data = new ArrayList<>();
                        if (data.size() > 0) {
                            // The resh_all label is inserted at index 0 only when at least one
                            // type came back, e.g. two returned types give a three-entry row.
                            data.add(0, getString(R.string.resh_all));
                            rvCookingType.setVisibility(View.VISIBLE);
                        }
                        cookingTypeAdapter.setNewData(data);
                    }
                });
            }
        }
    }

    private RecipeSearchChildFragment findOrCreateChild(int position, boolean isHenBan, OrderType orderType) {
        // Matches the tag FragmentPagerAdapter gives its page at this position, so a child
        // restored by the fragment manager is reused and receives this fragment's listener and
        // calls.
        Fragment existing = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        if (existing instanceof RecipeSearchChildFragment) {
            return (RecipeSearchChildFragment) existing;
        }
        // A new child gets the given layout flag and order type; a reused one keeps the state it
        // was restored with.
        return RecipeSearchChildFragment.getInstance(isHenBan, orderType);
    }

    private void changHenShuBan(boolean isHenBan) {
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).getFragment().changHenShuBan(isHenBan);
        }
    }

    private void showFeedBackDialog() {
        dismissFeedBackDialog();
        feedBackDialog = new FeedBackDialog(activity) {
            @Override
            protected void onSubmit(String content, String contact) {
                submitFeedBack(content, contact);
            }
        };
        // The current keyword is passed in, and it can still be null if no search has run yet.
        feedBackDialog.show(keyword);
    }

    private void submitFeedBack(String content, String contact) {
        // Bound to this fragment's lifecycle, so a reply arriving after destruction reaches
        // neither onSuccess nor onFailed.
        SearchApi.feedBack(content, contact, new BaseSubscriber<Object>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                // onStart is invoked from onSubscribe, so the loading dialog shows as soon as the
                // request is subscribed.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResult<Object> result) {
                dismissLoadingDialog();
                // A body code of -1 shows the server's message as a toast; any other code shows
                // the success dialog.
                if (-1 == result.getCode()) {
                    ToastUtil.show(activity, result.getMsg());
                } else {
                    showFeedBackSuccessDialog();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On a transport or HTTP failure only the loading dialog is closed and no message
                // is shown.
                dismissLoadingDialog();
            }
        });
    }

    private void showFeedBackSuccessDialog() {
        dismissFeedBackSuccessDialog();
        feedBackSuccessDialog = new FeedBackSuccessDialog(activity);
        feedBackSuccessDialog.show();
    }

    private void dismissFeedBackSuccessDialog() {
        if (feedBackSuccessDialog != null) {
            feedBackSuccessDialog.dismiss();
            feedBackSuccessDialog = null;
        }
    }

    private void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissFeedBackDialog() {
        if (feedBackDialog != null) {
            feedBackDialog.dismiss();
            feedBackDialog = null;
        }
    }

    /**
     * Pairs a child page with its tab title; onRemoveCurrMask reads the fragment field directly,
     * while other callers use getFragment.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Tab {
        private final RecipeSearchChildFragment fragment;
        private final String title;

        public Tab(RecipeSearchChildFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public RecipeSearchChildFragment getFragment() {
            return fragment;
        }
    }
}
