/*
 * Drives the two paging list widgets directly and records each listener callback as a string in
 * the shared calls list, comparing the whole sequence at the end. The first test checks that
 * PullLoadMoreRecyclerView drops loadMore after setNoMore until refresh. The second clicks the
 * XListView footer, the adapter's last view, to check that loading must be enabled and that a
 * click during a running load is ignored until stopLoadMore.
 */
package cn.belrivel.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.view.refreshlistview.XListView;

/**
 * Paging of the lists: a next page is asked for once at a time, and not after the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class ListLoadingTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty in both.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void theRecyclerListStopsLoadingAfterTheLastPageUntilRefreshed() {
        PullLoadMoreRecyclerView list = new PullLoadMoreRecyclerView(RuntimeEnvironment.getApplication());
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        list.loadMore();
        list.setPullLoadMoreCompleted();
        list.setNoMore("已经没有更多了");
        list.loadMore();
        list.refresh();
        list.loadMore();
        // [more, refresh, more] shows that the loadMore after setNoMore was dropped and that the
        // one after refresh was passed on.
        assertEquals("[more, refresh, more]", calls.toString());
    }

    @Test
    public void theOldListLoadsOnePageAtATime() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[]{"a"}));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        ListAdapter adapter = list.getAdapter();
        // getAdapter counts the footer along with the single row, so its last position yields the
        // footer view.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        // Before setPullLoadEnable(true) this click does nothing. Of the next two, only the first
        // starts a load because the second arrives while loading, and after stopLoadMore a click
        // loads again: two calls in total.
        footer.performClick();
        list.setPullLoadEnable(true);
        footer.performClick();
        footer.performClick();
        list.stopLoadMore();
        footer.performClick();
        assertEquals("[more, more]", calls.toString());
    }
}
