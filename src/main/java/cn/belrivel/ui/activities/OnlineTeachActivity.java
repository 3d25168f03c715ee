/*
 * Shows a paged list of online teaching courses with pull-to-refresh and load-more. initView binds
 * the views and sets up the refresh layout and the adapter, and initData requests the first page
 * with a loading indicator. Later pages are started by the refresh listener, go through
 * requestCourseList and end in showCourseAlbumList. The listener and the network callback share
 * mLoadType and mPage: mLoadType decides whether results replace or extend mLists and which
 * refresh state to finish, and mPage is rolled back when a load-more fails. Tapping a row opens
 * the course intro unless its status is 0, and tapping the avatar or author opens the teacher's
 * home page.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import cn.belrivel.bean.FreeCourseListBean;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineTeachActivity extends NewBaseActivity {
    @BindView(R.id.ll_root_layout)
    View mRootLayout;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    /**
     * 0x00 means refresh, which replaces the list, and 0x01 means load more, which appends to it.
     * It keeps the value of the most recent trigger and is read again when the response arrives.
     */
    private int mLoadType = 0x00;
    /**
     * The backing list given to the adapter; it is changed in place, and the adapter sees the
     * changes after notifyDataSetChanged.
     */
    private List<FreeCourseListBean.ListBean> mLists;
    private BaseQuickAdapter<FreeCourseListBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Zero-based index of the last requested page; it starts at 0, so initData fetches the first
     * page.
     */
    private int mPage;

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OnlineTeachActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Binding has to come first because both init methods use the bound fields.
        unbinder = ButterKnife.bind(this);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 0x01;
                // Example: after pages 0 and 1 have loaded, mPage is 1, so this asks for page 2.
                // If that request fails, onFailed brings mPage back to 1.
                mPage += 1;
                requestCourseList(mPage, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0x00;
                // Clears any earlier no-more-data state, so load-more works again after a refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                mPage = 0;
                requestCourseList(mPage, false);
            }
        });
    }

    /**
     * isShowLoading is true only for the first load from initData; refresh and load-more rely on
     * the refresh layout's own indicator.
     */
    private void requestCourseList(int page, final boolean isShowLoading) {
        RequestParams params = new RequestParams();
        params.put("type", "live");
        params.put("page", String.valueOf(page));
        ApiUtil.get(this, "http://api.cookbook.example/public/getOnlineTeachList.shtml", params, new ApiCallBack<FreeCourseListBean>(FreeCourseListBean.class) {
            @Override
            public void onStartLoad() {
                if (isShowLoading) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(FreeCourseListBean responseBean) {
                // A state other than "200", or a missing list, is handled exactly like a network
                // failure, including the page rollback.
                if (!"200".equals(responseBean.getState()) || responseBean.getList() == null) {
                    onFailed();
                    return;
                }
                showCourseAlbumList(responseBean.getList());
                // The third argument is true when the returned page is empty, which passes
                // no-more-data to the layout until the next refresh clears it.
                mSmartRefreshLayout.finish(mLoadType, true, responseBean.getList().size() == 0);
                dismissLoading();
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                // Only load-more advances mPage before its request, so only load-more is undone; a
                // failed refresh leaves mPage at 0.
                if (mLoadType == 0x01) {
                    mPage--;
                }
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<FreeCourseListBean.ListBean, BaseViewHolder>(R.layout.adapter_free_course_list_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, FreeCourseListBean.ListBean item) {
                // A row without a teacher still binds, using an empty name and id and a star count
                // of 0.
                FreeCourseListBean.ListBean.TeacherBean teacherBean = item.getTeacher();
                UserAvatarView ivAvatar = helper.getView(R.id.ivAvatar);
                helper.setText(R.id.tv_author, teacherBean == null ? "" : teacherBean.getNickname());
                ivAvatar.setUserInfo(teacherBean == null ? "" : teacherBean.getId(),
                        teacherBean == null ? "" : teacherBean.getImageid(), teacherBean == null ? 0 : teacherBean.getStar());
                ImageView ivCourseImg = helper.getView(R.id.iv_course_img);
                // The cover is loaded with the first element of the array from
                // ScreenUtil.getAccurateScreenDpi as its size argument.
                ImageUtil.setWidgetNetImageWithSizeGlide(OnlineTeachActivity.this,
                        item.getHimg(), ScreenUtil.getAccurateScreenDpi(OnlineTeachActivity.this)[0], ivCourseImg, false);
                // Registering child clicks on the avatar and author name sends those taps to the
                // child listener below instead of the row listener.
                helper.setText(R.id.tv_course_name, item.getTitle())
                        .addOnClickListener(R.id.ivAvatar)
                        .addOnClickListener(R.id.tv_author);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FreeCourseListBean.ListBean item = mAdapter.getItem(position);
                // A status of 0 is treated as an invalid course: a toast is shown and nothing is
                // opened.
                if (item == null || item.getStatus() == 0) {
                    ToastUtil.show(R.string.toast_course_is_invalid);
                    return;
                }
                OnlineTeachIntroActivity.start(OnlineTeachActivity.this, String.valueOf(item.getId()));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FreeCourseListBean.ListBean item = mAdapter.getItem(position);
                if (item == null){
                    return;
                }
                FreeCourseListBean.ListBean.TeacherBean teacherBean = item.getTeacher();
                // Without a teacher there is no id to open, so child taps on that row do nothing.
                if (teacherBean != null) {
                    switch (view.getId()) {
                        case R.id.ivAvatar:
                        case R.id.tv_author:
                            MeHomePageActivity.UserJumpToMeHomeActivity(OnlineTeachActivity.this, teacherBean.getId());
                            break;
                    }
                }
            }
        });
    }

    private void showCourseAlbumList(List<FreeCourseListBean.ListBean> list) {
        // A refresh drops the old rows, while a load-more keeps them and appends the new page
        // after them.
        if (mLoadType == 0x00) {
            mLists.clear();
        }
        this.mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unbind to one call, because a second unbind on the binding
        // throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);
        //透明状态栏并设置背景色
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        // The root layout is pushed down by the status bar height so its content is not drawn
        // under the translucent bar. The cast requires the root's parent to be a FrameLayout.
        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        ((FrameLayout.LayoutParams) mRootLayout.getLayoutParams()).topMargin = statusBarHeight;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // mPage is still 0 here, so this loads the first page and shows the loading dialog.
        requestCourseList(mPage, true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_online_teach_list;
    }
}
