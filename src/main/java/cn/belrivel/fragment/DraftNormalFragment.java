/*
 * Lists the current user's recipe drafts and lets the user open one for editing or delete one on
 * the server. initData creates the AvoidResultManager used for editing and triggers an automatic
 * refresh. Each refresh calls loadDraftList, which fetches the whole list in one request, so load
 * more is disabled and showDraftList replaces the rows. Tapping a row opens CreateRecipeActivity
 * for that draft and reloads the list when it returns RESULT_OK. The delete control sends a delete
 * request and removes the row locally on success.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.NewDraftListBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.CreateRecipeActivity;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DraftNormalFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<NewDraftListBean.DataBean, BaseViewHolder> mAdapter;

    private List<NewDraftListBean.DataBean> mLists;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;
    // 0 = refresh, 1 = load more
    private int mLoadType = 0;


    @Override
    protected int contentView() {
        return R.layout.fragment_draft_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Created in initData and used by the row click handler to launch the editor and receive its
     * result.
     */
    private AvoidResultManager mAvoidResultManager;

    @Override
    protected void initData() {
        mAvoidResultManager = new AvoidResultManager(this);
        mSmartRefreshLayout.autoRefresh();
    }

    @BindView(R.id.ll_root_layout)
    View mRootLayout;


    private void initSmartRefreshLayout() {
        // Drafts arrive in a single request, so paging is switched off.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // If load more is ever triggered, it finishes at once as successful with no more
                // data, because there is no next page to fetch.
                mSmartRefreshLayout.finish(mLoadType, true, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                loadDraftList();
            }
        });

    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<NewDraftListBean.DataBean, BaseViewHolder>(R.layout.adapter_drafts_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, NewDraftListBean.DataBean item) {
                // The delete control is registered as a child click, so it reaches
                // onItemChildClick instead of the row click.
                helper.setText(R.id.tv_title, item.getName()).setText(R.id.tv_create_time, item.getGettime()).addOnClickListener(R.id.tv_delete_layout);

                ImageView mImageView = (ImageView) helper.getView(R.id.riv_img);
                TextView type = helper.getView(R.id.type);
                // Recipe type "2" gets the first label and every other value gets the second.
                type.setText("2".equals(item.getRecipeType()) ? "视频菜谱" : "图文菜谱");
                // Without an image id the drawable is cleared, so a recycled row does not keep the
                // previous draft's picture.
                if (item.getImageid() != null) {
                    String imgUrl = Constant.RECIPEPIC + item.getImageid() + ".jpg";
                    ImageUtil.displayImage(mContext, imgUrl, mImageView);
                } else {
                    mImageView.setImageDrawable(null);
                }
            }
        };
        // Binding first gives the adapter its RecyclerView, which setEmptyView needs in order to
        // inflate the empty layout from its id.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewDraftListBean.DataBean item = mLists.get(position);
                Intent intent = new Intent(getActivity(), CreateRecipeActivity.class);
                // Opens the editor on this draft; the callback reloads the list only on RESULT_OK,
                // so a cancelled edit leaves the rows unchanged.
                intent.putExtra("extra_type", 19);
                intent.putExtra("extra_recipe_id", item.getId().toString());
                mAvoidResultManager.startForResult(intent, 819, new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (Activity.RESULT_OK == resultCode) {
                            loadDraftList();
                        }
                    }
                });
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete_layout:
                        requestDeleteRecipeDraft(position);
                        break;
                }
            }
        });

    }

    private void requestDeleteRecipeDraft(final int position) {
        // The item is captured now and looked up again when the response arrives, because a
        // refresh in between can move or replace it.
        final NewDraftListBean.DataBean item = mLists.get(position);
        RequestParams params = new RequestParams();
        params.put("id", item.getId().toString());
        ApiUtil.get(this, "https://api.recipes.example/app/delMyRecipe.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean response) {
                if ("200".equals(response.getState())) {
                    // A result of -1 means the row is no longer in the list, for example after a
                    // refresh replaced it, so nothing is removed. With rows A, B, C, deleting B
                    // removes index 1 and notifies only that row.
                    int index = mLists.indexOf(item);
                    if (index >= 0) {
                        mLists.remove(index);
                        mAdapter.notifyItemRemoved(index);
                    }
                    ToastUtil.show(R.string.delete_success);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    private void loadDraftList() {
        RequestParams params = new RequestParams();
        UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
        // Without a logged-in user, the request is sent with no userId.
        if (userInfo != null) {
            params.put("userId", userInfo.getId());
        }
        ApiUtil.get(this, "https://api.recipes.example/pub/getUserDrafts", params, new ApiCallBack<NewDraftListBean>(NewDraftListBean.class) {
            @Override
            public void onSuccess(NewDraftListBean response) {
                // This endpoint reports success as code 0 with non-null data; any other response
                // goes through onFailed and shows the network toast.
                if (response.getCode().intValue() == 0 && response.getData() != null) {
                    showDraftList(response.getData());
                    // The third argument reports whether the list came back empty.
                    mSmartRefreshLayout.finish(mLoadType, true, response.getData().size() == 0);
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }

        });
    }

    private void showDraftList(List<NewDraftListBean.DataBean> beans) {
        // A refresh replaces the rows; an mLoadType of 1 would append to them instead.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(beans);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields, and nulling unbinder keeps a second pass from
        // calling unbind again, which would throw.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
