/*
 * Lists one user's recipe albums with pull-to-refresh and page-numbered load-more. Both
 * refresh-layout callbacks set mLoadType and call loadMineRecipeAlbumList. That method resets
 * mPage on a refresh and requests that page; on success it advances mPage and replaces or appends
 * rows in mLists, the adapter's own data. Tapping an album opens its collection screen for a
 * result, and an OK result reloads the list from page 1. Page views are reported to analytics
 * while the fragment is resumed.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.RecipeAlbumBean;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserCenterRecipeAlbumFragment extends BaseFragment {

    public final static String EXTRA_KEY_USER_ID = "userid";
    /**
     * The number of albums asked for per request. It sets the page size, not when loading stops.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;
    private BaseQuickAdapter<RecipeAlbumBean.Data, BaseViewHolder> mAdapter;
    private List<RecipeAlbumBean.Data> mLists;
    private String mUserId;

    private int mLoadType = 0; // 0:默认-刷新 1：加载更多
    /**
     * The next page to request, counted from 1. It only moves forward after a successful response.
     */
    private int mPage = 1;

    private AvoidResultManager mAvoidResultManager;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The creator must set arguments holding the user id under EXTRA_KEY_USER_ID; without
        // arguments this line throws.
        mUserId = getArguments().getString(EXTRA_KEY_USER_ID);
        unbinder = ButterKnife.bind(this, rootView);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Created before autoRefresh; the click listener below uses it to start the album screen.
        mAvoidResultManager = new AvoidResultManager(this);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more here needs no cursor, so it issues a request even when the list is
                // empty.
                mLoadType = 1;
                loadMineRecipeAlbumList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                loadMineRecipeAlbumList();
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new BaseQuickAdapter<RecipeAlbumBean.Data, BaseViewHolder>(R.layout.adapter_user_center_recipe_album, mLists) {

            @Override
            protected void convert(BaseViewHolder helper, RecipeAlbumBean.Data item) {
                // 设置专辑封面
                ImageView mIvImg = helper.getView(R.id.iv_img);
                ImageUtil.setWidgetNetImageWithSizeGlide(activity, item.getImageid(),
                        ScreenUtil.getAccurateScreenDpi(activity)[0], mIvImg, false);
                helper.setText(R.id.tv_album_name, item.getName())
                        .setText(R.id.tv_album_num, String.format(getString(R.string.format_recipe_num),
                                item.getCookbookSum()));

            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeAlbumBean.Data itemAlbum = mLists.get(position);
                Intent intent = new Intent(activity, CollectionSpecialActivity.class);
                intent.putExtra("sid", String.valueOf(itemAlbum.getId()));
                // The result is delivered to the callback passed here. On RESULT_OK it reloads
                // from page 1, which also clears the current rows.
                mAvoidResultManager.startForResult(intent, 289, new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            mLoadType = 0;
                            loadMineRecipeAlbumList();
                        }
                    }
                });
            }
        });
    }


    private void loadMineRecipeAlbumList() {
        // For example, a refresh sends page 1 and a success moves mPage to 2; the next load-more
        // sends 2 and moves it to 3. A failed request leaves mPage alone, so a retry asks for the
        // same page.
        if (mLoadType == 0) mPage = 1;
        RequestParams param = new RequestParams();
        param.put("page", String.valueOf(mPage));
        param.put("size", String.valueOf(PAGE_SIZE));
        param.put("userId", mUserId);
        ApiUtil.get(this, "http://api.recipes.example/pub/recipe/album/list", param, new ApiCallBack<RecipeAlbumBean>(RecipeAlbumBean.class) {
            @Override
            public void onSuccess(RecipeAlbumBean bean) {
                // Any parsed response counts as success here, and the page advances before the
                // rows are shown.
                mPage++;
                showRecipeAlbumList(bean.getData());
                // Null or empty data marks the end of the list, for example page 4 returning no
                // albums.
                mSmartRefreshLayout.finish(mLoadType, true, bean.getData() == null || bean.getData().isEmpty());
            }

            @Override
            public void onFailed() {
                // Neither the rows nor mPage change on failure.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    private void showRecipeAlbumList(List<RecipeAlbumBean.Data> recipeAlbumList) {
        // A null list still clears the rows on refresh, which leaves the empty view showing.
        if (mLoadType == 0) mLists.clear();
        if (recipeAlbumList != null) mLists.addAll(recipeAlbumList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same class-name key, so each resume-pause pair brackets one page
        // view.
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }

    @Override
    protected int contentView() {
        return R.layout.frg_user_center_recipe_album_list;
    }
}
