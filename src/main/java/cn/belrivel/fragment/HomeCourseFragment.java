/*
 * Builds the course home screen as a single pull-to-refresh grid: a header view holds the VIP
 * card, the course tag grid, the free-course and album sections and a sort bar, and the paged "all
 * courses" list follows it. A pull refresh fires tag, album, banner, free-course, VIP-status and
 * VIP-switch requests together. Four of them are counted by checkLoadState before the refresh
 * indicator is finished: tags, album, free courses and the first all-course page. The banner
 * response starts that first page, so ads can be merged into the list. Sort changes and load-more
 * reuse the same paged request through the shared page, order and loadingAllCourse state.
 */
package cn.belrivel.fragment;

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
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.HomeCourseAlbum;
import cn.belrivel.bean.HomeCourseBannerData;
import cn.belrivel.bean.HomeCourseFree;
import cn.belrivel.bean.HomeCourseTag;
import cn.belrivel.bean.HomeHeadDataBean;
import cn.belrivel.bean.OnlineTeachBean;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.bean.TeachBannerBean;
import cn.belrivel.bean.VipSwitch;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.LogoutSuccessEvent;
import cn.belrivel.event.UserRefreshEvent;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.model.UserVipDetail;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.activities.CourseSpecialListActivity;
import cn.belrivel.ui.activities.HomeCourseActivity;
import cn.belrivel.ui.activities.OnlineTeachActivity;
import cn.belrivel.ui.activities.PurchaseActivity;
import cn.belrivel.ui.activities.VipActivity;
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

/**
 * Acts as both the sort-bar listener for two HomeAllCourseView instances and the click handler for
 * the header and search views.
 */
