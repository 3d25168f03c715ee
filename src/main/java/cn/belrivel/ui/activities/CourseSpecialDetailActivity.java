/*
 * Shows one course album: its header, its list of lessons, and buy, collect and share controls.
 * loadData sends five independent steps: coin balance, album detail, pay status, collected state
 * and the member button. Each fills its own views as its callback arrives. A purchase goes through
 * CoursePayDialog, then PayUtils order creation, then, for the coin method, a coin payment
 * request. That request announces success with a "cn.belrivel.pay" broadcast. BuyAlbumReceiver
 * reloads everything on that broadcast, but only while isClickBuy is set, and it also reloads on
 * "Login_action".
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.CourseAlbumDetailAdapter;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AlbumPayStateResult;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionResult;
import cn.belrivel.bean.CourseAlbumDetail;
import cn.belrivel.bean.CourseSpecialDetailBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.SignInDataBean;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.support.pay.CoursePayAmountCalculateFactory;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.AlphaNormalStatusTitleBar;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.dialog.CoursePayDialog;
import cn.belrivel.widget.dialog.ShareDialog;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the title bar's share and scroll listener, so the three share buttons and the
 * bottom bar's visibility are driven from here.
 */
public class CourseSpecialDetailActivity extends NewBaseActivity implements AlphaNormalStatusTitleBar.ShareClickListener, AlphaNormalStatusTitleBar.ScrollChangedListener {

    /**
     * Intent extra key that carries the album id from start() into initData().
     */
    private static final String EXTRA_ID = "id";

