/*
 * Shows a paged, pull-to-refresh list of video recipes fetched from a remote endpoint, and opens a
 * recipe's detail screen when a row is tapped. The refresh layout's listener sets mLoadType, then
 * calls requestVideoRecipeList with either "0" or the id of the last loaded item. The request
 * callback uses that same field to decide whether to replace or append the adapter data. The row
 * at position maskIndex carries a mask view; tapping it loads a rewarded ad, and when the ad
 * helper reports completion the index is cleared and every row rebinds without the mask.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.VideoRecipeBean;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.AbTestUtil;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VideoRecipeActivity extends NewBaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    /**
     * 0 means the next response replaces the list (refresh), and 1 means it is appended (load
     * more). The request callback reads this field only when the response arrives.
     */
    private int mLoadType = 0;
    private BaseQuickAdapter<VideoRecipeBean.ListBean, BaseViewHolder> mAdapter;

    /**
     * 显示遮罩的条目位置，-1 表示不显示
     */
    private int maskIndex = AbTestUtil.getMaksIndex(-1);
    /**
     * 广告的帮助类
     */
    private MaskRewordAdHelper maskRewordAdHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.act_video_recipe;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Views must be bound before the two setup calls below, since both dereference the bound
        // recycler and refresh layout.
        unbinder = ButterKnife.bind(this);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The listener dereferences mAdapter, so it relies on initRecyclerView having already
        // created it.
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {

            @Override
            public void onMaskFinish() {
                // With -1 no layout position can match, so after the full rebind the mask view is
                // gone on every row.
                VideoRecipeActivity.this.maskIndex = -1;
                VideoRecipeActivity.this.mAdapter.notifyDataSetChanged();
            }
        });
        // Starts the first refresh, which loads the list from id "0".
        mSmartRefreshLayout.autoRefresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after unbind keeps a repeated call from reaching the binding, which throws once
        // its bindings are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<VideoRecipeBean.ListBean, BaseViewHolder>(R.layout.adapter_video_recipe) {
            @Override
            protected void convert(BaseViewHolder helper, VideoRecipeBean.ListBean item) {
                bindRecipeItemData(helper, item);
            }

            private void bindRecipeItemData(BaseViewHolder helper, VideoRecipeBean.ListBean item) {
                helper.setText(R.id.tv_home_video_name, item.getName());
                helper.setText(R.id.tv_home_video_like_count, item.getLikeCount());
                helper.setText(R.id.tv_home_video_collect_count, item.getCollectCount());
                ImageView imageView = helper.getView(R.id.iv_home_video);
                // The requested image size is 355dp converted to pixels and turned into a size
                // suffix for the network image.
                ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ImageUtil.setImageSuffixByImageSize
                                (DensityUtil.dp2px(355), false),
                        imageView);
                // Registering the mask view sends its taps to the item-child listener rather than
                // to the row click listener.
                helper.addOnClickListener(R.id.tvMaskView);
                // setGone makes the mask visible only on the row whose layout position equals
                // maskIndex and hides it on all others. For example, a maskIndex of 3 shows it on
                // the fourth row.
                helper.setGone(R.id.tvMaskView, helper.getLayoutPosition() == maskIndex);
            }
        };

        // Binding first gives the adapter its RecyclerView, which inflating the empty view from a
        // layout id needs.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.tvMaskView == view.getId()) {
                    // When this ad completes, the helper calls onMaskFinish, which removes the
                    // mask.
                    maskRewordAdHelper.loadAd("AD_UNIT_ID_PLACEHOLDER");
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for an out-of-range position, so the check guards the
                // detail launch.
                VideoRecipeBean.ListBean item = mAdapter.getItem(position);
                if (item != null) {
                    NewRecipDetail.start(VideoRecipeActivity.this, item.getId(), null);
                }
            }
        });
    }


    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                requestVideoRecipeList(getLastId());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Clears a no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                requestVideoRecipeList("0");
            }
        });
    }

    private String getLastId() {
        // Cursor paging: the next page starts from the last loaded id. For example, rows with ids
        // "10", "11" and "12" make load-more request "12", and an empty list falls back to "0",
        // the same as a refresh.
        List<VideoRecipeBean.ListBean> data = mAdapter.getData();
        if (data.isEmpty()) {
            return "0";
        }
        VideoRecipeBean.ListBean listBean = data.get(data.size() - 1);
        return listBean.getId();
    }

    /**
     * 获取视频菜谱列表
     *
     * @param id 分页起始 id，刷新时为 "0"
     */
    private void requestVideoRecipeList(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", "video_recipe");
        ApiUtil.get(this, "http://api.recipes.example/public/getRecommendContentsByType.shtml",
                params, new ApiCallBack<VideoRecipeBean>(VideoRecipeBean.class) {
                    @Override
                    public void onSuccess(VideoRecipeBean response) {
                        // Only state "200" with a non-null list counts as success. Anything else
                        // goes to onFailed, which shows the network-unavailable toast and ignores
                        // the server message.
                        if ("200".equals(response.getState()) && response.getList() != null) {
                            if (mLoadType == 0) {
                                mAdapter.setNewData(response.getList());
                            } else {
                                mAdapter.addData(response.getList());
                            }
                            // Passes the current load type and success, with an empty returned
                            // page as the no-more-data flag.
                            mSmartRefreshLayout.finish(mLoadType, true, response.getList().isEmpty());
                        } else {
                            onFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String desc) {
                        ToastUtil.show(R.string.toast_network_is_unavailable);
                        dismissLoading();
                        // Reports the current load type as failed, with the no-more-data flag left
                        // off.
                        mSmartRefreshLayout.finish(mLoadType, false, false);
                    }
                }

        );
    }


    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    /**
     * Launches this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoRecipeActivity.class));
    }

}
