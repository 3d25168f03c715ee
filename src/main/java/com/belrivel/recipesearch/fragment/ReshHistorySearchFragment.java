/*
 * The list is read from ReshSearchHistoryUtil when the view is built, right after a clear, and
 * whenever an EventBus String event equal to EVENT_HISTORY_UPDATED arrives. The fragment is
 * registered with EventBus only while its view exists, from initListener until onDestroyView.
 */
package com.belrivel.recipesearch.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.base.BaseFragment;
import com.belrivel.recipesearch.util.ReshSearchHistoryUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The SDK's own search history, for hosts that give no history fragment of their own: the saved
 * keywords, newest first; a tap searches the keyword again, and the clear button empties the list.
 */
public class ReshHistorySearchFragment extends BaseFragment {
    /**
     * Compared by equals against every String posted on the default EventBus, so only this exact
     * text refreshes the list.
     */
    private static final String EVENT_HISTORY_UPDATED = "EVENT_ON_SEARCH_HISTORY_UPDATED";

    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;

    @Override
    protected int contentView() {
        return R.layout.resh_fragment_history_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView rvHistory = findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(activity));
        // Each row reuses the keyword-suggestion item layout and shows the keyword in tvKeyword.
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.resh_item_keyword_think) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvKeyword, item);
            }
        };
        rvHistory.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() {
        // Passes the tapped row's keyword, looked up by adapter position, to the SDK's search
        // entry point.
        historyAdapter.setOnItemClickListener((adapter, view, position) ->
                RecipeSearchSdk.getInstance().search(historyAdapter.getItem(position)));
        findViewById(R.id.tvClearHistory).setOnClickListener(v -> {
            // Clears the stored history and reloads the list at once, without waiting for an
            // update event.
            ReshSearchHistoryUtil.clearSearchHistories(activity);
            showHistory();
        });
        // Registered last in initListener so the adapter exists before any event can call
        // showHistory. EventBus throws if the same subscriber registers again without
        // unregistering first.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        showHistory();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no event reaches the discarded adapter and
        // the next onViewCreated can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the adapter can be updated whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryUpdated(String event) {
        if (EVENT_HISTORY_UPDATED.equals(event)) {
            showHistory();
        }
    }

    private void showHistory() {
        // setNewData replaces the whole list, so the rows show exactly what getSearchHistories
        // returns, in that order.
        historyAdapter.setNewData(ReshSearchHistoryUtil.getSearchHistories(activity));
    }
}
