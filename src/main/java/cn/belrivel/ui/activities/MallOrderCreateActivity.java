/*
 * Drives the order confirmation screen for a mall product. It reads the product from a JSON intent
 * extra, shows its cover, spec and prices, lets the user pick a quantity, and loads the default
 * shipping address. Confirming runs a chain of requests: area check, then order creation, then a
 * pay dialog. Coin payment is finished with a server request. Cash payment goes through PayUtils,
 * and its result is handled when a cn.belrivel.pay broadcast reaches BuyOrderReceiver. The address
 * fields mProvinceStr and shippingAddressId are written only by refreshAddressLayout, which runs
 * from the address fetch and from EventBus address events, and they gate the confirm step.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CoinMallGoodsDetailBean;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.bean.MallBaseStringResponse;
import cn.belrivel.bean.MallGoodsJumpInfo;
import cn.belrivel.event.MallAddressChangeEvent;
import cn.belrivel.event.MallAddressChooseEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.GsonUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.NumberPickerView;
import cn.belrivel.widget.dialog.MallOrderCashPayDialog;
import cn.belrivel.widget.dialog.MallOrderCoinPayDialog;

import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认页面
 */

public class MallOrderCreateActivity extends NewBaseActivity {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_special)
    TextView tvSpecial;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_referencePrice)
    TextView tvReferencePrice;
    @BindView(R.id.number_picker)
    NumberPickerView numberPickerView;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_price_desc)
    TextView tvPriceDesc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder unbinder;
    private PayUtils payUtils;
    /**
     * Registered at the end of initView and unregistered in onDestroy, so it only receives
     * broadcasts while this screen exists.
     */
    BuyOrderReceiver receiver = new BuyOrderReceiver();
    /**
     * Parsed from the "json" extra. It stays null when the extra is empty, and checkUserOrder then
     * refuses to start.
     */
    private MallGoodsJumpInfo mGoodsInfo;
    /*** 收货地址所在省份 ***/
    private String mProvinceStr;
    /**
     * Written by showPayDialog so the receiver can open the success page with the order it just
     * paid.
     */
    private String mOrderId;
    /**
     * The chosen specification from the goods info; when null, prices and totals are never filled
     * in.
     */
    private CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean mSpecificationBean;

    /*** 当前选中的支付类型  1：线上支付  2：厨币支付 4： 厨币+线上支付 ***/
    private int payType;
    /**
     * Set only when the cash pay dialog opens; the receiver acts on one broadcast per opened
     * dialog and then clears it.
     */
    private boolean isClickBuy;
    /**
     * Empty when no address is available; together with mProvinceStr it must be non-empty before
     * confirming does anything.
     */
    private String shippingAddressId;


    @OnClick(R.id.tv_choose_address)
    public void OnChooseAddress() {
        ChooseMallAddressActivity.startActivity(this);
    }

    @OnClick(R.id.tv_add_address)
    public void OnAddAddress() {
        EditMallAddressActivity.startActivity(this, "");
    }

    @OnClick(R.id.tv_confirm)
    public void OnConfirm() {
        // Starts the request chain checkUserOrder, then createMallOrder, then showPayDialog.
        checkUserOrder();
    }

    @OnClick(R.id.iv_back)
    void onFinish() {
        finish();
    }

    @Override
    protected void initView() {
        // Must run first, because every bound view field used below is null until binding.
        unbinder = ButterKnife.bind(this);

        // Registered before the first address fetch so address events are not missed; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);

        String jsonStr = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(jsonStr)) {
            mGoodsInfo = GsonUtil.json2b(jsonStr, MallGoodsJumpInfo.class);
        }

        if (mGoodsInfo != null) {
            payType = mGoodsInfo.getPayType();
            // Coin payment allows a quantity of at most one.
            if (payType == 2) {
                //当前为厨币支付
                numberPickerView.setMaxValue(1);
            } else {
                //当前为现金支付  商品总数的上限先设置为Int的最大值
                numberPickerView.setMaxValue(Integer.MAX_VALUE);
            }

            //封面图
            ImageUtil.displayImage(this, ImageUtil.getImageUrl(
                    mGoodsInfo.getImgId(), DensityUtil.dp2px(121), Constant.MALL_RECIPEPIC, true)
                    , ivCover);
            //title
            tvTitle.setText(mGoodsInfo.getTitle());
            // Unit prices for every later total come from this bean.
            mSpecificationBean = mGoodsInfo.getBean();
            if (mSpecificationBean != null) {
                //规格
                tvSpecial.setText(mSpecificationBean.getSpecificationName());
                //原价  增加中划线
                tvReferencePrice.getPaint().setFlags(tvReferencePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvReferencePrice.setText(mSpecificationBean.getReferencePrice() + "元");
                //设置当前商品数
                numberPickerView.setCurrentNum(mGoodsInfo.getNumber());

                // Types 1, 2 and 4 each build a unit price label; any other value leaves the
                // layout's default text.
                if (payType == 1) {
                    //价格  单位在本地拼接
                    tvPrice.setText(mSpecificationBean.getCasePrice() + "元");
                    tvPriceDesc.setText("线上支付");
                } else if (payType == 2) {
                    tvPrice.setText(mSpecificationBean.getCoinPrice() + "厨币");
                    tvPriceDesc.setText("厨币兑换");
                } else if (payType == 4) {
                    tvPrice.setText(mSpecificationBean.getCoinPrice() + "厨币+" +
                            mSpecificationBean.getCasePrice() + "元");
                    tvPriceDesc.setText("厨币+线上支付");

                }
                //计算当前数量的总计金额
                updatePriceView(payType, mSpecificationBean, mGoodsInfo.getNumber());
            }
        }
        // Created once per screen and reused by every cash payment confirm.
        payUtils = new PayUtils(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.belrivel.pay");
        // From API 33 a dynamically registered receiver must declare whether it is exported;
        // NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /*** 更新总计金额  type:支付方式  bean: 价格 number：商品数量***/
    private void updatePriceView(int type,
                                 CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean bean
            , int number) {
        // Quantity is wrapped as a BigDecimal so totals avoid float error; each total is rounded
        // to 2 places with HALF_UP, e.g. 9.99 × 3 gives 29.97.
        BigDecimal decimal = new BigDecimal(number);
        BigDecimal decimalCase, decimalCoin;
        switch (type) {
            case 1:
                decimalCase = new BigDecimal(bean.getCasePrice());
                decimalCase = decimalCase.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
                tvTotalPrice.setText("\u00A5" + decimalCase);
                break;
            case 2:
                // The coin total gets two decimals too, e.g. a unit of 100 with quantity 1 shows
                // 100.00.
                decimalCase = new BigDecimal(bean.getCoinPrice());
                decimalCase = decimalCase.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
                tvTotalPrice.setText(decimalCase + "厨币");
                break;
            case 4:
                decimalCoin = new BigDecimal(bean.getCoinPrice());
                decimalCase = new BigDecimal(bean.getCasePrice());
                decimalCoin = decimalCoin.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
                decimalCase = decimalCase.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
                // Mixed payment shows both parts, e.g. 50 coins and 9.90 yuan with quantity 2 give
                // 100.00 coins + ¥19.80.
                tvTotalPrice.setText(decimalCoin + "厨币" + " + " + "\u00A5" + decimalCase);
                break;
            // Unknown types leave the previous total text unchanged.
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall_order_create;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initListener() {
        // Recomputes the total on every quantity change, but only once a specification is known.
        numberPickerView.setOnNumberChangeListener(num -> {
            if (mSpecificationBean != null) {
                updatePriceView(payType, mSpecificationBean, num);
            }
        });
        numberPickerView.setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningMaxInput(int num) {
                // Shown when the picker reports an input above its maximum, which is 1 under coin
                // payment.
                Toast.makeText(MallOrderCreateActivity.this, "超过当前规格最大购买数", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningMinInput(int num) {

            }

            @Override
            public void onWarningForInventory(int inventory) {

            }
        });
    }

    @Override
    protected void initData() {
        // The address is loaded after the view is set up, so refreshAddressLayout can use the
        // bound views.
        fetchAddressList();
    }

    /**
     * 启动方式
     *
     * @param context 上下文
     * @param jsonStr 商品的Json信息  对象
     */

    public static void startActivity(Context context, String jsonStr) {
        Intent intent = new Intent(context, MallOrderCreateActivity.class);
        // The key must match the "json" extra read in initView.
        intent.putExtra("json", jsonStr);
        context.startActivity(intent);
    }

    /*----------接口请求 获取收货与地址------------*/
    private void fetchAddressList() {
        // Each callback dismisses the loading shown here.
        showLoading();
        ApiUtil.get(this, "https://api.mall.example/usermall/shipping/address/list/info", null, new ApiCallBack<MallAddressBean>(MallAddressBean.class) {
            @Override
            public void onSuccess(MallAddressBean mallAddressBean) {
                dismissLoading();
                // A non-200 code shows the server message and keeps the current address layout and
                // confirm state.
                if (200 == mallAddressBean.getCode()) {
                    List<MallAddressBean.DataBean> data = mallAddressBean.getData();
                    if (data == null) {
                        refreshAddressLayout(null);
                        return;
                    }
                    //获取默认地址
                    for (MallAddressBean.DataBean datum : data) {
                        // The first entry with status "1" wins; a list with no such entry falls
                        // through to the null case below.
                        if ("1".equals(datum.getDefaultAddressStatus())) {
                            refreshAddressLayout(datum);
                            return;
                        }
                    }
                    refreshAddressLayout(null);
                } else {
                    Toast.makeText(MallOrderCreateActivity.this, mallAddressBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
                // A failed request is treated like having no address, which disables confirming.
                refreshAddressLayout(null);
            }
        });
    }

    /*----------接口请求 验证区域------------*/
    private void checkUserOrder() {
        //拿到商品的id 和 规格的id
        if (mGoodsInfo == null || TextUtils.isEmpty(mProvinceStr) || TextUtils.isEmpty(shippingAddressId)) {
            return;
        }
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("payType", String.valueOf(mGoodsInfo.getPayType()));
        requestParams.put("productId", mGoodsInfo.getProductId());
        requestParams.put("specificationId", mGoodsInfo.getBean().getId());
        requestParams.put("province", mProvinceStr);
        // Quantity comes from the picker's current value, not from the number passed in the extra.
        requestParams.put("productNum", String.valueOf(numberPickerView.getNumText()));
        requestParams.put("shippingAddressId", shippingAddressId);
        ApiUtil.get(this, "https://api.mall.example/usermall/check/area/mail", requestParams, new ApiCallBack<MallAddressBean>(MallAddressBean.class) {
            @Override
            public void onSuccess(MallAddressBean mallAddressBean) {
                dismissLoading();
                if (200 == mallAddressBean.getCode()) {
                    // Only a 200 answer to the area check goes on to create the order.
                    createMallOrder();
                } else {
                    Toast.makeText(MallOrderCreateActivity.this, mallAddressBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    /*----------接口请求 商品下单------------*/
    private void createMallOrder() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("payType", String.valueOf(mGoodsInfo.getPayType()));
        requestParams.put("productId", mGoodsInfo.getProductId());
        requestParams.put("specificationId", mGoodsInfo.getBean().getId());
        requestParams.put("productNum", String.valueOf(numberPickerView.getNumText()));
        requestParams.put("shippingAddressId", shippingAddressId);
        requestParams.put("consigneeName", tvName.getText().toString());
        requestParams.put("consigneeMobile", tvMobile.getText().toString());
        // Consignee fields are the displayed texts, so they match whatever address
        // refreshAddressLayout last showed.
        requestParams.put("shippingAddress", tvAddress.getText().toString());

        ApiUtil.get(this, "https://api.mall.example/usermall/create/product/order", requestParams, new ApiCallBack<MallBaseStringResponse>(MallBaseStringResponse.class) {
            @Override
            public void onSuccess(MallBaseStringResponse mallBaseStringResponse) {
                dismissLoading();
                if (200 == mallBaseStringResponse.getCode()) {
                    // The response's data string is the new order id.
                    showPayDialog(mallBaseStringResponse.getData());
                } else {
                    Toast.makeText(MallOrderCreateActivity.this, mallBaseStringResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    private void showPayDialog(String orderId) {
        mOrderId = orderId;
        // Pay type 2 uses the coin dialog; every other type uses the cash dialog.
        if (payType == 2) {
            showCoinPayDialog(orderId);
        } else {
            showCashPayDialog(orderId);
        }
    }

    private void showCashPayDialog(String orderId) {
        // Marks a cash payment as pending so the next pay broadcast is handled.
        isClickBuy = true;
        int numberText = numberPickerView.getNumText();
        BigDecimal decimal = new BigDecimal(numberText);
        BigDecimal decimalCase, decimalCoin;
        MallOrderCashPayDialog dialog = new MallOrderCashPayDialog(this, payType);
        // Type 1 passes an empty coin part; other types compute both parts the same way
        // updatePriceView does for type 4.
        if (payType == 1) {
            decimalCase = new BigDecimal(mSpecificationBean.getCasePrice());
            decimalCase = decimalCase.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
            dialog.setContent(String.valueOf(decimalCase), "");
        } else {
            BigDecimal decimalCoinUnit = new BigDecimal(mSpecificationBean.getCoinPrice());
            decimalCase = new BigDecimal(mSpecificationBean.getCasePrice()).multiply(decimal).setScale(2, RoundingMode.HALF_UP);
            decimalCoin = decimalCoinUnit.multiply(decimal).setScale(2, RoundingMode.HALF_UP);
            dialog.setContent(String.valueOf(decimalCase), String.valueOf(decimalCoin));
        }

        dialog.setOnConfrimClickListener((position) -> {
            String payWay;
            // Dialog position 0 maps to "alipay", 1 to "weixinpay", and any other position to an
            // empty string.
            if (position == 0) {
                payWay = "alipay";
            } else if (position == 1) {
                payWay = "weixinpay";
            } else {
                payWay = "";
            }
            // The screen then waits for a cn.belrivel.pay broadcast in BuyOrderReceiver to learn
            // the outcome.
            payUtils.pay(orderId, payWay, "coin_mall");
        });
        dialog.show();
    }

    private void showCoinPayDialog(String orderId) {
        MallOrderCoinPayDialog dialog = new MallOrderCoinPayDialog(this);
        // The coin total is a plain product of quantity and unit coin price, shown without the two
        // decimals used on the page, next to the goods info's getCoinplus value.
        dialog.setContent(String.valueOf(numberPickerView.getNumText()
                * mSpecificationBean.getCoinPrice()), String.valueOf(mGoodsInfo.getCoinplus()));
        // Confirming in the coin dialog sends the coin payment request for this order.
        dialog.setOnConfrimClickListener(() -> requestPayByBelrivelCoin(orderId));
        dialog.show();
    }

    private void requestPayByBelrivelCoin(String orderId) {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderNum", orderId);
        ApiUtil.get(this, "https://api.mall.example/usermall/pay/coin", requestParams, new ApiCallBack<MallBaseStringResponse>(MallBaseStringResponse.class) {
            @Override
            public void onSuccess(MallBaseStringResponse mallBaseStringResponse) {
                dismissLoading();
                if (200 == mallBaseStringResponse.getCode()) {
                    // Success opens the success page for this order and closes the confirmation
                    // screen.
                    MallOrderPaySuccessActivity.startActivity(MallOrderCreateActivity.this, orderId);
                    finish();
                } else {
                    Toast.makeText(MallOrderCreateActivity.this, mallBaseStringResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    /**
     * Handles pay result broadcasts for cash payment started from showCashPayDialog.
     */
    private class BuyOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.belrivel.pay".equals(action)) {
                // Dismissed for every matching broadcast, even when no payment is pending.
                dismissLoading();
                // A missing code defaults to -1, which is not treated as success.
                int code = intent.getIntExtra("code", -1);
                if (isClickBuy) {
                    // The flag is cleared before checking the code, so a failed result also ends
                    // the pending state and only code 0 navigates.
                    isClickBuy = false;
                    if (code == 0) {
                        showToast(getString(R.string.toast_course_purchase_success));
                        MallOrderPaySuccessActivity.startActivity(MallOrderCreateActivity.this, mOrderId);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 更新地址相关UI
     */
    private void refreshAddressLayout(MallAddressBean.DataBean datum) {
        // With no address the ids are cleared, so the guard in checkUserOrder stops any order
        // attempt.
        if (datum == null) {
            //没有默认地址 无法提交购买
            tvConfirm.setEnabled(false);
            mProvinceStr = "";
            shippingAddressId = "";
            llAddress.setVisibility(View.GONE);
            tvAddAddress.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setEnabled(true);
            llAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);
            tvName.setText(datum.getConsigneeName());
            tvMobile.setText(datum.getConsigneeMobile());
            mProvinceStr = datum.getProvince();
            shippingAddressId = datum.getId();

            // The full address joins province, city, area and detail with no separators.
            tvAddress.setText(mProvinceStr + datum.getCity() + datum.getArea()
                    + datum.getDetailedAddress());
        }
    }

    /*------------EventBus接受通知-------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressChange(MallAddressChangeEvent event) {
        // A changed address triggers a fresh fetch, which shows the default address again and can
        // replace one the user chose.
        fetchAddressList();
    }

    /*------------EventBus接受通知-------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressChooseEvent(MallAddressChooseEvent event) {
        MallAddressBean.DataBean dataBean = event.getBean();
        // The chosen address is applied directly; a null bean puts the screen into the no-address
        // state.
        refreshAddressLayout(dataBean);
    }
}
