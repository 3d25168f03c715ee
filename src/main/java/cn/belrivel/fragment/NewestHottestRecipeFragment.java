/*
 * Lists recipes of one RecipeQueryType in a two-column staggered grid, with pull-to-refresh and
 * load-more. getInstance stores the type in the arguments, and initData reads it back, falling
 * back to NEWEST, then loads the first page. getRecipeList pages by id: a refresh sends "0" and
 * replaces the list, while a load-more sends the id of the last shown item and appends. A specific
 * String event on the EventBus scrolls the grid back to the top, and tapping an item opens its
 * detail page.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.R;
import cn.belrivel.adapter.NewestHottestRecipeAdapter;
import cn.belrivel.api.recipe.RecipeApi;
import cn.belrivel.api.request.RecipeQueryType;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewestHottestRecipeFragment extends BaseFragment implements OnRefreshLoadMoreListener {
private static final String KEY_TYPE = "type";
private RecipeQueryType recipeQueryType;
private MySmartRefreshLayout refreshLayout;
private NewestHottestRecipeAdapter newestHottestRecipeAdapter;
private RecyclerView recyclerView;
/**
 * Passing the type through the arguments Bundle, rather than a field, lets it survive when the
 * framework recreates the fragment.
 */
public static NewestHottestRecipeFragment getInstance(RecipeQueryType queryType){
    NewestHottestRecipeFragment newestHottestRecipeFragment = new NewestHottestRecipeFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_TYPE, queryType);
    newestHottestRecipeFragment.setArguments(bundle);
    return newestHottestRecipeFragment;

}

    @Override
    protected int contentView() {
        return R.layout.fragment_newest_hottest_kind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newestHottestRecipeAdapter = new NewestHottestRecipeAdapter();
        recyclerView.setAdapter(newestHottestRecipeAdapter);
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroyView, so onStringEventChang only runs while the
        // view exists.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        newestHottestRecipeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeClassifyListBean.ListBean item = newestHottestRecipeAdapter.getItem(position);
                if(item!=null) {
                    // recipeQueryType is guaranteed non-null here by initData. Its title, with a
                    // fixed suffix, is passed along with the recipe id.
                    NewRecipDetail.start(activity,item.getId(),recipeQueryType.getTitle()+"菜谱");
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            recipeQueryType = (RecipeQueryType) arguments.getSerializable(KEY_TYPE);
        }
        // A missing Bundle or a missing value falls back to NEWEST, so recipeQueryType is never
        // null after this line.
        recipeQueryType = recipeQueryType == null ? RecipeQueryType.NEWEST : recipeQueryType;
        getRecipeList(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 1 selects the load-more path in getRecipeList, and 0 selects a refresh.
        getRecipeList(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getRecipeList(0);
        // The map is sized for its single entry, which is the type's title.
        Map<String, String> map = new HashMap<>(1);
        map.put("name", recipeQueryType.getTitle());
        TrackHelper.track("home_kind_refresh", map);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChang(String event) {
        // Other String events are ignored. The recyclerView check covers an event that arrives
        // before initView has run.
        if (recyclerView!=null&& "EVENT_HOME_SCROLL_TOP".equals(event)){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 获取菜谱列表
     * @param typeFresh 刷新类型 1:加载更多 0：刷新数据
     */
    private void getRecipeList(int typeFresh){
        String lastId ;
        // A load-more on an empty list is treated as a first page. For example, with 0 items
        // lastId becomes "0", just as on a refresh. With 20 items it is the id at index 19.
        if (1 == typeFresh&&newestHottestRecipeAdapter.getItemCount()>0){
            RecipeClassifyListBean.ListBean item = newestHottestRecipeAdapter.getItem(newestHottestRecipeAdapter.getItemCount() - 1);
            // A null last item sends an empty id instead of throwing.
            lastId = item == null ? "" : item.getId();
        }else {
            lastId = "0";
        }
        RecipeApi.getRecipeListByType(recipeQueryType,lastId, new BaseSubscriber<List<RecipeClassifyListBean.ListBean>>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<List<RecipeClassifyListBean.ListBean>> t) {
                List<RecipeClassifyListBean.ListBean> data = t.getData();
                // typeFresh is captured from the call, so each response is handled in the mode it
                // was requested with. A refresh passes the list to setNewData as it is, while a
                // load-more appends only a non-null list.
                if (typeFresh == 0){
                    newestHottestRecipeAdapter.setNewData(data);
                }else if (data != null) {
                        newestHottestRecipeAdapter.addData(data);
                }
                // The last argument is true when the page was null or empty, for example a
                // load-more that returns 0 items.
                refreshLayout.finish(typeFresh, true, data==null||data.isEmpty());
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure both flags are false, so a failed request is not reported as the end
                // of the data.
                refreshLayout.finish(typeFresh, false, false);
            }
        });
    }
}
