/*
 * Shows one mall order, loaded by its order number, and lets the user cancel it. The id extra read
 * in initView feeds both the detail request started in initData and the cancel request. A
 * successful detail response is kept in mData and copied into the bound views, with price labels
 * picked by pay type and a status label picked by status code. Cancelling needs that loaded order;
 * on success it hides the cancel button and posts an OrderRefuseSuccessEvent. initView must run
 * before initListener and initData, since it binds the views and reads mId.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MallBaseStringResponse;
import cn.belrivel.bean.MallOrderDetailBean;
import cn.belrivel.event.OrderRefuseSuccessEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.widget.dialog.MallGoodsDialog;
import cn.belrivel.widget.dialog.MallOrderExpressInfoDialog;

import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class BelrivelMallOrderDetailActivity extends NewBaseActivity {

    /**
     * Filled by ButterKnife.bind in initView and null before it; the unbind in onDestroy nulls
     * them again.
     */
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_referencePrice)
    TextView mTvReferencePrice;
    @BindView(R.id.tv_special)
    TextView mTvSpecial;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_orderNum)
    TextView mTvOrderNum;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_cash)
    TextView mTvCash;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.rl_coin_layout)
    RelativeLayout mRlCoinLayout;
    @BindView(R.id.rl_cash_layout)
    RelativeLayout mRlCashLayout;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_order_cancel)
    TextView mTvOrderCancel;

    private Unbinder unbinder;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnClick(2131362666)
    void onService() {
        UrlTool.handleUrl("belrivel://secret?uid=202891", this);
    }

    /**
     * The dialog is built on the first click and kept in mallGoodsDialog. Later clicks reuse it,
     * only setting its title and text again before showing it.
     */
    @OnClick(2131363413)
    void onShowOrderPolicyDialog() {
        if (mallGoodsDialog == null) {
            mallGoodsDialog = new MallGoodsDialog(this);
        }
        mallGoodsDialog.setContent("商品退换货政策",
                "1、任何订单在下单一小时内，若未发货，允许取消订单；\n"
                        + "2、以厨币兑换的商品一经发货不支持退换；\n"
                        + "3、现金购买的商品支持7天内无理由退换货，但是需无人为因素损坏，包装完好，退换货请联系客服；\n"
                        + "4、以厨币+现金形式购买的商品若退换货时可退现金，厨币无法退换，敬请谅解；\n"
                        + "5、换货只支持一次，不支持重复多次换货；");
        mallGoodsDialog.show();
    }

    @OnClick(2131363412)
    void onShowOrderInfoDialog() {
        // With no order id from the intent there is nothing to look up, so the click does nothing.
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        // A new dialog is built on every click, unlike the cached policy dialog.
        MallOrderExpressInfoDialog dialog = new MallOrderExpressInfoDialog(this, mId);
        dialog.show();
    }

    @OnClick(R.id.tv_order_cancel)
    void onCancelOrder() {
        // mData is set only by a successful detail fetch that carries data, so a tap before the
        // order has loaded is ignored.
        if (mData == null) {
            return;
        }
        fetchCancelOrder();
    }

    /**
     * Sends mId as orderNum. Both callbacks dismiss the loading indicator shown here. Success
     * needs a response code of 0; any other code only shows the server's message and leaves the
     * cancel button in place.
     */
    private void fetchCancelOrder() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("orderNum", mId);
        ApiUtil.get(this, "https://api.pay.shop.example/refund", params, new ApiCallBack<MallBaseStringResponse>(MallBaseStringResponse.class) {
            @Override
            public void onSuccess(MallBaseStringResponse response) {
                dismissLoading();
                if (response.getCode() != 0) {
                    Toast.makeText(BelrivelMallOrderDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BelrivelMallOrderDetailActivity.this, "成功取消订单，退款处理中", Toast.LENGTH_SHORT).show();
                // Hiding the button blocks a repeat cancel on this screen, and the event tells any
                // EventBus subscriber that an order was cancelled.
                mTvOrderCancel.setVisibility(View.GONE);
                EventBus.getDefault().post(new OrderRefuseSuccessEvent());
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    private MallGoodsDialog mallGoodsDialog;
    /**
     * Order id from the "id" intent extra, used as orderNum by the detail and cancel requests; it
     * is null if the extra is absent.
     */
    private String mId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_belrivel_mall_order_detail;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is nulled after use, so unbind, which throws on a second call, runs at most
        // once here.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initListener() {
        // Strike-through is added to the existing paint flags, which are kept.
        mTvReferencePrice.getPaint().setFlags(mTvReferencePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        fetchOrderDetail(mId);
    }

    /**
     * Unlike the cancel call, this shows no loading indicator. Success needs code 200, not 0 as
     * for cancelling. On any other code the server message is shown and mData keeps its previous
     * value.
     */
    private void fetchOrderDetail(String orderNum) {
        RequestParams params = new RequestParams();
        params.put("orderNum", orderNum);
        ApiUtil.get(this, "https://api.shop.example/usermall/order/info", params, new ApiCallBack<MallOrderDetailBean>(MallOrderDetailBean.class) {
            @Override
            public void onSuccess(MallOrderDetailBean detailBean) {
                if (200 != detailBean.getCode()) {
                    Toast.makeText(BelrivelMallOrderDetailActivity.this, detailBean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // mData is assigned before the null check, so a response with code 200 but no data
                // clears it and turns cancelling off.
                mData = detailBean.getData();
                if (mData == null) {
                    return;
                }
                refreshLayout(mData);
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    private MallOrderDetailBean.DataBean mData;

    /**
     * Shows only the first entry of a comma-separated image list, e.g. "a.jpg,b.jpg" becomes
     * "a.jpg". It then asks ImageUtil for a URL sized from 121dp converted to pixels, and loads
     * that URL into ivCover.
     */
    private void refreshLayout(MallOrderDetailBean.DataBean data) {
        String bigImgs = data.getBigImgs();
        if (bigImgs.contains(",")) {
            bigImgs = bigImgs.split(",")[0];
        }
        bigImgs = ImageUtil.getImageUrl(bigImgs, DensityUtil.dp2px(121.0F), Constant.MALL_RECIPEPIC, true);
        ImageUtil.displayImage(BelrivelMallOrderDetailActivity.this, bigImgs, ivCover);
        mTvTitle.setText(data.getProductName());
        mTvSpecial.setText(data.getProductSpecificationName());
        mTvCount.setText("x" + data.getProductNum());
        mTvReferencePrice.setText(data.getReferencePrice());
        refreshPayTypeLayout(data.getPayType(), data);
        mTvStatus.setText(displayStatus(data.getStatus()));
        mTvOrderNum.setText(data.getOrderNum());
        mTvTime.setText(data.getCreateTime());
        mTvName.setText(data.getConsigneeName());
        mTvMobile.setText(data.getConsigneeMobile());
        mTvAddress.setText(data.getShippingAddress());
        // Past-due orders get no cancel button.
        mTvOrderCancel.setVisibility(data.isPastDue() ? View.GONE : View.VISIBLE);
    }

    /**
     * payType must parse as an integer, or Integer.valueOf throws. A value of 1 shows cash prices
     * and hides the coin row, 2 shows coin prices and hides the cash row, and 4 shows both; any
     * other value leaves both rows and the price texts as laid out. Example: payType "4" with coin
     * price 100 and cash price 9.9 gives "100厨币+¥9.9".
     */
    private void refreshPayTypeLayout(String payType, MallOrderDetailBean.DataBean data) {
        int payT = Integer.valueOf(payType);
        if (payT == 1) {
            mTvPrice.setText("¥" + data.getProductCasePrice());
            mTvPayType.setText("线上支付");
            mRlCoinLayout.setVisibility(View.GONE);
            mTvCash.setText("¥" + data.getPayCasePrice());
        } else if (payT == 2) {
            mTvPrice.setText(data.getProductCoinPrice() + "厨币");
            mTvPayType.setText("厨币兑换");
            mRlCashLayout.setVisibility(View.GONE);
            mTvCoin.setText(data.getPayCoinPrice() + "");
        } else if (payT == 4) {
            mTvPrice.setText(data.getProductCoinPrice() + "厨币+" + "¥" + data.getProductCasePrice());
            mTvPayType.setText("线上支付+厨币兑换");
            mTvCash.setText("¥" + data.getPayCasePrice());
            mTvCoin.setText(data.getPayCoinPrice() + "");
        }
    }

    /**
     * 待支付：0、待发货：1、已发货：2、已完成：3、退货中：4、已退货：5、退款中：6、
     * 已退款：7、订单失效：-1
     */
    private String displayStatus(String id) {
        // Unknown codes give an empty string, so the status view shows nothing.
        switch (id) {
            case "0":
                return "待支付";
            case "1":
                return "待发货";
            case "2":
                return "已发货";
            case "3":
                return "已完成";
            case "4":
                return "退货中";
            case "5":
                return "已退货";
            case "6":
                return "退款中";
            case "7":
                return "已退款";
            case "-1":
                return "订单失效";
            default:
                return "";
        }
    }

    /**
     * @param context 上下文
     * @param id      订单id
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BelrivelMallOrderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