public class HomeCourseFragment extends BaseFragment implements
        HomeAllCourseView.AllCourseTypeChangedListener, View.OnClickListener {
    /**
     * 请求数量
     */
    private static final int TOTAL_LOAD_NUM = 4;
    /**
     * The three order values are sent as the "order" request parameter; typeChanged maps sort-bar
     * types 0, 1 and anything else onto them in this order.
     */
    private static final String ORDER_NEW = "latest";
    private static final String ORDER_HOT = "heat";
    private static final String ORDER_OLD = "past";
    private MySmartRefreshLayout refreshLayout;
    private LinearLayout llSearchLayout;
    private ImageView ivPurchaseCourse;
    //会员入口开关
    private boolean isVipSwitchOpen;
    /**
     * Cached member state from the last VIP response, reused when only the switch response arrives
     * later.
     */
    private boolean isVip;
    /**
     * This flag and isVipSwitchLoaded form a two-part gate: showOrHiddenVipView applies nothing
     * until both are true, then clears both.
     */
    private boolean isUserInfoLoaded;
    private boolean isVipSwitchLoaded;
    private View flSearchTeach;
    private View searchBackground;

    private HomeCourseTagAdapter homeCourseTagAdapter;
    private HomeCourseFreeAdapter homeCourseFreeAdapter;
    private HomeCourseAlbumAdapter homeCourseAlbumAdapter;
    private RecyclerView rvCourseTag;
    private RecyclerView rvCourseFree;
    private RecyclerView rvCourseAlbum;
    private TextView tvCourseFree;
    private TextView tvCourFreeMore;
    private TextView tvCourseAlbum;
    private TextView tvCourseAlbumMore;
    private View headerView;

    /**
     * 请求类型 0下拉刷新  1 上拉加载
     */
    private int loadType = 0;

    /**
     * 是否正在加载全部课程数据
     */
    private boolean loadingAllCourse;
    /**
     * 已完成的请求数量
     */
    private int loadedNum = 0;

    private RecyclerView rvAllCourse;
    private RelativeLayout rlMemberCard;
    private RelativeLayout memberLayout;
    private ConstraintLayout withoutMemberLayout;
    private ConstraintLayout layoutWitoutMemberDesc;
    private TextView tvExpiredTime;
    private TextView tvMemberName;
    private TextView tvMemberPrice;
    private CircleImageView circleImageView;
    private Button btnJumpVip;

    private HomeCourseAllAdapter allCourseAdapter;
    /**
     * Zero-based page of the all-course list; reset to 0 on refresh and sort change, advanced only
     * after a response with state "200".
     */
    private int page;
    /**
     * Current sort order; typeChanged compares against it so re-selecting the active sort does not
     * reload.
     */
    private String order = ORDER_NEW;
    private boolean manualChanged; //用户点击切换

    /**
     * Banner list from the last banner response, indexed by page number to pick the ad appended to
     * that page; null when the banner request failed or is pending.
     */
    private List<TeachBannerBean> teachBannerBeanList;

    /**
     * Copy of the sort bar that scrolls with the list header; its on-screen position drives the
     * search background fade and the pinned bar's visibility.
     */
    private HomeAllCourseView headerHomeAllCourseView;
    /**
     * Pinned sort bar outside the list, shown only when the header copy has scrolled up under the
     * search area.
     */
    private HomeAllCourseView homeAllCourseView;

    @Override
    protected int contentView() {
        return R.layout.fragment_home_course;
    }

    /**
     * Source of the cached user avatar and title shown on the member card.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * rvCourseTag 在屏幕上的位置
     * index=0 ,x
     * index=1, y
     */
    private int[] courseTagRect = new int[2];

    /**
     * Registers for EventBus before building views so login, logout and refresh events can update
     * the VIP card; unregistered in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initHeaderData();
    }

    /**
     * Balances the registration made in initView(Bundle) so the destroyed fragment no longer
     * receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires adapters and layout managers: four-column tags, two-column free courses, a horizontal
     * album row and a two-column all-course grid that carries the whole header as its adapter
     * header.
     */
    private void initHeaderData() {
        sharedPreferencesUtil = new SharedPreferencesUtil();
        homeCourseTagAdapter = new HomeCourseTagAdapter();
        rvCourseTag.setLayoutManager(new GridLayoutManager(activity, 4));
        rvCourseTag.setAdapter(homeCourseTagAdapter);

        homeCourseFreeAdapter = new HomeCourseFreeAdapter();
        rvCourseFree.setLayoutManager(new GridLayoutManager(activity, 2));
        rvCourseFree.setAdapter(homeCourseFreeAdapter);

        homeCourseAlbumAdapter = new HomeCourseAlbumAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvCourseAlbum.setLayoutManager(linearLayoutManager);
        rvCourseAlbum.setAdapter(homeCourseAlbumAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvAllCourse.setLayoutManager(gridLayoutManager);

        // Starts with no data; the first all-course response supplies the list through setNewData.
        allCourseAdapter = new HomeCourseAllAdapter(null);
        allCourseAdapter.addHeaderView(headerView);
        rvAllCourse.setAdapter(allCourseAdapter);

        refreshLayout.setEnableFooterTranslationContent(false);
        // Lets the refresh layout drive load-more from the all-course list's scrolling.
        refreshLayout.bindInfiniteRecyclerView(rvAllCourse);

        // Ad rows (item type 1) and missing items span both grid columns; ordinary courses take
        // one of the two.
        allCourseAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Guards calls made before the adapter field is assigned or for positions with no
                // item, giving them full width.
                if (allCourseAdapter == null) {
                    return 2;
                }
                OnlineTeachPro bean = allCourseAdapter.getItem(position);
                if (bean == null) {
                    return 2;
                }
                if (1 == bean.getItemType()) {
                    return 2;
                }
                return 1;
            }
        });
    }


    /**
     * Each of the four account-related events re-requests VIP status and the switch, but only once
     * dataLoaded is set, so events arriving before the first load do not start requests early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeCoinShopEvent(ChangeCoinShopEvent changeCoinShopEvent) {
        if (dataLoaded) {
            getUserVipInfo();
            getVipViewSwitchState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOneKeyLoginSuccessEvent(UserRefreshEvent event) {
        if (dataLoaded) {
            getUserVipInfo();
            getVipViewSwitchState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccessEvent(LoginSuccessEvent event) {
        if (dataLoaded) {
            getUserVipInfo();
            getVipViewSwitchState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LogoutSuccessEvent(LogoutSuccessEvent event) {
        if (dataLoaded) {
            getUserVipInfo();
            getVipViewSwitchState();
        }
    }

    /**
     * Finds views in the fragment layout and in the inflated header, then sizes the search bar and
     * member card for the status bar.
     */
    protected void initView() {
        flSearchTeach = findViewById(R.id.flSearchTeach);
        llSearchLayout = (LinearLayout) findViewById(R.id.llSearchLayout);
        ivPurchaseCourse = (ImageView) findViewById(R.id.ivPurchaseCourse);
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        searchBackground = findViewById(R.id.searchBackground);

        // Inflated without a parent because it is handed to the all-course adapter as a header
        // view rather than added to the layout directly.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_activity_home_course_header, null, false);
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
        tvCourseAlbum = headerView.findViewById(R.id.tvCourseAlbum);
        tvCourseAlbumMore = headerView.findViewById(R.id.tvCourseAlbumMore);
        rvCourseAlbum = headerView.findViewById(R.id.rvCourseAlbum);
        tvCourseFree = headerView.findViewById(R.id.tvCourseFree);
        tvCourFreeMore = headerView.findViewById(R.id.tvCourFreeMore);
        rvCourseFree = headerView.findViewById(R.id.rvCourseFree);
        headerHomeAllCourseView = headerView.findViewById(R.id.headerHomeAllCourseView);

        homeAllCourseView = (HomeAllCourseView) findViewById(R.id.homeAllCourseView);
        rvAllCourse = (RecyclerView) findViewById(R.id.rvAllCourse);

        int statusHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(activity);
        ViewGroup.LayoutParams layoutParams = flSearchTeach.getLayoutParams();
        // Search bar height is the status bar plus 58dp; for example, a 72px status bar at density
        // 3.0 gives 72 + 174 = 246px.
        layoutParams.height = (int) (statusHeight + 58 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams vipMargin = (RelativeLayout.LayoutParams) rlMemberCard.getLayoutParams();
        // Places the member card 24dp below the search bar; with the 246px example at density 3.0
        // the top margin is 246 + 72 = 318px.
        vipMargin.topMargin = (int) (layoutParams.height + 24 * getResources().getDisplayMetrics().density);
    }

    /**
     * Attaches click handlers, the refresh/load-more callbacks and both sort-bar listeners; the
     * header bar also reports its position for the fade and pin effect.
     */
    @Override
    protected void initListener() {
        llSearchLayout.setOnClickListener(this);
        tvCourFreeMore.setOnClickListener(this);
        tvCourseAlbumMore.setOnClickListener(this);
        ivPurchaseCourse.setOnClickListener(this);
        btnJumpVip.setOnClickListener(this);
        layoutWitoutMemberDesc.setOnClickListener(this);
        memberLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page and order and fetches the next page; loadType 1
                // makes allCourseLoadFinish close the footer directly.
                loadType = 1;
                loadHomeAllCourseByOrder();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 and re-enables load-more before firing all header
                // requests again.
                loadType = 0;
                page = 0;
                refreshLayout.setNoMoreData(false);
                getHomeCourseData();
            }
        });

        homeAllCourseView.setAllCourseTypeChangedListener(this);
        headerHomeAllCourseView.setAllCourseTypeChangedListener(this);
        headerHomeAllCourseView.setAllCourseRectChangedListener(new HomeAllCourseView.AllCourseRectChangedListener() {
            @Override
            public void onRectChanged(int canvasBottom) {
                // Skipped until the search background has been laid out, avoiding a division by a
                // zero height.
                int searchBgHeight = searchBackground.getHeight();
                if (searchBgHeight > 0) {
                    float oldAlpha = searchBackground.getAlpha();
                    // Clears the stored y before getLocationOnScreen fills the array with the tag
                    // grid's screen position.
                    courseTagRect[1] = 0;
                    rvCourseTag.getLocationOnScreen(courseTagRect);
                    // Fades the search background in as the tag grid moves under it: with height
                    // 200 and tag y at 150 the alpha is (200-150)/200 = 0.25; y of 300 gives -0.5,
                    // clamped to 0; y of -50 gives 1.25, clamped to 1.
                    float newAlpha = (float) (searchBgHeight - courseTagRect[1]) / searchBgHeight;
                    float targetAlpha = Math.min(1.0f, Math.max(0f, newAlpha));
                    if (targetAlpha != oldAlpha) {
                        searchBackground.setAlpha(targetAlpha);
                    }
                }

                // Pins the outside sort bar once the header bar's bottom reaches the search
                // background and hides it again below that; the current-visibility checks avoid
                // repeated setVisibility calls.
                int cur = homeAllCourseView.getVisibility();
                if (canvasBottom <= searchBgHeight && View.GONE == cur) {
                    homeAllCourseView.setVisibility(View.VISIBLE);
                } else if (canvasBottom > searchBgHeight && View.VISIBLE == cur) {
                    homeAllCourseView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Triggers the refresh animation, which calls onRefresh and so starts the whole load sequence.
     */
    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Fires every header request; tags, album, free courses and the all-course first page (through
     * the banner) each report once to checkLoadState.
     */
    private void getHomeCourseData() {
        // Restarts the completion count so this refresh's four reports are counted from zero.
        loadedNum = 0;
        getHomeCourseTags();
        getHomeCourseRecommendAlbum();
        getBannerData();
        getFreeCourse();
        getUserVipInfo();
        getVipViewSwitchState();
    }

    /**
     * Resolves member status and fills the member card, then marks user info loaded and tries to
     * apply VIP visibility.
     */
    private void getUserVipInfo() {
        // A logged-out user needs no request: the user is treated as non-member and the switch
        // result alone decides the card.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            isUserInfoLoaded = true;
            isVip = false;
            showOrHiddenVipView(isVipSwitchOpen, false);
            return;
        }

        // Raw string handler, so the JSON is parsed here with Gson instead of through ApiCallBack.
        HttpRequestUtils.get("http://api.recipes.example/app/memberPageData.shtml", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isUserInfoLoaded = true;
                // Reset before parsing so a malformed body, a non-"200" state or missing data all
                // leave the user shown as a non-member.
                isVip = false;
                try {
                    UserVipDetail userVipDetail = new Gson().fromJson(content, UserVipDetail.class);
                    if (userVipDetail != null && "200".equals(userVipDetail.getState())
                            && userVipDetail.getData() != null) {

                        UserVipDetail.DataBean dataBean = userVipDetail.getData();

                        isVip = dataBean.getMembership().isIsMember();
                        if (isVip) {
                            String userPic = sharedPreferencesUtil.getUserPic();
                            // Avatar and title are filled only when a cached avatar URL exists;
                            // the expiry line is set regardless.
                            if (!TextUtils.isEmpty(userPic)) {
                                ImageUtil.setWidgetNetImage(activity, userPic, ".jpg!s2", circleImageView);
                                String title = sharedPreferencesUtil.getUserTitle(activity);
                                tvMemberName.setText(title);
                            }
                            tvExpiredTime.setText(getTime(dataBean.getMembership().getEndtime()));
                        } else {
                            // Non-members see the membership title in the price view of the join
                            // card.
                            tvMemberPrice.setText(dataBean.getMembership().getTitle());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block so visibility is applied even when parsing threw.
                showOrHiddenVipView(isVipSwitchOpen, isVip);
            }

            // A failed request counts as loaded with non-member status, so the gate can still open
            // when the switch arrives.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                isVip = false;
                isUserInfoLoaded = true;
                showOrHiddenVipView(isVipSwitchOpen, isVip);
            }
        });
    }

    /**
     * Loads the first page of "live" courses for the two-column free section and hides the section
     * when nothing is returned.
     */
    private void getFreeCourse() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "live");
        requestParams.put("page", "0");

        ApiUtil.post(this, "http://api.recipes.example/public/getOnlineTeachList.shtml", requestParams, new ApiCallBack<HomeCourseFree>(HomeCourseFree.class) {
            @Override
            public void onSuccess(HomeCourseFree homeCourseFree) {
                List<HomeHeadDataBean.LivingTeachListBean> list = homeCourseFree.getList();
                homeCourseFreeAdapter.dealCourseData(list);
                // Counted on both success and failure so a failed section still lets the refresh
                // indicator finish.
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
     * Loads "recommend" albums into the horizontal row; the section header and "more" link follow
     * the adapter's item count.
     */
    private void getHomeCourseRecommendAlbum() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "recommend");

        ApiUtil.post(this, "http://api.recipes.example/public/getOnlineTeachAlbumList.shtml", requestParams, new ApiCallBack<HomeCourseAlbum>(HomeCourseAlbum.class) {
            @Override
            public void onSuccess(HomeCourseAlbum homeCourseAlbum) {
                homeCourseAlbumAdapter.setNewData(homeCourseAlbum.getList());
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

    /**
     * Fetches the server switch for the join-membership entry; any non-zero code or missing data
     * is routed to onFailed.
     */
    private void getVipViewSwitchState() {
        ApiUtil.get(this, "http://api.recipes.example/pub/course/free/switch", new RequestParams(), new ApiCallBack<VipSwitch>(VipSwitch.class) {

            @Override
            public void onSuccess(VipSwitch vs) {
                // Only code 0 with data counts as a valid switch response.
                if (vs.getCode() == 0 && vs.getData() != null) {
                    isVipSwitchLoaded = true;
                    // The stored flag is the negation of the server's isOpen value, and it is what
                    // showOrHiddenVipView receives as switchOpen.
                    isVipSwitchOpen = !vs.getData().isOpen();
                    showOrHiddenVipView(isVipSwitchOpen, isVip);
                } else {
                    // Reuses the failure path so an unusable response still marks the switch
                    // loaded, with the entry closed.
                    onFailed(vs.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                isVipSwitchOpen = false;
                isVipSwitchLoaded = true;
                showOrHiddenVipView(isVipSwitchOpen, isVip);
            }
        });
    }

    /**
     * The isVip parameter shadows the field; callers pass the field value.
     */
    private void showOrHiddenVipView(boolean switchOpen, boolean isVip) {
        // Waits until both the user-info and switch responses have arrived in this round.
        if (!isUserInfoLoaded || !isVipSwitchLoaded) {
            return;
        }

        // Truth table: member shows the member card whatever the switch; non-member with
        // switchOpen true shows the join card and its description; non-member with switchOpen
        // false shows neither.
        boolean showVip = switchOpen && !isVip;
        withoutMemberLayout.setVisibility(showVip ? View.VISIBLE : View.GONE);
        memberLayout.setVisibility(isVip ? View.VISIBLE : View.GONE);
        layoutWitoutMemberDesc.setVisibility(showVip ? View.VISIBLE : View.GONE);

        // Clears both flags so the next update waits for a fresh pair of responses instead of
        // reusing this round's.
        isUserInfoLoaded = false;
        isVipSwitchLoaded = false;
    }

    /**
     * Shows the album title, "more" link and list only when the adapter holds at least one item.
     */
    private void showOrHiddenAlbum() {
        int end = 0;
        if (homeCourseAlbumAdapter.getItemCount() > end) {
            tvCourseAlbum.setVisibility(View.VISIBLE);
            tvCourseAlbumMore.setVisibility(View.VISIBLE);
            rvCourseAlbum.setVisibility(View.VISIBLE);
        } else {
            tvCourseAlbum.setVisibility(View.GONE);
            tvCourseAlbumMore.setVisibility(View.GONE);
            rvCourseAlbum.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as showOrHiddenAlbum, applied to the free-course section.
     */
    private void showOrHiddenFree() {
        int end = 0;
        if (homeCourseFreeAdapter.getItemCount() > end) {
            tvCourseFree.setVisibility(View.VISIBLE);
            tvCourFreeMore.setVisibility(View.VISIBLE);
            rvCourseFree.setVisibility(View.VISIBLE);
        } else {
            tvCourseFree.setVisibility(View.GONE);
            tvCourFreeMore.setVisibility(View.GONE);
            rvCourseFree.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the four-column tag grid; one of the four counted requests.
     */
    private void getHomeCourseTags() {
        ApiUtil.post(this, "http://api.recipes.example/public/getOnlineTeachTags.shtml", null, new ApiCallBack<HomeCourseTag>(HomeCourseTag.class) {
            @Override
            public void onSuccess(HomeCourseTag homeCourseTag) {
                homeCourseTagAdapter.setNewData(homeCourseTag.getData());
                checkLoadState();
            }

            @Override
            public void onFailed() {
                checkLoadState();
            }
        });
    }

    /**
     * Banner data is loaded first so the all-course request can append one ad per full page; both
     * outcomes start the all-course load.
     */
    private void getBannerData() {
        // Cleared before the request so a failed banner call leaves no stale ads from an earlier
        // refresh.
        teachBannerBeanList = null;
        ApiUtil.post(this, "http://api.recipes.example/public/getOnlineTeachBannerList.shtml", null, new ApiCallBack<HomeCourseBannerData>(HomeCourseBannerData.class) {
            @Override
            public void onSuccess(HomeCourseBannerData homeCourseBannerData) {
                teachBannerBeanList = homeCourseBannerData.getList();
                loadHomeAllCourseByOrder();
            }

            @Override
            public void onFailed() {
                loadHomeAllCourseByOrder();
            }
        });
    }

    /**
     * 加载全部课程
     * <p>
     * 每页返回满10个课程时，按页码取一张广告追加到末尾（itemType 为 1）
     */
    private void loadHomeAllCourseByOrder() {
        // Drops overlapping calls: a load-more, sort change or banner callback arriving during a
        // load is ignored until allCourseLoadFinish clears the flag.
        if (loadingAllCourse) {
            return;
        }
        loadingAllCourse = true;
        // The blocking dialog is shown only for a user-chosen sort change, not for pull refresh or
        // load-more.
        if (manualChanged) {
            showLoading(false, false);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "video");
        // Page is sent as a decimal string, e.g. page 2 is sent as "2".
        requestParams.put("page", "" + page);
        requestParams.put("order", order);

        ApiUtil.post(this, "http://api.recipes.example/public/getOnlineTeachList.shtml", requestParams, new ApiCallBack<OnlineTeachBean>(OnlineTeachBean.class) {
            @Override
            public void onSuccess(OnlineTeachBean onlineTeachBean) {
                // Non-"200" states go to the failure path without advancing the page, so the same
                // page is requested again on the next load.
                if ("200".equals(onlineTeachBean.getState())) {
                    boolean hasAd = false;
                    if (onlineTeachBean.getList() != null && onlineTeachBean.getList().size() > 0) {
                        List<OnlineTeachPro> list = onlineTeachBean.getList();

                        // An ad is added only to a full page of 10 and only while banners remain:
                        // with 5 banners, page 2 appends banner index 2 as the 11th item, while
                        // page 5 or a 7-item page gets none.
                        if (teachBannerBeanList != null && page < teachBannerBeanList.size() && list.size() == 10) {
                            TeachBannerBean ad = teachBannerBeanList.get(page);
                            OnlineTeachPro itemByAd = new OnlineTeachPro();
                            itemByAd.setItemType(1);
                            itemByAd.setTeachBannerBean(ad);
                            list.add(itemByAd);
                            hasAd = true;
                        }

                        // Page 0 replaces the list, as on refresh or a sort change, and scrolls to
                        // the list start if the user changed the sort; later pages append.
                        if (page == 0) {
                            allCourseAdapter.setNewData(list);
                            scrollByHeaderViewBottom();
                        } else {
                            allCourseAdapter.addData(list);
                        }

                        // The ad's adapter data index is registered: for example a second page
                        // after a first page of 10 items gives 21 items, so index 20.
                        if (hasAd) {
                            allCourseAdapter.addAdPosition(allCourseAdapter.getData().size() - 1);
                        }

                        allCourseLoadFinish(true, false);

                    } else {
                        // A "200" response with an empty list marks no more data; on page 0 it
                        // also empties the list.
                        finishAndSetNoData(false, true);
                    }
                    // Advances after any "200" response, including an empty one.
                    page++;
                } else {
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
     * Holds the dialog shown during a sort change so it can be dismissed when the load ends.
     */
    protected BelrivelLoadingDialog loadingDialog;

    @Override
    public void showLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        // Dismisses any dialog still open so repeated calls do not stack dialogs.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(activity);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * On page 0 clears the all-course list so no results from an older order or refresh remain,
     * then ends the load like a normal finish.
     */
    private void finishAndSetNoData(boolean success, boolean noMoreData) {
        if (page == 0) {
            allCourseAdapter.setNewData(null);
            scrollByHeaderViewBottom();
        }
        allCourseLoadFinish(success, noMoreData);
    }

    /**
     * 用户点击切换排序时，滚动到全部课程列表的起始位置
     */
    private void scrollByHeaderViewBottom() {
        // Acts only once per user sort change; the flag is consumed here so later pages do not
        // scroll.
        if (!manualChanged) {
            return;
        }
        manualChanged = false;
        RecyclerView.LayoutManager layoutManager = rvAllCourse.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid;
        // position 1 is the first row after the header, placed just below the pinned sort bar's
        // bottom.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, homeAllCourseView.getBottom());
        }
    }

    /**
     * Clears the in-flight flag and dialog, then ends load-more directly or reports to the refresh
     * counter.
     */
    private void allCourseLoadFinish(boolean success, boolean noMoreData) {
        loadingAllCourse = false;
        dismissLoading();
        // For load-more the footer is finished with the real success and no-more-data values; on
        // the refresh path those values are not passed on and only the count is advanced.
        if (loadType == 1) {
            refreshLayout.finish(loadType, success, noMoreData);
        } else {
            checkLoadState();
        }
    }

    /**
     * Counts finished requests; the refresh indicator is finished once four have reported, and
     * only when loadType is 0.
     */
    private void checkLoadState() {
        loadedNum += 1;
        // Uses >= so reports after the fourth still finish the indicator.
        if (loadedNum >= TOTAL_LOAD_NUM) {
            if (loadType == 0) {
                refreshLayout.finish(loadType, true, false);
            }
        }
    }

    /**
     * Called from either sort bar; both bars are updated so they always show the same choice.
     */
    @Override
    public void typeChanged(int type) {
        // Sort taps during an all-course load are ignored, including the bar highlight.
        if (loadingAllCourse) {
            return;
        }

        homeAllCourseView.refreshStatus(type);
        headerHomeAllCourseView.refreshStatus(type);
        String newOrder;
        // Type 0 maps to newest, 1 to hottest, and any other value to oldest.
        if (type == 0) {
            newOrder = ORDER_NEW;
        } else if (1 == type) {
            newOrder = ORDER_HOT;
        } else {
            newOrder = ORDER_OLD;
        }

        // Only a real change restarts paging at page 0 and marks the change as manual, which shows
        // the dialog and scrolls once the first page arrives.
        if (!order.equals(newOrder)) {
            page = 0;
            order = newOrder;
            manualChanged = true;
            loadHomeAllCourseByOrder();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps so one tap opens only one screen.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_jump_vip:
            case R.id.layout_member:
            case R.id.layout_without_member_desc:
                VipActivity.jumpHere(activity);
                break;
            case R.id.llSearchLayout:
                NewSearchActivity.start(activity, getString(R.string.course), true);
                break;

            case R.id.ivPurchaseCourse:  //购课详情
                // Purchase history needs a login; otherwise the login flow starts instead.
                if (BelrivelUserManager.getInstance().isLogin()) {
                    PurchaseActivity.start(activity);
                } else {
                    LoginManager.startLogin(activity);
                }
                break;

            case R.id.tvCourFreeMore: // 免费课
                OnlineTeachActivity.start(activity);
                break;
            case R.id.tvCourseAlbumMore: // 系列课
                CourseSpecialListActivity.start(activity);
                break;
        }
    }

    /**
     * Starts HomeCourseActivity, not this fragment, from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeCourseActivity.class));
    }


    /**
     * 格式化会员到期时间
     */
    private String getTime(String str) {
        // Empty or null input gives an empty string, leaving the expiry line blank.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String datetime = "yyyy-MM-dd HH:mm:ss";
        // Parses "yyyy-MM-dd HH:mm:ss" and reformats as year, month and day in Chinese date form,
        // using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(datetime);
        try {
            Date timeDate = sdf.parse(str);
            String datetime2 = "yyyy年MM月dd日";
            SimpleDateFormat sdf2 = new SimpleDateFormat(datetime2);
            String timeStr = sdf2.format(timeDate);
            // Wraps the formatted date in the format_s_deadline string resource.
            return StringUtil.format(R.string.format_s_deadline, timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing or formatting fails; the exception is printed and the expiry
        // line is left blank.
        return "";
    }

    /**
     * Event name used when this page becomes visible.
     */
    @Override
    protected String getVisibleTrackEvent() {
        return "page_teach_view";
    }
}
