/*
 * An Android screen that shows one online cooking course and lets the user buy, play, collect and
 * rate it. Opening loads the course detail, related courses, collection state and the user's coin
 * balance in parallel. The detail response fills the page and decides whether the bottom purchase
 * bar shows. Play, formula and buy actions all go through getCourseStatus, which caches a
 * confirmed purchase in courseStatus so later checks skip the network. Payment results, login and
 * ticket events arrive as broadcasts and trigger the same status refresh. The receiver is
 * registered in initListener and unregistered in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.adapter.OtherCourseAdapter;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionResult;
import cn.belrivel.bean.OnlineTeachIntroBean;
import cn.belrivel.bean.OnlineTeachStateBean;
import cn.belrivel.bean.OtherCourse;
import cn.belrivel.bean.OtherTeachBean;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.SignInDataBean;
import cn.belrivel.bean.TeacherAttention;
import cn.belrivel.bean.TeacherBean;
import cn.belrivel.callback.CourseStatusCheckCallBack;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.support.pay.CoursePayAmountCalculateFactory;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.supports.JZMediaExo;
import cn.belrivel.view.ScoreOnlineDialog;
import cn.belrivel.widget.AlphaNormalStatusTitleBar;
import cn.belrivel.widget.BelriVelJzvdStd;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.OnlineTeachDescriptionView;
import cn.belrivel.widget.ScrollChangedScrollView;
import cn.belrivel.widget.UserAvatarView;
import cn.belrivel.widget.dialog.CoursePayDialog;
import cn.belrivel.widget.dialog.ShareDialog;
import cn.belrivel.widget.itemdecoration.HorItemDecoration;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OnlineTeachIntroActivity extends NewBaseActivity implements View.OnClickListener
        , AlphaNormalStatusTitleBar.BackClickListener, AlphaNormalStatusTitleBar.ShareClickListener{

    /**
     * Request code used both for login prompts raised by checkFunction and jump2Member;
     * onActivityResult answers it by re-querying purchase status so the bottom bar reflects the
     * logged-in user.
     */
    public static final int REFRESH_BOTTOM_STATUS = 8989;
    
    /**
     * Created with the activity but only registered in initListener; onDestroy unregisters it, so
     * the two must stay paired.
     */
    private BuyCourseReceiver receiver = new BuyCourseReceiver();
    private PayUtils payUtils;

    private ImageView ivImage;
    private RelativeLayout rlTrailerLayout;
    private ImageView ivPlay;
    private BelriVelJzvdStd jzvdStd;
    private ScrollChangedScrollView scrollView;
    private AlphaNormalStatusTitleBar titleBar;

    private TextView tvTitle;
    private TextView tvCourseScore;
    private TextView tvCourseScoreTitle;
    private View line;
    private View llCourseFormula;
    private UserAvatarView ivAvatar;
    private TextView tvTeacherName;
    private TextView tvTeacherProfile;
    private ImageTextView itvAttentionTeacher;
    private OnlineTeachDescriptionView descriptionView;
    private TextView tvOtherCourse;
    private RecyclerView rvOtherCourse;

    private View llBottomFunction;
    private TextView tvBuyCourse, tvBuyCourseWithCookCoin;
    private ConstraintLayout ctBuyCourse;
    private ImageTextView itvMemberFreeStudy;
    private ImageTextView itvCollection;

    private ShareDialog shareDialog;
    /**
     * The user's coin balance, filled by getBelrivelCoin and shown as the remaining balance in the
     * pay dialog; stays 0 when logged out or when the request fails.
     */
    private int mBelrivelCoin;
    private OtherCourseAdapter otherCourseAdapter;
    private CoursePayDialog mCoursePayDialog;
    private PayPopWin payPopWin;
    private SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil();
    /**
     * Null until getCourseDetail succeeds; checkFunction and most actions refuse to run while it
     * is null.
     */
    private OnlineTeachIntroBean.OnlineTeachIntroPro courseDetail;
    /**
     * Set only once a status check reports the course bought; from then on getCourseStatus answers
     * from this value without a request.
     */
    private OnlineTeachStateBean.OnlineTeachStatePro courseStatus;
    private ScoreOnlineDialog scoreDialog;
    private String courseId;
    private long startTime; // 开始播放视频的时间(单位：毫秒)，用于显示打分弹窗
    private static final long SHOW_SCORE_DIALOG_TIME = 1 * 60 * 1000; // 显示打分弹窗的时间

    /**
     * videoPath holds the full video, taken from the detail or the status response only for status
     * 5; trailerVideoPath is set only when a trailer is played, and getCourseStatus uses its
     * presence to start the full video after a purchase.
     */
    private String trailerVideoPath, videoPath;
    private boolean isTrailer;
    private static final int MEMBER_REQUEST = 8988;

    private boolean isClickBuy;//用于区分是否为主动购买（要区分广告位购买）
    /**
     * One-decimal pattern used for both score and price, e.g. 4.56 becomes "4.6" and 30 becomes
     * "30.0".
     */
    private DecimalFormat format = new DecimalFormat("0.0");
    private LinearLayout llPreviewLayout;
    private LinearLayout llPreviewHeader;

    /**
     * Course ids travel as strings under the "onlineTeachId" extra, which initData reads back.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, OnlineTeachIntroActivity.class);
        intent.putExtra("onlineTeachId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initView() {
        // Translucent window format is set before any views are looked up, together with a
        // translucent status bar so the header image can sit under it.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenUtil.translucentStatusBar(this);

        ivImage = findViewById(R.id.ivImage);
        ivPlay = findViewById(R.id.ivPlay);
        scrollView = findViewById(R.id.scrollView);

        tvTitle = findViewById(R.id.tvTitle);
        tvCourseScore = findViewById(R.id.tvCourseScore);
        tvCourseScoreTitle = findViewById(R.id.tvCourseScoreTitle);
        line = findViewById(R.id.line);
        llCourseFormula = findViewById(R.id.llCourseFormula);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvTeacherName = findViewById(R.id.tvTeacherName);
        tvTeacherProfile = findViewById(R.id.tvTeacherProfile);
        itvAttentionTeacher = findViewById(R.id.itvAttentionTeacher);
        descriptionView = findViewById(R.id.descriptionView);
        tvOtherCourse = findViewById(R.id.tvOtherCourse);
        rvOtherCourse = findViewById(R.id.rvOtherCourse);

        llBottomFunction = findViewById(R.id.llBottomFunction);
        tvBuyCourse = findViewById(R.id.tvBuyCourse);
        tvBuyCourseWithCookCoin = findViewById(R.id.tvBuyCourseWithCookCoin);
        ctBuyCourse = findViewById(R.id.ctBuyCourse);
        itvMemberFreeStudy = findViewById(R.id.itvMemberFreeStudy);
        itvCollection = findViewById(R.id.itvCollection);
        jzvdStd = findViewById(R.id.jzvdStd);
        titleBar = findViewById(R.id.titleBar);
        rlTrailerLayout = findViewById(R.id.rl_trailer_layout);
        llPreviewLayout = findViewById(R.id.ll_preview_layout);
        llPreviewHeader = findViewById(R.id.ll_preview_header);

        // The title bar height is the status bar plus 44 dp. For example, with a 72 px status bar
        // at density 3 it becomes 72 + 132 = 204 px.
        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = (int) (statusBarHeight + getResources().getDisplayMetrics().density * 44);
        // The scroll threshold equals a 16:9 header height in pixels, e.g. 1080 * 9 / 16 = 607
        // with integer division.
        titleBar.setStatusChanged(scrollView, getResources().getDisplayMetrics().widthPixels * 9/16);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.llCourseScore).setOnClickListener(this);
        llCourseFormula.setOnClickListener(this);
        itvCollection.setOnClickListener(this);
        itvMemberFreeStudy.setOnClickListener(this);
        itvAttentionTeacher.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        ctBuyCourse.setOnClickListener(this);
        
        titleBar.setBackClickListener(this);
        titleBar.setShareClickListener(this);
        rlTrailerLayout.setOnClickListener(this);
        llPreviewLayout.setOnClickListener(this);

        // "scrolltop" is registered here, but BuyCourseReceiver only branches on the other three
        // actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.belrivel.pay");
        filter.addAction("throughticketsucces");
        filter.addAction("scrolltop");
        filter.addAction("Login_action");
        this.registerReceiver(receiver, filter);
    }

    @Override
    public void onBackClick() {
        back();
    }

    @Override
    public void onWxFriendShareClick() {
        share(true);
    }

    @Override
    public void onWxMomentShareClick() {
        share(false);
    }

    @Override
    public void onMoreShareClick() {
        showShareDialog();
    }

    @Override
    protected void initData() {
        // May be null if the activity was started without the extra; every request below then
        // sends a null id.
        courseId = getIntent().getStringExtra("onlineTeachId");
        payUtils = new PayUtils(this);

        // Converts 20 dp and 16 dp to pixels for the horizontal list spacing, e.g. at density 2.75
        // this gives 55 px and 44 px.
        int horSpace = (int) (20 * getResources().getDisplayMetrics().density);
        int verSpace = (int) (16 * getResources().getDisplayMetrics().density);
        rvOtherCourse.addItemDecoration(new HorItemDecoration(horSpace, verSpace));
        otherCourseAdapter = new OtherCourseAdapter();
        rvOtherCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvOtherCourse.setAdapter(otherCourseAdapter);
        otherCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OtherTeachBean item = otherCourseAdapter.getItem(position);
                // Opens a fresh instance of this same screen for the tapped related course, on top
                // of the current one.
                OnlineTeachIntroActivity.start(OnlineTeachIntroActivity.this, String.valueOf(item.getId()));
            }
        });

        // All four loads run independently; only getCourseDetail's result drives the page layout
        // and the purchase-status check.
        getBelrivelCoin();
        getCourseDetail();
        getOtherCourse();
        getCollectionData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same refresh, since login and membership changes can each
        // alter whether the course counts as bought.
        if (requestCode == REFRESH_BOTTOM_STATUS) {
            getCourseStatus(null);
        } else if (MEMBER_REQUEST == requestCode) {
            getCourseStatus(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        // Stops any playing video when leaving the screen and hides the player, so the header
        // image and play button show again on return.
        JzvdStd.releaseAllVideos();
        jzvdStd.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStd.releaseAllVideos();
        unregisterReceiver(receiver);
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        dismissPayPopWindow();
        dismissShareDialog();
        dismissScoreDialog();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // The title bar is hidden in landscape, e.g. during full-screen playback, and restored in
        // portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            titleBar.setVisibility(View.GONE);
        } else {// 竖屏
            titleBar.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs, which stops duplicate network
        // requests and dialogs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llCourseFormula://课程配方
                watchCourseFormula();
                break;
            case R.id.itvAttentionTeacher://关注老师
                teacherAttentionOrCancelAttention();
                break;
            case R.id.itvCollection://收藏
                collectionOrCancelCollection();
                break;
            case R.id.itvMemberFreeStudy://会员免费学习
                jump2Member();
                break;
            case R.id.ivImage:
                checkToPlayVideo();
                break;
            // Tapping the trailer-end overlay and the buy button both start the purchase flow.
            case R.id.rl_trailer_layout:
            case R.id.ctBuyCourse:
                checkBuyCourse();
                break;
            case R.id.ll_preview_layout:
                checkToPlayVideo();
                break;
            default:
                break;
        }
    }

    private void jump2UserCenter() {
        if (courseDetail == null) {
            showToast(getString(R.string.toast_course_no_getting));
            return;
        }
        if (courseDetail.getTeacher() == null || TextUtils.isEmpty(courseDetail.getTeacher().getId())) {
            showToast(getString(R.string.toast_teacher_info_error));
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(this, courseDetail.getTeacher().getId());
    }

    /**
     * On a purchase, the full video plays; otherwise the trailer plays if the course has one, and
     * the server or fallback message is shown only when there is no trailer.
     */
    private void checkToPlayVideo() {
        if (checkFunction()) {
            getCourseStatus(new CourseStatusCheckCallBack() {
                @Override
                public void courseBought(OnlineTeachStateBean.OnlineTeachStatePro p) {
                    checkNetWorkAndPlay(false, videoPath);
                }

                @Override
                public void courseNoBought(String state, String message) {
                    if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getTrailer())) {
                        trailerVideoPath = courseDetail.getTrailer();
                        checkNetWorkAndPlay(true, trailerVideoPath);
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    private void jump2Member() {
        // Only when the user is already logged in does the membership page open; its result comes
        // back under MEMBER_REQUEST.
        if (BelrivelUserManager.getInstance().checkLogin(this, REFRESH_BOTTOM_STATUS)) {
            VipActivity.jumpHere(this, MEMBER_REQUEST);
        }
    }

    /**
     * Opens the formula page only for bought courses; any other state just shows the message
     * getCourseStatus built.
     */
    private void watchCourseFormula() {
        if (checkFunction()) {
            getCourseStatus(new CourseStatusCheckCallBack() {
                @Override
                public void courseBought(OnlineTeachStateBean.OnlineTeachStatePro model) {
                    Intent intent = new Intent(OnlineTeachIntroActivity.this, FormulaActivity.class);
                    intent.putExtra("id", courseId);
                    startActivity(intent);
                }

                @Override
                public void courseNoBought(String state, String message) {
                    showToast(message);
                }
            });
        }
    }

    private void getCourseDetail() {
        RequestParams params = new RequestParams();
        params.put("teachId", courseId);
        // Shows a loading indicator that both success and failure branches dismiss.
        showLoading();
        ApiUtil.get(this, "http://api.recipes.example/pub/online/teach/detail", params, new ApiCallBack<OnlineTeachIntroBean>(OnlineTeachIntroBean.class) {
            @Override
            public void onSuccess(OnlineTeachIntroBean bean) {
                dismissLoading();
                // A response without data counts as failure; the server message is preferred and
                // the generic failure text is the fallback.
                if (null == bean.getData()) {
                    showToast(TextUtils.isEmpty(bean.getMessage()) ? getString(R.string.toast_course_detail_get_info_failed) : bean.getMessage());
                    return;
                }
                courseDetail = bean.getData();
                setCourseDetailData();
                // Layout must be set first, because saveScanHistory relies on the same
                // courseDetail just stored.
                saveScanHistory();
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast(getString(R.string.toast_course_detail_get_info_failed));
            }
        });
    }

    // 获取其他课程
    private void getOtherCourse() {
        RequestParams params = new RequestParams();
        params.put("id", courseId);
        ApiUtil.get(this, "http://api.recipes.example/public/getOtherOnlineTeachListByTeachid.shtml", params, new ApiCallBack<OtherCourse>(OtherCourse.class) {
            @Override
            public void onSuccess(OtherCourse bean) {
                // Related courses are hidden together with their heading when the list comes back
                // empty; a failed request leaves both as laid out.
                otherCourseAdapter.setNewData(bean.getList());
                rvOtherCourse.setVisibility(otherCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                tvOtherCourse.setVisibility(otherCourseAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void saveScanHistory() {
        // History is recorded only for courses with status 5; the video flag is true when the
        // detail has a non-empty video path.
        if (5 == courseDetail.getStatus()) {//状态为5时才保存记录
            SearchScan scan = new SearchScan(courseDetail.getId() + "", courseDetail.getHimg(),
                    !TextUtils.isEmpty(courseDetail.getVedio()), courseDetail.getTitle(),
                    0,
                    courseDetail.getStatus());
            scan.setAuthor(courseDetail.getTeacher() != null ? courseDetail.getTeacher().getNickname() : "");
            SearchHistoryUtil.saveScanHistory(this, scan);
        }
    }

    /**
     * Fills the page from courseDetail and then settles the purchase bar: free courses count as
     * bought, logged-out users see the buy options, and logged-in users trigger a status request.
     */
    private void setCourseDetailData() {
        ImageUtil.setWidgetNetImage(this, courseDetail.getHimg(), ".jpg!m720", ivImage);
        tvTitle.setText(courseDetail.getTitle());

        TeacherBean teacher = courseDetail.getTeacher();
        if (teacher != null) {
            ivAvatar.setVisibility(View.VISIBLE);
            tvTeacherName.setVisibility(View.VISIBLE);
            tvTeacherProfile.setVisibility(View.VISIBLE);
            itvAttentionTeacher.setVisibility(View.VISIBLE);

            ivAvatar.setUserInfo(teacher.getId(), teacher.getImageid(), teacher.getStar());
            tvTeacherName.setText(teacher.getNickname());
            // The teacher profile text comes from the course details block, so it is hidden when
            // that block is missing even though a teacher exists.
            boolean isDetailsNull = courseDetail.getDetails() == null;
            tvTeacherProfile.setText(isDetailsNull ? "" : courseDetail.getDetails().getProfile());
            tvTeacherProfile.setVisibility(isDetailsNull ? View.GONE : View.VISIBLE);
            // Follow state is fetched only after a teacher is known, and getAttentionData skips it
            // when the user is logged out.
            getAttentionData(teacher.getId());
        } else {
            ivAvatar.setVisibility(View.GONE);
            tvTeacherName.setVisibility(View.GONE);
            tvTeacherProfile.setVisibility(View.GONE);
            itvAttentionTeacher.setVisibility(View.GONE);
        }
        if (courseDetail.getDetails() != null) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.showDetail(courseDetail.getDifficulty(), courseDetail.getDetails());
        }
        // Only status 5 shows the score, formula entry and play icon, and only then is the
        // detail's video path used as the full video.
        if (5 == courseDetail.getStatus()) {//状态为5时才显示课程评分
            tvCourseScore.setText(format.format(courseDetail.getScore()));
            boolean hasFormula = courseDetail.isHasFormula();
            line.setVisibility(hasFormula ? View.VISIBLE : View.GONE);
            llCourseFormula.setVisibility(hasFormula ? View.VISIBLE : View.GONE);
            tvCourseScoreTitle.setVisibility(View.VISIBLE);
            tvCourseScore.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            videoPath = courseDetail.getVedio();
        }

        // 显示预览按钮
        if (TextUtils.isEmpty(courseDetail.getVedio()) && !TextUtils.isEmpty(courseDetail.getTrailer())) {
            llPreviewHeader.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
        } else {
            llPreviewHeader.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
        }

        if (courseDetail.isFree()) { // 免费直接隐藏所底部购买状态
            changedBottomFunction(true, courseDetail.getStatus(), courseDetail.getPrice());
        } else {
            // 判断是否登录(未登录，可直接显示和去购买)
            if (!BelrivelUserManager.getInstance().isLogin()) {
                changedBottomFunction(false, courseDetail.getStatus(), courseDetail.getPrice());
            } else {
                // Called with no callback, so the response only updates the bottom bar and, after
                // a trailer has played, may start the full video.
                getCourseStatus(null);
            }
        }
    }

    // 检测用户购买状态
    private void getCourseStatus(final CourseStatusCheckCallBack callBack) {
        if (courseDetail == null) {
            return;
        }
        // Once a purchase is confirmed it is treated as permanent for this screen, so no further
        // requests are made.
        if (courseStatus != null) { // 如果已经购买过，直接判断为已经购买
            changedBottomFunction(true, courseDetail.getStatus(), courseDetail.getPrice());
            if (callBack != null) {
                callBack.courseBought(courseStatus);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", courseId); // 课程id
        ApiUtil.get(this, "http://api.recipes.example/belrivel/checkUserBuyOnlineTeach.shtml", params, new ApiCallBack<OnlineTeachStateBean>(OnlineTeachStateBean.class) {
            @Override
            public void onStartLoad() {
                showLoading(false, false);
            }

            @Override
            public void onSuccess(OnlineTeachStateBean bean) {
                dismissLoading();
                String state = bean.getState();
                // The status response may carry its own video path, which replaces the detail's
                // path for status 5 courses.
                if (null != bean.getData()) {
                    if (5 == courseDetail.getStatus()) {
                        videoPath = bean.getData().getVedio();
                    }
                }

                // Both conditions are required: state "200" with null data still counts as not
                // bought.
                boolean isCourseBought = "200".equals(state) && null != bean.getData();
                changedBottomFunction(isCourseBought, courseDetail.getStatus(), courseDetail.getPrice());

                // 如果用户已经购买课程，播放正片
                if (isCourseBought) {
                    courseStatus = bean.getData();
                    // With no callback and a trailer already played, a new purchase, e.g. via the
                    // payment broadcast, goes straight into the full video.
                    if (callBack == null && !TextUtils.isEmpty(trailerVideoPath)) {
                        isTrailer = false;
                        checkNetWorkAndPlay(isTrailer, videoPath);
                    }
                }

                // 检测购买状态
                if (callBack != null) {
                    if (isCourseBought) {
                        callBack.courseBought(bean.getData());
                    } else {
                        String message = bean.getMessage();
                        // The fallback text depends on the state: "500" means the course does not
                        // exist, and any other empty-message state means the purchase check
                        // failed.
                        if (TextUtils.isEmpty(message)) {
                            message = "500".equals(state) ? getString(R.string.course_details_course_not_exists) : getString(R.string.course_details_get_course_purcharse_failed);
                        }
                        // State "701" always gets the "purchase first" text, even when the server
                        // sent its own message; checkBuyCourse relies on this state to open
                        // payment.
                        if (TextUtils.equals("701", state)) {
                            message = getString(R.string.please_purchase_the_course_first);
                        }
                        callBack.courseNoBought(state, message);
                    }
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                changedBottomFunction(false, courseDetail.getStatus(), courseDetail.getPrice());
                showToast(getString(R.string.course_details_get_course_purcharse_failed));
            }
        });
    }

    // 根据相关信息切换底部功能布局的显示与隐藏
    private void changedBottomFunction(boolean isCourseBought, int status, double price) {
        tvBuyCourse.setVisibility(isCourseBought ? View.GONE : View.VISIBLE);
        tvBuyCourseWithCookCoin.setVisibility(isCourseBought ? View.GONE : View.VISIBLE);
        itvMemberFreeStudy.setVisibility(isCourseBought ? View.GONE : View.VISIBLE);
        itvCollection.setVisibility(isCourseBought && (5 == status) ? View.VISIBLE : View.GONE);

        // The price line is rebuilt on every call from the given price, e.g. 39.9 becomes "¥39.9",
        // even when the buy button ends up hidden.
        StringBuilder builder = new StringBuilder(getString(R.string.course_details_purchase_course_blank))
                .append("¥").append(format.format(price));
        tvBuyCourse.setText(builder.toString());
        if (courseDetail != null) {
            int belrivelCoin = courseDetail.getBelrivelCoin();
            tvBuyCourseWithCookCoin.setText(StringUtil.format(R.string.format_course_details_belrivel_coin_exchange, belrivelCoin));
        } else {
            tvBuyCourseWithCookCoin.setVisibility(View.GONE);
        }
        llBottomFunction.setVisibility((tvBuyCourse.getVisibility() == View.VISIBLE || itvCollection.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
    }

    /**
     * Only an empty url is rejected here; otherwise the player is shown over the header and
     * playback starts at once.
     */
    private void checkNetWorkAndPlay(boolean isTrailer, String url) {
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.course_details_course_address_invalid));
            return;
        }
        // The field keeps the last mode, while the completion listener below reads the captured
        // parameter of the same name.
        this.isTrailer = isTrailer;
        // 把标题虚影状态设置为只有透明度改变
        titleBar.setOnlyAlphaStatus();
        jzvdStd.setVisibility(View.VISIBLE);
        jzvdStd.setCookJzvdStdListener(new BelriVelJzvdStd.SimpleBelriVelJzvdStdListener() {
            @Override
            public void onCompletion() {
                jzvdStd.setVisibility(View.GONE);
                llPreviewHeader.setVisibility(View.GONE);
                //视频播放结束后，示范视频就显示立即购买界面，否则显示播放按钮
                if (isTrailer) {
                    rlTrailerLayout.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    ivPlay.setVisibility(View.VISIBLE);
                    rlTrailerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        JZDataSource dataSource = new JZDataSource(url);
        jzvdStd.setUp(dataSource, 0, JZMediaExo.class);
        jzvdStd.startVideo();
        // Marks when playback began; needShowScoreDialog measures watching time from here, and a
        // value of 0 means nothing was ever played.
        startTime = System.currentTimeMillis();
    }

    // 获取收藏
    private void getCollectionData() {
        RequestParams params = new RequestParams();
        params.put("id", courseId);
        ApiUtil.get(this, "http://api.recipes.example/belrivel/isOnlineTeachCollected.shtml", params, new ApiCallBack<CollectionResult>(CollectionResult.class) {
            @Override
            public void onSuccess(CollectionResult bean) {
                // Only state "200" updates the collection toggle; other states and failures leave
                // it unchanged.
                if ("200".equals(bean.getState())) {
                    itvCollection.setSelected(bean.isData());
                    itvCollection.setCheck(bean.isData());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void collectionOrCancelCollection() {
        if (checkFunction()) {
            RequestParams params = new RequestParams();
            params.put("id", courseId);
            // The type sent depends on the current toggle: "0" when already collected and "1" when
            // not.
            params.put("type", itvCollection.isChecked() ? "0" : "1");
            ApiUtil.get(this, "http://api.recipes.example/belrivel/collectOnlineTeach.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
                @Override
                public void onStartLoad() {
                    showLoading();
                }

                @Override
                public void onSuccess(BaseResponse bean) {
                    dismissLoading();
                    String message = bean.getMessage();
                    if ("200".equals(bean.getState())) {
                        // The toggle flips only after the server confirms, so the success text
                        // below is chosen from the new state.
                        itvCollection.setCheck(!itvCollection.isChecked());
                        itvCollection.setSelected(itvCollection.isChecked());
                        showToast(TextUtils.isEmpty(message) ? (itvCollection.isChecked() ? getString(R.string.collected_succeess) : getString(R.string.dis_collected_success)) : message);
                        // Tells other screens the collection changed and sets result code 1 with a
                        // COLLECTION_CHANGED flag for whoever started this activity.
                        Intent intent = new Intent("Delete_course_collect");
                        OnlineTeachIntroActivity.this.sendBroadcast(intent);
                        Intent data = new Intent();
                        data.putExtra("COLLECTION_CHANGED", true);
                        setResult(1, data);
                    } else {
                        // Failure text is chosen from the unchanged state: a checked toggle means
                        // the removal failed.
                        showToast(TextUtils.isEmpty(message) ? (itvCollection.isChecked() ? getString(R.string.dis_collected_failed) : getString(R.string.collected_faiied)) : message);
                    }
                }

                @Override
                public void onFailed() {
                    dismissLoading();
                    showToast(itvCollection.isChecked() ? getString(R.string.dis_collected_failed) : getString(R.string.collected_faiied));
                }
            });
        }
    }

    // 获取关注用户信息
    private void getAttentionData(String uid) {
        if (!BelrivelUserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("frienduid", uid);
        ApiUtil.post(this, "http://api.recipes.example/belrivel/checkUserIsFollow.shtml", params, new ApiCallBack<TeacherAttention>(TeacherAttention.class) {
            @Override
            public void onSuccess(TeacherAttention bean) {
                // The teacher counts as followed only when isfollow is exactly "1".
                changedTeacherAttention("1".equals(bean.getIsfollow()));
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void teacherAttentionOrCancelAttention() {
        if (checkFunction()) {
            // checkFunction has already ensured courseDetail is non-null, so only the teacher
            // needs checking here.
            if (courseDetail.getTeacher() == null) {
                showToast(getString(R.string.course_have_no_teacher_info));
                return;
            }
            RequestParams params = new RequestParams();
            params.put("frienduid", courseDetail.getTeacher().getId());
            // The endpoint is picked from the current toggle: unfollow when checked, follow
            // otherwise.
            ApiUtil.post(this, itvAttentionTeacher.isChecked() ? "http://api.recipes.example/belrivel/deleteFollowUser.shtml" : "http://api.recipes.example/belrivel/addFollowUser.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
                @Override
                public void onStartLoad() {
                    showLoading();
                }

                @Override
                public void onSuccess(BaseResponse bean) {
                    dismissLoading();
                    String message = bean.getMessage();
                    // Success here is state "1", not the "200" used by the other requests in this
                    // screen.
                    if ("1".equals(bean.getState())) {
                        // The toast is chosen before the toggle flips, so a checked toggle reports
                        // a successful unfollow.
                        showToast(TextUtils.isEmpty(message) ? (itvAttentionTeacher.isChecked() ? getString(R.string.dis_follow_success) : getString(R.string.follow_success)) : message);
                        changedTeacherAttention(!itvAttentionTeacher.isChecked());
                    } else {
                        showToast(TextUtils.isEmpty(message) ? (itvAttentionTeacher.isChecked() ? getString(R.string.dis_follow_failed) : getString(R.string.follow_failed)) : message);
                    }
                }

                @Override
                public void onFailed() {
                    dismissLoading();
                    showToast(itvAttentionTeacher.isChecked() ? getString(R.string.dis_follow_failed) : getString(R.string.follow_failed));
                }
            });
        }
    }

    private void changedTeacherAttention(boolean isAttention) {
        itvAttentionTeacher.setSelected(isAttention);
        itvAttentionTeacher.setCheck(isAttention);
    }

    //检查是否已登录以及课程是否获取到
    private boolean checkFunction() {
        // Returns false while the user is not logged in, using the request code that
        // onActivityResult answers with a status refresh.
        if (!BelrivelUserManager.getInstance().checkLogin(OnlineTeachIntroActivity.this, REFRESH_BOTTOM_STATUS)) {
            return false;
        }
        // The toast appears only when logged in and the detail is still missing.
        if (courseDetail == null) {
            showToast(getString(R.string.toast_course_detail_get_info_failed));
        }
        return courseDetail != null;
    }

    /**
     * Handles both the title bar back button and the system back key. The video player gets first
     * chance to consume the press; after that the score dialog may appear, otherwise the screen
     * closes. Any exception still closes it.
     */
    private void back() {
        try {
            if (JzvdStd.backPress()) {
                return;
            }
            if (needShowScoreDialog()) {
                showScoreDialog();
                // The per-course flag, e.g. "teachId123" for course 123, is written as soon as the
                // dialog shows, so needShowScoreDialog will not offer it again for that course.
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "teachId" + String.valueOf(courseDetail.getId()), true);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    // 分享
    private void showShareDialog() {
        if (courseDetail == null) {
            showToast(getString(R.string.toast_course_details_have_not_get_data));
            return;
        }
        List<ShareItem> list = new ArrayList<>();
        // The dialog always gets two custom entries: posting to the in-app talk feed, and a
        // collect entry whose icon and label follow the current collection state.
        list.add(new ShareItem(PLATFORM_TALK, R.drawable.logo_share_talk, getString(R.string.tab_talk)));
        list.add(new ShareItem(PLATFORM_COLLECTION, itvCollection.isChecked() ? R.drawable.share_nocollec : R.drawable.more_pop_icon_collection,
                getString(itvCollection.isChecked() ? R.string.cancel_collected : R.string.collected)));

        // Any earlier dialog is dismissed so only one share dialog is referenced at a time.
        dismissShareDialog();
        shareDialog = new ShareDialog(this, list, new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem item) {
                dismissShareDialog();
                if (PLATFORM_COLLECTION.equals(item.getPlatform())) {
                    collectionOrCancelCollection();
                } else if (PLATFORM_TALK.equals(item.getPlatform())) {
                    String nickName = courseDetail.getTeacher() == null ? "" : courseDetail.getTeacher().getNickname();
                    ShareUtil.shareShiHua(OnlineTeachIntroActivity.this, courseId, nickName, courseDetail.getHimg(),
                            ShareUtil.getCourseShareContent(courseDetail.getStartTime(), courseDetail.getStatus(), courseDetail.getTitle(),
                                    courseDetail.getTeacher() == null ? "" : courseDetail.getTeacher().getNickname()),
                            courseDetail.getTitle(), "4", true);
                } else {
                    // Any other platform goes to share, with the friend flag set only when the
                    // platform string equals that exact literal.
                    share("微信好友".equals(item.getPlatform()));
                }
            }
        });
        shareDialog.show();
    }

    private void share(boolean isWechatFriend) {
        if (courseDetail == null) {
            return;
        }
        // The share link is built from type "4" and the numeric course id, the same type passed to
        // the talk share above.
        ShareContent content = new ShareContent(isWechatFriend, courseDetail.getTitle(),
                ShareUtil.getCourseShareContent(courseDetail.getStartTime(), courseDetail.getStatus(), courseDetail.getTitle(),
                        courseDetail.getTeacher() == null ? "" : courseDetail.getTeacher().getNickname()),
                courseDetail.getHimg(), ShareUtil.getShareUrl("4", "" + courseDetail.getId()));
        ShareUtil.share(OnlineTeachIntroActivity.this, content);
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private static final String PLATFORM_COLLECTION = "PLATFORM_COLLECTION";
    private static final String PLATFORM_TALK = "PLATFORM_TALK";

    private class BuyCourseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Payment results are honoured only after a purchase started from this screen, since
            // isClickBuy is set in onPay; the flag resets on the first result, whatever its code.
            if ("cn.belrivel.pay".equals(intent.getAction())) {
                dismissLoading();
                // A missing code reads as -1, so only an explicit 0 counts as success.
                int code = intent.getIntExtra("code", -1);
                if (isClickBuy) { //用于区分是否为主动购买（要区分广告位购买）
                    isClickBuy = false;
                    if (code == 0) {
                        showToast(getString(R.string.toast_course_purchase_success));
                        // 购买成功，获取用户状态
                        getCourseStatus(null);
                    }
                }
            } else if ("throughticketsucces".equals(intent.getAction())) {
                getCourseStatus(null);
            } else if ("Login_action".equals(intent.getAction())) {
                // After login, all four startup loads repeat so coins, detail, follow state and
                // collection state match the new user.
                getBelrivelCoin();
                getCourseDetail();
                getOtherCourse();
                getCollectionData();
            }
        }
    }

    ///////// 购买课程 /////////

    private void checkBuyCourse() {
        // Payment opens only for state "701"; a bought course shows a notice and other states show
        // the status message.
        if (checkFunction()) {
            getCourseStatus(new CourseStatusCheckCallBack() {
                @Override
                public void courseBought(OnlineTeachStateBean.OnlineTeachStatePro model) {
                    showToast(getString(R.string.course_details_course_is_purchase));
                }

                @Override
                public void courseNoBought(String state, String message) {
                    if ("701".equals(state)) {//未购买
                        purchaseCourse();
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    // 购买课程
    private void purchaseCourse() {
        // Guards against a missing detail before the dialog reads price and coin cost from it.
        if (courseDetail == null) {
            return;
        }
        showBuyCourseDialog();
    }

    private void showBuyCourseDialog() {
        double price = courseDetail.getPrice();
        int belrivelCoin = courseDetail.getBelrivelCoin();
        // The dialog is built once and reused, so the amounts and the coin balance are those read
        // when it was first shown.
        if (mCoursePayDialog == null) {
            mCoursePayDialog = new CoursePayDialog(this);
            // Cash payments derive their amount from the price, and the "other" method derives it
            // from the course's coin cost.
            mCoursePayDialog
                    .setPayAmount("alipay", CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(1).getPayAmount(price))
                    .setPayAmount("other", CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(3).getPayAmount((double) belrivelCoin))
                    .setPayAmount("weixinpay", CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(2).getPayAmount(price))
                    .setPayLastMoney("other", String.valueOf(mBelrivelCoin))//余额
                    .setDefaultPayMethod("weixinpay")
                    .setPayCallback(new CoursePayDialog.OnPayCallback() {
                        @Override
                        public void onPay(final String payType) {
                            showLoading(true, true);
                            // Set before the order is created so the payment broadcast received
                            // later is treated as this screen's own purchase.
                            isClickBuy = true;
                            payUtils.createCrashOrder(courseId, payType, "online_teach", new PayUtils.OnCreateOrderCallback() {
                                @Override
                                public void onSuccess(String orderId, String productId, String price) {
                                    // Only the "other" type is continued here, by paying the
                                    // created order with coins.
                                    if ("other".equals(payType)) {
                                        requestPayByBelrivelCoin(orderId);
                                    }
                                }
                            });
                        }
                    });
        }
        mCoursePayDialog.show();
    }

    private void requestPayByBelrivelCoin(String orderId) {
        RequestParams params = new RequestParams();
        params.put("order", orderId);
        ApiUtil.post(this, "http://api.recipes.example/belrivel/buyOnlineTeachByCoin.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A non-"200" state is routed to the failure path with the server's message.
                if (!TextUtils.equals("200", response.getState())) {
                    onFailed(response.getMessage());
                    return;
                }
                String msg = response.getMessage();
                dismissLoading();
                ToastUtil.show(msg);
                // Success is announced with the same "cn.belrivel.pay" broadcast and code 0 that
                // BuyCourseReceiver handles, which refreshes the purchase status.
                Intent intent = new Intent();
                intent.putExtra("code", 0);
                intent.setAction("cn.belrivel.pay");
                sendBroadcast(intent);
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Dismisses and forgets the popup if one is held; onDestroy calls it along with the other
     * dialog cleanups.
     */
    private void dismissPayPopWindow() {
        if (payPopWin != null) {
            payPopWin.dismiss();
            payPopWin = null;
        }
    }


    ///////// 打分 /////////

    public void showScoreDialog() {
        // Any previous dialog is cleared first. Closing or cancelling ends the screen, while
        // committing keeps it open while the score is posted.
        dismissScoreDialog();
        scoreDialog = new ScoreOnlineDialog(this);
        scoreDialog.setOnChooseListener(new ScoreOnlineDialog.OnChooseListener() {
            @Override
            public void commit(String content, String score) {
                dismissScoreDialog();
                commitScore(content, score);
            }

            @Override
            public void close() {
                dismissScoreDialog();
                finish();
            }
        });
        scoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissScoreDialog();
                finish();
            }
        });
        scoreDialog.show();
    }

    /**
     * Sends the score, comment and course id; the server message is preferred in either outcome,
     * with local texts as fallbacks.
     */
    private void commitScore(String content, String score) {
        RequestParams params = new RequestParams();
        params.put("score", score);
        params.put("comment", content);
        params.put("teachid", courseId);
        ApiUtil.get(this, "http://api.recipes.example/belrivel/evaluateOnlineTeach.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                dismissLoading();
                String message = bean.getMessage();
                if ("200".equals(bean.getState())) {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.toast_mark_success) : message);
                } else {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.toast_mark_failed) : message);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast(getString(R.string.toast_mark_failed));
            }
        });
    }

    private void dismissScoreDialog() {
        if (scoreDialog != null) {
            scoreDialog.dismiss();
            scoreDialog = null;
        }
    }

    /**
     * Logged-out users skip the request, leaving the balance at 0.
     */
    private void getBelrivelCoin() {
        if (!BelrivelUserManager.getInstance().isLogin()) {
            return;
        }
        ApiUtil.get(this, "http://api.recipes.example/belrivel/signinDetail.shtml", new RequestParams(), new ApiCallBack<SignInDataBean>(SignInDataBean.class) {
            @Override
            public void onStartLoad() {
                super.onStartLoad();
                showLoading();
            }

            @Override
            public void onSuccess(SignInDataBean bean) {
                // Any state other than "200" is treated as a failure and only dismisses the
                // loading indicator.
                if (!"200".equals(bean.getState())) {
                    onFailed();
                    return;
                }
                // Converts the returned coin string to an int for the pay dialog's balance.
                mBelrivelCoin = StringUtil.parseStringToInt(bean.getCoins());
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    /**
     * 判断用户是否需要评分,需要返回true,不需要返回false
     */
    public boolean needShowScoreDialog() {
        if (courseDetail == null) {
            return false;
        }
        // The same "teachId" + id key that back() writes, so once the dialog has appeared for a
        // course it is never offered again.
        boolean isScoreCourse = mSharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "teachId" + String.valueOf(courseDetail.getId()));
        if (isScoreCourse) {
            return false;
        }
        // Status 5 courses need more than three minutes of watching (180000 ms), e.g. 200000 ms
        // returns true. Other statuses need more than one minute. If nothing was played (startTime
        // 0) or the course is already evaluated, the result is false.
        if (!courseDetail.isEvaluated() && (5 == courseDetail.getStatus())) {
            return startTime > 0 && (System.currentTimeMillis() - startTime) > SHOW_SCORE_DIALOG_TIME * 3;
        } else {
            return !courseDetail.isEvaluated() && startTime > 0 && (System.currentTimeMillis() - startTime) > SHOW_SCORE_DIALOG_TIME;
        }
    }
}
