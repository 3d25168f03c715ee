/*
 * Shows the signed-in user's recipe drafts in a pull-to-refresh list, alongside a two-page pager
 * whose pages are kept in step with a radio group. initView binds the views and sets up the list,
 * the refresh handling and the pager, while initData creates the result helper and triggers the
 * first refresh. Each refresh fetches the drafts and replaces the list contents. Tapping a draft
 * opens the matching editor and refetches when the editor returns RESULT_OK, and tapping its
 * delete control asks the server to delete it, removing it locally on success. mLoadType is shared
 * by the refresh listener and the fetch callback and decides whether fetched rows replace or
 * append.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.NewDraftListBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.fragment.DraftNormalFragment;
import cn.belrivel.fragment.DraftVideoFragment;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DraftsActivity extends NewBaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_root_layout)
    View mRootLayout;
    @BindView(R.id.itvDeleteOrCancel)
    ImageTextView mItvDeleteOrCancel;
    @BindView(R.id.content_vp)
    ViewPager mContentVp;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    private Unbinder unbinder;

    /**
     * 0 means refresh, so fetched rows replace the list, and 1 means load more, so they append. It
     * is also passed as the first argument of mSmartRefreshLayout.finish.
     */
    private int mLoadType = 0;
    /**
     * Backing list shared with mAdapter, since it is handed to the adapter's constructor. Every
     * change here must be followed by a notify call on the adapter.
     */
    private List<NewDraftListBean.DataBean> mLists;
    private BaseQuickAdapter<NewDraftListBean.DataBean, BaseViewHolder> mAdapter;
    private AvoidResultManager mAvoidResultManager;
    /**
     * Pager pages in tab order: index 0 is the normal drafts and index 1 the video drafts,
     * matching the radio button handling in initViewPager.
     */
    private List<Fragment> mContentFrag = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_draft;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        initRecyclerView();
        initSmartRefreshLayout();
        initViewPager();
    }

    @OnClick(R.id.itvDeleteOrCancel)
    void onDeleteOrCancel(View view) {
        mItvDeleteOrCancel.setCheck(!mItvDeleteOrCancel.isChecked());
        showDeleteRecipeUI(mItvDeleteOrCancel.isChecked());
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    private void showDeleteRecipeUI(boolean isShow) {
        // Returns early until initRecyclerView has created the list and the adapter.
        if (mLists == null || mAdapter == null) {
            return;
        }

        for (int i = 0; i < mLists.size(); i++) {
            NewDraftListBean.DataBean itemBean = mLists.get(i);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // convert fills one row with the title, creation time, type label and cover image.
        // tv_delete is registered as a child click, so taps on it reach the
        // OnItemChildClickListener below rather than the row listener.
        mAdapter = new BaseQuickAdapter<NewDraftListBean.DataBean, BaseViewHolder>(R.layout.adapter_drafts_item, mLists) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, NewDraftListBean.DataBean dataBean) {
                baseViewHolder.setText(R.id.tv_title, dataBean.getName())
                        .setText(R.id.tv_create_time, dataBean.getGettime())
                        .addOnClickListener(R.id.tv_delete);
                ImageView iv = (ImageView) baseViewHolder.getView(R.id.riv_img);
                TextView draftType = (TextView) baseViewHolder.getView(R.id.type);
                // Only recipe type "2" selects the first label. Any other value, including null,
                // gets the second, because the comparison is made on the literal.
                String type = "2".equals(dataBean.getRecipeType()) ? "视频菜谱" : "图文菜谱";
                draftType.setText(type);
                // With no image id the drawable is cleared, so a recycled row does not keep the
                // previous draft's cover.
                if (dataBean.getImageid() != null) {
                    // The URL is the RECIPEPIC prefix, then the image id, then ".jpg"; for id
                    // abc123 it ends in "abc123.jpg".
                    String imgUrl = Constant.RECIPEPIC + dataBean.getImageid() + ".jpg";
                    ImageUtil.displayImage(mContext, imgUrl, iv);
                } else {
                    iv.setImageDrawable(null);
                }
            }
        };
        // The adapter is bound to this RecyclerView before setEmptyView(int), so the empty layout
        // can be inflated against it.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewDraftListBean.DataBean itemBean = mLists.get(position);
                // Type "2" opens CreateRecipeVideoActivity with the draft bean itself as an extra,
                // so the bean type must be Serializable or Parcelable. Any other type opens
                // CreateRecipeActivity with only the id. Both use request code 819, and the
                // callback refetches only on RESULT_OK, so a cancelled edit leaves the list as it
                // is.
                if (itemBean != null && "2".equals(itemBean.getRecipeType())) {
                    Intent intent = new Intent(DraftsActivity.this, CreateRecipeVideoActivity.class);
                    intent.putExtra("extra_type", 67);
                    intent.putExtra("extra_recipe_id", itemBean.getId().toString());
                    intent.putExtra("extra_draft_model", itemBean);
                    mAvoidResultManager.startForResult(intent, 819, new AvoidResultManager.OnResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (Activity.RESULT_OK == resultCode) {
                                loadDraftList();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(DraftsActivity.this, CreateRecipeActivity.class);
                    intent.putExtra("extra_type", 19);
                    intent.putExtra("extra_recipe_id", itemBean.getId().toString());
                    mAvoidResultManager.startForResult(intent, 819, new AvoidResultManager.OnResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (Activity.RESULT_OK == resultCode) {
                                loadDraftList();
                            }
                        }
                    });
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete control is registered as a child click in convert, and this id
                // check selects it.
                if (R.id.tv_delete == view.getId()) {
                    requestDeleteRecipeDraft(position);
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        // Load more is switched off, so each refresh fetches the whole list in one request.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh unchecks the delete toggle and sets mLoadType to 0, so showDraftList
                // replaces rather than appends. setNoMoreData(false) clears any no-more-data state
                // left by an earlier empty result.
                mItvDeleteOrCancel.setCheck(false);
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                loadDraftList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                mSmartRefreshLayout.finish(mLoadType, true, true);
            }
        });
    }

    private void initViewPager() {
        // The normal tab is checked before the listener is attached, so this initial check does
        // not move the pager.
        mRadioGroup.check(R.id.tabItemNormal);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.tabItemNormal:
                        mContentVp.setCurrentItem(0);
                        break;
                    case R.id.tabItemVideo:
                        mContentVp.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Each page change checks the radio button at the same child index, which requires the
        // radio group's children to be exactly the tab buttons in page order. That check fires
        // onCheckedChanged, which sets the pager to the page it is already on.
        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mRadioGroup.check(mRadioGroup.getChildAt(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mContentFrag.add(new DraftNormalFragment());
        mContentFrag.add(new DraftVideoFragment());
        // Fragments are added before the adapter is set, because getCount reads
        // mContentFrag.size().
        mContentVp.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }


    @Override
    protected void initData() {
        // mAvoidResultManager must exist before any row is tapped, since the item click listener
        // uses it without a null check.
        mAvoidResultManager = new AvoidResultManager(this);
        // autoRefresh triggers onRefresh, so the first fetch runs through the same path as a pull.
        mSmartRefreshLayout.autoRefresh();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        // With a translucent status bar the root layout is pushed down by the status bar height
        // through its top margin. The cast requires the root's parent to be a FrameLayout.
        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        params.topMargin = statusBarHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if called twice, so the reference is cleared once it has been used.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void loadDraftList() {
        RequestParams params = new RequestParams();
        UsersPo user = BelrivelUserManager.getInstance().getUserInfo();
        // Without a signed-in user the request is sent with no userId.
        if(user != null){
            params.put("userId", user.getId());
        }
        ApiUtil.get(this, "http://api.cookbook.example/pub/getUserDrafts", params, new ApiCallBack<NewDraftListBean>(NewDraftListBean.class) {
            @Override
            public void onSuccess(NewDraftListBean beans) {
                // Success requires code 0 and non-null data, and anything else is reported like a
                // network failure. finish gets noMoreData true when the list is empty, so a result
                // of 0 drafts marks the end.
                if (beans.getCode() == 0 && beans.getData() != null) {
                    showDraftList(beans.getData());
                    mSmartRefreshLayout.finish(mLoadType, true, beans.getData().size() == 0);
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

    private void requestDeleteRecipeDraft(final int position) {

        // position is the adapter index at tap time. The same draft is removed, at its current
        // index, once the server confirms.
        final NewDraftListBean.DataBean itemBean = mLists.get(position);

        RequestParams params = new RequestParams();
        params.put("id", itemBean.getId().toString());

        ApiUtil.get(DraftsActivity.this, "http://api.cookbook.example/recipes/delMyRecipe.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The delete endpoint reports success as state "200". Any other state shows the
                // server's message and leaves the list unchanged.
                if (!"200".equals(baseBean.getState())) {
                    ToastUtil.show(baseBean.getMessage());
                    return;
                }
                // If a refresh has replaced the list while the request was in flight, indexOf can
                // return -1, and then nothing is removed.
                int index = mLists.indexOf(itemBean);
                if (index >= 0) {
                    mLists.remove(index);
                    mAdapter.notifyItemRemoved(index);
                }
                ToastUtil.show(R.string.delete_success);
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    private void showDraftList(List<NewDraftListBean.DataBean> list) {
        // With mLoadType 0 the old rows are dropped first: 5 shown and 3 fetched leaves 3, whereas
        // mLoadType 1 would leave 8.
        if (mLoadType == 0) {
            mLists.clear();
        }

        mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Serves pages from mContentFrag by position. FragmentPagerAdapter keeps the fragments it
     * creates in the manager, so getItem is only called the first time a page is needed.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mContentFrag.get(position);
        }

        @Override
        public int getCount() {
            return mContentFrag.size();
        }
    }

    /**
     * Launches the drafts screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DraftsActivity.class));
    }

}
