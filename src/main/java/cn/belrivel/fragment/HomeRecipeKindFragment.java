/*
 * Shows a recipe category screen with two lists: category names on the left and each category's
 * content on the right, with a title label kept in step with both. A pull-to-refresh fetches the
 * category list, puts a locally built recommend section in front of it, and fills both adapters,
 * so index N means the same category in each list. Tapping a left item stores targetPosition and
 * smooth-scrolls the right list to that index. Scroll callbacks on the right list call
 * scrollChanged, which updates the title and the left selection from the first visible item, but
 * waits while a tapped target is still on its way. When the right list stops with its last item
 * fully visible, a footer of matching height is added once, so that item can reach the top.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.MenuBean;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.bean.SecondClassPo;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.adapter.HomeRecipeKindAdapter;
import cn.belrivel.ui.adapter.HomeRecipeKindContentAdapter;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.AdvertiseLinearLayoutManager;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 食谱分类
 */
public class HomeRecipeKindFragment extends BaseFragment {

    // 获取首页食谱版块分类界面数据
    private static final String HOME_RECIPE_KIND_INTERFACE_URL = "http://api.kitchen.example/pub/getRecipeHomeData";

    /**
     * Label for the first category, resolved once when the class loads. It is used both as the
     * first left entry and as the name of the prepended content section, so setSelected can match
     * the two by name.
     */
    public static final String RECOMMEND_RECIPE_KIND = StringUtil.getString(R.string.recommend_recipe);

    private RecyclerView rvHomeKind;
    private RecyclerView rvHomeKindContent;
    private MySmartRefreshLayout refreshLayout;
    private View rlHomeSearch;

    private HomeRecipeKindAdapter kindAdapter;
    private HomeRecipeKindContentAdapter kindContentAdapter;
    private LinearLayoutManager kindContentLayoutManager;
    private TextView tvContentTitle;
    /**
     * Index of the category tapped in the left list, or -1 when no tapped scroll is pending. Both
     * lists start with the recommend entry, followed by the server list in the same order, so one
     * index addresses both lists.
     */
    private int targetPosition = -1;

    // 右侧列表底部填充
    private View mKindContentFooterPadding;

