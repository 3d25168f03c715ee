/*
 * Search landing panel built from one inflated layout. It shows saved search keywords as tags,
 * saved scan records in a list, hot keywords fetched from the server as tags and, when allowed, a
 * banner ad. The constructor wires up the views, the clear actions and the ad; showHistory then
 * loads both histories from SearchHistoryUtil and requests the hot keywords. Tapping any keyword
 * tag calls RecipeSearchSdk's search with that keyword. onDestroy sets the destoryed flag that the
 * hot-keyword callbacks check and releases the ad.
 */
package cn.belrivel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.belrivel.R;
import cn.belrivel.adapter.NewScanSearchHistoryAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.HotSearchBean;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.widget.Tag.FlowLayout;
import cn.belrivel.widget.Tag.TagAdapter;
import cn.belrivel.widget.Tag.TagFlowLayout;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.recipesearch.RecipeSearchSdk;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends FrameLayout {
    private SearchHistoryClearView historySearch;
    private TagFlowLayout historyTagFlowLayout;
    private SearchHistoryClearView historyScan;
    public ScrollView scrollview;
    private NoScrollRecyclerView recyclerScan;
    private View llMore;
    /**
     * Holds the full loaded scan history, at most 15 entries; the adapter may show only the first
     * 5 until llMore is tapped.
     */
    private List<SearchScan> mScanHistories = new ArrayList<>();
    private NewScanSearchHistoryAdapter scanSearchHistoryAdapter;
    private CardView bannerContainer;
    private BaseBannerAdStrategy bannerAdStrategy;
    private TagFlowLayout mHotSearchFlowLayout;
    private SearchHistoryClearView mHotSearchClearView;
    /**
     * Set by onDestroy. The async hot-keyword callbacks return early once it is true, so they do
     * not touch this view after teardown.
     */
    private boolean destoryed;


    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root, the inflated layout's own layout params are dropped, so addView below
        // gives it FrameLayout's default match_parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_history, null, false);
        historySearch = view.findViewById(R.id.historySearch);
        scrollview = view.findViewById(R.id.scroll_search);
        historyTagFlowLayout = view.findViewById(R.id.tagFlowLayout);
        bannerContainer = view.findViewById(R.id.bannerContainer);
        historyScan = view.findViewById(R.id.historyScan);
        recyclerScan = view.findViewById(R.id.recyclerScan);
        mHotSearchClearView = view.findViewById(R.id.hotSearch);
        mHotSearchFlowLayout = view.findViewById(R.id.tagHotSearchFlowLayout);
        // The hot-keyword header reuses the clear-header view but has no clear action, so its
        // clear controls are hidden.
        mHotSearchClearView.setEnableClear(false);

        llMore = view.findViewById(R.id.llMore);

        recyclerScan.setNestedScrollingEnabled(false);
        recyclerScan.setLayoutManager(new MyLinearLayoutManager(getContext()));
        scanSearchHistoryAdapter = new NewScanSearchHistoryAdapter(getContext());
        recyclerScan.setAdapter(scanSearchHistoryAdapter);

        historySearch.setClearClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtil.clearSearchHistories(getContext());
                // Passing false rebuilds the tags from an empty list instead of reading storage
                // again.
                showSearchHistory(false);
            }
        });

        // This listener is on the scan header's clear control. Tapping it clears scan history.
        historyScan.setClearClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtil.clearScanHistories(getContext());
                showSearchScanHistory(false);
            }
        });

        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llMore.setVisibility(GONE);
                // Expands the list from the first 5 entries to the full loaded history.
                scanSearchHistoryAdapter.setData(mScanHistories);
            }
        });
        addView(view);
        // Because it is clickable, this view consumes taps on its empty areas, so they do not
        // reach views beneath it.
        setClickable(true);
        initBannerAd();
    }

    public void showHistory() {
        showSearchHistory(true);
        showSearchScanHistory(true);
        getHotSearch();
    }

    public void onDestroy() {
        destoryed = true;
        if (bannerAdStrategy != null) {
            bannerAdStrategy.destroy();
            bannerAdStrategy = null;
        }
    }

    private void showSearchScanHistory(boolean fromStorage) {
        mScanHistories.clear();
        if (fromStorage) {
            mScanHistories.addAll(SearchHistoryUtil.getScanHistories(getContext(), 15));
            // Example: with 12 stored entries, all 12 load, the adapter gets entries 0 to 4 and
            // llMore is shown. With 5 or fewer, the whole list is shown and llMore is hidden.
            scanSearchHistoryAdapter.setData(mScanHistories.size() > 5 ? mScanHistories.subList(0, 5) : mScanHistories);
        } else {
            scanSearchHistoryAdapter.setData(mScanHistories);
        }
        llMore.setVisibility(mScanHistories.size() > 5 ? VISIBLE : GONE);
    }

    private void showSearchHistory(boolean fromStorage) {
        List<String> searchHistories = new ArrayList<>();
        if (fromStorage) {
            searchHistories.addAll(SearchHistoryUtil.getSearchHistories(getContext()));
        }

        // A new adapter is set on each call, so the tags always reflect the list just built.
        historyTagFlowLayout.setAdapter(new TagAdapter<String>(searchHistories) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final String keyword = searchHistories.get(position);
                TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_search_history, parent, false);
                tagView.setText(keyword);
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecipeSearchSdk.getInstance().search(keyword);
                    }
                });
                return tagView;
            }
        });
    }

    private void showHotSearchList(List<String> list) {
        // An empty list hides both the hot-keyword header and its tags.
        setHotSearchWidgetVisible(!list.isEmpty());
        mHotSearchFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final String keyword = s;
                TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_search_history, parent, false);
                tagView.setText(keyword);
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecipeSearchSdk.getInstance().search(keyword);
                    }
                });
                return tagView;
            }
        });
    }

    private void setHotSearchWidgetVisible(boolean show) {
        mHotSearchFlowLayout.setVisibility(show ? VISIBLE : GONE);
        mHotSearchClearView.setVisibility(show ? VISIBLE : GONE);
    }

    private void getHotSearch() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "recipe");
        ApiUtil.get(getContext(), "http://api.cookbook.example/public/getHotSearchKeywords.shtml", requestParams, new ApiCallBack<HotSearchBean>(HotSearchBean.class) {
            @Override
            public void onSuccess(HotSearchBean model) {
                if (destoryed) return;
                // Success needs a non-null body, state "200" and a non-null list; anything else is
                // handled like a failed request. At most 10 keywords are shown.
                if (model != null && "200".equals(model.getState()) && model.getList() != null) {
                    showHotSearchList(model.getList().size() > 10 ? model.getList().subList(0, 10) : model.getList());
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                if (destoryed) return;
                setHotSearchWidgetVisible(false);
            }
        });
    }

    private void initBannerAd() {
        // The ad needs an Activity, so in any other context no ad is requested and the container
        // keeps the visibility set in the layout.
        if (BelrivelUserManager.getInstance().isNeedLoadAd() && getContext() instanceof Activity) {
            bannerContainer.setVisibility(VISIBLE);
            bannerAdStrategy = AdManger.getBannerAd((Activity) getContext(), bannerContainer, 0);
            // The container is hidden again when the ad fails to load or is closed; clicks and
            // successful loads change nothing.
            bannerAdStrategy.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
                @Override
                public void onAdLoadFailed(String s) {
                    bannerContainer.setVisibility(GONE);
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onAdLoadSuccess() {

                }

                @Override
                public void onAdClose() {
                    bannerContainer.setVisibility(GONE);
                }
            });
            bannerAdStrategy.loadAd();
        }
    }
}
