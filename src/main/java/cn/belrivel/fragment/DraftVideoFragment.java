/*
 * Shows the user's video recipe drafts in a pull-to-refresh list. initData starts an automatic
 * refresh; onRefresh resets the page to 1 and calls loadDraftList, whose callback passes the
 * returned rows to showDraftList, which replaces or appends to mLists depending on mLoadType.
 * Tapping a row opens CreateRecipeVideoActivity for that draft through AvoidResultManager and
 * reloads the list on RESULT_OK. Tapping the delete view sends a remove request and drops the row
 * locally on success. The views bound in initView are used by initData and by every listener, so
 * binding must happen first.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.belrivel.bean.DraftVideoBean;
import cn.belrivel.bean.NewBaseResponse;
import cn.belrivel.http.Constant;
import cn.belrivel.ui.activities.CreateRecipeVideoActivity;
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

/**
 * 功能：视频 平台发布草稿的类
 */
public class DraftVideoFragment extends BaseFragment {

    /**
     * Request code for launching the draft editor; the result goes to the inline callback, which
     * does not check it against this value.
     */
    private static final int REQUEST_CREATE_RECIPE = 0x333;  //发布菜谱


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_root_layout)
    View mRootLayout;

    /**
     * Backing list shared with the adapter; showDraftList and the delete callback change it in
     * place and then notify the adapter, so it must not be replaced by a new list.
     */
    private List<DraftVideoBean.DataBean> mLists;

    private BaseQuickAdapter<DraftVideoBean.DataBean, BaseViewHolder> mAdapter;

    private Unbinder unbinder;

    private AvoidResultManager mAvoidResultManager;

    /**
     * 0 means refresh (replace rows) and 1 means load-more (append); it is passed to finish() and
     * read by showDraftList.
     */
    private int mLoadType = 0;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty page
     * arrives.
     */
    private int mPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding comes before the RecyclerView and refresh layout are set up, because both setup
        // methods use the bound fields; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mAvoidResultManager = new AvoidResultManager(this);
        // mAvoidResultManager is created before the refresh starts so item clicks can use it;
        // autoRefresh fires onRefresh and so the first loadDraftList call.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化智能刷新控件
     */
    private void initSmartRefreshLayout() {
        // Load-more is turned off, so in practice only onRefresh fetches data; onLoadMore only
        // closes the load with mLoadType 1 and requests nothing.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                mSmartRefreshLayout.finish(mLoadType,true,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                mLoadType = 0;
                // Clears any earlier no-more-data state so the list can report more pages again
                // after a refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                loadDraftList();
            }
        });
    }


    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<DraftVideoBean.DataBean, BaseViewHolder>(R.layout.adapter_drafts_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, DraftVideoBean.DataBean rb) {
                helper.setText(R.id.tv_title, rb.getTitle())
                        .setText(R.id.tv_create_time, rb.getCreateTime())
                        .addOnClickListener(R.id.tv_delete_layout);
                ImageView imgView = helper.getView(R.id.riv_img);
                TextView typeTextView = helper.getView(R.id.type);
                typeTextView.setText("视频菜谱");
                // A missing cover id clears the image so a recycled holder does not keep the
                // previous row's picture.
                if (rb.getCoverId() != null) {
                    // Builds the cover URL as the RECIPEPIC prefix, then the id, then ".jpg"; for
                    // example, a cover id of 42 gives RECIPEPIC + "42.jpg".
                    String url = Constant.RECIPEPIC + rb.getCoverId() + ".jpg";
                    ImageUtil.displayImage(mContext, url, imgView);
                } else {
                    imgView.setImageDrawable(null);
                }
            }
        };

        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mLists is the adapter's own data list, so the clicked position points at the
                // same draft that was drawn.
                DraftVideoBean.DataBean item = mLists.get(position);
                Intent intent = new Intent(getActivity(), CreateRecipeVideoActivity.class);
                intent.putExtra("extra_type", 67);
                intent.putExtra("extra_recipe_id", item.getId());
                mAvoidResultManager.startForResult(intent, REQUEST_CREATE_RECIPE, new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (Activity.RESULT_OK == resultCode) {
                            //重新获取草稿列表
                            mPage = 1;
                            // Only mPage is reset here; mLoadType keeps its last value, and with 0
                            // showDraftList replaces the rows instead of appending.
                            loadDraftList();
                        }
                    }
                });
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.tv_delete_layout == view.getId()) {
                    requestDeleteRecipeDraft(position);
                }
            }
        });
    }


    /**
     * 获取平台草稿列表
     */
    private void loadDraftList() {
        RequestParams params = new RequestParams();
        // The page goes out as a string parameter, for example page=1 right after a refresh.
        params.put("page", String.valueOf(mPage));
        ApiUtil.get(this, "https://api.recipes.example/usr/video/recipe/drafts/list", params, new ApiCallBack<DraftVideoBean>(DraftVideoBean.class) {
            @Override
            public void onSuccess(DraftVideoBean baseResponse) {
                // A nonzero code or a null data list is handled the same way as a network failure,
                // through onFailed.
                if (baseResponse.getCode() == 0 && baseResponse.getData() != null) {
                    // An empty page closes the refresh with no-more-data set and leaves mPage
                    // unchanged; on refresh it still clears the old rows.
                    if (baseResponse.getData() == null || baseResponse.getData().size() == 0) {//数据已加载完成
                        //没有数据可显示  也是要刷新
                        showDraftList(baseResponse.getData());
                        mSmartRefreshLayout.finish(mLoadType, true, true);
                    } else {
                        // After page 1 loads, the next request asks for page 2.
                        mPage++;
                        showDraftList(baseResponse.getData());
                        mSmartRefreshLayout.finish(mLoadType, true, false);
                    }
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Closes the refresh or load as unsuccessful and keeps the rows already shown.
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    private void showDraftList(List<DraftVideoBean.DataBean> list) {
        // On refresh the old rows are dropped first; if the new list is empty, the adapter then
        // shows the empty view set in initRecyclerView.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除草稿
     */
    private void requestDeleteRecipeDraft(final int position) {
        // The position is the one captured when delete was tapped; the success callback removes
        // that same draft, at its current index.
        final DraftVideoBean.DataBean item = mLists.get(position);
        RequestParams params = new RequestParams();
        // The draft id must be non-null here, or toString throws before any request is sent.
        params.put("recipeId", item.getId().toString());
        ApiUtil.get(this, "https://api.recipes.example/usr/remove/video/recipe", params, new ApiCallBack<NewBaseResponse>(NewBaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(NewBaseResponse response) {
                dismissLoading();
                if (response.getCode() == 0) {
                    ToastUtil.show("菜谱删除成功");
                    int index = mLists.indexOf(item);
                    // A negative index means the draft is no longer in the list, for example
                    // because a refresh replaced the rows, so nothing is removed.
                    if (index >= 0) {
                        mLists.remove(index);
                        // Notifying only the removed index lets RecyclerView animate the removal
                        // and shift the later rows, without rebinding the whole list.
                        mAdapter.notifyItemRemoved(index);
                    }
                    ToastUtil.show(R.string.delete_success);
                } else {
                    // Falls back to a fixed message when the server sends no msg.
                    ToastUtil.show(TextUtils.isEmpty(response.getMsg()) ? "删除菜谱失败" : response.getMsg());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_draft_video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy skip unbind, which would otherwise
        // throw because the binding clears its target on the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
