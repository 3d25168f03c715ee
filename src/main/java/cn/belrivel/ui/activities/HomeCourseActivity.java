/*
 * Builds the course home screen: a pull-to-refresh list whose header holds a membership card, tag
 * grid, album row and free-course grid, with a two-column, paged course list below it. A refresh
 * fires the tag, album, free-course, banner and membership requests at once; the banner response
 * then triggers the first course page, so banners can be slotted into course pages. The refresh
 * indicator closes only after four responses call checkLoadState: tags, album, free courses and
 * the course list. A sort bar exists twice, inside the header and floating over the list, and
 * scroll position decides which copy shows. Choosing a sort order resets paging and reloads the
 * list, scrolling it back under the floating bar.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.HomeCourseAlbumAdapter;
import cn.belrivel.adapter.HomeCourseAllAdapter;
import cn.belrivel.adapter.HomeCourseFreeAdapter;
import cn.belrivel.adapter.HomeCourseTagAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.HomeCourseAlbum;
import cn.belrivel.bean.HomeCourseBannerData;
import cn.belrivel.bean.HomeCourseFree;
import cn.belrivel.bean.HomeCourseTag;
import cn.belrivel.bean.HomeHeadDataBean;
import cn.belrivel.bean.OnlineTeachBean;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.bean.TeachBannerBean;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.event.UserRefreshEvent;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.model.UserVipDetail;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.widget.HomeAllCourseView;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCourseActivity extends AppCompatActivity implements HomeAllCourseView.AllCourseTypeChangedListener, View.OnClickListener {
    /**
     * The three order values are sent as the "order" parameter of the course-list request;
     * typeChanged maps sort type 0, 1 and anything else to them in that order.
     */
    private static final String ORDER_NEW = "latest";                   // 最新视频排序
    private static final String ORDER_HOT = "heat";                     // 最热视频排序
    private static final String ORDER_OLD = "past";                         // 往期视频排序
    /**
     * Number of checkLoadState calls a pull-to-refresh needs before its indicator is closed: tags,
     * album, free courses and the first course-list page.
     */
    private static final int TOTAL_LOAD_NUM = 4;
    /**
     * True from the moment a course-list request is sent until allCourseLoadFinish runs, which
     * every response path reaches; while true, new list loads and sort changes are ignored.
     */
    private boolean loadingAllCourse;
    protected BelrivelLoadingDialog loadingDialog;
    private View flSearchTeach;
    private LinearLayout llSearchLayout;
    private ImageView ivBack, ivPurchaseCourse;
    private View searchBackground;
    private View headerView;
    private RecyclerView rvCourseTag, rvAllCourse, rvCourseFree, rvCourseAlbum;
    private HomeCourseTagAdapter homeCourseTagAdapter;
    private HomeCourseAllAdapter allCourseAdapter;
    private HomeCourseFreeAdapter homeCourseFreeAdapter;
    private HomeCourseAlbumAdapter homeCourseAlbumAdapter;
    private TextView tvCourFreeMore, tvCourseAlbum, tvCourseFree, tvCourseAlbumMore;
    private HomeAllCourseView homeAllCourseView, headerHomeAllCourseView;
    private MySmartRefreshLayout refreshLayout;
    private CircleImageView circleImageView;//头像
    private RelativeLayout rlMemberCard;
    private TextView tvMemberName;
    private TextView tvExpiredTime;
    private ConstraintLayout layoutWitoutMemberDesc;
    private ConstraintLayout withoutMemberLayout;
    private RelativeLayout memberLayout;
    private TextView tvMemberPrice;
    private Button btnJumpVip;

    private List<TeachBannerBean> teachBannerBeanList;
    /**
     * Index of the next course-list page to request; reset to 0 on refresh or sort change and
     * advanced only when the server answers with state "200".
     */
    private int page;
    /**
     * Set when the user changes sort order, so the next list load shows a blocking loading dialog
     * and scrolls the list back under the floating sort bar; scrollByHeaderViewBottom clears it.
     */
    private boolean manualChanged;
    private int loadedNum = 0;//已加载数据数
    /**
     * Decides how a list load ends: 0 (refresh) counts toward the refresh total via
     * checkLoadState, 1 (load more) closes the footer directly.
     */
    private int loadType = 0;// 加载类型 0下拉刷新 1上拉加载更多
    private String order = ORDER_NEW;
    /**
     * Reused buffer for getLocationOnScreen; index 1 receives the tag grid's top on screen, which
     * drives the search bar's alpha.
     */
    private int[] courseTagRect = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_course);
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0);
        // Registration here is paired with unregistering in onDestroy, so membership events reach
        // only a live screen.
        EventBus.getDefault().register(this);
        // initView must run first, since initListener and initData use the views it looks up, and
        // initData ends by starting the first refresh.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收 ChangeCoinShopEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeCoinShopEvent(ChangeCoinShopEvent event) {
        // A coin-shop change may alter membership, so the card is fetched again; the subscription
        // delivers on the main thread, where the card views can be touched.
        getUserVipInfo();
    }


    /**
     * 接收 UserRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOneKeyLoginSuccessEvent(UserRefreshEvent event) {
        // After a login or user refresh the card is re-fetched so it switches between visitor,
        // non-member and member states.
        getUserVipInfo();
    }

    protected void initView() {
        flSearchTeach = findViewById(R.id.flSearchTeach);
        llSearchLayout = findViewById(R.id.llSearchLayout);
        ivBack = findViewById(R.id.ivBack);
        ivPurchaseCourse = findViewById(R.id.ivPurchaseCourse);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollBounce(false);
        searchBackground = findViewById(R.id.searchBackground);

        // The header is inflated separately and later attached to the course adapter, so it
        // scrolls along with the course grid.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_activity_home_course_header, null, false);
        //会员卡片区域
        rlMemberCard = headerView.findViewById(R.id.rl_member_card);
        rvCourseTag = headerView.findViewById(R.id.rvCourseTag);
        withoutMemberLayout = headerView.findViewById(R.id.layout_without_member);
        memberLayout = headerView.findViewById(R.id.layout_member);
        circleImageView = headerView.findViewById(R.id.civAvatar);
        tvMemberName = headerView.findViewById(R.id.tvName);
        tvExpiredTime = headerView.findViewById(R.id.tvExpiredTime);
        tvMemberPrice = headerView.findViewById(R.id.tv_member_price);
        btnJumpVip = headerView.findViewById(R.id.btn_jump_vip);
        layoutWitoutMemberDesc = headerView.findViewById(R.id.layout_without_member_desc);
        //会员卡片区域

        tvCourseAlbum = headerView.findViewById(R.id.tvCourseAlbum);
        tvCourseAlbumMore = headerView.findViewById(R.id.tvCourseAlbumMore);
        rvCourseAlbum = headerView.findViewById(R.id.rvCourseAlbum);

        tvCourseFree = headerView.findViewById(R.id.tvCourseFree);
        tvCourFreeMore = headerView.findViewById(R.id.tvCourFreeMore);
        rvCourseFree = headerView.findViewById(R.id.rvCourseFree);
        headerHomeAllCourseView = headerView.findViewById(R.id.headerHomeAllCourseView);
        homeAllCourseView = findViewById(R.id.homeAllCourseView);
        rvAllCourse = findViewById(R.id.rvAllCourse);

        // The top bar is stretched to status-bar height plus 58dp because the status bar is
        // translucent; e.g. a 72px status bar at density 3 gives 72 + 174 = 246px.
        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        ViewGroup.LayoutParams layoutParams = flSearchTeach.getLayoutParams();
        layoutParams.height = (int) (statusBarHeight + getResources().getDisplayMetrics().density * 58);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMemberCard.getLayoutParams();
        // The card's top margin is the top bar height plus 24dp so the card starts below the bar;
        // with the 246px example and density 3 that is 246 + 72 = 318px.
        params.topMargin = (int) (layoutParams.height + getResources().getDisplayMetrics().density * 24);

    }

    protected void initListener() {
        llSearchLayout.setOnClickListener(this);
        tvCourFreeMore.setOnClickListener(this);
        tvCourseAlbumMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPurchaseCourse.setOnClickListener(this);
        btnJumpVip.setOnClickListener(this);
        layoutWitoutMemberDesc.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load more keeps the current page, which already points past the last page
                // loaded.
                loadType = 1;
                loadHomeAllCourseByOrder();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadType = 0;
                // A refresh restarts paging and clears the no-more-data flag so load more works
                // again after an earlier end of list.
                page = 0;
                refreshlayout.setNoMoreData(false);
                getHomeCourseData();
            }
        });

        homeAllCourseView.setAllCourseTypeChangedListener(this);
        headerHomeAllCourseView.setAllCourseTypeChangedListener(this);
        // Reports the header sort bar's bottom as the header scrolls; the callback fades the
        // search bar background and swaps between the header bar and the floating bar.
        headerHomeAllCourseView.setAllCourseRectChangedListener(new HomeAllCourseView.AllCourseRectChangedListener() {
            @Override
            public void onRectChanged(int bottom) {
                int backHeight = searchBackground.getHeight();
                if (backHeight > 0) {
                    float startAlpha = searchBackground.getAlpha();
                    courseTagRect[1] = 0;
                    rvCourseTag.getLocationOnScreen(courseTagRect);
                    //透明度=(搜索框的高度-课程标签距离屏幕顶部的距离)/搜索框的高度
                    float alpha = Math.min(1f, Math.max(0f, (float) (backHeight - courseTagRect[1]) / backHeight));
                    // Setting alpha only when it differs avoids redundant redraws on each scroll
                    // callback.
                    if (alpha != startAlpha) {
                        searchBackground.setAlpha(alpha);
                    }
                }

                int visibility = homeAllCourseView.getVisibility();
                // The floating sort bar appears once the header copy's bottom is at or above the
                // search bar's bottom edge and hides again when it scrolls back below, so exactly
                // one copy is seen.
                if (bottom <= backHeight && View.GONE == visibility) {
                    homeAllCourseView.setVisibility(View.VISIBLE);
                } else if (bottom > backHeight && visibility == View.VISIBLE) {
                    homeAllCourseView.setVisibility(View.GONE);
                }
            }
        });
    }


    protected void initData() {
        sharedPreferencesUtil = new SharedPreferencesUtil();
        homeCourseTagAdapter = new HomeCourseTagAdapter();
        // Tags are laid out four per row; free courses below use two per row.
        GridLayoutManager tagLayoutManager = new GridLayoutManager(this, 4);
        rvCourseTag.setLayoutManager(tagLayoutManager);
        rvCourseTag.setAdapter(homeCourseTagAdapter);

        homeCourseFreeAdapter = new HomeCourseFreeAdapter();
        GridLayoutManager freeLayoutManager = new GridLayoutManager(this, 2);
        rvCourseFree.setLayoutManager(freeLayoutManager);
        rvCourseFree.setAdapter(homeCourseFreeAdapter);

        homeCourseAlbumAdapter = new HomeCourseAlbumAdapter();
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(this);
        albumLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvCourseAlbum.setLayoutManager(albumLayoutManager);
        rvCourseAlbum.setAdapter(homeCourseAlbumAdapter);

        GridLayoutManager allCourseLayoutManager = new GridLayoutManager(this, 2);
        rvAllCourse.setLayoutManager(allCourseLayoutManager);
        // The adapter starts with no data; the header is added before the adapter is set so the
        // header sits at adapter position 0 ahead of every course.
        allCourseAdapter = new HomeCourseAllAdapter(null);
        allCourseAdapter.addHeaderView(headerView);
        rvAllCourse.setAdapter(allCourseAdapter);
        //广告项和空项占满一行，普通课程每行两个
        allCourseAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (allCourseAdapter == null) {
                    return 2;
                }
                OnlineTeachPro item = allCourseAdapter.getItem(position);
                return item == null || 1 == item.getItemType() ? 2 : 1;
            }
        });
        // Triggers onRefresh, which makes the first data load go through the same path as a user
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取首页数据
     */
    private void getHomeCourseData() {
        // Resets the counter that checkLoadState compares with TOTAL_LOAD_NUM; the membership
        // request is not counted and cannot hold the refresh open.
        loadedNum = 0;
        getHomeCourseTags();
        getHomeCourseRecommendAlbum();
        getBannerData();
        getFreeCourse();
        getUserVipInfo();
    }

    private SharedPreferencesUtil sharedPreferencesUtil;   //用于获取用户Title，头像

    /**
     * 获取vip会员信息
     */
    private void getUserVipInfo() {
        HttpRequestUtils.get("https://api.cookapp.example/app/memberPageData.shtml", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                try {
                    UserVipDetail detail = new Gson().fromJson(responseBody, UserVipDetail.class);
                    // The card is filled only when the response parses, has state "200" and has
                    // data; any other response shows the visitor layout.
                    if (detail != null && "200".equals(detail.getState()) && detail.getData() != null) {
                        UserVipDetail.DataBean data = detail.getData();
                        if (data.getMembership().isIsMember()) {//会员身份
                            layoutWitoutMemberDesc.setVisibility(View.GONE);
                            withoutMemberLayout.setVisibility(View.GONE);
                            memberLayout.setVisibility(View.VISIBLE);
                            //设置用户信息
                            String pic = sharedPreferencesUtil.getUserPic();
                            if (!TextUtils.isEmpty(pic)) {
                                ImageUtil.setWidgetNetImage(HomeCourseActivity.this, pic, ".jpg!s2",
                                        circleImageView);
                                tvMemberName.setText(sharedPreferencesUtil.getUserTitle(HomeCourseActivity.this));
                            }
                            // The expiry text comes from getTime, which returns an empty string
                            // when the end time is missing or unparsable.
                            tvExpiredTime.setText(getTime(data.getMembership().getEndtime()));
                        } else {//非会员身份
                            layoutWitoutMemberDesc.setVisibility(View.VISIBLE);
                            withoutMemberLayout.setVisibility(View.VISIBLE);
                            memberLayout.setVisibility(View.GONE);
                            tvMemberPrice.setText(data.getMembership().getTitle());
                        }
                    } else {//游客身份
                        withoutMemberLayout.setVisibility(View.VISIBLE);
                        memberLayout.setVisibility(View.GONE);
                        layoutWitoutMemberDesc.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * 获取limited-time-free
     */
    private void getFreeCourse() {
        RequestParams params = new RequestParams();
        params.put("type", "live");
        // Only the first page of live courses is requested, and the section has no load-more of
        // its own.
        params.put("page", "0");
        ApiUtil.post(this, "https://api.cookapp.example/public/getOnlineTeachList.shtml", params,
                new ApiCallBack<HomeCourseFree>(HomeCourseFree.class) {
                    @Override
                    public void onSuccess(HomeCourseFree bean) {
                        List<HomeHeadDataBean.LivingTeachListBean> list = bean.getList();
                        homeCourseFreeAdapter.dealCourseData(list);
                        // Both success and failure count once toward the refresh total and
                        // re-check whether the section should show, so a failed request cannot
                        // keep the refresh open.
                        checkLoadState();
                        showOrHiddenFree();
                    }

                    @Override
                    public void onFailed() {
                        checkLoadState();
                        showOrHiddenFree();
                    }
                });
    }

    /**
     * 获取Course Album
     */
    private void getHomeCourseRecommendAlbum() {
        RequestParams params = new RequestParams();
        params.put("type", "recommend");
        ApiUtil.post(this, "https://api.cookapp.example/public/getOnlineTeachAlbumList.shtml", params,
                new ApiCallBack<HomeCourseAlbum>(HomeCourseAlbum.class) {
                    @Override
                    public void onSuccess(HomeCourseAlbum bean) {
                        // After the new list is set, showOrHiddenAlbum hides the title, more link
                        // and row together when it is empty.
                        homeCourseAlbumAdapter.setNewData(bean.getList());
                        checkLoadState();
                        showOrHiddenAlbum();
                    }

                    @Override
                    public void onFailed() {
                        checkLoadState();
                        showOrHiddenAlbum();
                    }
                });
    }

    private void showOrHiddenAlbum() {
        // The section is shown only if the adapter has items, so a failed or empty response
        // collapses it rather than leaving an empty title.
        int visibility = homeCourseAlbumAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        tvCourseAlbum.setVisibility(visibility);
        tvCourseAlbumMore.setVisibility(visibility);
        rvCourseAlbum.setVisibility(visibility);
    }

    private void showOrHiddenFree() {
        int visibility = homeCourseFreeAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        tvCourseFree.setVisibility(visibility);
        tvCourFreeMore.setVisibility(visibility);
        rvCourseFree.setVisibility(visibility);
    }

    /**
     * 获取课程标签
     */
    private void getHomeCourseTags() {
        ApiUtil.post(this, "https://api.cookapp.example/public/getOnlineTeachTags.shtml", null,
                new ApiCallBack<HomeCourseTag>(HomeCourseTag.class) {
                    @Override
                    public void onSuccess(HomeCourseTag bean) {
                        homeCourseTagAdapter.setNewData(bean.getData());
                        checkLoadState();
                    }

                    @Override
                    public void onFailed() {
                        checkLoadState();
                    }
                });
    }

    /**
     * 获取Banner数据
     */
    private void getBannerData() {
        // Clearing first prevents banners from an earlier refresh being inserted if this request
        // fails.
        teachBannerBeanList = null;
        ApiUtil.post(this, "https://api.cookapp.example/public/getOnlineTeachBannerList.shtml", null,
                new ApiCallBack<HomeCourseBannerData>(HomeCourseBannerData.class) {
                    @Override
                    public void onSuccess(HomeCourseBannerData bean) {
                        teachBannerBeanList = bean.getList();
                        // The first course page is loaded only after banners answer, success or
                        // failure, so page 0 can include a banner; this is the refresh path for
                        // the course list.
                        loadHomeAllCourseByOrder();
                    }

                    @Override
                    public void onFailed() {
                        loadHomeAllCourseByOrder();
                    }
                });
    }

    /**
     * 获取AllCourse数据
     */
    private void loadHomeAllCourseByOrder() {
        // Drops the call while a list request is pending, so a load more during a refresh or a
        // sort change cannot request the same page twice.
        if (loadingAllCourse) {
            return;
        }
        loadingAllCourse = true;
        if (manualChanged) {
            showLoading(false, false);
        }
        RequestParams params = new RequestParams();
        params.put("type", "video");
        params.put("page", "" + page);
        params.put("order", order);
        ApiUtil.post(this, "https://api.cookapp.example/public/getOnlineTeachList.shtml", params,
                new ApiCallBack<OnlineTeachBean>(OnlineTeachBean.class) {
                    @Override
                    public void onSuccess(OnlineTeachBean bean) {
                        if ("200".equals(bean.getState())) {
                            int ad = 0;
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                List<OnlineTeachPro> list = bean.getList();
                                // A banner is appended only when one exists for this page index
                                // and the page holds exactly 10 courses; e.g. page 0 with 10
                                // courses and 3 banners gives 11 items with the banner last.
                                if (teachBannerBeanList != null
                                        && page < teachBannerBeanList.size()
                                        && list.size() == 10) {
                                    ad = 1;
                                    TeachBannerBean teachBannerBean = teachBannerBeanList.get(page);
                                    OnlineTeachPro pageBean = new OnlineTeachPro();
                                    pageBean.setItemType(1);
                                    pageBean.setTeachBannerBean(teachBannerBean);
                                    list.add(pageBean);
                                }
                                // Page 0 replaces the list and may scroll back under the sort bar;
                                // later pages append.
                                if (page == 0) {
                                    allCourseAdapter.setNewData(list);
                                    scrollByHeaderViewBottom();
                                } else {
                                    allCourseAdapter.addData(list);
                                }
                                if (ad != 0) {
                                    // The banner's index in the whole list is recorded; e.g. 11
                                    // items after page 0 gives 10, and another 11 after page 1
                                    // gives 21.
                                    allCourseAdapter.addAdPosition(allCourseAdapter.getData().size() - 1);
                                }
                                allCourseLoadFinish(true, false);
                            } else {
                                // A "200" response with no courses ends the list: on load more the
                                // footer is marked as having no more data.
                                finishAndSetNoData(false, true);
                            }
                            // The page advances for any "200" response, including an empty one, so
                            // the next load asks for the following index.
                            page = page + 1;
                        } else {
                            // A non-"200" state or a failed request on page 0 empties the list; on
                            // later pages existing items stay.
                            finishAndSetNoData(false, false);
                        }
                    }

                    @Override
                    public void onFailed() {
                        finishAndSetNoData(false, false);
                    }
                });
    }

    /**
     * showLoading 一些特定场景需要显示
     */
    public void showLoading(boolean isCancel, boolean canceledOnTouchOutside) {
        // Any earlier dialog is dismissed first so loadingDialog only ever refers to the dialog on
        // screen.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(this);
        loadingDialog.setCancelable(isCancel);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 加载完成（错误）
     */
    private void finishAndSetNoData(boolean isNoDataSuccess, boolean isNoMoreData) {
        // Only a failure of the first page clears the list, so a refresh or sort change never
        // leaves items from a different order.
        if (page == 0) {
            allCourseAdapter.setNewData(null);
            scrollByHeaderViewBottom();
        }
        allCourseLoadFinish(isNoDataSuccess, isNoMoreData);
    }

    /**
     * 手动操作，如顶部筛选条件状态改变，对 AllList 进行滚动处理
     */
    private void scrollByHeaderViewBottom() {
        // Runs only after a sort change; refreshes and load-more keep the user's scroll position.
        if (!manualChanged) {
            return;
        }
        manualChanged = false;
        RecyclerView.LayoutManager layoutManager = rvAllCourse.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // GridLayoutManager extends LinearLayoutManager, so this check passes; position 1 is
            // the first item after the header, placed just below the floating sort bar.
            linearLayoutManager.scrollToPositionWithOffset(1, homeAllCourseView.getBottom());
        }
    }

    private void allCourseLoadFinish(boolean success, boolean noMoreData) {
        // Every outcome of loadHomeAllCourseByOrder ends here, so this is where the load guard and
        // the sort-change dialog are always released.
        loadingAllCourse = false;
        dismissLoading();
        // Load more closes its footer directly with the given flags; a refresh instead counts this
        // as one of the four results it waits for.
        if (loadType == 1) {
            refreshLayout.finish(loadType, success, noMoreData);
        } else {
            checkLoadState();
        }
    }

    private void checkLoadState() {
        loadedNum++;
        // Once four results are in, the refresh indicator is closed as successful even if some
        // requests failed; further calls past four finish it again.
        if (loadedNum >= TOTAL_LOAD_NUM) {
            if (loadType == 0) {
                refreshLayout.finish(loadType, true, false);
            }
        }
    }

    @Override
    public void typeChanged(int type) {
        // Sort changes are ignored while a list load is pending, so both sort bars keep showing
        // the order of the data being loaded.
        if (loadingAllCourse) {
            return;
        }
        // Both copies of the sort bar are updated so the header and floating bars agree.
        homeAllCourseView.refreshStatus(type);
        headerHomeAllCourseView.refreshStatus(type);
        String order = type == 0 ? ORDER_NEW : (1 == type ? ORDER_HOT : ORDER_OLD);
        // Selecting the current order does nothing; a new order restarts at page 0 and marks the
        // change as manual for the dialog and scroll.
        if (!this.order.equals(order)) {
            this.page = 0;
            this.order = order;
            manualChanged = true;
            loadHomeAllCourseByOrder();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks coming too quickly after a previous one are ignored, so a double tap cannot open
        // two screens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llSearchLayout:
                NewSearchActivity.start(this, getString(R.string.course_detail), true);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivPurchaseCourse:
                // Purchases need a logged-in user; otherwise the login flow opens instead.
                if (BelrivelUserManager.getInstance().isLogin()) {
                    PurchaseActivity.start(this);
                } else {
                    LoginManager.startLogin(this);
                }
                break;
            case R.id.tvCourseAlbumMore:
                CourseSpecialListActivity.start(this);
                break;
            case R.id.tvCourFreeMore:
                OnlineTeachActivity.start(this);
                break;
            case R.id.btn_jump_vip://跳转开通会员里
            // The VIP button and the non-member description both lead to the membership screen.
            case R.id.layout_without_member_desc:
                VipActivity.jumpHere(HomeCourseActivity.this);
                break;
            default:
                break;

        }
    }

    /**
     * Starts this screen from any context with no extras; a non-activity context may need a
     * new-task flag, which is not added here.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HomeCourseActivity.class);
        context.startActivity(starter);
    }


    private String getTime(String endTime) {
        // Empty or null input gives an empty string without parsing.
        if (TextUtils.isEmpty(endTime)) return "";
        String returnValue = "";
        // The server end time is read as "yyyy-MM-dd HH:mm:ss" and shown as year, month and day
        // only, inside the deadline string resource; if parsing fails the exception is printed and
        // an empty string is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(endTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            String time = format.format(date);
            returnValue = StringUtil.format(R.string.format_s_deadline, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }
}
