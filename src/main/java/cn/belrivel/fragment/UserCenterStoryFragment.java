/*
 * Shows one user's kitchen stories as a pull-to-refresh, paged list and opens a story's detail
 * page on tap. The refresh and load-more callbacks set mLoadType and call loadStoryList. That
 * request sends the user id and, for later pages, the id of the last loaded story as a cursor. A
 * good reply goes through showStoryList into mLists, the list the adapter was built with. Views
 * are bound in initView, which has to be done before initData starts the first refresh.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.belrivel.bean.UserCenterStoryBean;
import cn.belrivel.ui.activities.KitchenStoryDetailActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 厨房故事 fragment(个人中心调用)
 */
public class UserCenterStoryFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    /**
     * 0 while a refresh runs and 1 during load-more; showStoryList reads it to choose between
     * replacing and appending, and it is passed to every finish call.
     */
    private int mLoadType = 0;
    private String mUserId;
    /**
     * Backing data for the adapter, and the list that onLoadMore and the click handler read items
     * from; it is created in initRecyclerView.
     */
    private List<UserCenterStoryBean.ListBean> mLists;
    private BaseQuickAdapter<UserCenterStoryBean.ListBean, BaseViewHolder> mAdapter;

    /**
     * fragment 参数
     */
    public static final String EXTRA_KEY_USER_ID = "userid";

    /**
     * 用于 unbind fragment 的属性
     */
    private Unbinder unbinder;

    /**
     * 在此设置布局文件
     *
     * @return 返回资源id
     */
    @Override
    protected int contentView() {
        return R.layout.frg_user_center_recipe_album_list;
    }

    /**
     * 在此初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle holding EXTRA_KEY_USER_ID; its
        // value goes out with every list request.
        mUserId = getArguments().getString(EXTRA_KEY_USER_ID);

        // Binding has to come before the two init calls below because both use mRecyclerView and
        // mSmartRefreshLayout; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        initSmartRefreshLayout();
        initRecyclerView();
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListener() {
    }

    /**
     * 初始化控件数据
     */
    @Override
    protected void initData() {
        // Starting a refresh runs onRefresh, so the first page is fetched through the same path as
        // a pull-down.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化SmartRefreshLayout
     */
    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // A refresh starts over, so the no-more flag left by an earlier last page is
                // cleared and the request carries no last id.
                mSmartRefreshLayout.setNoMoreData(false);
                loadStoryList(null);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // The cursor is the id of the last item shown: with stories 12, 9, 5 loaded, the
                // next request sends id "5". With nothing loaded there is no cursor, so load-more
                // finishes at once as a success with the no-more flag set.
                if (null != mLists && mLists.size() > 0) {
                    UserCenterStoryBean.ListBean lastDataBean = mLists.get(mLists.size() - 1);
                    loadStoryList(String.valueOf(lastDataBean.getId()));
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }
        });
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new BaseQuickAdapter<UserCenterStoryBean.ListBean, BaseViewHolder>(
                R.layout.adapter_user_center_story, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, UserCenterStoryBean.ListBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
                ImageView imgImageView = helper.getView(R.id.iv_img);
                //屏幕宽度
                int imgWidth = ScreenUtil.getAccurateScreenDpi(activity)[0];
                //设置图片
                String imageIds = item.getImageids();
                // Only the first image is loaded: "a.jpg,b.jpg" splits into two entries and loads
                // "a.jpg", and a value without a comma is loaded as it is.
                if (!TextUtils.isEmpty(imageIds) && imageIds.contains(",")) {
                    String[] urls = imageIds.split(",");
                    if (urls.length >= 1) {
                        ImageUtil.setWidgetNetImageWithSizeGlide(activity, urls[0], imgWidth, imgImageView, false);
                    }
                } else if (!TextUtils.isEmpty(imageIds)) {
                    ImageUtil.setWidgetNetImageWithSizeGlide(activity, imageIds, imgWidth, imgImageView, false);
                }
                // The play icon is visible only for items that have a video and is gone for the
                // rest.
                helper.setGone(R.id.iv_play, item.isHasVideo());
            }
        };
        // The adapter is bound to the RecyclerView before the empty view is set, because that
        // layout is inflated into the bound RecyclerView; it shows while mLists has no items.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserCenterStoryBean.ListBean dataBean = mLists.get(position);
                String url = dataBean.getUrl();
                // The detail page gets the story's url with its www host swapped for the api host,
                // plus the story id.
                url = url.replace("http://www.kitchen.example", "http://api.kitchen.example");
                Intent intent = new Intent(activity, KitchenStoryDetailActivity.class);
                intent.putExtra("goodsUrl", url);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载列表
     *
     * @param lastAlbumId 上次列表最后一个 id
     */
    private void loadStoryList(String lastAlbumId) {
        // On refresh lastAlbumId is null, which asks for the first page; on load-more it is the
        // last loaded id as text.
        RequestParams requestParams = new RequestParams();
        requestParams.put(EXTRA_KEY_USER_ID, mUserId);
        requestParams.put("id", lastAlbumId);
        ApiUtil.get(this, "http://api.kitchen.example/public/getArticleListByUserid.shtml", requestParams,
                new ApiCallBack<UserCenterStoryBean>(UserCenterStoryBean.class) {
                    @Override
                    public void onSuccess(UserCenterStoryBean albumListBean) {
                        // A reply counts only when its state is "200" and it carries a list;
                        // anything else goes down the failure path. An empty list still succeeds,
                        // adds nothing and passes true as finish's last argument.
                        if ("200".equals(albumListBean.getState()) && albumListBean.getList() != null) {
                            showStoryList(albumListBean.getList());
                            mSmartRefreshLayout.finish(mLoadType, true,
                                    albumListBean.getList().size() == 0);
                        } else {
                            onFailed();
                        }
                    }

                    // Both failed requests and rejected replies end here; the current action
                    // finishes as unsuccessful and mLists is left unchanged.
                    @Override
                    public void onFailed() {
                        //刷新失败
                        mSmartRefreshLayout.finish(mLoadType, false, false);
                        ToastUtil.show("网络异常");
                    }
                });
    }

    /**
     * 显示故事列表
     *
     * @param dataList 故事列表
     */
    private void showStoryList(List<UserCenterStoryBean.ListBean> dataList) {
        // A refresh replaces the list and load-more appends to it; notifying the adapter
        // afterwards redraws the rows from mLists.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics report start in onResume and end in onPause, keyed by the class
        // name.
        MobclickAgent.onResume(activity); // 友盟页面统计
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
        // The unbinder is nulled after use because unbinding twice throws, so a later
        // onDestroyView skips it.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
