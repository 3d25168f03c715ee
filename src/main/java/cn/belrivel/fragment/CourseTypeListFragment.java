/*
 * Shows a two-column grid of video courses for one tag, fetched one page at a time. The tag comes
 * from the arguments set by newInstance. initView binds the views and wires the grid and the
 * refresh layout, and initData starts an automatic refresh. Refresh and load more both call
 * getCourseTypeList and share mPage and mLoadType. The callback uses mLoadType to decide whether
 * showCourseTypeList replaces or appends rows, and how the refresh layout is finished.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.CourseTypeListBean;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeListFragment extends BaseFragment {

    /**
     * Tag sent with every request, after conversion by LanguageConvert.convertToSimpleChinese.
     */
    private String title;
    public static final String EXTRA_TITLE = "extra_title";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<CourseTypeListBean.ListBean, BaseViewHolder> mAdapter;
    private List<CourseTypeListBean.ListBean> mLists;
    // 0 = refresh, 1 = load more
    private int mLoadType = 0;
    /**
     * Zero-based number of the last requested page: refresh resets it to 0, load more increments
     * it before the request, and onFailed undoes that increment.
     */
    private int mPage = 0;
    private Unbinder unbinder;


    @Override
    protected int contentView() {
        return R.layout.frg_course_type_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initSmartRefreshLayout();
        // A missing key yields an empty tag, which getCourseTypeList still sends.
        title = getArguments().getString(EXTRA_TITLE, "");
    }

    @Override
    protected void initListener() {

    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // Advances before the request so the next page is asked for; after pages 0 and 1
                // have loaded, this requests page 2.
                mPage++;
                getCourseTypeList(mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    mLoadType = 0;
                    // Clears any earlier no-more-data state so load more works again once a
                    // refresh restarts from page 0.
                    mSmartRefreshLayout.setNoMoreData(false);
                    mPage = 0;
                    getCourseTypeList(mPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mAdapter = new BaseQuickAdapter<CourseTypeListBean.ListBean, BaseViewHolder>(R.layout.adapter_course_type_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, CourseTypeListBean.ListBean item) {
                ImageView mImageView = (ImageView) helper.getView(R.id.iv_img);
                final String imgUrl = item.getHimg();
                // Half of the first value from getAccurateScreenDpi is used as the image size,
                // matching one cell of the two-column grid.
                final int screenWidth = ScreenUtil.getAccurateScreenDpi(activity)[0] / 2;
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, imgUrl, screenWidth, mImageView, false);
                // The author is left blank when the course has no teacher object.
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_author, item.getTeacher() != null ? item.getTeacher().getNickname() : "");
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTypeListBean.ListBean bean = mAdapter.getItem(position);
                // Only a non-null course with non-zero status opens the intro screen, keyed by its
                // id as a string; anything else shows the invalid-course toast.
                if (bean != null && bean.getStatus() != 0) {
                    OnlineTeachIntroActivity.start(activity, String.valueOf(bean.getId()));
                } else {
                    ToastUtil.show(R.string.toast_course_is_invalid);
                }
            }


        });
    }

    private void getCourseTypeList(int page) {
        RequestParams params = new RequestParams();
        params.put("type", "video");
        params.put("page", page + "");
        params.put("tag", LanguageConvert.convertToSimpleChinese(title));
        ApiUtil.get(this, "https://api.recipes.example/public/getOnlineTeachList.shtml", params, new ApiCallBack<CourseTypeListBean>(CourseTypeListBean.class) {
            @Override
            public void onSuccess(CourseTypeListBean response) {
                // Success needs state "200" and a non-null list; any other response goes through
                // onFailed, so it is handled like a network failure, including the page rollback.
                if ("200".equals(response.getState()) && response.getList() != null) {
                    showCourseTypeList(response.getList());
                    // The third argument reports whether this page came back empty.
                    mSmartRefreshLayout.finish(mLoadType, true, response.getList().size() == 0);
                    dismissLoading();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                // Rolls back a failed load more so the same page is retried: if page 2 fails,
                // mPage returns to 1 and the next pull asks for 2 again.
                if (mLoadType == 1) {
                    mPage--;
                }
            }
        });

    }

    private void showCourseTypeList(List<CourseTypeListBean.ListBean> beans) {
        // A refresh replaces the rows and load more appends to them; the adapter was built on
        // mLists itself, so changing it and notifying is enough.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(beans);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Stores the tag under EXTRA_TITLE in the fragment arguments, where initView reads it back.
     */
    public static CourseTypeListFragment newInstance(String title) {
        CourseTypeListFragment fragment = new CourseTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