    private RecyclerView recyclerView;
    private TextView mTvCourseNum;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private ImageView mTopImgBg;
    private LinearLayout mLlTag;
    private LinearLayout mbuyAlbumLayout;
    private TextView tvPriceRMB;
    private TextView tvPriceCoin;
    private View headerView;
    private View footerView;
    private View llBottomFunction;
    private ImageTextView itvCollection;
    private ImageTextView itvMemberFreeStudy;
    private AlphaNormalStatusTitleBar titleBar;
    /**
     * Scroll span, in pixels, over which the title bar changes state; onScrollChanged reuses half
     * of it as the threshold for the bottom bar.
     */
    private int height = 0;
    /**
     * Stays null until the detail request succeeds, so the share paths check it before reading it.
     */
    private CourseSpecialDetailBean courseAlbumDetailData;
    private ShareHelper shareHelper;
    private CourseAlbumDetailAdapter courseAlbumDetailAdapter;
    private String courseAlbumId;
    /**
     * Created with the activity so it can be registered in initListener and unregistered in
     * onDestroy.
     */
    private BuyAlbumReceiver receiver = new BuyAlbumReceiver();
    /**
     * Platform keys for the "more" share menu; onShareItemClick compares against them to tell the
     * extra items from real share targets.
     */
    public static final String COLLECTED = "collected";
    public static final String TALK = "talk";
    /**
     * Request codes passed to other screens; either one coming back in onActivityResult re-runs
     * bottomShow.
     */
    private static final int MEMBER_REQUEST = 8988;
    private static final int REFRESH_BOTTOM_STATUS = 8989;
    /**
     * Set when the pay dialog's callback fires and cleared by the receiver, so a pay broadcast
     * caused by some other screen does not toast or reload here.
     */
    private boolean isClickBuy;
    private CoursePayDialog mCoursePayDialog;
    private PayUtils payUtils;
    /**
     * Coin balance parsed from the sign-in detail response; it stays 0 when the user is logged out
     * or that request fails.
     */
    private int mBelrivelCoin;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_special_detail;
    }

    @Override
    protected void initView() {
        // The status bar is made translucent first, so the title bar below must add the status bar
        // height to its own.
        ScreenUtil.translucentStatusBar(this);
        recyclerView = findViewById(R.id.recyclerView);
        llBottomFunction = findViewById(R.id.llBottomFunction);
        titleBar = findViewById(R.id.titleBar);
        itvCollection = findViewById(R.id.itvCollection);
        itvMemberFreeStudy = findViewById(R.id.itvMemberFreeStudy);
        mbuyAlbumLayout = findViewById(R.id.ll_buy_album);
        tvPriceRMB = findViewById(R.id.tvPriceRMB);
        tvPriceCoin = findViewById(R.id.tvPriceCoin);

        // The header and footer are inflated without a parent because the adapter attaches them in
        // initData; views inside the header are looked up here for later filling.
        headerView = LayoutInflater.from(this).inflate(R.layout.course_special_detial_head_layout, null);
        mTvCourseNum = headerView.findViewById(R.id.tv_course_count);
        mTvTitle = headerView.findViewById(R.id.tv_course_special_title);
        mTvDescription = headerView.findViewById(R.id.tv_description);
        mTopImgBg = headerView.findViewById(R.id.iv_special_top_bg);
        mLlTag = headerView.findViewById(R.id.ll_course_special_tag);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_course_album_detail_empty_footer, null);

        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        // A 44dp bar plus the status bar. For example, at density 3.0 with a 72px status bar the
        // height is 132 + 72 = 204px.
        titleBar.getLayoutParams().height = (int) (getResources().getDisplayMetrics().density * 44.0f + statusBarHeight);

        // 1.2 times the screen width, so a 1080px-wide screen gives 1296px. It is handed to the
        // title bar together with the RecyclerView so the bar can react to scrolling over that
        // range.
        height = (int) (getResources().getDisplayMetrics().widthPixels * 1.2f);
        titleBar.setStatusChanged(recyclerView, height);
        //初始化Pay
        payUtils = new PayUtils(this);
    }

    @Override
    protected void initListener() {
        itvMemberFreeStudy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                buyMember();
            }
        });

        itvCollection.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                collectOrCancelCollect();
            }
        });
        titleBar.setShareClickListener(this);
        titleBar.setScrollChangedListener(this);

        // One receiver handles both the pay result and login; it must be unregistered in
        // onDestroy, which is done there.
        IntentFilter intent = new IntentFilter();
        intent.addAction("cn.belrivel.pay");
        intent.addAction("Login_action");
        registerReceiver(receiver, intent);
    }

    /**
     * Entry point for other screens; the id becomes courseAlbumId and is sent with every request
     * this screen makes.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CourseSpecialDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Read before loadData, since each request puts this id into its parameters.
        courseAlbumId = getIntent().getStringExtra(EXTRA_ID);
        courseAlbumDetailAdapter = new CourseAlbumDetailAdapter();
        // The header must be added before setNewData fills the rows, so the title, tags and
        // description sit above the lesson list.
        courseAlbumDetailAdapter.addHeaderView(headerView);
        courseAlbumDetailAdapter.addFooterView(footerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAlbumDetailAdapter);
        loadData();
    }

    /**
     * Also the reload path after a purchase or login. The requests are not chained, so their
     * callbacks may finish in any order, and each one touches only its own views.
     */
    private void loadData() {
        getBelrivelCoin();
        getCourseAlbumDetailData();
        checkAlbumPayStatus();
        getAlbumCollectedState();
        bottomShow();
    }

    /**
     * 得到厨币余额
     */
    private void getBelrivelCoin() {
        // Logged-out users skip this request, so mBelrivelCoin keeps its old value.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            return;
        }
        String url = "http://api.kitchen.example/belrivel/signinDetail.shtml";

        ApiUtil.get(this, url, new RequestParams(), new ApiCallBack<SignInDataBean>(SignInDataBean.class) {

            @Override
            public void onStartLoad() {
                super.onStartLoad();
                showLoading();
            }

            @Override
            public void onSuccess(SignInDataBean signInDataBean) {
                String state = signInDataBean.getState();
                // The state is a string code; anything other than "200" goes down the failure
                // path, which only hides the loading view.
                if (!"200".equals(state)) {
                    onFailed();
                    return;
                }
                String conis = signInDataBean.getCoins();
                // Whatever StringUtil.parseStringToInt returns for this field becomes the balance
                // later shown as the coin method's remaining amount.
                mBelrivelCoin = StringUtil.parseStringToInt(conis);
                dismissLoading();

            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    /**
     * 检测专辑支付状态
     */
    private void checkAlbumPayStatus() {
        RequestParams params = new RequestParams();
        // The pay check is keyed by album id; the server decides from the session whether the user
        // bought it or is a member.
        params.put("albumId", courseAlbumId);
        ApiUtil.post(this, "http://api.kitchen.example/pub/check/user/pay", params, new ApiCallBack<AlbumPayStateResult>(AlbumPayStateResult.class) {
            @Override
            public void onSuccess(AlbumPayStateResult albumPayStateResult) {
                AlbumPayStateResult.DataBean data = albumPayStateResult.getData();
                // A non-zero code or missing data is handled like a network failure: the buy bar
                // is hidden and collect is shown, so the user is never offered a purchase on
                // unknown status.
                if (albumPayStateResult.getCode() != 0 || data == null) {
                    showToast("网络异常");
                    mbuyAlbumLayout.setVisibility(View.GONE);
                    itvCollection.setVisibility(View.VISIBLE);
                    return;
                }

                setAlbumPayState(data);

            }

            @Override
            public void onFailed() {
                showToast("网络异常");
                mbuyAlbumLayout.setVisibility(View.GONE);
                itvCollection.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置专辑支付状态
     */
    private void setAlbumPayState(final AlbumPayStateResult.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        // Either flag counts as owning the album, so members see collect rather than price.
        if (dataBean.isUserIsBuy() || dataBean.isMember()) {
            //已购买或会员
            itvMemberFreeStudy.setVisibility(View.GONE);
            mbuyAlbumLayout.setVisibility(View.GONE);
            //显示收藏
            itvCollection.setVisibility(View.VISIBLE);
        } else {
            //未购买且非会员
            tvPriceRMB.setText("购买专辑 ¥" + dataBean.getPrice());
            // The dataBean is captured by the click lambda below, so the dialog uses the prices
            // from this response.
            tvPriceCoin.setText(dataBean.getCoinPrice() + "厨币可兑换");
            //购买专辑
            mbuyAlbumLayout.setOnClickListener(view -> buyAlbum(dataBean));
        }

    }

    /**
     * 购买专辑
     */
    private void buyAlbum(AlbumPayStateResult.DataBean dataBean) {
        // When logged out, the user goes to login; the "Login_action" broadcast then reloads the
        // pay status.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            LoginManager.startLogin(this);
        } else {
            showBuyAlbumDialog(dataBean);
        }
    }

    /**
     * 显示购买专辑dialog
     */
    private void showBuyAlbumDialog(AlbumPayStateResult.DataBean dataBean) {
        double aliPrice = dataBean.getPrice();
        int coinPrice = dataBean.getCoinPrice();
        // The dialog is built once and reused, so the prices and coin balance set below are the
        // ones from the first time it was opened.
        if (mCoursePayDialog == null) {
            mCoursePayDialog = new CoursePayDialog(this);
            // Each pay method key gets its own amount from a factory selected by number. Cash
            // methods get the price in money, and "other" gets the coin price with the user's
            // balance shown as what is left.
            mCoursePayDialog
                    .setPayAmount("alipay",
                            CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(1).getPayAmount(aliPrice))
                    .setPayAmount("other", CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(3)
                            .getPayAmount((double) coinPrice))
                    .setPayAmount("weixinpay",
                            CoursePayAmountCalculateFactory.getPayAmountCalculcateFactory(2).getPayAmount(aliPrice))
                    .setPayLastMoney("other", mBelrivelCoin + "")
                    .setDefaultPayMethod("weixinpay")
                    .setPayCallback(payMethod -> {
                        // Loading is shown before the order is created; the receiver or the coin
                        // request dismisses it later.
                        showLoading(true, true);
                        // Marks that this screen started the purchase, so the next pay broadcast
                        // is acted on.
                        isClickBuy = true;
                        payUtils.createTeachAlbumCrashOrder(courseAlbumId, payMethod, "online_album_teach", (orderId, payParams, payExtra) -> {
                            // Only the coin method is paid from here, with the new order id; other
                            // methods' callbacks do nothing at this point.
                            if ("other".equals(payMethod)) {
                                requestPayByBelrivelCoin(orderId);
                            }
                        });
                    });
        }
        mCoursePayDialog.show();
    }

    /**
     * 使用厨币支付订单
     *
     * @param orderId 订单号
     */
    private void requestPayByBelrivelCoin(String orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Pays an existing order with coins, identified only by orderId.
        ApiUtil.post(this, "https://api.kitchen.example/usr/pay/video/teach/album/belrivel/coin", requestParams,
                new ApiCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onStartLoad() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        int code = baseResponse.getCode();
                        // A non-zero code is sent to onFailed with the server's message, so the
                        // user sees why the payment was refused.
                        if (code != 0) {
                            onFailed(baseResponse.getMessage());
                            return;
                        }
                        String message = baseResponse.getMessage();
                        dismissLoading();
                        ToastUtil.show(message);
                        // The same broadcast that other payment results use, with code 0, so
                        // BuyAlbumReceiver runs one success path for every method.
                        Intent intent = new Intent();
                        intent.putExtra("code", 0);
                        intent.setAction("cn.belrivel.pay");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        dismissLoading();
                        ToastUtil.show(errorMessage);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes only refresh the member button; REFRESH_BOTTOM_STATUS is the code checkLogin
        // was given by the collect and member actions.
        if (requestCode == REFRESH_BOTTOM_STATUS) {
            bottomShow();
        } else if (MEMBER_REQUEST == requestCode) {
            //成为会员
            bottomShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.dismissShareDialog();
        }
        // Pairs with registerReceiver in initListener.
        unregisterReceiver(receiver);
    }

    @Override
    public void onWxFriendShareClick() {
        shareWxFriend();
    }

    @Override
    public void onWxMomentShareClick() {
        shareWxMoment();
    }

    @Override
    public void onMoreShareClick() {
        showMoreShare();
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // With height 1296, the bottom function bar appears once the list has scrolled 648px and
        // hides again above that.
        if (scrollY >= height / 2) {
            llBottomFunction.setVisibility(View.VISIBLE);
        } else {
            llBottomFunction.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏或者取消收藏
     */
    private void collectOrCancelCollect() {
        // The request runs only when checkLogin returns true. The new state is the opposite of the
        // checkbox, so the UI decides the toggle direction.
        if (BelrivelUserManager.getInstance().checkLogin(this, REFRESH_BOTTOM_STATUS)) {
            requestChangeAlbumCollectedState(!itvCollection.isChecked());
        }
    }

    /**
     * 获取专辑的收藏状态
     */
    private void getAlbumCollectedState() {
        RequestParams params = new RequestParams();
        params.put("id", courseAlbumId);
        ApiUtil.post(this, "http://api.kitchen.example/belrivel/isOnlineTeachAlbumCollected.shtml", params, new ApiCallBack<CollectionResult>(CollectionResult.class) {
            @Override
            public void onSuccess(CollectionResult data) {
                // Only a successful reply updates the checkbox; a failure leaves it as it is, with
                // no message.
                boolean isCollected = data.isData();
                setCollectedState(isCollected);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 收藏或者取消收藏
     *
     * @param isCollected 是否收藏
     */
    private void requestChangeAlbumCollectedState(final boolean isCollected) {
        RequestParams params = new RequestParams();
        params.put("id", courseAlbumId);
        // "1" asks to collect and "0" to uncollect, matching the isCollected argument.
        params.put("type", isCollected ? "1" : "0");
        ApiUtil.post(this, "http://api.kitchen.example/belrivel/collectOnlineTeachAlbum.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                String msg = data.getMessage();
                boolean isEmptyMsg = TextUtils.isEmpty(msg);
                // The server's message is preferred in the toast; a local string chosen by action
                // and outcome is used only when it is empty.
                if ("200".equals(data.getState())) {
                    // RESULT_OK tells the caller that the collected state changed, so it can
                    // refresh its own list.
                    setResult(Activity.RESULT_OK);
                    setCollectedState(isCollected);

                    int resId = isCollected ? R.string.collected_succeess : R.string.dis_collected_success;
                    showToast(isEmptyMsg ? getString(resId) : msg);
                } else {
                    int resId = isCollected ? R.string.collected_faiied : R.string.dis_collected_failed;
                    showToast(isEmptyMsg ? getString(resId) : msg);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                int resId = isCollected ? R.string.collected_faiied : R.string.dis_collected_failed;
                showToast(getString(resId));
            }
        });
    }

    /**
     * 设置收藏状态
     *
     * @param isCollected 是否收藏
     */
    private void setCollectedState(boolean isCollected) {
        // Selected and checked are kept together; isChecked is what the toggle and the share menu
        // read back.
        itvCollection.setSelected(isCollected);
        itvCollection.setCheck(isCollected);
    }

    private void bottomShow() {
        // A missing user info counts as not a member, so logged-out users still see the member
        // button.
        if (BelrivelUserManager.getInstance().getUserInfo() != null
                && BelrivelUserManager.getInstance().getUserInfo().isMember()) {
            itvMemberFreeStudy.setVisibility(View.GONE);
        } else {
            itvMemberFreeStudy.setVisibility(View.VISIBLE);
        }
    }

    private void buyMember() {
        // Login is checked first. VipActivity gets MEMBER_REQUEST so onActivityResult can refresh
        // the button after a possible upgrade.
        if (BelrivelUserManager.getInstance().checkLogin(this, REFRESH_BOTTOM_STATUS)) {
            VipActivity.jumpHere(this, MEMBER_REQUEST);
        }
    }

    /**
     * 下载课程专辑详情
     */
    private void getCourseAlbumDetailData() {
        RequestParams p = new RequestParams();
        p.put("id", courseAlbumId);
        ApiUtil.post(this, "http://api.kitchen.example/public/getOnlineTeachAlbumDetails.shtml", p, new ApiCallBack<CourseAlbumDetail>(CourseAlbumDetail.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(CourseAlbumDetail data) {
                dismissLoading();
                // A reply without data is treated as a failure; courseAlbumDetailData stays null
                // and sharing stays disabled.
                if (data.getData() == null) {
                    showToast(getString(R.string.toast_get_course_album_details_failed));
                    return;
                }
                courseAlbumDetailData = data.getData();
                showCourseAlbumData();
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast(getString(R.string.toast_get_course_album_details_failed));
            }
        });
    }

    /**
     * 展示数据
     */
    private void showCourseAlbumData() {
        //头部背景图片
        ImageUtil.setWidgetNetImage(this, courseAlbumDetailData.getVimg(), ".jpg!m720", mTopImgBg);
        //课程名称
        mTvTitle.setText(courseAlbumDetailData.getTitle());
        //课程数量
        mTvCourseNum.setText(StringUtil.format(R.string.format_d_sum_of_course, courseAlbumDetailData.getTeachNum()));
        //设置专辑标签
        setSpecialTagView(courseAlbumDetailData.getTags());
        //专辑描述
        String desc = courseAlbumDetailData.getDescription();
        mTvDescription.setText(desc);
        // Replaces the adapter rows with the album's lessons; the header and footer added in
        // initData stay in place.
        courseAlbumDetailAdapter.setNewData(courseAlbumDetailData.getTeachs());
    }

    /**
     * 设置专辑标签
     *
     * @param tags 标签内容
     */
    private void setSpecialTagView(final List<String> tags) {
        // With no tags, the old tag views are left untouched and nothing is inflated.
        if (null == tags || tags.size() == 0) {
            return;
        }
        //只取第一个
        String tag = tags.get(0);
        // Only the first tag string is used, split on single spaces. "a b c d" gives four names,
        // of which the loop below shows the first three.
        String[] tagNameArray = tag.split(" ");
        // Cleared before adding, so a reload after purchase or login does not duplicate tags.
        mLlTag.removeAllViews();
        int i = 0;
        for (String tagName : tagNameArray) {
            TextView tvTag = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_course_special_layout, mLlTag, false);
            tvTag.setText(tagName);
            mLlTag.addView(tvTag);
            i++;

            //显示3个
            if (i == 3) {
                // Stops after the third view; fewer names simply end the loop early.
                break;
            }
        }

    }

    private void showMoreShare() {
        List<ShareItem> moreShareList = new ArrayList<>();
        ShareItem shareItem;
        // The collect item's icon and label follow the current checkbox, so the menu offers the
        // opposite action.
        if (itvCollection.isChecked()) {
            shareItem = new ShareItem(COLLECTED, R.drawable.share_nocollec, getString(R.string.cancel_collected));
        } else {
            shareItem = new ShareItem(COLLECTED, R.drawable.more_pop_icon_collection, getString(R.string.collected));
        }
        moreShareList.add(new ShareItem(TALK, R.drawable.logo_share_talk, getString(R.string.tab_talk)));
        moreShareList.add(shareItem);
        // Kept in a field so onDestroy can dismiss a dialog that is still showing.
        shareHelper = new ShareHelper(this, moreShareList);
        shareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                // The dialog closes before acting, so a collect toggle or a share starts from a
                // closed menu.
                shareHelper.dismissShareDialog();
                if (COLLECTED.equals(shareItem.getPlatform())) {
                    requestChangeAlbumCollectedState(!itvCollection.isChecked());
                } else if (TALK.equals(shareItem.getPlatform())) {
                    // The talk share needs the album id, title, image and lesson count, so it does
                    // nothing until the detail has loaded.
                    if (courseAlbumDetailData == null) {
                        return;
                    }
                    //去分享世话
                    ShareUtil.shareShiHua(
                            CourseSpecialDetailActivity.this,
                            courseAlbumDetailData.getId(),
                            "",
                            courseAlbumDetailData.getHimg(),
                            "我正在学习《" + courseAlbumDetailData.getTitle() + "》，" + courseAlbumDetailData.getTeachNum() + "节精品课程呢，快来一起学习吧～",
                            "【课程专辑】" + courseAlbumDetailData.getTitle(),
                            "7",
                            true);
                } else {
                    // Items other than the two local keys are treated as share targets; only an
                    // exact match with the friend platform string picks the friend share, and
                    // anything else goes to the moment share.
                    boolean isWxFriend = "微信好友".equals(shareItem.getPlatform());
                    share(isWxFriend);
                }
            }
        });
    }

    private void shareWxMoment() {
        share(false);
    }

    private void shareWxFriend() {
        share(true);
    }

    private void share(boolean isWxFriend) {
        // The title, description, image and link all come from the detail, so a share tapped
        // before it loads is ignored.
        if (courseAlbumDetailData == null) {
            return;
        }

        ShareContent shareContent = new ShareContent(
                isWxFriend,
                "【课程专辑】" + courseAlbumDetailData.getTitle(),
                "我正在学习《" + courseAlbumDetailData.getTitle() + "》，" + courseAlbumDetailData.getTeachNum() + "节精品课程呢，快来一起学习吧～",
                courseAlbumDetailData.getHimg(),
                ShareUtil.getShareUrl("7", courseAlbumDetailData.getId()));
        // The link is built from the same type code "7" as the talk share, plus the album id.
        ShareUtil.share(this, shareContent);
    }

    private class BuyAlbumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pay results arrive here from every method, including the coin request above.
            if ("cn.belrivel.pay".equals(intent.getAction())) {
                dismissLoading();
                // A missing code reads as -1 and is treated as failure.
                int resultCode = intent.getIntExtra("code", -1);
                if (isClickBuy) {
                    // Cleared before the result is checked, so a second broadcast for the same
                    // purchase is ignored.
                    isClickBuy = false;
                    if (resultCode == 0) {
                        showToast(getString(R.string.toast_course_purchase_success));
                        loadData();
                    } else {
                        dismissLoading();
                    }
                }
            }
            // Logging in from anywhere reloads all parts of the page, including coin balance and
            // pay status, which depend on the user.
            if ("Login_action".equals(intent.getAction())) {
                loadData();
            }
        }
    }
}
