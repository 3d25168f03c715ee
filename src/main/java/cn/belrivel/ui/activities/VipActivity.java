/*
 * Shows the membership page for the logged-in user and lets them try, buy or renew a membership.
 * onCreate binds the views, wires the click and scroll listeners, then requires a logged-in user
 * (otherwise it starts login and finishes) and fetches the member page data over HTTP. The parsed
 * response is kept in userVipData, and setData uses it to switch the widgets between a member and
 * a non-member layout and to save the member flag in shared preferences. The click handlers all
 * read userVipData, so they return early or show a toast until a fetch has succeeded. Purchases go
 * through a payment popup that either redeems with coin or creates an order through
 * MemberPayHelper; a successful payment sets the activity result and fetches the data again.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.VipDescriptionAdapter;
import cn.belrivel.adapter.VipPrivilegeAdapter;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.model.UserVipDetail;
import cn.belrivel.pay.BasePayHelper;
import cn.belrivel.pay.MemberPayHelper;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.widget.MyGridLayoutManager;
import cn.belrivel.widget.MyLinearLayoutManager;
import cn.belrivel.widget.ScrollChangedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会员页面
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult after a successful payment, so a caller that used
     * jumpHere(activity, requestCode) receives it in onActivityResult.
     */
    private static final int MEMBER_CODE = 10001;
    /**
     * Type strings passed to MemberPayHelper.exchangedMemberByCoin: NORMAL is used when the popup
     * reports "other", and TRY is used from the two trial buttons.
     */
    private static final String NORMAL = "Normal";// 普通兑换
    private static final String TRY = "Try";// 试用
    private TextView tvName, tvExpiredTime, tvRenewalsVip, tvTryUse, tvPrivilege, tvPrivilegeDetail;
    private TextView tvRenewalsTipOrTryUse, tvOpenVip;
    private RecyclerView recyclerPrivilege, recyclerInstructions;
    private CircleImageView civAvatar;
    private ImageView ivVipTopBackground, ivVip;
    private WebView webView;
    private View llBottom;
    private ScrollChangedScrollView scrollView;
    /**
     * Both values come from the server details in setData and stay null until then;
     * jumpPrivilegeDetail and jump2CustomerService do nothing while they are empty.
     */
    private String privilegesUrl, customerServices;
    private UsersPo usersPo;
    /**
     * Stays null until the first successful fetch, and each action method checks it (and its
     * membership) before acting.
     */
    private UserVipDetail.DataBean userVipData;
    /**
     * Built on the first showBuyPopWindow call and then reused, so the prices and coin flag from
     * that first call stay in place after later refreshes.
     */
    private PayPopWin popWin;
    private MemberPayHelper memberPayHelper;
    private SharedPreferencesUtil sharedPreferencesUtil;

    public static void jumpHere(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses startActivityForResult so the caller can read the MEMBER_CODE result set by
     * setMemberBuyResult.
     */
    public static void jumpHere(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VipActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initVipView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes the WebView from its parent, then stops it, clears its clients and destroys it
        // before super.onDestroy; nulling the field makes the webView null check in setData skip a
        // response that arrives later.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeAllViews();
            }
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化会员页面View
     */
    private void initVipView() {
        civAvatar = findViewById(R.id.civAvatar);
        ivVipTopBackground = findViewById(R.id.ivVipTopBackground);
        tvName = findViewById(R.id.tvName);
        ivVip = findViewById(R.id.ivVip);
        tvExpiredTime = findViewById(R.id.tvExpiredTime);
        tvRenewalsVip = findViewById(R.id.tvRenewalsVip);
        recyclerPrivilege = findViewById(R.id.recyclerPrivilege);
        recyclerInstructions = findViewById(R.id.recyclerInstructions);
        tvTryUse = findViewById(R.id.tvTryUse);
        tvPrivilege = findViewById(R.id.tvPrivilege);
        tvPrivilegeDetail = findViewById(R.id.tvPrivilegeDetail);
        tvRenewalsTipOrTryUse = findViewById(R.id.tvRenewalsTipOrTryUse);
        tvOpenVip = findViewById(R.id.tvOpenVip);
        llBottom = findViewById(R.id.llBottom);
        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);

        // JavaScript is enabled for the poster HTML loaded in setData, and LOAD_NO_CACHE makes the
        // view fetch its resources again instead of using cached copies.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 监听
     */
    private void initListener() {
        tvTryUse.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        tvRenewalsVip.setOnClickListener(this);
        tvRenewalsTipOrTryUse.setOnClickListener(this);
        tvPrivilegeDetail.setOnClickListener(this);
        ivRightIcon.setOnClickListener(this);
        scrollView.setOnScrollChangedListener(new ScrollChangedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // The bottom bar is shown once the scroll offset passes the WebView's top and
                // hidden again at or above it; for example, with top 800 it appears at y 801 and
                // hides at y 800. The visibility checks avoid calling setVisibility on every
                // scroll event.
                int top = webView.getTop();
                int bottomVisibility = llBottom.getVisibility();
                if (y > top && bottomVisibility == View.GONE) {
                    llBottom.setVisibility(View.VISIBLE);
                } else if (y <= top && bottomVisibility == View.VISIBLE) {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        // The listener is set here, before any button can start a payment; onPayStarted shows the
        // same progress dialog that getUserVipInfo uses.
        memberPayHelper = new MemberPayHelper(getLifecycle(), this);
        memberPayHelper.setOnPayListener(new BasePayHelper.OnPayListener() {
            @Override
            public void onPayStarted() {
                showProgress(VipActivity.this);
            }

            @Override
            public void onSuccess(String orderNumber) {
                dismissProgress();
                toast(getString(R.string.toast_pay_success));
                // The result is set before the refresh, so the caller learns of the purchase even
                // if the following fetch fails.
                setMemberBuyResult();
                getUserVipInfo();
            }

            @Override
            public void onFailed(String msg) {
                dismissProgress();
                toast("支付失败 : " + msg);
            }
        });
        tvTitle.setText(getString(R.string.my_member));
        ViewGroup.LayoutParams params = ivRightIcon.getLayoutParams();
        if (params != null) {
            // The width and padding are converted from dp; for example, at density 3 the icon is
            // 162 px wide with 45 px padding on each side.
            final float density = getResources().getDisplayMetrics().density;
            params.width = (int) (54 * density);
            final int horPadding = (int) (15 * density);
            ivRightIcon.setPadding(horPadding, 0, horPadding, 0);
            ivRightIcon.setLayoutParams(params);
        }
        ivRightIcon.setImageResource(R.drawable.vip_icon_service);

        // The gray banner is shown until the membership state is known; setData later switches it
        // to yellow for members.
        displayBanner(R.drawable.vip_banner_gray_bg);

        usersPo = BelrivelUserManager.getInstance().getUserInfo();
        // Without a user, the method starts login, finishes this activity and returns, so the
        // preferences helper, the layout managers and the fetch are never set up.
        if (usersPo == null) {
            LoginManager.startLogin(this);
            finish();
            return;
        }
        sharedPreferencesUtil = new SharedPreferencesUtil();
        // Privileges use a four-column grid, and nested scrolling is turned off on both lists so
        // they move with the outer ScrollChangedScrollView.
        recyclerPrivilege.setLayoutManager(new MyGridLayoutManager(this, 4));
        recyclerPrivilege.setNestedScrollingEnabled(false);
        recyclerInstructions.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerInstructions.setNestedScrollingEnabled(false);

        getUserVipInfo();
    }

    @Override
    public void onClick(View v) {
        // Both trial buttons share one path; tvRenewalsVip goes through renewalsVip, which filters
        // by membership state, while tvOpenVip opens the payment popup directly.
        switch (v.getId()) {
            case R.id.tvTryUse:
            case R.id.tvRenewalsTipOrTryUse:
                exchangedVipByTry();
                break;
            case R.id.tvOpenVip:
                openOrRenewalsVip();
                break;
            case R.id.tvRenewalsVip:
                renewalsVip();
                break;
            case R.id.tvPrivilegeDetail:
                jumpPrivilegeDetail();
                break;
            case R.id.ivRightIcon:
                jump2CustomerService();
                break;
        }
    }

    /**
     * 获取用户VIP信息
     */
    private void getUserVipInfo() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgress(VipActivity.this);
        HttpRequestUtils.get("https://api.recipe-app.example/recipe/memberPageData.shtml", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                dismissProgress();
                try {
                    UserVipDetail vipDetail = new Gson().fromJson(responseBody, UserVipDetail.class);
                    // The response is accepted only when its state is the string "200" and data is
                    // present; otherwise, or when parsing throws, a toast is shown and the
                    // previous userVipData is kept.
                    if (vipDetail != null && "200".equals(vipDetail.getState()) && vipDetail.getData() != null) {
                        userVipData = vipDetail.getData();
                        setData();
                    } else {
                        toast(getString(R.string.toast_get_data_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.toast_get_data_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                toast(getString(R.string.toast_get_data_failed));
                dismissProgress();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        UserVipDetail.DataBean.UserBean user = userVipData.getUser();
        if (user != null) {
            // The avatar size is 50 dp in pixels; for example, density 2 gives 100.
            float with = getResources().getDisplayMetrics().density * 50.0F;
            ImageUtil.setWidgetNetImageWithSizeGlide(this, user.getImageid(), with, civAvatar, true);
            tvName.setText(user.getNickname());
        }
        // Stays null when details are missing, and in that case the member branch below passes
        // null to VipPrivilegeAdapter.
        List<UserVipDetail.DataBean.DetailsBean.PrivilegesBean> privileges = null;
        UserVipDetail.DataBean.DetailsBean details = userVipData.getDetails();
        if (details != null) {
            privileges = details.getPrivileges();
            UserVipDetail.DataBean.DetailsBean.DescriptionBean descriptionBean = details.getDescription();
            if (descriptionBean != null) {
                VipDescriptionAdapter descriptionAdapter = new VipDescriptionAdapter
                        (VipActivity.this, descriptionBean.getLinks(), descriptionBean.getText());
                recyclerInstructions.setAdapter(descriptionAdapter);
            }
            String poster = details.getPoster();
            if (webView != null && !TextUtils.isEmpty(poster)) {
                webView.loadDataWithBaseURL(null, poster, "text/html", "utf-8", null);
            }
            // These are read before the membership block because the member branch uses
            // privilegesUrl to decide whether the detail link is visible.
            customerServices = details.getCustomer_services();
            privilegesUrl = details.getPrivileges_url();
            ivRightIcon.setVisibility(TextUtils.isEmpty(customerServices) ? View.GONE : View.VISIBLE);
        }
        UserVipDetail.DataBean.MembershipBean membership = userVipData.getMembership();
        if (membership != null) {
            // The trial button is visible only when a trial is allowed and the user is not yet a
            // member.
            tvTryUse.setVisibility(membership.isCanTry() && !membership.isIsMember() ? View.VISIBLE : View.GONE);// 可试用且不是会员时显示试用
            String title = membership.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.join_membership);
            }
            // For a member, the open button and the renewal tip are mutually exclusive, depending
            // on isCanRenew, and the renew button gets a gray background when renewal is not
            // possible.
            if (membership.isIsMember()) {
                tvOpenVip.setVisibility(membership.isCanRenew() ? View.VISIBLE : View.GONE);
                displayBanner(R.drawable.vip_banner_yellow_bg);
                tvExpiredTime.setText(getTime(membership.getEndtime()));
                ivVip.setImageResource(R.drawable.me_vip_icon_yellow);
                tvRenewalsTipOrTryUse.setVisibility(membership.isCanRenew() ? View.GONE : View.VISIBLE);
                tvRenewalsTipOrTryUse.setText(membership.getDescription());
                tvRenewalsTipOrTryUse.setTextColor(0xFF946C2C);
                tvRenewalsVip.setBackgroundResource(membership.isCanRenew() ?
                        R.drawable.shape_yellow_left_right_light_dark_radiu4 : R.drawable.shape_999999_radius4);
                tvPrivilege.setVisibility(View.VISIBLE);
                recyclerPrivilege.setVisibility(View.VISIBLE);
                tvPrivilegeDetail.setVisibility(TextUtils.isEmpty(privilegesUrl) ? View.GONE : View.VISIBLE);
                VipPrivilegeAdapter privilegeAdapter = new VipPrivilegeAdapter(this, privileges);
                recyclerPrivilege.setAdapter(privilegeAdapter);
            } else {
                tvOpenVip.setVisibility(View.VISIBLE);
                displayBanner(R.drawable.vip_banner_gray_bg);
                tvExpiredTime.setText(getString(R.string.you_are_not_member));
                ivVip.setImageResource(R.drawable.me_vip_icon_gray);
                tvRenewalsTipOrTryUse.setVisibility(membership.isCanTry() ? View.VISIBLE : View.GONE);
                tvRenewalsTipOrTryUse.setText(R.string.seven_days_trial);
                tvRenewalsTipOrTryUse.setTextColor(0xFFFCC000);
                tvRenewalsVip.setBackgroundResource(R.drawable.shape_yellow_left_right_light_dark_radiu4);
                tvPrivilege.setVisibility(View.GONE);
                tvPrivilegeDetail.setVisibility(View.GONE);
                recyclerPrivilege.setVisibility(View.GONE);
            }
            // Both buttons get the same title, which falls back to the join_membership string when
            // the server sends none.
            tvRenewalsVip.setText(title);
            tvOpenVip.setText(title);

            // The flag is saved only when membership data is present.
            sharedPreferencesUtil.saveIsMember(this, membership.isIsMember());
        }
    }

    /**
     * 获取过期时间
     *
     * @param timeString 时间
     * @return 格式化后的到期时间，解析失败时为空字符串
     */
    private String getTime(String timeString) {
        // The input must match yyyy-MM-dd HH:mm:ss. The parsed date is reformatted with year,
        // month and day characters and inserted into format_s_deadline; when parsing fails, the
        // stack trace is printed and the empty string is returned.
        if (TextUtils.isEmpty(timeString)) {
            return "";
        }
        String time = "";
        SimpleDateFormat sdf_in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_out = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = sdf_in.parse(timeString);
            time = StringUtil.format(R.string.format_s_deadline, sdf_out.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 以试用兑换会员
     */
    private void exchangedVipByTry() {
        if (userVipData == null || userVipData.getMembership() == null) {
            toast(getString(R.string.toast_not_get_message));
            return;
        }
        UserVipDetail.DataBean.MembershipBean data = userVipData.getMembership();
        // Members and users who cannot try get no feedback at all.
        if (!data.isIsMember() && data.isCanTry()) { // 不是会员，并且可以试用
            exchangedVipByCoin(TRY);
        }
    }

    /**
     * 以厨币兑换会员
     *
     * @param type Normal（普通兑换）|Try（试用）
     */
    private void exchangedVipByCoin(String type) {
        // The data is checked again here because this method is also reached from the popup
        // callback, not only from exchangedVipByTry.
        if (userVipData == null || userVipData.getMembership() == null) {
            toast(getString(R.string.toast_not_get_message));
            return;
        }
        memberPayHelper.exchangedMemberByCoin(type);
    }

    /**
     * 续费会员
     */
    private void renewalsVip() {
        if (userVipData == null || userVipData.getMembership() == null) {
            return;
        }
        // The method continues to the popup for non-members or renewable members; a member who
        // cannot renew gets nothing.
        if (!userVipData.getMembership().isIsMember() || userVipData.getMembership().isCanRenew()) { // 不是会员或者可以续费
            openOrRenewalsVip();
        }
    }

    private void openOrRenewalsVip() {
        if (userVipData == null || userVipData.getMembership() == null) {
            return;
        }
        // Each price stays null when the price data is missing or the value is not positive;
        // positive values are prefixed with ￥, and the coin price gets the same prefix.
        String cashPrice = null, originalPrice = null, coinPrice = null;
        final String price = "￥";
        UserVipDetail.DataBean.DetailsBean details = userVipData.getDetails();
        if (details != null && userVipData.getDetails().getPrice() != null) {
            UserVipDetail.DataBean.DetailsBean.Price priceData = userVipData.getDetails().getPrice();
            if (priceData.getCash() > 0) {
                cashPrice = price + priceData.getCash();
            }
            if (priceData.getCash() > 0) {
                originalPrice = price + priceData.getCash();
            }
            if (priceData.getCoin() > 0) {
                coinPrice = price + priceData.getCoin();
            }
            // Both branches open the same popup; without price data, all three prices are null.
            showBuyPopWindow(cashPrice, originalPrice, coinPrice);
        } else {
            showBuyPopWindow(cashPrice, originalPrice, coinPrice);
        }
    }

    /**
     * 显示支付窗口
     *
     * @param cashPrice     现金价格
     * @param originalPrice 原价
     * @param coinPrice     厨币价格
     */
    private void showBuyPopWindow(String cashPrice, String originalPrice, String coinPrice) {
        // The coin option is enabled only when a coin price string exists at the time the popup is
        // first built.
        if (popWin == null) {
            boolean isCoinPay = !TextUtils.isEmpty(coinPrice);
            popWin = new PayPopWin(VipActivity.this, cashPrice, originalPrice, coinPrice, isCoinPay,
                    R.drawable.pay_pop_coin_new, "厨币支付");
        }
        // The popup is shown before the Alipay option is hidden, and the status listener is
        // replaced on every open.
        popWin.showPopWindow(null);
        popWin.hideAliPay();
        popWin.setOnLessonPayStatus(new PayPopWin.OnLessonPayStatus() {
            @Override
            public void onPayStatus(String status) {//alipay wechat other
                // "other" means a coin redemption of type NORMAL; any other status is treated as a
                // cash payment.
                if ("other".equals(status)) {
                    exchangedVipByCoin(NORMAL);
                } else {
                    buyMember(status);
                }
            }
        });
    }

    /**
     * 购买会员
     *
     * @param status alipay|wechat
     */
    private void buyMember(String status) {
        // Any status other than "alipay", including unexpected values, maps to WECHAT before the
        // order is created.
        BasePayHelper.PayType payType = "alipay".equals(status) ? BasePayHelper.PayType.ALI : BasePayHelper.PayType.WECHAT;
        memberPayHelper.setPayType(payType);
        memberPayHelper.createOrder();
    }

    /**
     * 充值会员成功结果回传
     */
    private void setMemberBuyResult() {
        Intent intent = new Intent();
        intent.putExtra("MEMBER", true);
        // MEMBER_CODE is used as the resultCode, and the intent carries the boolean extra MEMBER
        // set to true.
        setResult(MEMBER_CODE, intent);
    }

    /**
     * 跳转特权详情
     */
    private void jumpPrivilegeDetail() {
        // Returns silently when the server supplied no URL; UrlTool decides how the link is
        // opened.
        if (TextUtils.isEmpty(privilegesUrl)) {
            return;
        }
        UrlTool.handleUrl(privilegesUrl, VipActivity.this);
    }

    /**
     * 跳转在线客服
     */
    private void jump2CustomerService() {
        if (TextUtils.isEmpty(customerServices)) {
            return;
        }
        UrlTool.handleUrl(customerServices, VipActivity.this);
    }

    private void displayBanner(int resourceId) {
        // Memory and disk caching are skipped for this local drawable, and any exception from the
        // load is printed and ignored, so a failed banner leaves the page running.
        try {
            Glide.with(VipActivity.this).load(resourceId)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivVipTopBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
