/*
 * Shows a paged, pull-to-refresh list of course albums and opens an album's detail screen when a
 * row is tapped. initView binds the views and then sets up the refresh layout and the adapter,
 * both working on the shared mLists; initData makes the first request with no id. Refresh and
 * load-more both call requestCourseAlbumList and differ only in mLoadType and the id they pass:
 * null for the first page, or the last loaded item's id for the next page. The response handler
 * either replaces or appends to mLists, depending on mLoadType, and reports the outcome back to
 * the refresh layout. Each row builds its tag chips in a task posted to its label row, and drops
 * chips that would overflow the available width.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CourseAlbumListBean;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.ScreenUtil;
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
 * 课程专辑列表
 */
public class CourseSpecialListActivity extends NewBaseActivity {

    /**
     * Its top margin is set to the status bar height in onPostCreate, so this must be bound before
     * that runs.
     */
    @BindView(R.id.ll_root_layout)
    View mRootLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    /**
     * The adapter is given this same list; showCourseAlbumList changes it in place and then
     * notifies the adapter, so it must never be reassigned.
     */
    private List<CourseAlbumListBean.ListBean> mLists;
    private BaseQuickAdapter<CourseAlbumListBean.ListBean, BaseViewHolder> mAdapter;
    private Unbinder unbinder;
    /**
     * 0 means refresh, where the response replaces the list; 1 means load-more, where the response
     * is appended. It is also passed to mSmartRefreshLayout.finish, and it is read when the
     * response arrives, not when the request is sent.
     */
    private int mLoadType = 0;
    /**
     * Makes sure the loading dialog appears only for the first request; later refreshes rely on
     * the refresh layout's own indicator.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_special_lists;
    }

    @Override
    protected void initView() {
        // Binding must come first, because both init methods below use the bound fields.
        unbinder = ButterKnife.bind(this);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // A null id asks for the first page; mLoadType is still 0, so the result replaces the
        // empty list.
        requestCourseAlbumList(null);
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // The last item's id acts as the cursor for the next page. With no items there is
                // no cursor, so loading stops at once with the same flags a successful empty page
                // passes.
                if (mLists != null && mLists.size() > 0) {
                    String id = mLists.get(mLists.size() - 1).getId();
                    requestCourseAlbumList(id);
                } else {
                    mSmartRefreshLayout.finish(mLoadType,true,true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Clears any no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                requestCourseAlbumList(null);
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<CourseAlbumListBean.ListBean, BaseViewHolder>(R.layout.adapter_course_special_list_item, mLists) {
            // Computed once per adapter and used as the size passed to the image loader for every
            // cover.
            private int dp121 = DensityUtil.dp2px(121);

            @Override
            protected void convert(BaseViewHolder helper, CourseAlbumListBean.ListBean item) {
                //封面
                ImageView imageView = helper.getView(R.id.civ_img);
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getVimg(), dp121, imageView, false);
                //标题、课程个数
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_course_num, String.format(getResources().getString(R.string.format_course_num), item.getTeachNum()))
                        .setText(R.id.tv_desc, item.getDescription());
                //标签
                LinearLayout llLabel = helper.getView(R.id.ll_label);
                // Rows are recycled, so a label task posted for an earlier item may still be
                // pending. It is cancelled before the chips are cleared; otherwise it would later
                // add the old item's chips into this row.
                Object pendingLabelTask = llLabel.getTag(R.id.ll_label);
                if (pendingLabelTask instanceof Runnable) {
                    llLabel.removeCallbacks((Runnable) pendingLabelTask);
                }
                llLabel.removeAllViews();
                List<String> tags = item.getTags();
                // Only the first tag string is used, split on single spaces. For example, "quick
                // easy" gives two chips; repeated spaces give empty entries, which the task skips.
                if (tags != null && tags.size() > 0 && !TextUtils.isEmpty(tags.get(0))) {
                    String[] label = tags.get(0).split(" ");
                    showCourseAlbumLabel(llLabel, label);
                }

            }

            //课程专辑标签
            private void showCourseAlbumLabel(LinearLayout mLabelLayout, String[] label) {
                // Posting the task defers the work until after the row has been attached and laid
                // out, so getLeft reflects its real position.
                Runnable labelTask = new Runnable() {
                    @Override
                    public void run() {
                        int[] itParentLoc = new int[2];
                        mLabelLayout.getLocationOnScreen(itParentLoc);
                        //标签可用的宽度
                        int[] dm = ScreenUtil.getAccurateScreenDpi(CourseSpecialListActivity.this);
                        // Available width is dm[0] minus the row's left offset and 51dp of fixed
                        // spacing. For example, with dm[0] = 1080, density 3 and a left offset of
                        // 360, the width is 1080 - 360 - 60 - 93 = 567.
                        int width = dm[0] - (mLabelLayout.getLeft()) - DensityUtil.dp2px(20) - DensityUtil.dp2px(24 + 7);
                        LogUtils.d("width = " + width);
                        // 8dp is used both as the chip's horizontal padding and as its right
                        // margin; 2dp is the vertical padding.
                        int padding = DensityUtil.dp2px(8);
                        int padding2 = DensityUtil.dp2px(2);
                        int measureWidth = 0;
                        for (int i = 0; i < label.length; i++) {
                            String content = label[i];
                            LogUtils.d(content + "");
                            if (TextUtils.isEmpty(content)) continue;
                            TextView tvContent = new TextView(CourseSpecialListActivity.this);
                            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tvContent.setTextColor(Color.parseColor("#FFA8A8A8"));
                            tvContent.setBackgroundResource(R.drawable.shape_f8f8f8_8dp);
                            tvContent.setText(content);
                            tvContent.setPadding(padding, padding2, padding, padding2);

                            // The chip must be added before its layout params are read: addView
                            // gives it LinearLayout.LayoutParams, and the cast relies on that.
                            mLabelLayout.addView(tvContent);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
                            layoutParams.setMargins(0, 0, padding, 0);

                            // Passing 0, 0 measures with UNSPECIFIED specs, so the result is the
                            // chip's natural width.
                            tvContent.measure(0, 0);
                            LogUtils.d(tvContent.getMeasuredWidth() + " " + tvContent.getMeasuredHeight());
                            // The running total includes each chip's right margin. With a width of
                            // 567 and chips 200px wide, the totals are 208, 416 and 624; the third
                            // chip is removed and the loop stops, so later shorter chips are never
                            // tried.
                            measureWidth = measureWidth + tvContent.getMeasuredWidth() + padding;
                            if (measureWidth > width) {
                                mLabelLayout.removeView(tvContent);
                                break;
                            }

                        }
                    }
                };
                // Storing the task on the view lets the next convert call for this view cancel it.
                mLabelLayout.setTag(R.id.ll_label, labelTask);
                mLabelLayout.post(labelTask);

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseAlbumListBean.ListBean listBean = mAdapter.getItem(position);
                Intent intent = new Intent(CourseSpecialListActivity.this, CourseSpecialDetailActivity.class);
                // The detail screen receives the album id under the "id" extra.
                intent.putExtra("id", listBean.getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran. Clearing the field prevents a
        // second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //设置状态栏透明
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        //获取状态栏高度
        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        // The status bar is made translucent, so content is drawn under it; pushing the root down
        // by its height keeps rows visible. The cast assumes the root's parent is a FrameLayout,
        // and the change takes effect because this runs before the first layout pass.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CourseSpecialListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

    }

    //获取课程专辑列表
    private void requestCourseAlbumList(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiUtil.get(this, "http://api.recipes.example/public/getOnlineTeachAlbumList.shtml", params, new ApiCallBack<CourseAlbumListBean>(CourseAlbumListBean.class) {
            @Override
            public void onStartLoad() {
                // Only the first request ever shows the loading dialog, whether it succeeds or
                // fails.
                if (isFirstIn) {
                    showLoading();
                    isFirstIn = false;
                }
            }

            @Override
            public void onSuccess(CourseAlbumListBean bean) {
                // A state other than "200", or a missing list, is handled as a network failure: it
                // shows the toast and stops the indicator.
                if (!"200".equals(bean.getState()) || bean.getList() == null) {
                    onFailed();
                    return;
                }
                showCourseAlbumList(bean.getList());
                // An empty page sets the last flag, marking that there is no more data to load.
                mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
                dismissLoading();
            }

            @Override
            public void onFailed() {
                // On failure the items already loaded are kept, and mLoadType is left as it was.
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show("网络异常");
                dismissLoading();
            }
        });

    }

    private void showCourseAlbumList(List<CourseAlbumListBean.ListBean> list) {
        // A refresh replaces the list; a load-more appends to it.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