    @Override
    protected int contentView() {
        return R.layout.fragment_home_recipe_kind;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rvHomeKind = (RecyclerView) findViewById(R.id.rvHomeKind);
        rvHomeKindContent = (RecyclerView) findViewById(R.id.rvHomeKindContent);
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        rlHomeSearch = findViewById(R.id.rlHomeSearch);
        tvContentTitle = (TextView) findViewById(R.id.tvContentTitle);
        // Load more is turned off, so only pull-to-refresh fetches data.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        rlHomeSearch.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                NewSearchActivity.start(activity, getString(R.string.kind), false);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                getHomeRecipeKindData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        rvHomeKindContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canAddFooterPadding(kindContentAdapter, mKindContentFooterPadding)) {
                        addKindContentFooterPadding();
                    }
                    // If a smooth scroll ends without the tapped item becoming first visible, the
                    // target is dropped here. This can happen near the end of the list, where an
                    // item cannot reach the top. The title is then synced to whatever item is
                    // first visible.
                    if (targetPosition != -1) {
                        targetPosition = -1;
                        scrollChanged();
                    }
                }
            }

            /**
             * 增加底部填充,使最后一个item可以滑动到顶部
             */
            private void addKindContentFooterPadding() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvHomeKindContent.getLayoutManager();
                if (layoutManager != null) {
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // 最后一个数据item的位置（包括header）
                    int itemCountTotal = kindContentAdapter.getData().size() + kindContentAdapter.getHeaderLayoutCount() - 1;
                    // 列表显示的最后一个item是最后一个item
                    if (itemCountTotal == lastCompletelyVisibleItemPosition) {
                        View lastCompletelyVisibleItemView = layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition);
                        if (lastCompletelyVisibleItemView != null) {
                            // The footer is as tall as the last item's top offset, which leaves
                            // just enough room below for that item to scroll to the top edge. For
                            // example, a top of 600 px gives a 600 px footer.
                            int top = lastCompletelyVisibleItemView.getTop();
                            // [X, Y] X:宽；Y:高
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, top);

                            // The padding view was inflated without a parent, so it has no layout
                            // params of its own. They must be set here before it is attached.
                            mKindContentFooterPadding.setLayoutParams(layoutParams);
                            kindContentAdapter.setFooterView(mKindContentFooterPadding);
                            rvHomeKindContent.smoothScrollToPosition(lastCompletelyVisibleItemPosition);
                        }
                    }
                }
            }

            /**
             * 是否可以添加一个FooterPadding(只能添加一次)
             */
            private boolean canAddFooterPadding(BaseQuickAdapter adapter, View mKindContentFooterPadding) {
                // Returns false only when the adapter is null or the footer layout's last child is
                // already this padding view. This stops the padding from being added twice on
                // later idle states. The parameter has the same name as the field and hides it.
                if (adapter == null) return false;
                // 是否可以添加footer
                boolean b = true;
                if (adapter.getFooterLayout() != null) {
                    if (adapter.getFooterLayout().getChildCount() > 0) {
                        View view = adapter.getFooterLayout().getChildAt(adapter.getFooterLayout().getChildCount() - 1);
                        // 判断是不是一个需要插入的view
                        if (view == mKindContentFooterPadding) {
                            b = false;
                        }
                    }
                }
                return b;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the title follows the list while the user drags.
                scrollChanged();
            }
        });
    }

    @Override
    protected void initData() {
        kindContentAdapter = new HomeRecipeKindContentAdapter(activity);
        // Kept in a field so scrollChanged can ask it for the first visible position.
        kindContentLayoutManager = new AdvertiseLinearLayoutManager(activity);
        rvHomeKindContent.setLayoutManager(kindContentLayoutManager);
        rvHomeKindContent.setAdapter(kindContentAdapter);
        // 初始化指定底部视图
        mKindContentFooterPadding = LayoutInflater.from(activity).inflate(R.layout.empty_footer,null);


        kindAdapter = new HomeRecipeKindAdapter(rvHomeKind);

        kindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The left index is reused unchanged as the right list position, because both
                // lists share the same category order.
                targetPosition = position;
                String kindTitle = kindAdapter.getItem(position);
                tvContentTitle.setText(kindTitle);
                rvHomeKindContent.smoothScrollToPosition(position);
                kindAdapter.setSelected(kindTitle);
            }
        });
        rvHomeKind.setLayoutManager(new LinearLayoutManager(activity));
        rvHomeKind.setAdapter(kindAdapter);
        // Fires the refresh listener, which calls getHomeRecipeKindData to load both lists.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        if (kindContentAdapter != null) {
            kindContentAdapter.release();
        }
        super.onDestroyView();
    }

    private void scrollChanged() {
        if (kindContentAdapter == null) return;
        if (kindContentLayoutManager == null) return;
        int firstVisibleItemPosition = kindContentLayoutManager.findFirstVisibleItemPosition();

        // While a tap target is pending, positions passed on the way are ignored. For example,
        // tapping index 4 from index 0 skips 1, 2 and 3, so the title and left selection do not
        // flicker through them.
        if (targetPosition != -1 && targetPosition != firstVisibleItemPosition) {
            return;
        }
        targetPosition = -1;
        // Any position for which the adapter returns no item is skipped by the null check below.
        MenuSecondClass item = kindContentAdapter.getItem(firstVisibleItemPosition);
        if (item != null) {
            tvContentTitle.setText(item.getName());

            if (kindAdapter != null) {
                kindAdapter.setSelected(item.getName());
            }
        }
    }

    private void getHomeRecipeKindData() {
        ApiUtil.get(this, HOME_RECIPE_KIND_INTERFACE_URL, null, new ApiCallBack<MenuBean>(MenuBean.class) {
            @Override
            public void onSuccess(MenuBean data) {
                List<MenuSecondClass> list = data.getData();
                // A missing or empty list ends both the refresh (0) and load-more (1) states as
                // failed, and leaves both lists and their visibility as they were.
                if (list == null || list.isEmpty()) {
                    refreshLayout.finish(0, false, true);
                    refreshLayout.finish(1, false, true);
                    return;
                }
                tvContentTitle.setVisibility(View.VISIBLE);
                rvHomeKind.setVisibility(View.VISIBLE);
                List<String> kinds = new ArrayList<>();
                // The recommend label goes first so that it lines up with the content section
                // inserted at index 0 below.
                kinds.add(RECOMMEND_RECIPE_KIND);
                for (MenuSecondClass menuSecondClass : list) {
                    kinds.add(menuSecondClass.getName());
                }
                kindAdapter.setNewData(kinds);

                List<SecondClassPo> home = new ArrayList<>();
                // Three fixed entries form the recommend section. The last constructor argument is
                // 1 for the first entry and 2 for the other two.
                home.add(new SecondClassPo(R.drawable.home_recipe_kind_video_background, getString(R.string.video_recipe), null, null, 1));
                home.add(new SecondClassPo(R.drawable.home_recipe_kind_icon_hot, getString(R.string.hot_recipe), null, getString(R.string.hot_recipe_des), 2));
                home.add(new SecondClassPo(R.drawable.home_recipe_kind_icon_new, getString(R.string.lastest_recipe), null, getString(R.string.lastest_recipe_desc), 2));

                MenuSecondClass recommendKindContent = new MenuSecondClass();
                recommendKindContent.setName(RECOMMEND_RECIPE_KIND);
                recommendKindContent.setList(home);
                // Inserted into the server list itself, which then becomes the content adapter's
                // data.
                list.add(0, recommendKindContent);
                kindContentAdapter.setNewData(list);
                refreshLayout.finish(0, true, true);
                refreshLayout.finish(1, true, true);
            }

            @Override
            public void onFailed() {
                refreshLayout.finish(0, false, true);
                refreshLayout.finish(1, false, true);
            }
        });
    }
}
