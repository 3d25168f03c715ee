/*
 * Shows the saved search history through SearchHistoryView. It draws the list once in initData and
 * again on the main thread whenever the EVENT_ON_SEARCH_HISTORY_UPDATED string arrives on
 * EventBus. Registration in initListener is paired with unregistering in onDestroyView, where the
 * view's onDestroy is also called.
 */
package cn.belrivel.fragment;

import android.os.Bundle;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.widget.SearchHistoryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 展示历史记录fragment
 */
public class SearchHistoryFragment extends BaseFragment {

    private SearchHistoryView searchHistoryView;

    @Override
    protected int contentView() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView(Bundle savedInstance) {

        searchHistoryView = (SearchHistoryView) findViewById(R.id.searchHistoryView);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        searchHistoryView.showHistory();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        searchHistoryView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchSearch(String action) {
        // Other string events on the bus are ignored.
        if ("EVENT_ON_SEARCH_HISTORY_UPDATED".equals(action)) {
            searchHistoryView.showHistory();
        }
    }
}
