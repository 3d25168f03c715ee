/*
 * Shows one mall product and turns the user's choices into an order request. The product id
 * arrives as the "id" extra and is sent to the detail request. A successful response fills the
 * cover carousel, the title area, the specification chips and a two-tab detail/parameter pager.
 * The selected specification, purchaseCount and userCoin then decide which bottom pay buttons
 * show, their totals and whether they are enabled. Clicking a pay button turns currentPayType into
 * a concrete pay type and opens order creation with a JSON payload. initListener uses mAdapter,
 * which is only created inside initView, so initView must run first.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.CoinMallGoodsSpecificationAdapter;
import cn.belrivel.adapter.FlowLayoutManager;
import cn.belrivel.adapter.MallDetailPagerAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CoinMallGoodsDetailBean;
import cn.belrivel.bean.MallGoodsJumpInfo;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.factory.MallFragmentFactory;
import cn.belrivel.fragment.MallGoodsDetailFragment;
import cn.belrivel.fragment.MallGoodsParamsFragment;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.GsonUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.widget.NumberPickerView;
import cn.belrivel.widget.dialog.MallGoodsDialog;
import cn.belrivel.widget.page.PageContainer;

import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BelrivelMallDetailActivity extends NewBaseActivity {
    /**
     * These values match the string codes "1" to "4" returned by a specification's getPayType.
     * CASH_OR_COIN is a choice that is resolved from the clicked button, while CASH_AND_COIN is
     * one combined payment.
     */
    public static final int PAY_TYPE_CASH = 1;
    public static final int PAY_TYPE_COIN = 2;
    public static final int PAY_TYPE_CASH_OR_COIN = 3;
    public static final int PAY_TYPE_CASH_AND_COIN = 4;

    private Unbinder unbinder;

    /**
     * Sent as productId in fetchDetailData and copied into the order info; it is null if the
     * intent carried no "id" extra.
     */
    private String mId;
    @BindView(R.id.cover_pagerview)
    ViewPager mCoverPagerView;
    @BindView(R.id.tv_cover_num)
    TextView mTvCoverNum;
    @BindView(R.id.rl_cover)
    RelativeLayout rlCoverPager;
    @BindView(R.id.pageContainer)
    PageContainer pageContainer;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sell_number)
    TextView mTvSellNumber;
    @BindView(R.id.tv_express_type)
    TextView mTvExpressType;
    @BindView(R.id.tv_reference_price)
    TextView mTvReferencePrice;

    @BindView(R.id.ll_specification)
    LinearLayout mllSpecification;
    @BindView(R.id.recycler_specification)
    RecyclerView specificationRecycler;
    private CoinMallGoodsSpecificationAdapter mAdapter;

    @BindView(R.id.number_picker)
    NumberPickerView mNumberPickerView;

    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mDetailViewPager;

    @BindView(R.id.rl_cash_pay_layout)
    RelativeLayout rlCashPayLayout;
    @BindView(R.id.tv_cash_pay)
    TextView mTvCashPay;
    @BindView(R.id.tv_cash_layout_tips)
    TextView tvCashLayoutTips;
    @BindView(R.id.rl_coin_pay_layout)
    RelativeLayout rlCoinPayLayout;
    @BindView(R.id.tv_coin_pay)
    TextView mTvCoinPay;
    @BindView(R.id.tv_coin_layout_tips)
    TextView tvCoinLayoutTips;

    /**
     * CoverImgPagerAdapter reads this list live, so refreshCoverView refills it in place before it
     * attaches a new adapter.
     */
    private List<String> mCoverList = new ArrayList<>();

    /**
     * mAdapter was built on this exact instance, so refreshTopPage clears and refills it rather
     * than replacing it.
     */
    private List<CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean> specificationList;
    /**
     * Stays null until a fetch returns a non-empty specification list; onJumpCreateOrderActivity
     * refuses to continue while it is null.
     */
    private CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean mSpecificationBean;
    /**
     * The multiplier for every displayed total. The number listener keeps it at 1 or more, and
     * picking a chip resets it to 1.
     */
    private int purchaseCount = 1;
    /**
     * Holds one of the PAY_TYPE_* values set by refreshBottomPayLayoutByType. It is -1 before any
     * data arrives or for an unknown code, and -1 blocks the order jump.
     */
    private int currentPayType = -1;

    /**
     * The coin balance from the detail response. It is compared with coin totals to disable coin
     * buttons and is passed to the order as coinplus.
     */
    private int userCoin;
    /**
     * Appended as the msg query value of the service link. It holds the product name with '&'
     * removed, because '&' would start a new query parameter. It stays empty until the first load.
     */
    private String msg = "";
    private CoinMallGoodsDetailBean.DataBean goodsDetailBean;

    private MallGoodsDialog mallGoodsDialog;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BelrivelMallDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Creates one cropped ImageView per cover entry on demand. Each view is both added to the
     * container and returned as the page key, which is why isViewFromObject compares by identity
     * and destroyItem removes that same object.
     */
    class CoverImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCoverList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mImageView = new ImageView(BelrivelMallDetailActivity.this);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String coverImgUrl = ImageUtil.getImageUrl(mCoverList.get(position), 720f, Constant.MALL_RECIPEPIC, true);
            ImageUtil.displayImage(BelrivelMallDetailActivity.this, coverImgUrl, mImageView);
            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void initView() {
        // Views must be bound before the cover listener and the specification recycler are set up
        // below.
        unbinder = ButterKnife.bind(this);
        mId = getIntent().getStringExtra("id");
        initCoverImagePagerView();
        initSpecificationLayout();
    }

    @Override
    protected void initListener() {
        // Registration is needed for onLoginSuccessEvent and is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        // A newly picked specification restarts at quantity 1, in both the picker and
        // purchaseCount, before prices are recomputed. Otherwise the old quantity would be applied
        // to the new price or cap. notifyDataSetChanged redraws the chip highlight.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setSelectPos(position);
            mNumberPickerView.setCurrentNum(1);
            purchaseCount = 1;
            mSpecificationBean = mAdapter.getData().get(position);
            setPayTypeContent(mSpecificationBean);
            mAdapter.notifyDataSetChanged();
        });

        mNumberPickerView.setOnNumberChangeListener(num -> {
            // A value below 1 is clamped, so the total is never computed for zero or a negative
            // quantity.
            purchaseCount = num < 1 ? 1 : num;
            setPayTypeContent(mAdapter.getSelectBean());
        });

        mNumberPickerView.setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningForInventory(int curInventory) {

            }

            @Override
            public void onWarningMaxInput(int curMaxNum) {
                // Fires when input passes the maximum set in refreshSpecificationAndPayLayout, for
                // example 1 for a coin-only specification.
                showToast("超过当前规格最大购买数");
            }

            @Override
            public void onWarningMinInput(int curMinNum) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_belrivel_mall_detail;
    }

    @Override
    protected void initData() {
        fetchDetailData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 调用透明状态栏方法
        ScreenUtil.translucentStatusBar(this);
        // 将背景色添加到状态栏所在的矩形框中
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Nulling the unbinder means a second onDestroy pass cannot unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    // 退换货政策
    @OnClick(R.id.ll_exchange)
    void onShowGoodsExchangeDialog() {
        // The two policy buttons share one lazily created dialog; setContent replaces the title
        // and body before each show.
        if (mallGoodsDialog == null) {
            mallGoodsDialog = new MallGoodsDialog(this);
        }
        mallGoodsDialog.setContent("商品退换货政策", "1、任何订单在下单一小时内，若未发货，允许取消订单；\n2、以厨币兑换的商品一经发货不支持退换；\n3、现金购买的商品支持7天内无理由退换货，但是需无人为因素损坏，包装完好，退换货请联系客服；\n4、以厨币+现金形式购买的商品若退换货时可退现金，厨币无法退换，敬请谅解；\n5、换货只支持一次，不支持重复多次换货；");
        mallGoodsDialog.show();
    }

    // 包邮区
    @OnClick(R.id.ll_postage)
    void onShowPostageDialog() {
        if (mallGoodsDialog == null) {
            mallGoodsDialog = new MallGoodsDialog(this);
        }
        mallGoodsDialog.setContent("包邮区说明", "1、原则上本商品支持全国包邮；\n2、由于本商城商品多为福利性质，所以新疆、青海、西藏、港澳台等地不支持包邮，也暂不支持下单，敬请谅解；\n3、如还有新增特殊地区不支持发货，下单时系统会自动提示。");
        mallGoodsDialog.show();
    }

    // 返回
    @OnClick(R.id.ll_back)
    void onFinish() {
        finish();
    }

    // 置顶
    @OnClick(R.id.tv_bottom_top)
    void onBottomBackToTop() {
        pageContainer.backToTop();
    }

    // 客服
    @OnClick({R.id.tv_bottom_service, R.id.tv_service})
    void onService() {
        // No link is opened unless checkLogin succeeds. msg reflects the last refreshTopPage and
        // is empty before the first load.
        if (BelrivelUserManager.getInstance().checkLogin(this)) {
            String url = "belrivel://secret?uid=202891&msg=" + msg;
            UrlTool.handleUrl(url, this);
        }
    }

    // 跳转至订单确认信息页
    @OnClick({R.id.rl_coin_pay_layout, R.id.rl_cash_pay_layout})
    void onJumpCreateOrderActivity(View view) {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        if (goodsDetailBean == null || mSpecificationBean == null) {
            showToast("商品数据异常");
            return;
        }

        // The quantity is read from the picker, not from purchaseCount, because the picker value
        // is what gets submitted.
        int number = mNumberPickerView.getNumText();
        // getBigImgs is a comma-separated id list, so the first entry serves as the order image.
        String imgId = goodsDetailBean.getBigImgs().split(",")[0];
        String productName = goodsDetailBean.getProductName();
        int payType = -1;
        // For code 3 the clicked view decides: the coin layout gives COIN and the cash layout
        // gives CASH. For code 2 the visible button is the cash layout, but currentPayType alone
        // maps it to COIN.
        switch (currentPayType) {
            case PAY_TYPE_CASH_AND_COIN:
                payType = PAY_TYPE_CASH_AND_COIN;
                break;
            case PAY_TYPE_CASH_OR_COIN:
                if (view.getId() == R.id.rl_coin_pay_layout) {
                    payType = PAY_TYPE_COIN;
                } else {
                    payType = PAY_TYPE_CASH;
                }
                break;
            case PAY_TYPE_COIN:
                payType = PAY_TYPE_COIN;
                break;
            case PAY_TYPE_CASH:
                payType = PAY_TYPE_CASH;
                break;
        }

        if (payType == -1) {
            showToast("支付方式异常");
            return;
        }

        // With code 3 the picker allows more than one, so choosing coin with a quantity of 2 is
        // stopped here.
        if (payType == PAY_TYPE_COIN && number > 1) {
            showToast("厨币只限购一件~");
            return;
        }

        MallGoodsJumpInfo goodsInfo = new MallGoodsJumpInfo();
        goodsInfo.setNumber(number);
        goodsInfo.setImgId(imgId);
        goodsInfo.setTitle(productName);
        goodsInfo.setPayType(payType);
        goodsInfo.setProductId(mId);
        goodsInfo.setCoinplus(userCoin);
        goodsInfo.setBean(mSpecificationBean);
        // The order page receives everything as one JSON string, and the detail page closes behind
        // it.
        MallOrderCreateActivity.startActivity(this, GsonUtil.objectToJson(goodsInfo));

        finish();
    }

    /**
     * Runs on the main thread because the refetch updates views. It refreshes userCoin so the coin
     * buttons reflect the newly logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        fetchDetailData();
    }

    // 初始化规格
    private void initSpecificationLayout() {
        specificationList = new ArrayList<>();
        // Lays the specification chips out in flowing rows.
        specificationRecycler.setLayoutManager(new FlowLayoutManager());
        mAdapter = new CoinMallGoodsSpecificationAdapter(specificationList);
        specificationRecycler.setAdapter(mAdapter);
    }

    // 初始化轮播图
    private void initCoverImagePagerView() {
        mCoverPagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of three images reads "1/3".
                mTvCoverNum.setText((position + 1) + "/" + mCoverList.size());
            }
        });
    }

    // 刷新轮播图数据
    public void refreshCoverView() {
        String imgUrl = goodsDetailBean.getBigImgs();
        List<String> imgUrlList = Arrays.asList(imgUrl.split(","));
        mCoverList.clear();
        mCoverList.addAll(imgUrlList);
        mCoverPagerView.setAdapter(new CoverImgPagerAdapter());
        mTvCoverNum.setText("1" + "/" + mCoverList.size());
    }

    // 刷新fragment页面
    private void refreshBottomPage() {
        CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX productParameter = goodsDetailBean.getProductParameter();
        // Without parameters no tabs are built, and any pager set by an earlier fetch stays in
        // place.
        if (productParameter == null) {
            return;
        }

        ArrayList<MallDetailPagerAdapter.UserCenterTab> tabs = new ArrayList<>();

        // The detail tab receives only the detail image list as JSON, while the parameter tab
        // receives the whole parameter object.
        String detailsImgs = GsonUtil.objectToJson(productParameter.getDetailsImgs());
        addFragment(tabs, MallGoodsDetailFragment.class, "商品详情", detailsImgs);

        String proParam = GsonUtil.objectToJson(productParameter);
        addFragment(tabs, MallGoodsParamsFragment.class, "商品参数", proParam);

        // A fresh adapter replaces any tabs from an earlier fetch, such as the refetch after
        // login.
        MallDetailPagerAdapter mAdapter = new MallDetailPagerAdapter(getSupportFragmentManager(), tabs);
        mDetailViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mDetailViewPager);
    }

    /**
     * Skips the tab when the factory returns null, so the pager can end up with fewer than two
     * tabs.
     */
    private void addFragment(List<MallDetailPagerAdapter.UserCenterTab> tabs, Class clz, String title, String json) {
        Fragment fragment = MallFragmentFactory.createFragment(clz, json);
        if (fragment != null) {
            MallDetailPagerAdapter.UserCenterTab baseTab = new MallDetailPagerAdapter.UserCenterTab(title, fragment);
            tabs.add(baseTab);
        }
    }

    // 获取商品数据
    private void fetchDetailData() {
        String url = "http://api.mall.example/mall/product/detail";
        RequestParams params = new RequestParams();
        params.put("productId", mId);
        ApiUtil.get(this, url, params, new ApiCallBack<CoinMallGoodsDetailBean>(CoinMallGoodsDetailBean.class) {
            @Override
            public void onSuccess(CoinMallGoodsDetailBean obj) {
                // Any code other than 200 goes through onFailed with the server message, and a
                // null data field is also treated as a failure.
                if (200 != obj.getCode()) {
                    onFailed(obj.getMessage());
                    return;
                }
                goodsDetailBean = obj.getData();
                if (goodsDetailBean == null) {
                    onFailed("服务器繁忙");
                } else {
                    // userCoin is set before refreshData so the pay buttons compare against the
                    // new balance.
                    userCoin = goodsDetailBean.getCoin();
                    refreshData();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                // After the base handling, the user always sees the same fixed resource message,
                // whatever errorMsg said.
                ToastUtil.show(StringUtil.getString(R.string.exchange_fail_msg));
            }
        });
    }

    // 刷新数据
    private void refreshData() {
        // The top page runs before the bottom page. It selects the first specification and sets
        // currentPayType, while the cover and bottom pages only read goodsDetailBean.
        refreshCoverView();
        refreshTopPage();
        refreshBottomPage();
    }

    // 刷新顶部数据
    private void refreshTopPage() {
        String productName = goodsDetailBean.getProductName();
        // The title shows the raw name; only msg has the '&' characters removed.
        mTvTitle.setText(productName);
        if (!TextUtils.isEmpty(productName) && productName.contains("&")) {
            productName = productName.replace("&", "");
            msg = productName;
        } else {
            msg = productName;
        }
        mTvSellNumber.setText("已售：" + goodsDetailBean.getSellNumber());
        // The postage label is shown only for the flag "1". INVISIBLE keeps its space, so the
        // layout does not shift.
        mTvExpressType.setVisibility("1".equals(goodsDetailBean.getExemptionFromPostage()) ? View.VISIBLE : View.INVISIBLE);

        List<CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean> specificationList = goodsDetailBean.getProductSpecificationList();
        // With no specifications the method returns early, leaving the previous selection, chips
        // and pay buttons unchanged.
        if (specificationList == null || specificationList.size() == 0) {
            return;
        }

        mSpecificationBean = specificationList.get(0);
        mAdapter.setSelectPos(0);
        // The first specification is priced at the current purchaseCount. That count is not reset
        // here, so a refetch keeps the quantity in effect.
        setPayTypeContent(specificationList.get(0));

        CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean tempSpecificationBean = new CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean();
        this.specificationList.clear();
        this.specificationList.addAll(specificationList);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for a null bean. Otherwise it sets the reference price and then the pay layout
     * and picker cap.
     */
    private void setPayTypeContent(CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean specificationBean) {
        if (specificationBean == null) {
            return;
        }
        mTvReferencePrice.setText("淘宝参考价：¥" + specificationBean.getReferencePrice());
        refreshSpecificationAndPayLayout(specificationBean);
    }

    private void refreshSpecificationAndPayLayout(CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean bean) {
        String payType = bean.getPayType();
        refreshBottomPayLayoutByType(payType, bean);
        // Only code "2" caps the picker at 1, and the other known codes lift the cap. An unknown
        // code leaves the previous maximum in place.
        switch (payType) {
            case "1":
                mNumberPickerView.setMaxValue(Integer.MAX_VALUE);
                break;
            case "2":
                mNumberPickerView.setMaxValue(1);
                break;
            case "3":
                mNumberPickerView.setMaxValue(Integer.MAX_VALUE);
                break;
            case "4":
                mNumberPickerView.setMaxValue(Integer.MAX_VALUE);
                break;
        }
    }

    private void refreshBottomPayLayoutByType(String type, CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean bean) {
        // Enabled flags and text colours are restored first, because an earlier call may have
        // disabled and greyed a button for a different specification or quantity.
        rlCashPayLayout.setEnabled(true);
        rlCoinPayLayout.setEnabled(true);
        mTvCashPay.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTvCoinPay.setTextColor(ContextCompat.getColor(this, R.color.feb34d));
        BigDecimal purchaseNum = new BigDecimal(purchaseCount);
        switch (type) {
//            现金 1、厨币 2、现金或厨币 3、现金+厨币 4
            case "1":
                currentPayType = PAY_TYPE_CASH;
                rlCashPayLayout.setVisibility(View.VISIBLE);
                tvCashLayoutTips.setVisibility(View.GONE);
                rlCoinPayLayout.setVisibility(View.GONE);
                // Cash totals are rounded half-up to two decimals. For example, a price of 12.5 at
                // quantity 3 gives 37.50.
                BigDecimal cashPrice = new BigDecimal(bean.getCasePrice()).multiply(purchaseNum).setScale(2, BigDecimal.ROUND_HALF_UP);
                mTvCashPay.setText("¥" + cashPrice + " 立即购买");
                break;
            case "2":
                // Coin-only items are shown on the cash layout. The coin total is not rounded; for
                // example, a price of 500 against userCoin 300 exceeds the balance, so the button
                // is greyed, disabled and its tip shown.
                currentPayType = PAY_TYPE_COIN;
                rlCoinPayLayout.setVisibility(View.VISIBLE);
                rlCoinPayLayout.setVisibility(View.GONE);
                rlCashPayLayout.setVisibility(View.VISIBLE);
                BigDecimal coinPrice = new BigDecimal(bean.getCoinPrice()).multiply(purchaseNum);
                if (coinPrice.compareTo(new BigDecimal(userCoin)) > 0) {
                    tvCashLayoutTips.setVisibility(View.VISIBLE);
                    rlCashPayLayout.setEnabled(false);
                    mTvCashPay.setTextColor(ContextCompat.getColor(this, R.color.a8a8a8));
                } else {
                    tvCashLayoutTips.setVisibility(View.GONE);
                    rlCashPayLayout.setEnabled(true);
                }
                mTvCashPay.setText(coinPrice + " 厨币兑换");
                break;
            case "3":
                // Both buttons show here. Only the coin button can be disabled by the balance
                // check, while the cash button stays enabled.
                currentPayType = PAY_TYPE_CASH_OR_COIN;
                rlCashPayLayout.setVisibility(View.VISIBLE);
                tvCashLayoutTips.setVisibility(View.GONE);
                rlCoinPayLayout.setVisibility(View.VISIBLE);
                BigDecimal coinNum = new BigDecimal(bean.getCoinPrice());
                BigDecimal cashNum = new BigDecimal(bean.getCasePrice());
                BigDecimal totalCoinNum = coinNum.multiply(purchaseNum);
                BigDecimal totalCashNum = cashNum.multiply(purchaseNum).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (totalCoinNum.compareTo(new BigDecimal(userCoin)) > 0) {
                    rlCoinPayLayout.setEnabled(false);
                    tvCoinLayoutTips.setVisibility(View.VISIBLE);
                    mTvCoinPay.setTextColor(ContextCompat.getColor(this, R.color.a8a8a8));
                } else {
                    rlCoinPayLayout.setEnabled(true);
                    tvCoinLayoutTips.setVisibility(View.GONE);
                }
                mTvCoinPay.setText(totalCoinNum + " 厨币兑换");
                mTvCashPay.setText("¥" + totalCashNum + " 立即购买");
                break;
            case "4":
                // One button carries both parts. For example, coin 100 and cash 9.9 at quantity 2
                // reads "200厨币 + ¥19.80", and the button is disabled when 200 exceeds userCoin.
                currentPayType = PAY_TYPE_CASH_AND_COIN;
                tvCoinLayoutTips.setVisibility(View.GONE);
                rlCoinPayLayout.setVisibility(View.GONE);
                rlCashPayLayout.setVisibility(View.VISIBLE);
                BigDecimal coinNum2 = new BigDecimal(bean.getCoinPrice());
                BigDecimal cashNum2 = new BigDecimal(bean.getCasePrice());
                BigDecimal totalCoinNum2 = coinNum2.multiply(purchaseNum);
                BigDecimal totalCashNum2 = cashNum2.multiply(purchaseNum).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (totalCoinNum2.compareTo(new BigDecimal(userCoin)) > 0) {
                    rlCashPayLayout.setEnabled(false);
                    tvCashLayoutTips.setVisibility(View.VISIBLE);
                    mTvCashPay.setTextColor(ContextCompat.getColor(this, R.color.a8a8a8));
                } else {
                    rlCashPayLayout.setEnabled(true);
                    tvCashLayoutTips.setVisibility(View.GONE);
                }
                mTvCashPay.setText(totalCoinNum2 + "厨币 + ¥" + totalCashNum2 + " 立即购买");
                break;
            default:
                // An unknown code sets currentPayType to -1, which makes onJumpCreateOrderActivity
                // refuse the order.
                currentPayType = -1;
                break;
        }
    }
}
